/*
 * Builds a grid dialog of owned players for filling one squad slot, reused for every slot in the
 * squad builder or in an SBC squad. Callers set filters.get("position") and the icon and label
 * before showing it. onShow then rebuilds results from PlayerDatabase.myPlayers, skipping any base
 * id in the current usedIds set. selectedCard and usedIds choose between SquadBuilderFragment and
 * PackFragment state depending on whether sbc is set, so the same listeners serve both screens. A
 * tap writes the player onto the selected card, marks its base id as used and hands off to the
 * matching screen to refresh.
 */
package com.synotor.fut17packopener.customViews;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.fragments.SquadBuilderFragment;
import com.synotor.fut17packopener.fragments.sbc.PackFragment;
import com.synotor.fut17packopener.utils.CardUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The squad builder's player search: the owned players that fit filters.get("position") and are
 * not in the squad yet. A tap puts the player on SquadBuilderFragment.selectedCard, or on
 * PackFragment.selectedCard for the SBC squad screen.
 */
public class PlayerSearchDialog {

    /**
     * Set by SquadBuilderFragment before each show: this dialog's filter icon and position label,
     * and filters.put("position", ...), a formation label such as "CB" or one of the groups below.
     */
    public ImageView positionFilterIcon;
    public AutoResizeTextView positionLabel;
    /**
     * Static, so every instance shares it and it keeps its value between shows. "position" must be
     * put before the first show, because filterPlayers calls toString on it.
     */
    public static HashMap<String, Object> filters = new HashMap<>();

    /**
     * The groups SquadBuilderFragment.setPositionIcon knows, over the positions of
     * ChemistryCalculator. "ANY" matches every position.
     */
    static final HashMap<String, List<String>> positionGroups = new HashMap<>();
    static {
        // A group matches a player whose position is in its list. For example, "DEFENDERS" takes
        // an "LB" player but not a "CDM" one.
        positionGroups.put("GK", Arrays.asList("GK"));
        positionGroups.put("DEFENDERS", Arrays.asList("LWB", "LB", "CB", "RB", "RWB"));
        positionGroups.put("MIDFIELDERS", Arrays.asList("CAM", "LM", "CM", "RM", "CDM"));
        positionGroups.put("ATTACKERS", Arrays.asList("ST", "LF", "RF", "LW", "RW", "CF"));
    }

    MainActivity activity;
    /**
     * The SBC squad screen the dialog fills, or null for the squad builder.
     */
    PackFragment sbc;
    AlertDialog dialog;
    PlayerAdapter adapter;
    /**
     * filterPlayers replaces this list rather than clearing it, and the adapter reads it by index.
     */
    ArrayList<HashMap<String, Object>> results = new ArrayList<>();

    /**
     * The same dialog for the SBC squad screen: it fills PackFragment.selectedCard and keeps
     * PackFragment.usedIds.
     */
    public AlertDialog create(MainActivity activity, PackFragment sbc) {
        this.sbc = sbc;
        // When create(activity) is called directly, sbc stays null, which selects the
        // squad-builder state.
        return create(activity);
    }

    public AlertDialog create(MainActivity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_player_search, null);
        positionFilterIcon = (ImageView) view.findViewById(R.id.position_filter_icon);
        positionFilterIcon.setColorFilter(activity.getResources().getColor(R.color.black_ea));
        positionLabel = (AutoResizeTextView) view.findViewById(R.id.position_label);
        positionLabel.setTypeface(MainActivity.dinCondensed);
        positionLabel.setTextColor(activity.getResources().getColor(R.color.black_ea));
        RecyclerView list = (RecyclerView) view.findViewById(R.id.player_list);
        // Four cards per row.
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new PlayerAdapter();
        list.setAdapter(adapter);
        dialog = new AlertDialog.Builder(activity).setView(view).create();
        // The dialog is built once and shown for many slots, so the list is rebuilt on every show
        // from the filter and usedIds of that moment.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                filterPlayers();
                adapter.notifyDataSetChanged();
            }
        });
        // The swap icon frees the card's base id before the search; when no replacement is
        // picked the player stays on the pitch, so its id is taken back.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Cards with club id -1 are skipped, so cancelling on them adds no base id.
                if (selectedCard().getClubId() != -1) {
                    usedIds().add(selectedCard().getBaseId());
                }
            }
        });
        return dialog;
    }

    private CardSmall selectedCard() {
        // Read at call time, not cached, so the listeners always act on the slot chosen just
        // before this show.
        return sbc == null ? SquadBuilderFragment.selectedCard : PackFragment.selectedCard;
    }

    private Set<Integer> usedIds() {
        return sbc == null ? SquadBuilderFragment.usedIds : PackFragment.usedIds;
    }

    private void filterPlayers() {
        results = new ArrayList<>();
        // A player is kept when this position is "ANY", equals the player's own position, or names
        // a group that holds it. Used base ids are checked before any of that.
        String position = filters.get("position").toString();
        for (HashMap<String, Object> player : PlayerDatabase.myPlayers) {
            // baseId is read from the player map and converted with CardUtils.toInt, so it can be
            // compared with the Integer ids in usedIds.
            if (usedIds().contains(CardUtils.toInt(player.get("baseId")))) {
                continue;
            }
            String playerPosition = player.get("position").toString();
            // For example, with "CB" a CB player is kept and an LB player is not; with "DEFENDERS"
            // both are kept.
            if (position.equals("ANY") || playerPosition.equals(position)
                    || (positionGroups.containsKey(position) && positionGroups.get(position).contains(playerPosition))) {
                results.add(player);
            }
        }
    }

    private class PlayerAdapter extends RecyclerView.Adapter<RowHolder> {

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the activity, which CardSmall casts its context to.
            return new RowHolder(LayoutInflater.from(activity).inflate(R.layout.player_search_row, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            CardSmall card = (CardSmall) holder.itemView.findViewById(R.id.search_card);
            // Each bind makes a new listener tied to this row's player, so a recycled card never
            // keeps the previous player's map.
            card.setCardFromPlayer(results.get(position));
            card.setOnClickListener(new PlayerClickListener(results.get(position)));
        }

        @Override
        public int getItemCount() {
            return results.size();
        }
    }

    /**
     * Fills the selected slot, then refreshes the squad as SquadBuilderFragment does after a move.
     */
    private class PlayerClickListener implements View.OnClickListener {
        HashMap<String, Object> player;

        PlayerClickListener(HashMap<String, Object> player) {
            this.player = player;
        }

        @Override
        public void onClick(View v) {
            CardSmall card = selectedCard();
            card.setCardFromPlayer(player);
            // The id is marked as used at once, so the next show of the dialog leaves this player
            // out.
            usedIds().add(card.getBaseId());
            if (sbc != null) {
                // For an SBC squad, PackFragment.placed does the follow-up instead of the squad
                // builder's updaters, and the method returns here.
                sbc.placed(card);
                dialog.dismiss();
                return;
            }
            // These static helpers of SquadBuilderFragment run only on the squad-builder path,
            // never for an SBC squad.
            SquadBuilderFragment.squadManager.update();
            SquadBuilderFragment.chemistryUpdater.update();
            SquadBuilderFragment.statsUpdater.update();
            SquadBuilderFragment.cardPlacer.placeCard(card);
            // A filled slot takes swap touches from now on.
            card.setOnTouchListener(SquadBuilderFragment.cardSwapper.new SwapCardListener());
            dialog.dismiss();
        }
    }

    /**
     * An empty holder; the card inside is looked up by id on every bind.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}

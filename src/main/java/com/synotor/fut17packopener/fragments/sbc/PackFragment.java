/*
 * Builds the SBC pitch from sb_layout_3412 once and wires eleven CardSmall slots to the helpers it
 * creates: SquadManager, FormationLayout, PositionDisplayManager, TeamRating, ChemistryCalculator
 * and CardSwapper. An empty slot opens PlayerSearchDialog for its position through selectedCard
 * and usedIds. A filled slot is handed to CardSwapper, and the swap and delete icons act on the
 * card it selected. After any change, placed reruns the squad, chemistry and stats updates and
 * re-places the changed slots, and each onCreateView copies the rating and chemistry into
 * MainActivity's shared bar.
 */
package com.synotor.fut17packopener.fragments.sbc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17packopener.AppConfig;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.DeletePackDialog;
import com.synotor.fut17packopener.cardtypes.CardSwapper;
import com.synotor.fut17packopener.cardtypes.ChemistryCalculator;
import com.synotor.fut17packopener.cardtypes.FormationLayout;
import com.synotor.fut17packopener.cardtypes.PositionDisplayManager;
import com.synotor.fut17packopener.cardtypes.SquadManager;
import com.synotor.fut17packopener.cardtypes.TeamRating;
import com.synotor.fut17packopener.customViews.AutoResizeTextView;
import com.synotor.fut17packopener.customViews.CardSmall;
import com.synotor.fut17packopener.customViews.PlayerSearchDialog;
import com.synotor.fut17packopener.fragments.SquadBuilderFragment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SBC squad screen with eleven card slots on the squad builder's 3-4-1-2 pitch. It is shown as
 * SbcFragment. As in SquadBuilderFragment, the card list and the helpers are static and are
 * replaced whenever a new view is built; TeamRating, ChemistryCalculator and
 * PositionDisplayManager read the static cards list.
 */
public class PackFragment extends Fragment {

    /**
     * Indexes 0 to 10 hold card_1 to card_11.
     */
    public static List<CardSmall> cards;
    /**
     * Written by TeamRating.calculateRating.
     */
    public static int teamRating = 0;
    /**
     * These are shared by every PackFragment instance, and initSquad overwrites all six whenever
     * it builds a view.
     */
    public static SquadManager squadManager;
    public static FormationLayout positionMap;
    public static PositionDisplayManager cardPlacer;
    public static TeamRating statsUpdater;
    public static ChemistryCalculator chemistryUpdater;
    public static CardSwapper cardSwapper;
    /**
     * The slot the player search fills.
     */
    public static CardSmall selectedCard;
    /**
     * Base ids of the players on this pitch, which the player search leaves out.
     */
    public static Set<Integer> usedIds = new HashSet<>();

    /**
     * Set by CardSwapper while a card is selected for swapping.
     */
    public boolean swapMode = false;
    /**
     * Written by ChemistryCalculator, capped at 100.
     */
    public int totalChemistry = 0;

    public View rootView;
    public ImageView swapButton;
    public ImageView deleteButton;
    public AutoResizeTextView bottomRightSign;
    public AutoResizeTextView bottomLeftSign;
    /**
     * Hidden by ScreenshotSharer.shareSquad during the capture and shown again after it.
     */
    public View optionsButton;
    /**
     * Hidden by ScreenshotSharer.shareSquad during the capture and left hidden after it.
     */
    public View shareHiddenView;
    /**
     * Built once per view; search only refills its label, icon and position filter before showing
     * it.
     */
    public PlayerSearchDialog positionSearch;
    public AlertDialog positionDialog;

    public PackFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pitch and its helpers are built only with the first view, and later visits reuse
        // them with the cards they hold.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sb_layout_3412, container, false);
            initSquad();
        }
        ((MainActivity) getActivity()).updateBarsForFragment("SBC_FRAGMENT");
        // Done on every show rather than only after a build, so coming back to this screen
        // restores its figures in the bar.
        updateHeader();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private void initSquad() {
        // The views come first because the helpers read the static cards list when they are
        // built. The formation string must match the inflated 3412 layout, and the position
        // labels are bound after the formation has mapped each card to its slot.
        findViews(rootView);
        squadManager = new SquadManager((MainActivity) getActivity());
        positionMap = new FormationLayout();
        cardPlacer = new PositionDisplayManager((MainActivity) getActivity(), this);
        statsUpdater = new TeamRating((MainActivity) getActivity(), this);
        chemistryUpdater = new ChemistryCalculator(this);
        cardSwapper = new CardSwapper((MainActivity) getActivity(), this);
        positionSearch = new PlayerSearchDialog();
        positionDialog = positionSearch.create((MainActivity) getActivity(), this);
        squadManager.init(rootView, "3-4-1-2");
        positionMap.applyFormation("3-4-1-2", cards);
        cardPlacer.bindPositionViews(rootView);
    }

    private void findViews(View view) {
        swapButton = (ImageView) view.findViewById(R.id.swap_button);
        deleteButton = (ImageView) view.findViewById(R.id.delete_button);
        // The swap and delete buttons start hidden; CardSwapper shows them on a selection.
        swapButton.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
        // Arrays.asList gives a fixed-size list that rejects add and remove, and the order written
        // here is what the index rule on cards rests on.
        cards = Arrays.asList(
                (CardSmall) view.findViewById(R.id.card_1),
                (CardSmall) view.findViewById(R.id.card_2),
                (CardSmall) view.findViewById(R.id.card_3),
                (CardSmall) view.findViewById(R.id.card_4),
                (CardSmall) view.findViewById(R.id.card_5),
                (CardSmall) view.findViewById(R.id.card_6),
                (CardSmall) view.findViewById(R.id.card_7),
                (CardSmall) view.findViewById(R.id.card_8),
                (CardSmall) view.findViewById(R.id.card_9),
                (CardSmall) view.findViewById(R.id.card_10),
                (CardSmall) view.findViewById(R.id.card_11));
        // Every slot starts with the empty slot listener; placed gives a slot CardSwapper's
        // listener once it holds a player.
        for (CardSmall card : cards) {
            card.setOnTouchListener(new CardTouchListener());
        }
        // The swap icon frees the selected card's player and searches its slot again; the delete
        // icon empties the slot.
        swapButton.setOnTouchListener(new DeletePackDialog.TapListener() {
            @Override
            public void onTap() {
                // Copied before deselect, so the search fills the card that was selected for
                // swapping.
                selectedCard = cardSwapper.selectedCard;
                // The player leaves usedIds so that the search can offer the same player again.
                usedIds.remove(selectedCard.getBaseId());
                cardSwapper.deselect();
                search();
            }
        });
        deleteButton.setOnTouchListener(new DeletePackDialog.TapListener() {
            @Override
            public void onTap() {
                // The base id is read before clear empties the card.
                usedIds.remove(cardSwapper.selectedCard.getBaseId());
                cardSwapper.selectedCard.clear();
                cardSwapper.deselect();
                // placed refreshes the squad, chemistry and stats, and because the emptied slot's
                // club id is -1, it gets the empty slot listener back.
                placed(cardSwapper.selectedCard);
            }
        });
        bottomRightSign = (AutoResizeTextView) view.findViewById(R.id.bottom_right_sign_synotor);
        bottomRightSign.setTypeface(MainActivity.dinCondensed);
        bottomLeftSign = (AutoResizeTextView) view.findViewById(R.id.bottom_left_sign_squad);
        bottomLeftSign.setTypeface(MainActivity.dinCondensed);
        // The shared layout's formation button plays the part the squad builder's formation
        // button plays in a screenshot.
        optionsButton = view.findViewById(R.id.formation_button);
        // sb_layout_3412 has no view that only the SBC screen hides from screenshots, so this one
        // is not attached to the screen until the SBC screen gets its own views.
        shareHiddenView = new View(getActivity());
    }

    /**
     * Opens the player search for selectedCard's slot position, as the squad builder does.
     */
    private void search() {
        // The position comes from the map that applyFormation filled in initSquad, which covers
        // every card in cards.
        String pos = positionMap.positions.get(selectedCard);
        positionSearch.positionLabel.setText(pos);
        SquadBuilderFragment.setPositionIcon(positionSearch.positionFilterIcon, pos);
        // filters is static on PlayerSearchDialog, so this position filter stays set until the
        // next search overwrites it.
        PlayerSearchDialog.filters.put("position", pos);
        positionDialog.show();
        // Sized after show, when the dialog has its window: full width and 98% of the height, e.g.
        // a height of 1920 gives 1882.
        positionDialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));
    }

    /**
     * Recomputes squad, chemistry and stats after the given slots changed, then places each of
     * them again: a filled one takes swap touches, an empty one opens the search.
     */
    public void placed(CardSmall... changed) {
        // The whole squad is recomputed before the changed slots are placed; a swap passes both
        // its target and its source.
        squadManager.update();
        chemistryUpdater.update();
        statsUpdater.update();
        for (CardSmall card : changed) {
            cardPlacer.placeCard(card);
            // A club id of -1 is what marks a slot as empty here, e.g. after clear.
            card.setOnTouchListener(card.getClubId() == -1 ? new CardTouchListener() : cardSwapper.new SwapCardListener());
        }
    }

    public void clearSquad() {
        for (CardSmall card : cards) {
            card.clear();
        }
        // A new set replaces the old one, so the search sees no player of the cleared squad as
        // used.
        usedIds = new HashSet<>();
        // Every slot is passed, so each one is re-placed and gets the empty slot listener.
        placed(cards.toArray(new CardSmall[0]));
    }

    /**
     * An empty slot's release opens the search; while a card is selected for swapping, the
     * selected player moves onto the slot instead.
     */
    private class CardTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) return false;
            if (swapMode) {
                ((CardSmall) view).setCardFromAnotherCard(cardSwapper.selectedCard);
                cardSwapper.selectedCard.clear();
                cardSwapper.deselect();
                placed((CardSmall) view, cardSwapper.selectedCard);
            } else {
                // search reads this static slot's position to set the dialog's filter.
                selectedCard = (CardSmall) view;
                search();
            }
            return true;
        }
    }

    /**
     * Writes this squad's rating, chemistry and stars into the shared squad bar, which otherwise
     * still shows the squad builder's values.
     */
    private void updateHeader() {
        // teamRating and totalChemistry hold the values TeamRating and ChemistryCalculator last
        // wrote, and both show 0 before either has run.
        MainActivity.ratingValue.setText(String.valueOf(teamRating));
        MainActivity.chemistryValue.setText(String.valueOf(totalChemistry));
        MainActivity.chemistryProgressBar.setProgress(totalChemistry);
        statsUpdater.applyRatingTier(teamRating);
    }
}

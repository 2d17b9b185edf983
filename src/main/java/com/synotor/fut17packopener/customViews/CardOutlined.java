/*
 * Shows one card slot that is either an empty outline or a filled small card with a delete button.
 * set fills the slot from a player map and resetCard empties it; the visibility each one applies
 * decides which touch target the user can reach. Tapping the empty outline stores this slot in
 * TradingSecondFragment.sourceCard and opens the duplicates screen. Deleting sends a JSON event
 * and adds the player back to the shared duplicates list. It also adds the player's value to two
 * static coin totals and bumps the static group counts before emptying the slot.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.cardtypes.PriceCalculator;
import com.synotor.fut17packopener.fragments.DuplicatesFragment;
import com.synotor.fut17packopener.fragments.Navigation.TradingSecondFragment;
import com.synotor.fut17packopener.helpers.sorting.SpecialCardComparator;
import com.synotor.fut17packopener.utils.CardUtils;

import java.util.Collections;
import java.util.HashMap;

public class CardOutlined extends LinearLayout {

    MainActivity activity;
    public CardSmall card;
    public ImageView outlineView;
    public ImageView deleteButton;
    /**
     * The map currently shown. It is null until set is first called, and resetCard leaves it as it
     * was.
     */
    HashMap<String, Object> player = null;
    /**
     * Prepended to "_delete" in the header of the event sent on delete, so "trade" gives
     * "trade_delete".
     */
    public String pagePrefix = "";

    public CardOutlined(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The context must be a MainActivity, or construction fails with a ClassCastException.
        activity = (MainActivity) context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.card_outlined, this);
        bindViews();
    }

    private void bindViews() {
        outlineView = (ImageView) findViewById(R.id.outline);
        deleteButton = (ImageView) findViewById(R.id.delete);
        card = (CardSmall) findViewById(R.id.card);
        // The starting light_gray tint matches the unpressed state that both touch paths restore
        // on release.
        outlineView.setColorFilter(getContext().getResources().getColor(R.color.light_gray));
        outlineView.setOnTouchListener(new DuplicatesTouchListener());
        deleteButton.setOnTouchListener(new DeleteTouchListener());
    }

    public void set(HashMap<String, Object> player) {
        this.player = player;
        card.setCardFromPlayer(player);
        // An INVISIBLE view receives no touches, so while the slot is filled only the delete
        // button can be tapped.
        outlineView.setVisibility(INVISIBLE);
        card.setVisibility(VISIBLE);
        deleteButton.setVisibility(VISIBLE);
    }

    public void resetCard() {
        outlineView.setVisibility(VISIBLE);
        // card.clear nulls the inner card's player, so a face image still loading for it is not
        // applied.
        card.clear();
        card.setVisibility(INVISIBLE);
        deleteButton.setVisibility(INVISIBLE);
    }

    /**
     * Gives pressed feedback on the outline by tinting it, and treats a release inside the outline
     * as a tap.
     */
    private class DuplicatesTouchListener implements View.OnTouchListener {

        Rect touchBounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The bounds are in parent coordinates. Later checks add getLeft/getTop to the
                    // view-relative event position to compare in the same space: a left of 100 and
                    // an x of 30 test the point 130.
                    touchBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    outlineView.setColorFilter(getContext().getResources().getColor(R.color.black_ea));
                    break;


                case MotionEvent.ACTION_MOVE:
                    // Sliding outside only drops the pressed tint and does not end the gesture;
                    // sliding back in restores it.
                    if (!touchBounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        outlineView.setColorFilter(getContext().getResources().getColor(R.color.light_gray));
                    } else {
                        outlineView.setColorFilter(getContext().getResources().getColor(R.color.black_ea));
                    }
                    break;


                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    outlineView.setColorFilter(getContext().getResources().getColor(R.color.light_gray));
                    // Navigation happens only if the finger is lifted inside the bounds. Sliding
                    // off and releasing, or a cancel, does nothing.
                    if (event.getAction() == MotionEvent.ACTION_UP && touchBounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        // The slot is stored in the static field before showFragment runs, so it
                        // is already set when the duplicates fragment is shown.
                        TradingSecondFragment.sourceCard = CardOutlined.this;
                        activity.showFragment("DUPLICATES_FRAGMENT");
                    }
                    break;

                default:
                    // Unhandled actions return false. Returning true for ACTION_DOWN is what keeps
                    // the later MOVE and UP events coming to this listener.
                    return false;
            }
            return true;
        }
    }

    /**
     * Uses the same press-tracking pattern as the outline, with an alpha of 0.5 as the pressed
     * state.
     */
    private class DeleteTouchListener implements View.OnTouchListener {

        Rect touchBounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    deleteButton.setAlpha(0.5f);
                    break;


                case MotionEvent.ACTION_MOVE:
                    if (!touchBounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        deleteButton.setAlpha(1.0f);
                    } else {
                        deleteButton.setAlpha(0.5f);
                    }
                    break;


                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    deleteButton.setAlpha(1.0f);
                    if (event.getAction() == MotionEvent.ACTION_UP && touchBounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {

                        HashMap<String, Object> eventJsonHashMap = new HashMap<>();
                        eventJsonHashMap.put("header", pagePrefix + "_delete");
                        activity.tradingFirstFragment.sendJson(new com.google.gson.Gson().toJson(eventJsonHashMap));

                        // The slot's worth is the price for its rating and color times its
                        // duplicate count: a price of 1000 with a count of 3 adds 3000. The same
                        // amount goes into both totals. The id must be present in duplicatesCount,
                        // because the product unboxes its value.
                        PlayerDatabase.duplicateCardsPrice +=
                                (PriceCalculator.calculatePrice(CardUtils.toInt(player.get("rating")), player.get("color").toString())
                                        * PlayerDatabase.duplicatesCount.get(player.get("id").toString()));
                        DuplicatesFragment.totalCoins +=
                                (PriceCalculator.calculatePrice(CardUtils.toInt(player.get("rating")), player.get("color").toString())
                                        * PlayerDatabase.duplicatesCount.get(player.get("id").toString()));

                        PlayerDatabase.duplicatedPlayers.add(player);
                        // Re-sorting after the add keeps the list in comparator order before the
                        // adapter refresh below reads it.
                        Collections.sort(PlayerDatabase.duplicatedPlayers, new SpecialCardComparator());

                        updateGroupCounts();
                        DuplicatesFragment.adapter.refresh();

                        // Emptying the slot comes last. updateGroupCounts above still reads
                        // this.player, which resetCard leaves untouched anyway.
                        resetCard();

                    }
                    break;

                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * The index maps a rating of 99 to 0 and 75 to 24; a rating of 80 gives 24 - 5 = 19. Ratings
     * outside 75 to 99 give an index outside 0 to 24.
     */
    private void updateGroupCounts() {
        // rating groups are ordered from 99 down to 75
        PlayerDatabase.ratingGroups.get(24 - (CardUtils.toInt(player.get("rating")) - 75)).increment();
        // The color value must equal these literal strings: "gold" counts in slot 0, "rare_gold"
        // in slot 1, and any other color in slot 2.
        if (player.get("color").equals("gold")) {
            PlayerDatabase.rarityGroupsOwned.get(0).increment();
        } else if (player.get("color").equals("rare_gold")) {
            PlayerDatabase.rarityGroupsOwned.get(1).increment();
        } else {
            PlayerDatabase.rarityGroupsOwned.get(2).increment();
        }
        refreshTotals();
    }

    private void refreshTotals() {
        if (ClubsAdapter.instance != null) {
            // Notifies every rating-group row, not just the row that changed.
            ClubsAdapter.instance.notifyItemRangeChanged(0, PlayerDatabase.ratingGroups.size());
        }
        // Only goldProgress is checked. The other two tiles are expected to be set whenever it is.
        if (PointsProgressView.goldProgress != null) {
            PointsProgressView.goldProgress.setNoTotal(PlayerDatabase.rarityGroupsOwned.get(0));
            PointsProgressView.rareGoldProgress.setNoTotal(PlayerDatabase.rarityGroupsOwned.get(1));
            PointsProgressView.specialProgress.setNoTotal(PlayerDatabase.rarityGroupsOwned.get(2));
        }
    }

}

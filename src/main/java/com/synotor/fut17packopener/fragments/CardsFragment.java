/*
 * Shows a hub with three tabs: owned cards, duplicates and collection progress. Each tab displays
 * a figure read from PlayerDatabase's static collections. The figures are recomputed on every view
 * creation, while the view itself is inflated once and reused. Touching a tab highlights it, and
 * releasing inside it asks MainActivity to show the fragment named by that tab's tag.
 */
package com.synotor.fut17packopener.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.customViews.AutoResizeTextView;

public class CardsFragment extends android.support.v4.app.Fragment {

    /**
     * Cached so the views and listeners bound in bindViews survive view recreation.
     */
    View rootView;

    PercentRelativeLayout myCardsBox, duplicatesBox, collectionsBox;
    AutoResizeTextView myCardsText, myCardsScore, duplicatesText, duplicatesScore, collectionsText, collectionsScore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews runs once per fragment instance; later calls reuse the same hierarchy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cards, container, false);
            bindViews();
        }

        ((MainActivity)getActivity()).updateBarsForFragment("CARDS_FRAGMENT");
        // Called on every view creation, so the counts reflect packs opened since the screen was
        // last shown.
        updateScores();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view from its previous container so it can be returned and attached
        // again.
        if (rootView.getParent() != null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);
    }

    private void bindViews() {
        myCardsBox = (PercentRelativeLayout) rootView.findViewById(R.id.my_cards_box);
        myCardsText = (AutoResizeTextView) rootView.findViewById(R.id.my_cards_text);
        myCardsScore = (AutoResizeTextView) rootView.findViewById(R.id.my_cards_score);
        duplicatesBox = (PercentRelativeLayout) rootView.findViewById(R.id.duplicates_box);
        duplicatesText = (AutoResizeTextView) rootView.findViewById(R.id.duplicates_text);
        duplicatesScore = (AutoResizeTextView) rootView.findViewById(R.id.duplicates_score);
        collectionsBox = (PercentRelativeLayout) rootView.findViewById(R.id.collections_box);
        collectionsText = (AutoResizeTextView) rootView.findViewById(R.id.collections_text);
        collectionsScore = (AutoResizeTextView) rootView.findViewById(R.id.collections_score);

        // Each tab's listener gets its two text views to recolour and the tag it passes to
        // showFragment.
        myCardsBox.setOnTouchListener(new TabTouchListener(myCardsText, myCardsScore, "MY_CARDS_FRAGMENT"));
        duplicatesBox.setOnTouchListener(new TabTouchListener(duplicatesText, duplicatesScore, "DUPLICATES_FRAGMENT"));
        collectionsBox.setOnTouchListener(new TabTouchListener(collectionsText, collectionsScore, "COLLECTIONS_FRAGMENT"));
    }

    /**
     * Shows the size of myPlayerIds and the duplicate count directly. It then derives the
     * collection figure as owned ids over the combined size of the four player collections.
     */
    private void updateScores() {
        myCardsScore.setText(String.valueOf(PlayerDatabase.myPlayerIds.size()));
        duplicatesScore.setText(String.valueOf(PlayerDatabase.duplicateCardsCount));
        // Summing into a float makes the division below floating-point; integer division would
        // turn 150 / 600 into 0. With float, 150 / 600.0 * 100 gives 25.0, shown as "25%".
        float totalCards = PlayerDatabase.goldPlayers.size()
                             + PlayerDatabase.specialPlayers.size()
                             + PlayerDatabase.ratingRefreshPlayers.size()
                             + PlayerDatabase.otherPlayersById.size();
        // If every collection is empty, 0 / 0f gives NaN, and Math.round(NaN) returns 0, so the
        // tab shows "0%".
        double collectionPercentage = PlayerDatabase.myPlayerIds.size() / totalCards  * 100.0;
        collectionsScore.setText(String.valueOf(Math.round(collectionPercentage)) + "%");
    }

    /**
     * Holds one tab's press state. bounds is set on DOWN and read on UP and MOVE, so those depend
     * on a prior DOWN.
     */
    private class TabTouchListener implements View.OnTouchListener {

        Rect bounds;
        String tag;
        AutoResizeTextView textView, scoreView;

        public TabTouchListener(AutoResizeTextView textView, AutoResizeTextView scoreView, String tag) {
            this.textView = textView;
            this.scoreView = scoreView;
            this.tag = tag;
        }

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Records the tab's rectangle in parent coordinates. Returning true claims the
                    // gesture so later events reach this listener.
                    bounds = new Rect(v.getLeft(), v.getTop(),v.getRight(), v.getBottom());
                    v.setBackgroundColor(getResources().getColor(R.color.black_ea));
                    textView.setTextColor(getResources().getColor(R.color.gold));
                    scoreView.setTextColor(getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The event position is relative to the tab; adding its left/top matches the
                    // coordinates of bounds. A cancel opens nothing.
                    if (event.getAction() == MotionEvent.ACTION_UP && bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        ((MainActivity) getActivity()).showFragment(tag);
                    }

                    // Colours reset on every release or cancel, after the fragment switch has been
                    // requested.
                    v.setBackgroundColor(getResources().getColor(R.color.white));
                    textView.setTextColor(getResources().getColor(R.color.black_ea));
                    scoreView.setTextColor(getResources().getColor(R.color.cards_score_gray));
                    return true;
                // Toggles the highlight as the finger leaves or re-enters the tab. For a tab at
                // left 0 and top 400 with bottom 500, an event y of 120 tests 520, which is
                // outside, so the idle colours are restored.
                case MotionEvent.ACTION_MOVE:
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        v.setBackgroundColor(getResources().getColor(R.color.black_ea));
                        textView.setTextColor(getResources().getColor(R.color.gold));
                        scoreView.setTextColor(getResources().getColor(R.color.gold));
                    } else {
                        v.setBackgroundColor(getResources().getColor(R.color.white));
                        textView.setTextColor(getResources().getColor(R.color.black_ea));
                        scoreView.setTextColor(getResources().getColor(R.color.cards_score_gray));
                    }
                    return true;
            }
            // Other actions are not consumed.
            return false;
        }
    }
}

/*
 * Shows a club menu of four touchable boxes, for packs, squads, cards and best pack, each with a
 * label and a headline number, and opens the matching screen through MainActivity.showFragment
 * when a box is tapped. The numbers come from default SharedPreferences (PACKS_SCORE,
 * SQUADS_SCORE, BEST_PACK_SCORE) and from the size of PlayerDatabase.myPlayers; the packs and
 * squads fragments below write the first two. onCreateView inflates and binds only on its first
 * call, then on every call refreshes the bars and the numbers. Each box has its own touch
 * listener, which records the box bounds on press, shows a pressed look while the finger stays
 * inside, and navigates only on a release inside those bounds.
 */
package com.synotor.fut17packopener.fragments;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.AutoResizeTextView;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;

public class MyClubFragment extends Fragment {
    /**
     * Kept across onCreateView calls; it is null only before the first inflation, which is what
     * the check in onCreateView keys on.
     */
    View view;
    Typeface typeface;
    /**
     * Touch targets; each gets its own listener in bindViews.
     */
    PercentRelativeLayout packsBox, squadsBox, cardsBox, bestPackBox;
    /**
     * Labels recoloured by the touch listeners together with their number lines.
     */
    AutoResizeTextView packsText, squadsText, cardsText, bestPackText;
    /**
     * Number lines filled by loadScores; each keeps the layout's text until a nonzero value
     * arrives.
     */
    AutoResizeTextView packsScoreText, squadsScoreText, cardsScoreText, bestPackScoreText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view and its bindings live as long as the fragment, so the font and
        // listeners are set up only once. The detach step in onDestroyView depends on this reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_club, container, false);
            // Loaded from the app's assets once per fragment and applied to all eight text views
            // in bindViews, so it must be set before that call.
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/dinprocond.otf");
            bindViews();
        }

        ((MainActivity) getActivity()).updateBarsForFragment("MY_CLUB_FRAGMENT");
        // Also runs every time, so a score raised on the packs or squads screen shows here on
        // return without re-inflating.
        loadScores();

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The view is cached between visits, so detach it from its old parent
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * Needs view already inflated and typeface already loaded. Each lookup result is cast
     * directly, so the layout must hold these ids with these view types, or a cast or null
     * dereference fails here.
     */
    private void bindViews() {
        packsBox = (PercentRelativeLayout) view.findViewById(R.id.box_packs);
        squadsBox = (PercentRelativeLayout) view.findViewById(R.id.box_squads);
        cardsBox = (PercentRelativeLayout) view.findViewById(R.id.box_cards);
        bestPackBox = (PercentRelativeLayout) view.findViewById(R.id.box_best_pack);
        packsText = (AutoResizeTextView) view.findViewById(R.id.box_packs_text);
        squadsText = (AutoResizeTextView) view.findViewById(R.id.box_squads_text);
        cardsText = (AutoResizeTextView) view.findViewById(R.id.box_cards_text);
        bestPackText = (AutoResizeTextView) view.findViewById(R.id.box_best_pack_text);
        packsScoreText = (AutoResizeTextView) view.findViewById(R.id.packs_score_text);
        squadsScoreText = (AutoResizeTextView) view.findViewById(R.id.squads_score_text);
        cardsScoreText = (AutoResizeTextView) view.findViewById(R.id.cards_score_text);
        bestPackScoreText = (AutoResizeTextView) view.findViewById(R.id.best_pack_score_text);

        packsText.setTypeface(typeface);
        squadsText.setTypeface(typeface);
        cardsText.setTypeface(typeface);
        bestPackText.setTypeface(typeface);
        packsScoreText.setTypeface(typeface);
        squadsScoreText.setTypeface(typeface);
        cardsScoreText.setTypeface(typeface);
        bestPackScoreText.setTypeface(typeface);

        // A separate listener instance per box, so each keeps its own touchBounds and repaints
        // only its own texts.
        packsBox.setOnTouchListener(new PacksTouchListener());
        squadsBox.setOnTouchListener(new SquadsTouchListener());
        cardsBox.setOnTouchListener(new CardsTouchListener());
        bestPackBox.setOnTouchListener(new BestPackTouchListener());
    }

    /**
     * Zero, the default for a missing key, counts as no score, so that line is left untouched.
     * Example: a PACKS_SCORE of 87 gives "HIGHEST: 87"; BEST_PACK_SCORE uses the "POINTS:" prefix
     * instead.
     */
    private void loadScores () {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int packsScore = sharedPreferences.getInt("PACKS_SCORE", 0);
        int squadsScore = sharedPreferences.getInt("SQUADS_SCORE", 0);
        int bestPackScore = sharedPreferences.getInt("BEST_PACK_SCORE", 0);
        if (packsScore != 0)
            packsScoreText.setText("HIGHEST: " + String.valueOf(packsScore));
        if (squadsScore != 0)
            squadsScoreText.setText("HIGHEST: " + String.valueOf(squadsScore));
        if (bestPackScore != 0)
            bestPackScoreText.setText("POINTS: " + String.valueOf(bestPackScore));
        // The cards number is a live count, not a stored one: three entries in
        // PlayerDatabase.myPlayers give "TOTAL: 3", and an empty list leaves the line as it was.
        if (!PlayerDatabase.myPlayers.isEmpty())
            cardsScoreText.setText("TOTAL: " + String.valueOf(PlayerDatabase.myPlayers.size()));
    }

    /**
     * Gives the packs box a pressed look while a touch stays on it and opens the packs list on a
     * release inside. touchBounds holds the box's rectangle in its parent's coordinates and is
     * captured fresh on each press, so a layout change between touches is picked up.
     */
    private class PacksTouchListener implements View.OnTouchListener {
        Rect touchBounds;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // MOVE and UP read touchBounds, so they rely on a DOWN having come first in
                    // this gesture.
                    touchBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_packs_pressed));
                    packsText.setTextColor(getResources().getColor(R.color.black_ea));
                    packsScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    // Returning true claims the gesture; without it the following MOVE and UP
                    // events may not reach this listener.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // getX and getY are relative to the box, so adding getLeft and getTop moves
                    // the point into the parent coordinates that touchBounds uses. Example: a box
                    // with left 100, top 200, right 400 and bottom 300; a finger at x 320 maps to
                    // 420, past the right edge, so the normal look returns. Rect.contains excludes
                    // the right and bottom edges.
                    if (!touchBounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_packs));
                        packsText.setTextColor(getResources().getColor(R.color.white_ea));
                        // The unpressed colours, white for the label and gold for the number,
                        // match the ones set in the UP and CANCEL branch.
                        packsScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    }
                    else {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_packs_pressed));
                        packsText.setTextColor(getResources().getColor(R.color.black_ea));
                        packsScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    return true;
                // The normal look is restored whether or not the release lands inside, and on a
                // cancel. Dragging off and releasing, or a cancel, leaves no pressed state behind
                // and opens nothing.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The look is reset after showFragment is called, so the box is back to normal
                    // when this cached view is shown again.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && touchBounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY()))
                        ((MainActivity) getActivity()).showFragment("MY_PACKS_FRAGMENT");
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_packs));
                    packsText.setTextColor(getResources().getColor(R.color.white_ea));
                    packsScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    return true;
            }
            // Other actions, such as extra pointers going down or up, are left unhandled.
            return false;
        }
    }

    /**
     * Same press, drag and release handling as the packs listener, for the squads box and its two
     * texts; a release inside opens the squads list.
     */
    private class SquadsTouchListener implements View.OnTouchListener {
        Rect touchBounds;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_squads_pressed));
                    squadsText.setTextColor(getResources().getColor(R.color.black_ea));
                    squadsScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!touchBounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_squads));
                        squadsText.setTextColor(getResources().getColor(R.color.white_ea));
                        squadsScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    }
                    else {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_squads_pressed));
                        squadsText.setTextColor(getResources().getColor(R.color.black_ea));
                        squadsScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && touchBounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY()))
                        ((MainActivity) getActivity()).showFragment("MY_SQUADS_FRAGMENT");
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_squads));
                    squadsText.setTextColor(getResources().getColor(R.color.white_ea));
                    squadsScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    return true;
            }
            return false;
        }
    }

    /**
     * Same pattern for the cards box; a release inside opens the cards screen.
     */
    private class CardsTouchListener implements View.OnTouchListener {
        Rect touchBounds;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_cards_pressed));
                    cardsText.setTextColor(getResources().getColor(R.color.black_ea));
                    cardsScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!touchBounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_cards));
                        cardsText.setTextColor(getResources().getColor(R.color.white_ea));
                        cardsScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    }
                    else {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_cards_pressed));
                        cardsText.setTextColor(getResources().getColor(R.color.black_ea));
                        cardsScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && touchBounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY()))
                        ((MainActivity) getActivity()).showFragment("CARDS_FRAGMENT");
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_cards));
                    cardsText.setTextColor(getResources().getColor(R.color.white_ea));
                    cardsScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    return true;
            }
            return false;
        }
    }

    /**
     * Same pattern for the best pack box; a release inside opens the best pack screen.
     */
    private class BestPackTouchListener implements View.OnTouchListener {
        Rect touchBounds;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_best_pack_pressed));
                    bestPackText.setTextColor(getResources().getColor(R.color.black_ea));
                    bestPackScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!touchBounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_best_pack));
                        bestPackText.setTextColor(getResources().getColor(R.color.white_ea));
                        bestPackScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    }
                    else {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_best_pack_pressed));
                        bestPackText.setTextColor(getResources().getColor(R.color.black_ea));
                        bestPackScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && touchBounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY()))
                        ((MainActivity) getActivity()).showFragment("BEST_PACK_FRAGMENT");
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_best_pack));
                    bestPackText.setTextColor(getResources().getColor(R.color.white_ea));
                    bestPackScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    return true;
            }
            return false;
        }
    }
}

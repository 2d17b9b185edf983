/*
 * Builds the squad builder's pitch once, with swap and delete hidden, and refills it from
 * SquadView.selectedSquad on every visit. showSquad lays out the eleven cards by the saved
 * formation through FormationLayout and fills or clears each one from the saved players. It labels
 * each card with the position that the layout gives it. It then writes the saved rating and
 * chemistry into MainActivity's shared squad bar and applies the rating tier, so selectedSquad
 * must be set before this fragment shows.
 */
package com.synotor.fut17packopener.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.FormationLayout;
import com.synotor.fut17packopener.cardtypes.TeamRating;
import com.synotor.fut17packopener.customViews.AutoResizeTextView;
import com.synotor.fut17packopener.customViews.CardSmall;
import com.synotor.fut17packopener.customViews.FormationButton;
import com.synotor.fut17packopener.customViews.PositionDisplay;
import com.synotor.fut17packopener.customViews.SquadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the squad held in SquadView.selectedSquad on the squad builder's pitch: its eleven cards,
 * the slot labels of its formation, and its rating, chemistry and stars in the squad bar. Nothing
 * on it can be changed.
 */
public class SavedSquadFragment extends Fragment {

    /**
     * Kept between visits, so findViews runs only once.
     */
    View rootView;
    /**
     * Filled in slot order, so index i of cards, positionViews and the saved players all refer to
     * the same slot.
     */
    List<CardSmall> cards = new ArrayList<>();
    List<PositionDisplay> positionViews = new ArrayList<>();
    FormationButton formationButton;
    /**
     * Watermarks, INVISIBLE except while ScreenshotSharer.shareSquadResult captures the screen.
     */
    public AutoResizeTextView bottomRightSign;
    public AutoResizeTextView bottomLeftSign;

    public SavedSquadFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once; showSquad runs on every call, so it always shows the squad
        // tapped last.
        if (rootView == null) {
            // One layout serves every formation; applyFormation then moves the cards into the
            // saved formation.
            rootView = inflater.inflate(R.layout.sb_layout_3412, container, false);
            findViews();
        }
        ((MainActivity) getActivity()).updateBarsForFragment("SAVED_SQUAD_FRAGMENT");
        showSquad();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private void findViews() {
        // Nothing is swapped or deleted here, so those buttons stay hidden.
        rootView.findViewById(R.id.swap_button).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.delete_button).setVisibility(View.INVISIBLE);
        // Card i and label i are card_(i+1) and pos_(i+1), the slots FormationLayout maps in order.
        int[] cardIds = {R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6,
                R.id.card_7, R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11};
        int[] positionIds = {R.id.pos_1, R.id.pos_2, R.id.pos_3, R.id.pos_4, R.id.pos_5, R.id.pos_6,
                R.id.pos_7, R.id.pos_8, R.id.pos_9, R.id.pos_10, R.id.pos_11};
        for (int i = 0; i < 11; i++) {
            cards.add((CardSmall) rootView.findViewById(cardIds[i]));
            positionViews.add((PositionDisplay) rootView.findViewById(positionIds[i]));
        }
        formationButton = (FormationButton) rootView.findViewById(R.id.formation_button);
        bottomRightSign = (AutoResizeTextView) rootView.findViewById(R.id.bottom_right_sign_synotor);
        bottomRightSign.setTypeface(MainActivity.dinCondensed);
        bottomLeftSign = (AutoResizeTextView) rootView.findViewById(R.id.bottom_left_sign_squad);
        bottomLeftSign.setTypeface(MainActivity.dinCondensed);
    }

    private void showSquad() {
        SquadView squad = SquadView.selectedSquad;
        // A fresh FormationLayout is made on every visit, so its positions map holds only this
        // squad's formation.
        FormationLayout formation = new FormationLayout();
        formation.applyFormation(squad.getSquadFormation(), cards);
        formationButton.setFormation(squad.getSquadFormation());
        // An empty slot was saved as null.
        for (int i = 0; i < 11; i++) {
            // The players are read by index 0 to 10, so a saved squad has to hold eleven entries.
            HashMap<String, Object> player = (HashMap<String, Object>) squad.getPlayers().get(i);
            if (player == null) {
                cards.get(i).clear();
            } else {
                cards.get(i).setCardFromPlayer(player);
            }
            // positions is keyed by the card view, so each label comes from where applyFormation
            // put that card.
            positionViews.get(i).setText(formation.positions.get(cards.get(i)));
        }
        // MySquadsFragment gave the row whole numbers, which shareSquadResult parses from the bar.
        MainActivity.ratingValue.setText(squad.getSquadTeamRating());
        MainActivity.chemistryValue.setText(squad.getSquadChemistry());
        // The same saved chemistry number drives the progress bar as well as the text.
        MainActivity.chemistryProgressBar.setProgress(Integer.parseInt(squad.getSquadChemistry()));
        // The parsed team rating is passed to TeamRating, which is built with the activity, to set
        // the bar's tier.
        new TeamRating((MainActivity) getActivity()).applyRatingTier(Integer.parseInt(squad.getSquadTeamRating()));
    }
}

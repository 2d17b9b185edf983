/*
 * Builds an eleven-player squad on a 3-4-1-2 layout. Tapping a card opens a player search limited
 * to that slot's position, and the swap and delete buttons act on the card held by cardSwapper.
 * The helper objects live in static fields and are rebuilt only when the view is first inflated;
 * most of them take this fragment so they can reach its cards and fields. After each change to the
 * squad the handlers call squadManager, chemistryUpdater and statsUpdater in that order, then
 * redraw the touched cards with cardPlacer. The view is kept in rootView and detached from its
 * parent before reuse.
 */
package com.synotor.fut17packopener.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17packopener.AppConfig;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.AutoResizeTextView;
import com.synotor.fut17packopener.customViews.CardSmall;
import com.synotor.fut17packopener.customViews.FormationButton;
import com.synotor.fut17packopener.customViews.FormationDialog;
import com.synotor.fut17packopener.customViews.PlayerSearchDialog;
import com.synotor.fut17packopener.cardtypes.CardSwapper;
import com.synotor.fut17packopener.cardtypes.ChemistryCalculator;
import com.synotor.fut17packopener.cardtypes.FormationLayout;
import com.synotor.fut17packopener.cardtypes.PositionDisplayManager;
import com.synotor.fut17packopener.cardtypes.SquadManager;
import com.synotor.fut17packopener.cardtypes.TeamRating;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SquadBuilderFragment extends Fragment {

    /**
     * Slot that the player search dialog is filling; it is set just before positionDialog is
     * shown, either by a card tap or by the swap button.
     */
    public static CardSmall selectedCard;
    /**
     * This and the helper fields below are replaced together in initSquad, which runs once per
     * fragment instance on first inflation.
     */
    public static SquadManager squadManager;
    public static FormationLayout positionMap;
    public static PositionDisplayManager cardPlacer;
    public static TeamRating statsUpdater;
    public static ChemistryCalculator chemistryUpdater;
    public static CardSwapper cardSwapper;
    /**
     * Base ids of players in the squad; the swap and delete buttons remove the id of the card they
     * act on, and clearSquad replaces the set with a new empty one.
     */
    public static Set<Integer> usedIds = new HashSet<>();

    /**
     * When true, lifting a finger on a card completes a swap instead of opening the player search.
     */
    public boolean swapMode = false;
    /**
     * Reset to 0 by clearSquad and shown by updateHeader.
     */
    public int teamRating = 0;
    /**
     * updateHeader shows totalChemistry as the chemistry value and teamRating as the rating value.
     */
    public int totalChemistry = 0;

    /**
     * The container passed to the first onCreateView call; later calls do not update it.
     */
    public ViewGroup container;
    public View rootView;
    public CardSmall card1;
    public CardSmall card2;
    public CardSmall card3;
    public CardSmall card4;
    public CardSmall card5;
    public CardSmall card6;
    public CardSmall card7;
    public CardSmall card8;
    public CardSmall card9;
    public CardSmall card10;
    public CardSmall card11;
    public FormationButton formationButton;
    public ImageView swapButton;
    public ImageView deleteButton;
    public AutoResizeTextView bottomRightSign;
    public AutoResizeTextView bottomLeftSign;
    public List<CardSmall> cards;
    public PlayerSearchDialog positionSearch;
    public android.support.v7.app.AlertDialog positionDialog;
    public android.support.v7.app.AlertDialog formationDialog;

    public SquadBuilderFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initSquad run only on the first call; later calls reuse the same view, so
        // the squad survives leaving and returning to this screen.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sb_layout_3412, container, false);
            this.container = container;
            initSquad();
        }
        ((MainActivity)getActivity()).updateBarsForFragment("SQUAD_BUILDER_FRAGMENT");
        updateHeader();
        // A View can have only one parent, so the kept view is detached from any earlier container
        // before it is returned; onDestroyView does the same.
        if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }


    private void initSquad() {
        // findViews must come first because it fills cards, which applyFormation and the helpers
        // use. The formation string must match the inflated 3412 layout.
        findViews(rootView);
        // Each helper gets the activity and, where it needs it, this fragment; the two dialogs are
        // built here once so the touch listeners can show them later.
        squadManager = new SquadManager((MainActivity) getActivity());
        positionMap = new FormationLayout();
        cardPlacer = new PositionDisplayManager((MainActivity) getActivity(), this);
        statsUpdater = new TeamRating((MainActivity) getActivity(), this);
        chemistryUpdater = new ChemistryCalculator(this);
        cardSwapper = new CardSwapper((MainActivity) getActivity(), this);
        formationDialog = new FormationDialog((MainActivity) getActivity(), this).create();
        positionSearch = new PlayerSearchDialog();
        positionDialog = positionSearch.create((MainActivity) getActivity());
        // Both calls must name the same formation: squadManager.init works on the view, and
        // applyFormation fills positionMap.positions with a position for each card, which the
        // touch listeners read.
        squadManager.init(rootView, "3-4-1-2");
        positionMap.applyFormation("3-4-1-2", cards);
        // Runs after applyFormation, once every card has its position.
        cardPlacer.bindPositionViews(rootView);
    }

    public void findViews(View view) {
        swapButton = (ImageView) view.findViewById(R.id.swap_button);
        deleteButton = (ImageView) view.findViewById(R.id.delete_button);
        // INVISIBLE hides the buttons but keeps their space in the layout.
        swapButton.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
        card1 = (CardSmall) view.findViewById(R.id.card_1);
        card2 = (CardSmall) view.findViewById(R.id.card_2);
        card3 = (CardSmall) view.findViewById(R.id.card_3);
        card4 = (CardSmall) view.findViewById(R.id.card_4);
        card5 = (CardSmall) view.findViewById(R.id.card_5);
        card6 = (CardSmall) view.findViewById(R.id.card_6);
        card7 = (CardSmall) view.findViewById(R.id.card_7);
        card8 = (CardSmall) view.findViewById(R.id.card_8);
        card9 = (CardSmall) view.findViewById(R.id.card_9);
        card10 = (CardSmall) view.findViewById(R.id.card_10);
        card11 = (CardSmall) view.findViewById(R.id.card_11);
        cards = Arrays.asList(card1, card2, card3, card4, card5, card6, card7, card8, card9, card10, card11);
        for (CardSmall card : cards) {
            // Every card starts in the tap-to-search state; the swap code later gives single cards
            // a SwapCardListener and then gives them this one back.
            card.setOnTouchListener(new CardTouchListener());
        }
        bottomRightSign = (AutoResizeTextView) view.findViewById(R.id.bottom_right_sign_synotor);
        bottomRightSign.setTypeface(MainActivity.dinCondensed);
        bottomLeftSign = (AutoResizeTextView) view.findViewById(R.id.bottom_left_sign_squad);
        bottomLeftSign.setTypeface(MainActivity.dinCondensed);
        formationButton = (FormationButton) view.findViewById(R.id.formation_button);
        formationButton.setOnTouchListener(new FormationTouchListener());
        swapButton.setOnTouchListener(new SwapTouchListener());
        deleteButton.setOnTouchListener(new DeleteTouchListener());
    }

    /**
     * Writes chemistry and rating to the static views in MainActivity. For a totalChemistry of 104
     * the text reads "100", while the progress bar still receives 104.
     */
    private void updateHeader() {
        // Chemistry shown is capped at 100
        if (totalChemistry > 100) {
            MainActivity.chemistryValue.setText("100");
        } else {
            MainActivity.chemistryValue.setText(Integer.toString(totalChemistry));
        }
        MainActivity.chemistryProgressBar.setProgress(totalChemistry);
        MainActivity.ratingValue.setText(String.valueOf(teamRating));
        // A separate TeamRating, built without the fragment, used only to show teamRating.
        TeamRating stats = new TeamRating((MainActivity)getActivity());
        stats.applyRatingTier(teamRating);
    }

    /**
     * Maps a position or group name to the given filter icon. An unmatched name leaves the icon
     * as it was, and null throws.
     */
    public static void setPositionIcon(ImageView positionFilterIcon, String pos) {
        // Group names and single positions share branches: "CDM" and "MIDFIELDERS" both give the
        // midfielder icon, and "LWB" gives the defender icon. Matching is exact and
        // case-sensitive.
        if (pos.equals("ANY")) {
            positionFilterIcon.setImageResource(R.drawable.ic_filters_all_players);
        } else if (pos.equals("GK")) {
            positionFilterIcon.setImageResource(R.drawable.ic_filters_goalkeeper);
        } else if (pos.equals("DEFENDERS") || pos.equals("LWB") || pos.equals("LB") || pos.equals("CB") || pos.equals("RB") || pos.equals("RWB")) {
            positionFilterIcon.setImageResource(R.drawable.ic_filters_defender);
        } else if (pos.equals("MIDFIELDERS") || pos.equals("CAM") || pos.equals("LM") || pos.equals("CM") || pos.equals("RM") || pos.equals("CDM")) {
            positionFilterIcon.setImageResource(R.drawable.ic_filters_midfielder);
        } else if (pos.equals("ATTACKERS") || pos.equals("ST") || pos.equals("LF") || pos.equals("RF") || pos.equals("LW") || pos.equals("RW") || pos.equals("CF")) {
            positionFilterIcon.setImageResource(R.drawable.ic_filters_attacker);
        }
    }

    /**
     * Acts only when the finger is lifted; every other action returns false, so this listener does
     * not consume it.
     */
    public class CardTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // In swap mode the touched card copies the picked card, and the picked card is
                    // then cleared and deselected, so the player moves instead of being
                    // duplicated.
                    if (swapMode) {
                        // Move the card picked for swapping onto the touched card
                        ((CardSmall)view).setCardFromAnotherCard(cardSwapper.selectedCard);
                        cardSwapper.selectedCard.clear();
                        cardSwapper.deselect();
                        // Recalculated after the move so that squad, chemistry and rating see the
                        // new placement; both cards are then redrawn in their slots.
                        squadManager.update();
                        chemistryUpdater.update();
                        statsUpdater.update();
                        cardPlacer.placeCard((CardSmall)view);
                        cardPlacer.placeCard(cardSwapper.selectedCard);
                        ((CardSmall)view).setOnTouchListener(cardSwapper.new SwapCardListener());
                        cardSwapper.selectedCard.setOnTouchListener(new CardTouchListener());
                        Runtime.getRuntime().gc();
                    } else {
                        // Records the slot to fill, then points the search dialog at that slot's
                        // position. Every card must have an entry in positionMap.positions,
                        // because a null position throws in setPositionIcon.
                        selectedCard = (CardSmall)view;
                        String pos = positionMap.positions.get(selectedCard);
                        positionSearch.positionLabel.setText(pos);
                        setPositionIcon(positionSearch.positionFilterIcon, pos);
                        PlayerSearchDialog.filters.put("position", pos);
                        positionDialog.show();
                        // The dialog is sized after show, to full screen width and 98% of screen
                        // height, for example 1058 pixels for a height of 1080.
                        positionDialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Empties all eleven slots and resets each one to the tap-to-search listener before
     * recalculating, so the updaters see an empty squad; the cards are then redrawn and the shown
     * totals zeroed.
     */
    public void clearSquad() {
        for (int i = 0; i<11; i++) {
            cards.get(i).clear();
            cards.get(i).setOnTouchListener(new CardTouchListener());
        }
        squadManager.update();
        chemistryUpdater.update();
        statsUpdater.update();
        for (int i = 0; i<11; i++) {
            cardPlacer.placeCard(cards.get(i));
        }
        // Set after the updaters run, so any value they wrote into these fields is replaced by 0.
        totalChemistry = 0;
        teamRating = 0;
        // A new set replaces the old one instead of clearing it.
        usedIds = new HashSet<>();
        Runtime.getRuntime().gc();
    }

    /**
     * Tints the formation button gold while it is pressed, and opens the formation dialog only
     * when the finger is lifted inside the bounds captured at ACTION_DOWN.
     */
    private class FormationTouchListener implements View.OnTouchListener {

        Rect bounds;
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Bounds are in the parent's coordinates, taken from the view's left, top,
                    // right and bottom.
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    formationButton.setTint(R.color.gold);
                    return true;
                case MotionEvent.ACTION_UP:
                    formationButton.setTint(R.color.white_ea);
                    // getX and getY are relative to the view, so adding its left and top converts
                    // them to the parent coordinates that bounds uses. Example: left 100, top 40,
                    // width 200; a lift at x 250 gives 350, outside 100 to 299, so the dialog
                    // stays closed.
                    if (bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        formationDialog.show();
                        formationDialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Moving off the button drops the gold tint and moving back restores it, so
                    // the colour shows whether a release would count.
                    if (!bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        formationButton.setTint(R.color.white_ea);
                    } else {
                        formationButton.setTint(R.color.gold);
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Same press handling as the formation button. A release inside the button reopens the player
     * search for the card held by cardSwapper, so a new player can replace the one on it.
     */
    private class SwapTouchListener implements View.OnTouchListener {
        Rect bounds;
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    swapButton.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_UP:
                    swapButton.setColorFilter(getActivity().getResources().getColor(R.color.white_ea));
                    if (bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        // The held card becomes the slot to fill, and its player's base id leaves
                        // usedIds before the search opens.
                        selectedCard = cardSwapper.selectedCard;
                        usedIds.remove(selectedCard.getBaseId());
                        cardSwapper.deselect();
                        String pos = positionMap.positions.get(selectedCard);
                        positionSearch.positionLabel.setText(pos);
                        setPositionIcon(positionSearch.positionFilterIcon, pos);
                        PlayerSearchDialog.filters.put("position", pos);
                        positionDialog.show();
                        positionDialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        swapButton.setColorFilter(getActivity().getResources().getColor(R.color.white_ea));
                    } else {
                        swapButton.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Same press handling again. A release inside the button empties the card held by cardSwapper
     * and returns it to the tap-to-search state.
     */
    private class DeleteTouchListener implements View.OnTouchListener {
        Rect bounds;
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_UP:
                    deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.white_ea));
                    if (bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        // The base id is read before clear runs, while the card still holds its
                        // player.
                        usedIds.remove(cardSwapper.selectedCard.getBaseId());
                        cardSwapper.selectedCard.clear();
                        cardSwapper.deselect();
                        // Recalculated after the card is emptied, in the same order as a swap, and
                        // the empty card is then redrawn in its slot.
                        squadManager.update();
                        chemistryUpdater.update();
                        statsUpdater.update();
                        cardPlacer.placeCard(cardSwapper.selectedCard);
                        cardSwapper.selectedCard.setOnTouchListener(new CardTouchListener());
                        Runtime.getRuntime().gc();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.white_ea));
                    } else {
                        deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}

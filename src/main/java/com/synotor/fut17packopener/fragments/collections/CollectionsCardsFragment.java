/*
 * Lists one row per available card type and rebuilds the list on each visit from availableColors.
 * Each row shows the owned/total stats PlayerDatabase keeps for that colour and the type's small
 * icon. Tapping a row stores the colour in a static field of CollectionsCardsPlayersFragment and
 * then shows that screen, which reads it.
 */
package com.synotor.fut17packopener.fragments.collections;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.CardTypeResources;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Card type collections: the types in availableColors with their players owned/total, labelled
 * from CardTypeResources.displayNames. A type opens CollectionsCardsPlayersFragment.
 */
public class CollectionsCardsFragment extends Fragment {

    /**
     * Every card type a card can have: the keys of the CardTypeResources getters. PlayerDatabase
     * sets up the collection stats of each one before any card is counted, so a card whose colour
     * is missing here throws.
     */
    public static String[] allColors = {
            "gold", "rare_gold", "totw_gold", "legend", "hero", "toty", "record_breaker",
            "st_patricks", "motm", "motm_blue", "imotm", "futties", "futties_winner", "pro_player",
            "tots_gold", "journey", "fut_champions_gold", "squad_building", "squad_building_premium",
            "award_winner", "otw", "mls_all_stars", "promo", "halloween", "movember", "synotor_sbc",
            "synotor_legend"
    };
    /**
     * The colours of allColors that have at least one card, in allColors order. Filled by
     * PlayerDatabase.buildCollections.
     */
    public static List<String> availableColors = new ArrayList<>();

    /**
     * Kept across visits; only its rows are rebuilt.
     */
    View rootView;
    LinearLayout typesList;

    public CollectionsCardsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collections_list, container, false);
            typesList = (LinearLayout) rootView.findViewById(R.id.collections_list);
        }
        ((MainActivity) getActivity()).updateBarsForFragment("COLLECTIONS_CARDS_FRAGMENT");
        // Rebuilt on every visit, so the counts follow the packs opened.
        typesList.removeAllViews();
        for (final String color : availableColors) {
            // RowTouchListener.addRow appends a row with the colour's label and stats and returns
            // it, so the icon can be set on it afterwards.
            View row = RowTouchListener.addRow(typesList, CardTypeResources.displayNames.get(color), PlayerDatabase.rarityStats.get(color), new RowTouchListener() {
                @Override
                void onRelease() {
                    // The colour must be stored before the screen is shown, because that screen
                    // takes its colour from this static field.
                    CollectionsCardsPlayersFragment.color = color;
                    ((MainActivity) getActivity()).showFragment("COLLECTIONS_CARDS_PLAYERS_FRAGMENT");
                }
            });
            ((ImageView) row.findViewById(R.id.card)).setImageResource(new CardTypeResources().getSmallIcon(color));
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached so the kept view can be returned to a new container on the next visit.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}

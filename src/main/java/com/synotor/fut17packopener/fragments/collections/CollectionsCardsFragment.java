package com.synotor.fut17packopener.fragments.collections;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Card type collections.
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

    View rootView;

    public CollectionsCardsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collections_cards, container, false);
        }
        ((MainActivity) getActivity()).updateBarsForFragment("COLLECTIONS_CARDS_FRAGMENT");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}

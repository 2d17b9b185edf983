/*
 * Shows two boxes, one for clubs and one for card types, each with the players owned over the
 * players total summed across all its collections. A release inside a box opens the clubs or the
 * card type collections. The root view and its listeners are made once. Each onCreateView sets the
 * bars and recomputes both sums from PlayerDatabase.clubStats and rarityStats, and onDestroyView
 * detaches the view so that it can be returned again.
 */
package com.synotor.fut17packopener.fragments.collections;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;

import java.util.Collection;
import java.util.HashMap;

/**
 * Collections hub, opened from the COLLECTIONS tab of CardsFragment: club and card type
 * collections, each with the players owned over the players in all its collections.
 */
public class CollectionsFragment extends Fragment {

    View rootView;
    View clubsBox, cardsBox;

    public CollectionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and attaching listeners happen only on the first call, since the view is kept
        // for later visits.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collections, container, false);
            clubsBox = rootView.findViewById(R.id.clubs_box);
            cardsBox = rootView.findViewById(R.id.cards_box);
            clubsBox.setOnTouchListener(new RowTouchListener() {
                @Override
                void onRelease() {
                    ((MainActivity) getActivity()).showFragment("COLLECTIONS_CLUBS_FRAGMENT");
                }
            });
            cardsBox.setOnTouchListener(new RowTouchListener() {
                @Override
                void onRelease() {
                    ((MainActivity) getActivity()).showFragment("COLLECTIONS_CARDS_FRAGMENT");
                }
            });
        }
        ((MainActivity) getActivity()).updateBarsForFragment("COLLECTIONS_FRAGMENT");
        // Refreshed on every visit, so the packs opened since show.
        showFigure(clubsBox, PlayerDatabase.clubStats.values());
        showFigure(cardsBox, PlayerDatabase.rarityStats.values());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /**
     * The sums of players_count and players_total, e.g. "12/1350".
     */
    private void showFigure(View box, Collection<HashMap<String, Object>> collections) {
        // Sums over every collection, e.g. clubs at 3/7 and 9/12 give 12/19; with no collections
        // the box shows 0/0.
        int count = 0, total = 0;
        for (HashMap<String, Object> stats : collections) {
            // Each stats map must hold players_count and players_total as Integers; unboxing a
            // missing value fails here with a NullPointerException.
            count += (int) stats.get("players_count");
            total += (int) stats.get("players_total");
        }
        TextView nameText = (TextView) box.findViewById(R.id.name_text);
        TextView countText = (TextView) box.findViewById(R.id.count_text);
        // Both typefaces are set on every refresh, while the name text itself comes from the
        // layout.
        nameText.setTypeface(MainActivity.dinCondensed);
        countText.setTypeface(MainActivity.dinCondensed);
        countText.setText(count + "/" + total);
    }
}

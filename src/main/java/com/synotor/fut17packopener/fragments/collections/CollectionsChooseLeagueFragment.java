/*
 * Lists every league of PlayerDatabase.leagueList as a MyCardsLeague tile. A release inside a tile
 * stores that league's id in CollectionsClubsFragment.leagueId and then shows that screen, which
 * reads the static on its next onCreateView. The root view is inflated once and kept across
 * visits, and onDestroyView detaches it from its old parent so that the next onCreateView can
 * return it again.
 */
package com.synotor.fut17packopener.fragments.collections;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.customViews.MyCardsLeague;
import com.synotor.fut17packopener.models.League;

/**
 * Picks the league shown in the club collections: every league of PlayerDatabase.leagueList as a
 * tile with its cards owned/total. A pick returns to CollectionsClubsFragment with that league.
 */
public class CollectionsChooseLeagueFragment extends Fragment {

    View rootView;
    LinearLayout leaguesList;

    public CollectionsChooseLeagueFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in the fragment, so only the first call inflates it and finds the list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collections_list, container, false);
            leaguesList = (LinearLayout) rootView.findViewById(R.id.collections_list);
        }
        ((MainActivity) getActivity()).updateBarsForFragment("COLLECTIONS_CHOOSE_LEAGUE_FRAGMENT");
        // Rebuilt on every visit, so the counts and order follow the packs opened.
        leaguesList.removeAllViews();
        for (final League league : PlayerDatabase.leagueList) {
            // The list is passed for layout params only, so the tile is not attached here; addView
            // attaches it once set is done.
            MyCardsLeague tile = (MyCardsLeague) inflater.inflate(R.layout.collections_league, leaguesList, false);
            tile.set(league);
            tile.setOnTouchListener(new RowTouchListener() {
                @Override
                void onRelease() {
                    // Written before showFragment, so the clubs screen that showFragment builds
                    // already lists this league.
                    CollectionsClubsFragment.leagueId = league.getId();
                    ((MainActivity) getActivity()).showFragment("COLLECTIONS_CLUBS_FRAGMENT");
                }
            });
            leaguesList.addView(tile);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so the kept rootView must leave the old container
        // before a later onCreateView returns it.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}

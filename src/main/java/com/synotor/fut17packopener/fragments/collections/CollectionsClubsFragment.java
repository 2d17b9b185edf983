/*
 * Shows the clubs of the league in the static leagueId: that league's tile on top, then one
 * collections_row per club id from PlayerDatabase.leagueClubNames, with its name and owned/total
 * from PlayerDatabase.clubStats and its crest from ImageLoader. A release on a club stores its id
 * in CollectionsClubsPlayersFragment.clubId and shows that screen. A release on the league tile
 * opens the league picker, which writes leagueId back. The root view, loader and tile listener are
 * made once, and the tile and rows are refreshed on every visit.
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
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.customViews.MyCardsLeague;
import com.synotor.fut17packopener.models.League;
import com.synotor.fut17packopener.utils.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Club collections: the clubs of one league with their players owned/total. The league tile on
 * top opens CollectionsChooseLeagueFragment; a club opens CollectionsClubsPlayersFragment.
 */
public class CollectionsClubsFragment extends Fragment {

    /**
     * The league whose clubs are listed, set by CollectionsChooseLeagueFragment. -1 until a league
     * is picked, which lists the first league of PlayerDatabase.leagueList.
     */
    public static int leagueId = -1;

    View rootView;
    MyCardsLeague leagueButton;
    LinearLayout clubsList;
    ImageLoader imageLoader;

    public CollectionsClubsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Listeners are attached only here, since the same view objects serve every later visit.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collections_clubs, container, false);
            leagueButton = (MyCardsLeague) rootView.findViewById(R.id.league_button);
            clubsList = (LinearLayout) rootView.findViewById(R.id.collections_list);
            imageLoader = new ImageLoader((MainActivity) getActivity());
            leagueButton.setOnTouchListener(new RowTouchListener() {
                @Override
                void onRelease() {
                    ((MainActivity) getActivity()).showFragment("COLLECTIONS_CHOOSE_LEAGUE_FRAGMENT");
                }
            });
        }
        ((MainActivity) getActivity()).updateBarsForFragment("COLLECTIONS_CLUBS_FRAGMENT");
        // On the first visit the first league is used, and storing its id keeps it chosen for
        // later visits.
        if (leagueId == -1)
            leagueId = PlayerDatabase.leagueList.get(0).getId();
        // Finds the League object for leagueId to fill the tile; if no league has that id, the
        // tile keeps what it showed before.
        for (League league : PlayerDatabase.leagueList) {
            if (league.getId() == leagueId)
                leagueButton.set(league);
        }
        // Rebuilt on every visit: the league may have changed, and the counts with each pack.
        clubsList.removeAllViews();
        // leagueClubNames is keyed by league id, and its "ids" entry holds the club ids, read
        // through a raw List and cast to Integer one by one.
        for (Object id : (List) PlayerDatabase.leagueClubNames.get(leagueId).get("ids")) {
            // Copied into a final local so the anonymous listener below can capture this row's id.
            final int clubId = (Integer) id;
            HashMap<String, Object> stats = PlayerDatabase.clubStats.get(clubId);
            View row = RowTouchListener.addRow(clubsList, stats.get("name").toString(), stats, new RowTouchListener() {
                @Override
                void onRelease() {
                    CollectionsClubsPlayersFragment.clubId = clubId;
                    ((MainActivity) getActivity()).showFragment("COLLECTIONS_CLUBS_PLAYERS_FRAGMENT");
                }
            });
            ((ImageView) row.findViewById(R.id.card)).setImageBitmap(imageLoader.load("", "club_" + clubId, "Clubs"));
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}

package com.synotor.fut17packopener.fragments.collections;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;

/**
 * The players of one club collection, titled with the club's name.
 */
public class CollectionsClubsPlayersFragment extends Fragment {

    /**
     * The club shown, set by CollectionsClubsFragment before it opens this screen.
     */
    public static int clubId;

    View rootView;
    RecyclerView playersGrid;

    public CollectionsClubsPlayersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collections_players, container, false);
            playersGrid = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            playersGrid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        // The bars blank the title, so it is set after them.
        ((MainActivity) getActivity()).updateBarsForFragment("COLLECTIONS_CLUBS_PLAYERS_FRAGMENT");
        MainActivity.titleView.setText(PlayerDatabase.clubStats.get(clubId).get("name").toString());
        playersGrid.setAdapter(new PlayersAdapter(PlayerDatabase.clubPlayers.get(clubId)));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}

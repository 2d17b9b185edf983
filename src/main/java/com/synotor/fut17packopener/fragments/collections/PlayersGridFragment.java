/*
 * Base of the per-collection player screens. Subclasses give the screen name for the bars, the
 * title and the player list, and onCreateView asks for all three on every visit. The grid is
 * inflated once and kept. A new PlayersAdapter is set each time, so a changed collection or newly
 * opened packs show.
 */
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

import java.util.List;
import java.util.HashMap;

/**
 * The players of one collection as a grid of small cards, titled after the bars are set, since
 * they blank the title.
 */
abstract class PlayersGridFragment extends Fragment {

    View rootView;
    RecyclerView playersGrid;

    abstract String screenName();

    abstract String title();

    abstract List<HashMap<String, Object>> players();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collections_players, container, false);
            playersGrid = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            // Three small cards per row.
            playersGrid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        ((MainActivity) getActivity()).updateBarsForFragment(screenName());
        MainActivity.titleView.setText(title());
        // A fresh adapter on each visit picks up the list of whichever collection the subclass's
        // static key now selects.
        playersGrid.setAdapter(new PlayersAdapter(players()));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}

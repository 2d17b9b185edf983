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
import com.synotor.fut17packopener.cardtypes.CardTypeResources;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;

/**
 * The players of one card type collection, titled with the type's label.
 */
public class CollectionsCardsPlayersFragment extends Fragment {

    /**
     * The card type shown, set by CollectionsCardsFragment before it opens this screen.
     */
    public static String color;

    View rootView;
    RecyclerView playersGrid;

    public CollectionsCardsPlayersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collections_players, container, false);
            playersGrid = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            playersGrid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        // The bars blank the title, so it is set after them.
        ((MainActivity) getActivity()).updateBarsForFragment("COLLECTIONS_CARDS_PLAYERS_FRAGMENT");
        MainActivity.titleView.setText(CardTypeResources.displayNames.get(color));
        playersGrid.setAdapter(new PlayersAdapter(PlayerDatabase.rarityPlayers.get(color)));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}

/*
 * Second badge step: lists the clubs of the league in TradingChooseClubFragment.leagueId with
 * their crests, using the league screen's shared addRow. The root view is inflated once, but the
 * rows are cleared and rebuilt on every onCreateView from PlayerDatabase.leagueClubNames. That
 * map's entry for the league holds parallel ids and names lists. Tapping a row saves the club id
 * as trading_club_id and shows the badge and name screen, which then reads it.
 */
package com.synotor.fut17packopener.fragments.Navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.customViews.DeletePackDialog;
import com.synotor.fut17packopener.utils.ImageLoader;

import java.util.List;

/**
 * Picks the club used as the trading badge, from the clubs of the league chosen before. A pick
 * stores trading_club_id and returns to the badge and name screen.
 */
public class TradingChooseClubFragment extends Fragment {

    /**
     * Set by TradingChooseLeagueFragment before it shows this screen.
     */
    static int leagueId;

    View rootView;
    LinearLayout clubsList;
    ImageLoader imageLoader;

    public TradingChooseClubFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_trading_choose_club, container, false);
            clubsList = (LinearLayout) rootView.findViewById(R.id.trading_list);
            imageLoader = new ImageLoader((MainActivity) getActivity());
        }
        ((MainActivity) getActivity()).updateBarsForFragment("TRADING_CHOOSE_CLUB_FRAGMENT");
        // Rebuilt on every visit, since the league may have changed. ids and names match by index.
        clubsList.removeAllViews();
        // leagueId must be a key of leagueClubNames, and its ids list must hold Integers, as the
        // cast below expects.
        List ids = (List) PlayerDatabase.leagueClubNames.get(leagueId).get("ids");
        List names = (List) PlayerDatabase.leagueClubNames.get(leagueId).get("names");
        for (int i = 0; i < ids.size(); i++) {
            // Copied to a final local so each row's listener keeps its own club, not the last loop
            // value.
            final int clubId = (Integer) ids.get(i);
            TradingChooseLeagueFragment.addRow(clubsList, names.get(i).toString(), imageLoader.load("", "club_" + clubId, "Clubs"),
                    new DeletePackDialog.TapListener() {
                        @Override
                        public void onTap() {
                            // The activity is looked up at tap time rather than captured when the
                            // row is built.
                            MainActivity activity = (MainActivity) getActivity();
                            activity.sharedPreferences.edit().putInt("trading_club_id", clubId).apply();
                            activity.showFragment("TRADING_CHOOSE_BADGE_AND_NAME_FRAGMENT");
                        }
                    });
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

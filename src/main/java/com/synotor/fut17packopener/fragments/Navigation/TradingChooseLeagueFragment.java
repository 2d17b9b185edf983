/*
 * Lists the leagues as tappable rows, built from PlayerDatabase.leagueIds and leagueNames. The
 * chosen league reaches the club screen through the static TradingChooseClubFragment.leagueId. It
 * also owns addRow, the row builder that the club screen and TradingFirstFragment's traders list
 * reuse. Unlike the club list, these rows never change, so they are built only when rootView is
 * first made and kept across visits.
 */
package com.synotor.fut17packopener.fragments.Navigation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.customViews.DeletePackDialog;
import com.synotor.fut17packopener.utils.ImageLoader;

/**
 * Picks the league whose clubs are offered as trading badges: PlayerDatabase's fixed leagues, each
 * with its crest. A pick lists that league's clubs.
 */
public class TradingChooseLeagueFragment extends Fragment {

    View rootView;

    public TradingChooseLeagueFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_trading_choose_league, container, false);
            LinearLayout leaguesList = (LinearLayout) rootView.findViewById(R.id.trading_list);
            ImageLoader imageLoader = new ImageLoader((MainActivity) getActivity());
            // leagueNames and leagueIds are matched by index.
            for (int i = 0; i < PlayerDatabase.leagueIds.length; i++) {
                // A final copy per row, so each listener stores its own league id.
                final int leagueId = PlayerDatabase.leagueIds[i];
                addRow(leaguesList, PlayerDatabase.leagueNames[i], imageLoader.load("", "league_" + leagueId, "Leagues"),
                        new DeletePackDialog.TapListener() {
                            @Override
                            public void onTap() {
                                // Set before the club screen shows, since that screen reads it in
                                // its onCreateView.
                                TradingChooseClubFragment.leagueId = leagueId;
                                ((MainActivity) getActivity()).showFragment("TRADING_CHOOSE_CLUB_FRAGMENT");
                            }
                        });
            }
        }
        ((MainActivity) getActivity()).updateBarsForFragment("TRADING_CHOOSE_LEAGUE_FRAGMENT");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /**
     * Adds a trading_row to the list: the crest, left of the name. The trading screens list
     * leagues, clubs and nearby traders this way.
     */
    static void addRow(LinearLayout list, String name, Bitmap crest, DeletePackDialog.TapListener listener) {
        // Inflated with list as parent but not attached, so the row gets the list's layout params
        // and is added explicitly below.
        TextView row = (TextView) LayoutInflater.from(list.getContext()).inflate(R.layout.trading_row, list, false);
        row.setTypeface(MainActivity.dinCondensed);
        row.setText(name);
        // The crest becomes the left compound drawable at its own size.
        row.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(row.getResources(), crest), null, null, null);
        // A touch listener, not a click listener, so DeletePackDialog.TapListener decides what
        // counts as a tap.
        row.setOnTouchListener(listener);
        list.addView(row);
    }
}

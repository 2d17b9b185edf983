/*
 * Lists one row per category key of PlayerAssetsSync.playerEntries, sorted by key. Each row shows
 * its display name from CardTypeResources and a done count from R.string.sbc_done_count, filled
 * with the owned entries and the total. A tap stores the category in SbcFirstFragment.category and
 * shows that screen, which reads it. The root view is inflated once and kept, its rows are rebuilt
 * on every onCreateView, and onDestroyView detaches it so that it can be returned again.
 */
package com.synotor.fut17packopener.fragments.sbc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.DeletePackDialog;
import com.synotor.fut17packopener.cardtypes.CardTypeResources;
import com.synotor.fut17packopener.cardtypes.PlayerAssetsSync;
import com.synotor.fut17packopener.players.PlayerEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SBC categories, opened from the drawer: one row per card type of PlayerAssetsSync.playerEntries
 * with how many of its challenges are done (their entry owned). A row opens its challenges.
 */
public class SbcCategoriesFragment extends Fragment {

    View rootView;

    public SbcCategoriesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sbc_categories, container, false);
        }
        ((MainActivity) getActivity()).updateBarsForFragment("SBC_CATEGORIES_FRAGMENT");
        // Rebuilt on every show, since a reward taken since the last one changes its count.
        LinearLayout list = (LinearLayout) rootView.findViewById(R.id.category_list);
        list.removeAllViews();
        // The keys are copied so they can be sorted without touching the map, and the order
        // follows the keys rather than the names shown.
        List<String> categories = new ArrayList<>(PlayerAssetsSync.playerEntries.keySet());
        Collections.sort(categories);
        for (final String category : categories) {
            View row = inflater.inflate(R.layout.sbc_category_row, list, false);
            TextView name = (TextView) row.findViewById(R.id.category_name);
            TextView done = (TextView) row.findViewById(R.id.category_done);
            name.setTypeface(MainActivity.dinCondensed);
            done.setTypeface(MainActivity.dinCondensed);
            name.setText(CardTypeResources.displayNames.get(category));
            // Counted afresh for each row, e.g. 2 owned of 5 entries passes 2 and then 5 to the
            // format string.
            int owned = 0;
            for (PlayerEntry entry : PlayerAssetsSync.playerEntries.get(category)) {
                if (entry.owned) owned++;
            }
            done.setText(getResources().getString(R.string.sbc_done_count, owned, PlayerAssetsSync.playerEntries.get(category).size()));
            row.setOnTouchListener(new DeletePackDialog.TapListener(name) {
                @Override
                public void onTap() {
                    // The category is written before showFragment, so the challenges screen opens
                    // on it; the loop variable is final so the listener can capture it.
                    SbcFirstFragment.category = category;
                    ((MainActivity) getActivity()).showFragment("SBC_FIRST_FRAGMENT");
                }
            });
            list.addView(row);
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

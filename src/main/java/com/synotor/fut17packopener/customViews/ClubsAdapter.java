/*
 * Lists the DuplicatesRating rows bound to PlayerDatabase.ratingGroups inside a PickerDialog.
 * create inflates the list and keeps its adapter in the static instance. pick records the tapped
 * rating, applies it through the fragment and refreshes the duplicates list.
 */
package com.synotor.fut17packopener.customViews;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.fragments.DuplicatesFragment;

/**
 * The Duplicates rating filter: one row per rating from 99 down to 75 with its duplicate count. A
 * tap filters the duplicates by that rating and closes the dialog.
 */
public class ClubsAdapter extends PickerDialog {

    /**
     * The list's adapter, refreshed by PackFragment, DuplicatesFragment and CardOutlined whenever
     * the counts change. Null until create runs.
     */
    public static RowAdapter instance;

    /**
     * Set by create. pick calls back into it.
     */
    DuplicatesFragment fragment;

    public AlertDialog create(MainActivity activity, DuplicatesFragment fragment) {
        this.fragment = fragment;
        instance = list(inflate(activity, R.layout.dialog_picker, R.string.rating_picker_title));
        return dialog;
    }

    @Override
    View createRow() {
        return new DuplicatesRating(activity, null);
    }

    @Override
    void bindRow(View row, int position) {
        ((DuplicatesRating) row).set(PlayerDatabase.ratingGroups.get(position));
    }

    @Override
    int rowCount() {
        // The row count follows ratingGroups, which must be filled before the dialog shows.
        return PlayerDatabase.ratingGroups.size();
    }

    /**
     * The inverse of DuplicatesFragment's ResetFilterClickListener for "RATING".
     */
    @Override
    void pick(View row) {
        int rating = ((DuplicatesRating) row).getRating();
        // Stored under rating in the static filter map, so the filter is kept there as well as on
        // the fragment.
        DuplicatesFragment.filters.put("rating", rating);
        fragment.setRatingFilter(rating);
        fragment.applyFilters();
        DuplicatesFragment.adapter.notifyDataSetChanged();
    }
}

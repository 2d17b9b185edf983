/*
 * Lists PlayerDatabase.nationList through PickerDialog's row adapter, one MyCardsNation row per
 * nation, and turns a tap into a nation filter on MyCardsFragment. create must run first: it
 * stores the fragment that pick later uses and publishes the adapter in the static instance.
 */
package com.synotor.fut17packopener.customViews;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.fragments.MyCardsFragment;

/**
 * The My Cards nation filter: a list of every nation with its collected count. A tap filters the
 * cards by that nation and closes the dialog.
 */
public class NationPickerDialog extends PickerDialog {

    /**
     * The list's adapter, so PackFragment can refresh the counts after a pack. Null until create
     * runs.
     */
    public static RowAdapter instance;

    MyCardsFragment fragment;

    public AlertDialog create(MainActivity activity, MyCardsFragment fragment) {
        this.fragment = fragment;
        // inflate sets activity and builds the dialog before list creates the adapter, so
        // createRow can use activity and the returned dialog is already set.
        instance = list(inflate(activity, R.layout.dialog_picker, R.string.nation_picker_title));
        return dialog;
    }

    @Override
    View createRow() {
        return new MyCardsNation(activity, null);
    }

    @Override
    void bindRow(View row, int position) {
        ((MyCardsNation) row).set(PlayerDatabase.nationList.get(position));
    }

    @Override
    int rowCount() {
        return PlayerDatabase.nationList.size();
    }

    /**
     * The inverse of MyCardsFragment's ClearFilterClickListener for "COUNTRY". MyCardsNation.getId
     * returns the nation key, not the view id.
     */
    @Override
    void pick(View row) {
        // pick runs before PickerDialog's listener dismisses the dialog. The filter is stored, the
        // label shown and the cards filtered before the shared adapter is told to redraw, so the
        // list shows the new filter.
        int nationId = row.getId();
        MyCardsFragment.filters.put("nationId", nationId);
        fragment.showNationFilter(nationId);
        fragment.filterCards();
        MyCardsFragment.adapter.notifyDataSetChanged();
    }
}

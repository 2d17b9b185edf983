/*
 * Builds the Duplicates type filter from PickerDialog's tile layout instead of its list. tile
 * wires each of the three MyCardsType tiles to pickListener, and create fills them with owned
 * counts from PlayerDatabase.rarityGroupsOwned at indexes 0, 1 and 2, for non-rare, rare and
 * special. The tiles are kept in static fields so other code can update them after create has run.
 */
package com.synotor.fut17packopener.customViews;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.fragments.DuplicatesFragment;

/**
 * The Duplicates type filter: the Non-Rare, Rare and Special tiles with their duplicate counts. A
 * tap filters the duplicates by that type and closes the dialog.
 */
public class PointsProgressView extends PickerDialog {

    /**
     * The three tiles, refreshed whenever the duplicate counts change. They are created together,
     * so only goldProgress needs a null check.
     */
    public static MyCardsType goldProgress, rareGoldProgress, specialProgress;

    DuplicatesFragment fragment;

    public AlertDialog create(MainActivity activity, DuplicatesFragment fragment) {
        this.fragment = fragment;
        View view = inflate(activity, R.layout.dialog_type_picker, R.string.type_picker_title);
        // The static fields stay null until this create runs, and each create replaces them with
        // the new dialog's tiles.
        goldProgress = tile(view, R.id.type_non_rare);
        rareGoldProgress = tile(view, R.id.type_rare);
        specialProgress = tile(view, R.id.type_special);
        goldProgress.setNoTotal(PlayerDatabase.rarityGroupsOwned.get(0));
        rareGoldProgress.setNoTotal(PlayerDatabase.rarityGroupsOwned.get(1));
        specialProgress.setNoTotal(PlayerDatabase.rarityGroupsOwned.get(2));
        return dialog;
    }

    /**
     * The inverse of DuplicatesFragment's ResetFilterClickListener for "TYPE".
     */
    @Override
    void pick(View row) {
        // The tapped view is the tile itself, because tile registered it with pickListener.
        // StatsCounters.typeFilter turns its name into the value stored under "type".
        String name = ((MyCardsType) row).getName();
        DuplicatesFragment.filters.put("type", StatsCounters.typeFilter(name));
        fragment.setTypeFilter(name);
        fragment.applyFilters();
        // The shared adapter redraws last, after the filter is stored and applied, so the list
        // shows the new type.
        DuplicatesFragment.adapter.notifyDataSetChanged();
    }
}

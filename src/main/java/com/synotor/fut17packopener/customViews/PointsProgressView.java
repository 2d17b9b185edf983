package com.synotor.fut17packopener.customViews;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.fragments.DuplicatesFragment;

/**
 * The Duplicates type filter: the Non-Rare, Rare and Special tiles with their duplicate counts. A
 * tap filters the duplicates by that type and closes the dialog.
 */
public class PointsProgressView {

    /**
     * The three tiles, refreshed whenever the duplicate counts change. They are created together,
     * so only goldProgress needs a null check.
     */
    public static MyCardsType goldProgress, rareGoldProgress, specialProgress;

    DuplicatesFragment fragment;
    AlertDialog dialog;

    public AlertDialog create(MainActivity activity, DuplicatesFragment fragment) {
        this.fragment = fragment;
        // Inflated with the activity, which MyCardsType casts its context to.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_type_picker, null);
        AutoResizeTextView title = (AutoResizeTextView) view.findViewById(R.id.picker_title);
        title.setTypeface(MainActivity.dinCondensed);
        title.setTextColor(activity.getResources().getColor(R.color.black_ea));
        title.setText(R.string.type_picker_title);
        goldProgress = (MyCardsType) view.findViewById(R.id.type_non_rare);
        rareGoldProgress = (MyCardsType) view.findViewById(R.id.type_rare);
        specialProgress = (MyCardsType) view.findViewById(R.id.type_special);
        goldProgress.setNoTotal(PlayerDatabase.rarityGroupsOwned.get(0));
        rareGoldProgress.setNoTotal(PlayerDatabase.rarityGroupsOwned.get(1));
        specialProgress.setNoTotal(PlayerDatabase.rarityGroupsOwned.get(2));
        TypeClickListener listener = new TypeClickListener();
        goldProgress.setOnClickListener(listener);
        rareGoldProgress.setOnClickListener(listener);
        specialProgress.setOnClickListener(listener);
        dialog = new AlertDialog.Builder(activity).setView(view).create();
        return dialog;
    }

    /**
     * The inverse of DuplicatesFragment's ResetFilterClickListener for "TYPE".
     */
    private class TypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String name = ((MyCardsType) v).getName();
            DuplicatesFragment.filters.put("type", StatsCounters.typeFilter(name));
            fragment.setTypeFilter(name);
            fragment.applyFilters();
            DuplicatesFragment.adapter.notifyDataSetChanged();
            dialog.dismiss();
        }
    }
}

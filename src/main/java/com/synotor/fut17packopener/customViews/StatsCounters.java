/*
 * Fills the My Cards type dialog from PickerDialog with three MyCardsType tiles and turns a picked
 * tile into the "type" filter. Each tile is set from one of PlayerDatabase.rarityGroups in a fixed
 * order: 0 Non-Rare, 1 Rare, 2 Special. create must run before pick, since pick uses the fragment
 * that create stores.
 */
package com.synotor.fut17packopener.customViews;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.fragments.MyCardsFragment;

/**
 * The My Cards type filter: the Non-Rare, Rare and Special tiles with their collected counts. A
 * tap filters the cards by that type and closes the dialog.
 */
public class StatsCounters extends PickerDialog {

    /**
     * The three tiles, refreshed by PackFragment after each pack. They are created together, so
     * only goldStat needs a null check.
     */
    public static MyCardsType goldStat, rareGoldStat, otherStat;

    MyCardsFragment fragment;

    public AlertDialog create(MainActivity activity, MyCardsFragment fragment) {
        this.fragment = fragment;
        View view = inflate(activity, R.layout.dialog_type_picker, R.string.type_picker_title);
        // The statics are replaced on every create, so they point at the tiles of the latest
        // dialog.
        goldStat = tile(view, R.id.type_non_rare);
        rareGoldStat = tile(view, R.id.type_rare);
        otherStat = tile(view, R.id.type_special);
        goldStat.set(PlayerDatabase.rarityGroups.get(0));
        rareGoldStat.set(PlayerDatabase.rarityGroups.get(1));
        otherStat.set(PlayerDatabase.rarityGroups.get(2));
        return dialog;
    }

    /**
     * Maps a tile name to the value the card filters compare with a card's colour: "Non-Rare" is
     * "gold", "Rare" is "rare_gold" and "Special" is "special", which matches every other colour.
     */
    static String typeFilter(String name) {
        // Any name that is neither Non-Rare nor Rare, including one not listed here, maps to
        // special.
        switch (name) {
            case "Non-Rare":
                return "gold";
            case "Rare":
                return "rare_gold";
            default:
                return "special";
        }
    }

    /**
     * The inverse of MyCardsFragment's ClearFilterClickListener for "TYPE".
     */
    @Override
    void pick(View row) {
        String name = ((MyCardsType) row).getName();
        // The filter is stored before filterCards runs, and the adapter is told afterwards, so the
        // list is rebuilt with the new type.
        MyCardsFragment.filters.put("type", typeFilter(name));
        fragment.showTypeFilter(name);
        fragment.filterCards();
        MyCardsFragment.adapter.notifyDataSetChanged();
    }
}

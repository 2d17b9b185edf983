package com.synotor.fut17packopener.customViews;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.fragments.MyCardsFragment;

/**
 * The My Cards type filter: the Non-Rare, Rare and Special tiles with their collected counts. A
 * tap filters the cards by that type and closes the dialog.
 */
public class StatsCounters {

    /**
     * The three tiles, refreshed by PackFragment after each pack. They are created together, so
     * only goldStat needs a null check.
     */
    public static MyCardsType goldStat, rareGoldStat, otherStat;

    MyCardsFragment fragment;
    AlertDialog dialog;

    public AlertDialog create(MainActivity activity, MyCardsFragment fragment) {
        this.fragment = fragment;
        // Inflated with the activity, which MyCardsType casts its context to.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_type_picker, null);
        AutoResizeTextView title = (AutoResizeTextView) view.findViewById(R.id.picker_title);
        title.setTypeface(MainActivity.dinCondensed);
        title.setTextColor(activity.getResources().getColor(R.color.black_ea));
        title.setText(R.string.type_picker_title);
        goldStat = (MyCardsType) view.findViewById(R.id.type_non_rare);
        rareGoldStat = (MyCardsType) view.findViewById(R.id.type_rare);
        otherStat = (MyCardsType) view.findViewById(R.id.type_special);
        goldStat.set(PlayerDatabase.rarityGroups.get(0));
        rareGoldStat.set(PlayerDatabase.rarityGroups.get(1));
        otherStat.set(PlayerDatabase.rarityGroups.get(2));
        TypeClickListener listener = new TypeClickListener();
        goldStat.setOnClickListener(listener);
        rareGoldStat.setOnClickListener(listener);
        otherStat.setOnClickListener(listener);
        dialog = new AlertDialog.Builder(activity).setView(view).create();
        return dialog;
    }

    /**
     * Maps a tile name to the value the card filters compare with a card's colour: "Non-Rare" is
     * "gold", "Rare" is "rare_gold" and "Special" is "special", which matches every other colour.
     */
    static String typeFilter(String name) {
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
    private class TypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String name = ((MyCardsType) v).getName();
            MyCardsFragment.filters.put("type", typeFilter(name));
            fragment.showTypeFilter(name);
            fragment.filterCards();
            MyCardsFragment.adapter.notifyDataSetChanged();
            dialog.dismiss();
        }
    }
}

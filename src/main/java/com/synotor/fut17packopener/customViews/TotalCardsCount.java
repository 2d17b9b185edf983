/*
 * Toolbar view that inflates its own layout and shows the size of PlayerDatabase.myPlayers through
 * a format string. It does not watch the database, so callers run update after the collection
 * changes.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;

/**
 * Toolbar counter of the cards the user owns, one per distinct card (duplicates are not counted).
 */
public class TotalCardsCount extends LinearLayout {

    AutoResizeTextView valueView;

    public TotalCardsCount(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // In the layout editor nothing is inflated and valueView stays null, so update must not be
        // called there.
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.total_cards_count_view, this);
            valueView = (AutoResizeTextView) findViewById(R.id.total_cards_count_value);
            valueView.setTextColor(getResources().getColor(R.color.white_ea));
            valueView.setTypeface(MainActivity.dinCondensed);
        }
    }

    /**
     * Rereads the count from PlayerDatabase.myPlayers, so it needs the database to be loaded.
     */
    public void update() {
        valueView.setText(getResources().getString(R.string.total_cards_count_format, PlayerDatabase.myPlayers.size()));
    }
}

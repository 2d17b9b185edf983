/*
 * Gives the collections rows, boxes and tiles their press colors and release handling; subclasses
 * supply only onRelease. addRow builds a named row with its count and attaches such a listener.
 * onTouch keeps the bounds from the down event and recolors on each move. On up it calls onRelease
 * only if the finger ended inside those bounds.
 */
package com.synotor.fut17packopener.fragments.collections;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

import java.util.HashMap;

/**
 * Press feedback of the collections rows and boxes, as CardsFragment's tabs have it: the pressed
 * row turns dark with gold name_text and count_text, and a release inside it runs onRelease.
 */
abstract class RowTouchListener implements View.OnTouchListener {

    /**
     * Captured on each press in parent coordinates. UP and MOVE rely on a preceding press.
     */
    Rect bounds;

    abstract void onRelease();

    /**
     * Adds a collections_row to the list: name and players owned/total of one collection's stats,
     * e.g. "3/7". The caller sets the row's image (R.id.card).
     */
    static View addRow(LinearLayout list, String name, HashMap<String, Object> stats, RowTouchListener listener) {
        // The list is passed for layout params only; the row is attached by the addView below,
        // after its texts and listener are set.
        View row = LayoutInflater.from(list.getContext()).inflate(R.layout.collections_row, list, false);
        TextView nameText = (TextView) row.findViewById(R.id.name_text);
        TextView countText = (TextView) row.findViewById(R.id.count_text);
        nameText.setTypeface(MainActivity.dinCondensed);
        countText.setTypeface(MainActivity.dinCondensed);
        nameText.setText(name);
        countText.setText(stats.get("players_count") + "/" + stats.get("players_total"));
        row.setOnTouchListener(listener);
        list.addView(row);
        return row;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // These are the view's bounds in its parent, while the event's x and y are
                // relative to the view, so later checks add getLeft and getTop to compare in one
                // frame.
                bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                showPressed(v, true);
                // Returning true on down lets this view receive the move and up events of the same
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag off the row unpresses it and a drag back presses it again, e.g. y of -5
                // on a row at top 100 gives 95, outside bounds that start at 100.
                showPressed(v, bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
                showPressed(v, false);
                // The same test as for a move, so a release outside the row only restores its
                // colors.
                if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                    onRelease();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A scroll of the list takes the touch away from the row.
                showPressed(v, false);
                return true;
        }
        return false;
    }

    private void showPressed(View row, boolean pressed) {
        Resources resources = row.getResources();
        // Looks up name_text and count_text in the touched view, so any view given this listener
        // needs both ids.
        row.setBackgroundColor(resources.getColor(pressed ? R.color.black_ea : R.color.white));
        ((TextView) row.findViewById(R.id.name_text)).setTextColor(resources.getColor(pressed ? R.color.gold : R.color.black_ea));
        ((TextView) row.findViewById(R.id.count_text)).setTextColor(resources.getColor(pressed ? R.color.gold : R.color.cards_score_gray));
    }
}

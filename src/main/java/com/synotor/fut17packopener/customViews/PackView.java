/*
 * A row view for one saved pack. The caller fills it through setPackName, setPackPoints and
 * setPlayers, and the view keeps the points text and player list so SavedPackFragment can read
 * them back through AppConfig.model. Its own touch listener follows the press by hand: the text
 * turns gold while the finger is inside the row's bounds, and open runs only on a release inside
 * them. The constructor casts the context to MainActivity, so the view needs to be inflated with
 * that activity.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.synotor.fut17packopener.AppConfig;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

import java.util.List;

/**
 * One saved pack in My Packs: its name and points under the bar's two column headers. The view
 * id is the pack's "id". Tapping the row makes it AppConfig.model, the pack SavedPackFragment
 * shows, and opens that screen.
 */
public class PackView extends LinearLayout {

    MainActivity activity;
    AutoResizeTextView nameView, pointsView;
    /**
     * Kept exactly as passed to setPackPoints, so getPackPoints returns that text, not a number.
     */
    String packPoints;
    /**
     * Stored as passed in, not copied, so getPlayers returns the same list.
     */
    List players;

    public PackView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // In the layout editor the context is not a MainActivity, so the cast, the inflation and
        // the listener are all skipped there.
        if (!isInEditMode()) {
            activity = (MainActivity) context;
            LayoutInflater.from(context).inflate(R.layout.pack_view, this);
            nameView = (AutoResizeTextView) findViewById(R.id.pack_view_name);
            pointsView = (AutoResizeTextView) findViewById(R.id.pack_view_points);
            nameView.setTypeface(MainActivity.dinCondensed);
            pointsView.setTypeface(MainActivity.dinCondensedBold);
            setTextColor(activity.getResources().getColor(R.color.white_ea));
            setOnTouchListener(new RowTouchListener());
        }
    }

    public void setPackName(String name) {
        nameView.setText(name);
    }

    public void setPackPoints(String points) {
        packPoints = points;
        pointsView.setText(points);
    }

    public void setPlayers(List players) {
        this.players = players;
    }

    public String getPackPoints() {
        return packPoints;
    }

    public List getPlayers() {
        return players;
    }

    void open() {
        // The pack reaches the next screen through the static AppConfig.model, so it is set before
        // that fragment is shown.
        AppConfig.model = this;
        activity.showFragment("SAVED_PACK_FRAGMENT");
    }

    private void setTextColor(int color) {
        nameView.setTextColor(color);
        pointsView.setTextColor(color);
    }

    /**
     * Gold while the finger is on the row, white_ea otherwise; the pack opens only on a release
     * inside the row. A scroll of the list cancels the press.
     */
    private class RowTouchListener implements OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The bounds are taken in parent coordinates at the moment of the press, so
                    // later moves and the release are compared with where the row was when it was
                    // touched.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    setTextColor(activity.getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_UP:
                    setTextColor(activity.getResources().getColor(R.color.white_ea));
                    // Event coordinates are relative to the view, so adding left and top puts them
                    // in the same parent coordinates as bounds. For example, a row at top 300 with
                    // a release at y 20 tests the point (left + x, 320).
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        open();
                    }
                    return true;
                // Leaving the row only changes the colour. The press goes on, so sliding back in
                // and releasing still opens the pack.
                case MotionEvent.ACTION_MOVE:
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        setTextColor(activity.getResources().getColor(R.color.gold));
                    } else {
                        setTextColor(activity.getResources().getColor(R.color.white_ea));
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancel only resets the colour and never opens the pack.
                    setTextColor(activity.getResources().getColor(R.color.white_ea));
                    return true;
            }
            // Other actions are not consumed.
            return false;
        }
    }
}

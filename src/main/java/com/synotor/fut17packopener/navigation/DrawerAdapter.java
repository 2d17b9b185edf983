/*
 * Fills the navigation drawer list with one row per DrawerItem and gives press feedback: a pressed
 * row turns dark with gold icon and text, then reverts to white with dark icon and text. Each
 * row's DrawerItemTouchListener follows one gesture, relighting or dimming the row as the finger
 * moves into or out of its bounds. A release inside the row closes the drawer and records the row
 * index in MainActivity.pendingAction. The list-wide DrawerTouchListener clears the highlight on
 * selectedView, the last pressed row, when a gesture drifts. The constructor casts its context to
 * MainActivity and reads the static navList, so it needs that activity with navList already set.
 */
package com.synotor.fut17packopener.navigation;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.GravityCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.AutoResizeTextView;

import java.util.ArrayList;

public class DrawerAdapter extends ArrayAdapter<DrawerItem> {
    MainActivity activity;
    /**
     * Last row to receive ACTION_DOWN; it is not cleared by this class after release.
     */
    public View selectedView;
    /**
     * Overwritten on every getView call, so it refers only to the most recently bound row; each
     * row's listener keeps its own references.
     */
    AutoResizeTextView titleView;
    ImageView iconView;

    public DrawerAdapter(Context context, ArrayList<DrawerItem> items) {
        super(context, 0, items);
        activity = ((MainActivity)context);
        // Registers on the list view itself rather than on any row.
        MainActivity.navList.setOnTouchListener(new DrawerTouchListener());
    }

    public class DrawerTouchListener implements View.OnTouchListener {
        /**
         * Point of the last ACTION_DOWN this listener received, in the list's coordinates.
         */
        float startY, startX;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getY();
                    startX = event.getX();
                    consumed = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Drift means more than 50 px on either axis. selectedView is null until a row
                    // is first pressed, and then there is no highlight to clear.
                    if (selectedView != null && (Math.abs(startY - event.getY()) > 50 || Math.abs(startX - event.getX()) > 50)) {
                        selectedView.setBackgroundColor(getContext().getResources().getColor(R.color.white_cards));
                        ((AutoResizeTextView) selectedView.findViewById(R.id.text)).setTextColor(getContext().getResources().getColor(R.color.black_ea));
                        ((ImageView) selectedView.findViewById(R.id.icon)).setColorFilter(getContext().getResources().getColor(R.color.black_ea));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Only ACTION_DOWN is reported as handled; moves and releases return false, so the
            // list view's own touch handling still runs for them.
            return consumed;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItem item = getItem(position);
        if (convertView == null) {
            // A recycled row is reused as it is; only a null convertView is inflated.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.navigation_drawer_item, parent, false);
        }
        // Reset to the unpressed look on every bind, since a recycled row may still carry the
        // highlight from an earlier press.
        convertView.setBackgroundColor(getContext().getResources().getColor(R.color.white_cards));
        titleView = ((AutoResizeTextView) convertView.findViewById(R.id.text));
        iconView = ((ImageView) convertView.findViewById(R.id.icon));
        titleView.setTextColor(getContext().getResources().getColor(R.color.black_ea));
        iconView.setColorFilter(getContext().getResources().getColor(R.color.black_ea));
        titleView.setTypeface(MainActivity.dinCondensed);
        titleView.setText(item.title);
        iconView.setImageResource(item.iconRes);
        // A new listener on each bind captures this row's views and position, so a recycled row
        // reports its current position.
        convertView.setOnTouchListener(new DrawerItemTouchListener(iconView, titleView, position));
        return convertView;
    }

    private class DrawerItemTouchListener implements View.OnTouchListener {
        /**
         * The row's frame in its parent, captured at ACTION_DOWN; null until then.
         */
        Rect bounds;
        ImageView icon;
        AutoResizeTextView title;
        int position;
        public DrawerItemTouchListener(ImageView icon, AutoResizeTextView title, int position) {
            this.icon = icon;
            this.title = title;
            this.position = position;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumed = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    selectedView = v;
                    // Stored in parent coordinates; the move and release checks add the row's left
                    // and top to the event's row-relative point so both are in the same space.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    v.setBackgroundColor(getContext().getResources().getColor(R.color.black_ea));
                    icon.setColorFilter(getContext().getResources().getColor(R.color.gold));
                    title.setTextColor(getContext().getResources().getColor(R.color.gold));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Leaving the row dims it and coming back relights it, so sliding away
                    // abandons the press.
                    if (!bounds.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY())) {
                        v.setBackgroundColor(getContext().getResources().getColor(R.color.white_cards));
                        icon.setColorFilter(getContext().getResources().getColor(R.color.black_ea));
                        title.setTextColor(getContext().getResources().getColor(R.color.black_ea));
                    } else {
                        v.setBackgroundColor(getContext().getResources().getColor(R.color.black_ea));
                        icon.setColorFilter(getContext().getResources().getColor(R.color.gold));
                        title.setTextColor(getContext().getResources().getColor(R.color.gold));
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    v.setBackgroundColor(getContext().getResources().getColor(R.color.white_cards));
                    icon.setColorFilter(getContext().getResources().getColor(R.color.black_ea));
                    title.setTextColor(getContext().getResources().getColor(R.color.black_ea));
                    // Only a release inside the row acts, never a cancel. It records the position in
                    // pendingAction, which the toggle's onDrawerClosed callback reads to choose a screen.
                    if (event.getAction() == MotionEvent.ACTION_UP && bounds.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY())) {
                        MainActivity.drawerLayout.closeDrawer(GravityCompat.START);
                        MainActivity.pendingAction = position;
                    }
                    break;
                default:
                    // Other actions are left unconsumed.
                    consumed = false;
                    break;
            }
            return consumed;
        }
    }
}

package com.synotor.fut17packopener.fragments.sbc;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotor.fut17packopener.R;

/**
 * Gold while the finger is on the view, white_ea once it slides off or lifts. Releasing on the
 * view runs the action. An ImageView is tinted, any other view is a TextView and gets the colour
 * as its text colour.
 */
public class PressListener implements View.OnTouchListener {

    View view;
    Runnable action;
    Rect bounds;

    public PressListener(View view, Runnable action) {
        this.view = view;
        this.action = action;
    }

    private void tint(int color) {
        int value = view.getResources().getColor(color);
        if (view instanceof ImageView) ((ImageView) view).setColorFilter(value);
        else ((TextView) view).setTextColor(value);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                tint(R.color.gold);
                return true;
            case MotionEvent.ACTION_MOVE:
                tint(bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()) ? R.color.gold : R.color.white_ea);
                return true;
            case MotionEvent.ACTION_UP:
                tint(R.color.white_ea);
                if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                    action.run();
                }
                return true;
        }
        return false;
    }
}

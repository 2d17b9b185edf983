/*
 * Wraps one auto-resizing text view that shows a position label, and lets callers change its text,
 * typeface and colour.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

public class PositionDisplay extends LinearLayout {

    AutoResizeTextView positionText;

    public PositionDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.position_display, this);
        positionText = (AutoResizeTextView) findViewById(R.id.text);
        positionText.setTypeface(MainActivity.dinCondensed);
    }

    public void setText(String text){
        positionText.setText(text);
    }

    /**
     * Replaces the dinCondensed typeface set in the constructor.
     */
    public void setTypeface(Typeface typeface){
        positionText.setTypeface(typeface);
    }

    /**
     * Takes an already resolved colour value, not a resource id.
     */
    public void setColor(int color){
        positionText.setTextColor(color);
    }


}

/*
 * Scroll view that measures itself as a square whose side is the smaller of its measured width and
 * height.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollview extends ScrollView {
    public CustomScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Example: a measured size of 1080×600 becomes 600×600, and 600×1080 also becomes 600×600.
        if (measuredWidth > measuredHeight) {
            this.setMeasuredDimension(measuredHeight, measuredHeight);
        } else {
            this.setMeasuredDimension(measuredWidth, measuredWidth);
        }
    }
}

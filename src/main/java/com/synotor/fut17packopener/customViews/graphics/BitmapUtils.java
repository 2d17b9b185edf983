/*
 * Static helper for the confetti that hands square bitmap creation to the confetti library's
 * Utils.createSquareBitmap, keeping that library call in one place.
 */
package com.synotor.fut17packopener.customViews.graphics;

import android.graphics.Bitmap;

import com.github.jinatonic.confetti.Utils;

/**
 * Bitmaps for the pack confetti.
 */
public class BitmapUtils {

    /**
     * A filled square of size by size pixels. color is a resolved ARGB value, not a resource id.
     */
    public static Bitmap createBitmap(int color, int size) {
        return Utils.createSquareBitmap(color, size);
    }
}

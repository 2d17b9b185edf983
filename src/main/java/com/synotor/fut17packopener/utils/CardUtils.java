package com.synotor.fut17packopener.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.synotor.fut17packopener.MainActivity;

import java.util.Random;

/**
 * Small static helpers shared by the card screens.
 */
public class CardUtils {

    /**
     * Numbers arrive as Double from Gson, as Long from the realtime database and as Integer from
     * values put in code. Doubles truncate toward zero, so 87.9 gives 87. Any other type throws
     * ClassCastException, and null throws NullPointerException.
     */
    public static int toInt(Object number) {
        if (number instanceof Double) {
            return ((Double) number).intValue();
        } else if (number instanceof Long) {
            return ((Long) number).intValue();
        }
        return (Integer) number;
    }

    /**
     * Both ends are inclusive, so (0, 2) gives 0, 1 or 2. max must be at least min.
     */
    public static int randomInRange(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * Looks a drawable up by its resource name, e.g. "synotor_sbc_face_bale". A name with no
     * drawable throws Resources.NotFoundException.
     */
    public static Drawable getImageDrawable(String name) {
        Resources resources = MainActivity.instance.getResources();
        return resources.getDrawable(resources.getIdentifier(name, "drawable", MainActivity.instance.getPackageName()));
    }
}

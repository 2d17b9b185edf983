/*
 * Displays a coin balance with grouping separators and stores it in the default shared preferences
 * under "coins". loadCoins reads the stored value, and set changes only the field and the display
 * without saving. addCoins saves the new total and animates the shown number toward it. Each of
 * these paths clamps a negative total to zero.
 */
package com.synotor.fut17packopener.customViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

public class Coins extends LinearLayout {

    MainActivity activity;
    AutoResizeTextView valueView;
    SharedPreferences prefs;
    int coins = 0;

    public Coins(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (!isInEditMode()) {
            activity = (MainActivity) context;
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            layoutInflater.inflate(R.layout.coins, this);
            valueView = (AutoResizeTextView) findViewById(R.id.value);
            prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        }
    }

    public void set(int coins) {
        this.coins = coins;
        // Nothing is written to preferences here, so the next loadCoins replaces this value with
        // the stored one.
        if (this.coins < 0) {
            this.coins = 0;
        }
        // The %,d format groups digits, so 1234567 shows as "1,234,567" in locales that use
        // commas.
        valueView.setText(String.format("%,d", this.coins));
    }

    public void loadCoins() {
        coins = prefs.getInt("coins", 0);
        if (coins < 0) {
            coins = 0;
        }
        valueView.setText(String.format("%,d", coins));
    }

    public void addCoins(final int value) {
        // Clamped before saving: a balance of 500 plus -800 gives -300, which is stored and shown
        // as 0.
        int nextCoins = coins + value;
        if (nextCoins < 0) {
            nextCoins = 0;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("coins", nextCoins);
        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        editor.apply();
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        // The text counts from the old total to the new one over one second, slowing down near the
        // end.
        valueAnimator.setObjectValues(coins, nextCoins);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                valueView.setText(String.format("%,d", (int) animation.getAnimatedValue()));
            }
        });
        valueAnimator.start();
        // The field takes the target at once rather than when the animation ends, so a second call
        // starts from the new total.
        coins = nextCoins;
    }

    public void setTextColor(int color) {
        valueView.setTextColor(color);
    }

}

/*
 * Row that shows one Counter's rating and count as text, and reads the rating back from the text
 * on screen.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.models.Counter;

public class DuplicatesRating extends LinearLayout {

    MainActivity activity;

    AutoResizeTextView ratingText;
    AutoResizeTextView countText;

    public DuplicatesRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity)context;
        LayoutInflater.from(context).inflate(R.layout.duplicates_rating, this);
        ratingText = (AutoResizeTextView) findViewById(R.id.rating);
        countText = (AutoResizeTextView) findViewById(R.id.count);
    }

    public void set(Counter counter){
        // Both numbers are written as plain decimal text, and getRating depends on this format.
        ratingText.setText(String.valueOf(counter.getRating()));
        countText.setText(String.valueOf(counter.getCount()));
    }

    public int getRating(){
        // Parses the displayed text, so it throws NumberFormatException if set has not yet placed
        // an integer there.
        return Integer.valueOf(ratingText.getText().toString());
    }

}

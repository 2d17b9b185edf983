/*
 * Card for one card category, showing a category image, its name and a count. set shows the count
 * as "count/total", while setNoTotal shows the count alone. Both methods choose the image from the
 * name, and getName reads the displayed name back.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.models.NamedCounter;

public class MyCardsType extends LinearLayout {

    ImageView cardImage;
    AutoResizeTextView nameText;
    AutoResizeTextView countText;
    MainActivity activity;

    public MyCardsType(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity)context;
        LayoutInflater.from(context).inflate(R.layout.my_cards_type, this);
        cardImage = (ImageView)findViewById(R.id.card);
        nameText = (AutoResizeTextView) findViewById(R.id.name_text);
        countText = (AutoResizeTextView) findViewById(R.id.count_text);
        nameText.setTypeface(MainActivity.dinCondensed);
        countText.setTypeface(MainActivity.dinCondensed);
    }

    /**
     * Only "Non-Rare", "Rare" and "Special" map to an image, matched case-sensitively. Any other
     * name keeps whatever image was shown before.
     */
    public void set(NamedCounter namedCounter){
        switch (namedCounter.getName()){
            case "Non-Rare":
                cardImage.setImageResource(R.drawable.my_cards_type_non_rare);
                break;
            case "Rare":
                cardImage.setImageResource(R.drawable.my_cards_type_rare);
                break;
            case "Special":
                cardImage.setImageResource(R.drawable.my_cards_type_special);
                break;
        }
        nameText.setText(namedCounter.getName());
        // Example: 12 owned out of 30 shows as "12/30".
        countText.setText(namedCounter.getCount()+"/"+ namedCounter.getTotal());
    }

    /**
     * Same image and name handling as set, but the total is left out.
     */
    public void setNoTotal(NamedCounter namedCounter){
        switch (namedCounter.getName()){
            case "Non-Rare":
                cardImage.setImageResource(R.drawable.my_cards_type_non_rare);
                break;
            case "Rare":
                cardImage.setImageResource(R.drawable.my_cards_type_rare);
                break;
            case "Special":
                cardImage.setImageResource(R.drawable.my_cards_type_special);
                break;
        }
        nameText.setText(namedCounter.getName());
        // Example: a count of 12 shows as "12".
        countText.setText(String.valueOf(namedCounter.getCount()));
    }

    public String getName(){
        return nameText.getText().toString();
    }
}

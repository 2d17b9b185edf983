/*
 * Card for one nation: set loads the nation image through ImageLoader, shows the name and an
 * owned/total count, and keeps the nation id. getId then returns that stored id in place of the
 * view's own id.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.models.Nation;
import com.synotor.fut17packopener.utils.ImageLoader;

public class MyCardsNation extends LinearLayout {

    int nationId;
    ImageLoader imageLoader;

    MainActivity activity;
    ImageView cardImage;
    AutoResizeTextView nameText;
    AutoResizeTextView countText;

    public MyCardsNation(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity)context;
        LayoutInflater.from(context).inflate(R.layout.my_cards_nation, this);
        imageLoader = new ImageLoader(activity);
        cardImage = (ImageView)findViewById(R.id.card);
        nameText = (AutoResizeTextView) findViewById(R.id.name_text);
        countText = (AutoResizeTextView) findViewById(R.id.count_text);
        nameText.setTypeface(MainActivity.dinCondensed);
        countText.setTypeface(MainActivity.dinCondensed);
    }

    public void set(Nation nation){
        nationId = nation.getId();
        // The image key is "nation_" followed by the id, so id 21 gives "nation_21", looked up
        // with "Nations" as the third argument.
        cardImage.setImageBitmap(imageLoader.load("","nation_"+String.valueOf(nation.getId()),"Nations"));
        nameText.setText(nation.getName());
        // Example: a count of 3 and a total of 15 show as "3/15".
        countText.setText(nation.getCount()+"/"+ nation.getTotal());
    }

    /**
     * Overrides View.getId, so anything asking this view for its id gets the nation id instead,
     * which is 0 before set is called.
     */
    @Override
    public int getId() {
        return nationId;
    }
}

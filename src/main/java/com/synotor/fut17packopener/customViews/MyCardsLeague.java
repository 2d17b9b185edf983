/*
 * Card for one league: set loads the league image through ImageLoader, shows the name and an
 * owned/total count, and keeps the league id. getId then returns that stored id in place of the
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
import com.synotor.fut17packopener.models.League;
import com.synotor.fut17packopener.utils.ImageLoader;

public class MyCardsLeague extends LinearLayout {

    int leagueId;
    ImageLoader imageLoader;

    MainActivity activity;
    ImageView cardImage;
    AutoResizeTextView nameText;
    AutoResizeTextView countText;

    public MyCardsLeague(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity)context;
        LayoutInflater.from(context).inflate(R.layout.my_cards_league, this);
        imageLoader = new ImageLoader(activity);
        cardImage = (ImageView)findViewById(R.id.card);
        nameText = (AutoResizeTextView) findViewById(R.id.name_text);
        countText = (AutoResizeTextView) findViewById(R.id.count_text);
        nameText.setTypeface(MainActivity.dinCondensed);
        countText.setTypeface(MainActivity.dinCondensed);
    }

    public void set(League league){
        leagueId = league.getId();
        // The image key is "league_" followed by the id, so id 13 gives "league_13", looked up
        // with "Leagues" as the third argument.
        cardImage.setImageBitmap(imageLoader.load("","league_"+String.valueOf(league.getId()),"Leagues"));
        nameText.setText(league.getName());
        // Example: a count of 4 and a total of 20 show as "4/20".
        countText.setText(league.getCount()+"/"+ league.getTotal());
    }

    /**
     * Overrides View.getId, so anything asking this view for its id gets the league id instead,
     * which is 0 before set is called.
     */
    @Override
    public int getId() {
        return leagueId;
    }
}

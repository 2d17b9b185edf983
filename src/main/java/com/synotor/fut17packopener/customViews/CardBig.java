/*
 * Fills the big card from a player map. Texts and the club and nation images are set at once. The
 * face comes from a drawable, from a tinted placeholder, or from a FaceLoadTask running in the
 * background. The art and the text colours follow the map's color through CardTypeResources. The
 * player field is shared with that task, which reads it when it runs and hands its bitmap to
 * setFaceBitmap on the UI thread. The getters expose the parts so the pack screen can animate each
 * one.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.fut17packopener.AppConfig;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.CardTypeResources;
import com.synotor.fut17packopener.utils.CardUtils;
import com.synotor.fut17packopener.utils.ImageLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Big card view filled from a player map: the pack screen's top card and the enlarged card of the
 * shared dialog. Rating, position, name, club, nation, face and the attributes block are separate
 * child views, so the pack screen can fade each one in on its own; the card art behind them is
 * not one of them and shows as soon as the card does.
 */
public class CardBig extends LinearLayout {

    /**
     * The six attribute keys of the player map, in the order of statViews. They are also the labels
     * shown next to the values.
     */
    static final String[] STAT_KEYS = {"PAC", "SHO", "PAS", "DRI", "DEF", "PHY"};

    MainActivity activity;
    ImageLoader imageLoader;
    CardTypeResources cardColors;
    /**
     * The map currently shown, or null after clear. FaceLoadTask and setFaceBitmap read this field
     * later rather than a copy.
     */
    HashMap<String, Object> player;
    AutoResizeTextView ratingView, positionView, nameView;
    ImageView clubView, nationView, faceView, cardColorView;
    LinearLayout attributesView;
    /**
     * Value views in STAT_KEYS order, so index i shows STAT_KEYS[i].
     */
    List<AutoResizeTextView> statViews;

    public CardBig(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // In the layout editor the context cannot be cast to MainActivity, so inflation is skipped.
        if (!isInEditMode()) {
            activity = (MainActivity) context;
            LayoutInflater.from(context).inflate(R.layout.card_big, this);
            ratingView = (AutoResizeTextView) findViewById(R.id.card_big_rating);
            positionView = (AutoResizeTextView) findViewById(R.id.card_big_position);
            nameView = (AutoResizeTextView) findViewById(R.id.card_big_name);
            clubView = (ImageView) findViewById(R.id.card_big_club);
            nationView = (ImageView) findViewById(R.id.card_big_nation);
            faceView = (ImageView) findViewById(R.id.card_big_face);
            cardColorView = (ImageView) findViewById(R.id.card_big_color);
            attributesView = (LinearLayout) findViewById(R.id.card_big_attributes);
            statViews = Arrays.asList(
                    (AutoResizeTextView) findViewById(R.id.card_big_pac),
                    (AutoResizeTextView) findViewById(R.id.card_big_sho),
                    (AutoResizeTextView) findViewById(R.id.card_big_pas),
                    (AutoResizeTextView) findViewById(R.id.card_big_dri),
                    (AutoResizeTextView) findViewById(R.id.card_big_def),
                    (AutoResizeTextView) findViewById(R.id.card_big_phy));
            ratingView.setTypeface(MainActivity.dinCondensedBold);
            positionView.setTypeface(MainActivity.dinCondensed);
            nameView.setTypeface(MainActivity.dinCondensedBold);
            for (AutoResizeTextView statView : statViews)
                statView.setTypeface(MainActivity.dinCondensed);
            // One loader serves the club and nation images. Each face task creates its own.
            imageLoader = new ImageLoader(activity);
            cardColors = new CardTypeResources();
        }
    }

    /**
     * Numeric fields may arrive as Double, Long or Integer. Ids starting with '-' take their face
     * from a named drawable; the others load it in the background (playerSpecialImgUrl first),
     * or show the tinted placeholder face when offline.
     */
    public void setCardFromPlayer(HashMap<String, Object> player) {
        this.player = player;
        // color, name and id must be present, because toString on a missing value throws.
        String color = player.get("color").toString();
        ratingView.setText(String.valueOf(CardUtils.toInt(player.get("rating"))));
        // Position is shown as stored. A missing position shows as the text null, through
        // String.valueOf.
        positionView.setText(String.valueOf(player.get("position")));
        nameView.setText(player.get("name").toString());
        for (int i = 0; i < STAT_KEYS.length; i++)
            statViews.get(i).setText(CardUtils.toInt(player.get(STAT_KEYS[i])) + " " + STAT_KEYS[i]);
        // Club and nation images are requested by name only, with an empty first argument, whereas
        // the face task passes a URL.
        clubView.setImageBitmap(imageLoader.load("", "club_" + CardUtils.toInt(player.get("clubId")), "Clubs"));
        nationView.setImageBitmap(imageLoader.load("", "nation_" + CardUtils.toInt(player.get("nationId")), "Nations"));

        if (player.get("id").toString().charAt(0) == '-') {
            faceView.setImageDrawable(CardUtils.getImageDrawable(player.get("playerImgName").toString()));
            // Drops any tint left by an earlier placeholder or gameVersion 0 face.
            faceView.clearColorFilter();
        } else if (!MainActivity.isOnline) {
            faceView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_internet_face));
            // The placeholder takes the rating text colour of this card type.
            faceView.setColorFilter(activity.getResources().getColor(cardColors.getTopTextColor(color)));
        } else {
            // The previous player's face is removed so it does not show while the new one loads.
            faceView.setImageBitmap(null);
            // The key name is passed rather than the URL, so the task reads the URL from player
            // when it runs. The special image is used whenever the map has one.
            if (player.get("playerSpecialImgUrl") != null) {
                new FaceLoadTask().execute("playerSpecialImgUrl");
            } else {
                new FaceLoadTask().execute("playerImgUrl");
            }
        }

        // gameVersion 0 uses the branded art, like CardSmall's small art.
        if (AppConfig.gameVersion == 0) {
            cardColorView.setBackgroundResource(cardColors.getBigBrandedIcon(color));
        } else {
            cardColorView.setBackgroundResource(cardColors.getBigIcon(color));
        }
        // The three colours of a card type: top for rating and position, middle for the name,
        // bottom for the six stats. The images and the attributes container keep their own
        // colours.
        int topTextColor = activity.getResources().getColor(cardColors.getTopTextColor(color));
        int middleTextColor = activity.getResources().getColor(cardColors.getMiddleTextColor(color));
        int bottomTextColor = activity.getResources().getColor(cardColors.getBottomTextColor(color));
        ratingView.setTextColor(topTextColor);
        positionView.setTextColor(topTextColor);
        nameView.setTextColor(middleTextColor);
        for (AutoResizeTextView statView : statViews)
            statView.setTextColor(bottomTextColor);
    }

    /**
     * Empties every part and removes the card art. The alpha of the parts is left as it is.
     */
    public void clear() {
        player = null;
        ratingView.setText("");
        positionView.setText("");
        nameView.setText("");
        for (AutoResizeTextView statView : statViews)
            statView.setText("");
        clubView.setImageBitmap(null);
        nationView.setImageBitmap(null);
        faceView.setImageBitmap(null);
        // Resource id 0 removes the background, so the card art disappears too.
        cardColorView.setBackgroundResource(0);
    }

    /**
     * Loaded faces are tinted with the top text colour in gameVersion 0, as on CardSmall.
     */
    private void setFaceBitmap(Bitmap bitmap) {
        faceView.setImageBitmap(bitmap);
        // The null check lets a result that arrives after clear skip the tint, which needs the
        // map's color.
        if (AppConfig.gameVersion == 0 && player != null) {
            faceView.setColorFilter(activity.getResources().getColor(cardColors.getTopTextColor(player.get("color").toString())));
        } else {
            faceView.clearColorFilter();
        }
    }

    /**
     * Fetches the face off the UI thread. The player field is read when the task runs, so after
     * clear() nothing is loaded and the face stays empty.
     */
    private class FaceLoadTask extends AsyncTask<String, Integer, String> {
        /**
         * Null when nothing was loaded, which setFaceBitmap shows as an empty face.
         */
        Bitmap loadedBitmap;

        @Override
        protected String doInBackground(String... params) {
            // Copied to a local, so a clear on the UI thread cannot null the map between the check
            // and its use.
            HashMap<String, Object> current = player;
            if (current != null && current.get(params[0]) != null) {
                // The face is requested from the URL under the name player_<id> in Players, with
                // the id taken from the same map.
                loadedBitmap = new ImageLoader(activity).load(current.get(params[0]).toString(), "player_" + current.get("id"), "Players");
            }
            // The result string is unused. onPostExecute reads loadedBitmap instead.
            return "Done";
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, so the face view can be changed here.
            setFaceBitmap(loadedBitmap);
        }
    }

    /**
     * Accessors for the separately animated parts. The card art view has none.
     */
    public AutoResizeTextView getRating_view() {
        return ratingView;
    }
    public AutoResizeTextView getPosition_view() {
        return positionView;
    }
    public AutoResizeTextView getName_view() {
        return nameView;
    }
    public ImageView getClub_view() {
        return clubView;
    }
    public ImageView getNation_view() {
        return nationView;
    }
    public ImageView getFace_view() {
        return faceView;
    }
    public LinearLayout getAttributes_view() {
        return attributesView;
    }
}

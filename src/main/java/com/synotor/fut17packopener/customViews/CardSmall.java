/*
 * Draws a small player card and exposes what it shows through getters. setCardFromPlayer,
 * setCardFromPlayerNoFace and setSynotorSBCCard fill the views from map keys.
 * setCardFromAnotherCard copies another card's view state, setCardLocked shows a grayed
 * placeholder, and clear empties the card. Ids and chemistry fields use -1 as the empty marker,
 * and setCardFromAnotherCard checks it on clubId. Faces for ordinary online cards load on a
 * FaceLoadTask, which applies its result only if the player field is still set, so clear() stops a
 * pending face from appearing.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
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

import java.util.HashMap;

public class CardSmall extends LinearLayout {

    MainActivity activity;
    ImageLoader imageLoader;
    CardTypeResources cardColors;
    public HashMap<String, Object> player;
    /**
     * -1 marks an empty card. clear restores it, and setCardFromAnotherCard skips a source whose
     * clubId is -1.
     */
    public Integer clubId = -1,
            leagueId = -1,
            nationId = -1,
            baseId = -1,
            positionChem = -1;
    /**
     * linksChem and positionChem change only through their setters and clear; none of the fill
     * methods here touch them.
     */
    public double linksChem = -1.0;
    /**
     * These hold resource ids, not resolved colors. The getters return the ids, so copying between
     * cards passes ids that the setters resolve again.
     */
    int cardColor, topTextColor, bottomTextColor;
    AutoResizeTextView ratingView, positionView, nameView, chemistryView, lockedView;
    ImageView clubView, nationView, cardColorView, faceView;
    Bitmap faceBitmap = null;

    public CardSmall(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // In layout edit mode nothing is inflated, and the view, loader and activity fields stay
        // null.
        if (!isInEditMode()) {
            activity = (MainActivity) context;
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            layoutInflater.inflate(R.layout.card_small, this);
            ratingView = (AutoResizeTextView) findViewById(R.id.rating);
            positionView = (AutoResizeTextView) findViewById(R.id.position);
            nameView = (AutoResizeTextView) findViewById(R.id.name);
            chemistryView = (AutoResizeTextView) findViewById(R.id.chemistry);
            lockedView = (AutoResizeTextView) findViewById(R.id.locked_card_color);
            clubView = (ImageView) findViewById(R.id.club);
            nationView = (ImageView) findViewById(R.id.nation);
            faceView = (ImageView) findViewById(R.id.face);
            cardColorView = (ImageView) findViewById(R.id.card_color);
            applyTypefaces();
            imageLoader = new ImageLoader(activity);
            cardColors = new CardTypeResources();
        }
    }

    public void setClubId(int id) {
        clubId = id;
    }

    public void setLeagueId(int id) {
        leagueId = id;
    }

    public void setNationId(int id) {
        nationId = id;
    }

    public void setBaseId(int id) {
        baseId = id;
    }

    public void setPositionChem(int chem) {
        positionChem = chem;
    }

    public void setLinksChem(double links) {
        linksChem = links;
    }

    public void setRating(String ratingText) {
        ratingView.setText(ratingText);
    }

    public void setPosition(String positionText) {
        positionView.setText(positionText);
    }

    public void setName(String nameText) {
        nameView.setText(nameText);
    }

    public void setChemistry(String chemistryText) {
        chemistryView.setText(chemistryText);
    }

    public void setClubBitmap(Bitmap bitmap) {
        clubView.setImageBitmap(bitmap);
    }

    public void setNationBitmap(Bitmap bitmap) {
        nationView.setImageBitmap(bitmap);
    }

    public void setFaceBitmap(Bitmap bitmap) {
        // When offline, the argument is ignored and a placeholder face is shown, tinted with the
        // top-text color for the player's color; this needs player to be set. With gameVersion 0
        // the face is tinted the same way, and the bitmap is dropped when player is null. Other
        // versions show the bitmap untinted.
        if (!MainActivity.isOnline) {
            faceView.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_internet_face));
            faceView.setColorFilter(activity.getResources().getColor(cardColors.getTopTextColor(player.get("color").toString())));
        } else if (AppConfig.gameVersion == 0) {
            if (player != null) {
                faceView.setImageBitmap(bitmap);
                faceView.setColorFilter(activity.getResources().getColor(cardColors.getTopTextColor(player.get("color").toString())));
            }
        } else {
            faceView.clearColorFilter();
            faceView.setImageBitmap(bitmap);
        }
    }

    public void setCardColor(int drawableID) {
        cardColor = drawableID;
        cardColorView.setBackgroundResource(drawableID);
    }

    public void setCardTopTextColor(int color) {
        topTextColor = color;
        // The argument is a color resource id that getColor resolves; the id itself is kept for
        // getCardTopTextColor.
        ratingView.setTextColor(activity.getResources().getColor(color));
        positionView.setTextColor(activity.getResources().getColor(color));
    }

    public void setCardBottomTextColor(int color) {
        bottomTextColor = color;
        nameView.setTextColor(activity.getResources().getColor(color));
        chemistryView.setTextColor(activity.getResources().getColor(color));
    }

    public void setFaceColor(int color) {
        faceView.setColorFilter(activity.getResources().getColor(color));
    }

    public void setPlayer(HashMap<String, Object> player) {
        this.player = player;
    }

    public void applyTypefaces() {
        ratingView.setTypeface(MainActivity.dinCondensedBold);
        positionView.setTypeface(MainActivity.dinCondensed);
        nameView.setTypeface(MainActivity.dinCondensed);
        chemistryView.setTypeface(MainActivity.dinCondensed);
    }

    public void setCardFromAnotherCard(CardSmall card) {

        lockedView.setVisibility(INVISIBLE);

        // A null source, or one with clubId -1, returns after only hiding the lock label, so this
        // card keeps its current content.
        if (card == null || card.getClubId() == -1) {
            return;
        }

        // Ids starting with '-' are drawn by setSynotorSBCCard from the source's player map
        // instead of copying its views.
        if (card.player.get("id").toString().charAt(0) == '-') {
            setSynotorSBCCard(card.player);
        }


        else {
            // Copies the source's view state rather than rereading its map. Its club and nation
            // views must hold BitmapDrawables or the getters fail; a face not loaded yet is copied
            // as none. positionChem, linksChem and the chemistry text are not copied.
            setPlayer(card.getPlayer());
            setRating(card.getRating());
            setPosition(card.getPosition());
            setName(card.getName());
            setClubBitmap(card.getClubBitmap());
            setNationBitmap(card.getNationBitmap());
            setFaceBitmap(card.getFaceBitmap());
            setBaseId(card.getBaseId());
            setClubId(card.getClubId());
            setLeagueId(card.getLeagueId());
            setNationId(card.getNationId());
            setCardColor(card.getCardColor());
            setCardTopTextColor(card.getCardTopTextColor());
            setCardBottomTextColor(card.getCardBottomTextColor());
            if (AppConfig.gameVersion == 0) {
                setFaceColor(card.getCardTopTextColor());
            }
        }

    }

    /**
     * The club and nation images are named from their ids: a clubId of 243 loads "club_243" from
     * "Clubs". Numeric values may be Double, Long or Integer, and toInt accepts each of these.
     */
    public void setCardFromPlayer(HashMap<String, Object> player) {
        if (player.get("id").toString().charAt(0) == '-') {
            setSynotorSBCCard(player);
        } else {
            this.player = player;
            lockedView.setVisibility(INVISIBLE);
            setClubId(toInt(player.get("clubId")));
            setLeagueId(toInt(player.get("leagueId")));
            setNationId(toInt(player.get("nationId")));
            setBaseId(toInt(player.get("baseId")));
            setRating(String.valueOf(toInt(player.get("rating"))));
            setPosition(String.valueOf(player.get("position")));
            setName(player.get("name").toString());
            setClubBitmap(imageLoader.load("", "club_" + toInt(player.get("clubId")), "Clubs"));
            setNationBitmap(imageLoader.load("", "nation_" + toInt(player.get("nationId")), "Nations"));
            // Offline, the face is set at once. Online, it is loaded asynchronously, so it appears
            // only after this method has returned.
            if (!MainActivity.isOnline) {
                setFaceBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_internet_face));
                faceView.setColorFilter(activity.getResources().getColor(cardColors.getTopTextColor(player.get("color").toString())));
            } else {
                // The special image key is preferred when present. The task receives the key name
                // and looks up the URL itself when it runs.
                if (player.get("playerSpecialImgUrl") != null) {
                    new FaceLoadTask().execute("playerSpecialImgUrl");
                } else {
                    new FaceLoadTask().execute("playerImgUrl");
                }
            }
            // gameVersion 0 uses getSmallBrandedIcon for the card background; other versions use
            // getSmallIcon.
            if (AppConfig.gameVersion == 0) {
                // The color string picks both the background drawable and the two text colors
                // below.
                setCardColor(cardColors.getSmallBrandedIcon(player.get("color").toString()));
            } else {
                setCardColor(cardColors.getSmallIcon(player.get("color").toString()));
            }
            setCardTopTextColor(cardColors.getTopTextColor(player.get("color").toString()));
            setCardBottomTextColor(cardColors.getBottomTextColor(player.get("color").toString()));
        }
    }

    /**
     * Same as setCardFromPlayer, except the face image is left untouched and '-' ids are not
     * routed to setSynotorSBCCard.
     */
    public void setCardFromPlayerNoFace(HashMap<String, Object> player) {
        this.player = player;
        lockedView.setVisibility(INVISIBLE);
        setClubId(toInt(player.get("clubId")));
        setLeagueId(toInt(player.get("leagueId")));
        setNationId(toInt(player.get("nationId")));
        setBaseId(toInt(player.get("baseId")));
        setRating(String.valueOf(toInt(player.get("rating"))));
        setPosition(String.valueOf(player.get("position")));
        setName(player.get("name").toString());
        setClubBitmap(imageLoader.load("", "club_" + toInt(player.get("clubId")), "Clubs"));
        setNationBitmap(imageLoader.load("", "nation_" + toInt(player.get("nationId")), "Nations"));
        if (AppConfig.gameVersion == 0) {
            setCardColor(cardColors.getSmallBrandedIcon(player.get("color").toString()));
        } else {
            setCardColor(cardColors.getSmallIcon(player.get("color").toString()));
        }
        setCardTopTextColor(cardColors.getTopTextColor(player.get("color").toString()));
        setCardBottomTextColor(cardColors.getBottomTextColor(player.get("color").toString()));
    }

    /**
     * doInBackground runs off the UI thread and onPostExecute runs on it, so views are touched
     * only in onFaceLoaded. The String result only signals completion, and each load creates its
     * own ImageLoader.
     */
    private class FaceLoadTask extends AsyncTask<String, Integer, String> {
        Bitmap loadedBitmap;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            return loadFaceImage(params);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onProgress(values);
        }

        @Override
        protected void onPostExecute(String result) {
            onFaceLoaded(result);
        }

        /**
         * Reads the card's player field once when the task runs, not when it was started. If
         * clear() ran in between, nothing loads and loadedBitmap stays null. The name passed is
         * "player_" plus the id.
         */
        protected String loadFaceImage(String... request) {
            HashMap<String, Object> player = CardSmall.this.player;
            if (player != null && player.get(request[0]) != null) {
                // The URL comes from the requested key and the cache name comes from the id: an id
                // of 12345 gives "player_12345" in "Players".
                loadedBitmap = new ImageLoader(activity).load(player.get(request[0]).toString(), "player_" + player.get("id"), "Players");
            }
            return "Done";
        }

        protected void onProgress(Integer... progress) {

        }

        // A card cleared while the face loaded stays empty.
        protected void onFaceLoaded(String result) {
            if (player != null) setFaceBitmap(loadedBitmap);
        }
    }

    /**
     * The text colors are set directly rather than through the color setters, so topTextColor and
     * bottomTextColor keep their earlier ids. The ids, the chemistry values and the chemistry text
     * color are also left unchanged. The label is the display name for the player's color.
     */
    public void setCardLocked(HashMap<String, Object> player) {
        this.player = player;
        lockedView.setVisibility(VISIBLE);
        lockedView.setText(CardTypeResources.displayNames.get(player.get("color").toString()));
        setRating(String.valueOf(toInt(player.get("rating"))));
        setPosition(String.valueOf(player.get("position")));
        setName(player.get("name").toString());
        setCardColor(R.drawable.card_locked);
        int grayColor = activity.getResources().getColor(R.color.collections_card_locked_gray);
        ratingView.setTextColor(grayColor);
        positionView.setTextColor(grayColor);
        nameView.setTextColor(grayColor);
        setChemistry("");
        setClubBitmap(null);
        setNationBitmap(null);
        faceView.setImageBitmap(null);
    }

    /**
     * The face is set at once from the drawable named by playerImgName, with no online check and
     * no background load. Clearing the color filter keeps an earlier card's tint from carrying
     * over. The id is not checked here, so any map with the needed keys is drawn this way.
     */
    public void setSynotorSBCCard(HashMap<String, Object> player) {
        lockedView.setVisibility(INVISIBLE);
        this.player = player;
        setClubId(toInt(player.get("clubId")));
        setLeagueId(toInt(player.get("leagueId")));
        setNationId(toInt(player.get("nationId")));
        setBaseId(toInt(player.get("baseId")));
        setRating(String.valueOf(toInt(player.get("rating"))));
        setPosition(String.valueOf(player.get("position")));
        setName(player.get("name").toString());
        setClubBitmap(imageLoader.load("", "club_" + toInt(player.get("clubId")), "Clubs"));
        setNationBitmap(imageLoader.load("", "nation_" + toInt(player.get("nationId")), "Nations"));
        faceView.setImageDrawable(CardUtils.getImageDrawable(player.get("playerImgName").toString()));
        faceView.clearColorFilter();
        if (AppConfig.gameVersion == 0) {
            setCardColor(cardColors.getSmallBrandedIcon(player.get("color").toString()));
        } else {
            setCardColor(cardColors.getSmallIcon(player.get("color").toString()));
        }
        setCardTopTextColor(cardColors.getTopTextColor(player.get("color").toString()));
        setCardBottomTextColor(cardColors.getBottomTextColor(player.get("color").toString()));
    }

    public void clear() {
        // Nulling player first makes a FaceLoadTask that is still running skip its result.
        player = null;
        setClubId(-1);
        setLeagueId(-1);
        setNationId(-1);
        setBaseId(-1);
        setLinksChem(-1.0);
        setPositionChem(-1);
        setRating("");
        setPosition("");
        setName("");
        setChemistry("");
        setClubBitmap(null);
        setNationBitmap(null);
        faceView.setImageBitmap(null);
        setCardColor(R.drawable.card_empty);
    }

    public int getClubId() {
        return clubId;
    }
    public int getLeagueId() {
        return leagueId;
    }
    public int getNationId() {
        return nationId;
    }
    public int getBaseId() {
        return baseId;
    }
    public int getPositionChem() {
        return positionChem;
    }
    public double getLinksChem() {
        return linksChem;
    }
    /**
     * These three read the text views, so they return what is displayed, which is an empty string
     * after clear.
     */
    public String getRating() {
        return ratingView.getText().toString();
    }
    public String getPosition() {
        return positionView.getText().toString();
    }
    public String getName() {
        return nameView.getText().toString();
    }
    /**
     * The club and nation getters cast the ImageView drawable to BitmapDrawable and return its
     * bitmap.
     */
    public Bitmap getClubBitmap() {
        return ((BitmapDrawable) clubView.getDrawable()).getBitmap();
    }
    public Bitmap getNationBitmap() {
        return ((BitmapDrawable) nationView.getDrawable()).getBitmap();
    }
    // Null while the face has no drawable, as before its first load ends.
    public Bitmap getFaceBitmap() {
        return faceView.getDrawable() == null ? null : ((BitmapDrawable) faceView.getDrawable()).getBitmap();
    }
    public int getCardColor() {
        return cardColor;
    }
    public int getCardTopTextColor() {
        return topTextColor;
    }
    public int getCardBottomTextColor() {
        return bottomTextColor;
    }
    public HashMap<String, Object> getPlayer() {
        return player;
    }
    public AutoResizeTextView getRating_view() {
        return ratingView;
    }
    public AutoResizeTextView getPosition_view() {
        return positionView;
    }
    public AutoResizeTextView getName_view() {
        return nameView;
    }
    public AutoResizeTextView getChemistry_view() {
        return chemistryView;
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
    public ImageView getCard_color() {
        return cardColorView;
    }

    /**
     * A Double of 87.0 and a Long of 87 both give 87. Any other value is cast to Integer, so it
     * must be an Integer.
     */
    private int toInt(Object source) {
        return (source instanceof Double) ?
                ((Double) source).intValue() :
                (source instanceof Long) ?
                        ((Long) source).intValue() :
                        ((Integer) source).intValue();
    }

}

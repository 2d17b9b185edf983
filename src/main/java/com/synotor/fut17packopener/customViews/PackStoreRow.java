/*
 * Store row for one pack, with a cover, name, description and a price button built around a Coins
 * view. Pressing the price button highlights it while the finger stays inside. Releasing inside
 * compares the price with MainActivity.coins; if the pack is affordable, the row is saved in
 * StoreFragment.storeRow and an "OPEN PACK" dialog appears. openPack checks the balance again,
 * picks a PackGenerator flag and a cover from the first word of the pack name, shows the pack
 * fragment, then subtracts the price.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.fragments.StoreFragment;

public class PackStoreRow extends LinearLayout {

    MainActivity activity;
    ImageView packCover;
    AutoResizeTextView packName;
    AutoResizeTextView packDescription;
    RelativeLayout priceButton;
    Coins packPrice;

    public PackStoreRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor nothing is inflated, and every view field stays null.
        if (!isInEditMode()) {
            activity = (MainActivity)context;
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Devices below Android 6.0 (API 23) get a separate layout. The lookups below read
            // both layouts through the same ids.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                layoutInflater.inflate(R.layout.pack_store_row_older_android, this);
            }
            else {
                layoutInflater.inflate(R.layout.pack_store_row, this);
            }
            packCover = (ImageView)findViewById(R.id.pack_cover);
            packName = (AutoResizeTextView)findViewById(R.id.pack_name);
            packDescription = (AutoResizeTextView)findViewById(R.id.pack_description);
            priceButton = (RelativeLayout)findViewById(R.id.pack_price_button);
            packPrice = (Coins)findViewById(R.id.pack_price);
            // The price text starts in the unpressed colour, matching the button's resting
            // background.
            packPrice.valueView.setTextColor(activity.getResources().getColor(R.color.store_white));
            priceButton.setOnTouchListener(new PackStoreRow.PriceTouchListener());
        }
    }

    /**
     * coverId is a drawable resource id, not a bitmap or a path.
     */
    public void setPack(int coverId, String name, String description, int price){
        packCover.setImageResource(coverId);
        packName.setText(name);
        packDescription.setText(description);
        packPrice.set(price);
    }

    public void setName(String name){
        packName.setText(name);
    }

    private class PriceTouchListener implements OnTouchListener{

        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // The bounds are in the parent's coordinates. Later events add the view's left
                    // and top to the view-relative touch point before comparing.
                    bounds = new Rect(v.getLeft(),v.getTop(),v.getRight(),v.getBottom());
                    priceButton.setBackgroundColor(activity.getResources().getColor(R.color.coins_area));
                    packPrice.valueView.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_UP:
                    priceButton.setBackgroundResource(R.drawable.pack_price_button);
                    packPrice.valueView.setTextColor(activity.getResources().getColor(R.color.store_white));
                    if (bounds.contains(v.getLeft() + (int) ev.getX(), v.getTop() + (int) ev.getY())) {
                        // Only a price above the balance is refused with a toast. A price equal to
                        // the balance goes ahead, e.g. a price of 7500 with a balance of 7500.
                        if (packPrice.coins>MainActivity.coins.coins){
                            activity.showToast("Not enough coins",Toast.LENGTH_SHORT);
                            return true;
                        }
                        // The row is kept in the static StoreFragment.storeRow while the dialog is
                        // shown.
                        StoreFragment.storeRow = PackStoreRow.this;
                        DeletePackDialog openPackDialog = new DeletePackDialog();
                        // Example message for a price of 7500: "Spend 7,500 coins to open this
                        // pack".
                        openPackDialog.show(activity,"OPEN PACK",packName.getText().toString(),"Spend "+String.format("%,d",packPrice.coins)+" coins to open this pack");

                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(v.getLeft() + (int) ev.getX(), v.getTop() + (int) ev.getY())){
                        priceButton.setBackgroundResource(R.drawable.pack_price_button);
                        packPrice.valueView.setTextColor(activity.getResources().getColor(R.color.store_white));
                    }
                    else {
                        priceButton.setBackgroundColor(activity.getResources().getColor(R.color.coins_area));
                        packPrice.valueView.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Repeats the balance check from the touch listener, so a direct call also refuses a price
     * above the balance.
     */
    public void openPack(){
        // Stays -1 when the first word of the name matches none of the cases below.
        int packType = -1;
        if (packPrice.coins>MainActivity.coins.coins){
            activity.showToast("Not enough coins",Toast.LENGTH_SHORT);
            return;
        }
        // Set before the pack type is read, so it is set even when the name matches no pack type.
        MainActivity.specialPackUnlocked = true;
        String totwPackName = "TOTW "+PlayerDatabase.latestTotwNum+" PACK";
        // The pack type is taken from the first word of the displayed pack name
        switch (this.packName.getText().toString().split(" ",2)[0]){
            case "SPECIAL":
                packType = 0;
                break;
            case "TOTW":
                packType = 1;
                break;
            case "PREMIUM":
                packType = 2;
                break;
            case "RATINGS":
                packType = 3;
                break;
            case "TOTS":
                packType = 4;
                break;
        }
        // Example: "TOTW 12 PACK" gives the word "TOTW", which is type 1, so isTotwPack is set
        // along with the TOTW cover. With type -1 no flag or cover changes, but the three steps
        // after this switch still run.
        switch (packType){
            case 0:
                com.synotor.fut17packopener.cardtypes.PackGenerator.isUpgradePack = true;
                MainActivity.packFragment.topCardCover.setImageResource(R.drawable.pack_cover_special);
                break;
            case 1:
                com.synotor.fut17packopener.cardtypes.PackGenerator.isTotwPack = true;
                MainActivity.packFragment.topCardCover.setImageResource(R.drawable.pack_cover_totw);
                break;
            case 2:
                com.synotor.fut17packopener.cardtypes.PackGenerator.isPremiumPack = true;
                MainActivity.packFragment.topCardCover.setImageResource(R.drawable.pack_cover_premium);
                break;
            case 3:
                com.synotor.fut17packopener.cardtypes.PackGenerator.isRatingsRefreshPack = true;
                MainActivity.packFragment.topCardCover.setImageResource(R.drawable.pack_cover_ratings_refresh);
                break;
            case 4:
                com.synotor.fut17packopener.cardtypes.PackGenerator.isTotsPack = true;
                MainActivity.packFragment.topCardCover.setImageResource(R.drawable.pack_cover_tots_large);
                break;
        }
        MainActivity.packFragment.endPack(true);
        activity.showFragment("PACK_FRAGMENT");
        // The price is taken only after the pack fragment is reset and shown, and it is passed
        // negated, so a price of 7500 becomes addCoins(-7500).
        MainActivity.coins.addCoins(packPrice.coins*-1);
    }

}

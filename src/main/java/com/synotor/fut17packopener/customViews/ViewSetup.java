/*
 * Creates, once per activity, the enlarged-card view and the dialog that holds it. It stores both
 * in MainActivity's statics for every screen to reuse.
 */
package com.synotor.fut17packopener.customViews;

import android.view.LayoutInflater;
import android.view.View;

import com.synotor.fut17packopener.AppConfig;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

/**
 * Builds the shared enlarged-card dialog: MainActivity.bigCardView holds a CardBig with id card,
 * and MainActivity.dialog shows it. Screens fill the card, show the dialog and size its window to
 * screenWidth by 98% of screenHeight; a tap anywhere on it closes it. Runs in onCreate after the
 * screen size is stored.
 */
public class ViewSetup {

    /**
     * Reads AppConfig.screenHeight, so it must run after that is stored. With a height of 2000 the
     * view's minimum height is 1960; the int cast is needed because Math.round of a double returns
     * a long.
     */
    public void setup(MainActivity activity) {
        // Inflated with the activity, because CardBig casts its context to MainActivity.
        MainActivity.bigCardView = LayoutInflater.from(activity).inflate(R.layout.dialog_card_big, null);
        // The dialog's panel only wraps its content, so the view is given the window's height to
        // keep the card centred and the whole window tappable.
        MainActivity.bigCardView.setMinimumHeight((int) Math.round(AppConfig.screenHeight * 0.98));
        MainActivity.dialog = DeletePackDialog.createDialog(activity, MainActivity.bigCardView);
        MainActivity.bigCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is on the whole view, so a tap on the card itself also closes the
                // dialog.
                MainActivity.dialog.dismiss();
            }
        });
    }
}

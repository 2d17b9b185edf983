/*
 * Builds the options popup of a saved squad's screen, whose only item shares a screenshot. It
 * reuses SquadBuilderOptionsPopup's popup builder, touch handling and share flow.
 */
package com.synotor.fut17packopener.customViews;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

/**
 * Options of a saved squad: SHARE shares a screenshot of it.
 */
public class SavedSquadOptionsPopup {

    MainActivity activity;

    public SavedSquadOptionsPopup(MainActivity activity) {
        this.activity = activity;
    }

    public PopupWindow create() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_saved_squad_options, null);
        PopupWindow popup = SquadBuilderOptionsPopup.build(activity, view);
        SquadBuilderOptionsPopup.bindOption(activity, popup, view, R.id.option_share, new Runnable() {
            @Override
            public void run() {
                // The 2 picks shareSquadResult, both now and after a later storage grant, instead
                // of shareSquad.
                SquadBuilderOptionsPopup.share(activity, 2);
            }
        });
        return popup;
    }
}

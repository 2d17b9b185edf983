package com.synotor.fut17packopener.customViews;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

/**
 * Options of the SBC squad screen: SUBMIT, SHARE and CLEAR. For now SUBMIT and CLEAR only close
 * the popup; SHARE shares a screenshot of the squad.
 */
public class SbcOptionsPopup {

    MainActivity activity;

    public SbcOptionsPopup(MainActivity activity) {
        this.activity = activity;
    }

    public PopupWindow create() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_sbc_options, null);
        PopupWindow popup = SquadBuilderOptionsPopup.build(activity, view);
        // SUBMIT and CLEAR get their actions with the SBC squad screen; until then the tap only
        // closes the popup.
        Runnable closeOnly = new Runnable() {
            @Override
            public void run() {
            }
        };
        SquadBuilderOptionsPopup.bindOption(activity, popup, view, R.id.option_submit, closeOnly);
        SquadBuilderOptionsPopup.bindOption(activity, popup, view, R.id.option_share, new Runnable() {
            @Override
            public void run() {
                // shareSquad captures the SBC screen while MainActivity.adLoadRequested is set,
                // which the SBC drawer entry does.
                SquadBuilderOptionsPopup.share(activity, 1);
            }
        });
        SquadBuilderOptionsPopup.bindOption(activity, popup, view, R.id.option_clear, closeOnly);
        return popup;
    }
}

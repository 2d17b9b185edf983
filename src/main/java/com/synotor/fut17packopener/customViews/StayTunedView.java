/*
 * Shows the drawer's STAY TUNED prompt as an InstagramDialog with that entry's own header and body
 * strings, built afresh on each call. It reads MainActivity.instance, so the activity must exist.
 */
package com.synotor.fut17packopener.customViews;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

/**
 * The drawer's STAY TUNED entry: a prompt to follow the studio on Instagram for what comes next.
 * It is built on every call, so it does not depend on the store having built InstagramDialog.
 */
public class StayTunedView {

    public static void show() {
        MainActivity activity = MainActivity.instance;
        InstagramDialog.build(activity, activity.getResources().getString(R.string.stay_tuned_header),
                activity.getResources().getString(R.string.stay_tuned_body)).show();
    }
}

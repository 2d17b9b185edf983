/*
 * Shows a blocking dialog and polls AppConfig.dbLoaded on a Handler bound to the calling thread's
 * Looper until the database is ready, then dismisses the dialog. The loader gives no callback, so
 * the Runnable posts itself again every CHECK_INTERVAL milliseconds.
 */
package com.synotor.fut17packopener.customViews;

import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.synotor.fut17packopener.AppConfig;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

/**
 * Keeps the first pack screen covered until the player database has loaded. It shows only while
 * AppConfig.dbLoaded is false, ignores Back and outside taps, and closes itself once the flag is
 * set (checked every 200 ms).
 */
public class LoadingDialog {

    /**
     * Polling period in milliseconds. A load that ends just after a check leaves the dialog up for
     * up to one more period.
     */
    static final int CHECK_INTERVAL = 200;

    public void show(MainActivity activity) {
        // When the database is already loaded, neither the dialog nor the polling is started.
        if (AppConfig.dbLoaded) return;
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null);
        AutoResizeTextView message = (AutoResizeTextView) content.findViewById(R.id.loading_dialog_message);
        message.setTypeface(MainActivity.dinCondensed);
        message.setTextColor(activity.getResources().getColor(R.color.white_ea));
        final AlertDialog dialog = DeletePackDialog.createDialog(activity, content);
        dialog.setCanceledOnTouchOutside(false);
        // With outside taps already off, this leaves the poll below as the only thing that closes
        // the dialog.
        dialog.setOnKeyListener(activity.new DialogKeyListener());
        dialog.show();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Here this is the Runnable itself, so each check that finds the flag false
                // schedules one more. The chain ends only once the flag is true.
                if (AppConfig.dbLoaded) dialog.dismiss();
                else handler.postDelayed(this, CHECK_INTERVAL);
            }
        }, CHECK_INTERVAL);
    }
}

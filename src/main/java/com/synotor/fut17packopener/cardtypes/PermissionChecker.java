/*
 * Checks the coarse location permission that the dialog ties to finding nearby Bluetooth devices.
 * If it is already granted, the trading fragment is told at once. If it is denied, a dialog
 * explains why the permission is needed, and its Okay button asks for the permission with request
 * code 1. The answer then comes back through the activity's standard permission-result callback
 * rather than through this class.
 */
package com.synotor.fut17packopener.cardtypes;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.synotor.fut17packopener.MainActivity;

public class PermissionChecker {

    public static void checkLocationPermission(MainActivity activity) {
        switch (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            case PackageManager.PERMISSION_GRANTED:
                activity.tradingChooseBadgeAndNameFragment.onPermissionGranted();
                break;
            // The message's TextView exists only after show, so the link is made tappable on the
            // returned dialog.
            case PackageManager.PERMISSION_DENIED:
                ((TextView) new AlertDialog.Builder(activity)
                        .setTitle("Runtime Permissions up ahead")
                        .setMessage(Html.fromHtml("<p>To find nearby bluetooth devices please click \"Allow\" on the runtime permissions popup.</p>" +
                                "<p>For more info see " +
                                "<a href=\"http://developer.android.com/about/versions/marshmallow/android-6.0-changes.html#behavior-hardware-id\">here</a>" +
                                ".</p>"))
                        .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Checks again because the permission could have changed while the
                                // dialog was open.
                                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED)
                                    ActivityCompat.requestPermissions(activity,
                                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                            }
                        })
                        .show()
                        .findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                break;
        }
    }
}

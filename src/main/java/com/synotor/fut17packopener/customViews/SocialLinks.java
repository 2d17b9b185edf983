/*
 * Opens an external Instagram profile through one static method with no state of its own. It fires
 * a VIEW intent with the app's link scheme first, and a web intent only if that throws.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Intent;
import android.net.Uri;

import com.synotor.fut17packopener.MainActivity;

/**
 * Opens the studio's Instagram profile, in the Instagram app when one takes the link and in the
 * browser otherwise. It starts the activity through MainActivity.instance, so it needs onCreate to
 * have finished.
 */
public class SocialLinks {

    public static void openInstagram() {
        // Same fallback rule as AboutFragment.openTwitter: any exception from the app link
        // switches to the web address.
        try {
            MainActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=examplestudio")));
        } catch (Exception e) {
            // This second call sits outside the try, so if nothing handles the web address either,
            // its exception reaches the caller.
            MainActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/examplestudio")));
        }
    }
}

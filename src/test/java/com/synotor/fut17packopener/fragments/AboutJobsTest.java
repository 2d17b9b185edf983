/*
 * Drives the drawer's About screen and Stay Tuned dialog through MainActivity and checks which
 * ACTION_VIEW address each button starts. installAppsFor makes intents that have no resolver
 * throw, then registers resolvers for chosen addresses. This lets a test decide whether an
 * app-scheme address or a web address can open. nextStartedAddress pops the started intents one at
 * a time, so a null proves nothing else was started. The touch tests check the press highlight,
 * and check that dragging off a row or over empty drawer space starts nothing.
 */
package com.synotor.fut17packopener.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synotor.fut17packopener.AppHost;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

    /**
     * Drawer row positions passed to AppHost.openDrawerRow. Row 7 opens the Stay Tuned dialog and
     * row 8 opens the About screen.
     */
    static final int STAY_TUNED = 7, ABOUT = 8;

    /** Starting an intent no app takes throws, as on a device; the given addresses have an app that takes them. */
    static void installAppsFor(MainActivity activity, String... addresses) {
        // With checkActivities(true), starting an intent that no registered app resolves throws.
        // The buttons below are checked against that rule.
        shadowOf(activity.getApplication()).checkActivities(true);
        for (String address : addresses) {
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            // The package name comes from the scheme, so an https address gives app.for.https.
            app.activityInfo.packageName = "app.for." + Uri.parse(address).getScheme();
            app.activityInfo.name = "Viewer";
            // Registered for the ACTION_VIEW intent of exactly that address.
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), app);
        }
    }

    static String nextStartedAddress(MainActivity activity) {
        // Takes the oldest unread started intent. Null means nothing more was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) return null;
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void rateUsRowOpensTheStorePage() {
        MainActivity activity = AppHost.start();
        AppHost.openDrawerRow(activity, ABOUT);
        AppHost.tap(activity.findViewById(R.id.rate_us_button));
        assertEquals("market://details?id=com.synotor.fut17packopener", nextStartedAddress(activity));
        // A second read returning null shows the tap started only one activity.
        assertNull(nextStartedAddress(activity));
    }

    @Test
    public void instagramRowOpensTheWebProfileWithoutTheAppAndTheAppWithIt() {
        MainActivity activity = AppHost.start();
        // At first only the web address resolves, so the button opens it. Once the app scheme is
        // registered, the same button starts the app address, which shows the app address is tried
        // first.
        installAppsFor(activity, "https://instagram.com/examplestudio");
        AppHost.openDrawerRow(activity, ABOUT);
        AppHost.tap(activity.findViewById(R.id.instagram_button));
        assertEquals("https://instagram.com/examplestudio", nextStartedAddress(activity));
        installAppsFor(activity, "instagram://user?username=examplestudio");
        AppHost.tap(activity.findViewById(R.id.instagram_button));
        assertEquals("instagram://user?username=examplestudio", nextStartedAddress(activity));
    }

    @Test
    public void twitterAndFacebookRowsTryTheirAppsBeforeTheWeb() {
        MainActivity activity = AppHost.start();
        // Twitter resolves only through its web address, while Facebook resolves both ways and its
        // app address wins.
        installAppsFor(activity, "https://twitter.com/#!/examplestudio", "http://www.facebook.com/examplestudio", "fb://profile/100000000000000");
        AppHost.openDrawerRow(activity, ABOUT);
        AppHost.tap(activity.findViewById(R.id.twitter_button));
        assertEquals("https://twitter.com/#!/examplestudio", nextStartedAddress(activity));
        AppHost.tap(activity.findViewById(R.id.facebook_button));
        assertEquals("fb://profile/100000000000000", nextStartedAddress(activity));
    }

    @Test
    public void aRowHighlightsWhilePressedAndSlidingOffBeforeReleaseOpensNothing() {
        MainActivity activity = AppHost.start();
        AppHost.openDrawerRow(activity, ABOUT);
        View row = activity.findViewById(R.id.privacy_button);
        TextView label = (TextView) activity.findViewById(R.id.privacy_text);
        int gold = activity.getResources().getColor(R.color.gold), white = activity.getResources().getColor(R.color.white_ea);
        // Pressing at (10,10) turns the label gold. Moving to y = -40, above the row, turns it
        // back to white. Releasing there starts nothing.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(gold, label.getCurrentTextColor());
        row.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 10, -40, 0));
        assertEquals(white, label.getCurrentTextColor());
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, -40, 0));
        assertEquals(white, label.getCurrentTextColor());
        assertNull(nextStartedAddress(activity));
        // A plain tap afterwards still opens the row's page, so the cancelled press left no stuck
        // state.
        AppHost.tap(row);
        assertEquals("http://studio.example/privacy-policy", nextStartedAddress(activity));
    }

    /** A taller screen leaves room below the drawer's rows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aDragOnTheDrawerBelowItsRowsBeforeAnyRowIsPressedOpensNothing() {
        MainActivity activity = AppHost.start();
        MainActivity.drawerLayout.openDrawer(GravityCompat.START);
        AppHost.idle();
        ListView list = (ListView) activity.findViewById(R.id.nav_list);
        // Touches the list's last pixel row. The next assertion proves this lies below the last
        // row's bottom, so the press falls on empty list space.
        float x = list.getWidth() / 2f, y = list.getHeight() - 1;
        assertTrue(list.getChildAt(list.getChildCount() - 1).getBottom() < y);
        // Down, then a 100 px drag upward and a release. Afterwards PackFragment must still fill
        // the container, so no row was picked.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y - 100, 0));
        AppHost.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PackFragment);
    }

    @Test
    public void stayTunedFollowOpensInstagramAndCloseOnlyCloses() {
        MainActivity activity = AppHost.start();
        installAppsFor(activity, "https://instagram.com/examplestudio");
        AppHost.openDrawerRow(activity, STAY_TUNED);
        // The Stay Tuned row shows a dialog instead of a fragment.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.stay_tuned_header),
                ((TextView) dialog.findViewById(R.id.confirm_dialog_header)).getText().toString());
        // Confirm dismisses the dialog and starts the web profile, the only address registered
        // here.
        AppHost.tap(dialog.findViewById(R.id.confirm_dialog_confirm_button));
        assertFalse(dialog.isShowing());
        assertEquals("https://instagram.com/examplestudio", nextStartedAddress(activity));

        AppHost.openDrawerRow(activity, STAY_TUNED);
        dialog = ShadowDialog.getLatestDialog();
        // Cancel only dismisses, and the null read proves no intent was started.
        AppHost.tap(dialog.findViewById(R.id.confirm_dialog_cancel_button));
        assertFalse(dialog.isShowing());
        assertNull(nextStartedAddress(activity));
    }
}

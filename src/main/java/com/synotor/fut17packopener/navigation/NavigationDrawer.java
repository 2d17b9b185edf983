/*
 * Builds the navigation drawer. It fills MainActivity's static navList with nine entries through
 * DrawerAdapter, sizes the list to two thirds of the screen width, and installs an
 * ActionBarDrawerToggle as the drawer listener. Selection is deferred: releasing a row only stores
 * its index in MainActivity.pendingAction and closes the drawer, and the toggle's onDrawerClosed
 * switches on that index to show a screen. setupDrawer() must run after navList and drawerLayout
 * are set, and it stores the adapter and the toggle on the activity.
 */
package com.synotor.fut17packopener.navigation;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

import java.util.ArrayList;

public class NavigationDrawer {
    MainActivity activity;

    public NavigationDrawer(MainActivity activity) {
        this.activity = activity;
    }

    public void setupDrawer() {
        // Order matters: each row's index is the pendingAction value matched by the switch in onDrawerClosed.
        ArrayList<DrawerItem> items = new ArrayList<>();
        items.add(new DrawerItem("OPEN PACKS", R.drawable.ic_open_packs));
        items.add(new DrawerItem("SBC", R.drawable.ic_sbc));
        items.add(new DrawerItem("CARDS", R.drawable.ic_my_cards));
        items.add(new DrawerItem("MY CLUB", R.drawable.ic_my_club));
        items.add(new DrawerItem("SQUAD BUILDER", R.drawable.ic_squad_builder));
        items.add(new DrawerItem("STORE", R.drawable.ic_gray_coins));
        items.add(new DrawerItem("TRADING", R.drawable.ic_trading));
        items.add(new DrawerItem("STAY TUNED", R.drawable.ic_instagram_menu));
        items.add(new DrawerItem("ABOUT", R.drawable.ic_about));
        activity.drawerAdapter = new DrawerAdapter(activity, items);
        MainActivity.navList.setAdapter(activity.drawerAdapter);
        // Integer division floors before doubling: a 1080 px screen gives 360 × 2 = 720, and a
        // 1081 px screen also gives 720.
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels, drawerWidth = (screenWidth/3)*2;
        // The cast holds only while navList sits directly in a DrawerLayout; otherwise it throws
        // ClassCastException.
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) MainActivity.navList.getLayoutParams();
        params.width = drawerWidth;
        MainActivity.navList.setLayoutParams(params);
        activity.drawerToggle = new ActionBarDrawerToggle(activity, MainActivity.drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                // Raises the list above its sibling views, and requestLayout then lays the drawer
                // out again in the new order.
                MainActivity.navList.bringToFront();
                MainActivity.drawerLayout.requestLayout();
                activity.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Rebuilds the options menu so it can reflect the drawer's closed state.
                activity.invalidateOptionsMenu();
                // A value of -1, or any value outside 0 to 8, matches no case, so closing the
                // drawer without a selection shows nothing new.
                switch (MainActivity.pendingAction) {
                    case 0:
                        activity.showFragment("PACK_FRAGMENT");
                        break;
                    case 1:
                        // The SBC flag is set for SBC and cleared for the squad builder. Other
                        // entries leave it unchanged.
                        MainActivity.sbcMode=true;
                        activity.showFragment("SBC_CATEGORIES_FRAGMENT");
                        break;
                    case 2:
                        activity.showFragment("CARDS_FRAGMENT");
                        break;
                    case 3:
                        activity.showFragment("MY_CLUB_FRAGMENT");
                        break;
                    case 4:
                        MainActivity.sbcMode=false;
                        activity.showFragment("SQUAD_BUILDER_FRAGMENT");
                        break;
                    case 5:
                        activity.showFragment("STORE_FRAGMENT");
                        break;
                    case 6:
                        // The agreement is checked first. Once it is accepted, a missing trading
                        // club id (default -1) sends the user to the tutorial, and the first
                        // trading screen shows only when both are in place.
                        if (!activity.sharedPreferences.getBoolean("is_user_agreement_accepted", false)) activity.showFragment("TRADING_USER_AGREEMENT_FRAGMENT");
                        else if (activity.sharedPreferences.getInt("trading_club_id", -1) == -1) activity.showFragment("TRADING_TUTORIAL_FRAGMENT");
                        else activity.showFragment("TRADING_FIRST_FRAGMENT");
                        break;
                    case 7:
                        // This is the one entry that shows a view through a static call instead of
                        // switching fragments.
                        com.synotor.fut17packopener.customViews.StayTunedView.show();
                        break;
                    case 8:
                        activity.showFragment("ABOUT_FRAGMENT");
                        break;
                }
                // Reset so the same choice is not acted on again the next time onDrawerClosed runs.
                MainActivity.pendingAction = -1;
            }
        };
        activity.drawerToggle.setDrawerIndicatorEnabled(true);
        // Registering the toggle is what makes onDrawerOpened and onDrawerClosed run at all.
        MainActivity.drawerLayout.setDrawerListener(activity.drawerToggle);
    }
}

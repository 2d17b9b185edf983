/*
 * Holds the label and drawable resource id for one drawer row.
 */
package com.synotor.fut17packopener.navigation;

public class DrawerItem {
    String title;
    int iconRes;

    public DrawerItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}

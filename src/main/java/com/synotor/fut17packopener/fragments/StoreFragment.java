/*
 * Shows the pack store as five rows, each built from the same index across the cover, title,
 * description and price arrays. Below Android M the rows are created in code inside a scroll
 * layout; from M on, five rows taken from the layout are filled. The view is inflated once and
 * reused. The dialog built by InstagramDialog is shown on view creation unless this instance has
 * already shown it or the "is_seen_instagram" preference is true.
 */
package com.synotor.fut17packopener.fragments;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.synotor.fut17packopener.AppConfig;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.customViews.InstagramDialog;
import com.synotor.fut17packopener.customViews.PackStoreRow;

public class StoreFragment extends Fragment {

    /**
     * Set only on the older-Android path in addStoreRows.
     */
    public static ScrollView scrollView;
    public static LinearLayout scrollLayout;
    public static PackStoreRow storeRow;
    View rootView;
    /**
     * Size of the rows built in code: the full screen width, and a height of 0.4764 times that
     * width.
     */
    int rowWidth;
    int rowHeight;
    PackStoreRow packRow1;
    PackStoreRow packRow2;
    PackStoreRow packRow3;
    PackStoreRow packRow4;
    PackStoreRow packRow5;
    /**
     * Parallel arrays: entry i of coverIds, packTitles, packDescriptions and packPrices describes
     * one pack, so all four must keep the same length and order. The title at index 2 is replaced
     * with the latest TOTW number.
     */
    int[] coverIds = new int[]{R.drawable.pack_cover_tots, R.drawable.pack_cover_special, R.drawable.pack_cover_totw,
            R.drawable.pack_cover_premium, R.drawable.pack_cover_ratings_refresh};
    String[] packTitles = new String[] {"TOTS PACK", "SPECIAL PACK", "TOTW 22 PACK", "PREMIUM PACK", "RATINGS REFRESH"};
    String[] packDescriptions = new String[] {
            "Ultimate pack. At least 1 TOTS, only 81+ cards, improved chance of packing special and high rated players.",
            "Our best pack yet! At least 1 Special card, only 81+ cards, and overall improved chance of packing special and high rated players.",
            "Get the newest top players! At least one 81+ player from the latest Team of the Week.",
            "Great value to improve your squads! Only 81+ cards.",
            "At least one player with updated rating as part of the Ratings Refresh campaign."
    };

    public android.support.v7.app.AlertDialog instagramDialog;

    /**
     * Price of pack i, for example 200000 for the first pack.
     */
    int[] packPrices = new int[]{200000, 100000, 75000, 25000, 5000};

    public StoreFragment() {

    }

    SharedPreferences preferences;

    /**
     * Limits the dialog to one showing per fragment instance, even while the preference is still
     * false.
     */
    public boolean instagramShown = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Each API level gets its own layout, and addStoreRows must then take the matching
            // branch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                rootView = inflater.inflate(R.layout.fragment_store_older_android, container, false);
            } else {
                rootView = inflater.inflate(R.layout.fragment_store, container, false);
            }
            instagramDialog = new InstagramDialog().create((MainActivity) getActivity());
            addStoreRows();
            // Read in onViewCreated, which runs after this method returns.
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }
        ((MainActivity)getActivity()).updateBarsForFragment("STORE_FRAGMENT");
        // Only the M-and-later path sets packRow3; the older path names its TOTW row once, when it
        // builds the row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            packRow3.setName("TOTW " + PlayerDatabase.latestTotwNum + " PACK");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Example: a new instance with the preference unset shows the dialog once; returning to
        // the screen reuses the instance and skips it.
        if (!instagramShown && !preferences.getBoolean("is_seen_instagram", false)) {
            InstagramDialog.showDialog();
            instagramShown = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }

    private void addStoreRows() {
        // Older Android versions build the rows in code inside a scroll view
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
            scrollLayout = (LinearLayout) rootView.findViewById(R.id.scroll_view_linear_layout);
            rowWidth = AppConfig.screenWidth;
            // Example: a 1080-pixel-wide screen gives 1080 × 0.4764 = 514.512, which rounds to a
            // row height of 515 pixels.
            rowHeight = (int) Math.round(rowWidth * 0.4764);
            for (int i = 0; i < coverIds.length; i++) {
                PackStoreRow row = new PackStoreRow(getActivity(), null);
                row.setLayoutParams(new FrameLayout.LayoutParams(rowWidth, rowHeight));
                row.setPack(coverIds[i], packTitles[i], packDescriptions[i], packPrices[i]);
                // The third row's title is rebuilt from PlayerDatabase.latestTotwNum.
                if (i == 2) {
                    row.setName("TOTW " + PlayerDatabase.latestTotwNum + " PACK");
                }
                scrollLayout.addView(row);
            }
        } else {
            packRow1 = (PackStoreRow) rootView.findViewById(R.id.pack_store_row_1);
            packRow2 = (PackStoreRow) rootView.findViewById(R.id.pack_store_row_2);
            packRow3 = (PackStoreRow) rootView.findViewById(R.id.pack_store_row_3);
            packRow4 = (PackStoreRow) rootView.findViewById(R.id.pack_store_row_4);
            packRow5 = (PackStoreRow) rootView.findViewById(R.id.pack_store_row_5);
            // Rows 1 to 5 take array indices 0 to 4.
            packRow1.setPack(coverIds[0], packTitles[0], packDescriptions[0], packPrices[0]);
            packRow2.setPack(coverIds[1], packTitles[1], packDescriptions[1], packPrices[1]);
            packRow3.setPack(coverIds[2], packTitles[2], packDescriptions[2], packPrices[2]);
            packRow4.setPack(coverIds[3], packTitles[3], packDescriptions[3], packPrices[3]);
            packRow5.setPack(coverIds[4], packTitles[4], packDescriptions[4], packPrices[4]);
        }
    }
}

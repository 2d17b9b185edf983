package com.synotor.fut17packopener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.fragments.PackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshStartLoadsAssetsAndRemoteValuesThenSecondStartReadsStoredLists() {
        ActivityController<MainActivity> first = AppHost.launch();
        MainActivity activity = first.get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        assertTrue(AppConfig.dbLoaded);
        assertEquals(168, PlayerDatabase.goldPlayers.size());
        assertEquals(4, PlayerDatabase.ratingRefreshPlayers.size());
        // The remote update (stubs/firebase-database.json) is merged into the bundled special list.
        assertEquals(28, PlayerDatabase.specialPlayers.size());
        assertTrue(ids(PlayerDatabase.specialPlayers).contains("5900001"));
        assertEquals(1, prefs.getInt("UPDATES_VERSION_2", 0));
        // The remote week 23 replaces the bundled week 22.
        assertEquals(23, prefs.getInt("latest_totw_num", 0));
        assertEquals("[6230001]", ids(PlayerDatabase.totwPlayers).toString());
        File data = activity.getDir("data", Context.MODE_PRIVATE);
        for (String name : new String[]{"players_gold", "players_special", "players_totw"}) {
            assertTrue(name, new File(data, name).exists());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PackFragment);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        first.pause().stop().destroy();
        // The destroyed activity checks the connection no more.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppHost.idle(6);
        assertTrue(MainActivity.isOnline);
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // The stored special list holds the merged update, which the bundled asset lacks.
        AppHost.launch();
        assertEquals(28, PlayerDatabase.specialPlayers.size());
        assertTrue(ids(PlayerDatabase.specialPlayers).contains("5900001"));
        assertEquals("[6230001]", ids(PlayerDatabase.totwPlayers).toString());
    }

    private static List<String> ids(List<HashMap<String, Object>> players) {
        List<String> ids = new java.util.ArrayList<>();
        for (HashMap<String, Object> p : players) ids.add(p.get("id").toString());
        return ids;
    }
}

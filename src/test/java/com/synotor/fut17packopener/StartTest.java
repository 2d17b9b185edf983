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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshStartLoadsAssetsAndRemoteValuesThenSecondStartReadsStoredLists() throws Exception {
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

        // A stored gold list that cannot be read is reloaded from the asset and stored again.
        Files.write(new File(data, "players_gold").toPath(), new byte[]{1, 2, 3});
        AppHost.launch();
        assertEquals(168, PlayerDatabase.goldPlayers.size());
        assertTrue(new File(data, "players_gold").length() > 3);
        // The stored special list holds the merged update, which the bundled asset lacks.
        assertEquals(28, PlayerDatabase.specialPlayers.size());
        assertTrue(ids(PlayerDatabase.specialPlayers).contains("5900001"));
        assertEquals("[6230001]", ids(PlayerDatabase.totwPlayers).toString());
    }

    @Test
    public void remoteClubModeThreeHidesClubsBeforeFivePacksAndAnUpdatedPlayerOfANewClubCountsOnce() throws Exception {
        JsonObject tree = JsonParser.parseReader(new FileReader("stubs/firebase-database.json")).getAsJsonObject();
        tree.addProperty("CLUB_MODE", 3);
        JsonObject update = tree.getAsJsonObject("UPDATES_2").getAsJsonObject("0").getAsJsonArray("PLAYERS").get(0).getAsJsonObject();
        update.addProperty("clubId", 990001);
        update.addProperty("clubName", "New Club");
        File remote = File.createTempFile("remote", ".json");
        Files.write(remote.toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", remote.getPath());
        try {
            AppHost.start();
        } finally {
            System.clearProperty("firebase.database.file");
        }
        assertFalse(AppConfig.showClubs);
        assertEquals(1, PlayerDatabase.clubStats.get(990001).get("players_total"));
    }

    @Test
    public void reopeningTheAppInTheSameProcessCountsEachDuplicateOnce() {
        // An earlier install left one owned card with a duplicate.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("IS_FIRST_USE", false)
                .putString("MY_PLAYERS_IDS_STRING", "81000001,").putString("duplicates_count", "{'81000001':1}").commit();
        AppHost.launch().pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.idle();
        assertEquals(1, PlayerDatabase.duplicatedPlayers.size());
        assertEquals(1, PlayerDatabase.duplicateCardsCount);
    }

    private static List<String> ids(List<HashMap<String, Object>> players) {
        List<String> ids = new java.util.ArrayList<>();
        for (HashMap<String, Object> p : players) ids.add(p.get("id").toString());
        return ids;
    }
}

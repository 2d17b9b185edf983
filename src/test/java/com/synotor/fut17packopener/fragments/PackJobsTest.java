/*
 * Plays the pack-opening screen through Robolectric and checks what each action stores: owned ids,
 * duplicate counts, pack scores, coins, saved packs and the shared screenshot. `openPack` taps the
 * pack cover, waits for the reveal and then taps the top card, and it returns the players in the
 * nine small card views in slot order. The other tests rely on it, and so does the trading test,
 * which opens packs until a duplicate appears. Tapping the next-pack button between packs is what
 * records repeats as duplicates, so the order of taps matters in the tests that count them.
 */
package com.synotor.fut17packopener.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.synotor.fut17packopener.AppHost;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PackGenerator;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.cardtypes.PriceCalculator;
import com.synotor.fut17packopener.customViews.CardBig;
import com.synotor.fut17packopener.customViews.CardSmall;
import com.synotor.fut17packopener.utils.CardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PackJobsTest {

    /**
     * Index i of this array and of NEW_BADGES refer to the same card slot.
     */
    static final int[] CARDS = {R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6, R.id.card_7, R.id.card_8, R.id.card_9};
    static final int[] NEW_BADGES = {R.id.card_1_new, R.id.card_2_new, R.id.card_3_new, R.id.card_4_new, R.id.card_5_new, R.id.card_6_new, R.id.card_7_new, R.id.card_8_new, R.id.card_9_new};

    /** Taps the cover, waits for the reveal, taps the top card and returns the nine cards' players. */
    public static List<HashMap<String, Object>> openPack(MainActivity activity) {
        AppHost.tap(activity.findViewById(R.id.top_card_cover));
        // The reveal is animated, so the looper runs for a while before the top card can be
        // tapped.
        AppHost.idle(8);
        return showNineCards(activity);
    }

    /** Taps the revealed top card and returns the nine cards' players. */
    static List<HashMap<String, Object>> showNineCards(MainActivity activity) {
        activity.findViewById(R.id.top_card).performClick();
        AppHost.idle(3);
        List<HashMap<String, Object>> players = new ArrayList<>();
        for (int id : CARDS) players.add(((CardSmall) activity.findViewById(id)).getPlayer());
        return players;
    }

    static Set<String> ids(List<HashMap<String, Object>> players) {
        Set<String> ids = new HashSet<>();
        for (HashMap<String, Object> p : players) ids.add(p.get("id").toString());
        return ids;
    }

    static void confirmDialog() {
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm_button));
    }

    @Test
    public void openPackThenNextPackShowsNewOnlyOnPlayersNotOwnedBefore() throws Exception {
        MainActivity activity = AppHost.start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        List<HashMap<String, Object>> first = openPack(activity);
        // The score starts at 10. A gold or rare_gold card adds its rating's points once and any
        // other color adds them twice, so a non-gold card worth 5 points adds 10.
        int score = 10;
        for (int i = 0; i < 9; i++) {
            // In the first pack every player is new, so every badge is fully shown.
            assertEquals(1f, activity.findViewById(NEW_BADGES[i]).getAlpha(), 0f);
            assertEquals(255, ((ImageView) activity.findViewById(NEW_BADGES[i])).getImageAlpha());
            HashMap<String, Object> p = first.get(i);
            int points = PlayerDatabase.ratingPoints.get(CardUtils.toInt(p.get("rating")));
            score += p.get("color").equals("gold") || p.get("color").equals("rare_gold") ? points : 2 * points;
        }
        // The stored ids end with a comma, which `split` drops, so nine distinct players give nine
        // parts.
        assertEquals(9, prefs.getString("MY_PLAYERS_IDS_STRING", "").split(",").length);
        // This is the first pack, so the best score and the running total both equal its score.
        assertEquals(score, prefs.getInt("BEST_PACK_SCORE", 0));
        assertEquals(score, prefs.getInt("TOTAL_PACK_POINTS", 0));
        assertEquals(score + " POINTS", MainActivity.packScoreText.getText().toString());
        File bestPack = new File(activity.getDir("data", Context.MODE_PRIVATE), "best_pack_players");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(bestPack))) {
            assertEquals(ids(first), ids((List<HashMap<String, Object>>) in.readObject()));
        }

        AppHost.tap(activity.findViewById(R.id.next_pack_button));
        List<HashMap<String, Object>> second = openPack(activity);
        Set<String> repeats = new HashSet<>();
        for (int i = 0; i < 9; i++) {
            String id = second.get(i).get("id").toString();
            boolean owned = ids(first).contains(id);
            if (owned) repeats.add(id);
            // A player owned after the first pack has its new badge hidden (alpha 0), and every
            // other one shows it.
            assertEquals(id, owned ? 0f : 1f, activity.findViewById(NEW_BADGES[i]).getAlpha(), 0f);
        }
        AppHost.tap(activity.findViewById(R.id.next_pack_button));
        // Repeats are recorded as duplicates once the next-pack button is tapped, each with a
        // count of 1.
        assertEquals(repeats, PlayerDatabase.duplicatesCount.keySet());
        for (String id : repeats) assertTrue(prefs.getString("duplicates_count", "").contains("\"" + id + "\":1"));

        // Standard packs draw mostly players rated under 81: three packs hold more than nine of them.
        List<HashMap<String, Object>> drawn = new ArrayList<>(first);
        drawn.addAll(second);
        drawn.addAll(openPack(activity));
        Set<String> below81 = new HashSet<>();
        for (HashMap<String, Object> p : drawn) if (CardUtils.toInt(p.get("rating")) < 81) below81.add(p.get("id").toString());
        // The ids are collected in a set, so more than nine distinct players below 81 are needed
        // across the 27 cards.
        assertTrue(below81.toString(), below81.size() > 9);
    }

    @Test
    public void quickSellExplainsOnTheFirstTwoTapsAndSellsTheDuplicatesForCoins() {
        MainActivity activity = AppHost.start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Set<String> owned = new HashSet<>();
        for (int pack = 0; pack < 3; pack++) {
            List<HashMap<String, Object>> players = openPack(activity);
            int price = 0;
            for (HashMap<String, Object> p : players) {
                // Only players already owned after earlier packs are duplicates and get sold, so
                // the first pack adds 0 coins.
                if (owned.contains(p.get("id").toString())) {
                    price += PriceCalculator.calculatePrice(CardUtils.toInt(p.get("rating")), p.get("color").toString());
                }
            }
            owned.addAll(ids(players));
            int before = prefs.getInt("coins", 0);
            AppHost.tap(activity.findViewById(R.id.quick_sell_button));
            // On the first two taps the button only counts the view and shows an explanation that
            // must be confirmed, and on the third it sells directly.
            if (pack < 2) {
                assertEquals(pack + 1, prefs.getInt("has_seen_quick_sell", 0));
                confirmDialog();
            }
            assertEquals(before + price, prefs.getInt("coins", 0));
            assertTrue(PlayerDatabase.duplicatesCount.isEmpty());
        }
        AppHost.idle(1);
        // The coin display shows the balance with locale grouping, e.g. 12,500.
        assertEquals(String.format("%,d", prefs.getInt("coins", 0)),
                ((android.widget.TextView) activity.findViewById(R.id.value)).getText().toString());
    }

    @Test
    public void finishedVideoEarnsASpecialPackWithUpgradeOdds() {
        MainActivity activity = AppHost.start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        View earn = activity.findViewById(R.id.earn_special_pack_button);
        assertEquals(View.VISIBLE, earn.getVisibility());
        AppHost.tap(earn);
        // Confirming the dialog stands in for a finished video: the daily counter and the seen
        // flag are set and the earn button is hidden.
        confirmDialog();
        assertEquals(1, prefs.getInt("SPECIAL_PACK_DAILY_COUNTER", 0));
        assertTrue(prefs.getBoolean("IS_SEEN_SPECIAL_PACK", false));
        assertEquals(View.INVISIBLE, earn.getVisibility());
        assertTrue(PackGenerator.isUpgradePack);
        List<HashMap<String, Object>> players = openPack(activity);
        // Opening the pack uses up the upgrade flag, so it holds for one pack only.
        assertFalse(PackGenerator.isUpgradePack);
        Set<String> special = ids(PlayerDatabase.specialPlayers);
        boolean fromSpecialPool = false;
        for (HashMap<String, Object> p : players) {
            // Every card either comes from the special pool or is rated 81 or more, and at least
            // one must be special.
            if (special.contains(p.get("id").toString())) fromSpecialPool = true;
            else assertTrue(CardUtils.toInt(p.get("rating")) >= 81);
        }
        assertTrue(fromSpecialPool);
    }

    @Test
    public void savedPackIsStoredNewestFirstWithItsPoints() throws Exception {
        MainActivity activity = AppHost.start();
        List<HashMap<String, Object>> players = openPack(activity);
        AppHost.tap(activity.findViewById(R.id.save_pack_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.save_pack_dialog_name)).setText("First");
        AppHost.tap(dialog.findViewById(R.id.save_pack_dialog_save_button));
        // The toast text includes its padding spaces.
        assertEquals("   Pack saved   ", ShadowToast.getTextOfLatestToast());
        File file = new File(activity.getDir("data", Context.MODE_PRIVATE), "saved_packs");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Index 0 holds the newest saved pack.
            HashMap<String, Object> pack = ((List<HashMap<String, Object>>) in.readObject()).get(0);
            assertEquals("First", pack.get("pack_name"));
            // The points are stored as a string, while PACKS_SCORE in the preferences holds the
            // same score as an int.
            assertEquals(String.valueOf(PackFragment.packScore), pack.get("pack_points"));
            assertEquals(ids(players), ids((List<HashMap<String, Object>>) pack.get("players")));
        }
        assertEquals(PackFragment.packScore, PreferenceManager.getDefaultSharedPreferences(activity).getInt("PACKS_SCORE", 0));
    }

    @Test
    public void sharingAsksForStorageThenSharesTheScreenshot() {
        MainActivity activity = AppHost.start();
        openPack(activity);
        ShadowActivity shadow = shadowOf(activity);
        AppHost.tap(activity.findViewById(R.id.share_pack_button));
        confirmDialog();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Confirming the share dialog asks for the storage permission with request code 313.
        assertEquals(313, request.requestCode);
        // Clears the queue of started activities, so the checks below only see what the permission
        // results start.
        shadow.clearNextStartedActivities();

        activity.onRequestPermissionsResult(313, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("   To be able to share you need to give permission to Storage   ", ShadowToast.getTextOfLatestToast());
        // A denial shows a toast and starts nothing.
        assertNull(shadow.getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(313, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadow.getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The chooser wraps an ACTION_SEND whose stream points at a screenshot file that is not
        // empty.
        assertTrue(new File(((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void tappedCardShowsFullSize() {
        MainActivity activity = AppHost.start();
        List<HashMap<String, Object>> players = openPack(activity);
        // card_3 is the third slot, so it matches index 2 of the returned list.
        activity.findViewById(R.id.card_3).performClick();
        assertTrue(MainActivity.dialog.isShowing());
        CardBig card = (CardBig) MainActivity.bigCardView.findViewById(R.id.card);
        assertEquals(players.get(2).get("name").toString(), card.getName_view().getText().toString());
    }

    /**
     * Delegates to JUnit's assertNull, which this class does not import statically.
     */
    static void assertNull(Object o) {
        org.junit.Assert.assertNull(o);
    }
}

/*
 * Covers the pack store screen, drawer row 5: its row names and prices, paying for a pack and
 * opening it, the toast when coins are too few, the one-time Instagram prompt, and the kind of
 * players each pack gives. launchWithCoins writes the balance into default preferences before
 * launching, so the activity starts with that many coins. buy goes to the store and taps a price,
 * and confirmAndOpen confirms it, checks the cover and hands the nine shown cards to the checks.
 * The first store visit also shows the Instagram prompt, which the tests dismiss or use to tell
 * whether a new dialog appeared.
 */
package com.synotor.fut17packopener.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotor.fut17packopener.AppHost;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.utils.CardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /**
     * Store rows from top to bottom; the row index matches the names and prices arrays in the
     * first test.
     */
    static final int[] ROWS = {R.id.pack_store_row_1, R.id.pack_store_row_2, R.id.pack_store_row_3, R.id.pack_store_row_4, R.id.pack_store_row_5};

    static MainActivity startWithCoins(int coins) {
        return launchWithCoins(coins).get();
    }

    static ActivityController<MainActivity> launchWithCoins(int coins) {
        // commit writes at once, so the balance is stored before the activity launches and reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("coins", coins).commit();
        return AppHost.launch();
    }

    static String text(MainActivity activity, int row, int id) {
        return ((TextView) activity.findViewById(ROWS[row]).findViewById(id)).getText().toString();
    }

    /** Goes to the store, taps the row's price and opens the pack. */
    static List<HashMap<String, Object>> buy(MainActivity activity, int row, int cover) {
        AppHost.openDrawerRow(activity, 5);
        AppHost.tap(activity.findViewById(ROWS[row]).findViewById(R.id.pack_price_button));
        return confirmAndOpen(activity, cover);
    }

    /** Confirms the price, checks the cover on the pack screen and returns the opened pack. */
    static List<HashMap<String, Object>> confirmAndOpen(MainActivity activity, int cover) {
        PackJobsTest.confirmDialog();
        // A confirmed purchase replaces the store with the pack screen.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PackFragment);
        ImageView shown = (ImageView) activity.findViewById(R.id.top_card_cover);
        // The pack's cover is told apart by the resource id its drawable was made from.
        assertEquals(cover, shadowOf(shown.getDrawable()).getCreatedFromResId());
        AppHost.idle(8);
        return PackJobsTest.showNineCards(activity);
    }

    static boolean anyIn(List<HashMap<String, Object>> players, List<HashMap<String, Object>> pool) {
        // True on the first shared id; ids are compared as strings from PackJobsTest.ids.
        for (String id : PackJobsTest.ids(players)) if (PackJobsTest.ids(pool).contains(id)) return true;
        return false;
    }

    static boolean goldAtLeast81(List<HashMap<String, Object>> players) {
        for (HashMap<String, Object> p : players) {
            String color = p.get("color").toString();
            // Only gold and rare_gold cards must be at least 81; any other colour passes, and an
            // empty list returns true.
            if ((color.equals("gold") || color.equals("rare_gold")) && CardUtils.toInt(p.get("rating")) < 81) return false;
        }
        return true;
    }

    @Test
    public void buyingARatingsRefreshPackSpendsItsPriceAndOpensItWithARatingRefreshPlayer() {
        MainActivity activity = startWithCoins(6000);
        AppHost.openDrawerRow(activity, 5);
        String[] names = {"TOTS PACK", "SPECIAL PACK", "TOTW " + PlayerDatabase.latestTotwNum + " PACK", "PREMIUM PACK", "RATINGS REFRESH"};
        String[] prices = {"200,000", "100,000", "75,000", "25,000", "5,000"};
        for (int row = 0; row < 5; row++) {
            assertEquals(names[row], text(activity, row, R.id.pack_name));
            assertEquals(prices[row], text(activity, row, R.id.value));
        }
        // The first store visit shows the Instagram prompt, which is dismissed so the price tap's
        // confirm dialog becomes the latest one.
        ShadowDialog.getLatestDialog().dismiss();
        AppHost.tap(activity.findViewById(ROWS[4]).findViewById(R.id.pack_price_button));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Spend 5,000 coins to open this pack", ((TextView) confirm.findViewById(R.id.confirm_dialog_body)).getText().toString());
        List<HashMap<String, Object>> players = confirmAndOpen(activity, R.drawable.pack_cover_ratings_refresh);
        assertTrue(anyIn(players, PlayerDatabase.ratingRefreshPlayers));
        // 6,000 minus the 5,000 price leaves 1,000, both in preferences and on the coin counter,
        // which formats it with a comma.
        assertEquals(1000, PreferenceManager.getDefaultSharedPreferences(activity).getInt("coins", 0));
        assertEquals("1,000", ((TextView) MainActivity.coins.findViewById(R.id.value)).getText().toString());
    }

    @Test
    public void tooFewCoinsShowTheToastAndSpendNothing() {
        // One coin short of the 5,000 price.
        MainActivity activity = startWithCoins(4999);
        AppHost.openDrawerRow(activity, 5);
        Dialog instagram = ShadowDialog.getLatestDialog();
        instagram.dismiss();
        AppHost.tap(activity.findViewById(ROWS[4]).findViewById(R.id.pack_price_button));
        assertEquals("   Not enough coins   ", ShadowToast.getTextOfLatestToast());
        // No confirm dialog opens: the latest dialog is still the Instagram prompt.
        assertSame(instagram, ShadowDialog.getLatestDialog());
        assertEquals(4999, PreferenceManager.getDefaultSharedPreferences(activity).getInt("coins", 0));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StoreFragment);
    }

    @Test
    public void instagramPromptShowsOnTheFirstVisitOnlyAndFollowOpensInstagram() {
        MainActivity activity = AppHost.start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        AppHost.openDrawerRow(activity, 5);
        Dialog instagram = ShadowDialog.getLatestDialog();
        assertTrue(instagram.isShowing());
        // The seen flag is stored as soon as the prompt shows.
        assertTrue(prefs.getBoolean("is_seen_instagram", false));
        AppHost.tap(instagram.findViewById(R.id.confirm_dialog_confirm_button));
        assertFalse(instagram.isShowing());
        // Following the prompt starts an intent whose data uses the instagram scheme.
        assertEquals("instagram", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        activity = AppHost.start();
        Dialog before = ShadowDialog.getLatestDialog();
        AppHost.openDrawerRow(activity, 5);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StoreFragment);
        // With the flag already set, the second visit opens no new dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachStorePackOpensItsOwnKindUnderItsCover() {
        // 200,000 + 100,000 + 75,000 + 25,000 is exactly 400,000, so buying the four dearest packs
        // leaves 0 coins.
        MainActivity activity = startWithCoins(400000);
        List<HashMap<String, Object>> tots = buy(activity, 0, R.drawable.pack_cover_tots_large);
        boolean hasTots = false;
        // A TOTS pack must hold at least one tots_gold card.
        for (HashMap<String, Object> p : tots) hasTots |= p.get("color").equals("tots_gold");
        assertTrue(hasTots);
        assertTrue(goldAtLeast81(tots));
        List<HashMap<String, Object>> special = buy(activity, 1, R.drawable.pack_cover_special);
        assertTrue(anyIn(special, PlayerDatabase.specialPlayers));
        assertTrue(goldAtLeast81(special));
        assertTrue(anyIn(buy(activity, 2, R.drawable.pack_cover_totw), PlayerDatabase.totwPlayers));
        assertTrue(goldAtLeast81(buy(activity, 3, R.drawable.pack_cover_premium)));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("coins", -1));
    }
}

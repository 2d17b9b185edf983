/*
 * Drives the Bluetooth trading screens end to end under Robolectric: the name and badge setup, the
 * search for nearby traders, an incoming connection, and the exchange of cards, coins and
 * acceptance. The partner's side of the link is played by writing newline-ended JSON messages into
 * the socket's input feeder and reading what the app writes back line by line from its output
 * sink. The helpers find views inside whatever fragment currently fills the container, so each
 * assertion follows the screen the flow has reached. Messages from the link arrive on other
 * threads, so `until` keeps running the main thread until the expected screen or value shows up.
 */
package com.synotor.fut17packopener.fragments.Navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synotor.fut17packopener.AppHost;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.customViews.CardOutlined;
import com.synotor.fut17packopener.customViews.CoinsTradingButton;
import com.synotor.fut17packopener.fragments.DuplicatesFragment;
import com.synotor.fut17packopener.fragments.PackJobsTest;
import com.synotor.fut17packopener.utils.CardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The partner is a shadow Bluetooth device, met by the search or connecting to the listening socket;
 * its side of the link is the socket's streams.
 */
@RunWith(RobolectricTestRunner.class)
public class TradingJobsTest {

    /**
     * Set by each test before any view helper is used; every helper below reads the fragment
     * container of this activity.
     */
    MainActivity activity;

    Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    View view(int id) {
        return current().getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Both the league list and the club list of the badge picker, and the list of found traders,
     * are children of this one layout, so a row index always refers to the list shown at that
     * moment.
     */
    TextView row(int index) {
        return (TextView) ((LinearLayout) view(R.id.trading_list)).getChildAt(index);
    }

    /** Runs the main thread until the link's threads have handed over what is waited for. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds, running the main looper each round
        // so that work posted by the link's threads can run; the final assert fails the test if it
        // times out.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            AppHost.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** A JSON object, written here with single quotes. */
    static Map<?, ?> json(String text) {
        // Gson parses leniently, so single-quoted text is accepted; comparing the parsed maps
        // ignores key order and quote style. Every value in these tests is a quoted string, so no
        // number turns into a Double.
        return new Gson().fromJson(text, HashMap.class);
    }

    /** What the partner reads from the link. */
    static BufferedReader sink(BluetoothSocket link) throws Exception {
        return new BufferedReader(new InputStreamReader(shadowOf(link).getOutputStreamSink(), "UTF-8"));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast().trim();
    }

    static void receive(BluetoothSocket link, String text) throws Exception {
        // Re-serialises the single-quoted text as standard JSON and ends it with a newline,
        // because the app reads one message per line.
        shadowOf(link).getInputStreamFeeder().write((new Gson().toJson(json(text)) + "\n").getBytes("UTF-8"));
    }

    static View holder(RecyclerView list, int position) {
        // The view holder only exists once the row has been scrolled into place and laid out,
        // which is why the looper runs before the lookup.
        list.scrollToPosition(position);
        AppHost.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** On the duplicates screen, filters by the player's rating and taps its row. */
    void pick(HashMap<String, Object> player) {
        AppHost.tap(view(R.id.button_rating_text));
        RecyclerView ratings = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.picker_list);
        // The rating picker lists ratings downward from 99, so a player rated 85 sits at position
        // 99 - 85 = 14.
        holder(ratings, 99 - CardUtils.toInt(player.get("rating"))).performClick();
        AppHost.idle();
        // The row index comes from the duplicates list itself, so this only works while the player
        // is still listed there.
        AppHost.tap(holder((RecyclerView) view(R.id.recycler_view), DuplicatesFragment.duplicates.indexOf(player)));
    }

    static ActivityController<MainActivity> launch(int coins) {
        // The balance is written before launch so that the activity reads it at start-up.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("coins", coins).commit();
        ActivityController<MainActivity> controller = AppHost.launch();
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION);
        return controller;
    }

    @Test
    public void aDuplicateIsTradedForANearbyTradersCardAndCoins() throws Exception {
        ActivityController<MainActivity> controller = launch(5000);
        activity = controller.get();
        SharedPreferences prefs = activity.sharedPreferences;
        // Packs are random, so packs are opened until at least one duplicate exists.
        while (PlayerDatabase.duplicatedPlayers.isEmpty()) {
            PackJobsTest.openPack(activity);
            AppHost.tap(activity.findViewById(R.id.next_pack_button));
        }
        HashMap<String, Object> mine = PlayerDatabase.duplicatedPlayers.get(0), theirs = PlayerDatabase.goldPlayers.get(0);
        // The partner offers the first gold player the user does not yet own, so that receiving it
        // counts as a new card.
        for (int i = 1; PlayerDatabase.myPlayerIds.contains(theirs.get("id").toString()); i++) theirs = PlayerDatabase.goldPlayers.get(i);
        String mineId = mine.get("id").toString(), theirId = theirs.get("id").toString();
        assertTrue(prefs.getString("duplicates_count", "").contains("\"" + mineId + "\""));
        // `owned` is the number of duplicate cards outside `mine`'s row; after the trade it should
        // grow only by what is received.
        int count = PlayerDatabase.duplicatesCount.get(mineId), owned = PlayerDatabase.duplicateCardsCount - count;

        // Drawer row 6 opens trading. The first tap on the button accepts the user agreement and
        // shows the tutorial, and the second moves on to the name and badge screen.
        AppHost.openDrawerRow(activity, 6);
        AppHost.tap(view(R.id.trading_button));
        assertTrue(prefs.getBoolean("is_user_agreement_accepted", false));
        assertTrue(current() instanceof TradingTutorialFragment);
        AppHost.tap(view(R.id.trading_button));
        ((EditText) view(R.id.trading_name)).setText("Ann");
        AppHost.tap(view(R.id.trading_badge));
        // Premier League, then Arsenal.
        AppHost.tap(row(24));
        AppHost.tap(row(0));
        assertEquals(1, prefs.getInt("trading_club_id", -1));
        assertEquals("Arsenal", text(R.id.trading_badge));
        AppHost.tap(view(R.id.trading_button));
        assertEquals("Ann", prefs.getString("trading_name", ""));

        // Bluetooth was off: trading turns it on, then names it and searches when it reports on.
        assertTrue(current() instanceof TradingFirstFragment);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        assertTrue(adapter.isEnabled());
        // The adapter started off, so the app turned it on itself and will turn it off again when
        // the activity stops.
        assertFalse(TradingFirstFragment.keepBluetoothOn);
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        AppHost.idle();
        // The advertised name carries the club id and the trading name, so another device can show
        // both.
        assertEquals("PACKTRADE:1:Ann", adapter.getName());
        assertTrue(adapter.isDiscovering());
        assertEquals(View.VISIBLE, MainActivity.searchingText.getVisibility());
        BluetoothDevice bob = device("00:11:22:33:44:55", "PACKTRADE:5:Bob");
        // A device without the trade prefix is ignored, and Bob reported twice still gives a
        // single row that shows only the part after the prefix and club id.
        for (BluetoothDevice found : new BluetoothDevice[]{device("66:77:88:99:AA:BB", "Headset"), bob, bob}) {
            activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        }
        AppHost.idle();
        assertEquals(1, ((LinearLayout) view(R.id.trading_list)).getChildCount());
        assertEquals("Bob", row(0).getText().toString());
        AppHost.tap(row(0));
        // Tapping the row starts the connection on another thread, so the test waits for the trade
        // screen.
        until(() -> current() instanceof TradingSecondFragment);
        assertEquals("Bob", text(R.id.partner_name));

        BluetoothSocket link = bob.createRfcommSocketToServiceRecord(TradingFirstFragment.SERVICE_UUID);
        BufferedReader partner = sink(link);
        // The partner offers two copies in its second slot and 1,500 coins, with the amount sent
        // already grouped.
        receive(link, "{'header':'card2_add','player':'" + theirId + "','count':'2'}");
        receive(link, "{'header':'coins','coins':'1,500'}");
        until(() -> "1,500".equals(((TextView) view(R.id.partner_coins).findViewById(R.id.value)).getText().toString()));
        assertEquals(theirs, ((CardOutlined) view(R.id.partner_card_2)).card.getPlayer());

        // The slot opens the duplicates in trading mode; a rating filter lists the duplicate to pick.
        AppHost.tap(((CardOutlined) view(R.id.my_card_1)).outlineView);
        assertTrue(current() instanceof DuplicatesFragment);
        // In trading mode the quick-sell-all button is hidden by setting its alpha to zero.
        assertEquals(0f, view(R.id.quick_sell_all_button).getAlpha(), 0f);
        pick(mine);
        assertTrue(current() instanceof TradingSecondFragment);
        assertEquals(mine, ((CardOutlined) view(R.id.my_card_1)).card.getPlayer());
        // An offered duplicate leaves the duplicates list while it sits in a trade slot.
        assertFalse(PlayerDatabase.duplicatedPlayers.contains(mine));
        // The whole row is offered, so the partner is told how many copies it gets.
        assertEquals(json("{'header':'card1_add','player':'" + mineId + "','count':'" + count + "'}"), json(partner.readLine()));

        receive(link, "{'header':'accept'}");
        // The partner accepts first, so the local tap on the button completes the trade.
        until(() -> view(R.id.partner_status).getVisibility() == View.VISIBLE);
        AppHost.tap(view(R.id.trading_button));
        assertEquals(json("{'header':'accept'}"), json(partner.readLine()));
        assertTrue(current() instanceof TradingFirstFragment);
        assertFalse(TradingSecondFragment.openedFromTrading);
        // `mine`'s whole row was handed over, so its key is gone from the stored counts.
        assertFalse(prefs.getString("duplicates_count", "").contains("\"" + mineId + "\""));
        // The two copies offered: one owned, as it was new, and one duplicate.
        assertEquals(owned + 1, PlayerDatabase.duplicateCardsCount);
        assertEquals(Integer.valueOf(1), PlayerDatabase.duplicatesCount.get(theirId));
        assertTrue(PlayerDatabase.myPlayers.contains(theirs));
        assertTrue(prefs.getString("MY_PLAYERS_IDS_STRING", "").contains(theirId + ","));
        // 5,000 starting coins plus the 1,500 received.
        assertEquals(6500, prefs.getInt("coins", 0));

        controller.pause().stop();
        // Stopping restores the adapter's default name and turns Bluetooth off again, because
        // trading was the one to turn it on.
        assertEquals("DefaultBluetoothDeviceName", adapter.getName());
        assertFalse(adapter.isEnabled());
        // Closing the feeder ends the stream the app's link reads from.
        shadowOf(link).getInputStreamFeeder().close();
    }

    @Test
    public void badgeAndNameSayWhatIsMissingAndADeniedLocationPermissionIsToasted() {
        activity = AppHost.start();
        // The agreement is already accepted, and since this activity comes from `AppHost.start`
        // rather than `launch`, no Bluetooth or location permission is granted.
        activity.sharedPreferences.edit().putBoolean("is_user_agreement_accepted", true).commit();
        AppHost.openDrawerRow(activity, 6);
        AppHost.tap(view(R.id.trading_button));
        AppHost.tap(view(R.id.trading_button));
        // The button on the name and badge screen refuses to go on with an empty name, and then
        // with no badge, and says which one is missing each time.
        assertEquals("Enter your trading name", toast());
        ((EditText) view(R.id.trading_name)).setText("Ann");
        AppHost.tap(view(R.id.trading_button));
        assertEquals("Choose your badge", toast());
        AppHost.tap(view(R.id.trading_badge));
        // Picks the first league and then its first club.
        AppHost.tap(row(0));
        AppHost.tap(row(0));

        AppHost.tap(view(R.id.trading_button));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("To use trading you need to give Bluetooth permission to Location", toast());
        // After the denial the flow stays on the name and badge screen.
        assertTrue(current() instanceof TradingChooseBadgeAndNameFragment);
    }

    @Test
    public void aTraderWhoConnectsSeesAnOverBalanceCoinOfferClampedToTheBalanceAndKeptOnPickingACard() throws Exception {
        // An earlier install left one owned card with a duplicate.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("IS_FIRST_USE", false)
                .putString("MY_PLAYERS_IDS_STRING", "81000001,").putString("duplicates_count", "{'81000001':1}").commit();
        ActivityController<MainActivity> controller = launch(5000);
        activity = controller.get();
        activity.sharedPreferences.edit().putBoolean("is_user_agreement_accepted", true).putInt("trading_club_id", 1).commit();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is already on before trading opens, so the app marks it to stay on and leaves
        // it enabled when it stops.
        shadowOf(adapter).setEnabled(true);
        AppHost.openDrawerRow(activity, 6);
        assertTrue(TradingFirstFragment.keepBluetoothOn);

        // Simulates Bob connecting to the app's listening socket; the returned socket is the app's
        // side of that connection.
        BluetoothSocket link = shadowOf(activity.tradingFirstFragment.serverSocket).deviceConnected(device("00:11:22:33:44:55", "PACKTRADE:5:Bob"));
        until(() -> current() instanceof TradingSecondFragment);
        assertEquals("Bob", text(R.id.partner_name));
        CoinsTradingButton coins = (CoinsTradingButton) view(R.id.my_coins);
        BufferedReader partner = sink(link);
        AppHost.tap(coins);
        // 7500 is above the 5,000 balance, so the amount is clamped to the balance and sent in
        // grouped form.
        coins.valueEdit.setText("7500");
        coins.valueEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Formatted with the default locale's grouping, as is the text the app shows.
        String balance = String.format("%,d", 5000);
        assertEquals(balance, coins.valueEdit.getText().toString());
        assertEquals(json("{'header':'coins','coins':'" + balance + "'}"), json(partner.readLine()));
        // Picking a duplicate takes the focus from the amount, which is formatted again and kept.
        AppHost.tap(((CardOutlined) view(R.id.my_card_1)).outlineView);
        pick(PlayerDatabase.duplicatedPlayers.get(0));
        assertEquals(balance, coins.valueEdit.getText().toString());
        // The refocused amount is sent again before the card offer, so the partner receives the
        // coins message twice.
        assertEquals(json("{'header':'coins','coins':'" + balance + "'}"), json(partner.readLine()));
        assertEquals(json("{'header':'card1_add','player':'81000001','count':'1'}"), json(partner.readLine()));
        // A decimal amount or one past the int range passes the numeric check as well.
        for (String[] amount : new String[][]{{"2500.7", "2,500"}, {"12345678901", balance}}) {
            AppHost.tap(coins);
            coins.valueEdit.setText(amount[0]);
            coins.valueEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(amount[1], coins.valueEdit.getText().toString());
            assertEquals(json("{'header':'coins','coins':'" + amount[1] + "'}"), json(partner.readLine()));
        }

        controller.pause().stop();
        // The adapter stays on, since it was on before trading opened.
        assertTrue(adapter.isEnabled());
        shadowOf(link).getInputStreamFeeder().close();
    }
}

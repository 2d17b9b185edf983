/*
 * Exercises the CARDS hub, the My Cards screen and the Duplicates screen. Packs are opened through
 * PackJobsTest helpers, and what the screens show is compared with PlayerDatabase's static lists
 * and the static filter results of MyCardsFragment and DuplicatesFragment. The helpers cover
 * drawer navigation, text and visibility reads, and RecyclerView row lookup. Because the fragments
 * keep their filters in statics, a filter set before more packs are opened still applies on
 * return. The last test writes these statics directly and calls filterCards and applyFilters to
 * pin the filter rules and totals.
 */
package com.synotor.fut17packopener.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synotor.fut17packopener.AppHost;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.cardtypes.PriceCalculator;
import com.synotor.fut17packopener.customViews.CardSmall;
import com.synotor.fut17packopener.utils.CardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CardsJobsTest {

    /** Opens packs, keeping each with NEXT PACK, until that many are kept and a player is owned twice. */
    static Set<String> openPacks(MainActivity activity, int packs) {
        Set<String> owned = new HashSet<>();
        // packs-- > 0 first counts down the required packs. After that, the loop continues only
        // while no player is duplicated, so it always ends with at least one duplicate. For
        // example, with packs = 2 and no repeat in either pack, a third pack is opened, and so on.
        while (packs-- > 0 || PlayerDatabase.duplicatedPlayers.isEmpty()) {
            owned.addAll(PackJobsTest.ids(PackJobsTest.openPack(activity)));
            AppHost.tap(activity.findViewById(R.id.next_pack_button));
        }
        return owned;
    }

    static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Drawer CARDS, then the hub's tab. */
    static View openTab(MainActivity activity, int tab) {
        // Drawer row 2 is CARDS. The tab is looked up in the hub's view, and the view returned
        // belongs to the fragment that tab opened.
        AppHost.openDrawerRow(activity, 2);
        AppHost.tap(current(activity).getView().findViewById(tab));
        return current(activity).getView();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static boolean shown(View parent, int id) {
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void click(View view) {
        view.performClick();
        AppHost.idle();
    }

    /** A row of the list, or of the picker dialog's if none is given. */
    static View row(RecyclerView list, int position) {
        // A null list means the picker_list of the latest dialog, as used by the country, league
        // and rating pickers.
        if (list == null) list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.picker_list);
        // Scrolling and idling lay the row out first. findViewHolderForAdapterPosition returns
        // null for a position that has not been bound.
        list.scrollToPosition(position);
        AppHost.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int value(Map<String, Object> player, String key) {
        return CardUtils.toInt(player.get(key));
    }

    /** The type dialog's tile for the player's colour. */
    static int type(Map<String, Object> player) {
        String color = player.get("color").toString();
        // gold maps to the non-rare tile and rare_gold to the rare tile. Every other colour maps
        // to special.
        return color.equals("gold") ? R.id.type_non_rare : color.equals("rare_gold") ? R.id.type_rare : R.id.type_special;
    }

    /** My Cards lists the owned players of that nation, league and type tile (0: any), best first. */
    static void assertListed(RecyclerView list, int nation, int league, int type) {
        // Filters myPlayers in its own order, so equality also requires the fragment to keep that
        // order. A 0 argument means that filter is unset.
        List<Map<String, Object>> expected = new ArrayList<>();
        for (Map<String, Object> p : PlayerDatabase.myPlayers) {
            if ((nation == 0 || value(p, "nationId") == nation) && (league == 0 || value(p, "leagueId") == league)
                    && (type == 0 || type(p) == type)) expected.add(p);
        }
        assertEquals(expected, MyCardsFragment.filteredCards);
        // Ratings must never rise down the list. The first visible row must then show the first
        // expected player, so an empty expected list makes get(0) throw.
        for (int i = 1; i < expected.size(); i++) assertTrue(value(expected.get(i - 1), "rating") >= value(expected.get(i), "rating"));
        assertEquals(expected.get(0), ((CardSmall) row(list, 0).findViewById(R.id.my_card)).getPlayer());
    }

    @Test
    public void cardsHubShowsOwnedCardsDuplicatesAndCollectionShare() {
        MainActivity activity = AppHost.start();
        Set<String> owned = openPacks(activity, 2);
        // Every pack gives 9 cards, so cards counts every card received. The copies beyond the
        // distinct owned ids are the duplicates.
        int cards = 9 * PreferenceManager.getDefaultSharedPreferences(activity).getInt("NUM_OF_PACKS_OPENED", 0);
        AppHost.openDrawerRow(activity, 2);
        assertTrue(current(activity) instanceof CardsFragment);
        View hub = current(activity).getView();
        assertEquals(String.valueOf(owned.size()), text(hub, R.id.my_cards_score));
        assertEquals(String.valueOf(cards - owned.size()), text(hub, R.id.duplicates_score));
        // The collection share is owned players over the sum of the four pools, rounded to a whole
        // percent. For example, 30 of 600 shows "5%".
        int total = PlayerDatabase.goldPlayers.size() + PlayerDatabase.specialPlayers.size()
                + PlayerDatabase.ratingRefreshPlayers.size() + PlayerDatabase.otherPlayersById.size();
        assertEquals(Math.round(100f * owned.size() / total) + "%", text(hub, R.id.collections_score));
    }

    @Test
    public void myCardsNarrowsByCountryLeagueAndTypeTogetherSharesAndOpensThePackScreen() {
        MainActivity activity = AppHost.start();
        openPacks(activity, 2);
        View screen = openTab(activity, R.id.my_cards_box);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // My Cards lists nothing until a filter is chosen.
        assertEquals(0, list.getAdapter().getItemCount());
        // Filters are taken from myPlayers' first player, so every filter step lists at least that
        // player.
        Map<String, Object> best = PlayerDatabase.myPlayers.get(0);
        int nation = value(best, "nationId"), league = value(best, "leagueId");

        AppHost.tap(screen.findViewById(R.id.button_type_text));
        View tile = ShadowDialog.getLatestDialog().findViewById(type(best));
        click(tile);
        assertListed(list, 0, 0, type(best));
        // The tile's count text begins with the number of listed players, then a slash.
        assertTrue(text(tile, R.id.count_text).startsWith(MyCardsFragment.filteredCards.size() + "/"));
        assertTrue(shown(screen, R.id.type_icon));
        assertTrue(shown(screen, R.id.type_cross));
        // A return after another pack lists the players owned now under the filter still set.
        AppHost.openDrawerRow(activity, 0);
        openPacks(activity, 1);
        openTab(activity, R.id.my_cards_box);
        assertListed(list, 0, 0, type(best));

        AppHost.tap(screen.findViewById(R.id.button_country_text));
        int at = 0;
        while (PlayerDatabase.nationList.get(at).getId() != nation) at++;
        View nationRow = row(null, at);
        click(nationRow);
        assertListed(list, nation, 0, type(best));
        AppHost.tap(screen.findViewById(R.id.button_league_text));
        at = 0;
        while (PlayerDatabase.leagueList.get(at).getId() != league) at++;
        click(row(null, at));
        assertListed(list, nation, league, type(best));

        // Clearing the filters one at a time widens the list. Once all three are cleared, the list
        // is empty again, as at the start.
        click(screen.findViewById(R.id.type_cross));
        assertListed(list, nation, league, 0);
        click(screen.findViewById(R.id.league_cross));
        assertListed(list, nation, 0, 0);
        // The country picker row seen earlier now counts the nation-only listing.
        assertTrue(text(nationRow, R.id.count_text).startsWith(MyCardsFragment.filteredCards.size() + "/"));
        click(screen.findViewById(R.id.country_cross));
        assertEquals(0, list.getAdapter().getItemCount());

        // Sharing needs WRITE_EXTERNAL_STORAGE. With it granted, the started intent carries the
        // ACTION_SEND in EXTRA_INTENT.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppHost.tap(activity.findViewById(R.id.share_cards_button));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        AppHost.tap(screen.findViewById(R.id.open_pack_button));
        assertTrue(current(activity) instanceof PackFragment);
    }

    @Test
    public void duplicatesNarrowByRatingAndTypeAndQuickSellAllSellsTheListedForTheirTotal() {
        MainActivity activity = AppHost.start();
        openPacks(activity, 1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The duplicate total before selling. The hub score must later drop from it by the copies
        // sold.
        int owned = PlayerDatabase.duplicateCardsCount;
        View screen = openTab(activity, R.id.duplicates_box);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(shown(screen, R.id.open_pack_button));
        assertFalse(shown(screen, R.id.quick_sell_all_button));

        Map<String, Object> player = PlayerDatabase.duplicatedPlayers.get(0);
        int rating = value(player, "rating");
        List<Map<String, Object>> typed = new ArrayList<>(), listed = new ArrayList<>();
        int rated = 0;
        // From the first duplicate, counts the players sharing its rating and collects those
        // sharing its type tile and those sharing both. These are what each filter, and both
        // together, should list.
        for (Map<String, Object> p : PlayerDatabase.duplicatedPlayers) {
            if (value(p, "rating") == rating) rated++;
            if (type(p) == type(player)) typed.add(p);
            if (value(p, "rating") == rating && type(p) == type(player)) listed.add(p);
        }
        AppHost.tap(screen.findViewById(R.id.button_type_text));
        View tile = ShadowDialog.getLatestDialog().findViewById(type(player));
        assertEquals(String.valueOf(typed.size()), text(tile, R.id.count_text));
        click(tile);
        assertEquals(typed, DuplicatesFragment.duplicates);
        assertTrue(shown(screen, R.id.type_icon));

        AppHost.tap(screen.findViewById(R.id.button_rating_text));
        // Rating picker rows run down from 99, so rating r sits at position 99 - r. For example,
        // 85 sits at 14.
        View ratingRow = row(null, 99 - rating);
        assertEquals(String.valueOf(rated), text(ratingRow, R.id.count));
        click(ratingRow);
        assertEquals(String.valueOf(rating), text(screen, R.id.rating));
        assertEquals(listed, DuplicatesFragment.duplicates);
        int copies = PlayerDatabase.duplicatesCount.get(listed.get(0).get("id").toString());
        // The row shows "x" and the copy count, then the price of one copy with grouping
        // separators. Both texts are concatenated for comparison.
        assertEquals("x" + copies + String.format("%,d", PriceCalculator.calculatePrice(rating, player.get("color").toString())),
                text(row(list, 0), R.id.duplicate_count) + text(row(list, 0), R.id.duplicate_price));
        int[] sold = quickSellAll(screen, listed);
        int count = sold[0], coins = sold[1];
        // After confirming, the coin balance equals the sale total. The saved duplicates_count
        // string and duplicatedPlayers must also lose every sold player.
        assertEquals(coins, prefs.getInt("coins", 0));
        for (Map<String, Object> p : listed) {
            assertFalse(prefs.getString("duplicates_count", "").contains(p.get("id").toString()));
            assertFalse(PlayerDatabase.duplicatedPlayers.contains(p));
        }
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(shown(screen, R.id.open_pack_button));
        // The type tile's count drops by exactly the number of players sold.
        assertEquals(String.valueOf(typed.size() - listed.size()), text(tile, R.id.count_text));
        AppHost.openDrawerRow(activity, 2);
        // The hub's duplicates score falls by the copies sold, not by the players sold.
        assertEquals(String.valueOf(owned - count), text(current(activity).getView(), R.id.duplicates_score));

        // With the type filter left, packs that add duplicates of that type are listed on the return.
        click(screen.findViewById(R.id.rating_cross));
        // Clears only the rating filter. Packs are then opened until the number of duplicates in
        // the same type tile differs from what was left after the sale.
        int left = DuplicatesFragment.duplicates.size();
        AppHost.openDrawerRow(activity, 0);
        do {
            openPacks(activity, 1);
            typed.clear();
            for (Map<String, Object> p : PlayerDatabase.duplicatedPlayers) if (type(p) == type(player)) typed.add(p);
        } while (typed.size() == left);
        openTab(activity, R.id.duplicates_box);
        assertEquals(typed, DuplicatesFragment.duplicates);
        // quickSellAll's assertions check the dialog text again, this time for the new listing.
        quickSellAll(screen, typed);
    }

    /** QUICK SELL ALL names the listed players' copies and price, and confirming sells them: returns both. */
    static int[] quickSellAll(View screen, List<Map<String, Object>> listed) {
        // For each player, multiplies copies by the price of one copy and sums. For example, 3
        // copies at 226 and 1 at 3456 give a count of 4 and 4,134 coins.
        int count = 0, coins = 0;
        for (Map<String, Object> p : listed) {
            int copies = PlayerDatabase.duplicatesCount.get(p.get("id").toString());
            count += copies;
            coins += copies * PriceCalculator.calculatePrice(value(p, "rating"), p.get("color").toString());
        }
        AppHost.tap(screen.findViewById(R.id.quick_sell_all_button));
        // The body is found through the dialog window's decor view. Coins use %,d grouping.
        assertEquals("Quick sell " + count + " duplicates for " + String.format("%,d", coins) + " coins",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm_dialog_body));
        PackJobsTest.confirmDialog();
        return new int[]{count, coins};
    }

    @Test
    public void anOwnedTeamOfTheWeekCardIsListedInMyCardsAfterARestart() {
        // Buys the pack at store position 2 with the TOTW cover from a 75000-coin start, keeps it,
        // and checks the first TOTW player is owned. The activity is then fully destroyed before a
        // second start.
        ActivityController<MainActivity> first = StoreJobsTest.launchWithCoins(75000);
        StoreJobsTest.buy(first.get(), 2, R.drawable.pack_cover_totw);
        AppHost.tap(first.get().findViewById(R.id.next_pack_button));
        HashMap<String, Object> totw = PlayerDatabase.totwPlayers.get(0);
        assertTrue(PlayerDatabase.myPlayerIds.contains(totw.get("id").toString()));
        first.pause().stop().destroy();

        MainActivity activity = AppHost.start();
        View screen = openTab(activity, R.id.my_cards_box);
        AppHost.tap(screen.findViewById(R.id.button_type_text));
        // TOTW colours fall under the special tile.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.type_special));
        assertTrue(PackJobsTest.ids(MyCardsFragment.filteredCards).contains(totw.get("id").toString()));
    }

    /**
     * Builds a player map holding only the keys that the filters and prices read.
     */
    static HashMap<String, Object> card(String id, int rating, String color, int nationId, int leagueId) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("id", id);
        p.put("rating", rating);
        p.put("color", color);
        p.put("nationId", nationId);
        p.put("leagueId", leagueId);
        return p;
    }

    @Test
    public void filtersCombineSpecialMeansAnyOtherColourAndTotalsCountEveryCopy() {
        MainActivity activity = AppHost.start();
        HashMap<String, Object> gold = card("1", 80, "gold", 45, 53), rare = card("2", 85, "rare_gold", 45, 13),
                totw = card("3", 85, "totw", 14, 53), legend = card("4", 90, "legend", 45, 53);
        // Both lists point to the same ArrayList, already in rating order, so My Cards and
        // Duplicates filter the same four cards.
        PlayerDatabase.myPlayers = PlayerDatabase.duplicatedPlayers = new ArrayList<>(Arrays.asList(legend, rare, totw, gold));
        openTab(activity, R.id.my_cards_box);
        // Each row gives nation, league and type, then the expected players in order, where -1 and
        // "null" mean unset. For example, nation 45 with special keeps only the legend, because
        // totw's nation is 14.
        Object[][] cards = {{-1, -1, "special", legend, totw}, {45, -1, "special", legend}, {45, 53, "null", legend, gold},
                {-1, 53, "gold", gold}, {14, 13, "null"}};
        for (Object[] c : cards) {
            MyCardsFragment.filters.put("nationId", c[0]);
            MyCardsFragment.filters.put("leagueId", c[1]);
            MyCardsFragment.filters.put("type", c[2]);
            ((MyCardsFragment) current(activity)).filterCards();
            assertEquals(Arrays.asList(c).subList(3, c.length), MyCardsFragment.filteredCards);
        }

        View screen = openTab(activity, R.id.duplicates_box);
        // merge with Integer::sum gives gold, totw and legend one copy each, and rare three
        // copies.
        for (String id : new String[]{"1", "2", "2", "2", "3", "4"}) PlayerDatabase.duplicatesCount.merge(id, 1, Integer::sum);
        // rare 85: (10*8+600)/3 = 226 a copy; totw 85: (10*122+9150)/3 = 3456; legend 90: (4*300+25800)/3 = 9000
        Object[][] duplicates = {{85, "null", 4, 3 * 226 + 3456, rare, totw}, {85, "special", 1, 3456, totw},
                {-1, "special", 2, 9000 + 3456, legend, totw}, {80, "rare_gold", 0, 0}};
        // Each row gives rating, type, copy total and coin total, then the expected players. For
        // example, rating 85 with no type keeps rare and totw: 3 + 1 = 4 copies and 3*226 + 3456 =
        // 4,134 coins.
        for (Object[] c : duplicates) {
            DuplicatesFragment.filters.put("rating", c[0]);
            DuplicatesFragment.filters.put("type", c[1]);
            ((DuplicatesFragment) current(activity)).applyFilters();
            assertEquals(Arrays.asList(c).subList(4, c.length), DuplicatesFragment.duplicates);
            assertEquals(c[2], DuplicatesFragment.totalDuplicates);
            assertEquals(String.format("%,d", c[3]), text(screen.findViewById(R.id.quick_sell_all_price), R.id.value));
            // A row of length 4 lists no players, and only then is the open-pack button shown.
            assertEquals(c.length == 4, shown(screen, R.id.open_pack_button));
        }
    }
}

/*
 * Checks the collections screens reached through drawer row 2: the club and card-type figures
 * before and after a pack, the path from league tiles to a club's card grid, the path from a card
 * type to its grid, and a second collections build after a remote update. owned recomputes the
 * expected "owned/total" figure from PlayerDatabase so it can be compared with a shown row.
 * assertGrid checks the cards bound in the grid and their locked overlays. The tests read
 * PlayerDatabase's static maps and CollectionsCardsFragment.availableColors, which the second test
 * requires to hold no colour twice.
 */
package com.synotor.fut17packopener.fragments.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotor.fut17packopener.AppHost;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.CardTypeResources;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.customViews.CardSmall;
import com.synotor.fut17packopener.fragments.PackJobsTest;
import com.synotor.fut17packopener.utils.CardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CollectionsJobsTest {

    /** Drawer row CARDS, then its COLLECTIONS tab. */
    static void openCollections(MainActivity activity) {
        AppHost.openDrawerRow(activity, 2);
        AppHost.tap(activity.findViewById(R.id.collections_box));
    }

    static String figure(View row) {
        return ((TextView) row.findViewById(R.id.count_text)).getText().toString();
    }

    static ViewGroup list(MainActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.collections_list);
    }

    /** Players owned over players, counted by baseId from a collection's cards. */
    static String owned(List<HashMap<String, Object>> cards) {
        // Both sets count baseIds, so two cards of one player count once; for example, cards with
        // baseIds 1, 1 and 2, where only one card of baseId 1 is owned, give "1/2".
        Set<Integer> owned = new HashSet<>(), all = new HashSet<>();
        for (HashMap<String, Object> card : cards) {
            all.add(CardUtils.toInt(card.get("baseId")));
            // Ownership is decided by the card's own id, so owning any card of a player marks that
            // player owned.
            if (PlayerDatabase.myPlayerIds.contains(card.get("id").toString())) owned.add(CardUtils.toInt(card.get("baseId")));
        }
        return owned.size() + "/" + all.size();
    }

    /** The grid shows the cards in order, locked unless owned, and the player's card among them. */
    static void assertGrid(MainActivity activity, List<HashMap<String, Object>> cards, HashMap<String, Object> player) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
        int position = 0;
        while (!cards.get(position).get("id").equals(player.get("id"))) position++;
        // Scrolls so the player's card is laid out, then idles so the layout takes place before
        // the children are read.
        grid.scrollToPosition(position);
        AppHost.idle();
        boolean seen = false;
        for (int i = 0; i < grid.getChildCount(); i++) {
            CardSmall card = (CardSmall) grid.getChildAt(i).findViewById(R.id.my_card);
            // Maps each laid-out child back to its card through its adapter position.
            HashMap<String, Object> shown = cards.get(grid.getChildAdapterPosition(grid.getChildAt(i)));
            assertEquals(shown, card.getPlayer());
            boolean owned = PlayerDatabase.myPlayerIds.contains(shown.get("id").toString());
            // The locked overlay is hidden for owned cards and shown for the rest.
            assertEquals(owned ? View.INVISIBLE : View.VISIBLE, card.findViewById(R.id.locked_card_color).getVisibility());
            // Compared by identity, since the shown map is taken from the same list.
            seen |= shown == cards.get(position);
        }
        assertTrue(seen);
    }

    @Test
    public void aPackedPlayerShowsOwnedInItsClubAndCardTypeCollectionsAndTheFiguresRise() {
        MainActivity activity = AppHost.start();
        openCollections(activity);
        String clubsBefore = figure(activity.findViewById(R.id.clubs_box));
        String cardsBefore = figure(activity.findViewById(R.id.cards_box));
        // Nothing is owned at the start; the message shows both figures when this fails.
        assertTrue(clubsBefore + " " + cardsBefore, clubsBefore.startsWith("0/") && cardsBefore.startsWith("0/"));

        AppHost.openDrawerRow(activity, 0);
        HashMap<String, Object> player = PackJobsTest.openPack(activity).get(0);
        int clubId = CardUtils.toInt(player.get("clubId"));
        String color = player.get("color").toString();
        openCollections(activity);
        String clubsAfter = figure(activity.findViewById(R.id.clubs_box));
        String cardsAfter = figure(activity.findViewById(R.id.cards_box));
        // The total must stay the same while the owned count rises above 0: for "0/600",
        // substring(1) is "/600", so "1/600" passes.
        assertTrue(clubsAfter, clubsAfter.endsWith(clubsBefore.substring(1)) && !clubsAfter.startsWith("0/"));
        assertTrue(cardsAfter, cardsAfter.endsWith(cardsBefore.substring(1)) && !cardsAfter.startsWith("0/"));

        // Club collections, on the player's league chosen from the league tiles.
        AppHost.tap(activity.findViewById(R.id.clubs_box));
        AppHost.tap(activity.findViewById(R.id.league_button));
        ViewGroup leagues = list(activity);
        // One tile for each league.
        assertEquals(PlayerDatabase.leagueList.size(), leagues.getChildCount());
        for (int i = 0; i < leagues.getChildCount(); i++) {
            // A league tile's getId is its league id.
            if (leagues.getChildAt(i).getId() == CardUtils.toInt(player.get("leagueId"))) AppHost.tap(leagues.getChildAt(i));
        }
        // The league's "ids" list gives the club rows in order, so a club's index in it is its
        // row.
        List<Object> clubIds = (List<Object>) PlayerDatabase.leagueClubNames.get(CardUtils.toInt(player.get("leagueId"))).get("ids");
        assertEquals(clubIds.size(), list(activity).getChildCount());
        View clubRow = list(activity).getChildAt(clubIds.indexOf(clubId));
        assertEquals(PlayerDatabase.clubStats.get(clubId).get("name"), ((TextView) clubRow.findViewById(R.id.name_text)).getText().toString());
        assertEquals(owned(PlayerDatabase.clubPlayers.get(clubId)), figure(clubRow));
        AppHost.tap(clubRow);
        // Opening a club shows its name in the title.
        assertEquals(player.get("clubName"), MainActivity.titleView.getText().toString());
        assertGrid(activity, PlayerDatabase.clubPlayers.get(clubId), player);

        // Card collections: each type with cards once, the player's type opening its players.
        openCollections(activity);
        AppHost.tap(activity.findViewById(R.id.cards_box));
        // One row for each available card colour.
        assertEquals(CollectionsCardsFragment.availableColors.size(), list(activity).getChildCount());
        View typeRow = list(activity).getChildAt(CollectionsCardsFragment.availableColors.indexOf(color));
        assertEquals(CardTypeResources.displayNames.get(color), ((TextView) typeRow.findViewById(R.id.name_text)).getText().toString());
        assertEquals(owned(PlayerDatabase.rarityPlayers.get(color)), figure(typeRow));
        AppHost.tap(typeRow);
        assertEquals(CardTypeResources.displayNames.get(color), MainActivity.titleView.getText().toString());
        assertGrid(activity, PlayerDatabase.rarityPlayers.get(color), player);
    }

    @Test
    public void aRemoteUpdateRebuildingTheCollectionsKeepsOwnedPlayersCountedAndEachTypeListedOnce() {
        ActivityController<MainActivity> first = AppHost.launch();
        PackJobsTest.openPack(first.get());
        openCollections(first.get());
        String clubs = figure(first.get().findViewById(R.id.clubs_box));
        String cards = figure(first.get().findViewById(R.id.cards_box));
        // The first activity is fully torn down before the second launch.
        first.pause().stop().destroy();

        // The next launch merges a remote update again, which builds the collections a second time.
        PreferenceManager.getDefaultSharedPreferences(first.get()).edit().putInt("UPDATES_VERSION_2", 0).commit();
        MainActivity activity = AppHost.start();
        openCollections(activity);
        assertEquals(clubs, figure(activity.findViewById(R.id.clubs_box)));
        assertEquals(cards, figure(activity.findViewById(R.id.cards_box)));
        // Any colour listed twice would make the set smaller than the list.
        assertEquals(new HashSet<>(CollectionsCardsFragment.availableColors).size(), CollectionsCardsFragment.availableColors.size());
    }
}

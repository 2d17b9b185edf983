/*
 * Drives the squad builder screen of a running MainActivity through real taps, dialogs and popups,
 * then checks the shown team rating and chemistry, card moves and swaps, formation changes, and
 * saving, sharing, clearing and reopening squads. ownPlayers opens packs until enough owned
 * players fit the starting slots and then opens the builder, so it must run before place. place
 * fills slots through each slot's search dialog. teamRating recomputes the rating on its own so it
 * can be compared with the screen. The tests share the static views on MainActivity,
 * SquadBuilderFragment's static usedIds and updaters, and PlayerDatabase.myPlayers, which grows
 * with every opened pack.
 */
package com.synotor.fut17packopener.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotor.fut17packopener.AppHost;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.customViews.CardSmall;
import com.synotor.fut17packopener.customViews.FormationRow;
import com.synotor.fut17packopener.utils.CardUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SquadJobsTest {

    /**
     * Slot positions in slot order 0 to 10, matching the labels the tests expect on the builder's
     * slots before any formation is picked; used to choose which owned players fit and to fill a
     * whole squad.
     */
    static final List<String> SLOTS_3412 = Arrays.asList("ST", "ST", "CAM", "LM", "CM", "CM", "RM", "CB", "CB", "CB", "GK");
    /**
     * A fresh activity for each test, set by start() before every test method.
     */
    public MainActivity activity;

    @Before
    public void start() {
        activity = AppHost.start();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Looks up a view by its resource name at run time, so the slot views card_1 to card_11 and
     * pos_1 to pos_11 can be built from an index.
     */
    View view(String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    public CardSmall card(int slot) {
        // Slots are 0-based here while the view ids are 1-based, so slot 0 is card_1.
        return (CardSmall) view("card_" + (slot + 1));
    }

    String label(int slot) {
        // The position label shown for a slot, for example "ST" for slot 0 before any formation
        // change.
        return text(view("pos_" + (slot + 1)).findViewById(R.id.text));
    }

    int figures() {
        // Rating plus chemistry as shown, each parsed as an int; the save and share checks compare
        // against this sum, so both views must hold plain integers.
        return Integer.parseInt(text(MainActivity.ratingValue)) + Integer.parseInt(text(MainActivity.chemistryValue));
    }

    /** Opens packs until eleven owned players, one a base id, have a position of the 3-4-1-2 slots; shows the squad builder. */
    public List<HashMap<String, Object>> ownPlayers() {
        List<HashMap<String, Object>> players = new ArrayList<>();
        // Each pass opens one more pack and then rebuilds the list from every owned player, so the
        // list only grows as packs add fitting players.
        while (players.size() < 11) {
            PackJobsTest.openPack(activity);
            AppHost.tap(activity.findViewById(R.id.next_pack_button));
            // Cleared on every pass because myPlayers holds all owned players, and filtering it
            // again from scratch avoids counting anyone twice.
            players.clear();
            Set<Integer> baseIds = new HashSet<>();
            for (HashMap<String, Object> p : PlayerDatabase.myPlayers) {
                // Keeps only the first owned player of each baseId, since the search leaves out
                // baseIds already on the pitch and a duplicate could never be placed; the result
                // may hold more than eleven players.
                if (SLOTS_3412.contains(p.get("position")) && baseIds.add(CardUtils.toInt(p.get("baseId")))) players.add(p);
            }
        }
        // Opened only after the loop, so callers start on the squad builder with the players in
        // hand.
        AppHost.openDrawerRow(activity, 4);
        return players;
    }

    static List<CardSmall> listed() {
        // Only the children the RecyclerView has laid out are read, not every item of its adapter.
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.player_list);
        List<CardSmall> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) cards.add((CardSmall) list.getChildAt(i).findViewById(R.id.search_card));
        return cards;
    }

    static int count(List<HashMap<String, Object>> pool, String position) {
        int n = 0;
        // Matches positions exactly with equals; a player without a position would throw here.
        for (HashMap<String, Object> p : pool) if (p.get("position").equals(position)) n++;
        return n;
    }

    /**
     * Places n players of the pool as a user does: each goes in through the empty slot of its position that most players
     * left share, then moves to the empty slot whose position has the fewest players left for each empty slot of it.
     */
    public void place(List<HashMap<String, Object>> pool, int n) {
        List<Integer> empty = new ArrayList<>();
        // A club id of -1 marks an empty slot; the list stays in ascending slot order.
        for (int i = 0; i < 11; i++) if (card(i).getClubId() == -1) empty.add(i);
        for (; n > 0; n--) {
            // Enters through the empty slot whose position has the most players left, so its
            // search has something to pick; Collections.max keeps the first of equal slots, which
            // is the lowest index.
            int door = Collections.max(empty, Comparator.comparingInt(s -> count(pool, label(s))));
            AppHost.tap(card(door));
            // Clicks the first listed card still in the pool; the empty check comes first, so once
            // the slot is filled no more cards are clicked or removed from the pool, and remove
            // both tests membership and uses the player up.
            for (CardSmall c : listed()) if (card(door).getClubId() == -1 && pool.remove(c.getPlayer())) c.performClick();
            // Picks the empty slot whose position has the fewest players left per empty slot of
            // it; the entry slot is still in the list, so the card only moves when another slot
            // needs it more. For example, 2 CBs for 3 empty CB slots gives 0.67 and beats 1 ST for
            // 1 ST slot at 1.0.
            int target = Collections.min(empty, Comparator.comparingDouble(s -> {
                int slots = 0;
                for (int e : empty) if (label(e).equals(label(s))) slots++;
                return count(pool, label(s)) / (double) slots;
            }));
            if (target != door) {
                // Selecting the placed card and then tapping an empty slot moves it there, as the
                // second test checks.
                AppHost.tap(card(door));
                AppHost.tap(card(target));
            }
            // The cast makes remove drop the value rather than the element at that index.
            empty.remove((Integer) target);
        }
    }

    /** TeamRating's rule: the mean of the eleven slots (0 for an empty one) plus the mean of the amounts above it. */
    int teamRating() {
        double[] r = new double[11];
        double mean = 0, above = 0;
        // Each rating is divided by 11 as it is added, so an empty slot counts as 0 and pulls the
        // mean down.
        for (int i = 0; i < 11; i++) mean += (r[i] = card(i).getClubId() == -1 ? 0 : Integer.parseInt(card(i).getRating())) / 11;
        for (double x : r) above += Math.max(0, x - mean) / 11;
        // Truncated to an int. For example, ten 80s and one empty slot give a mean of 72.73, ten
        // amounts of 7.27 above it add 72.7 / 11 = 6.61, and (int) 79.34 = 79.
        return (int) (mean + above);
    }

    /** Opens the squad bar's options and releases a finger on the item. */
    public void option(int item) {
        AppHost.tap(activity.findViewById(R.id.options_squad_builder_button));
        // The options menu is a popup window, not a dialog, so its view is taken as the newest one
        // added to the window manager.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        AppHost.tap(windows.get(windows.size() - 1).findViewById(item));
    }

    void save(String name) {
        option(R.id.option_save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the posted save work and its toast run before the caller checks them.
        AppHost.idle();
    }

    void pickFormation(String name) {
        AppHost.tap(activity.findViewById(R.id.formation_button));
        RecyclerView rows = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.picker_list);
        // The picker must offer 25 formations; checking this first stops a changed list from
        // quietly making the row search below miss.
        assertEquals(25, rows.getAdapter().getItemCount());
        // Only rows that are laid out are searched; if the name is not among them nothing is
        // clicked and the later checks fail.
        for (int i = 0; i < rows.getChildCount(); i++) if (((FormationRow) rows.getChildAt(i)).getFormation().equals(name)) rows.getChildAt(i).performClick();
        AppHost.idle();
    }

    String sharedSubject() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share starts a chooser, and the real send intent, with its subject, is the chooser's
        // EXTRA_INTENT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT);
    }

    @Test
    public void elevenOwnedPlayersGiveTheTeamRatingAndAnEmptiedSlotLowersIt() {
        place(ownPlayers(), 11);
        int rating = teamRating();
        // The screen must show the same value as the independent computation of teamRating.
        assertEquals(String.valueOf(rating), text(MainActivity.ratingValue));
        // Selects slot 0, an ST slot, and deletes its player.
        AppHost.tap(card(0));
        AppHost.tap(activity.findViewById(R.id.delete_button));
        assertEquals(-1, card(0).getClubId());
        assertTrue(teamRating() < rating);
        assertEquals(String.valueOf(teamRating()), text(MainActivity.ratingValue));

        // The emptied ST slot's search lists the owned STs that are not on the pitch.
        AppHost.tap(card(0));
        Set<Object> placed = new HashSet<>(), expected = new HashSet<>(), shown = new HashSet<>();
        // Base ids of the ten slots still filled; the freed ST is no longer among them, so it must
        // be listed again.
        for (int i = 1; i < 11; i++) placed.add(card(i).getBaseId());
        for (HashMap<String, Object> p : PlayerDatabase.myPlayers) {
            if (p.get("position").equals("ST") && !placed.contains(CardUtils.toInt(p.get("baseId")))) expected.add(p);
        }
        for (CardSmall c : listed()) shown.add(c.getPlayer());
        assertEquals(expected, shown);
        assertEquals("ST", text(ShadowDialog.getLatestDialog().findViewById(R.id.position_label)));
        // The ST search shows the attacker filter icon, checked by the drawable's resource id.
        assertEquals(R.drawable.ic_filters_attacker, shadowOf(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.position_filter_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSelectedCardSwapsOrMovesAndASecondTapOrAToolbarButtonCancelsIt() {
        place(ownPlayers(), 2);
        // s ends as the highest filled slot, t as the next filled slot below it and u as the
        // highest empty slot; with two players placed, all three exist.
        int s = 10, t = 10, u = 10;
        while (card(s).getClubId() == -1) s--;
        for (t = s - 1; card(t).getClubId() == -1; t--);
        while (card(u).getClubId() != -1) u--;
        HashMap<String, Object> first = card(s).getPlayer(), second = card(t).getPlayer();
        View swap = activity.findViewById(R.id.swap_button);
        AppHost.tap(card(s));
        assertEquals(View.VISIBLE, swap.getVisibility());
        // A second tap on the selected card cancels the selection and hides the swap button.
        AppHost.tap(card(s));
        assertEquals(View.INVISIBLE, swap.getVisibility());
        AppHost.tap(card(s));
        // A toolbar button also cancels a selection.
        AppHost.tap(activity.findViewById(R.id.options_squad_builder_button));
        assertEquals(View.INVISIBLE, swap.getVisibility());

        // The swap icon searches again with the player free; cancelling keeps the player placed.
        AppHost.tap(card(s));
        AppHost.tap(swap);
        // While the swap search is open, the selected player's baseId is freed from usedIds so it
        // can be listed again.
        assertFalse(SquadBuilderFragment.usedIds.contains(card(s).getBaseId()));
        ShadowDialog.getLatestDialog().cancel();
        AppHost.idle();
        // Cancelling the search puts the baseId back, because the player stays placed.
        assertTrue(SquadBuilderFragment.usedIds.contains(card(s).getBaseId()));

        AppHost.tap(card(s));
        AppHost.tap(card(t));
        // Tapping another filled slot while one is selected swaps the two players.
        assertEquals(Arrays.asList(second, first), Arrays.asList(card(s).getPlayer(), card(t).getPlayer()));
        AppHost.tap(card(t));
        // Tapping an empty slot while one is selected moves the player and leaves the old slot
        // empty.
        AppHost.tap(card(u));
        assertEquals(first, card(u).getPlayer());
        assertEquals(-1, card(t).getClubId());
    }

    @Test
    public void aFormationPickRelabelsTheSlotsAndRecomputesTheChemistry() {
        List<HashMap<String, Object>> pool = ownPlayers();
        // A player alone in a slot of its position, which 4-3-3 turns into one it fits less: CHEM 4 at fit 3, 2 at 1, 1 at 0.
        String[][] cases = {{"CB", "9", "2"}, {"LM", "3", "2"}, {"ST", "1", "1"}, {"RM", "6", "1"}, {"CAM", "2", "1"}};
        // Uses the first case whose position exists among the owned players; ownPlayers only
        // promises eleven fitting players, not every position.
        int c = 0;
        while (count(pool, cases[c][0]) == 0) c++;
        CardSmall card = card(Integer.parseInt(cases[c][1]));
        AppHost.tap(card);
        // Places the first listed player into that slot alone, which gives CHEM 4 at full fit.
        listed().get(0).performClick();
        assertEquals("CHEM: 4", text(card.getChemistry_view()));
        pickFormation("4-3-3");
        assertEquals("4-3-3", text(activity.findViewById(R.id.current_formation)));
        // 4-3-3 relabels every slot while the players stay in their slots.
        for (int i = 0; i < 11; i++) assertEquals("ST LW RW CM CM CM LB CB CB RB GK".split(" ")[i], label(i));
        assertEquals("CHEM: " + cases[c][2], text(card.getChemistry_view()));
        // With a single player on the pitch, the squad total equals that card's chemistry.
        assertEquals(cases[c][2], text(MainActivity.chemistryValue));

        // Once the last player is deleted the squad has no chemistry, also when the screen is shown again.
        AppHost.tap(card);
        AppHost.tap(activity.findViewById(R.id.delete_button));
        // Leaving for drawer row 3 and coming back to row 4 rebuilds the builder screen, which
        // must still show no chemistry.
        AppHost.openDrawerRow(activity, 3);
        AppHost.openDrawerRow(activity, 4);
        assertEquals("0", text(MainActivity.chemistryValue));
    }

    @Test
    public void squadOptionsSaveShareAndClearTheSquad() {
        place(ownPlayers(), 4);
        save("Reds");
        assertEquals("   Squad saved   ", ShadowToast.getTextOfLatestToast());
        // The stored score is the rating plus the chemistry of the saved squad.
        assertEquals(figures(), PreferenceManager.getDefaultSharedPreferences(activity).getInt("SQUADS_SCORE", 0));

        option(R.id.option_share);
        // The share asks for confirmation before it requests storage permission.
        PackJobsTest.confirmDialog();
        assertEquals(313, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Feeds the grant back by hand; 0 is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(313, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals("My " + figures() + " rated FUT Squad", sharedSubject());

        option(R.id.option_clear);
        for (int i = 0; i < 11; i++) assertEquals(-1, card(i).getClubId());
        assertEquals(0, figures());
        // Clearing also empties usedIds, so every owned player can be searched again.
        assertTrue(SquadBuilderFragment.usedIds.isEmpty());
    }

    @Test
    public void mySquadsListsTheSavedSquadsNewestFirstAndOpensOneInItsFormationWithItsFigures() {
        List<HashMap<String, Object>> pool = ownPlayers();
        AppHost.openDrawerRow(activity, 3);
        AppHost.tap(activity.findViewById(R.id.box_squads));
        // With nothing saved, the squads box only shows a toast.
        assertEquals("   You don't have any saved squads   ", ShadowToast.getTextOfLatestToast());

        AppHost.openDrawerRow(activity, 4);
        place(pool, 5);
        save("Reds");
        int reds = figures();
        // Blues keeps the same players as Reds but in 4-3-3, so the two saves differ in formation
        // and in figures.
        pickFormation("4-3-3");
        save("Blues");
        int blues = figures();
        List<HashMap<String, Object>> players = new ArrayList<>();
        for (int i = 0; i < 11; i++) players.add(card(i).getPlayer());
        AppHost.openDrawerRow(activity, 3);
        AppHost.tap(activity.findViewById(R.id.box_squads));
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.scrollview_linear_layout);
        // One row for each saved squad.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            // The newest save, Blues, comes first, each row showing its name and its rating plus
            // chemistry.
            assertEquals(i == 0 ? "Blues " + blues : "Reds " + reds, text(row.findViewById(R.id.pack_view_name)) + " " + text(row.findViewById(R.id.pack_view_points)));
        }

        AppHost.tap(rows.getChildAt(0));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SavedSquadFragment);
        for (int i = 0; i < 11; i++) assertEquals(players.get(i), card(i).getPlayer());
        // The squad reopens in its own formation, where slot 1 is LW in 4-3-3.
        assertEquals("4-3-3 LW", text(activity.findViewById(R.id.current_formation)) + " " + label(1));
        assertEquals(blues, figures());
        // Granted beforehand, so the share from the saved squad reaches the chooser without any
        // confirm or permission step.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        option(R.id.option_share);
        assertEquals("My " + blues + " rated FUT Squad", sharedSubject());
    }

    /** Puts a copy of a gold player with these position and ids on the slot, then runs the squad and chemistry updates. */
    void put(int slot, String position, int club, int league, int nation) {
        // Setting the card directly skips the search dialog, so the squad and chemistry updates
        // are run by hand, squad first.
        card(slot).setCardFromPlayer(player(slot, position, club, league, nation));
        SquadBuilderFragment.squadManager.update();
        SquadBuilderFragment.chemistryUpdater.update();
    }

    /** A copy of a gold player with these position and ids, its ids made from the slot. */
    public static HashMap<String, Object> player(int slot, String position, int club, int league, int nation) {
        // The new HashMap copies the top-level entries, so the puts below leave the database's
        // first gold player unchanged.
        HashMap<String, Object> p = new HashMap<>(PlayerDatabase.goldPlayers.get(0));
        // Ids come from the slot, so slot 0 gives id "90" and baseId 900, and players in different
        // slots never share a baseId.
        p.put("id", "9" + slot);
        p.put("baseId", 900 + slot);
        p.put("position", position);
        p.put("clubId", club);
        p.put("leagueId", league);
        p.put("nationId", nation);
        return p;
    }

    @Test
    public void aCardMovedWhileItsFaceIsStillLoadingMovesWithNoFace() throws Exception {
        // The face is in the download cache, so its load ends at the next idle.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getDir("Players", Context.MODE_PRIVATE), "player_90"))) {
            // A 2x2 PNG saved under player_90 acts as the cached face of slot 0's player, whose id
            // is "90".
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppHost.openDrawerRow(activity, 4);
        HashMap<String, Object> p = player(0, "ST", 1, 13, 14);
        card(0).setCardFromPlayer(p);
        // The copy is made while the face load is still pending, so the copy must carry the player
        // but no face.
        card(1).setCardFromAnotherCard(card(0));
        assertEquals(p, card(1).getPlayer());
        assertNull(card(1).getFaceBitmap());
    }

    public String chemistry(int... slots) {
        StringBuilder all = new StringBuilder();
        // substring(6) drops the "CHEM: " prefix, so the result reads, for example, "10 10 20" for
        // two cards and the squad total.
        for (int s : slots) all.append(text(card(s).getChemistry_view()).substring(6)).append(" ");
        return all + text(MainActivity.chemistryValue);
    }

    @Test
    public void aCardsChemistryComesFromItsSlotFitAndItsMeanLinksAndTheSquadTotalStopsAt100() {
        AppHost.openDrawerRow(activity, 4);
        // Both STs share club 1, league 13 and nation 14.
        put(0, "ST", 1, 13, 14);
        put(1, "ST", 1, 13, 14);
        // Each ST shares club, league and nation with the other: links 3 at fit 3.
        assertEquals("10 10 20", chemistry(0, 1));
        // A CM in the CAM slot, fit 2, sharing the league: links (1 + 1) / 2 = 1.0 for it, (3 + 1) / 2 = 2.0 for the STs.
        put(2, "CM", 2, 13, 18);
        assertEquals("10 10 9 29", chemistry(0, 1, 2));
        // An ST in goal sharing nothing, fit 0: links 0 for it, 2 / 3 for the CM, 4 / 3 for the STs.
        put(10, "ST", 3, 16, 21);
        assertEquals("10 10 6 1 27", chemistry(0, 1, 2, 10));
        // All eleven slots hold a fitting player with the same club, league and nation, and the
        // squad total shown must stop at 100.
        for (int i = 0; i < 11; i++) put(i, SLOTS_3412.get(i), 1, 13, 14);
        assertEquals("100", text(MainActivity.chemistryValue));
    }
}

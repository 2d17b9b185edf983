/*
 * Covers the My Club screen and its boxes: the score texts, the press highlight, Best Pack, and
 * listing, viewing and deleting saved packs. Helpers open packs through PackJobsTest and save them
 * through the save dialog. savedPacks deserializes the saved_packs file in the app's private
 * "data" directory, so the tests compare the screens with what was actually stored. Both the
 * screen list and the stored list are expected newest first, and deletion must rewrite the file
 * while keeping the recorded scores.
 */
package com.synotor.fut17packopener.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.synotor.fut17packopener.AppHost;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.CardBig;
import com.synotor.fut17packopener.customViews.CardSmall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyClubJobsTest {

    static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<HashMap<String, Object>> cards(View root) {
        List<HashMap<String, Object>> players = new ArrayList<>();
        // Reads the nine small-card views in the order of PackJobsTest.CARDS.
        for (int id : PackJobsTest.CARDS) players.add(((CardSmall) root.findViewById(id)).getPlayer());
        return players;
    }

    /** Opens a pack and saves it under the name with the save icon; returns its points. */
    static int openAndSave(MainActivity activity, String name) {
        PackJobsTest.openPack(activity);
        AppHost.tap(activity.findViewById(R.id.save_pack_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.save_pack_dialog_name)).setText(name);
        AppHost.tap(dialog.findViewById(R.id.save_pack_dialog_save_button));
        // The score is read while the saved pack is still the one shown, before NEXT PACK moves
        // on.
        int points = PackFragment.packScore;
        AppHost.tap(activity.findViewById(R.id.next_pack_button));
        return points;
    }

    /** From the drawer, My Club, then the box with that id. */
    static void openBox(MainActivity activity, int box) {
        // Drawer row 3 is My Club.
        AppHost.openDrawerRow(activity, 3);
        AppHost.tap(activity.findViewById(box));
    }

    /** Saves two packs, Alpha then Beta, and opens the list of saved packs. */
    static MainActivity startWithAlphaAndBetaListed() {
        MainActivity activity = AppHost.start();
        openAndSave(activity, "Alpha");
        openAndSave(activity, "Beta");
        openBox(activity, R.id.box_packs);
        return activity;
    }

    /** Opens the saved pack of that row and taps the delete icon on its bar. */
    static void deleteRow(MainActivity activity, int row) {
        AppHost.tap(rows(activity).get(row));
        AppHost.tap(activity.findViewById(R.id.saved_pack_delete_button));
    }

    static List<View> rows(MainActivity activity) {
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.scrollview_linear_layout);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    @SuppressWarnings("unchecked")
    static List<HashMap<String, Object>> savedPacks(MainActivity activity) throws Exception {
        // The file holds one serialized list of maps. The tests read pack_name, pack_points and
        // players from each map.
        File file = new File(activity.getDir("data", Context.MODE_PRIVATE), "saved_packs");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<HashMap<String, Object>>) in.readObject();
        }
    }

    @Test
    public void myClubShowsTheLayoutTextUntilAScoreThenTheScores() {
        MainActivity activity = AppHost.start();
        AppHost.openDrawerRow(activity, 3);
        assertTrue(current(activity) instanceof MyClubFragment);
        View club = current(activity).getView();
        // Before any play, each score line shows its label and 0.
        assertEquals("HIGHEST: 0", text(club, R.id.packs_score_text));
        assertEquals("HIGHEST: 0", text(club, R.id.squads_score_text));
        assertEquals("POINTS: 0", text(club, R.id.best_pack_score_text));
        assertEquals("TOTAL: 0", text(club, R.id.cards_score_text));

        AppHost.openDrawerRow(activity, 0);
        int points = openAndSave(activity, "Alpha");
        // SQUADS_SCORE is written straight into preferences, and reopening My Club must show it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("SQUADS_SCORE", 183).apply();
        AppHost.openDrawerRow(activity, 3);
        assertEquals("HIGHEST: " + points, text(club, R.id.packs_score_text));
        assertEquals("HIGHEST: 183", text(club, R.id.squads_score_text));
        assertEquals("POINTS: " + points, text(club, R.id.best_pack_score_text));
        // TOTAL counts the cards received, and one pack gives 9.
        assertEquals("TOTAL: 9", text(club, R.id.cards_score_text));
    }

    @Test
    public void aBoxHighlightsWhilePressedAndOpensOnlyOnAReleaseInside() {
        MainActivity activity = AppHost.start();
        AppHost.openDrawerRow(activity, 3);
        View box = activity.findViewById(R.id.box_squads);
        TextView label = (TextView) activity.findViewById(R.id.box_squads_text);
        int black = activity.getResources().getColor(R.color.black_ea);
        int white = activity.getResources().getColor(R.color.white_ea);
        // Pressing at the box centre turns the label black. Moving to -x, left of the box,
        // restores white. Releasing outside then leaves My Club in place.
        float x = box.getWidth() / 2f, y = box.getHeight() / 2f;
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(black, label.getCurrentTextColor());
        box.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, -x, y, 0));
        assertEquals(white, label.getCurrentTextColor());
        box.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, -x, y, 0));
        AppHost.idle();
        assertEquals(white, label.getCurrentTextColor());
        assertTrue(current(activity) instanceof MyClubFragment);

        // A normal tap opens the squads screen.
        AppHost.tap(box);
        assertTrue(current(activity) instanceof MySquadsFragment);
    }

    @Test
    public void bestPackShowsTheBestPackWithItsScoreAndCardsAndShares() {
        MainActivity activity = AppHost.start();
        List<HashMap<String, Object>> players = PackJobsTest.openPack(activity);
        int points = PackFragment.packScore;
        AppHost.tap(activity.findViewById(R.id.next_pack_button));
        openBox(activity, R.id.box_best_pack);
        assertTrue(current(activity) instanceof BestPackFragment);
        View screen = current(activity).getView();
        // The Best Pack screen shows the only pack opened, and its score appears in the activity's
        // bar text.
        assertEquals(PackJobsTest.ids(players), PackJobsTest.ids(cards(screen)));
        assertEquals(points + " POINTS", MainActivity.bestPackScoreText.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.best_pack_bar).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.best_pack_badge).getVisibility());

        // card_9 holds the ninth player, index 8. Clicking it opens the big-card dialog with that
        // player's name.
        screen.findViewById(R.id.card_9).performClick();
        assertTrue(MainActivity.dialog.isShowing());
        assertEquals(players.get(8).get("name").toString(),
                ((CardBig) MainActivity.bigCardView.findViewById(R.id.card)).getName_view().getText().toString());
        MainActivity.dialog.dismiss();

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Drops earlier started intents so the next one read is the share.
        shadowOf(activity).clearNextStartedActivities();
        AppHost.tap(activity.findViewById(R.id.best_pack_share_button));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void bestPackBeforeAnyPackSaysSoAndHidesTheBadge() {
        MainActivity activity = AppHost.start();
        openBox(activity, R.id.box_best_pack);
        // The toast text is compared exactly, including three spaces on each side.
        assertEquals("   You haven't opened any packs yet   ", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, current(activity).getView().findViewById(R.id.best_pack_badge).getVisibility());
    }

    @Test
    public void savedPacksAreListedNewestFirstWithNameAndPoints() {
        MainActivity activity = AppHost.start();
        openBox(activity, R.id.box_packs);
        assertTrue(current(activity) instanceof MyPacksFragment);
        assertEquals("   You don't have any saved packs   ", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(activity).isEmpty());

        AppHost.openDrawerRow(activity, 0);
        int alpha = openAndSave(activity, "Alpha");
        int beta = openAndSave(activity, "Beta");
        openBox(activity, R.id.box_packs);
        List<View> rows = rows(activity);
        assertEquals(2, rows.size());
        // Beta, saved last, comes first, with its points as plain digits.
        assertEquals("Beta", text(rows.get(0), R.id.pack_view_name));
        assertEquals(String.valueOf(beta), text(rows.get(0), R.id.pack_view_points));
        assertEquals("Alpha", text(rows.get(1), R.id.pack_view_name));
        assertEquals(String.valueOf(alpha), text(rows.get(1), R.id.pack_view_points));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_packs_bar).getVisibility());
    }

    @Test
    public void tappedSavedPackShowsItsCardsAndPoints() throws Exception {
        MainActivity activity = startWithAlphaAndBetaListed();
        for (int row = 0; row < 2; row++) {
            // Stored index and row index line up, so the file is also newest first.
            HashMap<String, Object> pack = savedPacks(activity).get(row);
            AppHost.tap(rows(activity).get(row));
            assertTrue(current(activity) instanceof SavedPackFragment);
            assertEquals(PackJobsTest.ids((List<HashMap<String, Object>>) pack.get("players")),
                    PackJobsTest.ids(cards(current(activity).getView())));
            assertEquals(pack.get("pack_points") + " POINTS", MainActivity.savedPackScoreText.getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.saved_pack_bar).getVisibility());
            // Back returns to the list so the next row can be tapped.
            activity.onBackPressed();
            AppHost.idle();
        }
    }

    @Test
    public void deletingASavedPackRewritesTheListWithoutItAndReturnsToIt() throws Exception {
        MainActivity activity = startWithAlphaAndBetaListed();
        deleteRow(activity, 1);
        // Cancel leaves both packs in the file and keeps the saved pack on screen.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_cancel_button));
        assertEquals(2, savedPacks(activity).size());
        assertTrue(current(activity) instanceof SavedPackFragment);

        // A file that cannot be read is not written over, and the pack stays shown.
        File file = new File(activity.getDir("data", Context.MODE_PRIVATE), "saved_packs");
        // Cuts the file to half its bytes so it no longer deserializes. The confirmed delete must
        // leave that length untouched and stay on the pack. The full bytes are then put back.
        byte[] saved = Files.readAllBytes(file.toPath());
        Files.write(file.toPath(), Arrays.copyOf(saved, saved.length / 2));
        AppHost.tap(activity.findViewById(R.id.saved_pack_delete_button));
        PackJobsTest.confirmDialog();
        assertEquals(saved.length / 2, file.length());
        assertTrue(current(activity) instanceof SavedPackFragment);
        Files.write(file.toPath(), saved);

        // Deleting Alpha, row 1, rewrites the file with only Beta, shows the toast and returns to
        // the list.
        AppHost.tap(activity.findViewById(R.id.saved_pack_delete_button));
        PackJobsTest.confirmDialog();
        assertEquals("   Pack deleted   ", ShadowToast.getTextOfLatestToast());
        assertTrue(current(activity) instanceof MyPacksFragment);
        assertEquals(1, savedPacks(activity).size());
        assertEquals("Beta", savedPacks(activity).get(0).get("pack_name"));
        assertEquals(1, rows(activity).size());
        assertEquals("Beta", text(rows(activity).get(0), R.id.pack_view_name));

        // Deleting the last pack shows the deleted toast, then the empty-list toast. The list and
        // the file are emptied, while PACKS_SCORE stays the same.
        int packsScore = PreferenceManager.getDefaultSharedPreferences(activity).getInt("PACKS_SCORE", 0);
        deleteRow(activity, 0);
        PackJobsTest.confirmDialog();
        assertTrue(ShadowToast.showedToast("   Pack deleted   "));
        assertEquals("   You don't have any saved packs   ", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(activity).isEmpty());
        assertTrue(savedPacks(activity).isEmpty());
        assertEquals(packsScore, PreferenceManager.getDefaultSharedPreferences(activity).getInt("PACKS_SCORE", 0));
    }
}

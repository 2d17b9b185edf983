/*
 * Robolectric tests that drive MainActivity's squad building challenge screens as a user would,
 * through AppHost taps and drawer rows and the squad helpers of a SquadJobsTest instance. Both
 * tests and the helpers act on the activity field, and each test also hands that activity to its
 * SquadJobsTest. screen returns whichever fragment fills fragment_container, so the assertions
 * follow each navigation step. premium needs the categories list on screen and start needs the
 * challenge list; both find their target by text or reward id, not by position.
 */
package com.synotor.fut17packopener.fragments.sbc;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotor.fut17packopener.AppHost;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.customViews.CardSmall;
import com.synotor.fut17packopener.fragments.SquadJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The reward cards shown here have '-' ids, whose faces come from drawables (CardSmall/CardBig
 * setSynotorSBCCard), and the owned pack players have empty image URLs, so no image is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class SbcJobsTest {

    MainActivity activity;

    Object screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    void back() {
        activity.onBackPressed();
        AppHost.idle();
    }

    /** On the categories screen, the SBC PREMIUM row's done count; with open, its challenges are shown. */
    String premium(boolean open) {
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.category_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.category_name)).getText().toString().equals("SBC PREMIUM")) {
                if (open) AppHost.tap(row);
                // The done count is read after the tap, from the same row view. Its text has the
                // form done/total, which the first test splits.
                return ((TextView) row.findViewById(R.id.category_done)).getText().toString();
            }
        }
        // When no row matches, the result is null, so a caller that splits it fails with a
        // NullPointerException.
        return null;
    }

    /** From the challenge list, opens the challenge whose reward has this id and starts its squad. */
    void start(String id) {
        ViewGroup cards = (ViewGroup) activity.findViewById(R.id.challenge_list);
        for (int i = 0; i < cards.getChildCount(); i++) {
            CardSmall card = (CardSmall) cards.getChildAt(i).findViewById(R.id.challenge_card);
            // When no card has this id, nothing is tapped and the assertion below fails.
            if (card.getPlayer().get("id").equals(id)) AppHost.tap(card);
        }
        assertTrue(screen() instanceof SbcSecondFragment);
        AppHost.tap(activity.findViewById(R.id.start_button));
        assertTrue(screen() instanceof SbcFragment);
    }

    @Test
    public void aSquadMeetingTheRatingEarnsTheRewardKeptAfterARestartAndOneMissingItGetsAToast() {
        SquadJobsTest squad = new SquadJobsTest();
        // The SquadJobsTest serves only as a helper, and sharing the activity lets its place and
        // option act on this screen.
        squad.activity = activity = AppHost.start();
        java.util.List<java.util.HashMap<String, Object>> pool = squad.ownPlayers();
        AppHost.openDrawerRow(activity, 1);
        assertTrue(MainActivity.sbcMode);
        // Opening the row here is what start needs. The total is kept so that one submit can be
        // checked as 1/total: for example, 0/12 gives 12.
        String total = premium(true).split("/")[1];
        // Neymar (98) asks for a squad rating of 88, Renato Sanches (86) for 76.
        start("-19");
        squad.place(pool, 11);
        // The displayed squad rating. Between 76 and 88, it can earn only the cheaper reward.
        int rating = Integer.parseInt(((TextView) MainActivity.ratingValue).getText().toString());
        assertTrue(rating >= 76 && rating < 88);
        squad.option(R.id.option_submit);
        // The spaces around the text are part of the expected string, so the comparison is exact.
        assertEquals("   Your squad rating must be at least 88   ", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof SbcFragment);

        // Two presses go from the squad, past the challenge screen, back to the challenge list
        // that start needs.
        back();
        back();
        start("-6");
        // No players are placed before this submit, so the test expects the squad rated at least
        // 76 in the -19 attempt to meet this reward.
        squad.option(R.id.option_submit);
        assertTrue(screen() instanceof SbcPackFragment);
        AppHost.idle(3);
        assertEquals(View.GONE, activity.findViewById(R.id.top_card_cover).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_card).getVisibility());
        // Submitting has already put the reward among the owned players, before Done is pressed.
        assertTrue(PlayerDatabase.myPlayers.contains(SbcSecondFragment.reward()));
        back();
        // Back does not leave the pack screen. Only done_button returns to the categories, where
        // the count has risen by one.
        assertTrue(screen() instanceof SbcPackFragment);
        AppHost.tap(activity.findViewById(R.id.done_button));
        assertEquals("1/" + total, premium(false));

        // A second AppHost.start stands for a restart: the reward id, the reward itself and the
        // done count must all survive it.
        activity = AppHost.start();
        assertTrue(PlayerDatabase.myPlayerIds.contains("-6"));
        assertTrue(PlayerDatabase.myPlayers.contains(PlayerDatabase.otherPlayersById.get("-6")));
        AppHost.openDrawerRow(activity, 1);
        assertEquals("1/" + total, premium(false));
    }

    @Test
    public void aSwapGivesEachCardItsNewSlotsChemistryAToolbarButtonCancelsASelectionAndTheSquadBuilderSearchKeepsItsLabel() {
        SquadJobsTest squad = new SquadJobsTest();
        squad.activity = activity = AppHost.start();
        AppHost.openDrawerRow(activity, 4);
        AppHost.openDrawerRow(activity, 1);
        premium(true);
        start("-6");
        // An ST sharing nothing, a CAM and a GK sharing the league: links 0, 1 / 2 and 1 / 2.
        CardSmall[] cards = {squad.card(0), squad.card(2), squad.card(10)};
        cards[0].setCardFromPlayer(SquadJobsTest.player(0, "ST", 1, 13, 14));
        cards[1].setCardFromPlayer(SquadJobsTest.player(2, "CAM", 2, 16, 18));
        cards[2].setCardFromPlayer(SquadJobsTest.player(10, "GK", 3, 16, 21));
        ((PackFragment) screen()).placed(cards);
        // Tapping one placed card and then another swaps them, so the ST and the CAM each take the
        // other's slot and its chemistry.
        AppHost.tap(cards[0]);
        AppHost.tap(cards[1]);
        // Both out of position, fit 0: CHEM 2 for the CAM at link level 1, 1 for the ST at 0.
        assertEquals("2 1 10", squad.chemistry(0, 2));

        // A selection does not outlast CLEAR: the emptied slot's tap opens the search.
        AppHost.tap(cards[0]);
        // Tapping cards[0] first leaves a selection pending, which is the case that CLEAR must
        // drop.
        squad.option(R.id.option_clear);
        AppHost.tap(cards[0]);
        // If the dialog is showing, the tap was taken as a search and not as the second half of a
        // swap.
        assertTrue(((PackFragment) screen()).positionDialog.isShowing());

        // The squad builder's search shows its own slot's position.
        ShadowDialog.getLatestDialog().cancel();
        // Row 4, also opened at the start of this test, leads to the squad builder, and tapping
        // its slot 0 opens its own search.
        AppHost.openDrawerRow(activity, 4);
        AppHost.tap(squad.card(0));
        assertEquals("ST", SquadJobsTest.text(ShadowDialog.getLatestDialog().findViewById(R.id.position_label)));
    }
}

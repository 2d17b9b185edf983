/*
 * Computes a squad's team rating from the card ratings in a shared list, shows the number in
 * MainActivity's rating text, stores it on the squad builder fragment or in PackFragment's static
 * field, and colours five star views to match. The constructor used picks the card source: the
 * squad builder fragment's own list or PackFragment's static list, while the activity-only
 * constructor leaves cards unset. update() does the arithmetic and then calls applyRatingTier(),
 * which can also be called alone to redraw the stars for a given rating. Both methods write to
 * static views held by MainActivity, so they must run on the UI thread after those views exist.
 */
package com.synotor.fut17packopener.cardtypes;

import android.view.View;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.CardSmall;
import com.synotor.fut17packopener.fragments.SquadBuilderFragment;
import com.synotor.fut17packopener.fragments.sbc.PackFragment;

import java.util.ArrayList;
import java.util.List;

public class TeamRating {
    /**
     * Used only to reach resources for the star colours.
     */
    MainActivity activity;
    /**
     * Positions 0 to 10 are the starting eleven and 11 to 17 the bench; a card whose club id is -1
     * marks an empty slot.
     */
    List<CardSmall> cards;
    /**
     * When non-null, update() writes the rating here; when null the rating goes to PackFragment's
     * static field instead.
     */
    SquadBuilderFragment squadFragment;
    PackFragment packFragment;

    /**
     * Rates the squad builder's cards. The result is stored in squadFragment.teamRating.
     */
    public TeamRating(MainActivity activity, SquadBuilderFragment squadFragment) {
        this.activity = activity;
        // Keeps a reference to the fragment's own list, so later changes to its slots are seen by
        // the next update().
        cards = squadFragment.cards;
        this.squadFragment = squadFragment;
    }

    public TeamRating(MainActivity activity, PackFragment packFragment) {
        this.activity = activity;
        // Reads the static list on PackFragment, not a field of the instance passed in.
        cards = PackFragment.cards;
        this.packFragment = packFragment;
    }

    /**
     * Only activity is set, which is all applyRatingTier() needs; cards and both fragments stay
     * null.
     */
    public TeamRating(MainActivity activity) {
        this.activity = activity;
    }

    public void update() {
        // Ratings in order: eleven starter entries, then one entry per filled bench slot.
        ArrayList<Integer> numbers = new ArrayList<>();
        // Every starter slot adds an entry, an empty one adding 0, so gaps in the eleven pull the
        // mean down. Needs at least 11 cards, and getRating() must give a decimal integer string
        // or parseInt throws NumberFormatException.
        for (int i=0; i<11; i++) if (cards.get(i).getClubId() != -1) numbers.add(Integer.parseInt(cards.get(i).getRating())); else numbers.add(0);
        // Empty bench slots add nothing, so they never lower the mean. When there are more than 11
        // cards the list must hold at least 18.
        if (cards.size() > 11) for (int i=11; i<18; i++) if (cards.get(i).getClubId() != -1) numbers.add(Integer.parseInt(cards.get(i).getRating()));
        double sum = 0;
        for (int i : numbers) sum += i;
        // The divisor is the entry count, which is at least 11, so it is never zero.
        double mean = sum/numbers.size(), absDiff = 0;
        // Ratings above the mean raise the result; the bench entries, from index 11 on, count half.
        for (int i=0; i<numbers.size(); i++) {
            if (i < 11 && numbers.get(i) > mean) absDiff += numbers.get(i) - mean;
            // Example: a bench 90 beside eleven 80s gives a mean of 970/12 ≈ 80.83, so only the 90
            // counts, adding 9.17/2 ≈ 4.58; divided by 12 this lifts the result to about 81.21,
            // shown as 81.
            if (i >= 11 && numbers.get(i) > mean) absDiff += (numbers.get(i) - mean)/2;
        }
        // Averaged over all entries, not just those above the mean. Example: ten starters rated 80
        // and one empty slot give a mean of 800/11 ≈ 72.73; each 80 is 7.27 above it, so absDiff ≈
        // 72.73 and meanAbsDiff ≈ 6.61.
        double meanAbsDiff = absDiff/numbers.size();
        // The cast truncates: continuing the example, 72.73 + 6.61 ≈ 79.34 gives 79. A full eleven
        // of 80s with no bench gives exactly 80, and an all-empty eleven gives 0.
        int rating = (int)(mean + meanAbsDiff);
        MainActivity.ratingValue.setText(String.valueOf(rating));
        // PackFragment.teamRating is static, so it is shared across all PackFragment instances.
        if (squadFragment != null) squadFragment.teamRating = rating; else PackFragment.teamRating = rating;
        applyRatingTier(rating);
    }

    /**
     * Each branch sets all five star tints and all five half-star visibilities, so nothing from a
     * previous tier is left showing. Tiers: 0 none, 1–39 first half, 40–59 one gold, 60–61 one
     * plus second half, 62–63 two, 64–65 two plus third half, 66–69 three, 70–73 three plus fourth
     * half, 74–76 four, 77–80 four plus fifth half, 81 and up five.
     */
    public void applyRatingTier(int rating) {
        // Zero, which update() produces for an empty squad, shows every star dark with no half
        // shown.
        if (rating == 0) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        } else if (rating < 40) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.VISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        } else if (rating < 60) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        } else if (rating < 62) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.VISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        } else if (rating < 64) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        } else if (rating < 66) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.VISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        } else if (rating < 70) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        } else if (rating < 74) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.VISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        } else if (rating < 77) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        } else if (rating < 81) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.VISIBLE);
        } else {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        }
    }
}

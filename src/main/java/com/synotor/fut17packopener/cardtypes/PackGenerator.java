/*
 * Draws a nine-card pack from PlayerDatabase's special and gold pools. Callers set one of the
 * static flags, and generatePack turns it into an odds profile and then into cumulative weight
 * buckets. Each card is either a special draw, split into three rating tiers by percentage, or a
 * gold draw, picked by weighted rating bucket. The TOTW, TOTS and ratings-refresh flags swap one
 * drawn card for a card from their own list. The sorted pack's top player is published on
 * PackFragment's static fields. All flags are cleared at the end, so a flag must be set again
 * before each call.
 */
package com.synotor.fut17packopener.cardtypes;

import com.synotor.fut17packopener.fragments.PackFragment;
import com.synotor.fut17packopener.utils.CardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

public class PackGenerator {

    /**
     * Static, so they are shared by every instance and survive between calls until generatePack
     * clears them.
     */
    public static boolean guaranteedHighRated = false;
    public static boolean isUpgradePack = false;
    public static boolean isTotwPack = false;
    public static boolean isPremiumPack = false;
    public static boolean isRatingsRefreshPack = false;
    public static boolean isTotsPack = false;

    /**
     * Used as packsPerSpecial * 9: the chance that a single card comes from the special pool is
     * one in that product.
     */
    int packsPerSpecial;
    /**
     * Gold draws roll from 1 to this value; the count fields below are slices of this range.
     */
    int totalWeight = 100000;
    /**
     * Odds values for each rating; computeBucketCounts turns each into a bucket size, and a larger
     * value gives a smaller bucket.
     */
    int odds92Plus;
    int odds89Plus;
    int odds89;
    int odds88;
    int odds87;
    int odds86;
    int odds85;
    int odds84;
    int odds83;
    int odds82;
    int odds81;
    /**
     * Percentage thresholds for special draws: topTierWeight and then topTierWeight plus
     * midTierWeight split a roll from 1 to 100.
     */
    int topTierWeight;
    int midTierWeight;
    int lowTierWeight;

    //When opening packs, we make a choice of bins. Each bin then has different chances.
    int count92Plus;
    int count89Plus;
    int count89;
    int count88;
    int count87;
    int count86;
    int count85;
    int count84;
    int count83;
    int count82;
    int count81;
    int countBelow81;
    /**
     * Parallel lists; packBaseIds is checked before every add so no base id appears twice in one
     * pack.
     */
    ArrayList<HashMap<String, Object> > packCards;
    ArrayList<Integer> packBaseIds;

    //Builds a pack of nine cards without duplicate base ids, sorted by rating (highest first).
    public ArrayList<HashMap<String, Object>> generatePack()
    {
        // Only the first set flag in this order picks the odds, and some setters also set
        // guaranteedHighRated.
        if(isUpgradePack) setUpgradeOdds();
        else if(isTotwPack) setTotwOdds();
        else if(isPremiumPack) setPremiumOdds();
        else if(isRatingsRefreshPack) setRatingsRefreshOdds();
        else if(isTotsPack) setTotsOdds();
        else setStandardOdds();
        computeBucketCounts();
        packCards = new ArrayList<>();
        packBaseIds = new ArrayList<>();

        for (int i = 0; i < 9; i++)
        {
            // Each card has a 1 in packsPerSpecial*9 chance of coming from the special pool. That is 1
            // in 135 for standard odds and 1 in 18 for upgrade odds.
            int rand = randomInRange(1, packsPerSpecial * 9);

            // Forces this card into the special pool and clears the flag, so only the first card
            // is forced.
            if(guaranteedHighRated){
                rand = 1;
                guaranteedHighRated = false;
            }
            if(rand == 1)
            {
                //Top tier The sum of the boxes below should equal 100.
                int randSubTopTier = randomInRange(1, 100);
                String rating;
                // Example with weights 10 and 30: rolls 1-10 give ">89", 11-40 give ">84" and
                // 41-100 give "<85".
                if(randSubTopTier <= topTierWeight)
                {
                    rating = ">89";
                }
                else if(randSubTopTier <= (topTierWeight + midTierWeight))
                {
                    rating = ">84";
                }
                else
                {
                    rating = "<85";
                }
                // Both range ends are inclusive; the start and end indices come from
                // PlayerDatabase under the same rating key.
                int randIndex = randomInRange(PlayerDatabase.specialRangeStarts.get(rating),
                        PlayerDatabase.specialRangeEnds.get(rating));
                int baseId = toInt(PlayerDatabase.specialPlayers.get(randIndex).get("baseId"));
                // Redraws within the same rating range until the base id is new; the range must
                // hold enough distinct base ids for this to end.
                while(packBaseIds.contains(baseId))
                {
                    randIndex = randomInRange(PlayerDatabase.specialRangeStarts.get(rating),
                            PlayerDatabase.specialRangeEnds.get(rating));
                    baseId = toInt(PlayerDatabase.specialPlayers.get(randIndex).get("baseId"));
                }
                // The card drawn above is dropped and replaced by a random TOTW card. Clearing the
                // flag limits the swap to the first special card.
                if(isTotwPack)
                {
                    isTotwPack = false;
                    randIndex = randomInRange(0, PlayerDatabase.totwPlayers.size()-1);
                    HashMap<String,Object> card = PlayerDatabase.totwPlayers.get(randIndex);
                    baseId = toInt(card.get("baseId"));
                    packCards.add(card);
                    packBaseIds.add(baseId);
                }
                else if(isTotsPack)
                {
                    // After the swap, setting isPremiumPack makes the remaining gold draws use the
                    // upper-buckets-only roll.
                    isTotsPack = false;
                    isPremiumPack = true;
                    randIndex = randomInRange(0, PlayerDatabase.rarityPlayers.get("tots_gold").size()-1);
                    HashMap<String,Object> card = PlayerDatabase.rarityPlayers.get("tots_gold").get(randIndex);
                    baseId = toInt(card.get("baseId"));
                    packCards.add(card);
                    packBaseIds.add(baseId);
                }
                else
                {
                    packCards.add(PlayerDatabase.specialPlayers.get(randIndex));
                    packBaseIds.add(toInt(PlayerDatabase.specialPlayers.get(randIndex).get("baseId")));
                }
            }
            else
            {
                int randWeight = randomInRange(1,totalWeight);
                if(isUpgradePack || isPremiumPack) //Modify the upper weights for these packs
                {
                    // Limits the roll to the eleven buckets from 81 up, so the "<81" bucket can no
                    // longer come up.
                    int weightUppers = count92Plus + count89Plus + count89 + count88 +
                            count87 + count86 + count85 + count84 + count83 + count82 + count81;
                    randWeight = randomInRange(1,weightUppers);
                }
                String rating;
                // Buckets are checked as running sums. Example with standard counts of 56 and 65:
                // a roll of 100 passes 56 but not 121, so it gives ">89".
                if(randWeight <= count92Plus) {
                    //Rating above 92
                    rating = ">92";
                }
                else if(randWeight <= (count92Plus + count89Plus))
                {
                    //Rating 90-92
                    rating = ">89";
                }
                else if(randWeight <= (count92Plus + count89Plus + count89))
                {
                    //Rating 89
                    rating = "89";
                }
                else if(randWeight <= (count92Plus + count89Plus + count89 + count88))
                {
                    //Rating 88
                    rating = "88";
                }
                else if(randWeight <= (count92Plus + count89Plus + count89 + count88 + count87))
                {
                    //Rating 87
                    rating = "87";
                }
                else if(randWeight <= (count92Plus + count89Plus + count89 + count88 + count87 + count86))
                {
                    //Rating 86
                    rating = "86";
                }
                else if(randWeight <= (count92Plus + count89Plus + count89 + count88 + count87 + count86 + count85))
                {
                    //Rating 85
                    rating = "85";
                }
                else if(randWeight <= (count92Plus + count89Plus + count89 + count88 + count87 + count86 + count85 + count84))
                {
                    //Rating 84
                    rating = "84";
                }
                else if(randWeight <= (count92Plus + count89Plus + count89 + count88 + count87 + count86 + count85
                        + count84 + count83))
                {
                    //Rating 83
                    rating = "83";
                }
                else if(randWeight <= (count92Plus + count89Plus + count89 + count88 + count87 + count86 + count85
                        + count84 + count83 + count82))
                {
                    //Rating 82
                    rating = "82";
                }
                else if(randWeight <= (count92Plus + count89Plus + count89 + count88 + count87 + count86 + count85
                        + count84 + count83 + count82 + count81))
                {
                    //Rating 81
                    rating = "81";
                }
                else
                {
                    //Rating below 81.
                    rating = "<81";
                }
                //Selecting the card
                int randIndex = randomInRange(PlayerDatabase.goldRangeStarts.get(rating),
                        PlayerDatabase.goldRangeEnds.get(rating));
                int baseId = toInt(PlayerDatabase.goldPlayers.get(randIndex).get("baseId"));

                while(packBaseIds.contains(baseId))
                {
                    randIndex = randomInRange(PlayerDatabase.goldRangeStarts.get(rating),
                            PlayerDatabase.goldRangeEnds.get(rating));
                    baseId = toInt(PlayerDatabase.goldPlayers.get(randIndex).get("baseId"));
                }
                // The swap replaces only the first gold card drawn while the flag is set; the flag
                // is then cleared.
                if(isRatingsRefreshPack)
                {
                    isRatingsRefreshPack = false;
                    randIndex = CardUtils.randomInRange(0,PlayerDatabase.ratingRefreshPlayers.size()-1);
                    HashMap<String,Object> card = PlayerDatabase.ratingRefreshPlayers.get(randIndex);
                    baseId = CardUtils.toInt(card.get("baseId"));
                    packCards.add(card);
                    packBaseIds.add(baseId);
                }
                else
                {
                    packCards.add(PlayerDatabase.goldPlayers.get(randIndex));
                    packBaseIds.add(toInt(PlayerDatabase.goldPlayers.get(randIndex).get("baseId")));
                }
            }
        }

        //We sort the pack now
        Collections.sort(packCards,  new RatingComparator());

        //The top player is the first card that is neither gold nor rare gold; if there is none, the first card.
        boolean found = false;
        // Scans in sorted order, so the chosen card is the highest-rated one whose colour is
        // neither gold nor rare gold.
        for (int i = 0; i < 9; i++) {
            Object color = packCards.get(i).get("color");
            if(!color.toString().equals("rare_gold") && !color.toString().equals("gold"))
            {
                found = true;
                PackFragment.topPlayer = packCards.get(i);
                PackFragment.topPlayerIndex = i;
                break;
            }
        }
        if(!found)
        {
            PackFragment.topPlayer = packCards.get(0);
            PackFragment.topPlayerIndex = 0;
        }

        // Clears every flag, including any whose swap branch never ran, so nothing carries over to
        // the next pack.
        guaranteedHighRated = false;
        isUpgradePack = false;
        isTotwPack = false;
        isPremiumPack = false;
        isRatingsRefreshPack = false;
        isTotsPack = false; //resetting the pack flags for the next pack

        return packCards;
    }

    /**
     * Example: 100000 / (200 * 9) = 55.56, so the ">92" bucket gets 56 of the 100000 weight.
     */
    private void setStandardOdds()
    {
        packsPerSpecial = 15;
        odds92Plus = 200;
        odds89Plus = 170;
        odds89 = 140;
        odds88 = 120;
        odds87 = 90;
        odds86 = 40;
        odds85 = 30;
        odds84 = 25;
        odds83 = 20;
        odds82 = 15;
        odds81 = 10;
        topTierWeight = 10;
        midTierWeight = 30;
        lowTierWeight = 60;
    }

    /**
     * packsPerSpecial 2 gives one in 18 per card. The first card is forced special, and
     * midTierWeight 50 widens the ">84" tier.
     */
    private void setUpgradeOdds()
    {
        guaranteedHighRated = true;
        packsPerSpecial = 2;
        odds92Plus = 100;
        odds89Plus = 70;
        odds89 = 40;
        odds88 = 40;
        odds87 = 15;
        odds86 = 15;
        odds85 = 10;
        odds84 = 10;
        odds83 = 5;
        odds82 = 5;
        odds81 = 1;
        topTierWeight = 10;
        midTierWeight = 50;
        lowTierWeight = 40;
    }

    /**
     * Matches standard from 92+ to 87. The odds for 86 to 81 are smaller, so those buckets grow;
     * premium draws also skip "<81".
     */
    private void setPremiumOdds()
    {
        packsPerSpecial = 15;
        odds92Plus = 200;
        odds89Plus = 170;
        odds89 = 140;
        odds88 = 120;
        odds87 = 90;
        odds86 = 15;
        odds85 = 10;
        odds84 = 10;
        odds83 = 5;
        odds82 = 5;
        odds81 = 2;
        topTierWeight = 10;
        midTierWeight = 30;
        lowTierWeight = 60;
    }

    /**
     * Used when isTotwPack is set. It also forces the first card to be special, which the
     * isTotwPack branch then swaps for a TOTW card.
     */
    private void setTotwOdds()
    {
        guaranteedHighRated = true;
        packsPerSpecial = 15;
        odds92Plus = 200;
        odds89Plus = 170;
        odds89 = 140;
        odds88 = 120;
        odds87 = 90;
        odds86 = 15;
        odds85 = 10;
        odds84 = 10;
        odds83 = 5;
        odds82 = 5;
        odds81 = 2;
        topTierWeight = 10;
        midTierWeight = 30;
        lowTierWeight = 60;
    }

    /**
     * Same numbers as standard. Ratings-refresh packs differ only in the card swap inside generatePack.
     */
    private void setRatingsRefreshOdds()
    {
        packsPerSpecial = 15;
        odds92Plus = 200;
        odds89Plus = 170;
        odds89 = 140;
        odds88 = 120;
        odds87 = 90;
        odds86 = 40;
        odds85 = 30;
        odds84 = 25;
        odds83 = 20;
        odds82 = 15;
        odds81 = 10;
        topTierWeight = 10;
        midTierWeight = 30;
        lowTierWeight = 60;
    }

    /**
     * Same numbers as upgrade odds; the forced first special card is the one the isTotsPack branch
     * swaps.
     */
    private void setTotsOdds()
    {
        isTotsPack = true;
        guaranteedHighRated = true;
        packsPerSpecial = 2;
        odds92Plus = 100;
        odds89Plus = 70;
        odds89 = 40;
        odds88 = 40;
        odds87 = 15;
        odds86 = 15;
        odds85 = 10;
        odds84 = 10;
        odds83 = 5;
        odds82 = 5;
        odds81 = 1;
        topTierWeight = 10;
        midTierWeight = 50;
        lowTierWeight = 40;
    }

    private void computeBucketCounts()
    {
        // Float division and then rounding gives each bucket's size out of totalWeight; the odds
        // values must be nonzero.
        count92Plus = Math.round((float)totalWeight / (odds92Plus*9));
        count89Plus = Math.round((float)totalWeight / (odds89Plus*9));
        count89 = Math.round((float)totalWeight / (odds89*9));
        count88 = Math.round((float)totalWeight / (odds88*9));
        count87 = Math.round((float)totalWeight / (odds87*9));
        count86 = Math.round((float)totalWeight / (odds86*9));
        count85 = Math.round((float)totalWeight / (odds85*9));
        count84 = Math.round((float)totalWeight / (odds84*9));
        count83 = Math.round((float)totalWeight / (odds83*9));
        count82 = Math.round((float)totalWeight / (odds82*9));
        count81 = Math.round((float)totalWeight / (odds81*9));

        // Whatever weight is left after the eleven upper buckets; a standard gold roll above their
        // sum lands in "<81".
        countBelow81 = totalWeight - (count92Plus + count89Plus + count89 + count88 + count87
                + count86 + count85 + count84 + count83 + count82 + count81);
    }

    private int randomInRange(int min, int max)
    {
        // Inclusive on both ends and uses a fresh Random each call. max must be at least min, so
        // an empty list passed as 0 to size()-1 throws.
        return ((new Random()).nextInt((max - min) + 1) + min);
    }

    /**
     * Accepts Double, Long or Integer values. A Double is truncated, and any other type fails the
     * Integer cast.
     */
    private int toInt(Object obj)
    {
        int intRet;
        if (obj instanceof Double)
        {
            intRet = ((Double) obj).intValue();
        }
        else if (obj instanceof Long)
        {
            intRet = ((Long) obj).intValue();
        }
        else
        {
            intRet = ((Integer) obj).intValue();
        }
        return intRet;
    }

    /**
     * Sorts in descending order by comparing p2's rating to p1's; Collections.sort is stable, so
     * equal ratings keep their draw order.
     */
    private class RatingComparator implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            return compareRatings((HashMap<String, Object>) o1, (HashMap<String, Object>) o2);
        }
        public int compareRatings(HashMap<String, Object> p1, HashMap<String, Object> p2) {
            return Integer.valueOf(toInt(p2.get("rating"))).compareTo(toInt(p1.get("rating")));
        }
    }
}

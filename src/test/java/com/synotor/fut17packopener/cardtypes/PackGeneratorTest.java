/*
 * Generates 200 packs and checks each one. A pack must hold nine cards with distinct baseIds, in
 * ratings that never rise. The generator must also leave PackFragment's static topPlayerIndex and
 * topPlayer on the first card whose colour is neither gold nor rare_gold, or on index 0 when every
 * card is one of those two.
 */
package com.synotor.fut17packopener.cardtypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.synotor.fut17packopener.AppHost;
import com.synotor.fut17packopener.fragments.PackFragment;
import com.synotor.fut17packopener.utils.CardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PackGeneratorTest {

    @Test
    public void packsHoldNineDistinctBaseIdsBestFirstWithTheFirstSpecialCardOnTop() {
        AppHost.start();
        // Packs are random, so many rounds give all-gold packs and packs with special cards a
        // chance to appear.
        for (int pack = 0; pack < 200; pack++) {
            ArrayList<HashMap<String, Object>> cards = new PackGenerator().generatePack();
            assertEquals(9, cards.size());
            Set<Integer> baseIds = new HashSet<>();
            int topIndex = -1;
            for (int i = 0; i < 9; i++) {
                baseIds.add(CardUtils.toInt(cards.get(i).get("baseId")));
                if (i > 0) assertTrue(CardUtils.toInt(cards.get(i - 1).get("rating")) >= CardUtils.toInt(cards.get(i).get("rating")));
                String color = cards.get(i).get("color").toString();
                // topIndex records only the first non-gold index. It stays -1 when every card is
                // gold or rare_gold, and Math.max below turns that into 0.
                if (topIndex < 0 && !color.equals("gold") && !color.equals("rare_gold")) topIndex = i;
            }
            assertEquals(9, baseIds.size());
            assertEquals(Math.max(topIndex, 0), PackFragment.topPlayerIndex);
            // assertSame checks identity, so topPlayer must be the very map held in the pack.
            assertSame(cards.get(PackFragment.topPlayerIndex), PackFragment.topPlayer);
        }
    }
}

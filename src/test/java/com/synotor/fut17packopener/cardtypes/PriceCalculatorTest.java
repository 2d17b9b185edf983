/*
 * Pins calculatePrice with one rating each for gold, rare_gold and legend, and uses totw_gold to
 * show that any other colour follows the special-card rule.
 */
package com.synotor.fut17packopener.cardtypes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PriceCalculatorTest {

    @Test
    public void eachColourHasItsOwnPriceRule() {
        assertEquals(113, PriceCalculator.calculatePrice(85, "gold"));
        assertEquals(213, PriceCalculator.calculatePrice(80, "rare_gold"));
        assertEquals(9000, PriceCalculator.calculatePrice(90, "legend"));
        // Any other colour is a special card.
        assertEquals(3253, PriceCalculator.calculatePrice(80, "totw_gold"));
    }
}

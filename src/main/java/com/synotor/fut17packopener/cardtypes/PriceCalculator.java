/*
 * Estimates a card's price with a linear formula chosen by colour, and any other colour uses the
 * last one; integer division by divisor drops the fraction, so a rating-85 rare gold gives (10 * 8
 * + 600) / 3 = 226.
 */
package com.synotor.fut17packopener.cardtypes;

public class PriceCalculator {

    static int divisor = 3;
    public static int calculatePrice(int rating, String color) {
        if (color.equals("gold")) return ((rating-75)*4+300)/divisor;
        else if (color.equals("rare_gold")) return ((rating-75)*8+600)/divisor;
        else if (color.equals("legend")) return ((rating-86)*300+25800)/divisor;
        else return ((rating-75)*122+9150)/divisor;
    }
}

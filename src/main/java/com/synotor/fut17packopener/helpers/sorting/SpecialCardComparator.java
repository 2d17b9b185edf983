package com.synotor.fut17packopener.helpers.sorting;

import com.synotor.fut17packopener.utils.CardUtils;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Sorts player maps by rating, highest first, the same order PackFragment gives the duplicates.
 * Ids are not compared, since some (such as "11111111001") do not fit in an int.
 */
public class SpecialCardComparator implements Comparator<HashMap<String, Object>> {
    @Override
    public int compare(HashMap<String, Object> lhs, HashMap<String, Object> rhs) {
        return ((Integer) CardUtils.toInt(rhs.get("rating"))).compareTo(CardUtils.toInt(lhs.get("rating")));
    }
}

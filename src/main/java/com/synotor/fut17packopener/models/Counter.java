package com.synotor.fut17packopener.models;

/**
 * Counts the duplicate cards of one rating. Nothing keeps count from dropping below zero.
 */
public class Counter {

    int rating;
    int count;

    public Counter(int rating) {
        this.rating = rating;
        this.count = 0;
    }

    public void increment() {
        count++;
    }

    public void decrement() {
        count--;
    }

    public int getRating() {
        return rating;
    }

    public int getCount() {
        return count;
    }
}

package com.synotor.fut17packopener.models;

/**
 * Neither method checks limit, so count can pass it or drop below zero.
 */
public class Counter {

    int limit;
    int count;

    public Counter(int limit) {
        this.limit = limit;
        this.count = 0;
    }

    public void increment() {
        count++;
    }

    public void decrement() {
        count--;
    }

    public int getLimit() {
        return limit;
    }

    public int getCount() {
        return count;
    }
}

package com.synotor.fut17packopener.models;

/**
 * Holds two separate tallies under one name. Only count can be decremented, and nothing keeps
 * either tally from going negative.
 */
public class NamedCounter {

    String name;
    int count;
    int extraCount;

    public NamedCounter(String name) {
        this.name = name;
        this.count = 0;
        this.extraCount = 0;
    }

    public void increment() {
        count++;
    }

    public void decrement() {
        count--;
    }

    public void incrementExtra() {
        extraCount++;
    }

    public int getCount() {
        return count;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public String getName() {
        return name;
    }
}

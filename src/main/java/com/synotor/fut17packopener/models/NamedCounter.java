/*
 * Tracks a named pair of counters: a count that can rise and fall, and a total that only
 * increments. Both start at zero, and nothing bounds either one.
 */
package com.synotor.fut17packopener.models;

public class NamedCounter {

    String name;
    int count;
    int total;

    public NamedCounter(String name) {
        this.name = name;
        this.count = 0;
        this.total = 0;
    }

    public void increment() {
        count++;
    }

    public void decrement() {
        count--;
    }

    public void incrementTotal() {
        total++;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public String getName() {
        return name;
    }
}

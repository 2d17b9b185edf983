package com.synotor.fut17packopener.models;

/**
 * A league or nation with two tallies: total counts its cards in the whole database, count only
 * the owned ones.
 */
public abstract class Tally {

    int id;
    String name;
    int count;
    int total;

    Tally(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public void incrementCount() {
        count++;
    }

    public void incrementTotal() {
        total++;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }
}

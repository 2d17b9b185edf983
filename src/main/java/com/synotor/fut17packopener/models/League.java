package com.synotor.fut17packopener.models;

/**
 * A league with two tallies: total counts its cards in the whole database, count only the owned ones.
 */
public class League {

    int id;
    String name;
    int count;
    int total;

    public League(int id, String name) {
        this.id = id;
        this.name = name;
        this.count = 0;
        this.total = 0;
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

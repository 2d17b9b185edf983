package com.synotor.fut17packopener.models;

public class League extends Tally {

    public League(int id, String name) {
        super(id, name);
    }
}

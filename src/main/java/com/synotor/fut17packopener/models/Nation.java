package com.synotor.fut17packopener.models;

public class Nation extends Tally {

    public Nation(int id, String name) {
        super(id, name);
    }
}

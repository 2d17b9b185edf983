package com.synotor.fut17packopener.helpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.synotor.fut17packopener.MainActivity;

/**
 * Setup for a new install, run once from DbLoadTask on a worker thread, so it touches no views.
 */
public class FirstRunSetup {

    MainActivity activity;

    public FirstRunSetup(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A new install has no my_players_ids file to move ids from. Storing the empty list here,
     * instead of leaving the "null" default, keeps PlayerDatabase.loadMyPlayers from looking for
     * that file.
     */
    public void run() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString("MY_PLAYERS_IDS_STRING", "");
        editor.apply();
    }
}

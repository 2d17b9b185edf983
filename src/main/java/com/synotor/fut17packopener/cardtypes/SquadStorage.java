/*
 * Saves the current squad to a private file as one serialized list of maps, newest first. Like
 * pack saving, it loads the saved list, prepends the new entry and overwrites the file.
 * buildSquadEntry takes the team rating and chemistry text from MainActivity's static views and
 * the formation and cards from the SquadBuilderFragment in R.id.fragment_container. It turns the
 * cards into player maps through toPlayerMaps. Ids and the best rating-plus-chemistry score are
 * kept in default SharedPreferences.
 */
package com.synotor.fut17packopener.cardtypes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.CardSmall;
import com.synotor.fut17packopener.fragments.SquadBuilderFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SquadStorage {

    File saveFile;
    MainActivity activity;
    /**
     * Entry keys are id, squad_name, squad_team_rating, squad_chemistry, squad_formation and
     * players, and index 0 is the newest squad.
     */
    ArrayList<HashMap<String, Object>> savedSquads = new ArrayList<>();

    public SquadStorage(MainActivity activity) {
        this.activity = activity;
    }

    public void saveSquad(String name) {
        // Reloads the list from disk when the file exists, so the new squad is prepended to the
        // saved list rather than to an earlier in-memory copy.
        initSaveFile();
        savedSquads.add(0, buildSquadEntry(name));
        // A squad whose file could not be written is not shown as saved.
        if (!writeSquads()) return;
        Toast toast = Toast.makeText(activity, "   Squad saved   ", Toast.LENGTH_SHORT);
        TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
        if (v != null) v.setGravity(Gravity.CENTER);
        toast.show();
    }

    public void initSaveFile() {
        saveFile = new File(activity.getDir("data", Context.MODE_PRIVATE), "saved_squads");
        if(saveFile.exists()) loadSquads();
    }

    public HashMap<String, Object> buildSquadEntry(String name) {
        HashMap<String, Object> squad = new HashMap<>();
        squad.put("id", nextSquadId());
        squad.put("squad_name", name);
        // Stores the view text as getText returns it, without converting it to String.
        squad.put("squad_team_rating", MainActivity.ratingValue.getText());
        squad.put("squad_chemistry", MainActivity.chemistryValue.getText());
        // Both fragment lookups require a SquadBuilderFragment to be showing in
        // R.id.fragment_container; otherwise the cast throws ClassCastException.
        squad.put("squad_formation", ((SquadBuilderFragment)activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).formationButton.getFormation());
        squad.put("players", toPlayerMaps(((SquadBuilderFragment)activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).cards));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int current = prefs.getInt("SQUADS_SCORE", 0);
        // Both texts must parse as integers, or NumberFormatException is thrown. For example,
        // rating 85 and chemistry 100 give 185, which is stored only if it is above the saved
        // best.
        int newCurrent = Integer.valueOf(MainActivity.ratingValue.getText().toString()) + Integer.valueOf(MainActivity.chemistryValue.getText().toString());
        if (newCurrent > current) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("SQUADS_SCORE", newCurrent);
            editor.apply();
        }
        return squad;
    }

    public int nextSquadId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Uses the same counter pattern as pack ids but under its own key: returns the stored
        // value and saves value+1, starting from 0.
        int id = prefs.getInt("saved_squads_id", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("saved_squads_id", id+1);
        editor.apply();
        return id;
    }

    // Empty slots (club id -1) are stored as null.
    private List<HashMap<String, Object>> toPlayerMaps(List<CardSmall> cards){
        // The output has one entry per card in the same order, so index i still matches squad slot
        // i when read back.
        List<HashMap<String, Object>> result = new ArrayList<>();
        for (CardSmall card : cards) {
            if (card.getClubId() == -1) result.add(null);
            else result.add(card.getPlayer());
        }
        return result;
    }

    public void loadSquads() {
        // Failures are only logged; savedSquads then keeps its previous contents.
        try (FileInputStream fileIn = new FileInputStream(saveFile); ObjectInputStream is = new ObjectInputStream(fileIn)) {
            savedSquads = (ArrayList<HashMap<String, Object>>) is.readObject();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            Log.i("blah", "Error during loading from local storage." + e.getMessage());
        }
    }

    public boolean writeSquads() {
        // Overwrites the file with the whole list. A missing saveFile or an entry that cannot be
        // serialized ends in the catch and returns false.
        try (FileOutputStream fileOut = new FileOutputStream(saveFile); ObjectOutputStream os = new ObjectOutputStream(fileOut)) {
            os.writeObject(savedSquads);
            os.flush();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            Log.i("blah", "Error during saving to local storage." + e.getMessage());
            return false;
        }
        return true;
    }
}

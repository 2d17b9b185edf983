/*
 * Saves opened packs to a private file as one serialized list of maps, newest first. savePack
 * drives the flow. initSaveFile points saveFile at the app's private data directory and reloads
 * any existing list, buildPackEntry builds an entry from the id, name, score and the shown pack's
 * players, and writePacks overwrites the file with the whole list. Ids and the best pack score are
 * kept in default SharedPreferences rather than in the file.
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
import com.synotor.fut17packopener.fragments.PackFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class PackStorage {

    /**
     * Null until initSaveFile runs; loadPacks and writePacks both depend on it being set.
     */
    File saveFile;
    MainActivity activity;
    /**
     * Each entry holds the keys id, pack_name, pack_points and players, and index 0 is the most
     * recent save.
     */
    ArrayList<HashMap<String, Object>> savedPacks = new ArrayList<>();

    public PackStorage(MainActivity activity) {
        this.activity = activity;
    }

    public void savePack(String name) {
        // Reloading first means that, when the file exists and reads back, the new entry is
        // prepended to what is on disk rather than to an older in-memory list.
        initSaveFile();
        savedPacks.add(0, buildPackEntry(name));
        // A pack whose file could not be written is not shown as saved.
        if (!writePacks()) return;
        Toast toast = Toast.makeText(activity, "   Pack saved   ", Toast.LENGTH_SHORT);
        TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
        if (v != null) v.setGravity(Gravity.CENTER);
        toast.show();
    }

    public void initSaveFile() {
        saveFile = new File(activity.getDir("data", Context.MODE_PRIVATE), "saved_packs");
        if(saveFile.exists()) loadPacks();
    }

    public HashMap<String, Object> buildPackEntry(String name) {
        HashMap<String, Object> pack = new HashMap<>();
        pack.put("id", nextPackId());
        pack.put("pack_name", name);
        pack.put("pack_points", String.valueOf(PackFragment.packScore));
        // Requires a PackFragment in R.id.fragment_container. Any other fragment there causes a
        // ClassCastException.
        pack.put("players", ((PackFragment)activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).packPlayers);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int current = prefs.getInt("PACKS_SCORE", 0);
        int packScore = PackFragment.packScore;
        // Keeps the best score seen: with 120 stored, a pack worth 150 writes 150, while a pack
        // worth 120 or less leaves it unchanged.
        if (packScore > current) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("PACKS_SCORE", packScore);
            editor.apply();
        }
        return pack;
    }

    public int nextPackId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Returns the stored counter and saves counter+1, so ids run 0, 1, 2 across saves. apply
        // updates the in-memory preferences at once, so the next call sees the new value.
        int id = prefs.getInt("saved_packs_id", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("saved_packs_id", id+1);
        editor.apply();
        return id;
    }

    public void loadPacks() {
        try (FileInputStream fileIn = new FileInputStream(saveFile); ObjectInputStream is = new ObjectInputStream(fileIn)) {
            savedPacks = (ArrayList<HashMap<String, Object>>) is.readObject();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            Log.i("blah", "Error during loading from local storage." + e.getMessage());
        }
    }

    /**
     * Writes the entire list over the file each time, so the file always holds exactly savedPacks.
     * Returns false when the write fails.
     */
    public boolean writePacks() {
        // If saveFile is unset, the stream constructor throws and the catch returns false; the
        // same happens for players that cannot be serialized.
        try (FileOutputStream fileOut = new FileOutputStream(saveFile); ObjectOutputStream os = new ObjectOutputStream(fileOut)) {
            os.writeObject(savedPacks);
            os.flush();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            Log.i("blah", "Error during saving to local storage." + e.getMessage());
            return false;
        }
        return true;
    }
}

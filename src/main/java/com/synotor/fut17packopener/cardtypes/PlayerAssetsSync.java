/*
 * Builds a map from card colour to PlayerEntry lists for the registered cards. Each entry pairs
 * one card id with the unlocked and owned flags read from the default shared preferences.
 * playerEntries starts empty and is filled only when sync runs, so readers depend on sync having
 * finished. store writes one entry's flags back under the same keys, which is how a change
 * survives into the next sync.
 */
package com.synotor.fut17packopener.cardtypes;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.players.PlayerCardData;
import com.synotor.fut17packopener.players.PlayerEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the fixed cards of PlayerCardData and restores, for each of them, whether it is
 * unlocked and owned. PlayerDatabase.collectOwnedIds reads playerEntries afterwards. The SBC
 * screens list playerEntries by card type, one challenge per entry, and store the flags.
 */
public class PlayerAssetsSync {

    /**
     * Entries keyed by card color, one entry per fixed card.
     */
    public static Map<String, List<PlayerEntry>> playerEntries = new HashMap<>();

    /**
     * Used only as the Context for the default preferences.
     */
    MainActivity activity;

    public PlayerAssetsSync(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on a worker thread (DbLoadTask). The flags are read from the prefs ASSET_UNLOCKED_<id>
     * and ASSET_OWNED_<id>, both false until something stores them, so a new install has nothing
     * unlocked. playerEntries is replaced by a new map on every call.
     */
    public void sync() {
        PlayerCardData.registerPlayers();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Map<String, List<PlayerEntry>> entries = new HashMap<>();
        // Entries are built from whatever registerPlayers left in otherPlayersById. Within a
        // colour, their order follows that map's iteration order.
        for (Map.Entry<String, HashMap<String, Object>> e : PlayerDatabase.otherPlayersById.entrySet()) {
            String id = e.getKey();
            // Every registered player map must carry a color value, because toString on a missing
            // one throws and ends the sync.
            String color = e.getValue().get("color").toString();
            if (!entries.containsKey(color)) {
                entries.put(color, new ArrayList<PlayerEntry>());
            }
            entries.get(color).add(new PlayerEntry(Arrays.asList(id),
                    prefs.getBoolean("ASSET_UNLOCKED_" + id, false),
                    prefs.getBoolean("ASSET_OWNED_" + id, false)));
        }
        // The new map replaces the old one in a single assignment after it is fully built, so
        // cards no longer registered drop out.
        playerEntries = entries;
    }

    /**
     * Writes the entry's flags where sync reads them at the next start.
     */
    public static void store(MainActivity activity, PlayerEntry entry) {
        // Only the first id is used as the key, which matches the single-id lists that sync
        // creates.
        String id = entry.playerIds.get(0);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("ASSET_UNLOCKED_" + id, entry.isUnlocked())
                .putBoolean("ASSET_OWNED_" + id, entry.owned)
                .apply();
    }
}

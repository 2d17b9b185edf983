// Stand-in for the Firebase Realtime Database client, which no registry serves. It reads the database tree from
// a JSON file: the path in the system property firebase.database.file, else stubs/firebase-database.json.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.FileReader;
import java.io.Reader;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /**
     * This stub needs no initialized FirebaseApp, while the real getInstance throws
     * IllegalStateException without one.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }

    /** The whole tree, read again on each call so a changed file is seen; null when it cannot be read. */
    static JsonElement readTree() {
        String path = System.getProperty("firebase.database.file", "stubs/firebase-database.json");
        try (Reader reader = new FileReader(path)) {
            return new Gson().fromJson(reader, JsonElement.class);
        } catch (Exception e) {
            return null;
        }
    }
}

// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path in the JSON tree.
package com.google.firebase.database;

import java.util.Arrays;

public class DatabaseReference extends Query {
    DatabaseReference(String[] path) {
        super(path);
    }

    /**
     * A slash-separated path stays one key here, while the real client splits it.
     */
    public DatabaseReference child(String pathString) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = pathString;
        return new DatabaseReference(childPath);
    }
}

// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): reads of one path of the JSON tree.
// Listeners are called on the main thread, as the real client calls them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;

public class Query {
    final String[] path;

    Query(String[] path) {
        this.path = path;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener);
    }

    /** The tree is a file that does not change while the app runs, so the listener hears the current value once. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        deliver(listener);
        return listener;
    }

    private void deliver(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonElement node = FirebaseDatabase.readTree();
                // An array node ends the walk, though the real client reads array items by their
                // index keys.
                for (int i = 0; node != null && i < path.length; i++) {
                    node = node.isJsonObject() ? node.getAsJsonObject().get(path[i]) : null;
                }
                // A missing or null node calls onCancelled here, while the real client calls
                // onDataChange with an empty snapshot.
                if (node == null || node.isJsonNull()) {
                    listener.onCancelled(new DatabaseError("No data at /" + String.join("/", path)));
                } else {
                    listener.onDataChange(new DataSnapshot(node));
                }
            }
        });
    }
}

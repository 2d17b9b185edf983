// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): one node of the JSON tree, converted
// with Gson. Whole numbers come out as Long, as the real client gives them.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.ToNumberPolicy;

public class DataSnapshot {
    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        // Values Gson cannot map to T throw its JsonSyntaxException, not the client's
        // DatabaseException.
        return GSON.fromJson(node, typeIndicator.getType());
    }
}

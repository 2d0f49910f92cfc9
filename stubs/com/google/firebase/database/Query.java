/*
 * Stand-in for Firebase Realtime Database's Query (see FirebaseDatabase): children ordered by key,
 * filtered by orderByChild(...).equalTo(...).
 */
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    final String path;
    private final String orderBy, equalTo;

    Query(FirebaseDatabase database, String path, String orderBy, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, null);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, true);
        return listener;
    }

    /**
     * Drops the listener from all queries; the real client drops it only from this one.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, false);
    }

    DataSnapshot snapshot() {
        Object value = database.read(path);
        if (equalTo == null) {
            return new DataSnapshot(value);
        }
        Map<String, Object> matches = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                // Reads only a top-level child; the real client follows slashed orderByChild
                // paths.
                if (child.getValue() instanceof Map && equalTo.equals(((Map<?, ?>) child.getValue()).get(orderBy))) {
                    matches.put((String) child.getKey(), child.getValue());
                }
            }
        }
        return new DataSnapshot(matches.isEmpty() ? null : matches);
    }
}

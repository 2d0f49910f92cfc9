/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase).
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {

    private static long lastPushTime;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(database, path + "/" + child);
    }

    /** A new child whose key is unique in the process and sorts in the order the keys were made. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
            // Firebase's push IDs are 20 characters with random ones after the time; these are
            // shorter.
            return child(String.format("-%015d", lastPushTime));
        }
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Stores the value's properties as plain values and maps; null removes the node. */
    public Task<Void> setValue(Object value) {
        database.write(path, FirebaseDatabase.MAPPER.convertValue(value, Object.class));
        return Tasks.forResult(null);
    }
}

/*
 * Stand-in for Firebase Realtime Database, whose server can't be had here: one JSON-like tree per
 * process, empty at start, that the app's own writes fill. Values are turned into plain maps by
 * Jackson; listeners get their data on the main thread, as the real client delivers it.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    static final ObjectMapper MAPPER = new ObjectMapper()
            .setDefaultPropertyInclusion(JsonInclude.Include.NON_NULL)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static FirebaseDatabase instance;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Map.Entry<Query, ValueEventListener>> listeners = new ArrayList<>();
    // replaced by each write and never changed in place, so a snapshot keeps what it was given
    private Object root;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        // Firebase rejects paths containing '.', '#', '$', '[' or ']'; this stub accepts any path.
        return new DatabaseReference(this, "/" + path);
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    synchronized void write(String path, Object value) {
        root = with(root, keys(path), 0, value);
        for (Map.Entry<Query, ValueEventListener> listener : listeners) {
            String other = listener.getKey().path;
            if ((path + "/").startsWith(other + "/") || (other + "/").startsWith(path + "/")) {
                deliver(listener.getKey(), listener.getValue());
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean keep) {
        if (keep) {
            listeners.add(new AbstractMap.SimpleEntry<>(query, listener));
        }
        deliver(query, listener);
    }

    synchronized void unlisten(ValueEventListener listener) {
        // This drops the listener from every query, while Firebase removes it only from the query
        // it is called on.
        listeners.removeIf(entry -> entry.getValue() == listener);
    }

    private void deliver(Query query, ValueEventListener listener) {
        DataSnapshot snapshot = query.snapshot();
        mainThread.post(() -> listener.onDataChange(snapshot));
    }

    private static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.substring(1).split("/");
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        Map<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = with(copy.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            copy.remove(keys[i]);
        } else {
            copy.put(keys[i], child);
        }
        return copy.isEmpty() ? null : copy;
    }
}

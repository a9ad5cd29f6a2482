package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Realtime Database: one tree in memory per process, of TreeMaps (children
 * by key) and leaf values. A write replaces the maps along its path instead of changing them, so a
 * snapshot keeps what it saw. A listener hears of the data at once and again after every write
 * that changes what it sees, until it is removed; as in Firebase, each event is posted to the main
 * thread, and a listener removed before its event runs hears no more.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance = new FirebaseDatabase();

    private Object root;
    private final List<Listening> listenings = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /** Starts an empty tree with no listeners, as a new process finds it (for the tests). */
    public static void reset() {
        instance = new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static Object child(Object node, String path) {
        for (String key : keys(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    Object get(String path) {
        return child(root, path);
    }

    void set(String path, Object value) {
        root = put(root, keys(path), 0, normalize(value));
        for (Listening listening : listenings) {
            Object seen = listening.query.view();
            if (!Objects.equals(seen, listening.seen)) {
                listening.seen = seen;
                post(listening, true);
            }
        }
    }

    void listen(Query query, ValueEventListener listener, boolean keep) {
        Listening listening = new Listening(query, listener, query.view());
        if (keep) {
            listenings.add(listening);
        }
        post(listening, keep);
    }

    void unlisten(ValueEventListener listener) {
        listenings.removeIf(listening -> listening.listener == listener);
    }

    private void post(Listening listening, boolean kept) {
        DataSnapshot snapshot = new DataSnapshot(listening.query.getRef(), listening.seen);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!kept || listenings.contains(listening)) {
                listening.listener.onDataChange(snapshot);
            }
        });
    }

    private static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** The node with value at keys[i..], or null where nothing is left: empty maps are dropped. */
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, ?>) node) : new TreeMap<>();
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            map.remove(keys[i]);
        } else {
            map.put(keys[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Maps become TreeMaps of string keys without null children; whole numbers become Longs. */
    private static Object normalize(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }

    private static class Listening {
        final Query query;
        final ValueEventListener listener;
        Object seen;

        Listening(Query query, ValueEventListener listener, Object seen) {
            this.query = query;
            this.listener = listener;
            this.seen = seen;
        }
    }
}

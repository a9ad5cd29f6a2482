package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Realtime Database's query (see FirebaseDatabase): a path, and after
 * orderByChild(key).equalTo(value) only the children whose key child equals the value.
 */
public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderBy;
    private final String value;

    Query(FirebaseDatabase database, String path, String orderBy, String value) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.value = value;
    }

    public Query orderByChild(String path) {
        return new Query(database, this.path, path, null);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    /**
     * Returns nothing here; Firebase returns the listener.
     */
    public void addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, false);
    }

    /**
     * Removes the listener from every query of the database, not only from this one as in
     * Firebase.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    /** What a listener of this query sees now. */
    Object view() {
        Object node = database.get(path);
        if (value == null) {
            return node;
        }
        TreeMap<String, Object> matches = new TreeMap<>();
        if (node instanceof Map) {
            for (Map.Entry<String, ?> child : ((Map<String, ?>) node).entrySet()) {
                if (value.equals(FirebaseDatabase.child(child.getValue(), orderBy))) {
                    matches.put(child.getKey(), child.getValue());
                }
            }
        }
        return matches.isEmpty() ? null : matches;
    }
}

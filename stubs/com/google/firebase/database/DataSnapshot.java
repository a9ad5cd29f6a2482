package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for Firebase Realtime Database's snapshot of a node (see FirebaseDatabase). */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    /** The leaf value, a map of the children, or null. */
    public Object getValue() {
        return value;
    }

    /** A new valueType with each child set on the field of the same name, inherited ones too. */
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof Map)) {
            // A leaf is only cast, so getValue(Integer.class) on a whole number, stored as Long,
            // throws ClassCastException; Firebase converts it.
            return valueType.cast(value);
        }
        Map<?, ?> children = (Map<?, ?>) value;
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Class<?> type = valueType; type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (children.containsKey(field.getName())) {
                        field.setAccessible(true);
                        // The child is set as stored, again without Firebase's number conversion.
                        field.set(object, children.get(field.getName()));
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            // Firebase throws DatabaseException here.
            throw new IllegalArgumentException("Cannot make " + valueType.getName() + " of " + ref.path, e);
        }
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), FirebaseDatabase.child(value, path));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) {
                children.add(child((String) key));
            }
        }
        return children;
    }
}

package com.google.firebase.storage;

/** Stand-in for Firebase Storage's file metadata (see FirebaseStorage). */
public class StorageMetadata {
    private final String name;

    StorageMetadata(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

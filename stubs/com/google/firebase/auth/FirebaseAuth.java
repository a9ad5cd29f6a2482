package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: the signed-in
 * user is the uid in the system property "firebase.uid", and nobody is signed in without it.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty("firebase.uid");
        return uid == null ? null : new FirebaseUser(uid);
    }
}

package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's error (see FirebaseDatabase): the tree in memory never
 * cancels a listener, so none is ever made.
 */
public class DatabaseError {
}

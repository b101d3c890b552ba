package com.google.firebase.database;

import com.google.firebase.FirebaseApp;

/* Stands in for Firebase Realtime Database (com.google.firebase:firebase-database, not served): listeners get nothing. */
public class FirebaseDatabase {

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReferenceFromUrl(String url) {
        return new DatabaseReference();
    }
}

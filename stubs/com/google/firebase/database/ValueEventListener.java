package com.google.firebase.database;

/* Stands in for Firebase Realtime Database (com.google.firebase:firebase-database, not served): listeners get nothing. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

package com.google.firebase.database;

/* Stands in for Firebase Realtime Database (com.google.firebase:firebase-database, not served): listeners get nothing. */
public class DatabaseReference {

    DatabaseReference() {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
    }

    public void removeEventListener(ChildEventListener listener) {
    }
}

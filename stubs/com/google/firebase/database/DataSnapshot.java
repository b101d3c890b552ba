package com.google.firebase.database;

import java.util.Collections;

/* Stands in for Firebase Realtime Database (com.google.firebase:firebase-database, not served): listeners get nothing. */
public class DataSnapshot {

    DataSnapshot() {
    }

    public Object getValue() {
        return null;
    }

    public <T> T getValue(Class<T> valueType) {
        return null;
    }

    public boolean hasChildren() {
        return false;
    }

    public Iterable<DataSnapshot> getChildren() {
        return Collections.emptyList();
    }
}

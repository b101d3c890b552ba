package com.google.firebase.database;

/* Stands in for Firebase Realtime Database (com.google.firebase:firebase-database, not served): listeners get nothing. */
public class DatabaseError {

    private final int code;
    private final String message;
    private final String details;

    DatabaseError(int code, String message, String details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }
}

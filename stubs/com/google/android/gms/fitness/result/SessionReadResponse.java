package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.List;

/* Stands in for Google Fit (com.google.android.gms:play-services-fitness, not served): no account is signed in to Fit, so every read fails with SIGN_IN_REQUIRED. */
public final class SessionReadResponse {

    private final List<Session> sessions = new ArrayList<>();

    public List<Session> getSessions() {
        return sessions;
    }
}

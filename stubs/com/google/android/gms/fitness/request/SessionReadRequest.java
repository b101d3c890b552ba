package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/* Stands in for Google Fit (com.google.android.gms:play-services-fitness, not served): no account is signed in to Fit, so every read fails with SIGN_IN_REQUIRED. */
public final class SessionReadRequest {

    private final List<DataType> dataTypes;
    private final long startMillis;
    private final long endMillis;
    private final boolean allApps;
    private final boolean sleepSessions;
    private final boolean serverQueries;

    private SessionReadRequest(Builder builder) {
        dataTypes = builder.dataTypes;
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
        allApps = builder.allApps;
        sleepSessions = builder.sleepSessions;
        serverQueries = builder.serverQueries;
    }

    public static final class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();
        private long startMillis;
        private long endMillis;
        private boolean allApps;
        private boolean sleepSessions;
        private boolean serverQueries;

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public Builder read(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public Builder readSessionsFromAllApps() {
            allApps = true;
            return this;
        }

        public Builder includeSleepSessions() {
            sleepSessions = true;
            return this;
        }

        public Builder enableServerQueries() {
            serverQueries = true;
            return this;
        }

        /**
         * Checks nothing here, unlike Google Fit, whose build() throws when the start or end time
         * is not valid.
         */
        public SessionReadRequest build() {
            return new SessionReadRequest(this);
        }
    }
}

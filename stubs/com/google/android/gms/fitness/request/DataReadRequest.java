package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/* Stands in for Google Fit (com.google.android.gms:play-services-fitness, not served): no account is signed in to Fit, so every read fails with SIGN_IN_REQUIRED. */
public final class DataReadRequest {

    private final List<DataType> aggregatedTypes;
    private final long bucketMillis;
    private final long startMillis;
    private final long endMillis;
    private final boolean serverQueries;

    private DataReadRequest(Builder builder) {
        aggregatedTypes = builder.aggregatedTypes;
        bucketMillis = builder.bucketMillis;
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
        serverQueries = builder.serverQueries;
    }

    public static final class Builder {
        private final List<DataType> aggregatedTypes = new ArrayList<>();
        private long bucketMillis;
        private long startMillis;
        private long endMillis;
        private boolean serverQueries;

        /**
         * inputType is dropped here, unlike Google Fit, which reads data of inputType and
         * aggregates it into outputType.
         */
        public Builder aggregate(DataType inputType, DataType outputType) {
            aggregatedTypes.add(outputType);
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public Builder enableServerQueries() {
            serverQueries = true;
            return this;
        }

        /**
         * Checks nothing here, unlike Google Fit, whose build() throws when no valid time range
         * was set.
         */
        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}

package com.google.android.gms.fitness.data;

/* Stands in for Google Fit (com.google.android.gms:play-services-fitness, not served): no account is signed in to Fit, so every read fails with SIGN_IN_REQUIRED. */
public final class Field {

    static final Field FIELD_STEPS = new Field("steps");
    static final Field FIELD_ACTIVITY = new Field("activity");
    static final Field FIELD_SLEEP_SEGMENT_TYPE = new Field("sleep_segment_type");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

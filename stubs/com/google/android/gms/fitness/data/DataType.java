package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/* Stands in for Google Fit (com.google.android.gms:play-services-fitness, not served): no account is signed in to Fit, so every read fails with SIGN_IN_REQUIRED. */
public final class DataType {

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", Field.FIELD_STEPS);
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", Field.FIELD_STEPS);
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("com.google.activity.segment", Field.FIELD_ACTIVITY);
    /**
     * Carries only the activity field here, whereas Google Fit's activity summary type also has
     * duration and segment-count fields.
     */
    public static final DataType AGGREGATE_ACTIVITY_SUMMARY = new DataType("com.google.activity.summary", Field.FIELD_ACTIVITY);
    public static final DataType TYPE_SLEEP_SEGMENT = new DataType("com.google.sleep.segment", Field.FIELD_SLEEP_SEGMENT_TYPE);

    private final String name;
    private final List<Field> fields;

    private DataType(String name, Field... fields) {
        this.name = name;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }
}

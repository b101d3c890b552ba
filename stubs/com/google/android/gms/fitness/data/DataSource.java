package com.google.android.gms.fitness.data;

/* Stands in for Google Fit (com.google.android.gms:play-services-fitness, not served): no account is signed in to Fit, so every read fails with SIGN_IN_REQUIRED. */
public final class DataSource {

    public static final int TYPE_DERIVED = 1;

    private final DataType dataType;
    private final int type;
    private final String streamName;
    private final String appPackageName;

    private DataSource(Builder builder) {
        dataType = builder.dataType;
        type = builder.type;
        streamName = builder.streamName;
        appPackageName = builder.appPackageName;
    }

    public static final class Builder {
        private DataType dataType;
        private int type;
        private String streamName;
        private String appPackageName;

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        /**
         * Builds with no checks, unlike Google Fit, whose build() throws when no data type was
         * set.
         */
        public DataSource build() {
            return new DataSource(this);
        }
    }
}

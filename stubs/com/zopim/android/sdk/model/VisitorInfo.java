package com.zopim.android.sdk.model;

/* Stands in for the Zopim chat SDK (com.zopim.android:sdk, not served): no chat account is set up, so no chat session runs. */
public class VisitorInfo {

    private String note, name, email, phoneNumber;

    public static class Builder {
        private final VisitorInfo info = new VisitorInfo();

        public Builder note(String note) {
            info.note = note;
            return this;
        }

        public Builder name(String name) {
            info.name = name;
            return this;
        }

        public Builder email(String email) {
            info.email = email;
            return this;
        }

        public Builder phoneNumber(String phoneNumber) {
            info.phoneNumber = phoneNumber;
            return this;
        }

        public VisitorInfo build() {
            return info;
        }
    }
}

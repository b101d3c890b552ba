package com.zopim.android.sdk.prechat;

/* Stands in for the Zopim chat SDK (com.zopim.android:sdk, not served): no chat account is set up, so no chat session runs. */
public class PreChatForm {

    public enum Field { REQUIRED }

    private Field name, email, phoneNumber, department, message;

    public static class Builder {
        private final PreChatForm form = new PreChatForm();

        public Builder name(Field field) {
            form.name = field;
            return this;
        }

        public Builder email(Field field) {
            form.email = field;
            return this;
        }

        public Builder phoneNumber(Field field) {
            form.phoneNumber = field;
            return this;
        }

        public Builder department(Field field) {
            form.department = field;
            return this;
        }

        public Builder message(Field field) {
            form.message = field;
            return this;
        }

        public PreChatForm build() {
            return form;
        }
    }
}

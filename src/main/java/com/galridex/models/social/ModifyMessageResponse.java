/*
 * Reply to a message change: an int code plus a nested Data holding a message and an action
 * identifier.
 */
package com.galridex.models.social;

public class ModifyMessageResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String message;
        /**
         * The action identifier comes back as a plain string, and this class neither checks nor
         * interprets it.
         */
        private String actionIdentifier;

        public String getMessage() {
            return message;
        }

        public String getActionIdentifier() {
            return actionIdentifier;
        }
    }
}

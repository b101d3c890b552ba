/*
 * Models an invite reply: a code and a Data object with header text, sharing text and a message.
 * Each field has a getter only, and Data is static.
 */
package com.galridex.family.model;

public class InviteMemberV2 {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String headerText;
        private String sharingText;
        private String message;

        public String getHeaderText() {
            return headerText;
        }

        public String getSharingText() {
            return sharingText;
        }

        public String getMessage() {
            return message;
        }
    }
}

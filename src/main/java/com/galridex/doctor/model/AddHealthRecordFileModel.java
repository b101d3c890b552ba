/*
 * Models the reply to adding a file to a health record: a numeric code and a Data object that
 * holds the record id and a list of attachments. Each attachment has an id, a name and a url. All
 * three classes expose getters only, so nothing in them changes a value once it is set.
 */
package com.galridex.doctor.model;

import java.util.ArrayList;

public class AddHealthRecordFileModel {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * Static nested class, so it can be created without an AddHealthRecordFileModel instance.
     */
    public static class Data {
        private String healthRecordId;
        private ArrayList<Attachment> attachments;

        public String getHealthRecordId() {
            return healthRecordId;
        }

        public ArrayList<Attachment> getAttachments() {
            return attachments;
        }
    }

    public static class Attachment {
        private String id;
        private String name;
        private String url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}

/*
 * Models the reply for one fetched file: a numeric code and a Data object with four strings for
 * the file link, a shortened URL, the attachment id and the file name. Each field has a getter
 * only.
 */
package com.galridex.doctor.model;

public class FetchFileModel {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String fileLink;
        private String shortenURL;
        private String attachmentId;
        private String fileName;

        public String getFileLink() {
            return fileLink;
        }

        public String getShortenURL() {
            return shortenURL;
        }

        public String getAttachmentId() {
            return attachmentId;
        }

        public String getFileName() {
            return fileName;
        }
    }
}

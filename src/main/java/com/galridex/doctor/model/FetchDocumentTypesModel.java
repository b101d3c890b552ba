/*
 * Gson target for a list of document types, each with an id, a name and an optional list of
 * related sub-types. The fields have no @SerializedName, so JSON keys must equal the field names
 * exactly, including "document_types" with its underscore. The two-argument constructors are for
 * building entries by hand; they leave documentRels null.
 */
package com.galridex.doctor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FetchDocumentTypesModel {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private FetchDocumentData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FetchDocumentData getData() {
        return data;
    }

    public void setData(FetchDocumentData data) {
        this.data = data;
    }

    public static class FetchDocumentData {
        /**
         * Stays null when the response has no "document_types" key, so callers should check for
         * null before iterating.
         */
        List<DocumentTypes> document_types;

        public List<DocumentTypes> getDocument_types() {
            return document_types;
        }

        public void setDocument_types(List<DocumentTypes> document_types) {
            this.document_types = document_types;
        }
    }

    public static class DocumentTypes {
        String documentId;
        String documentName;
        List<DocumentRelated> documentRels;

        /**
         * Gson does not run this constructor when parsing, because it is not a no-argument
         * constructor; parsed values come straight from the JSON fields. Entries built here have
         * no related list until setDocumentRels is called.
         */
        public DocumentTypes(String documentId, String documentName) {
            this.documentId = documentId;
            this.documentName = documentName;
        }

        public String getDocumentId() {
            return documentId;
        }

        public void setDocumentId(String documentId) {
            this.documentId = documentId;
        }

        public String getDocumentName() {
            return documentName;
        }

        public void setDocumentName(String documentName) {
            this.documentName = documentName;
        }

        public List<DocumentRelated> getDocumentRels() {
            return documentRels;
        }

        public void setDocumentRels(List<DocumentRelated> documentRels) {
            this.documentRels = documentRels;
        }
    }

    public static class DocumentRelated
    {
        String documentTypeRelId;
        String documentTypeRelName;

        /**
         * Builds a related entry by hand from an id and a display name; parsed entries get the
         * same two values from the JSON keys documentTypeRelId and documentTypeRelName.
         */
        public DocumentRelated(String documentTypeRelId, String documentTypeRelName) {
            this.documentTypeRelId = documentTypeRelId;
            this.documentTypeRelName = documentTypeRelName;
        }

        public String getDocumentTypeRelId() {
            return documentTypeRelId;
        }

        public void setDocumentTypeRelId(String documentTypeRelId) {
            this.documentTypeRelId = documentTypeRelId;
        }

        public String getDocumentTypeRelName() {
            return documentTypeRelName;
        }

        public void setDocumentTypeRelName(String documentTypeRelName) {
            this.documentTypeRelName = documentTypeRelName;
        }
    }
}

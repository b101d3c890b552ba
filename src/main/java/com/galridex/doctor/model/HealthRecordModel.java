/*
 * Parses health records and groups them for display. Gson fills the category list and the flat
 * record list in HealthRecordData, and getSortedHealthRecodes then groups the records: first a
 * catch-all group holding every record, then one group per category holding the records whose
 * documentType matches that category's, ignoring case. The grouping is computed on the first call
 * and cached, so later calls return the same list. HealthRecordItem and Attachment carry one
 * record and its files, and CustomSortedHelthRecords pairs a category with its records.
 */
package com.galridex.doctor.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HealthRecordModel
{
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private HealthRecordData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public HealthRecordData getData() {
        return data;
    }

    public void setData(HealthRecordData data) {
        this.data = data;
    }

    public static class HealthRecordData
    {
        List<HealthRecordCategory> documentCategories;
        List<HealthRecordItem> healthRecords;
        /**
         * Starts null after parsing unless the JSON has a key with this exact name; while it stays
         * null, the first call to getSortedHealthRecodes builds it.
         */
        List<CustomSortedHelthRecords> sortedHelthRecordses;

        public List<HealthRecordCategory> getDocumentCategories() {
            return documentCategories;
        }

        public void setDocumentCategories(List<HealthRecordCategory> documentCategories) {
            this.documentCategories = documentCategories;
        }

        public List<HealthRecordItem> getHealthRecords() {
            return healthRecords;
        }

        public void setHealthRecords(List<HealthRecordItem> healthRecords) {
            this.healthRecords = healthRecords;
        }

        /**
         * Builds the grouping only on the first call. Later calls return the cached list and
         * ignore their argument, so a different title has no effect. Records changed after the
         * first call appear only after sortedHealthRecodes is called again.
         */
        public List<CustomSortedHelthRecords> getSortedHealthRecodes(String other) {
            if (sortedHelthRecordses==null)
            {
                sortedHealthRecodes(other);
            }
            return sortedHelthRecordses;
        }

        /**
         * Rebuilds the cache from scratch; healthRecords and documentCategories must both be
         * non-null. For example, records A (type "2") and B (type "3") with categories 2 and 3
         * give the groups [other: A, B], [2: A], [3: B]. The first group lists every record, not
         * only those without a category, so each record appears at least twice when its type has a
         * category.
         */
        public void sortedHealthRecodes(String other) {
            sortedHelthRecordses=new ArrayList<>();
            // The catch-all category takes type "0" and the caller's title; it is created here and
            // never matched against the records.
            HealthRecordCategory uncat=new  HealthRecordCategory("0",other);
            CustomSortedHelthRecords customSortedHelthRecords1=new CustomSortedHelthRecords(uncat);
            sortedHelthRecordses.add(customSortedHelthRecords1);

            for (HealthRecordItem healthRecord: healthRecords)
            {
                customSortedHelthRecords1.addItem(healthRecord);

            }

            for (HealthRecordCategory documentCategory: documentCategories)
            {
                CustomSortedHelthRecords customSortedHelthRecords=new CustomSortedHelthRecords(documentCategory);

                for (HealthRecordItem healthRecord: healthRecords)
                {
                    // Each record's documentType must be non-null. Duplicate categories each get
                    // their own group with the same records, and a category with no matching
                    // records keeps a null record list.
                    if (healthRecord.getDocumentType().equalsIgnoreCase(customSortedHelthRecords.getCategory().getDocumentType()))
                    {
                        customSortedHelthRecords.addItem(healthRecord);


                    }
                }
                sortedHelthRecordses.add(customSortedHelthRecords);
            }
        }
    }

    /**
     * The no-argument constructor serves Gson; the two-argument one builds the catch-all category.
     */
    public static class HealthRecordCategory
    {
        String documentType;
        String documentTitle;

        public HealthRecordCategory() {
        }

        public HealthRecordCategory(String documentType, String documentTitle) {
            this.documentType = documentType;
            this.documentTitle = documentTitle;
        }

        public String getDocumentType() {
            return documentType;
        }

        public void setDocumentType(String documentType) {
            this.documentType = documentType;
        }

        public String getDocumentTitle() {
            return documentTitle;
        }

        public void setDocumentTitle(String documentTitle) {
            this.documentTitle = documentTitle;
        }
    }

    public static class HealthRecordItem
    {
        String healthRecordId;
        String documentName;
        /**
         * This is the key that is compared, ignoring case, with a category's documentType when the
         * records are grouped.
         */
        String documentType;
        String documentTypeRel;
        String datetime;
        boolean sharedWithGalridex;
        List<Attachment> attachments;

        public String getHealthRecordId() {
            return healthRecordId;
        }

        public void setHealthRecordId(String healthRecordId) {
            this.healthRecordId = healthRecordId;
        }

        public String getDocumentName() {
            return documentName;
        }

        public void setDocumentName(String documentName) {
            this.documentName = documentName;
        }

        public String getDocumentType() {
            return documentType;
        }

        public void setDocumentType(String documentType) {
            this.documentType = documentType;
        }

        public String getDocumentTypeRel() {
            return documentTypeRel;
        }

        public void setDocumentTypeRel(String documentTypeRel) {
            this.documentTypeRel = documentTypeRel;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public List<Attachment> getAttachments() {
            return attachments;
        }

        public void setAttachments(List<Attachment> attachments) {
            this.attachments = attachments;
        }

        public boolean isSharedWithGalridex() {
            return sharedWithGalridex;
        }

        public void setSharedWithGalridex(boolean sharedWithGalridex) {
            this.sharedWithGalridex = sharedWithGalridex;
        }
    }

    public static class Attachment
    {
        String attachmentId;
        String fileName;
        String fileLink;

        public String getAttachmentId() {
            return attachmentId;
        }

        public void setAttachmentId(String attachmentId) {
            this.attachmentId = attachmentId;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileLink() {
            return fileLink;
        }

        public void setFileLink(String fileLink) {
            this.fileLink = fileLink;
        }
    }

    /**
     * A category with its records; the record list stays null until the first addItem, so
     * getHealthRecords returns null, not an empty list, for a group with no records.
     */
    public static class CustomSortedHelthRecords
    {
        HealthRecordCategory category;
        List<HealthRecordItem> healthRecords;

        public CustomSortedHelthRecords(HealthRecordCategory documentCategory) {

            this.category = documentCategory;
        }

        public HealthRecordCategory getCategory() {
            return category;
        }

        public void setCategory(HealthRecordCategory category) {
            this.category = category;
        }

        public List<HealthRecordItem> getHealthRecords() {
            return healthRecords;
        }

        public void setHealthRecords(List<HealthRecordItem> healthRecords) {
            this.healthRecords = healthRecords;
        }

        /**
         * Creates the list on first use, so a group with no records never allocates one; adding
         * the same record twice stores it twice.
         */
        public void addItem(HealthRecordItem healthRecord) {
            if (healthRecords==null)
            {
                healthRecords=new ArrayList<>();
            }
            healthRecords.add(healthRecord);
        }
    }
}

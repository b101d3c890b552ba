/*
 * Gives Gson a typed shape for an insurance records response: a numeric code, and a data object
 * that wraps the health and life record lists plus a third list, all. Each record item sorts by
 * its datetime string and can travel through Java serialization together with its attachments.
 * InsuranceRecordCategory and CustomSortedInsuranceRecords let callers group items under a type
 * and title, filling each group one item at a time through addItem. The classes are plain holders
 * whose getters return the stored lists themselves, so callers that change a returned list change
 * the model.
 */
package com.galridex.doctor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InsuranceRecordModel {


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public InsuranceRecordData getData() {
        return data;
    }

    public void setData(InsuranceRecordData data) {
        this.data = data;
    }

    public class InsuranceRecordData {
        InsuranceRecords insuranceRecords;

        public InsuranceRecords getInsuranceRecords() {
            return insuranceRecords;
        }

        public void setInsuranceRecords(InsuranceRecords insuranceRecords) {
            this.insuranceRecords = insuranceRecords;
        }
    }

    public class InsuranceRecords {

        List<InsuranceRecordItem> health;
        List<InsuranceRecordItem> life;
        /**
         * Unlike health and life, which stay null until set, all starts as an empty list on
         * construction. No method in this class copies health or life into it.
         */
        List<InsuranceRecordItem> all = new ArrayList<>();

        public List<InsuranceRecordItem> getHealth() {
            return health;
        }

        public void setHealth(List<InsuranceRecordItem> health) {
            this.health = health;
        }

        public List<InsuranceRecordItem> getLife() {
            return life;
        }

        public void setLife(List<InsuranceRecordItem> life) {
            this.life = life;
        }

        public List<InsuranceRecordItem> getAll() {
            return all;
        }

        public void setAll(List<InsuranceRecordItem> all) {
            this.all = all;
        }
    }

    /**
     * Static nested, so it can be built without an outer instance. Being Serializable lets a whole
     * item, attachments included, go into a Bundle or Intent extra, provided the attachments list
     * itself is serializable.
     */
    public static class InsuranceRecordItem implements  Comparable<InsuranceRecordItem>, Serializable {

        String insuranceType;
        String insuranceFrom;
        String insurerBrand;
        String datetime;
        List<Attachment> attachments;
        String startDate, endDate;
        String reminder;
        String insuranceDocId;
        int reminderId;

        public String getInsuranceDocId() {
            return insuranceDocId;
        }

        public void setInsuranceDocId(String insuranceDocId) {
            this.insuranceDocId = insuranceDocId;
        }

        public String getInsuranceType() {
            return insuranceType;
        }

        public void setInsuranceType(String insuranceType) {
            this.insuranceType = insuranceType;
        }

        public String getInsuranceFrom() {
            return insuranceFrom;
        }

        public void setInsuranceFrom(String insuranceFrom) {
            this.insuranceFrom = insuranceFrom;
        }

        public String getInsurerBrand() {
            return insurerBrand;
        }

        public void setInsurerBrand(String insurerBrand) {
            this.insurerBrand = insurerBrand;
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

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getReminder() {
            return reminder;
        }

        public void setReminder(String reminder) {
            this.reminder = reminder;
        }

        public int getReminderId() {
            return reminderId;
        }

        public void setReminderId(int reminderId) {
            this.reminderId = reminderId;
        }

        /**
         * Orders items by plain String comparison of datetime, character by character. The result
         * is chronological only when every datetime uses one fixed-width, most-significant-first
         * format; for example, "10" sorts before "9". A null datetime on either item throws
         * NullPointerException, and Collections.sort with this method gives ascending order.
         */
        @Override
        public int compareTo(InsuranceRecordItem insuranceRecordItem) {
            return datetime.compareTo(insuranceRecordItem.getDatetime());
        }
    }

    /**
     * Pairs an insurance type with a document title to label a group; the no-argument constructor
     * leaves both null.
     */
    public static class InsuranceRecordCategory {

        String insuranceType;
        String documentTitle;

        public InsuranceRecordCategory(){}

        public InsuranceRecordCategory(String insuranceType, String documentTitle){
            this.insuranceType = insuranceType;
            this.documentTitle = documentTitle;
        }

        public String getInsuranceType() {
            return insuranceType;
        }

        public void setInsuranceType(String insuranceType) {
            this.insuranceType = insuranceType;
        }

        public String getDocumentTitle() {
            return documentTitle;
        }

        public void setDocumentTitle(String documentTitle) {
            this.documentTitle = documentTitle;
        }
    }

    /**
     * Groups items under one category in insertion order, keeping duplicates.
     */
    public static class CustomSortedInsuranceRecords {
        InsuranceRecordCategory category;
        List<InsuranceRecordItem> insuranceRecords;

        public CustomSortedInsuranceRecords(InsuranceRecordCategory category) {
            this.category = category;
        }

        public InsuranceRecordCategory getCategory() {
            return category;
        }

        public void setCategory(InsuranceRecordCategory category) {
            this.category = category;
        }

        public List<InsuranceRecordItem> getInsuranceRecords() {
            return insuranceRecords;
        }

        public void setInsuranceRecords(List<InsuranceRecordItem> insuranceRecords) {
            this.insuranceRecords = insuranceRecords;
        }

        /**
         * Creates the list on first use, so getInsuranceRecords returns null until addItem or
         * setInsuranceRecords has run. After that, each call appends item, even a null one.
         */
        public void addItem(InsuranceRecordItem item){
            if(insuranceRecords == null) insuranceRecords = new ArrayList<>();
            insuranceRecords.add(item);
        }
    }

    public static class Attachment implements  Serializable{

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
     * Read from the JSON key code; a response without that key leaves the int at 0.
     */
    @SerializedName("code")
    private int code;

    /**
     * Read from the key data; it stays null when the response lacks that key, and
     * getData().getInsuranceRecords() then throws NullPointerException.
     */
    @SerializedName("data")
    private InsuranceRecordData data;

}

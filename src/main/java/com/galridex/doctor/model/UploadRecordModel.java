/*
 * Response envelope that Gson fills from JSON with a numeric "code" and a "data" object carrying a
 * message, a health record id and an action type.
 */
package com.galridex.doctor.model;

import com.google.gson.annotations.SerializedName;

public class UploadRecordModel {

    /**
     * If the JSON has no "code" key, this int stays at its default of 0.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private UploadRecordData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UploadRecordData getData() {
        return data;
    }

    public void setData(UploadRecordData data) {
        this.data = data;
    }

    public static class UploadRecordData {
        String message, healthRecordId, actionType;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getHealthRecordId() {
            return healthRecordId;
        }

        public void setHealthRecordId(String healthRecordId) {
            this.healthRecordId = healthRecordId;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }
    }
}

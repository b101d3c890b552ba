/*
 * Response envelope that Gson fills from JSON with a numeric "code" and a "data" object carrying a
 * message, an insurance document id and an action type.
 */
package com.galridex.doctor.model;

import com.google.gson.annotations.SerializedName;

public class UploadInsuranceRecordModel {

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
        String message, insuranceDocId, actionType;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getInsuranceDocId() {
            return insuranceDocId;
        }

        public void setInsuranceDocId(String insuranceDocId) {
            this.insuranceDocId = insuranceDocId;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }
    }
}

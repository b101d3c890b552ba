/*
 * Holds a version-check reply as parsed by Gson: a numeric code plus a nested Version whose fields
 * carry the update flag, texts, link, alert type and reminder setting under the JSON keys named in
 * each SerializedName. The Expose marks matter only when the Gson instance is built to exclude
 * fields without them, and then every field here is still included. Callers read getCode and then
 * getVersion, which is null when the reply has no "data" object.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersion {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private Version version;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    /**
     * Non-static inner class, so code that builds one needs an enclosing AppVersion, as in
     * appVersion.new Version(), and each Version built that way keeps a reference to its parent.
     */
    public class Version {

        @SerializedName("isNewUpdate")
        @Expose
        private boolean isNewUpdate;
        /**
         * The string fields start as empty strings for objects built with new, so reading one
         * before any setter gives a non-null value.
         */
        @SerializedName("msgInfo")
        @Expose
        private String msgInfo = "";
        @SerializedName("androidVersion")
        @Expose
        private String androidVersion = "";
        @SerializedName("reminder_frequency")
        @Expose
        private String reminderFrequency = "";
        @SerializedName("url")
        @Expose
        private String url = "";
        @SerializedName("backendVersion")
        @Expose
        private String backendVersion = "";

        /**
         * Kept as a raw int; what each value means is decided by the code that reads it.
         */
        @SerializedName("alertType")
        @Expose
        private int alertType;

        @SerializedName("title")
        @Expose
        private String title = "";


        @SerializedName("description")
        @Expose
        private String description = "";

        @SerializedName("CTA")
        @Expose
        private String cta = "";


        public String getMsgInfo() {
            return msgInfo;
        }

        public void setMsgInfo(String msgInfo) {
            this.msgInfo = msgInfo;
        }

        public String getAndroidVersion() {
            return androidVersion;
        }

        public void setAndroidVersion(String androidVersion) {
            this.androidVersion = androidVersion;
        }

        public String getReminderFrequency() {
            return reminderFrequency;
        }

        public void setReminderFrequency(String reminderFrequency) {
            this.reminderFrequency = reminderFrequency;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBackendVersion() {
            return backendVersion;
        }

        public void setBackendVersion(String backendVersion) {
            this.backendVersion = backendVersion;
        }

        public int getAlertType() {
            return alertType;
        }

        public void setAlertType(int alertType) {
            this.alertType = alertType;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCTA() {
            return cta;
        }

        public void setCTA(String cta) {
            this.cta = cta;
        }

        /**
         * Gson fills this from the "isNewUpdate" key, but this getter and setNewUpdate drop the
         * "is" from the name, so bean-style tools see the property as newUpdate.
         */
        public boolean isNewUpdate() {
            return isNewUpdate;
        }

        public void setNewUpdate(boolean newUpdate) {
            isNewUpdate = newUpdate;
        }
    }
}

/*
 * Describes one entry of an app list: name, logo and text, three URLs, a kind, connection and sync
 * state, credential strings, a third-party flag, three colours and a section marker. Gson fills it
 * from JSON, using @SerializedName for the snake_case keys and the field names for the rest. It is
 * Parcelable: writeToParcel writes twenty strings in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The isSection flag is not part of
 * the parcel.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * <h1>AppSelectionDataModel</h1>
 * this is POJO for Data in Responce of AppSelection API
 */
public class AppSelectionDataModel implements Parcelable {


    private String appName;

    /**
     * Only logoUrl, extraExcerpt, refreshUrl, syncUrl, unsyncUrl and isThirdPartyApp have explicit
     * JSON keys; consumer_key and the other underscore names map as written, because the field
     * name itself is the key.
     */
    @SerializedName("logo_url")
    private String logoUrl;
    private String excerpt;
    @SerializedName("extra_excerpt")
    private String extraExcerpt;
    @SerializedName("refresh_url")
    private String refreshUrl;
    @SerializedName("sync_url")
    private String syncUrl;
    @SerializedName("unsync_url")
    private String unsyncUrl;
    private String kind;
    private String consumer_key;
    private String consumer_secret;
    private String access_token;
    private String token_secret;
    /**
     * connected and isThirdPartyApp are Strings, not booleans; what text counts as true is left to
     * callers.
     */
    private String connected;
    private String lastSyncDate;
    private String serverLastSyn;
    private String keyword;
    @SerializedName("isThirdPartyApp")
    private String isThirdPartyApp;
    private String backgroundColor;
    private String deviceLabelColor;
    private String deviceConnectedLabelColor;

    /**
     * Getter and setter names differ here: getLastSync pairs with setLastSyncDate, and both work
     * on lastSyncDate.
     */
    public String getLastSync()
    {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate){
        this.lastSyncDate = lastSyncDate;
    }

    public String getServerLastSyn() {
        return serverLastSyn;
    }

    public void setServerLastSyn(String serverLastSyn) {
        this.serverLastSyn = serverLastSyn;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * isSection is neither written nor read by the Parcel code, so an instance rebuilt from a
     * Parcel always has it false, whatever the original held.
     */
    private boolean isSection;

    /**
     * Empty constructor for building an instance field by field through the setters.
     */
    public AppSelectionDataModel() {

    }

    /**
     * Reads the twenty strings in the exact order writeToParcel writes them. That order is not the
     * declaration order: connected follows kind here and comes before consumer_key. Swapping any
     * two reads, or adding a field on one side only, shifts every later value into the wrong
     * field. For example, dropping the kind read would put connected's text into kind, and so on
     * down the list.
     */
    public AppSelectionDataModel(Parcel parcel) {
        appName = parcel.readString();
        logoUrl = parcel.readString();
        excerpt = parcel.readString();
        extraExcerpt = parcel.readString();
        refreshUrl = parcel.readString();
        syncUrl = parcel.readString();
        unsyncUrl = parcel.readString();
        kind = parcel.readString();
        connected = parcel.readString();
        consumer_key = parcel.readString();
        consumer_secret = parcel.readString();
        access_token = parcel.readString();
        token_secret = parcel.readString();
        lastSyncDate=parcel.readString();
        serverLastSyn=parcel.readString();
        keyword=parcel.readString();
        isThirdPartyApp=parcel.readString();
        backgroundColor=parcel.readString();
        deviceLabelColor=parcel.readString();
        deviceConnectedLabelColor=parcel.readString();
    }

    /**
     * Parcel code finds this static field by its name, CREATOR, to rebuild instances; newArray
     * only makes an empty array of the given size.
     */
    public static final Parcelable.Creator<AppSelectionDataModel> CREATOR = new Parcelable.Creator<AppSelectionDataModel>() {
        @Override
        public AppSelectionDataModel createFromParcel(Parcel parcel) {
            return new AppSelectionDataModel(parcel);
        }

        @Override
        public AppSelectionDataModel[] newArray(int size) {
            return new AppSelectionDataModel[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same twenty fields in the order the Parcel constructor reads them; the flags
     * argument i is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(appName);
        parcel.writeString(logoUrl);
        parcel.writeString(excerpt);
        parcel.writeString(extraExcerpt);
        parcel.writeString(refreshUrl);
        parcel.writeString(syncUrl);
        parcel.writeString(unsyncUrl);
        parcel.writeString(kind);
        parcel.writeString(connected);
        parcel.writeString(consumer_key);
        parcel.writeString(consumer_secret);
        parcel.writeString(access_token);
        parcel.writeString(token_secret);
        parcel.writeString(lastSyncDate);
        parcel.writeString(serverLastSyn);
        parcel.writeString(keyword);
        parcel.writeString(isThirdPartyApp);
        parcel.writeString(backgroundColor);
        parcel.writeString(deviceLabelColor);
        parcel.writeString(deviceConnectedLabelColor);

    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }


    /**
     * getWhatWeGet and setWhatWeGet are the accessors for extraExcerpt, which is filled from the
     * JSON key "extra_excerpt".
     */
    public String getWhatWeGet() {
        return extraExcerpt;
    }

    public void setWhatWeGet(String extraExcerpt) {
        this.extraExcerpt = extraExcerpt;
    }

    public String getRefreshUrl() {
        return refreshUrl;
    }

    public void setRefreshUrl(String refreshUrl) {
        this.refreshUrl = refreshUrl;
    }

    public String getSyncUrl() {
        return syncUrl;
    }

    public void setSyncUrl(String syncUrl) {
        this.syncUrl = syncUrl;
    }

    public String getUnsyncUrl() {
        return unsyncUrl;
    }

    public void setUnsyncUrl(String unsyncUrl) {
        this.unsyncUrl = unsyncUrl;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getConnected() {
        return connected;
    }

    public void setConnected(String connected) {
        this.connected = connected;
    }

    public String getConsumer_key() {
        return consumer_key;
    }

    public void setConsumer_key(String consumer_key) {
        this.consumer_key = consumer_key;
    }

    public String getConsumer_secret() {
        return consumer_secret;
    }

    public void setConsumer_secret(String consumer_secret) {
        this.consumer_secret = consumer_secret;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_secret() {
        return token_secret;
    }

    public void setToken_secret(String token_secret) {
        this.token_secret = token_secret;
    }

    public String getIsThirdPartyApp() {
        return isThirdPartyApp;
    }

    public void setIsThirdPartyApp(String isThirdPartyApp) {
        this.isThirdPartyApp = isThirdPartyApp;
    }

    /**
     * isSection and getSection both return the flag; setSection is the only setter.
     */
    public boolean isSection() {
        return isSection;
    }

    public boolean getSection() {
        return isSection;
    }

    public void setSection(boolean section) {
        isSection = section;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getDeviceLabelColor() {
        return deviceLabelColor;
    }

    public void setDeviceLabelColor(String deviceLabelColor) {
        this.deviceLabelColor = deviceLabelColor;
    }

    public String getDeviceConnectedLabelColor() {
        return deviceConnectedLabelColor;
    }

    public void setDeviceConnectedLabelColor(String deviceConnectedLabelColor) {
        this.deviceConnectedLabelColor = deviceConnectedLabelColor;
    }
}

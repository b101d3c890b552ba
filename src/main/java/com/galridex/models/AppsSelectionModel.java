/*
 * Carries one entry in a list of connectable apps: display texts, logo and action URLs, sync
 * timestamps, token fields and a section flag. Every field is a String except isSection. It
 * implements Serializable so a whole entry can be passed or stored as one object, and String and
 * boolean fields need no extra handling for that. Apart from setKeyword, each setter writes only
 * its own field.
 */
package com.galridex.models;

import java.io.Serializable;

public class AppsSelectionModel implements Serializable {
    /**
     * All of these are plain Strings, so a value such as connected is whatever text the source
     * supplies, not a boolean.
     */
    private String logoUrl, appName, excerpt, refreshUrl, syncUrl, unsyncUrl, connected, lastSync, note, whatWeGet, keyword;
    private String consumer_key, consumer_secret, access_token, token_secret, serverLastSyn;
    /**
     * lastSync, lastSyncDate and serverLastSyn are separate fields; nothing here keeps them in
     * step, so each must be set by its own call.
     */
    private String lastSyncDate,
            isThirdPartyApp;
    /**
     * A primitive boolean, so an entry whose flag was never set reads as false rather than null.
     */
    private boolean isSection;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String l_url) {
        this.logoUrl = l_url;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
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

    public String getConnected() {
        return connected;
    }

    public void setConnected(String connected) {
        this.connected = connected;
    }

    public String getLastSync() {
        return lastSync;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    public String getWhatWeGet() {
        return whatWeGet;
    }

    public void setWhatWeGet(String whatWeGet) {
        this.whatWeGet = whatWeGet;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isSection() {
        return isSection;
    }


    public void setSection(boolean section) {
        this.isSection = section;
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

    public String getServerLastSyn() {
        return serverLastSyn;
    }

    public void setServerLastSyn(String serverLastSyn) {
        this.serverLastSyn = serverLastSyn;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Also overwrites appName with the same string, so order matters: setAppName("A") then
     * setKeyword("k") leaves getAppName() as "k", while setKeyword("k") then setAppName("A") keeps
     * "A" as the name and "k" as the keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        this.appName = keyword;
    }

    public void setIsThirdPartyApp(String isThirdPartyApp) {
        this.isThirdPartyApp = isThirdPartyApp;
    }
}

/*
 * Stores one cached API response as a Realm record, keyed by a string tag made from a REQUEST
 * ordinal, optionally followed by "_" and a key or suffix. Each constructor and the Object init
 * serialize the payload to JSON through CacheUtil's Gson; the String init stores the text as
 * given. Every path stores the TYPE ordinal and sets expiry to "0". The timestamp is either the
 * current time from CacheUtil.getTimeStamp or a value the caller supplies. CacheUtil writes, looks
 * up and deletes these records by tag.
 */
package com.network.caching;

import android.text.TextUtils;

import com.network.REQUEST;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class CacheAPI implements RealmModel
{
    /**
     * Field names for Realm queries; CacheUtil's lookups match on COLUMN_TAG.
     */
    public static final String COLUMN_TAG = "tag";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_RESPONSE = "response";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_EXPIRY = "expiry";

    /**
     * This is the primary key, so copyToRealmOrUpdate with the same tag replaces the stored row
     * instead of adding one.
     */
    @PrimaryKey
    private String tag;
    private Integer type;
    private String response;
    /**
     * Stored as text; when it comes from getTimeStamp, it has java.sql.Timestamp's toString form,
     * yyyy-mm-dd hh:mm:ss.fffffffff.
     */
    private String timestamp;
    private String expiry;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public CacheAPI(){

    }

    /**
     * Delegates to the Object init, so the tag is only the ordinal, with no key.
     */
    public CacheAPI(REQUEST request, CacheUtil.TYPE type, Object object) {
        this.init(request.ordinal(), type.ordinal(), object);
    }
    /**
     * The tag is only the given int, so 5 gives "5"; no "_" suffix is possible here.
     */
    public void init(int tag, int type, Object object){
        this.tag = tag + "";
        this.type = type;
        this.response = CacheUtil.getJsonString(object);
        this.timestamp = String.valueOf(CacheUtil.getTimeStamp());
        this.expiry = "0";
    }
    /**
     * Takes JSON that is already serialized and skips Gson.
     */
    public void init(int tag, int type, String response){
        this.tag = tag + "";
        this.type = type;
        this.response = response;
        this.timestamp = String.valueOf(CacheUtil.getTimeStamp());
        this.expiry = "0";
    }
    /**
     * The key follows the ordinal after "_", so ordinal 3 with key "12" gives tag "3_12"; no key
     * leaves the bare ordinal.
     */
    public CacheAPI(REQUEST request, String key, CacheUtil.TYPE type, Object object) {
        this.tag = request.ordinal()+(TextUtils.isEmpty(key) ? "" : "_"+key);
        this.type = type.ordinal();
        this.response = CacheUtil.getJsonString(object);
        this.timestamp = String.valueOf(CacheUtil.getTimeStamp());
        this.expiry = "0";
    }

    /**
     * Keeps the timestamp the caller passes, which CacheUtil.cacheWithTimestamp compares with the
     * stored row to decide whether to write.
     */
    public CacheAPI(REQUEST request, CacheUtil.TYPE type, Object object, String timestamp) {
        this.tag = "" + request.ordinal();
        this.type = type.ordinal();
        this.response = CacheUtil.getJsonString(object);
        this.timestamp = timestamp;
        this.expiry = "0";
    }

    /**
     * A null or empty suffix leaves the tag as the bare ordinal; any other follows it after "_".
     */
    public CacheAPI(REQUEST request, CacheUtil.TYPE type, Object object, String timestamp, String suffix) {
        this.tag = "" + request.ordinal();
        this.type = type.ordinal();
        this.response = CacheUtil.getJsonString(object);
        this.timestamp = timestamp;
        this.expiry = "0";
        if(!TextUtils.isEmpty(suffix)){
            this.tag = request.ordinal()+"_"+suffix;
        }
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }
}

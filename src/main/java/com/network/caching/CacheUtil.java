/*
 * Reads, writes and deletes CacheAPI rows in the default Realm, using the same tag scheme CacheAPI
 * builds: a REQUEST ordinal, plus "_" and a key when one is given. It also owns a lenient Gson,
 * built on first use, that CacheAPI uses to serialize payloads. The cache method writes
 * synchronously; the other writes run as async transactions, so their changes may not be visible
 * as soon as the call returns. Exceptions are printed and swallowed: retrieve returns "" and
 * retrieveByVersion returns null when a row is missing or a lookup fails.
 */
package com.network.caching;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.GenericFoodStoreDeserializer;
import com.network.REQUEST;
import com.network.ResponseCodeTypeAdapter;

import io.realm.Realm;
import io.realm.RealmResults;

public class CacheUtil
{
    /**
     * Stored as its ordinal in CacheAPI.type, so reordering these constants changes what stored
     * rows mean.
     */
    public enum TYPE{
        STATIC,DYNAMIC,MIXED
    }

    private static Gson gson;
    /**
     * Built once, on first use, with adapters for Integer and AbstractFoodStoreCardModel, then
     * reused by every later call.
     */
    public static Gson getGson(){
        if(gson == null){
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Integer.class, new ResponseCodeTypeAdapter());
            gsonBuilder.registerTypeAdapter(AbstractFoodStoreCardModel.class, new GenericFoodStoreDeserializer());
            gsonBuilder.setLenient();
            gson = gsonBuilder.create();
        }
        return gson;
    }

    public static java.sql.Timestamp getTimeStamp() {
        return new java.sql.Timestamp(System.currentTimeMillis());
    }

    /**
     * Upserts by the tag primary key in a blocking transaction on the calling thread, then closes
     * the Realm instance it opened.
     */
    public static void cache(final CacheAPI cache){
        try {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(cache);
            realm.commitTransaction();
            realm.close();
        }
        catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }
    /**
     * With a non-empty timestamp, it writes only when no row has this tag or the stored timestamp
     * differs, ignoring case; for example, stored "v2" and incoming "V2" skip the write. A null or
     * empty timestamp deletes the row with this tag instead.
     */
    public static void cacheWithTimestamp(final CacheAPI cache){
        try {
            if(!TextUtils.isEmpty(cache.getTimestamp())) {
                CacheAPI check = Realm.getDefaultInstance().where(CacheAPI.class).equalTo("tag", cache.getTag()).findFirst();
                if(check == null || !check.getTimestamp().equalsIgnoreCase(cache.getTimestamp()))
                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm)
                        {
                            realm.copyToRealmOrUpdate(cache);
                        }
                    });
            }
            else {
                    Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm)
                        {
                            RealmResults<CacheAPI> results = realm.where(CacheAPI.class).equalTo("tag",cache.getTag()).findAll();
                            results.deleteAllFromRealm();
                        }
                    });
            }
        }
        catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The name says clear, but this upserts the given record asynchronously and deletes nothing.
     */
    public static void clearCache(final CacheAPI cache){
        try {
            Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm)
                {
                    realm.copyToRealmOrUpdate(cache);
                }
            });
        }
        catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }
    /**
     * Deletes only the row whose tag is the bare ordinal, such as "3"; keyed rows such as "3_12"
     * stay.
     */
    public static void clearCache(final REQUEST tag){
        try {
            Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm)
                {
                    try {
                        RealmResults<CacheAPI> results = realm.where(CacheAPI.class).equalTo("tag", tag.ordinal() + "").findAll();
                        if (results != null) results.deleteAllFromRealm();
                    }
                    catch (Exception e){
                        CommonMethods.printStackTrace(e);
                    }
                }
            });
        }
        catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }
    /**
     * Removes every CacheAPI row in one async transaction.
     */
    public static void clearAllCache(){
        try {
            Realm.getDefaultInstance().executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm)
                {
                    RealmResults<CacheAPI> results = realm.where(CacheAPI.class).findAll();
                    if (results != null) results.deleteAllFromRealm();
                }
            });
        }
        catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }
    /**
     * Uses the shared Gson, so its registered adapters also shape the cached JSON.
     */
    public static String getJsonString(Object object){
       return getGson().toJson(object);
    }

    /**
     * If the lookup throws, the row with the bare-ordinal tag is deleted asynchronously and "" is
     * returned.
     */
    public static String retrieve(REQUEST tag){
        try {
            return retrieve(tag.ordinal()+"");
        }
        catch (Exception e){
            clearCache(tag);
            CommonMethods.printStackTrace(e);
        }
        return "";
    }

    /**
     * Uses the same tag as CacheAPI, so ordinal 3 with "12" reads "3_12" and with no key "3". A failure
     * clears the bare-ordinal entry, not the keyed one.
     */
    public static String retrieve(REQUEST tag, String key){
        try {
            return retrieve(tag.ordinal()+(TextUtils.isEmpty(key) ? "" : "_"+key));
        }
        catch (Exception e){
            clearCache(tag);
            CommonMethods.printStackTrace(e);
        }
        return "";
    }
    /**
     * Returns the stored JSON, or "" when no row has this tag; exceptions reach the public
     * overloads, which catch them.
     */
    private static String retrieve(String tag){
        CacheAPI cacheAPI = Realm.getDefaultInstance().where(CacheAPI.class).equalTo(CacheAPI.COLUMN_TAG,tag).findFirst();
        if(cacheAPI!=null){
            return cacheAPI.getResponse();
        }
        return "";
    }

    /**
     * Returns the whole record, with its timestamp and expiry; null means the tag is not cached or
     * the lookup failed.
     */
    public static CacheAPI retrieveByVersion(REQUEST tag){
        return retrieveByVersion(tag.ordinal()+"");
    }
    /**
     * Builds the same keyed tag as retrieve(REQUEST, String), but clears nothing when the lookup
     * fails.
     */
    public static CacheAPI retrieveByVersion(REQUEST tag, String key){
        return retrieveByVersion(tag.ordinal()+(TextUtils.isEmpty(key) ? "" : "_"+key));
    }
    private static CacheAPI retrieveByVersion(String tag){
        try {
            CacheAPI cacheAPI = Realm.getDefaultInstance().where(CacheAPI.class).equalTo(CacheAPI.COLUMN_TAG, tag).findFirst();
            return cacheAPI;
        }
        catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
        return null;
    }
}

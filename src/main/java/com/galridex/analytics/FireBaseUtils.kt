/*
 * Forwards app analytics to Firebase Analytics. Each log method gets the FirebaseAnalytics
 * instance for the given context and logs one standard event: login, sign-up, a viewed item or a
 * purchase. The two builders turn loosely typed maps into Bundles keyed by Firebase's standard
 * parameter names, with the currency fixed to INR. They swallow any cast failure, so a partly
 * filled Bundle is still returned and logged.
 */
package com.galridex.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.galridex.constants.CommonMethods

object FireBaseUtils {
    @kotlin.jvm.JvmStatic
	fun setUserId(mContext: Context, userId: String) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext)
        mFirebaseAnalytics.setUserId(userId)
    }


    @kotlin.jvm.JvmStatic
	fun sendLoginEvent(mContext: Context, type: String, method: String) {
        val bundle = Bundle()
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext)
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
    }

    @kotlin.jvm.JvmStatic
    fun sendSignUpEvent(mContext: Context, type: String, method: String) {
        val bundle = Bundle()
        // type is sent as CONTENT_TYPE on the SIGN_UP event.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext)
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
    }

    @kotlin.jvm.JvmStatic
	fun logEventsFirebase(mContext: Context, eventName: String, hashMap: Map<String, Any>){
        // Only the exact name StoreProductViewed is forwarded, as VIEW_ITEM, and any other event
        // name is dropped without logging.
        if(eventName == "StoreProductViewed"){
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext)
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, getStoreProductView(hashMap))
        }
    }

    @kotlin.jvm.JvmStatic
	fun logChargedEventFirebase(mContext: Context, hashMap: Map<String, Any>, items: java.util.ArrayList<Any>){
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext)
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, getChargedEvent(hashMap, items))
    }

    @kotlin.jvm.JvmStatic
    fun getStoreProductView(hashMap: Map<String, Any>) : Bundle{
        val bundle = Bundle()
        try {
            // Each value must have the exact boxed type cast here: ItemId a Long, AmountNet a
            // Float, and the names Strings. A missing key or a wrong type throws, and the catch
            // returns the Bundle with only the keys put before the failing line. For example, an
            // Int ItemId fails on the first line and yields an empty Bundle.
            bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, hashMap["ItemId"] as Long);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, hashMap["ItemName"] as String);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, hashMap["ItemCategory"] as String);
            bundle.putFloat(FirebaseAnalytics.Param.PRICE, hashMap["AmountNet"] as Float);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
        }catch (e: java.lang.Exception){
            CommonMethods.printStackTrace(e)
        }
        return bundle
    }

    @kotlin.jvm.JvmStatic
    fun getChargedEvent(hashMap: Map<String, Any>, items: java.util.ArrayList<Any>) : Bundle{
        val parcelArray = Bundle()
        val bundleArrayList: java.util.ArrayList<Bundle>  = java.util.ArrayList<Bundle>()
        try {
            for (item in items) {
                // Each item must be a HashMap, and here ItemId and Quantity must be Int while
                // AmountNet must be a Float.
                item as HashMap<String, Any>
                val bundle = Bundle()
                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, item["ItemId"] as Int);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item["ItemName"] as String);
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item["ItemCategory"] as String);
                bundle.putInt(FirebaseAnalytics.Param.QUANTITY, item["Quantity"] as Int);
                bundle.putFloat(FirebaseAnalytics.Param.PRICE, item["AmountNet"] as Float);
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
                bundleArrayList.add(bundle)
            }
            // The item list is attached only after every item converts. One bad item throws out of
            // the loop, so the Bundle then has neither ITEMS nor any order field.
            parcelArray.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS,bundleArrayList)
            // OrderId and DiscountType must be Strings and AmountNet a Float. A failure here keeps
            // only the order fields that were already put.
            parcelArray.putString(FirebaseAnalytics.Param.TRANSACTION_ID, hashMap["OrderId"] as String);
            parcelArray.putFloat(FirebaseAnalytics.Param.VALUE, hashMap["AmountNet"] as Float);
            parcelArray.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
            parcelArray.putString(FirebaseAnalytics.Param.COUPON, hashMap["DiscountType"] as String);
        }catch (e: java.lang.Exception){
            CommonMethods.printStackTrace(e)
        }
        return parcelArray
    }
}

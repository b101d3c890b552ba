/*
 * Provides static hooks that take product, screen, amount and user details, but every method body
 * is empty. Each call returns at once without reading its arguments or recording anything, and the
 * abstract class holds no state.
 */
package com.branoza.GalriDex;

import android.content.Context;

import com.galridex.models.healthstore.HealthProduct;

public abstract class CleverTap {

    public static void productViewed(HealthProduct product) {

    }

    public static void BuyNow(HealthProduct product, String activityName) {

    }

    public static void addtoCart(HealthProduct product, String source) {

    }

    public static void checkout(String screenName) {

    }

    public static void updateUserProfile(Context context, String UserName) {

    }

    public static void proceedToPay(String amount, String screenName, String userName) {

    }

    public static void arenaChat() {
    }

    public static void paymentDone(String screenName, String status, String type) {

    }

    public static void addAFriend(Context context) {

    }

    public static void blogRead() {
    }
}

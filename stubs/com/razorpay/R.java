package com.razorpay;

/**
 * Stands in for the R class of Razorpay Checkout (com.razorpay:checkout, left out): the resources
 * the app reads through it, which are the app's own merged resources.
 */
public final class R {
    public static final class id {
        public static final int icon = com.branoza.GalriDex.R.id.icon;
    }

    public static final class string {
        public static final int app_name = com.branoza.GalriDex.R.string.app_name;
    }
}

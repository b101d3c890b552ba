package com.paytm.pgsdk;

/**
 * Stands in for the R class of the Paytm payment SDK (not served): the drawable the app reads,
 * pointing at the app's placeholder.
 */
public final class R {
    public static final class drawable {
        public static final int up_arrow_show = com.branoza.GalriDex.R.drawable.up_arrow_show;
    }
}

/*
 * Wraps the single OnTap action for the credit page's view-all link, which StoreCreditPageData
 * holds as viewAll.
 */
package com.galridex.models.healthstore;

public class StoreCreditViewAll {

    private OnTap onTap;

    public OnTap getOnTap() {
        return onTap;
    }

    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }
}

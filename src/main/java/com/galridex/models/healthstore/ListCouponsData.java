/*
 * Wraps a list of ApplyCouponData coupons; the setter keeps the caller's list, and the getter
 * returns that same list.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class ListCouponsData {

    private ArrayList<ApplyCouponData> coupons;

    public ArrayList<ApplyCouponData> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<ApplyCouponData> coupons) {
        this.coupons = coupons;
    }
}

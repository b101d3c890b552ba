/*
 * Groups the data for an orders screen in one object: orders split into past and latest lists, a
 * contact block, a currency symbol, a list of cancellation reason strings and a list of refund
 * modes. It is a plain holder with no Parcelable support and no logic. Each getter returns the
 * stored reference, so a caller that changes a returned list changes this object's state.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class MyOrdersData {
    /**
     * Every field starts null and nothing here supplies empty lists, so callers must check a list
     * before iterating it.
     */
    private String pageId;
    private ArrayList<HealthStoreOrder> past;
    private ArrayList<HealthStoreOrder> latest;
    private ContactUs contactUs;
    private String currencySymbol;
    private ArrayList<String> cancellationReasons;
    private ArrayList<RefundMode> refundMode;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public ArrayList<HealthStoreOrder> getPast() {
        return past;
    }

    public void setPast(ArrayList<HealthStoreOrder> past) {
        this.past = past;
    }

    public ArrayList<HealthStoreOrder> getLatest() {
        return latest;
    }

    public void setLatest(ArrayList<HealthStoreOrder> latest) {
        this.latest = latest;
    }

    public ContactUs getContactUs() {
        return contactUs;
    }

    public void setContactUs(ContactUs contactUs) {
        this.contactUs = contactUs;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public ArrayList<String> getCancellationReasons() {
        return cancellationReasons;
    }

    public void setCancellationReasons(ArrayList<String> cancellationReasons) {
        this.cancellationReasons = cancellationReasons;
    }

    public ArrayList<RefundMode> getRefundMode() {
        return refundMode;
    }

    public void setRefundMode(ArrayList<RefundMode> refundMode) {
        this.refundMode = refundMode;
    }


}

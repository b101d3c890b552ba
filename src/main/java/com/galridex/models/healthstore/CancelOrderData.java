/*
 * Holds four strings that describe a cancelled order: a message, a refund amount, a currency
 * symbol and a store credit refund, with no parsing or checks.
 */
package com.galridex.models.healthstore;

public class CancelOrderData {

    private String message;

    /**
     * Amounts stay as text, so any arithmetic must parse them first, and the setters store
     * whatever string they get, null included.
     */
    private String refundAmount;

    private String currencySymbol;

    private String storeCreditRefund;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getStoreCreditRefund() {
        return storeCreditRefund;
    }

    public void setStoreCreditRefund(String storeCreditRefund) {
        this.storeCreditRefund = storeCreditRefund;
    }
}

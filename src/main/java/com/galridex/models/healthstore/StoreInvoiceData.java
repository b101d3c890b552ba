/*
 * Carries an invoice URL and a message as plain, unchecked strings, and serves as the data part of
 * StoreInvoiceResponse.
 */
package com.galridex.models.healthstore;

public class StoreInvoiceData {

    private String invoiceUrl;
    private String message;

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

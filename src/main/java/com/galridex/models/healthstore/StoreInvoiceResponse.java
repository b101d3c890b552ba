/*
 * Response envelope pairing an int code with a StoreInvoiceData payload; with no annotations, the
 * field names themselves are the JSON keys if Gson maps it.
 */
package com.galridex.models.healthstore;

public class StoreInvoiceResponse {

    private StoreInvoiceData data;
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public StoreInvoiceData getData() {
        return data;
    }

    public void setData(StoreInvoiceData data) {
        this.data = data;
    }
}

/*
 * Serializable envelope with an integer code and the order-and-issue-type payload. Unlike the
 * sibling response classes, it has no JSON name annotations.
 */
package com.galridex.models.support;

import java.io.Serializable;

public class SupportPickOrderProductResponse implements Serializable {
    private int code;
    private SupportPickOrderProductData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public SupportPickOrderProductData getData() {
        return data;
    }

    public void setData(SupportPickOrderProductData data) {
        this.data = data;
    }
}

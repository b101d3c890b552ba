/*
 * Pairs an int code with an ArrayData payload, 0 and null until set; no parsing happens here.
 */
package com.galridex.models;

public class FetchDeleteReaosnResponse {
    private int code;
    private ArrayData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayData getData() {
        return data;
    }

    public void setData(ArrayData data) {
        this.data = data;
    }
}

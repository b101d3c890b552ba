package com.galridex.models;

/**
 * Common reply of the server: a numeric code and a data object carrying the message.
 */
public class BaseResponse {

    private int code;

    private BaseResponseData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BaseResponseData getData() {
        return data;
    }

    public void setData(BaseResponseData data) {
        this.data = data;
    }
}

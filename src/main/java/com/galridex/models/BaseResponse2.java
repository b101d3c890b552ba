package com.galridex.models;

/**
 * Same as BaseResponse, but the code is kept as the string the server sends.
 */
public class BaseResponse2 {

    private String code;

    private BaseResponseData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BaseResponseData getData() {
        return data;
    }

    public void setData(BaseResponseData data) {
        this.data = data;
    }
}

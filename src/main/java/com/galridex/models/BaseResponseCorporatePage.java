/*
 * Pairs an int code with a BaseResponseCurrentLikeUnlikeData payload, the same payload type
 * BaseResponseCurrentLikeUnlike uses, so both replies share one data class.
 */
package com.galridex.models;

public class BaseResponseCorporatePage {

    private int code;

    private BaseResponseCurrentLikeUnlikeData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BaseResponseCurrentLikeUnlikeData getData() {
        return data;
    }

    public void setData(BaseResponseCurrentLikeUnlikeData data) {
        this.data = data;
    }


}

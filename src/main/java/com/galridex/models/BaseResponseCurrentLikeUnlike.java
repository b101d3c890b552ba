/*
 * Pairs an int code with a BaseResponseCurrentLikeUnlikeData payload; the code is primitive, so a
 * reply without it yields 0 rather than null.
 */
package com.galridex.models;

public class BaseResponseCurrentLikeUnlike {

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

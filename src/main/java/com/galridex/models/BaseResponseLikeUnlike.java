/*
 * Pairs an int code with a BaseResponseLikeUnlikeData payload, whose list of likes is reached
 * through getData().getFeedLikes().
 */
package com.galridex.models;

public class BaseResponseLikeUnlike {

    private int code;

    private BaseResponseLikeUnlikeData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BaseResponseLikeUnlikeData getData() {
        return data;
    }

    public void setData(BaseResponseLikeUnlikeData data) {
        this.data = data;
    }


}

/*
 * Pairs an int status code, 0 until set, with one FetchQuizSubscriberData payload; both classes
 * implement Serializable.
 */
package com.galridex.models;

import java.io.Serializable;

public class FetchQuizSubscriberResponse implements Serializable{
    private int code;
    private FetchQuizSubscriberData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FetchQuizSubscriberData getData() {
        return data;
    }

    public void setData(FetchQuizSubscriberData data) {
        this.data = data;
    }
}

/*
 * Holds a self-assignment reply's code, its skip flag and its payload, which is typed as Object so
 * any parsed form can be stored.
 */
package com.galridex.onboarding.model;

public class SelfAssignmentResponse {
    private int code;
    private Object data;
    private boolean showSkip;

    public int getCode() {
        return code;
    }

    /**
     * Because data is an Object, callers must cast what this returns to the form they expect.
     */
    public Object getData() {
        return data;
    }

    /**
     * Lets the payload be replaced after the reply object has been built.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public boolean isShowSkip() {
        return showSkip;
    }
}

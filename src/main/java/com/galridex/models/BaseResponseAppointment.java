/*
 * Has the same shape as BaseResponseAddFriend and pairs an int code with a
 * BaseResponseAppointmentData payload; a missing code reads as 0.
 */
package com.galridex.models;

public class BaseResponseAppointment {

    private int code;

    private BaseResponseAppointmentData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public BaseResponseAppointmentData getData() {
        return data;
    }

    public void setData(BaseResponseAppointmentData data) {
        this.data = data;
    }
}

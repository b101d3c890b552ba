/*
 * Wraps an int status code and one GalriDexUserPlanData. toString falls back to Object's
 * class-and-hash form instead of listing fields.
 */
package com.galridex.models;

public class GalriDexUserPlanResponse {
    private int code;

    private GalriDexUserPlanData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public GalriDexUserPlanData getData() {
        return data;
    }

    public void setData(GalriDexUserPlanData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}

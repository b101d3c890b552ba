/*
 * Holds an int code and a PinningData object. savePinningResponseData copies each non-empty value
 * from a given PinningData into ProfileData through three separate static calls.
 */
package com.galridex.models;

import android.content.Context;
import android.text.TextUtils;

public class PinningResponse {
    private int code;
    private PinningData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public PinningData getData() {
        return data;
    }

    public void setData(PinningData data) {
        this.data = data;
    }

    /**
     * Reads the data parameter, not the field set by setData, so the caller must pass the object
     * to store. A key is written only when data is non-null and TextUtils.isEmpty reports that key
     * as neither null nor empty; otherwise no call is made for it.
     */
    public void savePinningResponseData(Context mContext, PinningData data) {

        if (data != null && !TextUtils.isEmpty(data.getHome_key())) {
            ProfileData.homeKey(mContext, data.getHome_key());
        }
        if (data != null && !TextUtils.isEmpty(data.getSinga_key())) {
            ProfileData.signaKey(mContext, data.getSinga_key());
        }

        if (data != null && !TextUtils.isEmpty(data.getBhsKey())) {
            ProfileData.nhsKey(mContext,data.getBhsKey());
        }

    }
}

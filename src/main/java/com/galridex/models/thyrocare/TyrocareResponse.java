/*
 * Gson-mapped envelope for the page data: a boxed Integer code that is null when "code" is absent,
 * and the TyrocareData payload under "data".
 */
package com.galridex.models.thyrocare;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TyrocareResponse {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("data")
    @Expose
    private TyrocareData data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public TyrocareData getData() {
        return data;
    }

    public void setData(TyrocareData data) {
        this.data = data;
    }

}

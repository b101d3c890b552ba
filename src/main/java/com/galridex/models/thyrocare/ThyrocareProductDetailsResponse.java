/*
 * Gson-mapped envelope for product details: a boxed Integer code that stays null when the key is
 * missing, and a data object carrying the details.
 */
package com.galridex.models.thyrocare;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThyrocareProductDetailsResponse {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("data")
    @Expose
    private ThyrocareProductDetailsData data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public ThyrocareProductDetailsData getData() {
        return data;
    }

    public void setData(ThyrocareProductDetailsData data) {
        this.data = data;
    }

}

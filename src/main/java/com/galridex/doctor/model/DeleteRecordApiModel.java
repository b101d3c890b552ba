/*
 * Gson target for a delete response in which only the numeric code carries information; data maps
 * to a class with no fields, so anything inside the JSON data object is ignored.
 */
package com.galridex.doctor.model;

import com.google.gson.annotations.SerializedName;

public class DeleteRecordApiModel
{
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private DeleteRecordData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DeleteRecordData getData() {
        return data;
    }

    public void setData(DeleteRecordData data) {
        this.data = data;
    }

    public static class DeleteRecordData
    {

    }
}

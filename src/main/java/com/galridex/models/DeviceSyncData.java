package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Package-private. Code outside com.galridex.models can receive it from DeviceSyncResponse.getData()
 * but cannot declare a variable of this type.
 */
class DeviceSyncData {

    @SerializedName("galridexAccessToken")
    @Expose
    private String galridexAccessToken;

    public String getGalridexAccessToken() {
        return galridexAccessToken;
    }

    public void setGalridexAccessToken(String galridexAccessToken) {
        this.galridexAccessToken = galridexAccessToken;
    }

    /**
     * Empty constructor, so the token stays null until the JSON or a setter fills it.
     */
    public DeviceSyncData() {

    }

}

/*
 * Carries the fileToken and frequency strings from the data object of a token response; each stays
 * null when its key is absent.
 */
package com.galridex.models.restoreData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownLoadDataTokenData {

    @SerializedName("fileToken")
    @Expose
    private String fileToken;
    @SerializedName("frequency")
    @Expose
    private String frequency;

    public String getFileToken() {
        return fileToken;
    }

    public void setFileToken(String fileToken) {
        this.fileToken = fileToken;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }
}

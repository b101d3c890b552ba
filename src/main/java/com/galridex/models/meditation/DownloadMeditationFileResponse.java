package com.galridex.models.meditation;

/**
 * Response wrapper. Because code is a primitive int, a missing "code" key reads as 0 rather than
 * null.
 */
public class DownloadMeditationFileResponse {
    private DownloadMeditationFileData data;
    private int code;

    /**
     * @return The data
     */
    public DownloadMeditationFileData getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(DownloadMeditationFileData data) {
        this.data = data;
    }

    /**
     * @return The code
     */
    public int getCode() {
        return code;
    }

    /**
     * @param code The code
     */
    public void setCode(int code) {
        this.code = code;
    }

}

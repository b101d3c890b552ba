package com.abedelazizshe.lightcompressorlibrary.config;

/* Stands in for LightCompressor (com.github.AbedElazizShe:LightCompressor, not served): no re-encoding; the video is copied unchanged to the app-specific file. */
public class AppSpecificStorageConfiguration {

    public final String videoName;
    public final String subFolderName;

    public AppSpecificStorageConfiguration(String videoName, String subFolderName) {
        this.videoName = videoName;
        this.subFolderName = subFolderName;
    }
}

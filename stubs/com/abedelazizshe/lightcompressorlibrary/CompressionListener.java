package com.abedelazizshe.lightcompressorlibrary;

/* Stands in for LightCompressor (com.github.AbedElazizShe:LightCompressor, not served): no re-encoding; the video is copied unchanged to the app-specific file. */
public interface CompressionListener {
    void onStart(int index);

    void onSuccess(int index, long size, String path);

    void onFailure(int index, String failureMessage);

    void onProgress(int index, float percent);

    void onCancelled(int index);
}

package com.abedelazizshe.lightcompressorlibrary;

/* Stands in for LightCompressor (com.github.AbedElazizShe:LightCompressor, not served): no re-encoding; the video is copied unchanged to the app-specific file. */
public enum VideoQuality {
    LOW
}

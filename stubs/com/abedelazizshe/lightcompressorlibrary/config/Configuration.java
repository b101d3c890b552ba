/*
 * Keeps the compression settings in private fields that no member of this stub reads back, so none
 * of them changes the copy.
 */
package com.abedelazizshe.lightcompressorlibrary.config;

import com.abedelazizshe.lightcompressorlibrary.VideoQuality;

/* Stands in for LightCompressor (com.github.AbedElazizShe:LightCompressor, not served): no re-encoding; the video is copied unchanged to the app-specific file. */
public class Configuration {

    private final VideoQuality quality;
    private final boolean isMinBitrateCheckEnabled;
    private final int videoBitrateInMbps;
    private final boolean disableAudio;
    private final boolean keepOriginalResolution;
    private final double videoHeight;
    private final double videoWidth;

    public Configuration(VideoQuality quality, boolean isMinBitrateCheckEnabled, int videoBitrateInMbps,
                         boolean disableAudio, boolean keepOriginalResolution, double videoHeight, double videoWidth) {
        this.quality = quality;
        this.isMinBitrateCheckEnabled = isMinBitrateCheckEnabled;
        this.videoBitrateInMbps = videoBitrateInMbps;
        this.disableAudio = disableAudio;
        this.keepOriginalResolution = keepOriginalResolution;
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
    }
}

/*
 * Wraps a single string for a downloaded meditation file, read and written through one getter and
 * setter.
 */
package com.galridex.models.meditation;

public class DownloadMeditationFileData {
    private String meditationFile;

    public String getMeditationFile() {
        return meditationFile;
    }

    public void setMeditationFile(String meditationFile) {
        this.meditationFile = meditationFile;
    }
}

/*
 * Describes an update check result: a flag, a version and what's-new text, a download URL, a file
 * size and two screen numbers. Fields are snake_case and carry no annotations, and the primitive
 * ones read false or 0 when never set.
 */
package com.galridex.models;

public class CheckOTAUpadateAvailableInfo {

    /**
     * Defaults to false, so an unset flag reads as no update available.
     */
    private boolean update_available;

    private String update_version;

    private int screen_number;

    private int sub_screen_number;

    private String whats_new;

    private String download_url;

    /**
     * Held as an int, so sizes above 2,147,483,647 cannot be stored.
     */
    private int file_size;

    public boolean isUpdate_available() {
        return update_available;
    }

    public void setUpdate_available(boolean update_available) {
        this.update_available = update_available;
    }

    public String getUpdate_version() {
        return update_version;
    }

    public void setUpdate_version(String update_version) {
        this.update_version = update_version;
    }

    public String getWhats_new() {
        return whats_new;
    }

    public void setWhats_new(String whats_new) {
        this.whats_new = whats_new;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getFile_size() {
        return file_size;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    /**
     * Both screen numbers read 0 when never set.
     */
    public int getScreen_number() {
        return screen_number;
    }

    public void setScreen_number(int screen_number) {
        this.screen_number = screen_number;
    }

    public int getSub_screen_number() {
        return sub_screen_number;
    }

    public void setSub_screen_number(int sub_screen_number) {
        this.sub_screen_number = sub_screen_number;
    }
}

/*
 * Plain Gson model for one wallpaper entry: a name plus thumbnail and background values, mapped
 * from capitalized JSON keys.
 */
package com.galridex.models.wallpaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Wallpaper {

    /**
     * The JSON keys start with a capital letter while the fields are camel case, so these
     * annotations are the only link between them; changing a key string changes what gets parsed.
     */
    @SerializedName("WallpaperName")
    @Expose
    private String wallpaperName;
    @SerializedName("WallpaperThumbnail")
    @Expose
    private String wallpaperThumbnail;
    @SerializedName("WallpaperBg")
    @Expose
    private String wallpaperBg;

    public String getWallpaperName() {
        return wallpaperName;
    }

    public void setWallpaperName(String wallpaperName) {
        this.wallpaperName = wallpaperName;
    }

    public String getWallpaperThumbnail() {
        return wallpaperThumbnail;
    }

    public void setWallpaperThumbnail(String wallpaperThumbnail) {
        this.wallpaperThumbnail = wallpaperThumbnail;
    }

    public String getWallpaperBg() {
        return wallpaperBg;
    }

    public void setWallpaperBg(String wallpaperBg) {
        this.wallpaperBg = wallpaperBg;
    }

}

/*
 * Gson model that holds a list of wallpapers together with font name, thumbnail and id values read
 * from capitalized JSON keys.
 */
package com.galridex.models.wallpaper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WallpaperData {

    
    /**
     * Null, not empty, when the JSON has no wallpapers key.
     */
    @SerializedName("wallpapers")
    @Expose
    private ArrayList<Wallpaper> wallpapers = null;
    @SerializedName("FontName")
    @Expose
    private String fontName;
    @SerializedName("FontThumbnail")
    @Expose
    private String fontThumbnail;
    /**
     * Kept as a String, while GenericWallpaper holds its font id as an Integer, so comparing the
     * two needs a conversion.
     */
    @SerializedName("FontId")
    @Expose
    private String fontId;

   


    public String getFontId() {
        return fontId;
    }

    public void setFontId(String fontId) {
        this.fontId = fontId;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontThumbnail() {
        return fontThumbnail;
    }

    public void setFontThumbnail(String fontThumbnail) {
        this.fontThumbnail = fontThumbnail;
    }

    public ArrayList<Wallpaper> getWallpapers() {
        return wallpapers;
    }

    public void setWallpapers(ArrayList<Wallpaper> wallpapers) {
        this.wallpapers = wallpapers;
    }

}

/*
 * Describes a wallpaper item that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. It extends the food store card model, so parceling first delegates
 * to that base class and then handles the wallpaper's own fields. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, after the superclass part, so the two
 * methods must be changed together or values land in the wrong fields. CREATOR is the static hook
 * Android uses to rebuild instances from a Parcel.
 */
package com.galridex.models.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;

import java.util.ArrayList;

public class GenericWallpaper extends AbstractFoodStoreCardModel{

    @Expose
    @SerializedName("wallpaperId")
    private Integer wallpaperId;

    @Expose
    @SerializedName("wallpaperFontId")
    private Integer wallpaperFontId;

    @Expose
    @SerializedName("wallpaperTitle")
    private String wallpaperTitle;

    @Expose
    @SerializedName("wallpaperBgImageUrl")
    private String wallpaperBgImageUrl;

    @Expose
    @SerializedName("wallpaperThumbnailImageUrl")
    private String wallpaperThumbnailImageUrl;

    @Expose
    @SerializedName("isBinFile")
    private boolean isBinFile;

    @Expose
    @SerializedName("binUrl")
    private String binUrl;

    @Expose
    @SerializedName("productCategory")
    private ArrayList<String> productCategory;

    public Integer getWallpaperId() {
        return wallpaperId;
    }

    public void setWallpaperId(Integer wallpaperId) {
        this.wallpaperId = wallpaperId;
    }

    public Integer getWallpaperFontId() {
        return wallpaperFontId;
    }

    public void setWallpaperFontId(Integer wallpaperFontId) {
        this.wallpaperFontId = wallpaperFontId;
    }

    public String getWallpaperTitle() {
        return wallpaperTitle;
    }

    public void setWallpaperTitle(String wallpaperTitle) {
        this.wallpaperTitle = wallpaperTitle;
    }

    public String getWallpaperBgImageUrl() {
        return wallpaperBgImageUrl;
    }

    public void setWallpaperBgImageUrl(String wallpaperBgImageUrl) {
        this.wallpaperBgImageUrl = wallpaperBgImageUrl;
    }

    public String getWallpaperThumbnailImageUrl() {
        return wallpaperThumbnailImageUrl;
    }

    public void setWallpaperThumbnailImageUrl(String wallpaperThumbnailImageUrl) {
        this.wallpaperThumbnailImageUrl = wallpaperThumbnailImageUrl;
    }

    public ArrayList<String> getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(ArrayList<String> productCategory) {
        this.productCategory = productCategory;
    }

    public boolean isBinFile() {
        return isBinFile;
    }

    public void setBinFile(boolean binFile) {
        isBinFile = binFile;
    }

    public String getBinUrl() {
        return binUrl;
    }

    public void setBinUrl(String binUrl) {
        this.binUrl = binUrl;
    }

    /**
     * Android finds this field by its name when unparceling; it routes to the Parcel constructor
     * and sizes arrays for typed array reads.
     */
    public static final Parcelable.Creator<GenericWallpaper> CREATOR = new Parcelable.Creator<GenericWallpaper>() {
        @Override
        public GenericWallpaper createFromParcel(Parcel in) {
            return new GenericWallpaper(in);
        }

        @Override
        public GenericWallpaper[] newArray(int size) {
            return new GenericWallpaper[size];
        }
    };

    /**
     * The super call must come first because writeToParcel puts the base class data at the start
     * of the parcel.
     */
    public GenericWallpaper(Parcel source) {
        super(source);
        wallpaperId = source.readInt();
        wallpaperFontId = source.readInt();
        wallpaperTitle = source.readString();
        wallpaperBgImageUrl = source.readString();
        wallpaperThumbnailImageUrl = source.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        isBinFile = source.readByte() != 0;
        binUrl = source.readString();
        productCategory = source.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Both Integer ids must be non-null before parceling, because writeInt takes a primitive
        // int and unboxes them.
        dest.writeInt(wallpaperId);
        dest.writeInt(wallpaperFontId);
        dest.writeString(wallpaperTitle);
        dest.writeString(wallpaperBgImageUrl);
        dest.writeString(wallpaperThumbnailImageUrl);
        dest.writeByte((byte) (isBinFile ? 1 : 0));
        dest.writeString(binUrl);
        // Paired with createStringArrayList in the constructor, which rebuilds the list as a new
        // ArrayList on the receiving side.
        dest.writeStringList(productCategory);
    }


}

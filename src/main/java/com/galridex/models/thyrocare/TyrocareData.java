/*
 * Gson-mapped page data holding a package list, a top image with its aspect ratio kept as text,
 * and a view-all setting. It also holds two boolean flags that carry no serialization annotations
 * and otherwise change only through their setters. Every getter returns the stored reference or
 * value directly, with no defaults applied.
 */
package com.galridex.models.thyrocare;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TyrocareData {

    /**
     * Kept as text rather than a boolean, so its value is passed on unparsed.
     */
    @SerializedName("commonViewAllRequired")
    @Expose
    private String commonViewAllRequired;
    @SerializedName("packages")
    @Expose
    private List<Toppackages> packages;
    @SerializedName("topImage")
    @Expose
    private String topImage;
    /**
     * Kept as a String, so any numeric parsing falls to the code that reads it.
     */
    @SerializedName("topImageAspectRatio")
    @Expose
    private String topImageAspectRatio;

    private boolean isDummy;

    /**
     * Like isDummy, this flag has no annotations and defaults to false.
     */
    private boolean isNewDataSet;

    public boolean isNewDataSet() {
        return isNewDataSet;
    }

    public void setNewDataSet(boolean newDataSet) {
        isNewDataSet = newDataSet;
    }

    public boolean isDummy() {
        return isDummy;
    }

    public void setDummy(boolean dummy) {
        isDummy = dummy;
    }

    public List<Toppackages> getPackages() {
        return packages;
    }

    public void setPackages(List<Toppackages> packages) {
        this.packages = packages;
    }

    public String getTopImage() {
        return topImage;
    }

    public void setTopImage(String topImage) {
        this.topImage = topImage;
    }

    public String getTopImageAspectRatio() {
        return topImageAspectRatio;
    }

    public void setTopImageAspectRatio(String topImageAspectRatio) {
        this.topImageAspectRatio = topImageAspectRatio;
    }

    public String getCommonViewAllRequired() {
        return commonViewAllRequired;
    }

    public void setCommonViewAllRequired(String commonViewAllRequired) {
        this.commonViewAllRequired = commonViewAllRequired;
    }
}

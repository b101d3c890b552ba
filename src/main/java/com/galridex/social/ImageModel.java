/*
 * Holds one string value, passed in through the constructor and read back by its getter.
 */
package com.galridex.social;

public class ImageModel {
    public String selectedImgArray;

    public ImageModel(String selectedImgArray) {
        this.selectedImgArray = selectedImgArray;
    }

    public String getSelectedImgArray() {
        return selectedImgArray;
    }
}

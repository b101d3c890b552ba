/*
 * Has two public fields, imageLimit and isMultiple, that start as 0 and false until assigned.
 */
package com.galridex.models;

public class PhotoGalleryRequestModel {
    public int imageLimit;
    public boolean isMultiple;

}

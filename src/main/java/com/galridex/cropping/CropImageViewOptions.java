/*
 * Plain holder of crop view settings in public fields. Defaults are centre-inside scaling, a
 * rectangle, guidelines on touch and a 1:1 ratio; the boolean and zoom fields start false and 0.
 */
package com.galridex.cropping;

import android.util.Pair;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * The crop view's settings as the crop screen reads them off the view.
 */
final class CropImageViewOptions {

    public CropImageView.ScaleType scaleType = CropImageView.ScaleType.CENTER_INSIDE;

    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;

    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;

    public Pair<Integer, Integer> aspectRatio = new Pair<>(1, 1);

    public boolean autoZoomEnabled;

    public int maxZoomLevel;

    public boolean fixAspectRatio;

    public boolean showCropOverlay;

    public boolean showProgressBar;
}

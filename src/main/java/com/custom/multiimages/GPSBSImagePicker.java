/*
 * Turns the base image picker into a step before a square crop: the first picked image is sent to
 * CropSquareActivity, and the caller can attach a Bundle that travels in the fragment's arguments.
 * Builder wraps the base builder so that every setter still returns this subclass type, and its
 * build() yields a GPSBSImagePicker holding the same args.
 */
package com.custom.multiimages;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ralrenor.view.CropSquareActivity;

import java.util.List;

/**
 * The image picker of the GPS share screen; it also carries the screen's bundle. The picked image
 * goes on to the square crop, whose result comes back to the share screen.
 */
public class GPSBSImagePicker extends BSImagePicker {

    public interface OnSingleImageSelectedListener extends BSImagePicker.OnSingleImageSelectedListener {
        void onSingleImageSelected(Uri uri, String tag);
    }

    public interface OnMultiImageSelectedListener extends BSImagePicker.OnMultiImageSelectedListener {
        void onMultiImageSelected(List<Uri> uriList, String tag);
    }

    public interface ImageLoaderDelegate extends BSImagePicker.ImageLoaderDelegate {
    }

    private static final String ARG_BUNDLE = "bundle";

    /** The share screen's request code for the crop of a picked image (GPSShareActivity's RequestCodeGalleryCrop). */
    private static final int REQUEST_GALLERY_CROP = 1232;

    @Override
    protected void onPicked(List<Uri> uriList) {
        // Only the first Uri is cropped, so extra images from a multi-select pick are dropped; an
        // empty list throws at get(0).
        Intent crop = new Intent(requireActivity(), CropSquareActivity.class);
        crop.putExtra("uri", uriList.get(0).toString());
        // Started from the host activity, not from the fragment, so the crop result arrives in the
        // activity's onActivityResult with this request code.
        requireActivity().startActivityForResult(crop, REQUEST_GALLERY_CROP);
    }

    public Bundle getBundle() {
        // Null when the fragment has no arguments or the builder's setBundle was never called.
        return getArguments() != null ? getArguments().getBundle(ARG_BUNDLE) : null;
    }

    public static class Builder extends BSImagePicker.Builder {

        public Builder(String providerAuthority) {
            super(providerAuthority);
        }

        /**
         * Each override calls the base setter, then returns this narrower Builder so a chain can
         * still reach setBundle and this class's build().
         */
        @Override
        public Builder setMaximumDisplayingImages(int maximumDisplayingImages) {
            super.setMaximumDisplayingImages(maximumDisplayingImages);
            return this;
        }

        @Override
        public Builder isMultiSelect() {
            super.isMultiSelect();
            return this;
        }

        @Override
        public Builder setMinimumMultiSelectCount(int minimumMultiSelectCount) {
            super.setMinimumMultiSelectCount(minimumMultiSelectCount);
            return this;
        }

        @Override
        public Builder setMaximumMultiSelectCount(int maximumMultiSelectCount) {
            super.setMaximumMultiSelectCount(maximumMultiSelectCount);
            return this;
        }

        public Builder setBundle(Bundle bundle) {
            // Written into the same args bundle the other setters fill, so it must come before
            // build(), which hands args to the fragment.
            args.putBundle(ARG_BUNDLE, bundle);
            return this;
        }

        @Override
        public GPSBSImagePicker build() {
            // The fragment is created here directly and given the args that every setter wrote
            // into.
            GPSBSImagePicker picker = new GPSBSImagePicker();
            picker.setArguments(args);
            return picker;
        }
    }
}

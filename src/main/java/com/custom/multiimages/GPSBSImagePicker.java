package com.custom.multiimages;

import android.net.Uri;
import android.os.Bundle;

import java.util.List;

/**
 * The image picker of the GPS share screen; it also carries the screen's bundle.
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

    public Bundle getBundle() {
        return getArguments() != null ? getArguments().getBundle(ARG_BUNDLE) : null;
    }

    public static class Builder extends BSImagePicker.Builder {

        public Builder(String providerAuthority) {
            super(providerAuthority);
        }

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
            args.putBundle(ARG_BUNDLE, bundle);
            return this;
        }

        @Override
        public GPSBSImagePicker build() {
            GPSBSImagePicker picker = new GPSBSImagePicker();
            picker.setArguments(args);
            return picker;
        }
    }
}

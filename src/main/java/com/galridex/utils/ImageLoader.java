package com.galridex.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image URL or local path into an ImageView with Glide.
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        loadImageWithoutPlaceholder(context, url, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImageWithoutPlaceholder(context, url, imageView);
    }

    /**
     * The placeholder shows until the image arrives, and stays if it fails to load.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadImageWithoutPlaceholder(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}

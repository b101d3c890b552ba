/*
 * Wraps one public Android Uri field, with no accessors, that starts null.
 */
package com.galridex.models;

import android.net.Uri;

public class PhotoGalleryModel {
    public Uri uri;
}

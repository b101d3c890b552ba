package com.galridex.models;

/**
 * One tile of the gallery picker: a picture or video, or the camera tile; and whether it is
 * picked.
 */
public class GalleryImageModel {

    private android.net.Uri uri;
    private boolean camera;
    private boolean selected;

    public android.net.Uri getUri() {
        return uri;
    }

    public void setUri(android.net.Uri uri) {
        this.uri = uri;
    }

    public boolean isCamera() {
        return camera;
    }

    public void setCamera(boolean camera) {
        this.camera = camera;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

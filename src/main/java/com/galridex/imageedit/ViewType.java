package com.galridex.imageedit;

/**
 * The kinds of views an editor adds over the photo.
 */
public enum ViewType {
    BRUSH_DRAWING,
    TEXT,
    IMAGE,
    EMOJI
}

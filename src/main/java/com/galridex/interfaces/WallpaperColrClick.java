/*
 * Callback that receives a colour string and its list position.
 */
package com.galridex.interfaces;

public interface WallpaperColrClick {
    void colorClick(String color, int position);
}

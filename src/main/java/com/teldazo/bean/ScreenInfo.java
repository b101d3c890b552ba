/*
 * Serializable screen dimensions for the full screen and the scaled dial image.
 * DialUtil.getDialBin writes each value as two high-byte-first bytes in the dial file header, so
 * each value must fit in 0 to 65535.
 */
package com.teldazo.bean;

import java.io.Serializable;

/**
 * 表盘屏幕尺寸：width/height 为整屏，widthScale/heightScale 为缩略表盘图。
 */
public class ScreenInfo implements Serializable {
    public int width;
    public int height;
    public int widthScale;
    public int heightScale;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidthScale() {
        return widthScale;
    }

    public void setWidthScale(int widthScale) {
        this.widthScale = widthScale;
    }

    public int getHeightScale() {
        return heightScale;
    }

    public void setHeightScale(int heightScale) {
        this.heightScale = heightScale;
    }
}

/*
 * Holds a plain, mutable set of watch-face layout values: a screen size, eleven-slot parallel
 * arrays describing text items (mode, name, size, bold flag, RGB color and two points each),
 * position and size values for two items, and six path strings. The fields are public, and every
 * getter and setter only reads or writes its field, so callers may use either. Arrays are shared
 * by reference: a getter hands back the live array and a setter stores the caller's array, so a
 * write through either is seen by every holder. No method checks any value.
 */
package com.dormevo.smartVital_firmware.diyWatchFace;

public class DiyFaceData {

    public int deviceWidth;
    public int deviceHeight;
    /**
     * The eleven font arrays are read by a shared slot index. Each is created with 11 entries, so
     * slots 0 to 10 are valid until a setter swaps in an array of another length. String arrays
     * start with every element null, and int arrays with every element 0.
     */
    public String[] fontModeBox = new String[11];
    public String[] fontNameBox = new String[11];
    public int[] fontSizeBox = new int[11];
    public String[] fontBoldBox = new String[11];
    /**
     * The color is kept as three separate int channels per slot rather than one packed value. No
     * range is enforced here, so values outside 0 to 255 are stored as given.
     */
    public int[] fontColorRBox = new int[11];
    public int[] fontColorGBox = new int[11];
    public int[] fontColorBBox = new int[11];
    public int[] fontPointXBox = new int[11];
    public int[] fontPointYBox = new int[11];
    /**
     * A second point per slot, read at the same index as fontPointXBox and fontPointYBox.
     */
    public int[] fontPoint2XBox = new int[11];
    public int[] fontPoint2YBox = new int[11];

    //Ble painting
    public int textBleX;
    public int textBleY;

    //Power painting
    public int textPowerX;
    public int textPowerY;
    public int textPowerW;
    public int textPowerH;

    /**
     * Six path entries, all null until assigned.
     */
    public String[] mainBgPath = new String[6];

    public int getDeviceWidth() {
        return deviceWidth;
    }

    public void setDeviceWidth(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    public void setDeviceHeight(int deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    /**
     * Returns the field itself, not a copy, so setting element 3 of the result changes this
     * object.
     */
    public String[] getFontModeBox() {
        return fontModeBox;
    }

    /**
     * Stores the given reference with no copy or null check. If null is passed, any later indexing
     * of this array throws NullPointerException.
     */
    public void setFontModeBox(String[] fontModeBox) {
        this.fontModeBox = fontModeBox;
    }

    public String[] getFontNameBox() {
        return fontNameBox;
    }

    public void setFontNameBox(String[] fontNameBox) {
        this.fontNameBox = fontNameBox;
    }

    public int[] getFontSizeBox() {
        return fontSizeBox;
    }

    public void setFontSizeBox(int[] fontSizeBox) {
        this.fontSizeBox = fontSizeBox;
    }

    public String[] getFontBoldBox() {
        return fontBoldBox;
    }

    public void setFontBoldBox(String[] fontBoldBox) {
        this.fontBoldBox = fontBoldBox;
    }

    public int[] getFontColorRBox() {
        return fontColorRBox;
    }

    public void setFontColorRBox(int[] fontColorRBox) {
        this.fontColorRBox = fontColorRBox;
    }

    public int[] getFontColorGBox() {
        return fontColorGBox;
    }

    public void setFontColorGBox(int[] fontColorGBox) {
        this.fontColorGBox = fontColorGBox;
    }

    public int[] getFontColorBBox() {
        return fontColorBBox;
    }

    public void setFontColorBBox(int[] fontColorBBox) {
        this.fontColorBBox = fontColorBBox;
    }

    public int[] getFontPointXBox() {
        return fontPointXBox;
    }

    public void setFontPointXBox(int[] fontPointXBox) {
        this.fontPointXBox = fontPointXBox;
    }

    public int[] getFontPointYBox() {
        return fontPointYBox;
    }

    public void setFontPointYBox(int[] fontPointYBox) {
        this.fontPointYBox = fontPointYBox;
    }

    public int[] getFontPoint2XBox() {
        return fontPoint2XBox;
    }

    public void setFontPoint2XBox(int[] fontPoint2XBox) {
        this.fontPoint2XBox = fontPoint2XBox;
    }

    public int[] getFontPoint2YBox() {
        return fontPoint2YBox;
    }

    public void setFontPoint2YBox(int[] fontPoint2YBox) {
        this.fontPoint2YBox = fontPoint2YBox;
    }

    public int getTextBleX() {
        return textBleX;
    }

    public void setTextBleX(int textBleX) {
        this.textBleX = textBleX;
    }

    public int getTextBleY() {
        return textBleY;
    }

    public void setTextBleY(int textBleY) {
        this.textBleY = textBleY;
    }

    public int getTextPowerX() {
        return textPowerX;
    }

    public void setTextPowerX(int textPowerX) {
        this.textPowerX = textPowerX;
    }

    public int getTextPowerY() {
        return textPowerY;
    }

    public void setTextPowerY(int textPowerY) {
        this.textPowerY = textPowerY;
    }

    public int getTextPowerW() {
        return textPowerW;
    }

    public void setTextPowerW(int textPowerW) {
        this.textPowerW = textPowerW;
    }

    public int getTextPowerH() {
        return textPowerH;
    }

    public void setTextPowerH(int textPowerH) {
        this.textPowerH = textPowerH;
    }

    public String[] getMainBgPath() {
        return mainBgPath;
    }

    public void setMainBgPath(String[] mainBgPath) {
        this.mainBgPath = mainBgPath;
    }
}

/*
 * Settings holder with no logic of its own; being a SendData, it can be passed wherever that type
 * is expected, and every setter stores its argument without a range or null check.
 */
package com.branoza.models;

/**
 * The display and unit settings sent to the band. Flags start false, brightLevel null.
 */
public class DeviceBaseParameter extends SendData {

    /**
     * Each boolean here is a plain on/off switch read through its isX getter; ANCEState and
     * BPEnable keep their capitals, so their getters are isANCEState and isBPEnable.
     */
    private boolean distanceUnit;
    private boolean screenState;
    private boolean showHour;
    private boolean handleState;
    private boolean rainHandEnable;
    /**
     * baseHeart is the one int setting and reads 0 until set; any limits on it are left to the
     * caller.
     */
    private int baseHeart;
    private boolean musicState;
    private boolean more;
    private boolean ANCEState;
    /**
     * brightLevel is held as text rather than a number, so readers must handle null and whatever
     * format the caller chose; nothing here parses it.
     */
    private String brightLevel;
    private boolean BPEnable;
    private boolean fahreniteUnit;

    public boolean isDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(boolean distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public boolean isScreenState() {
        return screenState;
    }

    public void setScreenState(boolean screenState) {
        this.screenState = screenState;
    }

    public boolean isShowHour() {
        return showHour;
    }

    public void setShowHour(boolean showHour) {
        this.showHour = showHour;
    }

    public boolean isHandleState() {
        return handleState;
    }

    public void setHandleState(boolean handleState) {
        this.handleState = handleState;
    }

    public boolean isRainHandEnable() {
        return rainHandEnable;
    }

    public void setRainHandEnable(boolean rainHandEnable) {
        this.rainHandEnable = rainHandEnable;
    }

    public int getBaseHeart() {
        return baseHeart;
    }

    public void setBaseHeart(int baseHeart) {
        this.baseHeart = baseHeart;
    }

    public boolean isMusicState() {
        return musicState;
    }

    public void setMusicState(boolean musicState) {
        this.musicState = musicState;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public boolean isANCEState() {
        return ANCEState;
    }

    public void setANCEState(boolean ANCEState) {
        this.ANCEState = ANCEState;
    }

    public String getBrightLevel() {
        return brightLevel;
    }

    public void setBrightLevel(String brightLevel) {
        this.brightLevel = brightLevel;
    }

    public boolean isBPEnable() {
        return BPEnable;
    }

    public void setBPEnable(boolean BPEnable) {
        this.BPEnable = BPEnable;
    }

    public boolean isFahreniteUnit() {
        return fahreniteUnit;
    }

    public void setFahreniteUnit(boolean fahreniteUnit) {
        this.fahreniteUnit = fahreniteUnit;
    }
}

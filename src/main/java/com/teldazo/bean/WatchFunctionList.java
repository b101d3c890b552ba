/*
 * Records which device features are supported, as one boolean flag per feature. initResult takes
 * an array of feature codes from 0x01 to 0x23 and sets the flag matching each code to true. Every
 * flag starts false and nothing here sets one back to false, so a set of flags only grows.
 * toString dumps every flag for inspection and changes nothing.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class WatchFunctionList implements Serializable {
    /**
     * initResult assigns codes in declaration order, 0x01 for this flag up to 0x1E for
     * hrDataSyncSupportDataV2; the last four fields take 0x20 to 0x23.
     */
    public boolean normalDataSyncSupport;
    public boolean sleepDataSyncSupport;
    public boolean hrDataSyncSupport;
    public boolean sportDataSyncSupport;
    public boolean weatherDataSyncSupport;
    public boolean bloodOxygenSyncSupport;
    public boolean pressDataSyncSupport;
    public boolean sportSingleControlSupport;
    public boolean sportSDoubleControlSupport;
    public boolean alarmClockSettingSupport;
    public boolean raiseUpScreenSettingSupport;
    public boolean allDayHrSettingSupport;
    public boolean sportRecognizeSettingSupport;
    public boolean lightSettingSupport;
    public boolean hrIntervalSettingSupport;
    public boolean customerMaxHrSupport;
    public boolean sportTypeSettingSupport;
    public boolean shortcutSettingSupport;
    public boolean incomingCallSupport;
    public boolean musicControlSupport;
    public boolean messageNoticeSupport;
    public boolean notDisturbSettingSupport;
    public boolean washRemindSettingSupport;
    public boolean drinkWaterRemindSettingSupport;
    public boolean longSitRemindSettingSupport;
    public boolean messageSwitchControlSupport;
    public boolean valbeTorCareSupport;
    public boolean cloudDialSupport;  //云端表盘
    public boolean wallpaperDialSupport;//支持壁纸表盘
    public boolean hrDataSyncSupportDataV2; //同步V2手表心率，
    public boolean bloodOxygenSyncSupportV2; // 同步V2手表血氧
    public boolean isSupportMsgSwitch; // 支持开通关闭信息推送管理
    public boolean isSupport24Weather; // 支持24小时天气
    public boolean isSupportHalfZone; // 支持半区同步

    /**
     * Prints every flag as name=value in declaration order.
     */
    @Override
    public String toString() {
        return "WatchFunctionList{" +
                "normalDataSyncSupport=" + normalDataSyncSupport +
                ", sleepDataSyncSupport=" + sleepDataSyncSupport +
                ", hrDataSyncSupport=" + hrDataSyncSupport +
                ", sportDataSyncSupport=" + sportDataSyncSupport +
                ", weatherDataSyncSupport=" + weatherDataSyncSupport +
                ", bloodOxygenSyncSupport=" + bloodOxygenSyncSupport +
                ", pressDataSyncSupport=" + pressDataSyncSupport +
                ", sportSingleControlSupport=" + sportSingleControlSupport +
                ", sportSDoubleControlSupport=" + sportSDoubleControlSupport +
                ", alarmClockSettingSupport=" + alarmClockSettingSupport +
                ", raiseUpScreenSettingSupport=" + raiseUpScreenSettingSupport +
                ", allDayHrSettingSupport=" + allDayHrSettingSupport +
                ", sportRecognizeSettingSupport=" + sportRecognizeSettingSupport +
                ", lightSettingSupport=" + lightSettingSupport +
                ", hrIntervalSettingSupport=" + hrIntervalSettingSupport +
                ", customerMaxHrSupport=" + customerMaxHrSupport +
                ", sportTypeSettingSupport=" + sportTypeSettingSupport +
                ", shortcutSettingSupport=" + shortcutSettingSupport +
                ", incomingCallSupport=" + incomingCallSupport +
                ", musicControlSupport=" + musicControlSupport +
                ", messageNoticeSupport=" + messageNoticeSupport +
                ", notDisturbSettingSupport=" + notDisturbSettingSupport +
                ", washRemindSettingSupport=" + washRemindSettingSupport +
                ", drinkWaterRemindSettingSupport=" + drinkWaterRemindSettingSupport +
                ", longSitRemindSettingSupport=" + longSitRemindSettingSupport +
                ", messageSwitchControlSupport=" + messageSwitchControlSupport +
                ", valbeTorCareSupport=" + valbeTorCareSupport +
                ", cloudDialSupport=" + cloudDialSupport +
                ", wallpaperDialSupport=" + wallpaperDialSupport +
                ", hrDataSyncSupportDataV2=" + hrDataSyncSupportDataV2 +
                ", bloodOxygenSyncSupportV2=" + bloodOxygenSyncSupportV2 +
                ", isSupportMsgSwitch=" + isSupportMsgSwitch +
                ", isSupport24Weather=" + isSupport24Weather +
                ", isSupportHalfZone=" + isSupportHalfZone +
                '}';
    }

    /**
     * Sets one flag per byte: each element of result is matched against the feature codes and the
     * matching field becomes true. Flags are only turned on, so calling this again on the same
     * object adds to the earlier flags rather than replacing them; use a new object for a fresh
     * set. Repeated codes are harmless, and a null array throws NullPointerException at
     * result.length. Example: {0x01, 0x1C, 0x22} sets normalDataSyncSupport, cloudDialSupport and
     * isSupport24Weather and leaves the rest false.
     */
    public void initResult(byte[] result) {

        // Walks the array once; the order of codes does not matter, since each code only sets its
        // own flag.
        for (int i = 0; i < result.length; i++) {
            // Bytes are signed, but every case value is below 0x80, so each byte matches only its
            // own code. Bytes with no case, including 0x00 and every value from 0x24 up, are
            // skipped.
            switch (result[i]) {
                case 0x01:
                    normalDataSyncSupport = true;
                    break;
                case 0x02:
                    sleepDataSyncSupport = true;
                    break;
                case 0x03:
                    hrDataSyncSupport = true;
                    break;
                case 0x04:
                    sportDataSyncSupport = true;
                    break;
                case 0x05:
                    weatherDataSyncSupport = true;
                    break;
                case 0x06:
                    bloodOxygenSyncSupport = true;
                    break;
                case 0x07:
                    pressDataSyncSupport = true;
                    break;
                case 0x08:
                    sportSingleControlSupport = true;
                    break;
                case 0x09:
                    sportSDoubleControlSupport = true;
                    break;
                case 0x0a:
                    alarmClockSettingSupport = true;
                    break;
                case 0x0b:
                    raiseUpScreenSettingSupport = true;
                    break;
                case 0x0c:
                    allDayHrSettingSupport = true;
                    break;
                case 0x0d:
                    sportRecognizeSettingSupport = true;
                    break;
                case 0x0e:
                    lightSettingSupport = true;
                    break;
                case 0x0f:
                    hrIntervalSettingSupport = true;
                    break;
                case 0x10:
                    customerMaxHrSupport = true;
                    break;
                case 0x11:
                    sportTypeSettingSupport = true;
                    break;
                case 0x12:
                    shortcutSettingSupport = true;
                    break;
                case 0x13:
                    incomingCallSupport = true;
                    break;
                // The (byte) cast leaves 0x14 unchanged because the value already fits in a byte;
                // the same holds for the other cast cases.
                case (byte) 0x14:
                    musicControlSupport = true;
                    break;
                case 0x15:
                    messageNoticeSupport = true;
                    break;
                case 0x16:
                    notDisturbSettingSupport = true;
                    break;
                case 0x17:
                    washRemindSettingSupport = true;
                    break;
                case 0x18:
                    drinkWaterRemindSettingSupport = true;
                    break;
                case 0x19:
                    longSitRemindSettingSupport = true;
                    break;
                case 0x1A: //26
                    messageSwitchControlSupport = true;
                    break;
                case 0x1B: //27
                    valbeTorCareSupport = true;
                    break;
                case 0x1C: //28
                    cloudDialSupport = true;
                    break;
                case (byte) 0x1D: //29
                    wallpaperDialSupport = true;
                    break;
                case 0x1E: //30
                    hrDataSyncSupportDataV2 = true;
                    break;
                // Code 0x1F has no case, so numbering jumps from 0x1E to 0x20 here and a 0x1F byte
                // sets nothing.
                case 0x20: //32
                    bloodOxygenSyncSupportV2 = true;
                    break;
                case 0x21: //33
                    isSupportMsgSwitch = true;
                    break;
                case (byte) 0x22: //34
                    isSupport24Weather = true;
                    break;
                case (byte) 0x23: //35
                    isSupportHalfZone = true;
                    break;
            }
        }
    }
}

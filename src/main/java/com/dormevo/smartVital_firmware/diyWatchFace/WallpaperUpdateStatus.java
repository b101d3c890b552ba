/*
 * Callback that shows a progress message and later updates its text.
 */
package com.dormevo.smartVital_firmware.diyWatchFace;

public interface WallpaperUpdateStatus {

    //展示进度
    void showProgress(String message);
    //更新文本信息
    void updateMessage(String message);

}

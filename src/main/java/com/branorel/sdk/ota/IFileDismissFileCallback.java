/*
 * Callback receiving the list of file names read from the device.
 */
package com.branorel.sdk.ota;

import java.util.List;

public interface IFileDismissFileCallback {

    /**
     * 获取设备上面的文件名称列表
     */
    public void onFileNames(List names);
}

/*
 * Builds a watch-face binary from one image: the image is compressed twice, at full screen size
 * and at the scaled size, DialUtil merges the two results using the screen info, and the merged
 * bytes are saved in the image's directory.
 */
package com.teldazo;

import android.content.Context;

import com.teldazo.bean.ScreenInfo;
import com.teldazo.util.BitmapUtil;
import com.teldazo.util.DialUtil;
import com.teldazo.util.FileUtil;

import java.io.File;

public class BleFileWrapper {

    public static BleFileWrapper bleFileWrapper;

    /**
     * 获取对象
     */
    public static BleFileWrapper getInstance() {
        if (bleFileWrapper == null) {
            bleFileWrapper = new BleFileWrapper();
        }
        return bleFileWrapper;
    }

    /**
     * 拼接表圈图片和表盘图片
     * 根据图片地址或转成表盘
     *
     * @param dialFace    表盘图
     * @param screenInfo  ScreenInfo
     * @param isSquareRem
     * @return 文件地址
     */
    public String combineFile(Context context, String imgPath, String dialFace, ScreenInfo screenInfo, boolean isSquareRem) {
        // The full-size pass gives -1 in the slot where the scaled pass below gives dialFace.
        byte[] preampDatas = BitmapUtil.getInstance().getBitmapCompress(context, imgPath,  screenInfo.getWidth(), screenInfo.getHeight(), -1,isSquareRem);

        byte[] facepreampDatas = BitmapUtil.getInstance().getBitmapCompress(context, imgPath, screenInfo.getWidthScale(), screenInfo.getHeightScale(), dialFace,isSquareRem);

        byte[] mergeDatas = DialUtil.getDialUtil().getDialBin(preampDatas, facepreampDatas, screenInfo);

        File file = new File(imgPath);
        String filePath = FileUtil.getInstance().saveFile(file.getParent(), mergeDatas, "dial", "bin");
        return filePath;
    }


}

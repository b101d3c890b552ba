package com.dormevo.smartVital_firmware.diyWatchFace;

/**
 * Layout values for one watch model. The axis arrays follow the same indexing as DiyView's fields
 * of the same names.
 */
public interface DiyWatchFaceData {

    //是否需要转换背景图
    boolean needConvterBitmap();

    //是否需要文字旋转
    boolean needTextRotate();

    //屏幕的宽
    int getWatchWidth();

    //屏幕的高
    int getWatchHeight();

    //电池的距离顶部的距离
    int getBatteryTopMargin();

    //设备图标的宽度
    int[] getDeviceIconWidth();

    //设备图标的高度
    int[] getDeviceIconHeight();

    //电池图标坐标 左 上
    int[] getBatteryAxis();

    //垂直方向坐标,上-中-下
    int[][] getVerticalAxis();
    //需要显示日期的时候使用,上-中-下
    int[][] getTimeAndDateHorizontalAxis();

    //需要显示时间的时候使用,上-中-下
    int[][] getTimeHorizontalAxis();

    //需要显示数据的时候使用,上-中-下
    int[][] getDataHorizontalAxis();

    //底部留白
    int getBottomMargin();

    //蓝牙图标坐标 左 上
    int[] getBlueToothAxis();
}

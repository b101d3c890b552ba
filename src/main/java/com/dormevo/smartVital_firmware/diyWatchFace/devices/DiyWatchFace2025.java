/*
 * Holds a fixed watch-face layout as integer coordinates and sizes behind the DiyWatchFaceData
 * getters. The constructor builds the four axis tables once from three-element rows, and those
 * getters return the stored arrays, while the Bluetooth, battery and icon-size getters build new
 * arrays on every call. Several tables share row arrays, so writing into one returned table can
 * change another.
 */
package com.dormevo.smartVital_firmware.diyWatchFace.devices;

import com.dormevo.smartVital_firmware.diyWatchFace.DiyWatchFaceData;

public class DiyWatchFace2025 implements DiyWatchFaceData {




    @Override
    public int[][] getVerticalAxis() {
        return verticalAxis;
    }

    @Override
    public int[][] getDataHorizontalAxis() {
        return dataHorizontalAxis;
    }

    @Override
    public int[][] getTimeAndDateHorizontalAxis() {
        return timeAndDateHorizontalAxis;
    }

    @Override
    public int[][] getTimeHorizontalAxis() {
        return timeHorizontalAxis;
    }

    @Override
    public int[] getBlueToothAxis() {
        // A new two-element array per call; changing it does not affect later calls.
        return new int[]{230,10};
    }

    @Override
    public int[] getBatteryAxis() {
        return new int[]{264,14};
    }

    public int[][] verticalAxis;//垂直的icon起始坐标
    public int[][] timeHorizontalAxis;//日常界面时间横向坐标（时分）
    public int[][] dataHorizontalAxis;//日常界面数据icon横向坐标
    public int[][] timeAndDateHorizontalAxis;//日常界面时间（时分秒）icon横向坐标

    @Override
    public boolean needConvterBitmap() {
        return false;
    }

    @Override
    public int[] getDeviceIconWidth() {
        // Six entries matched by index with getDeviceIconHeight, e.g. index 3 pairs 190 with 214.
        return new int[]{320, 20, 20, 190, 21, 30};
    }
    @Override
    public int[] getDeviceIconHeight() {
        return new int[]{360, 6, 6, 214, 26, 16};
    }

    @Override
    public int getBatteryTopMargin() {
        return 0;
    }

    @Override
    public int getWatchWidth() {
        return 160;
    }

    @Override
    public boolean needTextRotate() {
        return true;
    }

    @Override
    public int getWatchHeight() {
        return  180;
    }

    @Override
    public int getBottomMargin() {
        return 8;
    }

    public DiyWatchFace2025() {
        // Every row of this 3x3 allocation is replaced below, so its initial zeroed rows are never
        // read.
        verticalAxis = new int[3][3];

        int [] verticalDailyCadence = new int[]{245, 145, 248};
        int[] verticalDailyHr = new int[]{74, 175, 295};
        int[] horizontalWatchStart = new int[]{23, 23, 23};


        int [] horizontalWatchVery = new int[]{80, 80, 80};
        int[] horizontalHrOrWatchSecond = new int[]{108, 108, 108};



        int[] dailyStartHorizontalAxis = new int[]{20, 20, 20};
        int[] dailyDWHorizontalAxis = new int[]{86, 86, 86};
        int[] dailyCaloriesHorizontalAxis = new int[]{139, 139, 139};




        // Two distinct outer arrays holding the very same three rows, so editing a row through
        // either getter changes both.
        timeHorizontalAxis = getAxisData(horizontalWatchStart, horizontalWatchVery, horizontalHrOrWatchSecond);
        timeAndDateHorizontalAxis = getAxisData(horizontalWatchStart, horizontalWatchVery, horizontalHrOrWatchSecond);
        dataHorizontalAxis = getAxisData(dailyStartHorizontalAxis,dailyDWHorizontalAxis,dailyCaloriesHorizontalAxis);

        // Rows 0 and 1 are one array object, so the first two entries of getVerticalAxis always
        // agree.
        verticalAxis[0] = verticalDailyCadence;
        verticalAxis[1] = verticalDailyCadence;
        verticalAxis[2] = verticalDailyHr;
    }

    public  static int[][] getAxisData( int[] widthData,
                                          int [] verticalWatchHour, int[] horizontalWatchHour
                                        ) {
        // The inner rows made here are overwritten at once by the arguments, which are stored by
        // reference.
        int[][] axisData = new int[3][3];
        axisData[0] = widthData;
        axisData[1] = verticalWatchHour;
        axisData[2] = horizontalWatchHour;
        return axisData;
    }

}

/*
 * Holds a fixed watch-face layout for a 174 by 221 face as integer tables behind the
 * DiyWatchFaceData getters. The constructor builds three rows and reuses them for all three
 * horizontal tables, so getDataHorizontalAxis, getTimeAndDateHorizontalAxis and
 * getTimeHorizontalAxis return equal contents that share row objects. Bitmap conversion is
 * requested, text is not rotated and both margins are 0.
 */
package com.dormevo.smartVital_firmware.diyWatchFace.devices;

import com.dormevo.smartVital_firmware.diyWatchFace.DiyWatchFaceData;

public class DiyWatchFace2113 implements DiyWatchFaceData {

    public int[][] verticalAxis;
    public int[][] timeHorizontalAxis;
    public int[][] dataHorizontalAxis;
    public int[][]timeAndDateHorizontalAxis;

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
        return new int[]{238, 30};
    }

    @Override
    public int[] getBatteryAxis() {
        return new int[]{271, 34};
    }


    @Override
    public boolean needConvterBitmap() {
        return true;
    }

    @Override
    public int[] getDeviceIconWidth() {
        // Index 0 is 348 wide while getDeviceIconHeight gives 454, the same height list as the
        // 2051 layout.
        return new int[]{348, 16, 16, 189, 22, 34};
    }

    @Override
    public int[] getDeviceIconHeight() {
        return new int[]{454, 29, 29, 240, 36, 19};
    }

    @Override
    public int getBatteryTopMargin() {
        return 0;
    }

    @Override
    public int getBottomMargin() {
        return  0;
    }


    @Override
    public int getWatchWidth() {
        return 174;
    }

    @Override
    public boolean needTextRotate() {
        return false;
    }

    @Override
    public int getWatchHeight() {
        return  221;
    }

    public DiyWatchFace2113() {
        verticalAxis = new int[3][3];

        int [] verticalAxisDaily = new int[]{115, 222, 330};
        // Unlike the other two rows, this one is not ascending: 290, 145, 330.
        int[] verticalAxisHr = new int[]{290, 145, 330 };
        int[] verticalAxisSleep = new int[]{145, 253, 361};


        int[] dailyDWHorizontalAxis = getAxisData(45, 45, 45);//水以及心率icon横向坐标
        int[] dailyDWOtherHorizontalAxis = getAxisData(92, 92, 92);//水以及心率icon横向坐标的其他行

        int[] dailyCaloriesHorizontalAxis = getAxisData(118, 118, 118);//卡路里icon横坐标

        // Three separate outer arrays over the same three rows: setting dataHorizontalAxis[0][1]
        // also changes the other two tables at that spot.
        dataHorizontalAxis = getAxisData(dailyDWHorizontalAxis, dailyDWOtherHorizontalAxis, dailyCaloriesHorizontalAxis);
        timeAndDateHorizontalAxis = getAxisData(dailyDWHorizontalAxis, dailyDWOtherHorizontalAxis, dailyCaloriesHorizontalAxis);
        timeHorizontalAxis = getAxisData(dailyDWHorizontalAxis, dailyDWOtherHorizontalAxis, dailyCaloriesHorizontalAxis);

        // Row 0 is the 290, 145, 330 row and row 2 is the one declared first.
        verticalAxis[0] = verticalAxisHr;
        verticalAxis[1] = verticalAxisSleep;
        verticalAxis[2] = verticalAxisDaily;

    }

    public  static int[][] getAxisData(int[] widthData,
                                        int []verticalWatchHour, int[] horizontalWatchHour
    ) {
        int[][] axisData = new int[3][3];
        axisData[0] = widthData;
        axisData[1] = verticalWatchHour;
        axisData[2] = horizontalWatchHour;
        return axisData;
    }

    /**
     * Instance overload packing three ints into a new row; Java picks it over the static one
     * because the arguments are ints.
     */
    public  int[] getAxisData(int widthData,
                               int verticalWatchHour, int horizontalWatchHour
    ) {
        return new int[]{widthData,verticalWatchHour,horizontalWatchHour};
    }

}

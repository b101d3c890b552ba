/*
 * Holds a fixed watch-face layout for a square 227 by 227 face as integer tables behind the
 * DiyWatchFaceData getters. The constructor builds each three-element row with the instance
 * getAxisData(int,int,int) and groups three rows into a table with the static
 * getAxisData(int[]...), and the getters return those stored tables. Unlike DiyWatchFace2025, no
 * two axis tables share a row, bitmap conversion is requested and text is not rotated.
 */
package com.dormevo.smartVital_firmware.diyWatchFace.devices;

import com.dormevo.smartVital_firmware.diyWatchFace.DiyWatchFaceData;

public class DiyWatchFace2051 implements DiyWatchFaceData {

    public int[][] verticalAxis;//垂直的icon起始坐标
    public int[][] timeHorizontalAxis;//日常界面时间横向坐标，和横屏时间
    public int[][] dataHorizontalAxis;//日常界面步数，心率，卡路里icon横向坐标
    public int[][]timeAndDateHorizontalAxis;//日常界面时间（时分秒）icon横向坐标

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
        return new int[]{186, 25};
    }

    @Override
    public int[] getBatteryAxis() {
        return new int[]{224, 29};
    }

    @Override
    public boolean needConvterBitmap() {
        return true;
    }

    @Override
    public int[] getDeviceIconWidth() {
        // Six entries matched by index with getDeviceIconHeight; index 0 is 454 by 454.
        return new int[]{454, 16, 16, 240, 22, 34};
    }
    @Override
    public int[] getDeviceIconHeight() {
        return new int[]{454, 29, 29, 240, 36, 19};
    }

    @Override
    public int getBatteryTopMargin() {
        // Non-zero here, while the 2025 and 2113 layouts return 0.
        return 6;
    }

    @Override
    public int getBottomMargin() {
        return  0;
    }


    @Override
    public int getWatchWidth() {
        return 227;
    }

    @Override
    public boolean needTextRotate() {
        return false;
    }

    @Override
    public int getWatchHeight() {
        return  227;
    }

    public DiyWatchFace2051() {
        verticalAxis = new int[3][3];

        int [] verticalAxisWatch = new int[]{93, 201, 308};
        int[] verticalAxisHour = new int[]{77, 184, 291 };
        int[] verticalAxisMinute = new int[]{95, 202, 309};

        // Each row is a fresh three-element array, e.g. {97, 57, 97}, where only the middle entry
        // differs.
        int [] horizontalAxisWatchVery = getAxisData(97, 57, 97);
        int[] horizontalAxisWatchOtherVery =  getAxisData(138, 138, 138);

        int[] horizontalAxisWatchHour = getAxisData(180, 220, 180);
        int[] horizontalAxisHour = getAxisData(99, 59, 99);
        int[] horizontalAxisHourVery = getAxisData(156, 156, 156);
        int[] horizontalAxisMinute = getAxisData(213, 253, 213);
        int[] horizontalAxisMinuteVery = getAxisData(99, 62, 99);
        int[] horizontalAxisMinuteSpouse = getAxisData(138, 138, 138);
        int[] horizontalAxisMinuteEnd = getAxisData(213, 251, 213);

        dataHorizontalAxis = getAxisData(horizontalAxisWatchVery, horizontalAxisWatchOtherVery, horizontalAxisWatchHour);
        timeAndDateHorizontalAxis = getAxisData(horizontalAxisHour, horizontalAxisHourVery, horizontalAxisMinute);
        timeHorizontalAxis = getAxisData(horizontalAxisMinuteVery, horizontalAxisMinuteSpouse, horizontalAxisMinuteEnd);

        // Row order is hour, minute, then the {93, 201, 308} row, which is not the order the
        // locals are declared in.
        verticalAxis[0] = verticalAxisHour;
        verticalAxis[1] = verticalAxisMinute;
        verticalAxis[2] = verticalAxisWatch;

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
     * Instance overload the constructor uses to pack three ints into one row; the static overload
     * of the same name takes rows and is chosen by argument type.
     */
    public  int[] getAxisData(int widthData,
                                         int verticalWatchHour, int horizontalWatchHour
    ) {
        return new int[]{widthData,verticalWatchHour,horizontalWatchHour};
    }

}

/*
 * Counter record for on-device interactions: slides and long presses on the main page, shortcut
 * uses, page visits, settings entries and button clicks, plus two integer lists. Each counter is
 * an int starting at 0, and both lists start empty. The class only stores and prints these values.
 * It increments nothing itself, so whoever builds the object supplies the counts.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Maidian implements Serializable {

    /**
     * The counters below follow one pattern: one int per action, defaulting to 0 and set from
     * outside.
     */
    public int mainPageUpCount;// 主页上滑
    public int mainPageDownCount;// 主页下滑
    public int mainPageLeftCount;// 主页左滑
    public int mainPageRightCount;// 主页右滑
    public int mainPageLongCount;// 主页长按
    public int scToNoDisturb;// 快捷方式勿扰
    public int scToLight;// 快捷方式亮度
    public int scToUpHand;// 快捷方式抬腕
    public int scToSet;// 快捷方式设置
    public int sportCount;// 运动页
    public int todayPageCount;// 今日运动页
    public int hrPageCount;// 实时心率
    public int boPageCount;// 实时血氧
    public int breathPageCount;// 深呼吸页
    public int timePageCount;// 运动计时页
    public int alarmPageCount;// 闹钟页
    public int secondPageCount;// 秒表页
    public int musicPageCount;// 音乐页
    public int setPageCount;// 设置页
    public int setToUpHandCount;// 设置抬腕
    public int setToNoDisturbCount;// 设置勿扰
    public int setToLightCount;// 设置亮度
    public int setToLightTimeCount;// 设置亮屏时间
    public int setToDialplateCount;// 设置表盘
    public int setToTurnOffCount;// 设置关机
    public int setToResetCount;// 设置重启
    public int setToFactoryCount;// 设置恢复出厂
    public int setToGuanCount;
    public int setToAboutCount;// 设置关于
    public int singClickCount;// 单击
    public int doubleClickCount;// 双击
    public int longClickCount;// 长按
    /**
     * Integer list, empty by default; this class sets no length or order for it.
     */
    public List<Integer> powers = new ArrayList<>();
    /**
     * Same shape as powers: an empty Integer list whose length this class does not tie to powers.
     */
    public List<Integer> lastChargeDays = new ArrayList<>();

    @Override
    public String toString() {
        // Prints every counter, then both lists through List.toString, for example powers=[80,
        // 75].
        return "Maidian{" +
                "mainPageUpCount=" + mainPageUpCount +
                ", mainPageDownCount=" + mainPageDownCount +
                ", mainPageLeftCount=" + mainPageLeftCount +
                ", mainPageRightCount=" + mainPageRightCount +
                ", mainPageLongCount=" + mainPageLongCount +
                ", scToNoDisturb=" + scToNoDisturb +
                ", scToLight=" + scToLight +
                ", scToUpHand=" + scToUpHand +
                ", scToSet=" + scToSet +
                ", sportCount=" + sportCount +
                ", todayPageCount=" + todayPageCount +
                ", hrPageCount=" + hrPageCount +
                ", boPageCount=" + boPageCount +
                ", breathPageCount=" + breathPageCount +
                ", timePageCount=" + timePageCount +
                ", alarmPageCount=" + alarmPageCount +
                ", secondPageCount=" + secondPageCount +
                ", musicPageCount=" + musicPageCount +
                ", setPageCount=" + setPageCount +
                ", setToUpHandCount=" + setToUpHandCount +
                ", setToNoDisturbCount=" + setToNoDisturbCount +
                ", setToLightCount=" + setToLightCount +
                ", setToLightTimeCount=" + setToLightTimeCount +
                ", setToDialplateCount=" + setToDialplateCount +
                ", setToTurnOffCount=" + setToTurnOffCount +
                ", setToResetCount=" + setToResetCount +
                ", setToFactoryCount=" + setToFactoryCount +
                ", setToGuanCount=" + setToGuanCount +
                ", setToAboutCount=" + setToAboutCount +
                ", singClickCount=" + singClickCount +
                ", doubleClickCount=" + doubleClickCount +
                ", longClickCount=" + longClickCount +
                ", powers=" + powers +
                ", lastChargeDays=" + lastChargeDays +
                '}';
    }
}

/*
 * Bundle of one session's results: a summary, goal data, and lists of skip records, per-kilometre
 * pace entries, track points and step strings. It only holds references: setters store the given
 * lists without copying and getters hand back the same objects, so a caller's later changes show
 * through. Each field stays null until its setter runs.
 */
package com.branoza.models;

import com.galridex.skippingrope.model.RealTimeData;

import java.util.ArrayList;

public class DataAnalysis {

    /**
     * Summary statistics; null until setSummaryData runs, so readers must check before use.
     */
    private SummaryData summaryData;

    /**
     * 目標數據
     */
    private Goaldata goalData;

    /**
     * 跳绳记录
     */
    private ArrayList<RealTimeData> skipData;

    /**
     * 每公里配速和大卡消耗
     */
    private ArrayList<PacePerKm> pacePerKm;

    /**
     * 轨迹数据数组
     */
    private ArrayList<DerivedData> gps;

    /**
     * 运动中计步
     */
    private ArrayList<String> step;




    public SummaryData getSummaryData() {
        return summaryData;
    }

    public void setSummaryData(SummaryData summaryData) {
        this.summaryData = summaryData;
    }

    public Goaldata getGoalData() {
        return goalData;
    }

    public void setGoalData(Goaldata goalData) {
        this.goalData = goalData;
    }

    public ArrayList<RealTimeData> getSkipData() {
        return skipData;
    }

    public void setSkipData(ArrayList<RealTimeData> skipData) {
        this.skipData = skipData;
    }

    public ArrayList<PacePerKm> getPacePerKm() {
        return pacePerKm;
    }

    public void setPacePerKm(ArrayList<PacePerKm> pacePerKm) {
        this.pacePerKm = pacePerKm;
    }

    public ArrayList<DerivedData> getGps() {
        return gps;
    }

    public void setGps(ArrayList<DerivedData> gps) {
        this.gps = gps;
    }

    public ArrayList<String> getStep() {
        return step;
    }

    public void setStep(ArrayList<String> step) {
        this.step = step;
    }
}

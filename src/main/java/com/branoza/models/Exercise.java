/*
 * Workout record with no logic: fields are filled one by one through setters and nothing here
 * links them, so, for example, calories is not computed from steps or distance.
 */
package com.branoza.models;

/**
 * One workout read from the band, with the GPS, heart and analysis strings joined to it before it is stored.
 */
public class Exercise {

    /**
     * id1 and id2 are plain ints that read 0 until set; nothing here checks them for uniqueness.
     */
    private int id1;
    private int id2;
    private int steps;
    /**
     * logDate and dateTime are two separate strings; neither is derived from the other, so code
     * that changes one must set the other itself.
     */
    private String logDate;
    private String dateTime;
    /**
     * steps, calories and hrValue are whole numbers while distance and time are floats, so
     * fractional values of those two are kept.
     */
    private int calories;
    private float distance;
    private float time;
    private int hrValue;
    /**
     * exerciseType is text, not a code number; any mapping of it happens outside this class.
     */
    private String exerciseType;
    /**
     * The four joined strings stay null until set, and their getters return null for any that were
     * never attached.
     */
    private String gpsData;
    private String dataAnalysis;
    private String simplifiedData;
    private String heartData;

    public int getId1() {
        return id1;
    }

    public void setId1(int id1) {
        this.id1 = id1;
    }

    public int getId2() {
        return id2;
    }

    public void setId2(int id2) {
        this.id2 = id2;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public int getHrValue() {
        return hrValue;
    }

    public void setHrValue(int hrValue) {
        this.hrValue = hrValue;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    public String getGpsData() {
        return gpsData;
    }

    public void setGpsData(String gpsData) {
        this.gpsData = gpsData;
    }

    public String getDataAnalysis() {
        return dataAnalysis;
    }

    public void setDataAnalysis(String dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
    }

    public String getSimplifiedData() {
        return simplifiedData;
    }

    public void setSimplifiedData(String simplifiedData) {
        this.simplifiedData = simplifiedData;
    }

    public String getHeartData() {
        return heartData;
    }

    public void setHeartData(String heartData) {
        this.heartData = heartData;
    }
}

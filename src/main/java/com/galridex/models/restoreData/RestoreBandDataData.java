/*
 * Carries the band-sourced part of a restore response, one list per JSON key, each deserialized by
 * Gson into the element type of its field. Field names do not follow the keys
 * (band_activity_by_range lands in getV2DetailStepsList, skiprope in getSkipRopeData), so only the
 * @SerializedName strings tie this class to the payload. A key missing from the JSON leaves its
 * list null rather than empty. The accessors hand out the stored list itself, so callers must
 * null-check, and any change they make to a list is seen through this object.
 */
package com.galridex.models.restoreData;

import com.google.gson.annotations.SerializedName;
import com.galridex.models.BandFetchActivityByRangeData;
import com.galridex.models.FetchDailyActivityRangeData;
import com.galridex.models.SkipDayData;
import com.galridex.models.colorBand.BandSleepForColorByRangeData;
import com.galridex.models.colorBand.BandStepsForColorByRangeData;
import com.galridex.models.colorBand.BloodPressureByRangeData;

import java.util.ArrayList;

public class RestoreBandDataData {

    @SerializedName("band_steps")
    private ArrayList<BandStepsForColorByRangeData> bandStepsListColor;

    @SerializedName("band_sleep")
    private ArrayList<BandSleepForColorByRangeData> bandSleepListColor;

    @SerializedName("heartrate")
    private ArrayList<HeartRateDataResponse> heartList;

    @SerializedName("bloodpressure")
    private ArrayList<BloodPressureByRangeData> bpList;

    /**
     * band_activity and band_activity_by_range are separate keys with different element types; the
     * annotation strings must match the payload exactly, since a mismatch leaves the list null
     * without any error.
     */
    @SerializedName("band_activity")
    private ArrayList<FetchDailyActivityRangeData> cumulativeStepsList;

    @SerializedName("band_activity_by_range")
    private ArrayList<BandFetchActivityByRangeData> getV2DetailStepsList;

    /**
     * Declared with Object elements, so Gson builds generic values for each entry: JSON objects
     * become maps, arrays become lists, numbers become Double and strings stay String, and the
     * caller must cast or convert; the same holds for spo2 and hrvstress below.
     */
    @SerializedName("temperature")
    private ArrayList<Object> getTemperature;

    @SerializedName("spo2")
    private ArrayList<Object> getSpo2;

    @SerializedName("hrvstress")
    private ArrayList<Object> getHrvStress;

    @SerializedName("skiprope")
    private ArrayList<SkipDayData> getSkipRopeData;

    public ArrayList<BandStepsForColorByRangeData> getBandStepsListColor() {
        return bandStepsListColor;
    }

    public void setBandStepsListColor(ArrayList<BandStepsForColorByRangeData> bandStepsListColor) {
        this.bandStepsListColor = bandStepsListColor;
    }
    public ArrayList<BandSleepForColorByRangeData> getBandSleepListColor() {
        return bandSleepListColor;
    }

    public void setBandSleepListColor(ArrayList<BandSleepForColorByRangeData> bandSleepListColor) {
        this.bandSleepListColor = bandSleepListColor;
    }

    public ArrayList<BandFetchActivityByRangeData> getGetV2DetailStepsList() {
        return getV2DetailStepsList;
    }

    public void setGetV2DetailStepsList(ArrayList<BandFetchActivityByRangeData> getV2DetailStepsList) {
        this.getV2DetailStepsList = getV2DetailStepsList;
    }

    public ArrayList<FetchDailyActivityRangeData> getCumulativeStepsList() {
        return cumulativeStepsList;
    }

    /**
     * Writes the field that getCumulativeStepsList returns; callers must use this setter's name
     * exactly as spelled.
     */
    public void setCummulativeStepsList(ArrayList<FetchDailyActivityRangeData> cumulativeStepsList) {
        this.cumulativeStepsList = cumulativeStepsList;
    }

    public ArrayList<BloodPressureByRangeData> getBpList() {
        return bpList;
    }

    public void setBpList(ArrayList<BloodPressureByRangeData> bpList) {
        this.bpList = bpList;
    }

    public ArrayList<HeartRateDataResponse> getHeartList() {
        return heartList;
    }

    public void setHeartList(ArrayList<HeartRateDataResponse> heartList) {
        this.heartList = heartList;
    }

    public ArrayList<Object> getGetTemperature() {
        return getTemperature;
    }

    public void setGetTemperature(ArrayList<Object> getTemperature) {
        this.getTemperature = getTemperature;
    }

    public ArrayList<Object> getGetSpo2() {
        return getSpo2;
    }

    public void setGetSpo2(ArrayList<Object> getSpo2) {
        this.getSpo2 = getSpo2;
    }

    public ArrayList<Object> getGetHrvStress() {
        return getHrvStress;
    }

    public void setGetHrvStress(ArrayList<Object> getHrvStress) {
        this.getHrvStress = getHrvStress;
    }

    public ArrayList<SkipDayData> getGetSkipRopeData() {
        return getSkipRopeData;
    }

    public void setGetSkipRopeData(ArrayList<SkipDayData> getSkipRopeData) {
        this.getSkipRopeData = getSkipRopeData;
    }
}

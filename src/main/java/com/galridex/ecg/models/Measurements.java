/*
 * Gson model of the measurement block nested in each ECGReportData, mapping snake_case and
 * HRV_Analysis_* JSON keys to interval and HRV fields.
 */
package com.galridex.ecg.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Measurements {
    /**
     * Fields are boxed Integer and Double, so a key missing from the JSON stays null instead of
     * becoming 0. Unboxing such a value into an int or double throws NullPointerException, so
     * check for null first.
     */
    @SerializedName("ventricular_rate")
    @Expose
    private Integer ventricularRate;
    @SerializedName("qrs_dur")
    @Expose
    private Integer qrsDur;
    @SerializedName("qt_corrected")
    @Expose
    private Integer qtCorrected;
    @SerializedName("pr_interval")
    @Expose
    private Integer prInterval;
    @SerializedName("qt_interval")
    @Expose
    private Integer qtInterval;
    /**
     * The HRV values are read as decimals, while the interval values above are whole numbers.
     */
    @SerializedName("HRV_Analysis_mean")
    @Expose
    private Double hRVAnalysisMean;
    @SerializedName("HRV_Analysis_SDNN")
    @Expose
    private Double hRVAnalysisSDNN;
    @SerializedName("HRV_Analysis_SDSD")
    @Expose
    private Double hRVAnalysisSDSD;
    /**
     * The key HRV_Analysis_rMSSD maps to hRVAnalysisRMSSD and is read through getHRVAnalysisRMSSD,
     * while ECGReport spells its matching accessor getHRVAnalysisrMSSD.
     */
    @SerializedName("HRV_Analysis_rMSSD")
    @Expose
    private Double hRVAnalysisRMSSD;

    public Integer getVentricularRate() {
        return ventricularRate;
    }

    public void setVentricularRate(Integer ventricularRate) {
        this.ventricularRate = ventricularRate;
    }

    public Integer getQrsDur() {
        return qrsDur;
    }

    public void setQrsDur(Integer qrsDur) {
        this.qrsDur = qrsDur;
    }

    public Integer getQtCorrected() {
        return qtCorrected;
    }

    public void setQtCorrected(Integer qtCorrected) {
        this.qtCorrected = qtCorrected;
    }

    public Integer getPrInterval() {
        return prInterval;
    }

    public void setPrInterval(Integer prInterval) {
        this.prInterval = prInterval;
    }

    public Integer getQtInterval() {
        return qtInterval;
    }

    public void setQtInterval(Integer qtInterval) {
        this.qtInterval = qtInterval;
    }

    public Double getHRVAnalysisMean() {
        return hRVAnalysisMean;
    }

    public void setHRVAnalysisMean(Double hRVAnalysisMean) {
        this.hRVAnalysisMean = hRVAnalysisMean;
    }

    public Double getHRVAnalysisSDNN() {
        return hRVAnalysisSDNN;
    }

    public void setHRVAnalysisSDNN(Double hRVAnalysisSDNN) {
        this.hRVAnalysisSDNN = hRVAnalysisSDNN;
    }

    public Double getHRVAnalysisSDSD() {
        return hRVAnalysisSDSD;
    }

    public void setHRVAnalysisSDSD(Double hRVAnalysisSDSD) {
        this.hRVAnalysisSDSD = hRVAnalysisSDSD;
    }

    public Double getHRVAnalysisRMSSD() {
        return hRVAnalysisRMSSD;
    }

    public void setHRVAnalysisRMSSD(Double hRVAnalysisRMSSD) {
        this.hRVAnalysisRMSSD = hRVAnalysisRMSSD;
    }
}

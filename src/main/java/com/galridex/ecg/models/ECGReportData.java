/*
 * Maps one entry of the server's ECG report list from JSON through Gson annotations: the raw
 * samples, the status, the nested Measurements and the file references.
 */
package com.galridex.ecg.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ECGReportData {

    @SerializedName("ecgId")
    @Expose
    private String id;
    @SerializedName("report_createdTime")
    @Expose
    private String report_createdTime;
    /**
     * Stays null when the JSON has no data key.
     */
    @SerializedName("data")
    @Expose
    private List<Double> data = null;
    @SerializedName("ecg_status")
    @Expose
    private String ecgStatus;
    @SerializedName("measurements")
    @Expose
    private Measurements measurements;
    @SerializedName("report_pdf")
    @Expose
    private String reportPdf;
    @SerializedName("fullstrip")
    @Expose
    private String fullstrip;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    /**
     * The log date-time accessors read and write report_createdTime; there is no separate
     * logDateTime field.
     */
    public String getLogDateTime() {
        return report_createdTime;
    }

    public void setLogDateTime(String reportCreatedTime) {
        this.report_createdTime = reportCreatedTime;
    }

    @SerializedName("logDateTime")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Double> getData() {
        return data;
    }

    public void setData(List<Double> data) {
        this.data = data;
    }

    public String getEcgStatus() {
        return ecgStatus;
    }

    public void setEcgStatus(String ecgStatus) {
        this.ecgStatus = ecgStatus;
    }

    public Measurements getMeasurements() {
        return measurements;
    }

    public void setMeasurements(Measurements measurements) {
        this.measurements = measurements;
    }

    public String getReportPdf() {
        return reportPdf;
    }

    public void setReportPdf(String reportPdf) {
        this.reportPdf = reportPdf;
    }

    public String getFullstrip() {
        return fullstrip;
    }

    public void setFullstrip(String fullstrip) {
        this.fullstrip = fullstrip;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

}

/*
 * Carries one ECG result between Android components as a Parcelable: its status, timestamp, file
 * references, and interval and HRV measurements. writeToParcel flattens the fields, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order. The no-argument
 * constructor and the setters build an instance field by field instead.
 */
package com.galridex.ecg.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ECGReport implements Parcelable {

    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors.
     */
    String id;
    String ecgStatus;
    String logDateTime;
    String reportPdf;
    String fullStrip;
    String thumbnail;
    int ventricularRate;
    int qrsDur;
    int qtCorrected;
    int prInterval;
    int qtInterval;
    double HRVAnalysisMean;
    double HRVAnalysisSDNN;
    double HRVAnalysisSdsd;
    double HRVAnalysisrMSSD;

    /**
     * Reads must follow the exact order of writeToParcel: six strings, then five ints, then four
     * doubles. Reordering or adding a field on only one side shifts every later value and corrupts
     * the object.
     */
    public ECGReport(Parcel in) {
        id = in.readString();
        ecgStatus = in.readString();
        logDateTime = in.readString();
        reportPdf = in.readString();
        fullStrip = in.readString();
        thumbnail = in.readString();
        ventricularRate = in.readInt();
        qrsDur = in.readInt();
        qtCorrected = in.readInt();
        prInterval = in.readInt();
        qtInterval = in.readInt();
        HRVAnalysisMean = in.readDouble();
        HRVAnalysisSDNN = in.readDouble();
        HRVAnalysisSdsd = in.readDouble();
        HRVAnalysisrMSSD = in.readDouble();
    }

    /**
     * Android calls createFromParcel to rebuild a report from a Parcel, and newArray when it needs
     * a typed array of reports.
     */
    public static final Creator<ECGReport> CREATOR = new Creator<ECGReport>() {
        @Override
        public ECGReport createFromParcel(Parcel in) {
            return new ECGReport(in);
        }

        @Override
        public ECGReport[] newArray(int size) {
            return new ECGReport[size];
        }
    };

    /**
     * Leaves all strings null and all numbers 0 until setters are called.
     */
    public ECGReport() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEcgStatus() {
        return ecgStatus;
    }

    public void setEcgStatus(String ecgStatus) {
        this.ecgStatus = ecgStatus;
    }


    public int getVentricularRate() {
        return ventricularRate;
    }

    public void setVentricularRate(int ventricularRate) {
        this.ventricularRate = ventricularRate;
    }

    public int getQrsDur() {
        return qrsDur;
    }

    public void setQrsDur(int qrsDur) {
        this.qrsDur = qrsDur;
    }

    public int getQtCorrected() {
        return qtCorrected;
    }

    public void setQtCorrected(int qtCorrected) {
        this.qtCorrected = qtCorrected;
    }


    public int getPrInterval() {
        return prInterval;
    }

    public void setPrInterval(int prInterval) {
        this.prInterval = prInterval;
    }

    public int getQtInterval() {
        return qtInterval;
    }

    public void setQtInterval(int qtInterval) {
        this.qtInterval = qtInterval;
    }

    public double getHRVAnalysisMean() {
        return HRVAnalysisMean;
    }

    public void setHRVAnalysisMean(double HRVAnalysisMean) {
        this.HRVAnalysisMean = HRVAnalysisMean;
    }

    public double getHRVAnalysisSDNN() {
        return HRVAnalysisSDNN;
    }

    public void setHRVAnalysisSDNN(double HRVAnalysisSDNN) {
        this.HRVAnalysisSDNN = HRVAnalysisSDNN;
    }

    public double getHRVAnalysisSdsd() {
        return HRVAnalysisSdsd;
    }

    public void setHRVAnalysisSdsd(double HRVAnalysisSdsd) {
        this.HRVAnalysisSdsd = HRVAnalysisSdsd;
    }

    public double getHRVAnalysisrMSSD() {
        return HRVAnalysisrMSSD;
    }

    public void setHRVAnalysisrMSSD(double HRVAnalysisrMSSD) {
        this.HRVAnalysisrMSSD = HRVAnalysisrMSSD;
    }

    public String getReportPdf() {
        return reportPdf;
    }

    public void setReportPdf(String reportPdf) {
        this.reportPdf = reportPdf;
    }

    public String getFullStrip() {
        return fullStrip;
    }

    public void setFullStrip(String fullStrip) {
        this.fullStrip = fullStrip;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLogDateTime() {
        return logDateTime;
    }

    public void setLogDateTime(String logDateTime) {
        this.logDateTime = logDateTime;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; Parcel writes a null string and reads it back as null.
        dest.writeString(id);
        dest.writeString(ecgStatus);
        dest.writeString(logDateTime);
        dest.writeString(reportPdf);
        dest.writeString(fullStrip);
        dest.writeString(thumbnail);
        // The numeric fields are primitives, so a value that was never set is written as 0 and
        // cannot be told apart from a real zero.
        dest.writeInt(ventricularRate);
        dest.writeInt(qrsDur);
        dest.writeInt(qtCorrected);
        dest.writeInt(prInterval);
        dest.writeInt(qtInterval);
        dest.writeDouble(HRVAnalysisMean);
        dest.writeDouble(HRVAnalysisSDNN);
        dest.writeDouble(HRVAnalysisSdsd);
        dest.writeDouble(HRVAnalysisrMSSD);
    }
}

/*
 * Holds the data for a doctor appointments screen: a list of consultations plus a title, type,
 * banner, score, pagination value and two availability flags. It only stores and returns values.
 * Several accessors have names that differ from the fields behind them.
 */
package com.galridex.models;

import java.io.Serializable;
import java.util.ArrayList;

public class FetchPlayerDoctorAppointmentsV2Data implements Serializable {

    /**
     * Reached through getConsultationList and setConsultationList, not through accessors named
     * after the field. Any mapping that works by field name would still use the key appointments.
     */
    private ArrayList<ConsultationList> appointments;
    private String title, type, bannerImage;
    /**
     * Both default to 0 when never set, and nothing here checks their range.
     */
    private int hraScore,pagination;
    private BannerNavigation bannerNavigation;
    /**
     * Read and written through isHraTaken/setHraTaken and
     * isDoctorConsultAvailable/setDoctorConsultAvailable. The fields keep the is prefix, so a
     * field-name mapping looks for isHRATaken and isDoctorConsultAvailable.
     */
    private boolean isHRATaken, isDoctorConsultAvailable;
    private DoctorAppointmentoptions doctorAppointmentoptions;

    public DoctorAppointmentoptions getDoctorAppointmentoptions() {
        return doctorAppointmentoptions;
    }

    public void setDoctorAppointmentoptions(DoctorAppointmentoptions doctorAppointmentoptions) {
        this.doctorAppointmentoptions = doctorAppointmentoptions;
    }

    public boolean isDoctorConsultAvailable() {
        return isDoctorConsultAvailable;
    }

    public void setDoctorConsultAvailable(boolean doctorConsultAvailable) {
        isDoctorConsultAvailable = doctorConsultAvailable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BannerNavigation getBannerNavigation() {
        return bannerNavigation;
    }

    public void setBannerNavigation(BannerNavigation bannerNavigation) {
        this.bannerNavigation = bannerNavigation;
    }

    public ArrayList<ConsultationList> getConsultationList() {
        return appointments;
    }

    public void setConsultationList(ArrayList<ConsultationList> consultationList) {
        this.appointments = consultationList;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public int getHraScore() {
        return hraScore;
    }

    public void setHraScore(int hraScore) {
        this.hraScore = hraScore;
    }

    public boolean isHraTaken() {
        return isHRATaken;
    }

    public void setHraTaken(boolean hraTaken) {
        isHRATaken = hraTaken;
    }

    public int getPagination() {
        return pagination;
    }

    public void setPagination(int pagination) {
        this.pagination = pagination;
    }
}

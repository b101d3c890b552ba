/*
 * Serializable record of one HRA result, with its observation, score, report link, date and id all
 * kept as unparsed strings; being Serializable lets it travel inside FetchHraScoresData. No
 * serialVersionUID is declared, so Java derives one from the class shape, and adding or removing a
 * field changes it.
 */
package com.galridex.doctor.model;

import java.io.Serializable;

public class Hra implements Serializable
{
    private String observation;
    private String score;
    private String reportLink;
    private String date;
    private String hraId;

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getReportLink() {
        return reportLink;
    }

    public void setReportLink(String reportLink) {
        this.reportLink = reportLink;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHraId() {
        return hraId;
    }

    public void setHraId(String hraId) {
        this.hraId = hraId;
    }
}

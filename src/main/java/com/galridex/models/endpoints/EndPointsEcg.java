/*
 * Holds seven independent string values, each with one getter and one setter that store and return
 * it unchanged. All seven start null.
 */
package com.galridex.models.endpoints;

public class EndPointsEcg {

    /**
     * fetch_ecg_report, fetch_ecg_report_pagination and filter_ecg_report share a prefix but are
     * stored separately. Setting one leaves the others null.
     */
    private String fetch_ecg_report;

    private String fetch_ecg_list;

    private String filter_ecg_report;

    /**
     * fetch_ecg_record_file_link and fetch_ecg_record_attachment are two distinct values with no
     * fallback between them.
     */
    private String fetch_ecg_record_file_link;

    private String fetch_ecg_report_pagination;

    private String fetch_ecg_record_attachment;

    /**
     * Kept apart from filter_ecg_report despite the shared prefix. Each needs its own setter call.
     */
    private String filter_ecg_report_file;

    public String getFetch_ecg_record_attachment() {
        return fetch_ecg_record_attachment;
    }

    public void setFetch_ecg_record_attachment(String fetch_ecg_record_attachment) {
        this.fetch_ecg_record_attachment = fetch_ecg_record_attachment;
    }

    public String getFetch_ecg_list() {
        return fetch_ecg_list;
    }

    public void setFetch_ecg_list(String fetch_ecg_list) {
        this.fetch_ecg_list = fetch_ecg_list;
    }

    public String getFilter_ecg_report() {
        return filter_ecg_report;
    }

    public void setFilter_ecg_report(String filter_ecg_report) {
        this.filter_ecg_report = filter_ecg_report;
    }

    public String getFetch_ecg_report() {
        return fetch_ecg_report;
    }

    public void setFetch_ecg_report(String fetch_ecg_report) {
        this.fetch_ecg_report = fetch_ecg_report;
    }

    public String getFetch_ecg_record_file_link() {
        return fetch_ecg_record_file_link;
    }

    public void setFetch_ecg_record_file_link(String fetch_ecg_record_file_link) {
        this.fetch_ecg_record_file_link = fetch_ecg_record_file_link;
    }

    public String getFetch_ecg_report_pagination() {
        return fetch_ecg_report_pagination;
    }

    public void setFetch_ecg_report_pagination(String fetch_ecg_report_pagination) {
        this.fetch_ecg_report_pagination = fetch_ecg_report_pagination;
    }

    public String getFilter_ecg_report_file() {
        return filter_ecg_report_file;
    }

    public void setFilter_ecg_report_file(String filter_ecg_report_file) {
        this.filter_ecg_report_file = filter_ecg_report_file;
    }
}

/*
 * Splits a log report into a summary object and an ordered list of detail entries; each part is
 * null until its setter runs.
 */
package com.galridex.models.maxbupa;

import java.util.ArrayList;

public class MyLogReportData {

    private ArrayList<MyLogReportDetail> Detail ;
    private MyLogReportSummary Summary ;

    public MyLogReportSummary getSummary() {
        return Summary;
    }

    public void setSummary(MyLogReportSummary summary) {
        Summary = summary;
    }

    public ArrayList<MyLogReportDetail> getDetail() {
        return Detail;
    }

    public void setDetail(ArrayList<MyLogReportDetail> detail) {
        Detail = detail;
    }
}

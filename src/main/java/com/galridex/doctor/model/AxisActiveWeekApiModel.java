/*
 * Gson target for a weekly-activity response: a numeric code plus a data object. The nested data
 * fields have no @SerializedName, so Gson binds each one to the JSON key that is exactly its field
 * name, such as "daysremaining" or "axisBarCodeStatus". Renaming a field therefore changes which
 * key it reads. A key missing from the JSON leaves the Java default: null for strings, 0 for ints
 * and false for axisLink.
 */
package com.galridex.doctor.model;

import com.google.gson.annotations.SerializedName;

public class AxisActiveWeekApiModel
{
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private AxisActiveWeekData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public AxisActiveWeekData getData() {
        return data;
    }

    public void setData(AxisActiveWeekData data) {
        this.data = data;
    }

    /**
     * Dates and the remaining-days count are kept as raw strings, so any date handling or
     * arithmetic is up to the reader of these values.
     */
    public static class AxisActiveWeekData
    {
        String fromDate;
        String toDate;
        String daysremaining;
        String axisTest;
        String axisPopupText;
        String axisBarCodeStatus;
        String axisBarCodeText;
        boolean axisLink;

        /**
         * The counters are ints, so Gson needs numeric JSON values for them; a non-numeric string
         * makes parsing fail.
         */
        int rewardpoints;

        public int getStepsrecorded()
        {
            return stepsrecorded;
        }

        public void setStepsrecorded(int stepsrecorded)
        {
            this.stepsrecorded = stepsrecorded;
        }

        /**
         * Gson binds fields by name, not by position, so declaring this field between accessors
         * changes nothing.
         */
        int stepsrecorded;

        public int getNeedmore() {
            return needmore;
        }

        public void setNeedmore(int needmore) {
            this.needmore = needmore;
        }

        int needmore;
        public int getRewardpoints()
        {
            return rewardpoints;
        }

        public void setRewardpoints(int rewardpoints)
        {
            this.rewardpoints = rewardpoints;
        }

        public String getDaysremaining()
        {
            return daysremaining;
        }

        public void setDaysremaining(String daysremaining)
        {
            this.daysremaining = daysremaining;
        }

        public String getFromDate()
        {
            return fromDate;
        }

        public void setFromDate(String fromDate)
        {
            this.fromDate = fromDate;
        }

        public String getToDate()
        {
            return toDate;
        }

        public void setToDate(String toDate)
        {
            this.toDate = toDate;
        }

        public String getAxisTest()
        {
            return axisTest;
        }

        public void setAxisTest(String axisTest)
        {
            this.axisTest = axisTest;
        }

        public String getAxisPopupText()
        {
            return axisPopupText;
        }

        public void setAxisPopupText(String axisPopupText)
        {
            this.axisPopupText = axisPopupText;
        }

        public String getAxisBarCodeStatus()
        {
            return axisBarCodeStatus;
        }

        public void setAxisBarCodeStatus(String axisBarCodeStatus)
        {
            this.axisBarCodeStatus = axisBarCodeStatus;
        }

        public String getAxisBarCodeText()
        {
            return axisBarCodeText;
        }

        public void setAxisBarCodeText(String axisBarCodeText)
        {
            this.axisBarCodeText = axisBarCodeText;
        }

        public boolean isAxisLink()
        {
            return axisLink;
        }

        public void setAxisLink(boolean axisLink)
        {
            this.axisLink = axisLink;
        }
    }

}

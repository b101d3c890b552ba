/*
 * Mutable record of one logged food entry, filled through setters with no JSON mapping. It groups
 * a status, a time string, a description, fasting fields, image strings, a
 * DashboardFoodDetailsModel list, a food type and two ids. Only getParsedTime does any work,
 * turning the time string into a Date.
 */
package com.galridex.foodlogrevamp.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FoodDashboardModel {

    /**
     * status starts as New and the fasting fields start as empty strings, so their getters return
     * non-null values unless a setter passes null.
     */
    private String status = "New";
    private String time;
    private String foodDesciption;
    private String fastringTime = "";
    private String fastingId = "";
    /**
     * Both lists start empty. Getters hand out the live list, so a caller's edits change this
     * object, and setters swap in the caller's own list.
     */
    private ArrayList<String> foodImages = new ArrayList<>();
    private ArrayList<DashboardFoodDetailsModel> lstFoodDetails = new ArrayList<>();
    private String foodType;
    String server_id;
    String l_foodLogId;


    public String getFastingId() {
        return fastingId;
    }

    public void setFastingId(String fastingId) {
        this.fastingId = fastingId;
    }

    public String getFastringTime() {
        return fastringTime;
    }

    public void setFastringTime(String fastringTime) {
        this.fastringTime = fastringTime;
    }

    public String getFoodType() {
        return foodType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    /**
     * The activity_id accessors read and write the l_foodLogId field.
     */
    public String getActivity_id() {
        return l_foodLogId;
    }

    public void setActivity_id(String activity_id) {
        this.l_foodLogId = activity_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public ArrayList<String> getFoodImages() {
        return foodImages;
    }

    public void setFoodImages(ArrayList<String> foodImages) {
        this.foodImages = foodImages;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFoodDesciption() {
        return foodDesciption;
    }

    public void setFoodDesciption(String foodDesciption) {
        this.foodDesciption = foodDesciption;
    }

    public ArrayList<DashboardFoodDetailsModel> getLstFoodDetails() {
        return lstFoodDetails;
    }

    public void setLstFoodDetails(ArrayList<DashboardFoodDetailsModel> lstFoodDetails) {
        this.lstFoodDetails = lstFoodDetails;
    }

    /**
     * Parses time with the pattern yyyy-MM-dd HH:mm:ss in the default time zone, using a new
     * formatter on each call. Text that does not match throws ParseException, while lenient
     * parsing rolls out-of-range values over, so hour 25 becomes hour 1 of the next day.
     */
    public Date getParsedTime() throws ParseException {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(time);
    }

}

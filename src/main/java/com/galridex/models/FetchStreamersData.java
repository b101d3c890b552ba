/*
 * Holds a page of streamer data: display text for the page, its card and its buttons, a pagination
 * value, and two lists of streamer profiles, one for selected streamers and one for all. Getters
 * and setters store and return values as given, including the lists themselves. A caller that
 * changes a returned list therefore changes this object.
 */
package com.galridex.models;

import com.galridex.goqiiplay.models.FetchStreamerProfileData;

import java.util.ArrayList;

public class FetchStreamersData {

    /**
     * Seven display strings, each null until set; nothing here supplies fallback text.
     */
    private String pageTitle, selectedCoachesCardTitle, selectedCoachesCardText, addButtonText,
            selectedButtonText, notSelectedButtonText, bottomButtonText;
    /**
     * Defaults to 0; this class only stores it and does not interpret it.
     */
    private int pagination;
    /**
     * Two independent lists. No code here keeps selectedStreamers a subset of allStreamers or
     * removes duplicates between them, so any such rule belongs to the caller.
     */
    private ArrayList<FetchStreamerProfileData> selectedStreamers, allStreamers;

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getSelectedCoachesCardTitle() {
        return selectedCoachesCardTitle;
    }

    public void setSelectedCoachesCardTitle(String selectedCoachesCardTitle) {
        this.selectedCoachesCardTitle = selectedCoachesCardTitle;
    }

    public String getSelectedCoachesCardText() {
        return selectedCoachesCardText;
    }

    public void setSelectedCoachesCardText(String selectedCoachesCardText) {
        this.selectedCoachesCardText = selectedCoachesCardText;
    }

    public String getAddButtonText() {
        return addButtonText;
    }

    public void setAddButtonText(String addButtonText) {
        this.addButtonText = addButtonText;
    }

    public String getSelectedButtonText() {
        return selectedButtonText;
    }

    public void setSelectedButtonText(String selectedButtonText) {
        this.selectedButtonText = selectedButtonText;
    }

    public String getNotSelectedButtonText() {
        return notSelectedButtonText;
    }

    public void setNotSelectedButtonText(String notSelectedButtonText) {
        this.notSelectedButtonText = notSelectedButtonText;
    }

    public String getBottomButtonText() {
        return bottomButtonText;
    }

    public void setBottomButtonText(String bottomButtonText) {
        this.bottomButtonText = bottomButtonText;
    }

    public ArrayList<FetchStreamerProfileData> getSelectedStreamers() {
        return selectedStreamers;
    }

    public void setSelectedStreamers(ArrayList<FetchStreamerProfileData> selectedStreamers) {
        this.selectedStreamers = selectedStreamers;
    }

    public ArrayList<FetchStreamerProfileData> getAllStreamers() {
        return allStreamers;
    }

    public void setAllStreamers(ArrayList<FetchStreamerProfileData> allStreamers) {
        this.allStreamers = allStreamers;
    }

    public int getPagination() {
        return pagination;
    }
    public void setPagination(int pagination) {
        this.pagination = pagination;
    }
}

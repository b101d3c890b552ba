/*
 * Holds one questionnaire as a screen title, a start page, an end page and a nested list of
 * HraModel2 entries, with no checks on any value.
 */
package com.galridex.models;

import com.galridex.doctor.model.HraModel2;

import java.util.ArrayList;

/**
 * Used as model class for getting the data from questionnaires.
 */
public class QuestionsData {

    private String screenTitle;
    private PageModel startPage;
    /**
     * A list of lists of HraModel2; the getter returns this same list object and the setter stores
     * the given one, so changes made through either show in this object.
     */
    private ArrayList<ArrayList<HraModel2>> pages;
    private PageModel endPage;

    public String getScreenTitle() {
        return screenTitle;
    }

    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    public ArrayList<ArrayList<HraModel2>> getPages() {
        return pages;
    }

    public void setPages(ArrayList<ArrayList<HraModel2>> pages) {
        this.pages = pages;
    }

    public PageModel getStartPage() {
        return startPage;
    }

    public void setStartPage(PageModel startPage) {
        this.startPage = startPage;
    }

    public PageModel getEndPage() {
        return endPage;
    }

    public void setEndPage(PageModel endPage) {
        this.endPage = endPage;
    }

}

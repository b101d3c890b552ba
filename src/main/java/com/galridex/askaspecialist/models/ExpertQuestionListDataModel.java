/*
 * Holds a list of ExpertQuestionModel entries; the constructor leaves it unset, so it stays null
 * until setQuestions is called.
 */
package com.galridex.askaspecialist.models;

import java.util.ArrayList;

public class ExpertQuestionListDataModel {

    private ArrayList<ExpertQuestionModel> questions;

    public ExpertQuestionListDataModel() {
    }

    public ArrayList<ExpertQuestionModel> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<ExpertQuestionModel> questions) {
        this.questions = questions;
    }
}

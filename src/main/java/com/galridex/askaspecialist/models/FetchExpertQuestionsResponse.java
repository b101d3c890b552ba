/*
 * Response wrapper whose nested Data holds the list of ExpertQuestionModel questions; there are no
 * setters, so the values come only from whatever fills the fields directly.
 */
package com.galridex.askaspecialist.models;

import java.util.ArrayList;

public class FetchExpertQuestionsResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<ExpertQuestionModel> questions;

        public ArrayList<ExpertQuestionModel> getQuestions() {
            return questions;
        }
    }
}

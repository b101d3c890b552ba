package com.galridex.askaspecialist.models;

import java.util.ArrayList;

public class FetchQuestionTypesResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<String> healthConcerns;

        public ArrayList<String> getHealthConcerns() {
            return healthConcerns;
        }
    }
}

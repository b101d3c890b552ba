/*
 * Response wrapper whose nested Data carries the list of HealthConcern question types; each level
 * may be null if its field is never set.
 */
package com.galridex.askaspecialist.models;

import java.util.ArrayList;

public class FetchQuestionTypesResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<HealthConcern> healthConcerns;

        public ArrayList<HealthConcern> getHealthConcerns() {
            return healthConcerns;
        }
    }
}

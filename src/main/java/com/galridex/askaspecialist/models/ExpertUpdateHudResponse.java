/*
 * Response wrapper whose Data holds a list of ExpertHudProperty items and an askQuestion flag,
 * both readable only through getters.
 */
package com.galridex.askaspecialist.models;

import java.util.ArrayList;

public class ExpertUpdateHudResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<ExpertHudProperty> hudProperty;
        /**
         * A primitive, so it reads false whenever nothing sets it.
         */
        private boolean askQuestion;

        public ArrayList<ExpertHudProperty> getHudProperty() {
            return hudProperty;
        }

        public boolean isAskQuestion() {
            return askQuestion;
        }
    }
}

package com.galridex.askaspecialist.models;

public class AskExpertQuestionResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int questionId;

        public int getQuestionId() {
            return questionId;
        }
    }
}

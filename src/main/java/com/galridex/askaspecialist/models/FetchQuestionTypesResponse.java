package com.galridex.askaspecialist.models;

public class FetchQuestionTypesResponse {
    private FetchHealthConcernData data;

    public FetchHealthConcernData getData() {
        return data;
    }
}

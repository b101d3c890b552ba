/*
 * Wraps a single ExpertQuestionModel under data; getData returns null if the field is never set.
 */
package com.galridex.askaspecialist.models;

public class FetchExpertQuestionByIdResponse {
    private ExpertQuestionModel data;

    public ExpertQuestionModel getData() {
        return data;
    }
}

/*
 * Response wrapper pairing an int code with a FetchCommentsOnQuestionData payload of comments and
 * pagination; neither value is checked here.
 */
package com.galridex.askaspecialist.models;

public class ExpertFetchCommentsByQuestionIdResponse {

    private int code;
    private FetchCommentsOnQuestionData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public FetchCommentsOnQuestionData getData() {
        return data;
    }

    public void setData(FetchCommentsOnQuestionData data) {
        this.data = data;
    }
}

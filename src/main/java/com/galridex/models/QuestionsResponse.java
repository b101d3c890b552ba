/*
 * Wraps a response body whose data field holds a QuestionsData object.
 */
package com.galridex.models;

public class QuestionsResponse {
    private QuestionsData data;

    public QuestionsData getData() {
        return data;
    }
}

/*
 * Wraps a submitted answer's response data; null until filled.
 */
package com.galridex.goqiiplay.quiz.model;

public class QuizSubmitAnswerResponse {
    private QuizSubmitAnswerData data;

    public QuizSubmitAnswerData getData() {
        return data;
    }
}

/*
 * Holds one string, save_quiz_answer, behind a plain getter and setter. It is null until set.
 */
package com.galridex.models.endpoints;

public class EndPointsQuizControler {


    private String save_quiz_answer;

    public String getSave_quiz_answer() {
        return save_quiz_answer;
    }

    public void setSave_quiz_answer(String save_quiz_answer) {
        this.save_quiz_answer = save_quiz_answer;
    }

}

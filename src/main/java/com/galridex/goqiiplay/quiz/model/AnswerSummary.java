package com.galridex.goqiiplay.quiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The answers given in one quiz, kept while it is played and sent as JSON ("quizdata") with a
 * points correction when the server's score disagrees with the local one.
 */
public class AnswerSummary {

    @Expose
    @SerializedName("data")
    private ArrayList<Answer> data = new ArrayList<>();

    public ArrayList<Answer> getData() {
        return data;
    }

    /** One submitted answer: the question, the 1-based option picked (0 for none) and the time left. */
    public class Answer {
        @Expose
        @SerializedName("questionId")
        private final int questionId;
        @Expose
        @SerializedName("answer")
        private final int answer;
        @Expose
        @SerializedName("timeLeft")
        private final int timeLeft;

        public Answer(int questionId, int answer, int timeLeft) {
            this.questionId = questionId;
            this.answer = answer;
            this.timeLeft = timeLeft;
        }
    }
}

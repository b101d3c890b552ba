/*
 * Page of comments on a question: an int pagination value beside the list of CommentsOnQuestion
 * that ExpertFetchCommentsByQuestionIdResponse carries as its data.
 */
package com.galridex.askaspecialist.models;

import java.util.ArrayList;

public class FetchCommentsOnQuestionData {

    private int pagination;
    private ArrayList<CommentsOnQuestion> comments;

    public int getPagination() {
        return pagination;
    }

    public void setPagination(int pagination) {
        this.pagination = pagination;
    }

    public ArrayList<CommentsOnQuestion> getComments() {
        return comments;
    }

    public void setComments(ArrayList<CommentsOnQuestion> comments) {
        this.comments = comments;
    }
}

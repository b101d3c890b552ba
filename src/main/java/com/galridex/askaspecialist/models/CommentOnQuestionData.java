/*
 * Holds the single CommentsOnQuestion for a comment, with a plain getter and setter.
 */
package com.galridex.askaspecialist.models;

public class CommentOnQuestionData {

    private CommentsOnQuestion comment;

    public CommentsOnQuestion getComment() {
        return comment;
    }

    public void setComment(CommentsOnQuestion comment) {
        this.comment = comment;
    }
}

package com.galridex.askaspecialist.models;

/**
 * Wrapper holding a single comment, which stays null until set.
 */
public class CommentOnQuestionData {

    private CommentOnQuestion comment;

    public CommentOnQuestion getComment() {
        return comment;
    }

    public void setComment(CommentOnQuestion comment) {
        this.comment = comment;
    }
}

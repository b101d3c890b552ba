package com.galridex.models.support;

public class MyTicketCommentData {
    private String comments;

    public String getComments() {
        return comments;
    }
}

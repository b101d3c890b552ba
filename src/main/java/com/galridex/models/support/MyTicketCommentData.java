/*
 * Holds the list of comments on one support ticket.
 */
package com.galridex.models.support;

import java.util.ArrayList;

public class MyTicketCommentData {
    private ArrayList<Comment> comments;

    public ArrayList<Comment> getComments() {
        return comments;
    }
}

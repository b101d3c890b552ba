package com.galridex.models.support;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One comment on a support ticket: who wrote it ("You" for the user), the text, the date and any
 * attachment URLs.
 */
public class Comment implements Serializable {

    private String author;
    private String body;
    private String date;
    private ArrayList<String> attachments;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ArrayList<String> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<String> attachments) {
        this.attachments = attachments;
    }
}

/*
 * Mutable and serializable, so a ticket can go into an Intent extra. Every scalar field, the
 * creation time included, is a string, and the attachment list is null until it is set.
 */
package com.galridex.models.support;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One support ticket of the user's list: its id, remark, status (with the status icon URL),
 * creation time and the attachment URLs.
 */
public class Ticket implements Serializable {

    private String ticketId;
    private String ticketRemark;
    /**
     * Status is free text, and nothing here limits it to a fixed set of values.
     */
    private String ticketStatus;
    private String ticketStatusImage;
    private String createdTime;
    /**
     * ArrayList is itself serializable, so the ticket stays serializable while its elements are
     * strings.
     */
    private ArrayList<String> attachments;

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketRemark() {
        return ticketRemark;
    }

    public void setTicketRemark(String ticketRemark) {
        this.ticketRemark = ticketRemark;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getTicketStatusImage() {
        return ticketStatusImage;
    }

    public void setTicketStatusImage(String ticketStatusImage) {
        this.ticketStatusImage = ticketStatusImage;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    /**
     * Stored as given, with no parsing or format check.
     */
    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public ArrayList<String> getAttachments() {
        return attachments;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
     * the ticket.
     */
    public void setAttachments(ArrayList<String> attachments) {
        this.attachments = attachments;
    }
}

package com.galridex.models.support;

public class MyTicketData {
    private int pagination;
    private String tickets;

    public int getPagination() {
        return pagination;
    }

    public String getTickets() {
        return tickets;
    }
}

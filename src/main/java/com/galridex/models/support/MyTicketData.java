/*
 * One page of the user's support tickets, with an int pagination value next to the list.
 */
package com.galridex.models.support;

import java.util.ArrayList;

public class MyTicketData {
    private int pagination;
    private ArrayList<Ticket> tickets;

    public int getPagination() {
        return pagination;
    }

    public ArrayList<Ticket> getTickets() {
        return tickets;
    }
}

/*
 * Plain mutable holder pairing a date string with a slots string and a separate slot count; none
 * of the setters check the count against the slots text.
 */
package com.galridex.doctor.model;

public class AppointmentModel
{
    private String slots;
    private String date;
    private int noSlots;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getNoSlots() {
        return noSlots;
    }

    public void setNoSlots(int noSlots) {
        this.noSlots = noSlots;
    }

    public String getSlots() {
        return slots;
    }

    public void setSlots(String slots) {
        this.slots = slots;
    }
}

/*
 * Pairs an untyped payload with an int view type so one list can hold mixed dashboard rows. The
 * class is package-private, so only code in this package can build or read these rows.
 */
package com.galridex.home.model;

class DoctorDashBoardModel {

    /**
     * Codes run 1 to 12 with no repeats but are listed out of numeric order, so check the whole
     * set before adding a new value.
     */
    public static final int VIEW_TYPE_YOUR_HRA_SCORE = 10;
    public static final int VIEW_TYPE_HEALTHY_BLOGS_READ = 1;
    public static final int VIEW_TYPE_HEALTH_PROGRAM = 2;
    public static final int VIEW_TYPE_HEALTH_CHECKUP = 3;
    public static final int VIEW_TYPE_MAX_BUPA_INTEREST = 4;
    public static final int VIEW_TYPE_BOOK_DOCTOR_APPOINTMENT = 5;
    public static final int VIEW_TYPE_RECENT_APPOINTMENT = 6;
    public static final int VIEW_TYPE_UPCOMING_APPOINTMENT = 7;
    public static final int VIEW_TYPE_VIEW_PAST_CONSULTATION = 8;
    public static final int VIEW_TYPE_TAKE_HRA = 9;
    public static final int VIEW_TYPE_HEALTH_VAULT = 11;
    public static final int VIEW_TYPE_INSURANCE_LOCKER = 12;
    /**
     * Readers must cast dataObject to whatever class fits type; nothing here checks that the two
     * agree.
     */
    private Object dataObject;
    private int type;

    public Object getDataObject() {
        return dataObject;
    }

    public void setDataObject(Object dataObject) {
        this.dataObject = dataObject;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

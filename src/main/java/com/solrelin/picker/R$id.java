/*
 * Integer view identifiers, one for each year, month, day, hour, minute and second wheel in the
 * date and time layouts, plus six picker_ entries named picker_feet, picker_inch, picker_kgs,
 * picker_gms, picker_lts and picker_mls.
 */
package com.solrelin.picker;

public abstract class R$id {
    public static int dayPicker_layout_date = 0x7f0a0433;
    public static int hourPicker_layout_time = 0x7f0a0791;
    public static int minutePicker_layout_time = 0x7f0a0e36;
    public static int monthPicker_layout_date = 0x7f0a0e43;
    public static int picker_feet = 0x7f0a0fa2;
    public static int picker_gms = 0x7f0a0fa3;
    public static int picker_inch = 0x7f0a0fa4;
    public static int picker_kgs = 0x7f0a0fa5;
    public static int picker_lts = 0x7f0a0fa6;
    public static int picker_mls = 0x7f0a0fa7;
    public static int secondPicker_layout_time = 0x7f0a1292;
    public static int yearPicker_layout_date = 0x7f0a1ae3;
}

/*
 * Six integer layout resource identifiers: layout_date, layout_time, layout_min_sec,
 * layout_length, layout_liquid and layout_weight.
 */
package com.solrelin.picker;

public abstract class R$layout {
    public static int layout_date = 0x7f0d03cd;
    public static int layout_length = 0x7f0d03d9;
    public static int layout_liquid = 0x7f0d03db;
    public static int layout_min_sec = 0x7f0d03dd;
    public static int layout_time = 0x7f0d03f2;
    public static int layout_weight = 0x7f0d03f5;
}

/*
 * Integer resource identifiers for the picker's divider, selected-text and text colors.
 */
package com.solrelin.picker;

public abstract class R$color {
    public static int com_solrelin_datepicker_divider = 0x7f0600af;
    public static int com_solrelin_datepicker_selectedTextColor = 0x7f0600b0;
    public static int com_solrelin_datepicker_textColor = 0x7f0600b1;
}

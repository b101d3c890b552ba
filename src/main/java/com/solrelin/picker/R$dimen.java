/*
 * Integer resource identifiers for wheel item spacing and for normal and selected text sizes.
 */
package com.solrelin.picker;

public abstract class R$dimen {
    public static int WheelItemHeightSpace = 0x7f070000;
    public static int WheelItemTextSize = 0x7f070001;
    public static int WheelItemWidthSpace = 0x7f070002;
    public static int WheelSelectedItemTextSize = 0x7f070003;
}

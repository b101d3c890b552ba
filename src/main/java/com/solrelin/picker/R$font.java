/*
 * Holds one integer resource identifier for the picker's font.
 */
package com.solrelin.picker;

public abstract class R$font {
    public static int opensans_medium_picker = 0x7f090007;
}

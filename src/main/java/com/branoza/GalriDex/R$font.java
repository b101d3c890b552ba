/*
 * Maps each bundled typeface name to an int identifier in a public static field; every value
 * starts with 0x7f09 and the values rise down the list, so none repeats.
 */
package com.branoza.GalriDex;

public abstract class R$font {
    public static int autobus_bold = 0x7f090000;
    public static int bungee_regular = 0x7f090001;
    public static int opensans_bold = 0x7f090002;
    public static int opensans_extra_bold = 0x7f090003;
    public static int opensans_light = 0x7f090004;
    public static int opensans_lightitalic = 0x7f090005;
    public static int opensans_medium = 0x7f090006;
    public static int opensans_regular = 0x7f090008;

    public R$font() {
    }
}

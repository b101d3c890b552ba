/*
 * Maps raw resource names to int identifiers in public static fields; every value starts with
 * 0x7f13 and the values rise down the list.
 */
package com.branoza.GalriDex;

public abstract class R$raw {
    public static int bg_countdown = 0x7f130016;
    public static int bg_eliminated = 0x7f130017;
    public static int bg_winnner = 0x7f130018;
    public static int coins_chime = 0x7f130019;
    public static int correct_answer = 0x7f13001a;
    public static int hr_anim = 0x7f13001c;
    public static int life_used = 0x7f13001d;
    public static int mapstyle_night = 0x7f13001e;
    /**
     * one, two and three hold 0x7f13001f, 0x7f130023 and 0x7f130021, so three has a smaller
     * identifier than two. Code that plays them as a countdown must pick the fields by name, not
     * by sorting their values.
     */
    public static int one = 0x7f13001f;
    public static int three = 0x7f130021;
    public static int ting = 0x7f130022;
    public static int two = 0x7f130023;
    public static int uht_credited = 0x7f130024;
    public static int water_reminder = 0x7f130025;
    public static int wrong_answer = 0x7f130026;

    public R$raw() {
    }
}

/*
 * Integer string resource identifiers for month labels and unit labels, in alphabetical order by
 * field name; only january is spelled out, and the other eleven months use three-letter keys.
 */
package com.solrelin.picker;

public abstract class R$string {
    public static int apr = 0x7f1400a5;
    public static int aug = 0x7f1400d4;
    /**
     * The unit label keys cm, ft, in_small, kg and lb sit among the month keys only because of the
     * alphabetical ordering.
     */
    public static int cm = 0x7f1401d4;
    public static int dec = 0x7f140232;
    public static int feb = 0x7f14032d;
    public static int ft = 0x7f140353;
    public static int in_small = 0x7f1403f0;
    public static int january = 0x7f140412;
    public static int jul = 0x7f140418;
    public static int jun = 0x7f14041a;
    public static int kg = 0x7f14041f;
    public static int lb = 0x7f14050e;
    public static int mar = 0x7f14057f;
    public static int may = 0x7f140598;
    public static int nov = 0x7f140675;
    public static int oct = 0x7f14067b;
    public static int sep = 0x7f140854;
}

/*
 * Holds one public static int per color name, each with a fixed value assigned at class load. The
 * abstract class carries no behaviour.
 */
package com.teldazo;

public abstract class R$color {
	public static int color_000000 = 2131099810;
	public static int color_0a84ff = 2131099812;
	public static int color_32d74b = 2131099813;
	public static int color_5e5ce6 = 2131099814;
	public static int color_64d2ff = 2131099815;
	public static int color_bf5af2 = 2131099816;
	public static int color_ff375f = 2131099817;
	public static int color_ff443a = 2131099818;
	public static int color_ff9f0a = 2131099819;
	public static int color_ffd60a = 2131099820;
	public static int color_ffffff = 2131099821;
	public R$color() {}
}

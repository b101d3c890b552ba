/*
 * Gives named integer entries int identifiers in public static fields. Every value starts with
 * 0x7f0b and the values rise down the list, so none repeats. The fields hold identifiers, not the
 * integers themselves.
 */
package com.branoza.GalriDex;

public abstract class R$integer {
    public static int SymmetricProgressBar_duration = 0x7f0b0000;
    public static int block_user = 0x7f0b0004;
    public static int cpv_default_anim_duration = 0x7f0b000a;
    public static int cpv_default_anim_steps = 0x7f0b000b;
    public static int cpv_default_anim_swoop_duration = 0x7f0b000c;
    public static int cpv_default_anim_sync_duration = 0x7f0b000d;
    public static int cpv_default_max_progress = 0x7f0b000e;
    public static int cpv_default_progress = 0x7f0b000f;
    public static int cpv_default_start_angle = 0x7f0b0010;
    public static int default_circle_indicator_orientation = 0x7f0b0012;
    public static int default_title_indicator_footer_indicator_style = 0x7f0b0014;
    public static int default_title_indicator_line_position = 0x7f0b0015;
    public static int default_underline_indicator_fade_delay = 0x7f0b0016;
    public static int default_underline_indicator_fade_length = 0x7f0b0017;
    /**
     * force_update holds 0x7f0b001c and success holds 0x7f0b0060, not small status numbers, so
     * comparing a status code directly against these fields matches only those exact identifiers.
     */
    public static int force_update = 0x7f0b001c;
    public static int logout = 0x7f0b001f;
    public static int maintenance_break = 0x7f0b003c;
    public static int success = 0x7f0b0060;

    public R$integer() {
    }
}

/*
 * Holds a table of integer identifiers for dimension resources, one public static int per named
 * dimension, all filled in by a single static initializer when the class is first initialized.
 * Nothing here computes or reads the dimensions themselves; a caller reads a field by name and
 * passes the number on to whatever lookup takes a resource id. There are no methods, so the only
 * ordering is the JVM running the initializer before any field read returns. The assigned values
 * increase down the list but with gaps between groups, so each id must be read from its own field
 * rather than worked out from a neighbour.
 */
package androidx.mediarouter;

/**
 * Declared abstract with no constructor or instance members, so it cannot be instantiated and
 * serves only as a holder for static fields; the dollar sign is part of the class name as written
 * and must appear in any reference to it.
 */
public abstract class R$dimen
{
    /**
     * None of these fields is final, so none is a compile-time constant: each read fetches the
     * value stored at run time, the fields cannot be used as case labels in a switch, and an
     * assignment from any code would change the id seen by every later reader.
     */
    public static int abc_action_bar_content_inset_material;
    public static int abc_action_bar_content_inset_with_nav;
    public static int abc_action_bar_default_height_material;
    public static int abc_action_bar_default_padding_end_material;
    public static int abc_action_bar_default_padding_start_material;
    public static int abc_action_bar_elevation_material;
    public static int abc_action_bar_icon_vertical_padding_material;
    public static int abc_action_bar_overflow_padding_end_material;
    public static int abc_action_bar_overflow_padding_start_material;
    public static int abc_action_bar_stacked_max_height;
    public static int abc_action_bar_stacked_tab_max_width;
    public static int abc_action_bar_subtitle_bottom_margin_material;
    public static int abc_action_bar_subtitle_top_margin_material;
    public static int abc_action_button_min_height_material;
    public static int abc_action_button_min_width_material;
    public static int abc_action_button_min_width_overflow_material;
    public static int abc_alert_dialog_button_bar_height;
    public static int abc_alert_dialog_button_dimen;
    public static int abc_button_inset_horizontal_material;
    public static int abc_button_inset_vertical_material;
    public static int abc_button_padding_horizontal_material;
    public static int abc_button_padding_vertical_material;
    public static int abc_cascading_menus_min_smallest_width;
    /**
     * abc_config_prefDialogWidth uses mixed case where its neighbours are all lower case with
     * underscores; because Java identifiers are case-sensitive, any reference must use this exact
     * spelling.
     */
    public static int abc_config_prefDialogWidth;
    public static int abc_control_corner_material;
    public static int abc_control_inset_material;
    public static int abc_control_padding_material;
    public static int abc_dialog_corner_radius_material;
    public static int abc_dialog_fixed_height_major;
    public static int abc_dialog_fixed_height_minor;
    public static int abc_dialog_fixed_width_major;
    public static int abc_dialog_fixed_width_minor;
    public static int abc_dialog_list_padding_bottom_no_buttons;
    public static int abc_dialog_list_padding_top_no_title;
    public static int abc_dialog_min_width_major;
    public static int abc_dialog_min_width_minor;
    public static int abc_dialog_padding_material;
    public static int abc_dialog_padding_top_material;
    public static int abc_dialog_title_divider_material;
    public static int abc_disabled_alpha_material_dark;
    public static int abc_disabled_alpha_material_light;
    public static int abc_dropdownitem_icon_width;
    public static int abc_dropdownitem_text_padding_left;
    public static int abc_dropdownitem_text_padding_right;
    public static int abc_edit_text_inset_bottom_material;
    public static int abc_edit_text_inset_horizontal_material;
    public static int abc_edit_text_inset_top_material;
    public static int abc_floating_window_z;
    public static int abc_list_item_height_large_material;
    public static int abc_list_item_height_material;
    public static int abc_list_item_height_small_material;
    public static int abc_list_item_padding_horizontal_material;
    public static int abc_panel_menu_list_width;
    public static int abc_progress_bar_height_material;
    public static int abc_search_view_preferred_height;
    public static int abc_search_view_preferred_width;
    public static int abc_seekbar_track_background_height_material;
    public static int abc_seekbar_track_progress_height_material;
    public static int abc_select_dialog_padding_start_material;
    public static int abc_switch_padding;
    /**
     * The text size fields form one run from body_1 through title_material_toolbar, eighteen
     * fields in all, and their values are assigned as one unbroken sequence in the initializer
     * below.
     */
    public static int abc_text_size_body_1_material;
    public static int abc_text_size_body_2_material;
    public static int abc_text_size_button_material;
    public static int abc_text_size_caption_material;
    public static int abc_text_size_display_1_material;
    public static int abc_text_size_display_2_material;
    public static int abc_text_size_display_3_material;
    public static int abc_text_size_display_4_material;
    public static int abc_text_size_headline_material;
    public static int abc_text_size_large_material;
    public static int abc_text_size_medium_material;
    public static int abc_text_size_menu_header_material;
    public static int abc_text_size_menu_material;
    public static int abc_text_size_small_material;
    public static int abc_text_size_subhead_material;
    public static int abc_text_size_subtitle_material_toolbar;
    public static int abc_text_size_title_material;
    public static int abc_text_size_title_material_toolbar;
    /**
     * The compat_ fields are separate from the abc_ fields that share suffixes such as
     * button_inset_horizontal_material, and each has its own id, so choosing one prefix over the
     * other selects a different entry.
     */
    public static int compat_button_inset_horizontal_material;
    public static int compat_button_inset_vertical_material;
    public static int compat_button_padding_horizontal_material;
    public static int compat_button_padding_vertical_material;
    public static int compat_control_corner_material;
    public static int compat_notification_large_icon_max_height;
    public static int compat_notification_large_icon_max_width;
    /**
     * disabled_alpha_material_dark and light share their names, minus the prefix, with
     * abc_disabled_alpha_material_dark and light, yet they are distinct fields holding distinct
     * ids.
     */
    public static int disabled_alpha_material_dark;
    public static int disabled_alpha_material_light;
    /**
     * Only three fastscroll_ fields are declared here, and their ids are not all adjacent, as the
     * initializer shows.
     */
    public static int fastscroll_default_thickness;
    public static int fastscroll_margin;
    public static int fastscroll_minimum_range;
    public static int highlight_alpha_material_colored;
    public static int highlight_alpha_material_dark;
    public static int highlight_alpha_material_light;
    public static int hint_alpha_material_dark;
    public static int hint_alpha_material_light;
    public static int hint_pressed_alpha_material_dark;
    public static int hint_pressed_alpha_material_light;
    public static int item_touch_helper_max_drag_scroll_per_frame;
    public static int item_touch_helper_swipe_escape_max_velocity;
    public static int item_touch_helper_swipe_escape_velocity;
    /**
     * The mr_ group holds fifteen fields, declared in the same order as their ascending
     * assignments below.
     */
    public static int mr_cast_group_volume_seekbar_height;
    public static int mr_cast_meta_art_size;
    public static int mr_cast_meta_subtitle_text_size;
    public static int mr_cast_route_volume_seekbar_height;
    public static int mr_cast_seekbar_thumb_size;
    public static int mr_controller_volume_group_list_item_height;
    public static int mr_controller_volume_group_list_item_icon_size;
    public static int mr_controller_volume_group_list_max_height;
    public static int mr_controller_volume_group_list_padding_top;
    /**
     * mr_dialog_fixed_width_major and minor parallel abc_dialog_fixed_width_major and minor
     * declared earlier, but they are separate fields with separate ids, so swapping one for the
     * other changes which entry a lookup returns.
     */
    public static int mr_dialog_fixed_width_major;
    public static int mr_dialog_fixed_width_minor;
    public static int mr_dynamic_dialog_header_text_size;
    public static int mr_dynamic_dialog_route_text_size;
    public static int mr_dynamic_dialog_row_height;
    public static int mr_dynamic_volume_group_list_item_height;
    /**
     * The notification_ group holds fifteen fields; compat_notification_large_icon_max_height and
     * max_width above are separate from this group.
     */
    public static int notification_action_icon_size;
    public static int notification_action_text_size;
    public static int notification_big_circle_margin;
    public static int notification_content_margin_start;
    public static int notification_large_icon_height;
    public static int notification_large_icon_width;
    public static int notification_main_column_padding_top;
    public static int notification_media_narrow_margin;
    public static int notification_right_icon_size;
    public static int notification_right_side_padding_top;
    public static int notification_small_icon_background_padding;
    public static int notification_small_icon_size_as_large;
    public static int notification_subtext_size;
    public static int notification_top_pad;
    public static int notification_top_pad_large_text;
    /**
     * The tooltip_ fields are the last declared group, eight fields ending with
     * tooltip_y_offset_touch.
     */
    public static int tooltip_corner_radius;
    public static int tooltip_horizontal_padding;
    public static int tooltip_margin;
    public static int tooltip_precise_anchor_extra_offset;
    public static int tooltip_precise_anchor_threshold;
    public static int tooltip_vertical_padding;
    public static int tooltip_y_offset_non_touch;
    public static int tooltip_y_offset_touch;
    
    static {
        // The JVM runs this block once, when the class is initialized, which the first read of any
        // of these static fields triggers; until then every field holds the int default of 0. Each
        // field declared above receives exactly one assignment here, in the same order as the
        // declarations.
        R$dimen.abc_action_bar_content_inset_material = 2131165848;
        R$dimen.abc_action_bar_content_inset_with_nav = 2131165849;
        R$dimen.abc_action_bar_default_height_material = 2131165850;
        R$dimen.abc_action_bar_default_padding_end_material = 2131165851;
        R$dimen.abc_action_bar_default_padding_start_material = 2131165852;
        R$dimen.abc_action_bar_elevation_material = 2131165853;
        R$dimen.abc_action_bar_icon_vertical_padding_material = 2131165854;
        R$dimen.abc_action_bar_overflow_padding_end_material = 2131165855;
        R$dimen.abc_action_bar_overflow_padding_start_material = 2131165856;
        R$dimen.abc_action_bar_stacked_max_height = 2131165857;
        R$dimen.abc_action_bar_stacked_tab_max_width = 2131165858;
        R$dimen.abc_action_bar_subtitle_bottom_margin_material = 2131165859;
        R$dimen.abc_action_bar_subtitle_top_margin_material = 2131165860;
        R$dimen.abc_action_button_min_height_material = 2131165861;
        R$dimen.abc_action_button_min_width_material = 2131165862;
        R$dimen.abc_action_button_min_width_overflow_material = 2131165863;
        R$dimen.abc_alert_dialog_button_bar_height = 2131165864;
        R$dimen.abc_alert_dialog_button_dimen = 2131165865;
        R$dimen.abc_button_inset_horizontal_material = 2131165866;
        R$dimen.abc_button_inset_vertical_material = 2131165867;
        R$dimen.abc_button_padding_horizontal_material = 2131165868;
        R$dimen.abc_button_padding_vertical_material = 2131165869;
        R$dimen.abc_cascading_menus_min_smallest_width = 2131165870;
        R$dimen.abc_config_prefDialogWidth = 2131165871;
        R$dimen.abc_control_corner_material = 2131165872;
        R$dimen.abc_control_inset_material = 2131165873;
        R$dimen.abc_control_padding_material = 2131165874;
        R$dimen.abc_dialog_corner_radius_material = 2131165875;
        R$dimen.abc_dialog_fixed_height_major = 2131165876;
        R$dimen.abc_dialog_fixed_height_minor = 2131165877;
        R$dimen.abc_dialog_fixed_width_major = 2131165878;
        R$dimen.abc_dialog_fixed_width_minor = 2131165879;
        R$dimen.abc_dialog_list_padding_bottom_no_buttons = 2131165880;
        R$dimen.abc_dialog_list_padding_top_no_title = 2131165881;
        R$dimen.abc_dialog_min_width_major = 2131165882;
        R$dimen.abc_dialog_min_width_minor = 2131165883;
        R$dimen.abc_dialog_padding_material = 2131165884;
        R$dimen.abc_dialog_padding_top_material = 2131165885;
        R$dimen.abc_dialog_title_divider_material = 2131165886;
        R$dimen.abc_disabled_alpha_material_dark = 2131165887;
        R$dimen.abc_disabled_alpha_material_light = 2131165888;
        R$dimen.abc_dropdownitem_icon_width = 2131165889;
        R$dimen.abc_dropdownitem_text_padding_left = 2131165890;
        R$dimen.abc_dropdownitem_text_padding_right = 2131165891;
        R$dimen.abc_edit_text_inset_bottom_material = 2131165892;
        R$dimen.abc_edit_text_inset_horizontal_material = 2131165893;
        R$dimen.abc_edit_text_inset_top_material = 2131165894;
        R$dimen.abc_floating_window_z = 2131165895;
        R$dimen.abc_list_item_height_large_material = 2131165896;
        R$dimen.abc_list_item_height_material = 2131165897;
        R$dimen.abc_list_item_height_small_material = 2131165898;
        R$dimen.abc_list_item_padding_horizontal_material = 2131165899;
        R$dimen.abc_panel_menu_list_width = 2131165900;
        R$dimen.abc_progress_bar_height_material = 2131165901;
        R$dimen.abc_search_view_preferred_height = 2131165902;
        R$dimen.abc_search_view_preferred_width = 2131165903;
        R$dimen.abc_seekbar_track_background_height_material = 2131165904;
        R$dimen.abc_seekbar_track_progress_height_material = 2131165905;
        // Every id from abc_action_bar_content_inset_material at 2131165848 down to this line is
        // consecutive: 59 fields covering 2131165848 to 2131165906, since 2131165906 minus
        // 2131165848 is 58, plus one.
        R$dimen.abc_select_dialog_padding_start_material = 2131165906;
        // The sequence jumps here from 2131165906 to 2131165910, a step of 4 rather than 1, which
        // is the only break inside the abc_ assignments; the remaining nineteen abc_ ids run
        // unbroken from 2131165910 to 2131165928.
        R$dimen.abc_switch_padding = 2131165910;
        R$dimen.abc_text_size_body_1_material = 2131165911;
        R$dimen.abc_text_size_body_2_material = 2131165912;
        R$dimen.abc_text_size_button_material = 2131165913;
        R$dimen.abc_text_size_caption_material = 2131165914;
        R$dimen.abc_text_size_display_1_material = 2131165915;
        R$dimen.abc_text_size_display_2_material = 2131165916;
        R$dimen.abc_text_size_display_3_material = 2131165917;
        R$dimen.abc_text_size_display_4_material = 2131165918;
        R$dimen.abc_text_size_headline_material = 2131165919;
        R$dimen.abc_text_size_large_material = 2131165920;
        R$dimen.abc_text_size_medium_material = 2131165921;
        R$dimen.abc_text_size_menu_header_material = 2131165922;
        R$dimen.abc_text_size_menu_material = 2131165923;
        R$dimen.abc_text_size_small_material = 2131165924;
        R$dimen.abc_text_size_subhead_material = 2131165925;
        R$dimen.abc_text_size_subtitle_material_toolbar = 2131165926;
        R$dimen.abc_text_size_title_material = 2131165927;
        R$dimen.abc_text_size_title_material_toolbar = 2131165928;
        // The compat_ ids start at 2131166075, which is 147 above the last abc_ id of 2131165928,
        // and the seven of them run consecutively to 2131166081; code should not assume that
        // groups with different prefixes have adjacent ids.
        R$dimen.compat_button_inset_horizontal_material = 2131166075;
        R$dimen.compat_button_inset_vertical_material = 2131166076;
        R$dimen.compat_button_padding_horizontal_material = 2131166077;
        R$dimen.compat_button_padding_vertical_material = 2131166078;
        R$dimen.compat_control_corner_material = 2131166079;
        R$dimen.compat_notification_large_icon_max_height = 2131166080;
        R$dimen.compat_notification_large_icon_max_width = 2131166081;
        // These two ids, 2131166192 and 2131166193, differ from the abc_disabled_alpha_material
        // pair assigned earlier at 2131165887 and 2131165888.
        R$dimen.disabled_alpha_material_dark = 2131166192;
        R$dimen.disabled_alpha_material_light = 2131166193;
        // The fastscroll_ ids are not contiguous: default_thickness gets 2131166261 while margin
        // gets 2131166265, a step of 4, and minimum_range then follows at 2131166266.
        R$dimen.fastscroll_default_thickness = 2131166261;
        R$dimen.fastscroll_margin = 2131166265;
        R$dimen.fastscroll_minimum_range = 2131166266;
        // The highlight_ and hint_ ids form one consecutive run of seven, from 2131166366 to
        // 2131166372.
        R$dimen.highlight_alpha_material_colored = 2131166366;
        R$dimen.highlight_alpha_material_dark = 2131166367;
        R$dimen.highlight_alpha_material_light = 2131166368;
        R$dimen.hint_alpha_material_dark = 2131166369;
        R$dimen.hint_alpha_material_light = 2131166370;
        R$dimen.hint_pressed_alpha_material_dark = 2131166371;
        R$dimen.hint_pressed_alpha_material_light = 2131166372;
        // The three item_touch_helper_ ids run from 2131166380 to 2131166382, eight above the last
        // hint_ id.
        R$dimen.item_touch_helper_max_drag_scroll_per_frame = 2131166380;
        R$dimen.item_touch_helper_swipe_escape_max_velocity = 2131166381;
        R$dimen.item_touch_helper_swipe_escape_velocity = 2131166382;
        // The mr_ ids run unbroken from 2131166839 to 2131166853; 2131166853 minus 2131166839 is
        // 14, plus one gives the fifteen fields of the group.
        R$dimen.mr_cast_group_volume_seekbar_height = 2131166839;
        R$dimen.mr_cast_meta_art_size = 2131166840;
        R$dimen.mr_cast_meta_subtitle_text_size = 2131166841;
        R$dimen.mr_cast_route_volume_seekbar_height = 2131166842;
        R$dimen.mr_cast_seekbar_thumb_size = 2131166843;
        R$dimen.mr_controller_volume_group_list_item_height = 2131166844;
        R$dimen.mr_controller_volume_group_list_item_icon_size = 2131166845;
        R$dimen.mr_controller_volume_group_list_max_height = 2131166846;
        R$dimen.mr_controller_volume_group_list_padding_top = 2131166847;
        R$dimen.mr_dialog_fixed_width_major = 2131166848;
        R$dimen.mr_dialog_fixed_width_minor = 2131166849;
        R$dimen.mr_dynamic_dialog_header_text_size = 2131166850;
        R$dimen.mr_dynamic_dialog_route_text_size = 2131166851;
        R$dimen.mr_dynamic_dialog_row_height = 2131166852;
        R$dimen.mr_dynamic_volume_group_list_item_height = 2131166853;
        // The notification_ ids likewise run unbroken, from 2131167060 to 2131167074, fifteen
        // values for fifteen fields.
        R$dimen.notification_action_icon_size = 2131167060;
        R$dimen.notification_action_text_size = 2131167061;
        R$dimen.notification_big_circle_margin = 2131167062;
        R$dimen.notification_content_margin_start = 2131167063;
        R$dimen.notification_large_icon_height = 2131167064;
        R$dimen.notification_large_icon_width = 2131167065;
        R$dimen.notification_main_column_padding_top = 2131167066;
        R$dimen.notification_media_narrow_margin = 2131167067;
        R$dimen.notification_right_icon_size = 2131167068;
        R$dimen.notification_right_side_padding_top = 2131167069;
        R$dimen.notification_small_icon_background_padding = 2131167070;
        R$dimen.notification_small_icon_size_as_large = 2131167071;
        R$dimen.notification_subtext_size = 2131167072;
        R$dimen.notification_top_pad = 2131167073;
        R$dimen.notification_top_pad_large_text = 2131167074;
        // The tooltip_ ids run from 2131167196 to 2131167203, eight consecutive values that
        // include the largest id in the class.
        R$dimen.tooltip_corner_radius = 2131167196;
        R$dimen.tooltip_horizontal_padding = 2131167197;
        R$dimen.tooltip_margin = 2131167198;
        R$dimen.tooltip_precise_anchor_extra_offset = 2131167199;
        R$dimen.tooltip_precise_anchor_threshold = 2131167200;
        R$dimen.tooltip_vertical_padding = 2131167201;
        R$dimen.tooltip_y_offset_non_touch = 2131167202;
        // This is the final assignment; once it completes, class initialization is finished and
        // every field holds its id, so reads from any thread after initialization see these values
        // rather than the defaults.
        R$dimen.tooltip_y_offset_touch = 2131167203;
    }
}

/*
 * Maps drawable resource names to the integer IDs that Android resource lookups accept, so code in
 * this package can refer to images, animation frames and backgrounds by name rather than by
 * number. The class holds only static int fields and no methods; callers read a field and pass its
 * value to a resource API such as Resources.getDrawable. The fields fall into prefix groups (abc_,
 * btn_, ic_, mr_, notification_, tooltip_), and within most groups dark and light variants sit
 * side by side on consecutive values. Nothing here changes state unless a field is assigned, which
 * would change every later read of it across the process.
 */
package androidx.mediarouter;

/**
 * Declared abstract so it cannot be instantiated; every member is static, so access is always
 * through the class name, for example R$drawable.mr_dialog_close_dark. No field is final. This
 * means Java does not treat them as compile-time constants, so readers fetch the current value
 * when they run instead of having it copied into their own bytecode. It also means a field cannot
 * serve as a switch case label, which needs constant expressions.
 */
public abstract class R$drawable {
    /**
     * The values in this first block climb by one per field in declaration order, starting here at
     * 2131230760, but later gaps show that not every number in the range belongs to a field of
     * this class.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230760;
    public static int abc_action_bar_item_background_material = 2131230761;
    public static int abc_btn_borderless_material = 2131230762;
    public static int abc_btn_check_material = 2131230763;
    public static int abc_btn_check_material_anim = 2131230764;
    public static int abc_btn_check_to_on_mtrl_000 = 2131230765;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230766;
    public static int abc_btn_colored_material = 2131230767;
    public static int abc_btn_default_mtrl_shape = 2131230768;
    public static int abc_btn_radio_material = 2131230769;
    public static int abc_btn_radio_material_anim = 2131230770;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230771;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230772;
    /**
     * Two switch frames are listed, 00001 and 00012, with consecutive values 2131230773 and
     * 2131230774. The suffixes are part of the names only and do not show how many frames exist.
     */
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230773;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230774;
    public static int abc_cab_background_internal_bg = 2131230775;
    public static int abc_cab_background_top_material = 2131230776;
    public static int abc_cab_background_top_mtrl_alpha = 2131230777;
    public static int abc_control_background_material = 2131230778;
    public static int abc_dialog_material_background = 2131230779;
    public static int abc_edit_text_material = 2131230780;
    /**
     * Declaration order and value order differ here. This field holds 2131230782, while the one
     * below it holds 2131230781, so code must not assume that a field listed later has a larger
     * ID.
     */
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230782;
    public static int abc_ic_ab_back_material = 2131230781;
    public static int abc_ic_clear_material = 2131230783;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230784;
    public static int abc_ic_go_search_api_material = 2131230785;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230786;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230787;
    public static int abc_ic_menu_overflow_material = 2131230788;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230789;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230790;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230791;
    public static int abc_ic_search_api_material = 2131230792;
    public static int abc_ic_voice_search_api_material = 2131230793;
    public static int abc_item_background_holo_dark = 2131230794;
    public static int abc_item_background_holo_light = 2131230795;
    public static int abc_list_divider_material = 2131230796;
    public static int abc_list_divider_mtrl_alpha = 2131230797;
    public static int abc_list_focused_holo = 2131230798;
    public static int abc_list_longpressed_holo = 2131230799;
    public static int abc_list_pressed_holo_dark = 2131230800;
    public static int abc_list_pressed_holo_light = 2131230801;
    /**
     * Long names such as this one are ordinary identifiers, and lookups go through the field, so
     * renaming a field breaks every reader of it at compile time rather than at run time.
     */
    public static int abc_list_selector_background_transition_holo_dark = 2131230802;
    public static int abc_list_selector_background_transition_holo_light = 2131230803;
    public static int abc_list_selector_disabled_holo_dark = 2131230804;
    public static int abc_list_selector_disabled_holo_light = 2131230805;
    public static int abc_list_selector_holo_dark = 2131230806;
    public static int abc_list_selector_holo_light = 2131230807;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230808;
    public static int abc_popup_background_mtrl_mult = 2131230809;
    public static int abc_ratingbar_indicator_material = 2131230810;
    public static int abc_ratingbar_material = 2131230811;
    public static int abc_ratingbar_small_material = 2131230812;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230813;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230814;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230815;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230816;
    public static int abc_scrubber_track_mtrl_alpha = 2131230817;
    public static int abc_seekbar_thumb_material = 2131230818;
    public static int abc_seekbar_tick_mark_material = 2131230819;
    public static int abc_seekbar_track_material = 2131230820;
    public static int abc_spinner_mtrl_am_alpha = 2131230821;
    public static int abc_spinner_textfield_background_material = 2131230822;
    /**
     * The values jump from 2131230822 on the line above to 2131230825 here, skipping two numbers.
     * Treat the IDs as opaque handles rather than as indexes into a dense table.
     */
    public static int abc_switch_thumb_material = 2131230825;
    public static int abc_switch_track_mtrl_alpha = 2131230826;
    public static int abc_tab_indicator_material = 2131230827;
    public static int abc_tab_indicator_mtrl_alpha = 2131230828;
    public static int abc_text_cursor_material = 2131230829;
    /**
     * Another gap: 2131230829 is followed by 2131230833, so three numbers between them have no
     * field in this class.
     */
    public static int abc_textfield_activated_mtrl_alpha = 2131230833;
    public static int abc_textfield_default_mtrl_alpha = 2131230834;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230835;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230836;
    public static int abc_textfield_search_material = 2131230837;
    public static int abc_vector_test = 2131230838;
    /**
     * The four checkbox entries run from 2131231093 to 2131231096, far above the abc_ block. The
     * btn_radio_ entries that follow start again at 2131231109, so the btn_ prefix is split into
     * two value runs.
     */
    public static int btn_checkbox_checked_mtrl = 2131231093;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231094;
    public static int btn_checkbox_unchecked_mtrl = 2131231095;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231096;
    public static int btn_radio_off_mtrl = 2131231109;
    public static int btn_radio_off_to_on_mtrl_animation = 2131231110;
    public static int btn_radio_on_mtrl = 2131231111;
    public static int btn_radio_on_to_off_mtrl_animation = 2131231112;
    /**
     * The ic_ section starts here, and most of its icons come as _dark and _light pairs whose
     * light value is the dark value plus one. Here 2131232966 is paired with 2131232967 on the
     * next line.
     */
    public static int ic_audiotrack_dark = 2131232966;
    public static int ic_audiotrack_light = 2131232967;
    public static int ic_checked_checkbox = 2131233009;
    public static int ic_dialog_close_dark = 2131233038;
    public static int ic_dialog_close_light = 2131233039;
    /**
     * The sixteen collapse frames, numbered 00 to 15, hold consecutive values starting at
     * 2131233106, so frame n equals 2131233106 + n; frame 15 is 2131233121. Code should still pick
     * frames by field name, because the arithmetic only holds while the values stay in this exact
     * order.
     */
    public static int ic_group_collapse_00 = 2131233106;
    public static int ic_group_collapse_01 = 2131233107;
    public static int ic_group_collapse_02 = 2131233108;
    public static int ic_group_collapse_03 = 2131233109;
    public static int ic_group_collapse_04 = 2131233110;
    public static int ic_group_collapse_05 = 2131233111;
    public static int ic_group_collapse_06 = 2131233112;
    public static int ic_group_collapse_07 = 2131233113;
    public static int ic_group_collapse_08 = 2131233114;
    public static int ic_group_collapse_09 = 2131233115;
    public static int ic_group_collapse_10 = 2131233116;
    public static int ic_group_collapse_11 = 2131233117;
    public static int ic_group_collapse_12 = 2131233118;
    public static int ic_group_collapse_13 = 2131233119;
    public static int ic_group_collapse_14 = 2131233120;
    public static int ic_group_collapse_15 = 2131233121;
    /**
     * The sixteen expand frames continue straight on from the collapse run, frame 00 at 2131233122
     * through frame 15 at 2131233137. A loop over both sets by value would therefore run from one
     * set into the other without any break between them.
     */
    public static int ic_group_expand_00 = 2131233122;
    public static int ic_group_expand_01 = 2131233123;
    public static int ic_group_expand_02 = 2131233124;
    public static int ic_group_expand_03 = 2131233125;
    public static int ic_group_expand_04 = 2131233126;
    public static int ic_group_expand_05 = 2131233127;
    public static int ic_group_expand_06 = 2131233128;
    public static int ic_group_expand_07 = 2131233129;
    public static int ic_group_expand_08 = 2131233130;
    public static int ic_group_expand_09 = 2131233131;
    public static int ic_group_expand_10 = 2131233132;
    public static int ic_group_expand_11 = 2131233133;
    public static int ic_group_expand_12 = 2131233134;
    public static int ic_group_expand_13 = 2131233135;
    public static int ic_group_expand_14 = 2131233136;
    public static int ic_group_expand_15 = 2131233137;
    /**
     * The pause, play and stop icons each come as a dark/light pair on consecutive values,
     * 2131233173 to 2131233178. Choosing a variant means choosing the field, since nothing in this
     * class picks one for the caller.
     */
    public static int ic_media_pause_dark = 2131233173;
    public static int ic_media_pause_light = 2131233174;
    public static int ic_media_play_dark = 2131233175;
    public static int ic_media_play_light = 2131233176;
    public static int ic_media_stop_dark = 2131233177;
    public static int ic_media_stop_light = 2131233178;
    /**
     * Thirty-one connected frames (00 to 30) are laid out with dark and light interleaved. Dark
     * frame n is 2131233185 + 2n and light frame n is one more. For example n = 30 gives
     * 2131233245 for dark and 2131233246 for light, which matches the last pair of the run.
     */
    public static int ic_mr_button_connected_00_dark = 2131233185;
    public static int ic_mr_button_connected_00_light = 2131233186;
    public static int ic_mr_button_connected_01_dark = 2131233187;
    public static int ic_mr_button_connected_01_light = 2131233188;
    public static int ic_mr_button_connected_02_dark = 2131233189;
    public static int ic_mr_button_connected_02_light = 2131233190;
    public static int ic_mr_button_connected_03_dark = 2131233191;
    public static int ic_mr_button_connected_03_light = 2131233192;
    public static int ic_mr_button_connected_04_dark = 2131233193;
    public static int ic_mr_button_connected_04_light = 2131233194;
    public static int ic_mr_button_connected_05_dark = 2131233195;
    public static int ic_mr_button_connected_05_light = 2131233196;
    public static int ic_mr_button_connected_06_dark = 2131233197;
    public static int ic_mr_button_connected_06_light = 2131233198;
    public static int ic_mr_button_connected_07_dark = 2131233199;
    public static int ic_mr_button_connected_07_light = 2131233200;
    public static int ic_mr_button_connected_08_dark = 2131233201;
    public static int ic_mr_button_connected_08_light = 2131233202;
    public static int ic_mr_button_connected_09_dark = 2131233203;
    public static int ic_mr_button_connected_09_light = 2131233204;
    public static int ic_mr_button_connected_10_dark = 2131233205;
    public static int ic_mr_button_connected_10_light = 2131233206;
    public static int ic_mr_button_connected_11_dark = 2131233207;
    public static int ic_mr_button_connected_11_light = 2131233208;
    public static int ic_mr_button_connected_12_dark = 2131233209;
    public static int ic_mr_button_connected_12_light = 2131233210;
    public static int ic_mr_button_connected_13_dark = 2131233211;
    public static int ic_mr_button_connected_13_light = 2131233212;
    public static int ic_mr_button_connected_14_dark = 2131233213;
    public static int ic_mr_button_connected_14_light = 2131233214;
    public static int ic_mr_button_connected_15_dark = 2131233215;
    public static int ic_mr_button_connected_15_light = 2131233216;
    public static int ic_mr_button_connected_16_dark = 2131233217;
    public static int ic_mr_button_connected_16_light = 2131233218;
    public static int ic_mr_button_connected_17_dark = 2131233219;
    public static int ic_mr_button_connected_17_light = 2131233220;
    public static int ic_mr_button_connected_18_dark = 2131233221;
    public static int ic_mr_button_connected_18_light = 2131233222;
    public static int ic_mr_button_connected_19_dark = 2131233223;
    public static int ic_mr_button_connected_19_light = 2131233224;
    public static int ic_mr_button_connected_20_dark = 2131233225;
    public static int ic_mr_button_connected_20_light = 2131233226;
    public static int ic_mr_button_connected_21_dark = 2131233227;
    public static int ic_mr_button_connected_21_light = 2131233228;
    public static int ic_mr_button_connected_22_dark = 2131233229;
    public static int ic_mr_button_connected_22_light = 2131233230;
    public static int ic_mr_button_connected_23_dark = 2131233231;
    public static int ic_mr_button_connected_23_light = 2131233232;
    public static int ic_mr_button_connected_24_dark = 2131233233;
    public static int ic_mr_button_connected_24_light = 2131233234;
    public static int ic_mr_button_connected_25_dark = 2131233235;
    public static int ic_mr_button_connected_25_light = 2131233236;
    public static int ic_mr_button_connected_26_dark = 2131233237;
    public static int ic_mr_button_connected_26_light = 2131233238;
    public static int ic_mr_button_connected_27_dark = 2131233239;
    public static int ic_mr_button_connected_27_light = 2131233240;
    public static int ic_mr_button_connected_28_dark = 2131233241;
    public static int ic_mr_button_connected_28_light = 2131233242;
    public static int ic_mr_button_connected_29_dark = 2131233243;
    public static int ic_mr_button_connected_29_light = 2131233244;
    public static int ic_mr_button_connected_30_dark = 2131233245;
    public static int ic_mr_button_connected_30_light = 2131233246;
    /**
     * The connecting frames follow the same interleaved layout straight after the connected run.
     * Dark frame n is 2131233247 + 2n, so n = 30 gives 2131233307 and the light partner gives
     * 2131233308. There are again thirty-one pairs.
     */
    public static int ic_mr_button_connecting_00_dark = 2131233247;
    public static int ic_mr_button_connecting_00_light = 2131233248;
    public static int ic_mr_button_connecting_01_dark = 2131233249;
    public static int ic_mr_button_connecting_01_light = 2131233250;
    public static int ic_mr_button_connecting_02_dark = 2131233251;
    public static int ic_mr_button_connecting_02_light = 2131233252;
    public static int ic_mr_button_connecting_03_dark = 2131233253;
    public static int ic_mr_button_connecting_03_light = 2131233254;
    public static int ic_mr_button_connecting_04_dark = 2131233255;
    public static int ic_mr_button_connecting_04_light = 2131233256;
    public static int ic_mr_button_connecting_05_dark = 2131233257;
    public static int ic_mr_button_connecting_05_light = 2131233258;
    public static int ic_mr_button_connecting_06_dark = 2131233259;
    public static int ic_mr_button_connecting_06_light = 2131233260;
    public static int ic_mr_button_connecting_07_dark = 2131233261;
    public static int ic_mr_button_connecting_07_light = 2131233262;
    public static int ic_mr_button_connecting_08_dark = 2131233263;
    public static int ic_mr_button_connecting_08_light = 2131233264;
    public static int ic_mr_button_connecting_09_dark = 2131233265;
    public static int ic_mr_button_connecting_09_light = 2131233266;
    public static int ic_mr_button_connecting_10_dark = 2131233267;
    public static int ic_mr_button_connecting_10_light = 2131233268;
    public static int ic_mr_button_connecting_11_dark = 2131233269;
    public static int ic_mr_button_connecting_11_light = 2131233270;
    public static int ic_mr_button_connecting_12_dark = 2131233271;
    public static int ic_mr_button_connecting_12_light = 2131233272;
    public static int ic_mr_button_connecting_13_dark = 2131233273;
    public static int ic_mr_button_connecting_13_light = 2131233274;
    public static int ic_mr_button_connecting_14_dark = 2131233275;
    public static int ic_mr_button_connecting_14_light = 2131233276;
    public static int ic_mr_button_connecting_15_dark = 2131233277;
    public static int ic_mr_button_connecting_15_light = 2131233278;
    public static int ic_mr_button_connecting_16_dark = 2131233279;
    public static int ic_mr_button_connecting_16_light = 2131233280;
    public static int ic_mr_button_connecting_17_dark = 2131233281;
    public static int ic_mr_button_connecting_17_light = 2131233282;
    public static int ic_mr_button_connecting_18_dark = 2131233283;
    public static int ic_mr_button_connecting_18_light = 2131233284;
    public static int ic_mr_button_connecting_19_dark = 2131233285;
    public static int ic_mr_button_connecting_19_light = 2131233286;
    public static int ic_mr_button_connecting_20_dark = 2131233287;
    public static int ic_mr_button_connecting_20_light = 2131233288;
    public static int ic_mr_button_connecting_21_dark = 2131233289;
    public static int ic_mr_button_connecting_21_light = 2131233290;
    public static int ic_mr_button_connecting_22_dark = 2131233291;
    public static int ic_mr_button_connecting_22_light = 2131233292;
    public static int ic_mr_button_connecting_23_dark = 2131233293;
    public static int ic_mr_button_connecting_23_light = 2131233294;
    public static int ic_mr_button_connecting_24_dark = 2131233295;
    public static int ic_mr_button_connecting_24_light = 2131233296;
    public static int ic_mr_button_connecting_25_dark = 2131233297;
    public static int ic_mr_button_connecting_25_light = 2131233298;
    public static int ic_mr_button_connecting_26_dark = 2131233299;
    public static int ic_mr_button_connecting_26_light = 2131233300;
    public static int ic_mr_button_connecting_27_dark = 2131233301;
    public static int ic_mr_button_connecting_27_light = 2131233302;
    public static int ic_mr_button_connecting_28_dark = 2131233303;
    public static int ic_mr_button_connecting_28_light = 2131233304;
    public static int ic_mr_button_connecting_29_dark = 2131233305;
    public static int ic_mr_button_connecting_29_light = 2131233306;
    public static int ic_mr_button_connecting_30_dark = 2131233307;
    public static int ic_mr_button_connecting_30_light = 2131233308;
    /**
     * The disabled and disconnected icons come right after the animation runs, at 2131233309 to
     * 2131233312. They are separate fields with no numbered frames, so they are single images as
     * far as this class shows.
     */
    public static int ic_mr_button_disabled_dark = 2131233309;
    public static int ic_mr_button_disabled_light = 2131233310;
    public static int ic_mr_button_disconnected_dark = 2131233311;
    public static int ic_mr_button_disconnected_light = 2131233312;
    /**
     * It has a single grey entry with no dark or light partner, so it is one of the few ic_ icons
     * that a caller cannot choose by theme variant through this class.
     */
    public static int ic_mr_button_grey = 2131233313;
    /**
     * 2131233412 comes after a jump of about a hundred values from the field above. It pairs by
     * name, but not by adjacent value, with ic_checked_checkbox earlier in the list.
     */
    public static int ic_unchecked_checkbox = 2131233412;
    /**
     * The volume entries mix unpaired fields (mute at 2131233422, unmute at 2131233429) with
     * dark/light pairs. Here the dark speaker and dark speaker-group values come before their
     * light partners, not next to them, so the plus-one pairing does not hold for this run.
     */
    public static int ic_vol_mute = 2131233422;
    public static int ic_vol_type_speaker_dark = 2131233423;
    public static int ic_vol_type_speaker_group_dark = 2131233424;
    public static int ic_vol_type_speaker_group_light = 2131233425;
    public static int ic_vol_type_speaker_light = 2131233426;
    public static int ic_vol_type_tv_dark = 2131233427;
    public static int ic_vol_type_tv_light = 2131233428;
    public static int ic_vol_unmute = 2131233429;
    /**
     * The mr_button_ fields form their own run from 2131233609 to 2131233616. Connected,
     * connecting and plain each have a dark and a light entry, and the plain dark and light
     * entries also have _static variants.
     */
    public static int mr_button_connected_dark = 2131233609;
    public static int mr_button_connected_light = 2131233610;
    public static int mr_button_connecting_dark = 2131233611;
    public static int mr_button_connecting_light = 2131233612;
    public static int mr_button_dark = 2131233613;
    public static int mr_button_dark_static = 2131233614;
    public static int mr_button_light = 2131233615;
    public static int mr_button_light_static = 2131233616;
    /**
     * The mr_cast_ entries run on consecutive values from 2131233617 to 2131233622 and have no
     * dark or light split.
     */
    public static int mr_cast_checkbox = 2131233617;
    public static int mr_cast_group_seekbar_track = 2131233618;
    public static int mr_cast_mute_button = 2131233619;
    public static int mr_cast_route_seekbar_track = 2131233620;
    public static int mr_cast_stop = 2131233621;
    public static int mr_cast_thumb = 2131233622;
    /**
     * The mr_dialog_ close and background entries return to the dark/light pairing, with dark
     * first and light at the next value: 2131233623 with 2131233624, and 2131233625 with
     * 2131233626.
     */
    public static int mr_dialog_close_dark = 2131233623;
    public static int mr_dialog_close_light = 2131233624;
    public static int mr_dialog_material_background_dark = 2131233625;
    public static int mr_dialog_material_background_light = 2131233626;
    /**
     * The collapse and expand entries here sit at 2131233627 and 2131233628, apart from the
     * numbered ic_group_ frames above. Callers need the right family, because the two sets are
     * unrelated fields.
     */
    public static int mr_group_collapse = 2131233627;
    public static int mr_group_expand = 2131233628;
    public static int mr_media_pause_dark = 2131233629;
    public static int mr_media_pause_light = 2131233630;
    public static int mr_media_play_dark = 2131233631;
    public static int mr_media_play_light = 2131233632;
    public static int mr_media_stop_dark = 2131233633;
    public static int mr_media_stop_light = 2131233634;
    /**
     * It is the last mr_ pair, at 2131233635 and 2131233636, and is dark/light like the media
     * control pairs just above it.
     */
    public static int mr_vol_type_audiotrack_dark = 2131233635;
    public static int mr_vol_type_audiotrack_light = 2131233636;
    /**
     * The notification_ block starts here with gaps inside it: 2131233712 is followed by
     * 2131233715, and 2131233720 by 2131233724. As elsewhere, the missing numbers have no field in
     * this class.
     */
    public static int notification_action_background = 2131233712;
    public static int notification_bg = 2131233715;
    public static int notification_bg_low = 2131233716;
    public static int notification_bg_low_normal = 2131233717;
    public static int notification_bg_low_pressed = 2131233718;
    public static int notification_bg_normal = 2131233719;
    public static int notification_bg_normal_pressed = 2131233720;
    public static int notification_icon_background = 2131233724;
    public static int notification_template_icon_bg = 2131233726;
    public static int notification_template_icon_low_bg = 2131233727;
    public static int notification_tile_bg = 2131233728;
    /**
     * This is the last notification-related entry, at 2131233729. It continues the run of
     * background IDs just above it on the next value.
     */
    public static int notify_panel_notification_icon_bg = 2131233729;
    /**
     * Ending the class, the tooltip frame comes as a dark/light pair on consecutive values,
     * 2131234406 and 2131234407. They are the highest IDs declared here.
     */
    public static int tooltip_frame_dark = 2131234406;
    public static int tooltip_frame_light = 2131234407;
}

/*
 * Maps each named dimension entry to a fixed int identifier held in a public static field, so code
 * can refer to a dimension by name instead of by number. Callers only read the static fields, no
 * field depends on another, and the empty constructor is the only other member. Every value in the
 * file starts with 0x7f07, and the values strictly increase from the first field to the last, so
 * no two fields share an identifier. The fields hold identifiers, not measurements: dp_16 holds
 * 0x7f0703f5, not 16.
 */
package com.branoza.GalriDex;

/**
 * The class is abstract and all of its data is static, so an instance adds nothing; the class
 * serves as a namespace for identifier fields. The fields are public and static but not final, so
 * they are not compile-time constants. Java therefore rejects them as case labels in a switch, and
 * any code in the program may assign one a new value, which every later reader then sees.
 */
public abstract class R$dimen {
    /**
     * The activity_ names take consecutive identifiers: activity_horizontal_margin is 0x7f0702ea
     * and each following field adds one, up to activity_vertical_margin at 0x7f0702f9.
     * Neighbouring fields therefore differ by one even when the sizes they name have nothing in
     * common.
     */
    public static int activity_horizontal_margin = 0x7f0702ea;
    public static int activity_player_profile_btn_drawable_margin_left = 0x7f0702eb;
    public static int activity_player_profile_btn_drawable_margin_right = 0x7f0702ec;
    public static int activity_player_profile_btn_drawable_margin_secondary = 0x7f0702ed;
    public static int activity_player_profile_btn_drawable_padding_vertical = 0x7f0702ee;
    public static int activity_player_profile_cover_size = 0x7f0702ef;
    public static int activity_player_profile_dp_padding = 0x7f0702f0;
    public static int activity_player_profile_dp_size = 0x7f0702f1;
    public static int activity_player_profile_margin = 0x7f0702f2;
    public static int activity_player_profile_margin_secondary = 0x7f0702f3;
    public static int activity_player_profile_posts_header_size = 0x7f0702f4;
    public static int activity_player_profile_tv_headers = 0x7f0702f5;
    public static int activity_player_profile_tv_posts_size = 0x7f0702f6;
    public static int activity_player_profile_tv_values = 0x7f0702f7;
    public static int activity_player_profile_tv_values_margin_top = 0x7f0702f8;
    public static int activity_vertical_margin = 0x7f0702f9;
    /**
     * Here the values jump from 0x7f0702f9 to 0x7f07030b. Steps larger than one occur throughout
     * the file, so an identifier cannot be worked out by adding an offset to a neighbour's value
     * and must always be read from its own field.
     */
    public static int appbar_padding = 0x7f07030b;
    public static int appbar_padding_top = 0x7f07030c;
    public static int axis_success_reedeem = 0x7f07031b;
    public static int badge_details_description_size = 0x7f070321;
    public static int blog_category_icon_size = 0x7f070322;
    public static int blood_glucose_stats_arrow_margin = 0x7f070323;
    public static int blood_glucose_stats_tg_btn_selector_width = 0x7f070324;
    public static int blood_glucose_stats_view_margin_primary = 0x7f070325;
    public static int blood_glucose_stats_view_margin_secondary = 0x7f070326;
    public static int bottom_sheet_fixed_height = 0x7f070329;
    public static int btn_font_size = 0x7f07032c;
    public static int btn_margin_horizontal = 0x7f07032d;
    public static int btn_margin_vertical = 0x7f07032e;
    public static int btn_padding_horizontal = 0x7f07032f;
    public static int btn_padding_vertical = 0x7f070330;
    public static int btn_play_res_progress = 0x7f070331;
    public static int btn_play_res_size = 0x7f070332;
    public static int card_quiz_score = 0x7f070338;
    public static int card_quiz_size = 0x7f070339;
    public static int card_round_txt_size = 0x7f07033a;
    public static int cardview_round_corner = 0x7f07033f;
    public static int cash_reward_points = 0x7f070340;
    public static int cb_size_habit = 0x7f070365;
    public static int ci_all_badges_font_size = 0x7f070375;
    public static int ci_all_badges_iv_size = 0x7f070376;
    public static int ci_all_badges_margin_horizontal = 0x7f070377;
    public static int course_banner_height = 0x7f070383;
    public static int course_banner_logo = 0x7f070384;
    public static int course_thumbnail = 0x7f070385;
    public static int cpv_default_thickness = 0x7f070386;
    public static int default_circle_indicator_radius = 0x7f070388;
    public static int default_circle_indicator_stroke_width = 0x7f070389;
    public static int default_line_indicator_gap_width = 0x7f07038a;
    public static int default_line_indicator_line_width = 0x7f07038b;
    public static int default_line_indicator_stroke_width = 0x7f07038c;
    public static int default_stack_spacing = 0x7f07038d;
    public static int default_title_indicator_clip_padding = 0x7f07038e;
    public static int default_title_indicator_footer_indicator_height = 0x7f07038f;
    public static int default_title_indicator_footer_indicator_underline_padding = 0x7f070390;
    public static int default_title_indicator_footer_line_height = 0x7f070391;
    public static int default_title_indicator_footer_padding = 0x7f070392;
    public static int default_title_indicator_text_size = 0x7f070393;
    public static int default_title_indicator_title_padding = 0x7f070394;
    public static int default_title_indicator_top_padding = 0x7f070395;
    /**
     * Names such as dimen_10sp and dimen_2dp carry a unit and a number only in the name; the
     * fields hold 0x7f0703c8 and 0x7f0703de. dimen_2dp is listed after dimen_20sp and has the
     * larger identifier (0x7f0703de against 0x7f0703d7), so the number in a name says nothing
     * about the order of identifiers.
     */
    public static int dimen_10sp = 0x7f0703c8;
    public static int dimen_14sp = 0x7f0703cd;
    public static int dimen_20sp = 0x7f0703d7;
    public static int dimen_2dp = 0x7f0703de;
    public static int dimen_30dp = 0x7f0703df;
    public static int dimen_40dp = 0x7f0703e3;
    public static int dimen_7sp = 0x7f0703eb;
    /**
     * dp_1 is 0x7f0703f2 and dp_10 is 0x7f0703f3, so the identifiers of a 1-unit entry and a
     * 10-unit entry differ by just one. Arithmetic on these fields gives an unrelated int rather
     * than a larger size; dp_1 * 10 even overflows int.
     */
    public static int dp_1 = 0x7f0703f2;
    public static int dp_10 = 0x7f0703f3;
    public static int dp_12 = 0x7f0703f4;
    public static int dp_16 = 0x7f0703f5;
    public static int dp_2 = 0x7f0703f6;
    public static int dp_20 = 0x7f0703f7;
    public static int dp_24 = 0x7f0703f8;
    public static int dp_3 = 0x7f0703f9;
    public static int dp_4 = 0x7f0703fa;
    public static int dp_5 = 0x7f0703fb;
    public static int dp_6 = 0x7f0703fc;
    public static int dp_8 = 0x7f0703fd;
    public static int editor_size = 0x7f0703ff;
    public static int fab_margin = 0x7f070426;
    public static int fac_btn_margin_horizontal = 0x7f070427;
    public static int fac_button_font_size = 0x7f070428;
    public static int fac_button_padding_horizontal = 0x7f070429;
    public static int fac_button_padding_vertical = 0x7f07042a;
    public static int fac_et_label_margin_top = 0x7f07042b;
    public static int fac_et_margin = 0x7f07042c;
    public static int fac_header_font_size = 0x7f07042d;
    public static int fac_iv_margin_vertical = 0x7f07042e;
    public static int fac_parent_padding = 0x7f07042f;
    public static int fake_action_bar_text_view_size = 0x7f070430;
    public static int flash_sale_timer_card_text_size = 0x7f070440;
    /**
     * font_14 is a dimension identifier, 0x7f070441, kept in this class. It cannot equal any
     * typeface identifier in R$font, because those all start with 0x7f09, so a font_14 passed
     * where a typeface is expected matches none of them.
     */
    public static int font_14 = 0x7f070441;
    public static int forgot_password_margin_bottom = 0x7f070442;
    public static int ft_cv_card_elevation = 0x7f070444;
    public static int ft_cv_card_radius = 0x7f070445;
    public static int generic_page_bullet_icon_size = 0x7f070446;
    /**
     * The galridex_ fields run without gaps from 0x7f070447 to 0x7f070456.
     * generic_page_bullet_icon_size, just above them, holds 0x7f070446, so the list follows the
     * values even where the names would not sort that way as text.
     */
    public static int galridex_activation_code_size = 0x7f070447;
    public static int galridex_btn_radius = 0x7f070448;
    public static int galridex_et_border_width = 0x7f070449;
    public static int galridex_et_font_size = 0x7f07044a;
    public static int galridex_et_horizontal_padding = 0x7f07044b;
    public static int galridex_et_margin_primary = 0x7f07044c;
    public static int galridex_et_margin_secondary = 0x7f07044d;
    public static int galridex_et_padding = 0x7f07044e;
    public static int galridex_et_radius = 0x7f07044f;
    public static int galridex_et_vertical_padding = 0x7f070450;
    public static int galridex_layout_radius = 0x7f070451;
    public static int galridex_rb_border_width = 0x7f070452;
    public static int galridex_rb_font_size = 0x7f070453;
    public static int galridex_rb_min_height = 0x7f070454;
    public static int galridex_tv_error_font_size = 0x7f070455;
    public static int galridex_tv_label_font_size = 0x7f070456;
    /**
     * gps_format_imageize through gps_watermark_textsize take one identifier each, 0x7f070457 to
     * 0x7f07045d, between the galridex_ run and the height_ run.
     */
    public static int gps_format_imageize = 0x7f070457;
    public static int gps_format_textsize = 0x7f070458;
    public static int gps_galridex_logo_height = 0x7f070459;
    public static int gps_galridex_logo_width = 0x7f07045a;
    public static int gps_title_format_textsize = 0x7f07045b;
    public static int gps_title_watermark_textsize = 0x7f07045c;
    public static int gps_watermark_textsize = 0x7f07045d;
    /**
     * The height_ fields hold identifiers of heights, not pixel counts. height_toolbar is
     * 0x7f070462, more than two thousand million, so a layout that shows an absurd size may have
     * used a field directly where a measured size was meant.
     */
    public static int height_axis_card = 0x7f07045e;
    public static int height_header_bar = 0x7f07045f;
    public static int height_help_card = 0x7f070460;
    public static int height_switcher = 0x7f070461;
    public static int height_toolbar = 0x7f070462;
    public static int height_vertical_divider = 0x7f070463;
    /**
     * The fifteen hg_ fields take the fifteen consecutive identifiers 0x7f07048c to 0x7f07049a,
     * one per name.
     */
    public static int hg_btn_margin_horizontal = 0x7f07048c;
    public static int hg_grid_item_height = 0x7f07048d;
    public static int hg_grid_item_padding_horizontal = 0x7f07048e;
    public static int hg_grid_item_padding_vertical = 0x7f07048f;
    public static int hg_grid_item_radius = 0x7f070490;
    public static int hg_grid_padding = 0x7f070491;
    public static int hg_item_border_width = 0x7f070492;
    public static int hg_item_font_size = 0x7f070493;
    public static int hg_item_margin_horizontal = 0x7f070494;
    public static int hg_item_margin_vertical = 0x7f070495;
    public static int hg_next_bottom_margin = 0x7f070496;
    public static int hg_next_padding_horizontal = 0x7f070497;
    public static int hg_next_padding_vertical = 0x7f070498;
    public static int hg_tv_font_size = 0x7f070499;
    public static int hg_tv_margin = 0x7f07049a;
    /**
     * highChartHeight, highChartHeightWithLegend and highChartPlayHeight use camel case, unlike
     * most names here. Java field names are case-sensitive, so references must match these
     * spellings exactly.
     */
    public static int highChartHeight = 0x7f07049b;
    public static int highChartHeightWithLegend = 0x7f07049c;
    public static int highChartPlayHeight = 0x7f07049d;
    public static int home_screen_dp_margin = 0x7f0704a5;
    public static int home_screen_month_font_size = 0x7f0704a6;
    public static int home_screen_rv_height = 0x7f0704a7;
    public static int horizontal_spacing_vertical_divider = 0x7f0704a8;
    public static int hr_txt = 0x7f0704a9;
    public static int image_separator = 0x7f0704aa;
    /**
     * The li_ fields form several name groups (li_all_badges_, li_badge_header_,
     * li_badge_progress_, li_card_all_badges_, li_upcoming_badges_) whose identifiers run without
     * gaps from 0x7f0704b0 to 0x7f0704c4. Each name is its own entry, even where two names differ
     * only in a suffix such as _margin and _margin_secondary.
     */
    public static int li_all_badges_bottom_margin = 0x7f0704b0;
    public static int li_all_badges_font_size = 0x7f0704b1;
    public static int li_all_badges_iv_size = 0x7f0704b2;
    public static int li_all_badges_left_margin = 0x7f0704b3;
    public static int li_all_badges_tv_top_margin = 0x7f0704b4;
    public static int li_badge_header_iv_height = 0x7f0704b5;
    public static int li_badge_header_margin = 0x7f0704b6;
    public static int li_badge_progress_badge_label_size = 0x7f0704b7;
    public static int li_badge_progress_cv_radius = 0x7f0704b8;
    public static int li_badge_progress_height = 0x7f0704b9;
    public static int li_badge_progress_iv_margin_top = 0x7f0704ba;
    public static int li_badge_progress_iv_size = 0x7f0704bb;
    public static int li_badge_progress_margin = 0x7f0704bc;
    public static int li_badge_progress_radius = 0x7f0704bd;
    public static int li_badge_progress_steps_label_size = 0x7f0704be;
    public static int li_card_all_badges_cv_margin_secondary = 0x7f0704bf;
    public static int li_upcoming_badges_iv_size = 0x7f0704c0;
    public static int li_upcoming_badges_margin = 0x7f0704c1;
    public static int li_upcoming_badges_margin_secondary = 0x7f0704c2;
    public static int li_upcoming_badges_tv_margin = 0x7f0704c3;
    public static int li_upcoming_badges_tv_size = 0x7f0704c4;
    /**
     * The list_habit_card_ and list_home_dp_ fields continue the run from 0x7f0704c5 to
     * 0x7f0704d3.
     */
    public static int list_habit_card_galridex_cash_height = 0x7f0704c5;
    public static int list_habit_card_habit_name_font_size = 0x7f0704c6;
    public static int list_habit_card_image_height = 0x7f0704c7;
    public static int list_habit_card_item_margin_horizontal = 0x7f0704c8;
    public static int list_habit_card_item_margin_vertical = 0x7f0704c9;
    public static int list_habit_card_margin_bottom = 0x7f0704ca;
    public static int list_habit_card_margin_horizontal = 0x7f0704cb;
    public static int list_habit_card_radius = 0x7f0704cc;
    public static int list_home_dp_circle_border_width = 0x7f0704cd;
    public static int list_home_dp_circle_size = 0x7f0704ce;
    public static int list_home_dp_date_size = 0x7f0704cf;
    public static int list_home_dp_day_name_margin = 0x7f0704d0;
    public static int list_home_dp_day_name_size = 0x7f0704d1;
    public static int list_home_dp_iv_target_size = 0x7f0704d2;
    public static int list_home_dp_margin = 0x7f0704d3;
    /**
     * The thirteen log_blood_glucose_ fields take 0x7f0704d4 to 0x7f0704e0. They are entries
     * separate from the blood_glucose_stats_ fields further up, so passing a field from one group
     * in place of the other selects a different entry.
     */
    public static int log_blood_glucose_btn_padding_horizontal = 0x7f0704d4;
    public static int log_blood_glucose_btn_padding_vertical = 0x7f0704d5;
    public static int log_blood_glucose_et_width = 0x7f0704d6;
    public static int log_blood_glucose_header_text_size = 0x7f0704d7;
    public static int log_blood_glucose_margin_top_primary = 0x7f0704d8;
    public static int log_blood_glucose_margin_top_secondary = 0x7f0704d9;
    public static int log_blood_glucose_radio_group_width = 0x7f0704da;
    public static int log_blood_glucose_sp_height = 0x7f0704db;
    public static int log_blood_glucose_tb_height = 0x7f0704dc;
    public static int log_blood_glucose_tb_width = 0x7f0704dd;
    public static int log_blood_glucose_text_size = 0x7f0704de;
    public static int log_blood_glucose_view_margin_primary = 0x7f0704df;
    public static int log_blood_glucose_view_margin_secondary = 0x7f0704e0;
    public static int login_button_radius = 0x7f0704e1;
    /**
     * The values jump here from login_button_radius at 0x7f0704e1 to 0x7f07064c, then again to
     * 0x7f070750 for no_connection_error_view_padding. Code that steps through identifiers by
     * adding one would not reach these fields.
     */
    public static int margin_bottom_btn_big = 0x7f07064c;
    public static int margin_bottom_btn_small = 0x7f07064d;
    public static int margin_bottom_selected_data = 0x7f07064e;
    public static int margin_goals_habits_switcher = 0x7f07064f;
    public static int margin_screen = 0x7f070650;
    public static int margin_snack = 0x7f070651;
    public static int no_connection_error_view_padding = 0x7f070750;
    public static int number_pad_margin_top = 0x7f070763;
    public static int number_pad_parent_margin = 0x7f070764;
    public static int padding_rounded_row_item_lr = 0x7f07076a;
    public static int padding_rounded_row_item_tb = 0x7f07076b;
    public static int padding_row_item = 0x7f07076c;
    /**
     * The fourteen profile_info_ fields take the consecutive identifiers 0x7f070771 to 0x7f07077e.
     */
    public static int profile_info_btn_margin_horizontal = 0x7f070771;
    public static int profile_info_container_padding_horizontal = 0x7f070772;
    public static int profile_info_item_margin_horizontal = 0x7f070773;
    public static int profile_info_item_margin_top = 0x7f070774;
    public static int profile_info_iv_height = 0x7f070775;
    public static int profile_info_iv_width = 0x7f070776;
    public static int profile_info_next_bottom_margin = 0x7f070777;
    public static int profile_info_next_font_size = 0x7f070778;
    public static int profile_info_next_padding_horizontal = 0x7f070779;
    public static int profile_info_next_padding_vertical = 0x7f07077a;
    public static int profile_info_rg_height = 0x7f07077b;
    public static int profile_info_rg_margin_top = 0x7f07077c;
    public static int profile_info_tv_font_size = 0x7f07077d;
    public static int profile_info_tv_margin_top = 0x7f07077e;
    public static int progress_width = 0x7f07077f;
    public static int quiz_size_q_a_timer = 0x7f070781;
    public static int quiz_space_small = 0x7f070782;
    public static int rc_parent_padding = 0x7f070783;
    /**
     * reminderDayButtonSize is written in camel case, and references must use that exact spelling.
     */
    public static int reminderDayButtonSize = 0x7f070784;
    public static int scale_line_large = 0x7f07079d;
    public static int scale_line_small = 0x7f07079e;
    public static int setting_subtitle_size = 0x7f0707a1;
    public static int setting_title_size = 0x7f0707a2;
    public static int size_btn_big = 0x7f0707a4;
    public static int size_btn_small = 0x7f0707a5;
    public static int size_circular_progressbar = 0x7f0707a6;
    public static int size_map_icon = 0x7f0707a7;
    public static int size_speedo_large = 0x7f0707a8;
    public static int size_speedo_medium = 0x7f0707a9;
    public static int size_speedo_small = 0x7f0707aa;
    /**
     * sp_10 (0x7f0707ac), textsize_10sp (0x7f0707cf) and dimen_10sp (0x7f0703c8) all mention 10sp
     * in their names but hold three distinct identifiers. Nothing in these fields says whether
     * they name the same size, so switching between them is a change of entry.
     */
    public static int sp_10 = 0x7f0707ac;
    public static int sp_12 = 0x7f0707ad;
    public static int sp_14 = 0x7f0707ae;
    /**
     * The twenty spacing_ fields run from spacing_24dp at 0x7f0707af to spacing_twenty_dp at
     * 0x7f0707c2. They mix digits and spelled-out numbers in their names, and those names have no
     * bearing on the values the fields hold.
     */
    public static int spacing_24dp = 0x7f0707af;
    public static int spacing_big = 0x7f0707b0;
    public static int spacing_cal_week = 0x7f0707b1;
    public static int spacing_divider = 0x7f0707b2;
    public static int spacing_eight_dp = 0x7f0707b3;
    public static int spacing_fifty_dp = 0x7f0707b4;
    public static int spacing_fourty_dp = 0x7f0707b5;
    public static int spacing_header = 0x7f0707b6;
    public static int spacing_large = 0x7f0707b7;
    public static int spacing_log_weight = 0x7f0707b8;
    public static int spacing_medium = 0x7f0707b9;
    public static int spacing_rating_screen = 0x7f0707ba;
    public static int spacing_regular = 0x7f0707bb;
    public static int spacing_sixteen_dp = 0x7f0707bc;
    public static int spacing_sixtydp = 0x7f0707bd;
    public static int spacing_small = 0x7f0707be;
    public static int spacing_ten_dp = 0x7f0707bf;
    public static int spacing_thirty_dp = 0x7f0707c0;
    public static int spacing_thirtyfive_dp = 0x7f0707c1;
    public static int spacing_twenty_dp = 0x7f0707c2;
    public static int stats_label = 0x7f0707ca;
    public static int stats_value = 0x7f0707cb;
    public static int text_margin = 0x7f0707cc;
    public static int text_size_bluetooth_snack = 0x7f0707ce;
    /**
     * textsize_10sp, textsize_24sp and textsize_40sp hold 0x7f0707cf, 0x7f0707d0 and 0x7f0707d1.
     * The difference between two identifiers is one each time, unlike the differences in the
     * names.
     */
    public static int textsize_10sp = 0x7f0707cf;
    public static int textsize_24sp = 0x7f0707d0;
    public static int textsize_40sp = 0x7f0707d1;
    public static int textsize_blog_description = 0x7f0707d2;
    public static int textsize_body = 0x7f0707d3;
    public static int textsize_habit_dialog_title = 0x7f0707d4;
    public static int textsize_subtitle = 0x7f0707d5;
    public static int textsize_title = 0x7f0707d6;
    public static int textsize_title_big = 0x7f0707d7;
    public static int textsize_title_extra_big = 0x7f0707d8;
    public static int timer_post_text_size = 0x7f0707db;
    /**
     * The nine tracker_setup_ fields take 0x7f0707e4 to 0x7f0707ec, and txt_size through
     * txt_size_rewards continue the run up to 0x7f0707ef.
     */
    public static int tracker_setup_card_margin = 0x7f0707e4;
    public static int tracker_setup_cv_height = 0x7f0707e5;
    public static int tracker_setup_drawable_padding = 0x7f0707e6;
    public static int tracker_setup_font_size = 0x7f0707e7;
    public static int tracker_setup_header_padding = 0x7f0707e8;
    public static int tracker_setup_iv_height = 0x7f0707e9;
    public static int tracker_setup_iv_width = 0x7f0707ea;
    public static int tracker_setup_skip_margin_vertical = 0x7f0707eb;
    public static int tracker_setup_tv_margin_left = 0x7f0707ec;
    public static int txt_size = 0x7f0707ed;
    public static int txt_size_habit_title = 0x7f0707ee;
    public static int txt_size_rewards = 0x7f0707ef;
    public static int vertical_spacing_vertical_divider = 0x7f070806;
    /**
     * The nine wh_ fields take the consecutive identifiers 0x7f070811 to 0x7f070819.
     */
    public static int wh_btn_margin_horizontal = 0x7f070811;
    public static int wh_font_size = 0x7f070812;
    public static int wh_item_margin_vertical = 0x7f070813;
    public static int wh_next_bottom_margin = 0x7f070814;
    public static int wh_next_font_size = 0x7f070815;
    public static int wh_next_padding_horizontal = 0x7f070816;
    public static int wh_next_padding_vertical = 0x7f070817;
    public static int wh_rg_width = 0x7f070818;
    public static int wh_unit_margin = 0x7f070819;
    public static int width_blog_card = 0x7f07081e;
    public static int width_help_card = 0x7f07081f;
    public static int width_streak_bar = 0x7f070820;
    /**
     * yellow_line_stroke_width holds 0x7f070821, the largest value in the file, because the values
     * strictly increase down the list.
     */
    public static int yellow_line_stroke_width = 0x7f070821;

    /**
     * The constructor is public, empty and has no fields to set. The class is abstract, so only a
     * subclass can call it, and an instance carries no state because every field is static.
     */
    public R$dimen() {
    }
}

/*
 * Maps each menu definition name to an int identifier held in a public static field. Every value
 * starts with 0x7f0f and the values strictly increase down the list, so each identifier is unique
 * within the class. No identifier here can equal one in the other R$ classes shown, because their
 * values start with different prefixes. As in those classes, the fields are public, static and not
 * final, and the only other member is an empty constructor.
 */
package com.branoza.GalriDex;

public abstract class R$menu {
    public static int activity_menu = 0x7f0f0000;
    public static int bottom_nav_menu = 0x7f0f0005;
    /**
     * chat_menu_merge and chat_menu_merge_adhd are separate entries with adjacent identifiers,
     * 0x7f0f0008 and 0x7f0f0009. Choosing one or the other selects a different menu, and nothing
     * in this class links the two.
     */
    public static int chat_menu_merge = 0x7f0f0008;
    public static int chat_menu_merge_adhd = 0x7f0f0009;
    public static int chatnew_menu = 0x7f0f000b;
    public static int chatnew_menumenu_club = 0x7f0f000c;
    public static int contextbookmark = 0x7f0f000d;
    public static int ecg_webview_menu = 0x7f0f000f;
    public static int food_menu = 0x7f0f0010;
    public static int group_member_menu = 0x7f0f0013;
    public static int health_score_menu = 0x7f0f0014;
    public static int insights_challenges = 0x7f0f0015;
    public static int mapplot_menu = 0x7f0f0016;
    public static int maptype_menu = 0x7f0f0017;
    /**
     * The name menu__club_menu contains a double underscore, and references must use that exact
     * spelling.
     */
    public static int menu__club_menu = 0x7f0f001a;
    public static int menu_all_blog_list_activity = 0x7f0f001b;
    public static int menu_app_detail_activity = 0x7f0f001c;
    public static int menu_badge_details = 0x7f0f001d;
    public static int menu_blood_pressure_stats_activity = 0x7f0f001e;
    public static int menu_coach_selection = 0x7f0f001f;
    public static int menu_customer_zendesk_support_fragment = 0x7f0f0020;
    public static int menu_edit_reminder = 0x7f0f0022;
    public static int menu_expert_question_detail = 0x7f0f0023;
    public static int menu_friend_chat = 0x7f0f0024;
    public static int menu_friend_profile = 0x7f0f0025;
    public static int menu_friend_search = 0x7f0f0026;
    public static int menu_galridex_go = 0x7f0f0027;
    public static int menu_galridex_heart_care_activity = 0x7f0f0028;
    public static int menu_habit_detail_screen = 0x7f0f0029;
    public static int menu_health_program_detail_activity = 0x7f0f002a;
    /**
     * menu_helath_vault_items and menu_helath_vault_items_share hold the consecutive identifiers
     * 0x7f0f002b and 0x7f0f002c, and references must match this spelling exactly.
     */
    public static int menu_helath_vault_items = 0x7f0f002b;
    public static int menu_helath_vault_items_share = 0x7f0f002c;
    public static int menu_insurance_vault_items = 0x7f0f002e;
    public static int menu_invite_family_member_activity = 0x7f0f002f;
    public static int menu_new_group = 0x7f0f0031;
    public static int menu_notification_grouping_activity = 0x7f0f0032;
    public static int menu_only_search = 0x7f0f0033;
    public static int menu_play_video_options = 0x7f0f0034;
    public static int menu_player_profile = 0x7f0f0035;
    public static int menu_popup = 0x7f0f0036;
    public static int menu_preference_setting_activity = 0x7f0f0037;
    public static int menu_product_detail_activity = 0x7f0f0038;
    public static int menu_push_notification_activity = 0x7f0f0039;
    public static int menu_read_contact_activity = 0x7f0f003a;
    public static int menu_refer_and_earn_basetab_fragment = 0x7f0f003b;
    public static int menu_refer_and_earn_old_fragment = 0x7f0f003c;
    public static int menu_search_corporate_list = 0x7f0f003d;
    public static int menu_shopping_cart_search = 0x7f0f003e;
    public static int menu_social_fragment = 0x7f0f003f;
    public static int menu_spo2 = 0x7f0f0040;
    public static int menu_store_filter = 0x7f0f0042;
    public static int menu_store_my_watchlist = 0x7f0f0043;
    public static int menu_uht_activity = 0x7f0f0044;
    public static int menu_view_all_package_and_test_activity = 0x7f0f0045;
    public static int menu_webview_activity = 0x7f0f0046;
    public static int menu_weight_summary_screen = 0x7f0f0047;
    public static int menu_workout_hr_activity = 0x7f0f0048;
    public static int room_menu = 0x7f0f004a;
    public static int shopping_cart = 0x7f0f004b;
    public static int store_credit_menu = 0x7f0f004c;

    /**
     * The constructor is empty. The class is abstract, so only a subclass can call it, and every
     * field is static, so an instance gives access to nothing beyond what the class name already
     * reaches.
     */
    public R$menu() {
    }
}

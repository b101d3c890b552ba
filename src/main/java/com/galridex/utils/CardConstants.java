/*
 * Mutable static values shared across the whole process: empty-string last-update stamps for
 * several card and feed sources, a player bucket, a next-call duration starting at 24, and two HRA
 * integers starting at 0. Any code may overwrite them.
 */
package com.galridex.utils;

public abstract class CardConstants {

    public static String APPV_APP_CARD_LAST_UPDATE = "";
    public static String APPV_MY_CARD_LAST_UPDATE = "";
    public static String APPV_RECURRING_CARD_LAST_UPDATE = "";
    public static String APPV_SERVER_ONE_TIME_CARD_LAST_UPDATE = "";
    public static String APPV_SERVER_GENERATED_FEED_LAST_UPDATE = "";
    public static String APPV_SERVER_ACCOMPLISHMENT_LAST_UPDATE = "";
    public static String APPV_SMART_CARD_PLAYER_BUCKET = "";
    public static int APPV_SERVER_CARD_NEXT_CALL_DURATION = 24;
    public static int HRA_TYPE = 0;
    public static int HRA_CURRENT_VERSION = 0;
}

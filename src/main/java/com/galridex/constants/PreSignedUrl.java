/*
 * Holds category tags as public static String fields, named for presigned URL use. The values are
 * short words in lowercase, camelCase or snake_case, such as uht_documents.
 */
package com.galridex.constants;

public abstract class PreSignedUrl {
    /**
     * The fields are not final, so they are not compile-time constants and cannot serve as switch
     * case labels.
     */
    public static String FOOD_LOG = "food_log";
    /**
     * Values keep their exact spelling, such as heathvault here, and must be matched as written.
     */
    public static String HEALTH_RECORDS = "heathvault";
    public static String INSURANCE_RECORDS = "insurencevault";
    public static String HRVSTRESS = "hrvStress";
    public static String DEVICE_SLEEP_V3 = "devicesleepv3";
    public static String DEVICE_STEPS_V2 = "devicestepsv2";
    public static String DEVICE_STEPS_V3 = "devicestepsv3";
    public static String TEMPERATURE_DATA = "temperaturedata";
    public static String HR_DATA = "heartratedata";
    public static String STORIES = "stories";
    public static String SHORTS = "shorts";
    public static String MOMENT = "moments";
    public static String COVID_CONTACTS = "covidcontacts";
    public static String REALTIME_TEMPERATURE_HR = "realtimetemphr";
    public static String QUIZ_LOG = "quizlog";
    public static String DEVICE_ADD_BP = "addbp";
    public static String SPO2 = "spo2";
    public static String PLAYWORKOUT = "playworkout";
    public static String GPS_PHOTOS = "gpsphotos";
    public static String SKIP = "skip";
    public static String UHT_DOCUMENTS = "uht_documents";
}

package com.branoza.GalriDex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branoza.models.PacePerKm;
import com.galridex.activities.fasting.model.FastingModel;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.FilesPreSignedUrl;
import com.galridex.ecg.models.ECGReport;
import com.galridex.foodlogrevamp.models.FoodRecentSearchModel;
import com.galridex.foodlogrevamp.models.RecipeModel;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.goqiiplay.models.OfflineVideoDataModel;
import com.galridex.logfood.models.RecentLogModel;
import com.galridex.models.AddTargetData;
import com.galridex.models.ArenaStories;
import com.galridex.models.BloodPressureModel;
import com.galridex.models.FetchGeneratedFeedResponse;
import com.galridex.models.GpsData;
import com.galridex.models.HeartRateGroupModel;
import com.galridex.models.HeartRateModel;
import com.galridex.models.PaceData;
import com.galridex.models.blood_glucose.BloodGlucoseModel;
import com.galridex.models.healthstore.Card;
import com.galridex.social.models.FeedsModel;
import com.galridex.temprature.models.HRVStressModel;
import com.galridex.temprature.models.SpO2Model;
import com.galridex.temprature.models.TempratureModel;
import com.lanvelia.models.StepData;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.GenericFoodStoreDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The app's local store: the "DB_GalriDex_new.db" file at schema version 60, the same file and
 * version that ServerDatabaseHandler opens to sync the logs with the server. This helper owns the
 * schema; every log is written here first with status "new" and marked "old" once the server has
 * it.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Set on the first getInstance call and handed out from then on; the public constructor can
     * still build separate helpers over the same database file.
     */
    public static DatabaseHandler mDatabaseHandler = null;

    private final Context context;
    /** Reads a stored card's data as the type its itemType names, as the server's cards are read. */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(AbstractFoodStoreCardModel.class, new GenericFoodStoreDeserializer()).create();
    /**
     * Lower-cased column names for each table, filled lazily by columns() and never cleared, so
     * for the life of this instance it reflects each table as it was when it was first asked
     * about.
     */
    private final Map<String, Set<String>> tableColumns = new HashMap<>();

    /**
     * Columns shared by every log that shows as a feed in the social timeline.
     */
    private static final String FEED_COLUMNS = "privacy TEXT DEFAULT '0', source TEXT DEFAULT 'galridex', likesCount INTEGER DEFAULT 0, commentsCount INTEGER DEFAULT 0, "
            + "likeByMe TEXT DEFAULT '0', commentByMe TEXT DEFAULT '0', donationText TEXT, displayText TEXT, imageUrl TEXT, imageWidth TEXT, heightAspectRatio TEXT, "
            + "dataInDepth TEXT, data TEXT, date TEXT, status TEXT DEFAULT 'new'";

    /**
     * Columns that the server sync (ServerDatabaseHandler) and the screens write into the log
     * tables.
     */
    private static final String[] SYNC_COLUMNS = {"FSN", "FSSN", "activityId", "activityImage", "activityName", "additionalId", "amount", "awakeTime", "calories",
            "caloriesBurnt", "createdTime", "derivedData", "description", "distance", "duration", "durationSec", "endTime", "foodImage", "gpsData",
            "healthAnalysis", "heartData", "intensity", "localFoodImage", "logDate", "logFrom", "mealType", "name", "navigationType", "nutritionData", "pointData",
            "screenNumber", "subScreenNumber", "shareLink", "sleptTime", "startTime", "steps", "unit", "userId", "tableName", "feedType", "activityText"};

    /**
     * A log table: its own columns, then the feed columns, then each sync column it lacks.
     */
    private static String logTable(String table, String columns) {
        // The caller's own columns come first and FEED_COLUMNS right after them, so the caller's
        // column order fixes the leading column positions of tables such as table_log_water.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ", " + FEED_COLUMNS);
        // Collects the name of every column already defined, so that the sync list below can skip
        // it.
        Set<String> names = new HashSet<>();
        for (String part : (columns + ", " + FEED_COLUMNS).split(",")) {
            // The first word of each comma-separated definition, lower-cased, is its column name:
            // "quantity REAL DEFAULT 0" gives "quantity" and "l_waterLogId INTEGER PRIMARY KEY
            // AUTOINCREMENT" gives "l_waterlogid".
            names.add(part.trim().split(" ")[0].toLowerCase(Locale.ENGLISH));
        }
        // A sync column is appended as TEXT only when no definition already names it. SQLite
        // rejects a table that defines the same column twice, so without this check every log
        // table that declares, for example, userId or logDate would fail to create.
        for (String column : SYNC_COLUMNS) {
            // The comparison ignores case, as SQLite does for column names: table_log_water keeps
            // its own "amount INTEGER DEFAULT 0" and gets no second "amount", but it does get a
            // createdTime TEXT column, which its own list lacks.
            if (!names.contains(column.toLowerCase(Locale.ENGLISH))) sql.append(", ").append(column).append(" TEXT");
        }
        // Closes the column list; the statement keeps IF NOT EXISTS, so running it again on an
        // existing table changes nothing.
        return sql.append(")").toString();
    }

    /**
     * One CREATE statement per table. The column order of table_log_water is read by position
     * when the new water logs are sent (ServerDatabaseHandler), so it must stay as it is.
     */
    private static final String[] CREATE_TABLES = {
            logTable("table_log_water", "l_waterLogId INTEGER PRIMARY KEY AUTOINCREMENT, waterLogId INTEGER DEFAULT 0, userId TEXT, amount INTEGER DEFAULT 0, "
                    + "unit TEXT, logDate TEXT, logTime TEXT, quantity REAL DEFAULT 0, activityText TEXT, activityId TEXT, l_activityId TEXT, localWaterId TEXT, feedType TEXT"),
            logTable("table_log_weight", "l_weightLogId INTEGER PRIMARY KEY AUTOINCREMENT, weightLogId INTEGER DEFAULT 0, userId TEXT, createdTime TEXT, logDate TEXT, "
                    + "weight TEXT, weightUnit TEXT, unit TEXT, amount TEXT, waist TEXT, waistUnit TEXT, hip TEXT, hipUnit TEXT, bmi TEXT, bmr TEXT, bone TEXT, bonefat TEXT, bonemuscle TEXT, "
                    + "moisture TEXT, protien TEXT, skeletalmuscle TEXT, visceralfat TEXT, resistance TEXT, targetWeight TEXT, weightTarget TEXT, localWeightId TEXT, "
                    + "mealType TEXT, foodImage TEXT, foodLogId TEXT, localFoodImage TEXT"),
            logTable("table_log_food", "l_foodLogId INTEGER PRIMARY KEY AUTOINCREMENT, foodLogId INTEGER DEFAULT 0, userId TEXT, createdTime TEXT, logDate TEXT, "
                    + "amount TEXT, name TEXT, quantity TEXT, unit TEXT, foodImage TEXT, mealType TEXT, activityText TEXT, activityName TEXT, calories TEXT, nutritionData TEXT, "
                    + "healthAnalysis TEXT, localFoodImage TEXT, isCameraImage TEXT, fastingId TEXT, fastingHours TEXT, isDeleted TEXT DEFAULT '0', startTime TEXT, endTime TEXT, duration TEXT, durationSec TEXT, "
                    + "offLineRequest TEXT"),
            logTable("table_log_sleep", "l_sleepLogId INTEGER PRIMARY KEY AUTOINCREMENT, sleepLogId INTEGER DEFAULT 0, userId TEXT, createdTime TEXT, sleptTime TEXT, "
                    + "logDate TEXT, awakeTime TEXT, duration INTEGER DEFAULT 0, rating TEXT, sleepType TEXT, localSleepId TEXT"),
            logTable("table_phone_activity", "l_activityId INTEGER PRIMARY KEY AUTOINCREMENT, activityId INTEGER DEFAULT 0, serverActivityId TEXT, userId TEXT, createdTime TEXT, "
                    + "logDate TEXT, calories TEXT, caloriesBurnt TEXT, activityName TEXT, activityTypeName TEXT, startTime TEXT, endTime TEXT, duration TEXT, durationSec INTEGER DEFAULT 0, "
                    + "intensity TEXT, activityText TEXT, localActivityId TEXT, logFrom TEXT DEFAULT 'galridex', heartData TEXT, gpsData TEXT, analysisData TEXT, distance TEXT, steps TEXT, "
                    + "distanceUnit TEXT, avgpace TEXT, shareLink TEXT, description TEXT, activityImage TEXT, fai TEXT, nav TEXT, extra TEXT"),
            logTable("table_user_target", "l_targetId INTEGER PRIMARY KEY AUTOINCREMENT, targetId INTEGER DEFAULT 0, userId TEXT, logDate TEXT, createdTime TEXT, "
                    + "userStepTarget INTEGER DEFAULT 0, userStepsTarget INTEGER DEFAULT 0, userSleepTarget INTEGER DEFAULT 0, userWaterTarget INTEGER DEFAULT 0, userWeightTarget TEXT, "
                    + "userCaloriesTarget INTEGER DEFAULT 0, userDistanceTarget INTEGER DEFAULT 0, userSkipTarget INTEGER DEFAULT 0, localTargetId TEXT, sleptTime TEXT, awakeTime TEXT, "
                    + "duration TEXT, sleepLogId TEXT, feedType TEXT"),
            logTable("table_activity_feed", "l_activityId INTEGER PRIMARY KEY AUTOINCREMENT, activityId INTEGER DEFAULT 0, userId TEXT, activityText TEXT, createdTime TEXT, logDate TEXT, "
                    + "tableName TEXT, feedType TEXT"),
            logTable("table_log_target_complete", "l_activityId INTEGER PRIMARY KEY AUTOINCREMENT, activityId INTEGER DEFAULT 0, accomplishmentType TEXT, targetValue TEXT, logDate TEXT, "
                    + "createdTime TEXT, accomplishmentText TEXT, feedImage TEXT, relId TEXT, itemName TEXT"),
            logTable("table_log_generated_feed", "l_activityId INTEGER PRIMARY KEY AUTOINCREMENT, activityId INTEGER DEFAULT 0, userId TEXT, feedType TEXT, activityText TEXT, "
                    + "createdTime TEXT, logDate TEXT, feedImage TEXT, videoList TEXT, urlImage TEXT, genericData TEXT"),
            "CREATE TABLE IF NOT EXISTS table_log_like (id INTEGER PRIMARY KEY AUTOINCREMENT, l_activity_id TEXT, server_activity_id TEXT, activity_type TEXT, table_name TEXT, data TEXT, status TEXT DEFAULT 'new')",
            "CREATE TABLE IF NOT EXISTS table_device_activity (l_activityId INTEGER PRIMARY KEY AUTOINCREMENT, activityId INTEGER DEFAULT 0, userId TEXT, createdTime TEXT, logDate TEXT, "
                    + "calories TEXT DEFAULT 0, description TEXT, distance REAL DEFAULT 0, duration TEXT, startTime TEXT, endTime TEXT, steps INTEGER DEFAULT 0, offset INTEGER DEFAULT 0, "
                    + "lightSleep INTEGER DEFAULT 0, deepSleep INTEGER DEFAULT 0, almostAwake INTEGER DEFAULT 0, remSleep INTEGER DEFAULT 0, year INTEGER, month INTEGER, activityType TEXT, "
                    + "status TEXT DEFAULT 'new', s1 INTEGER DEFAULT 0, s2 INTEGER DEFAULT 0, s3 INTEGER DEFAULT 0, s4 INTEGER DEFAULT 0, s5 INTEGER DEFAULT 0, s6 INTEGER DEFAULT 0, "
                    + "s7 INTEGER DEFAULT 0, s8 INTEGER DEFAULT 0, source TEXT, UNIQUE(logDate, offset, activityType) ON CONFLICT REPLACE)",
            "CREATE TABLE IF NOT EXISTS table_daily_device_activity (l_dailyDeviceActivityId INTEGER PRIMARY KEY AUTOINCREMENT, dailyActivityId INTEGER DEFAULT 0, logDate TEXT UNIQUE, "
                    + "createdTime TEXT, totalActiveTime INTEGER DEFAULT 0, karmaPoint INTEGER DEFAULT 0, totalSteps INTEGER DEFAULT 0, totalFitSteps INTEGER DEFAULT 0, "
                    + "cumulativeSteps INTEGER DEFAULT 0, healthKitSteps INTEGER DEFAULT 0, otherSteps INTEGER DEFAULT 0, googleFitSteps INTEGER DEFAULT 0, totalCalories INTEGER DEFAULT 0, "
                    + "totalDistance INTEGER DEFAULT 0, totalDeviceSleepS INTEGER DEFAULT 0, lightSleepS INTEGER DEFAULT 0, deepSleepS INTEGER DEFAULT 0, almostAwakeS INTEGER DEFAULT 0, "
                    + "sum96stepsv2 INTEGER DEFAULT 0, sum96stepsv3 INTEGER DEFAULT 0, dataInDepth TEXT, localActivityId TEXT, userId TEXT, type TEXT DEFAULT 'galridex', status TEXT DEFAULT 'new')",
            "CREATE TABLE IF NOT EXISTS table_detail_activity_data (l_id INTEGER PRIMARY KEY AUTOINCREMENT, activityId TEXT, ID1 INTEGER, ID2 INTEGER, logDateTime TEXT, "
                    + "logEndTime TEXT, calories REAL DEFAULT 0, description TEXT, descriptionCount INTEGER DEFAULT 0, distance REAL DEFAULT 0, steps INTEGER DEFAULT 0, logDate TEXT, "
                    + "createdTime TEXT, activityType TEXT, status TEXT DEFAULT 'new', UNIQUE(logDateTime, activityType) ON CONFLICT REPLACE)",
            "CREATE TABLE IF NOT EXISTS table_sleep_band (l_id INTEGER PRIMARY KEY AUTOINCREMENT, activityId TEXT, description TEXT, descriptionCount INTEGER DEFAULT 0, "
                    + "lightSleep INTEGER DEFAULT 0, deepSleep INTEGER DEFAULT 0, almostAwake INTEGER DEFAULT 0, remSleep INTEGER DEFAULT 0, s1 INTEGER DEFAULT 0, s2 INTEGER DEFAULT 0, "
                    + "s3 INTEGER DEFAULT 0, s4 INTEGER DEFAULT 0, s5 INTEGER DEFAULT 0, s6 INTEGER DEFAULT 0, s7 INTEGER DEFAULT 0, s8 INTEGER DEFAULT 0, logDate TEXT, logDateTime TEXT, "
                    + "logEndTime TEXT, createdTime TEXT, ID1 INTEGER, ID2 INTEGER, activityType TEXT, status TEXT DEFAULT 'new', UNIQUE(logDateTime) ON CONFLICT REPLACE)",
            "CREATE TABLE IF NOT EXISTS table_daily_skip_activity (dailySkipActivityId INTEGER PRIMARY KEY, logDate TEXT, logDateTime TEXT, activityTime INTEGER DEFAULT 0, "
                    + "totalSkip INTEGER DEFAULT 0, totalCalories REAL DEFAULT 0, totalSpeed REAL DEFAULT 0, status TEXT DEFAULT 'new')",
            "CREATE TABLE IF NOT EXISTS table_heart_rate_activity (id INTEGER PRIMARY KEY AUTOINCREMENT, activityId TEXT, groups TEXT, createdTime TEXT, logDate TEXT, heartRate INTEGER DEFAULT 0, "
                    + "logFrom TEXT, exerciseType TEXT, serverActivityId TEXT, status TEXT DEFAULT 'new')",
            "CREATE TABLE IF NOT EXISTS table_blood_pressure (lActivityId INTEGER PRIMARY KEY AUTOINCREMENT, activityId TEXT, userId TEXT, id1 INTEGER, id2 INTEGER, systolic INTEGER, "
                    + "diastolic INTEGER, heartRate INTEGER, heartRateData TEXT, createdTime TEXT UNIQUE, logDate TEXT, logType TEXT, isDeleted TEXT DEFAULT '0', status TEXT DEFAULT 'new')",
            "CREATE TABLE IF NOT EXISTS table_temperature (l_activityId INTEGER PRIMARY KEY AUTOINCREMENT, activityId INTEGER DEFAULT 0, logDate TEXT, createdTime TEXT, temperature REAL, "
                    + "isSelf INTEGER DEFAULT 1, otherName TEXT, logType TEXT, isDeleted TEXT DEFAULT '0', timeData TEXT, skipable INTEGER DEFAULT 0, sleepLogId TEXT, data TEXT, "
                    + "status TEXT DEFAULT 'new', UNIQUE(createdTime, otherName) ON CONFLICT REPLACE)",
            "CREATE TABLE IF NOT EXISTS table_spo2 (l_activityId INTEGER PRIMARY KEY AUTOINCREMENT, activityId INTEGER DEFAULT 0, logDate TEXT, createdTime TEXT UNIQUE, spo2Value INTEGER, "
                    + "timeData TEXT, skipable INTEGER DEFAULT 0, status TEXT DEFAULT 'new')",
            "CREATE TABLE IF NOT EXISTS table_hrv_stress (l_activityId INTEGER PRIMARY KEY AUTOINCREMENT, activityId INTEGER DEFAULT 0, logDate TEXT, createdTime TEXT UNIQUE, "
                    + "hrvValue INTEGER DEFAULT 0, stressValue INTEGER DEFAULT 0, status TEXT DEFAULT 'new')",
            "CREATE TABLE IF NOT EXISTS table_ecg (l_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, logDateTime TEXT UNIQUE, logDate TEXT, ecgStatus TEXT, ventricularRate INTEGER, qrsDur INTEGER, "
                    + "qtCorrected INTEGER, prInterval INTEGER, qtInterval INTEGER, HRVAnalysisMean REAL, HRVAnalysisSDNN REAL, HRVAnalysisSdsd REAL, HRVAnalysisrMSSD REAL, "
                    + "reportPdf TEXT, fullStrip TEXT, thumbnail TEXT, data TEXT, status TEXT DEFAULT 'new')",
            "CREATE TABLE IF NOT EXISTS table_blood_glucose (localId INTEGER PRIMARY KEY AUTOINCREMENT, serverId INTEGER DEFAULT 0, level REAL, logDate TEXT, createdTime TEXT, type INTEGER, "
                    + "vitalType INTEGER, metric INTEGER, subType INTEGER, mealType INTEGER, logType INTEGER, isNewRecord INTEGER DEFAULT 1, UNIQUE(serverId, createdTime) ON CONFLICT IGNORE)",
            "CREATE TABLE IF NOT EXISTS table_habits (id INTEGER PRIMARY KEY AUTOINCREMENT, habit_id TEXT UNIQUE, habit_id_api TEXT, habit_type TEXT, title TEXT, start_date INTEGER, "
                    + "end_date INTEGER, progress TEXT, changed_progress TEXT, sort_id INTEGER DEFAULT 0, data TEXT, status TEXT DEFAULT 'old')",
            "CREATE TABLE IF NOT EXISTS table_habit_checkins (id INTEGER PRIMARY KEY AUTOINCREMENT, habit_id TEXT, month TEXT, year TEXT, cumulative INTEGER DEFAULT 0, "
                    + "status TEXT DEFAULT 'old', UNIQUE(habit_id, month, year) ON CONFLICT REPLACE)",
            "CREATE TABLE IF NOT EXISTS table_band_alarm (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, alarmName TEXT, createdTime TEXT, hour INTEGER, min INTEGER, sun INTEGER, "
                    + "mon INTEGER, tue INTEGER, wed INTEGER, thu INTEGER, fri INTEGER, sat INTEGER, alarmIndex INTEGER UNIQUE, alarmStatus INTEGER, status TEXT)",
            "CREATE TABLE IF NOT EXISTS table_chat (id INTEGER PRIMARY KEY AUTOINCREMENT, messageId TEXT, userId TEXT, text TEXT, messageTimestamp INTEGER, localTimestamp INTEGER, "
                    + "clanId TEXT, data TEXT, expireTime INTEGER, status TEXT, isBookmark INTEGER DEFAULT 0, isLike INTEGER DEFAULT 0, isDeleted INTEGER DEFAULT 0, "
                    + "isLocalToSync INTEGER DEFAULT 0, isMessageRead INTEGER DEFAULT 0, referenceMessage TEXT)",
            "CREATE TABLE IF NOT EXISTS table_frequent_food (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, mealType TEXT, createdTime TEXT, logDate TEXT, healthAnalysis TEXT, data TEXT)",
            "CREATE TABLE IF NOT EXISTS table_food_recent_search (id INTEGER PRIMARY KEY AUTOINCREMENT, searchText TEXT, mealType TEXT, createdTime TEXT)",
            "CREATE TABLE IF NOT EXISTS table_recipes (lRecipeId INTEGER PRIMARY KEY AUTOINCREMENT, recipeId INTEGER DEFAULT 0, userId TEXT, createdTime TEXT, name TEXT, calories TEXT, "
                    + "nutritionData TEXT, carbs TEXT, fiber TEXT, protein TEXT, sodium TEXT, fat TEXT, foodetails TEXT, mealType TEXT, status TEXT DEFAULT 'new', searchV2FoodItem TEXT, "
                    + "serverId INTEGER DEFAULT 0, isDeleted TEXT DEFAULT '0')",
            "CREATE TABLE IF NOT EXISTS table_offline_videos (Id INTEGER PRIMARY KEY AUTOINCREMENT, downloadId INTEGER, downloadStatus TEXT, videoId TEXT, localPath TEXT, data TEXT, createdTime TEXT)",
            "CREATE TABLE IF NOT EXISTS table_fasting (localId INTEGER PRIMARY KEY AUTOINCREMENT, serverId TEXT, fastTrackId TEXT, startTime TEXT, endTime TEXT, startDate TEXT, endDate TEXT, "
                    + "logDate TEXT, createdTime TEXT, fastingHours TEXT, actualFastHours TEXT, localFoodId TEXT, serverFoodId TEXT, imagePath TEXT, uploadStatus TEXT DEFAULT 'new', status TEXT DEFAULT 'running')",
            "CREATE TABLE IF NOT EXISTS table_gps (id INTEGER PRIMARY KEY AUTOINCREMENT, activityId TEXT, lat REAL, lng REAL, logDate TEXT, logDateTime TEXT, distance REAL DEFAULT 0, "
                    + "elevation REAL DEFAULT 0, marker TEXT, pace REAL DEFAULT 0, speed REAL DEFAULT 0, data TEXT)",
            "CREATE TABLE IF NOT EXISTS table_pace (id INTEGER PRIMARY KEY AUTOINCREMENT, logDate TEXT, logTime TEXT, distCovered REAL DEFAULT 0, distMode INTEGER DEFAULT 0, "
                    + "perKmDuration TEXT, lat TEXT, lng TEXT, fromSource TEXT, goalFlag INTEGER DEFAULT 0, data TEXT)",
            "CREATE TABLE IF NOT EXISTS table_health_records (id INTEGER PRIMARY KEY AUTOINCREMENT, attachmentId TEXT UNIQUE, healthRecordId TEXT, localFileLink TEXT, data TEXT)",
            "CREATE TABLE IF NOT EXISTS table_insurance_records (id INTEGER PRIMARY KEY AUTOINCREMENT, attachmentId TEXT UNIQUE, insuranceDocId TEXT, companyName TEXT, localFileLink TEXT, data TEXT)",
            "CREATE TABLE IF NOT EXISTS table_rewards (id INTEGER PRIMARY KEY AUTOINCREMENT, eventId TEXT, actionCode TEXT, rewardPoints TEXT, data TEXT)",
            "CREATE TABLE IF NOT EXISTS table_achievements (id INTEGER PRIMARY KEY AUTOINCREMENT, achievementId TEXT UNIQUE, createdTime TEXT, data TEXT)",
            "CREATE TABLE IF NOT EXISTS table_contacts (id INTEGER PRIMARY KEY AUTOINCREMENT, deviceMAC TEXT, loc TEXT, time TEXT, deviceName TEXT, rssi TEXT)",
            "CREATE TABLE IF NOT EXISTS table_stories (id INTEGER PRIMARY KEY AUTOINCREMENT, file TEXT, publicUrl TEXT UNIQUE, preSignedUrl TEXT, status TEXT DEFAULT 'new', data TEXT)",
            "CREATE TABLE IF NOT EXISTS table_members (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, createdTime TEXT)"
    };

    /**
     * Lazily builds the shared helper on the first call; later calls ignore their context argument
     * and return the same instance.
     */
    public static DatabaseHandler getInstance(Context context) {
        if (mDatabaseHandler == null) {
            // The application context is kept, so the shared instance never holds on to a screen.
            mDatabaseHandler = new DatabaseHandler(context.getApplicationContext());
        }
        return mDatabaseHandler;
    }

    /**
     * Public as well, so code may build its own helper; each such helper opens the same file but
     * keeps its own column cache.
     */
    public DatabaseHandler(Context context) {
        // The file name and version 60 go to SQLiteOpenHelper: a file stored at a lower version
        // makes Android call onUpgrade on open, and one stored at a higher version goes to
        // onDowngrade, which SQLiteOpenHelper by default answers with an exception.
        super(context, "DB_GalriDex_new.db", null, 60);
        this.context = context;
    }

    /**
     * Runs every CREATE statement in array order. Because each uses IF NOT EXISTS, the same loop
     * serves onUpgrade and init too, and existing tables and rows are left as they are.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    /**
     * Existing tables are never altered here, so a column added to a CREATE string reaches only
     * tables created after the change; for older tables only() quietly drops writes to that
     * column.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every CREATE uses IF NOT EXISTS, so an upgrade keeps the stored logs.
        onCreate(db);
    }

    /**
     * Creates the tables that are missing; safe to call on every start.
     */
    public void init() {
        // getWritableDatabase may itself create or upgrade the file (running onCreate or
        // onUpgrade) before onCreate runs once more here; any failure, such as a file that cannot
        // be opened, is printed and swallowed so startup carries on.
        try {
            onCreate(getWritableDatabase());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private long insert(String table, ContentValues values) {
        // Returns the new rowid. SQLiteDatabase.insert reports its own failures as -1, and any
        // exception thrown on the way (for example while opening the database) is turned into -1
        // as well, so callers test for -1 only.
        try {
            return getWritableDatabase().insert(table, null, only(table, values));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return -1;
        }
    }

    /**
     * Returns the number of rows changed, or 0 on any exception, so 0 cannot tell "no row matched"
     * from "the update failed". Several upserts below insert when this returns 0. When only()
     * leaves no values, Android's update rejects the empty set with an exception, which also ends
     * here as 0.
     */
    private int update(String table, ContentValues values, String where, String... args) {
        try {
            return getWritableDatabase().update(table, only(table, values), where, args);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return 0;
        }
    }

    /**
     * A null where deletes every row of the table; the return is the number of rows removed, or 0
     * on any exception.
     */
    private int delete(String table, String where, String... args) {
        try {
            return getWritableDatabase().delete(table, where, args);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            return 0;
        }
    }

    /**
     * Opens a read cursor without catching errors and hands it to the caller, who owns it and must
     * close it; public methods that return it pass that duty on.
     */
    private Cursor cursor(String sql, String... args) {
        return getReadableDatabase().rawQuery(sql, args);
    }

    /**
     * Keeps only the values whose key is a column of the table (names compare without case, as
     * SQLite does), so a caller's extra keys never make the whole insert or update fail.
     */
    private ContentValues only(String table, ContentValues values) {
        // Keeps the table's columns in lower case, so "L_WATERLOGID" and "l_waterLogId" both
        // match.
        Set<String> columns = columns(table);
        ContentValues out = new ContentValues();
        for (String key : values.keySet()) {
            // The copied key keeps the caller's spelling; only the lookup is lower-cased.
            if (columns.contains(key.toLowerCase(Locale.ENGLISH))) {
                // Each value is put back with its own Java type, so SQLite receives integers,
                // reals and blobs as such; any other type, such as a Short or a Byte, falls back
                // to its toString text.
                Object v = values.get(key);
                if (v == null) out.putNull(key);
                else if (v instanceof Integer) out.put(key, (Integer) v);
                else if (v instanceof Long) out.put(key, (Long) v);
                else if (v instanceof Double) out.put(key, (Double) v);
                else if (v instanceof Float) out.put(key, (Float) v);
                else if (v instanceof Boolean) out.put(key, (Boolean) v);
                else if (v instanceof byte[]) out.put(key, (byte[]) v);
                else out.put(key, v.toString());
            }
        }
        return out;
    }

    private Set<String> columns(String table) {
        Set<String> set = tableColumns.get(table);
        if (set == null) {
            set = new HashSet<>();
            Cursor c = getReadableDatabase().rawQuery("PRAGMA table_info(" + table + ")", null);
            while (c.moveToNext()) {
                // Lower-cased here so lookups in only() and column() can ignore the caller's case.
                set.add(c.getString(c.getColumnIndex("name")).toLowerCase(Locale.ENGLISH));
            }
            c.close();
            tableColumns.put(table, set);
        }
        return set;
    }

    /**
     * Copies each column by its SQLite storage type: integers as long, reals as double, NULL as
     * the empty string, and everything else through getString. A NULL therefore reaches callers as
     * "" and never as the JSON null value.
     */
    private static JSONObject row(Cursor c) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < c.getColumnCount(); i++) {
                // When two result columns share a name, the later one wins because put overwrites.
                // The aliases in ACTIVITY_SELECT and GENERATED_SELECT, and the logDate alias in
                // readings(), depend on this to replace the raw value.
                String name = c.getColumnName(i);
                switch (c.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        o.put(name, c.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        o.put(name, c.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        o.put(name, "");
                        break;
                    default:
                        o.put(name, c.getString(i));
                }
            }
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        return o;
    }

    /**
     * Collects every row as a JSONObject. A SQL error stops the loop and returns the rows gathered
     * so far, which is usually an empty array, instead of throwing. The cursor is closed either
     * way.
     */
    private JSONArray rows(String sql, String... args) {
        JSONArray array = new JSONArray();
        Cursor c = null;
        try {
            c = cursor(sql, args);
            while (c.moveToNext()) {
                array.put(row(c));
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            if (c != null) c.close();
        }
        return array;
    }

    /**
     * Runs the whole query and keeps only row 0, so callers that may match many rows add LIMIT 1
     * themselves; returns null when nothing matched or the query failed.
     */
    private JSONObject first(String sql, String... args) {
        JSONArray array = rows(sql, args);
        return array.length() > 0 ? array.optJSONObject(0) : null;
    }

    /**
     * Reads column 0 of the first row as text. No row, a NULL value (which is what SUM or MAX
     * gives over zero rows) and an error all come back as "", so callers test isEmpty and never
     * null.
     */
    private String text(String sql, String... args) {
        Cursor c = null;
        try {
            c = cursor(sql, args);
            if (c.moveToFirst() && !c.isNull(0)) return c.getString(0);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            if (c != null) c.close();
        }
        return "";
    }

    /**
     * Same shape as text() but reads column 0 as a long. SQLite truncates a real, so a SUM of 2.7
     * gives 2, and no row, NULL or an error give 0.
     */
    private long number(String sql, String... args) {
        Cursor c = null;
        try {
            c = cursor(sql, args);
            if (c.moveToFirst() && !c.isNull(0)) return c.getLong(0);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            if (c != null) c.close();
        }
        return 0;
    }

    /**
     * Each row's JSON, with "" for NULL columns and any aliases in place, is parsed by Gson into
     * the type. A model field matches a column by its serialized name, and Gson ignores columns
     * that have no field.
     */
    private <T> ArrayList<T> models(Class<T> type, String sql, String... args) {
        ArrayList<T> list = new ArrayList<>();
        JSONArray array = rows(sql, args);
        for (int i = 0; i < array.length(); i++) {
            list.add(gson.fromJson(array.optJSONObject(i).toString(), type));
        }
        return list;
    }

    /**
     * Builds the whole list and keeps the first element; null when the query found nothing.
     */
    private <T> T model(Class<T> type, String sql, String... args) {
        ArrayList<T> list = models(type, sql, args);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The fields of a model (as Gson writes them) as column values; nested objects are kept as
     * JSON text.
     */
    private ContentValues values(Object model) {
        // An empty set for a null model; insert() then has nothing to store and update() rejects
        // the empty values.
        ContentValues cv = new ContentValues();
        if (model == null) return cv;
        JsonObject json = gson.toJsonTree(model).getAsJsonObject();
        // Walks the model as Gson serializes it. Every field name becomes a key, and only() later
        // keeps the ones that are columns of the target table.
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            JsonElement v = e.getValue();
            // JSON nulls are skipped, so a null field never overwrites a stored column.
            // updateFastingRecord and updateBloodGlucoseAllData rely on this to leave unset fields
            // as they were.
            if (v.isJsonNull()) continue;
            if (v.isJsonPrimitive()) {
                // Primitives are stored as their text: the number 72 becomes "72" and the boolean
                // true becomes "true"; column affinity then turns numeric text back into numbers.
                cv.put(e.getKey(), v.getAsString());
            } else {
                cv.put(e.getKey(), v.toString());
            }
        }
        // The whole serialized model is kept under "data" as well. only() drops it again for
        // tables with no data column, such as table_blood_pressure.
        cv.put("data", json.toString());
        return cv;
    }

    /**
     * null becomes "" and never the text "null"; anything else goes through String.valueOf, so a
     * Double 12.0 stays "12.0".
     */
    private static String textOf(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /**
     * A new SimpleDateFormat on each call, since that class is not thread-safe; Locale.ENGLISH
     * keeps the digits ASCII whatever the device locale is.
     */
    private static String day(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
    }

    private static String today() {
        return day(Calendar.getInstance());
    }

    /**
     * Local time to the second, in the form the createdTime columns hold and are compared in as
     * text.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /**
     * Adds days to a "yyyy-MM-dd" date (negative days go back); an unreadable date comes back
     * unchanged.
     */
    public static String increaseDateByNextNoOfDays(String date, int days) {
        // Calendar.add carries over month and year ends, so the last day of a month plus 1 gives
        // the 1st of the next month, and a negative count goes back the same way.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DATE, days);
            return format.format(calendar.getTime());
        } catch (Exception e) {
            // A null or unparseable date makes parse throw, and the input comes back unchanged;
            // loops that step with this method count on real dates.
            return date;
        }
    }

    /**
     * "00000" stands for all dates.
     */
    private static String dateFilter(String logDate) {
        // The all-dates case still needs placeholders for the argument array to bind, and "?=?"
        // with "1" and "1" is always true.
        return "00000".equals(logDate) ? "?=?" : "logDate=?";
    }

    private static String[] dateArgs(String logDate) {
        // Must stay in step with dateFilter: one argument for "logDate=?" and two for "?=?".
        return "00000".equals(logDate) ? new String[]{"1", "1"} : new String[]{logDate};
    }


    // ---------------------------------------------------------------- water

    public long insertLogNewWaterData(Context context, String userId, Object amountInMl, String unit, String logDate, String createdTime, Object quantity,
                                      String displayText, String imageUrl, String activityText) {
        // Builds a new water row from the screen's values. Nothing is checked here: a null userId
        // or logDate is stored as NULL.
        ContentValues cv = new ContentValues();
        cv.put("userId", userId);
        // amount and quantity may arrive as any object and are stored through textOf. The amount
        // column is INTEGER, so its affinity stores "250" as the integer 250 and "250.5" as a
        // real.
        cv.put("amount", textOf(amountInMl));
        cv.put("unit", unit);
        cv.put("logDate", logDate);
        // The createdTime argument is stored as logTime, the column the water queries sort by. The
        // createdTime column that the sync list adds to this table is not filled here.
        cv.put("logTime", createdTime);
        cv.put("quantity", textOf(quantity));
        cv.put("displayText", displayText);
        cv.put("imageUrl", imageUrl);
        cv.put("activityText", activityText);
        cv.put("status", "new");
        // Returns the local l_waterLogId, or -1 when the insert failed.
        return insert("table_log_water", cv);
    }

    public boolean updateLoggedWater(Context context, ContentValues values, String localWaterId, String createdTime) {
        // Matches on the local row id alone; true means at least one row changed, and false covers
        // both "no such id" and a failed update.
        return update("table_log_water", values, "l_waterLogId=?", localWaterId) > 0;
    }

    /**
     * The day's water logs, newest first, as a JSON array.
     */
    public String getLoggedWaterAgainstLogDate(String logDate) {
        // dateFilter and dateArgs let "00000" list every day. Rows marked "deleted" are left out,
        // and the newest logTime comes first.
        return rows("SELECT * FROM table_log_water WHERE " + dateFilter(logDate) + " AND status != 'deleted' ORDER BY logTime DESC",
                dateArgs(logDate)).toString();
    }

    /**
     * The day's total in millilitres, or "" when nothing is logged.
     */
    public String getTotalWaterConsumedAgainstLogDate(String logDate) {
        // SUM over the INTEGER amount column; with no matching rows SUM is NULL, which text()
        // turns into "". This query gives "00000" no special meaning.
        return text("SELECT SUM(amount) FROM table_log_water WHERE logDate=? AND status != 'deleted'", logDate);
    }

    /**
     * The latest water log as a JSON object, or "" when there is none.
     */
    public String getAllLoggedWaterDesc() {
        // Ordering by logTime descending with LIMIT 1 gives the newest entry; first() returns null
        // when there is none, which becomes "".
        JSONObject o = first("SELECT * FROM table_log_water WHERE status != 'deleted' ORDER BY logTime DESC LIMIT 1");
        return o == null ? "" : o.toString();
    }

    public Cursor getWaterActivity(String logDate) {
        // Oldest first. The open cursor belongs to the caller, who must close it.
        return cursor("SELECT * FROM table_log_water WHERE logDate=? AND status != 'deleted' ORDER BY logTime", logDate);
    }

    // ---------------------------------------------------------------- weight

    public long insertLogNewWeight(Context context, String userId, String createdTime, String logDate, Object weight, String weightUnit, String displayText,
                                   String imageUrl, String source, String waist, String waistUnit, String hip, String hipUnit) {
        // Builds a new weight row; the screen's waist and hip go into the same row.
        ContentValues cv = new ContentValues();
        cv.put("userId", userId);
        cv.put("createdTime", createdTime);
        cv.put("logDate", logDate);
        cv.put("weight", textOf(weight));
        cv.put("weightUnit", weightUnit);
        // The unit goes into both weightUnit and the generic unit column from the sync list, so
        // readers of either find it.
        cv.put("unit", weightUnit);
        cv.put("displayText", displayText);
        cv.put("imageUrl", imageUrl);
        // source is put only when it is non-empty, so the column default from FEED_COLUMNS fills
        // it otherwise. getWeightRecentEntry and getWeightRecentEntryOther split rows on this
        // value.
        if (source != null && source.length() > 0) cv.put("source", source);
        cv.put("waist", waist);
        cv.put("waistUnit", waistUnit);
        cv.put("hip", hip);
        cv.put("hipUnit", hipUnit);
        cv.put("status", "new");
        // Returns the local l_weightLogId, or -1 on failure.
        return insert("table_log_weight", cv);
    }

    public boolean updateLoggedWeight(ContentValues values, String localWeightId) {
        // Matches on the local id; true when at least one row changed.
        return update("table_log_weight", values, "l_weightLogId=?", localWeightId) > 0;
    }

    public String getLoggedWeightAgainstLogDate(String logDate) {
        // The same date and deleted-row rules as the water list, newest createdTime first.
        return rows("SELECT * FROM table_log_weight WHERE " + dateFilter(logDate) + " AND status != 'deleted' ORDER BY createdTime DESC", dateArgs(logDate)).toString();
    }

    public String getLoggedWeightByLActivityId(String localWeightId) {
        // Looks up by local id alone and returns deleted rows too, as a one-element or empty JSON
        // array.
        return rows("SELECT * FROM table_log_weight WHERE l_weightLogId=?", localWeightId).toString();
    }

    public String getLoggedWeightByDateRange(String range) {
        // range is raw SQL placed after WHERE with no bound arguments, so the caller supplies the
        // whole condition; it is the only filter here, so deleted rows come back too. Each row
        // gets the constant tableName "weight".
        return rows("SELECT *, 'weight' AS tableName FROM table_log_weight WHERE " + range + " ORDER BY createdTime DESC").toString();
    }

    /**
     * The last weight of each day, from the day after fromDate for count days (daysAdd days
     * apart), as a JSON array of {logDate, weight}; selectType picks the column ("weight",
     * "waist", "hip", "bmi", ...).
     */
    public String getLoggedWeightByMonth(String fromDate, int count, int daysAdd, String selectType) {
        JSONArray out = new JSONArray();
        // selectType is checked against the table's real columns before it is joined into the SQL;
        // a null or unknown name falls back to "weight".
        String column = column("table_log_weight", selectType, "weight");
        for (int i = 0; i < count; i++) {
            // step is daysAdd with a floor of 1. Bucket i runs from fromDate plus i*step through
            // step-1 days later: with daysAdd 7, bucket 0 covers fromDate to fromDate+6 and bucket
            // 1 covers fromDate+7 to fromDate+13.
            String start = increaseDateByNextNoOfDays(fromDate, i * Math.max(daysAdd, 1));
            String end = increaseDateByNextNoOfDays(start, Math.max(daysAdd, 1) - 1);
            // ORDER BY createdTime DESC LIMIT 1 picks the last entry in the bucket; its value is
            // aliased as weight whatever column was chosen, so the caller always reads one key.
            JSONObject o = first("SELECT logDate, " + column + " AS weight, weightUnit FROM table_log_weight WHERE logDate>=? AND logDate<=? AND status != 'deleted' "
                    + "ORDER BY createdTime DESC LIMIT 1", start, end);
            try {
                // A bucket with no entry still gives a row, dated at its start with weight "0", so
                // the array holds one entry for each of the count buckets.
                out.put(o != null ? o : new JSONObject().put("logDate", start).put("weight", "0"));
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }
        }
        return out.toString();
    }

    /**
     * graphType 0: week, 1: month, 2: day, 3: year (7, 30, 1 or 365 days back from date).
     */
    public String getLoggedWeightByGraphType(String date, int graphType, String selectType) {
        // Uses the same column check as the monthly view, with the chosen column aliased as
        // weight.
        String column = column("table_log_weight", selectType, "weight");
        // span gives the number of days to go back; the start day itself is excluded below.
        String from = increaseDateByNextNoOfDays(date, -span(graphType));
        // logDate>from leaves out the start day, so graphType 0 gives date and the six days before
        // it (seven days, not eight), and graphType 2 gives date alone.
        return rows("SELECT logDate, createdTime, " + column + " AS weight, weightUnit FROM table_log_weight WHERE logDate>? AND logDate<=? AND status != 'deleted' ORDER BY createdTime",
                from, date).toString();
    }

    public String getLoggedWaistByGraphType(Context context, String date, int graphType) {
        // Same span as the weight graph.
        String from = increaseDateByNextNoOfDays(date, -span(graphType));
        // waist+0 and hip+0 force a numeric reading of the text columns, so empty or non-numeric
        // values count as 0, and rows with neither measure are skipped.
        return rows("SELECT logDate, createdTime, waist, waistUnit, hip, hipUnit FROM table_log_weight WHERE logDate>? AND logDate<=? AND status != 'deleted' "
                + "AND (waist+0 > 0 OR hip+0 > 0) ORDER BY createdTime", from, date).toString();
    }

    /**
     * Weight logs up to lastFeedDate, its own minute included (a log stored at hh:mm:00 and the cursor "now" in that
     * second; the history's list drops the repeats), 20 at a time, as a JSON array.
     */
    public String getWeightLoggedHistory(String lastFeedDate, String selectType) {
        // The value column is picked as in the graphs and aliased as value, so the history reads
        // one key whatever selectType is.
        String column = column("table_log_weight", selectType, "weight");
        // Pages by createdTime: the caller passes the oldest createdTime it has shown and gets up
        // to 20 rows at or before it, newest first.
        return rows("SELECT *, " + column + " AS value FROM table_log_weight WHERE createdTime<=? AND status != 'deleted' ORDER BY createdTime DESC LIMIT 20", lastFeedDate).toString();
    }

    public float getLastMeasuredWeight() {
        // "" when there is no weight at all.
        String weight = text("SELECT weight FROM table_log_weight WHERE status != 'deleted' ORDER BY createdTime DESC LIMIT 1");
        try {
            // An empty text, or a weight stored with a unit or a decimal comma, fails to parse and
            // gives 0.
            return Float.parseFloat(weight);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The weight target in force on logDate.
     */
    public String getWeightTarget(Context context, String logDate) {
        // A target set on an earlier day stays in force until a later one replaces it; two rows on
        // the same day are told apart by the larger local id, which is the later insert.
        return text("SELECT userWeightTarget FROM table_user_target WHERE logDate<=? ORDER BY logDate DESC, l_targetId DESC LIMIT 1", logDate);
    }

    /**
     * The column named by the caller when the table has it, else the fallback.
     */
    private String column(String table, String name, String fallback) {
        // The check is made against the cached column set, so any real column of the table is
        // accepted, not only the measurement ones.
        return name != null && columns(table).contains(name.toLowerCase(Locale.ENGLISH)) ? name : fallback;
    }

    private static int span(int graphType) {
        // Any graphType outside 1 to 3, including 0 and negative values, falls back to a week of 7
        // days.
        switch (graphType) {
            case 1:
                return 30;
            case 2:
                return 1;
            case 3:
                return 365;
            default:
                return 7;
        }
    }

    // ---------------------------------------------------------------- food

    public long insertLogNewFoodData(String privacy, String userId, String createdTime, String logDate, String amount, String name, String quantity, String unit,
                                     String foodImage, String mealType, String displayText, String calories, String nutritionText, String imageWidth,
                                     String heightAspectRatio, String localFoodImage, boolean isCameraImage, String nutritionData, String healthAnalysis,
                                     String fastingId) {
        // Builds a new food row from the screen's values.
        ContentValues cv = new ContentValues();
        cv.put("privacy", privacy);
        cv.put("userId", userId);
        cv.put("createdTime", createdTime);
        cv.put("logDate", logDate);
        cv.put("amount", amount);
        cv.put("name", name);
        cv.put("quantity", quantity);
        cv.put("unit", unit);
        cv.put("foodImage", foodImage);
        cv.put("mealType", mealType);
        cv.put("displayText", displayText);
        cv.put("calories", calories);
        // nutritionText is stored in the activityText column; the structured nutritionData gets
        // its own column below.
        cv.put("activityText", nutritionText);
        cv.put("imageWidth", imageWidth);
        cv.put("heightAspectRatio", heightAspectRatio);
        cv.put("localFoodImage", localFoodImage);
        // Stored as the text "1" or "0", like the table's isDeleted flag.
        cv.put("isCameraImage", isCameraImage ? "1" : "0");
        cv.put("nutritionData", nutritionData);
        cv.put("healthAnalysis", healthAnalysis);
        cv.put("fastingId", fastingId);
        cv.put("status", "new");
        // Returns the local l_foodLogId, or -1 on failure.
        return insert("table_log_food", cv);
    }

    public boolean updateLoggedFood(ContentValues values, String localFoodId) {
        return update("table_log_food", values, "l_foodLogId=?", localFoodId) > 0;
    }

    /**
     * Adds the aliases foodDesc (the name) and localFoodId (the local id) to every food row; the
     * trailing space lets a WHERE clause be appended.
     */
    private static final String FOOD_SELECT = "SELECT *, name AS foodDesc, l_foodLogId AS localFoodId FROM table_log_food ";

    public String getLoggedFoodAgainstLogDate(String logDate) {
        // Rows whose isDeleted is NULL are dropped too, because NULL != '1' is not true in SQL;
        // rows inserted here get the column default '0'.
        return rows(FOOD_SELECT + "WHERE " + dateFilter(logDate) + " AND status != 'deleted' AND isDeleted != '1' ORDER BY createdTime DESC", dateArgs(logDate)).toString();
    }

    public JSONObject getLoggedFoodAgainstLogId(String serverFoodId) {
        // The id may be a server id or a local id. ORDER BY foodLogId=? DESC ranks a server-id
        // match first, so a server id that happens to equal another row's local id still returns
        // its own row.
        return first(FOOD_SELECT + "WHERE foodLogId=? OR l_foodLogId=? ORDER BY foodLogId=? DESC LIMIT 1", serverFoodId, serverFoodId, serverFoodId);
    }

    public String getLoggedFoodByDateRange(String range) {
        // The caller's range is raw SQL; only the status column is checked besides it.
        return rows(FOOD_SELECT + "WHERE " + range + " AND status != 'deleted' ORDER BY createdTime DESC").toString();
    }

    public JSONObject getFoodAgainstId(String localFoodId) {
        // Looks up by local id alone and returns deleted rows too; null when there is no such id.
        return first(FOOD_SELECT + "WHERE l_foodLogId=?", localFoodId);
    }

    /** The food rows with the status given, as a JSON array. */
    public String getFoodStatusNew(String status) {
        // A plain SELECT * without the FOOD_SELECT aliases, matching the status text exactly.
        return rows("SELECT * FROM table_log_food WHERE status=?", status).toString();
    }

    public String getServerFoodID(String localFoodId) {
        // "" when the id is unknown; a row not yet sent gives "0", the column default.
        return text("SELECT foodLogId FROM table_log_food WHERE l_foodLogId=?", localFoodId);
    }

    /**
     * The time of the last food log of the meal type, "" when there is none.
     */
    public String getTimeFromFoodLog(String mealType) {
        // "" when no live food of that meal type is stored.
        return text("SELECT createdTime FROM table_log_food WHERE mealType=? AND status != 'deleted' ORDER BY createdTime DESC LIMIT 1", mealType);
    }

    public int getTodaysFoodLogCount(Context context, Calendar calendar) {
        // Counts live food rows on the calendar's day, formatted as yyyy-MM-dd.
        return (int) number("SELECT COUNT(*) FROM table_log_food WHERE logDate=? AND status != 'deleted'", day(calendar));
    }

    /**
     * Word completions from the names logged so far, most used first.
     */
    public String[] getFoodHint(String text, String mealType) {
        // text + "%" makes a prefix match, which SQLite's LIKE compares ignoring ASCII case; GROUP
        // BY name with COUNT(*) ranks the names logged most often, ten at most.
        JSONArray array = rows("SELECT name FROM table_log_food WHERE name LIKE ? GROUP BY name ORDER BY COUNT(*) DESC LIMIT 10", text + "%");
        String[] hints = new String[array.length()];
        for (int i = 0; i < hints.length; i++) {
            // Each hint is the stored name as logged; a NULL name comes back as "".
            hints[i] = array.optJSONObject(i).optString("name");
        }
        return hints;
    }

    public ArrayList<RecentLogModel> getFrequentData(Context context, String mealType) {
        // One row per name within the meal type, ranked by how often it was stored and then by the
        // latest time, twenty at most; only the data JSON is read back.
        return frequent("SELECT data FROM table_frequent_food WHERE mealType=? GROUP BY name ORDER BY COUNT(*) DESC, MAX(createdTime) DESC LIMIT 20", mealType);
    }

    public ArrayList<RecentLogModel> getYesterdaysData(Context context, Calendar calendar) {
        // The calendar is cloned so the caller's instance is not moved back a day.
        Calendar yesterday = (Calendar) calendar.clone();
        yesterday.add(Calendar.DATE, -1);
        return frequent("SELECT data FROM table_frequent_food WHERE logDate=? ORDER BY createdTime DESC", day(yesterday));
    }

    /**
     * Each data value holds a RecentLogModel as insertFrequentFoodIntoDB wrote it with the same
     * Gson, so the two must keep the same model shape.
     */
    private ArrayList<RecentLogModel> frequent(String sql, String... args) {
        ArrayList<RecentLogModel> list = new ArrayList<>();
        JSONArray array = rows(sql, args);
        for (int i = 0; i < array.length(); i++) {
            list.add(gson.fromJson(array.optJSONObject(i).optString("data"), RecentLogModel.class));
        }
        return list;
    }

    public long insertFrequentFoodIntoDB(RecentLogModel model, Object healthAnalysis) {
        ContentValues cv = new ContentValues();
        JsonObject json = gson.toJsonTree(model).getAsJsonObject();
        // A model with no foodName is stored under its whole JSON as the name, so such rows group
        // by their full content.
        cv.put("name", json.has("foodName") ? json.get("foodName").getAsString() : json.toString());
        cv.put("mealType", json.has("mealType") ? json.get("mealType").getAsString() : "");
        cv.put("createdTime", now());
        cv.put("logDate", today());
        // A String health analysis is stored as is, null stays null, and any other object is
        // written as JSON.
        cv.put("healthAnalysis", healthAnalysis == null || healthAnalysis instanceof String ? (String) healthAnalysis : gson.toJson(healthAnalysis));
        cv.put("data", json.toString());
        // Every call adds a row; repeats are what getFrequentData counts to rank names.
        return insert("table_frequent_food", cv);
    }

    /**
     * The food searches of the last 7 days for the meal type, as a JSON array.
     */
    public String getFoodRecentSearchDataPast7days(String mealType) {
        // The bound is a bare yyyy-MM-dd seven days back, and createdTime is compared as text, so
        // a createdTime that starts with that day (and so sorts after the bare date) is included.
        return rows("SELECT * FROM table_food_recent_search WHERE mealType=? AND createdTime>=? ORDER BY createdTime DESC", mealType,
                increaseDateByNextNoOfDays(today(), -7)).toString();
    }

    // ---------------------------------------------------------------- sleep

    public long insertLogNewSleepData(Context context, String userId, String createdTime, String sleptTime, String logDate, String awakeTime, String duration,
                                      String displayText, String imageUrl, String source, String rating, String sleepType) {
        // Builds a new sleep row from the screen's values.
        ContentValues cv = new ContentValues();
        cv.put("userId", userId);
        cv.put("createdTime", createdTime);
        cv.put("sleptTime", sleptTime);
        cv.put("logDate", logDate);
        cv.put("awakeTime", awakeTime);
        // duration arrives as text, but the column is INTEGER, so affinity stores "420" as 420 and
        // the SUM in getTotalSleepHoursForDate adds it as a number.
        cv.put("duration", duration);
        cv.put("displayText", displayText);
        cv.put("imageUrl", imageUrl);
        // source is put only when non-empty, as for weight, so the FEED_COLUMNS default applies
        // otherwise.
        if (source != null && source.length() > 0) cv.put("source", source);
        cv.put("rating", rating);
        cv.put("sleepType", sleepType);
        cv.put("status", "new");
        // Returns the local l_sleepLogId, or -1 on failure.
        return insert("table_log_sleep", cv);
    }

    public long insertGoogleFitSleepData(Context context, String userId, String createdTime, String sleptTime, String logDate, String awakeTime, Object duration,
                                         String displayText, String imageUrl, String rating, String source) {
        // Stores through the manual path with textOf(duration) and an empty sleepType; the rating
        // and source arguments are passed in their own order.
        return insertLogNewSleepData(context, userId, createdTime, sleptTime, logDate, awakeTime, textOf(duration), displayText, imageUrl, source, rating, "");
    }

    public int updateLoggedSleep(Context context, ContentValues values, String localSleepId) {
        // Returns the number of rows changed, 0 also when the update failed.
        return update("table_log_sleep", values, "l_sleepLogId=?", localSleepId);
    }

    public String getLoggedSleepAgainstLogDate(String logDate) {
        // The same date and deleted-row rules as the other daily lists.
        return rows("SELECT * FROM table_log_sleep WHERE " + dateFilter(logDate) + " AND status != 'deleted' ORDER BY createdTime DESC", dateArgs(logDate)).toString();
    }

    public String getLoggedSleepByDateRange(String range) {
        // The caller's range is raw SQL; deleted rows are left out.
        return rows("SELECT * FROM table_log_sleep WHERE " + range + " AND status != 'deleted' ORDER BY createdTime DESC").toString();
    }

    public String getLoggedSleepTypeAgainstLogId(String localSleepId) {
        // "" when the id is unknown or sleepType is NULL.
        return text("SELECT sleepType FROM table_log_sleep WHERE l_sleepLogId=?", localSleepId);
    }

    public String getAllLoggedSleepInDesc() {
        // The newest live sleep as a JSON object, or "" when there is none.
        JSONObject o = first("SELECT * FROM table_log_sleep WHERE status != 'deleted' ORDER BY createdTime DESC LIMIT 1");
        return o == null ? "" : o.toString();
    }

    /**
     * Minutes slept on logDate: the logged sleep, else the band's sleep rows.
     */
    public long getTotalSleepHoursForDate(String logDate) {
        // Adds the logged durations of the day; 0 when nothing is logged.
        long logged = number("SELECT SUM(duration) FROM table_log_sleep WHERE logDate=? AND status != 'deleted'", logDate);
        // The band rows are used only when the logged sum is 0, which also covers logged rows that
        // add up to 0. A single 420-minute log returns 420 and leaves the band rows aside.
        return logged != 0 ? logged : number("SELECT SUM(lightSleep + deepSleep + almostAwake) FROM table_device_activity WHERE logDate=? AND activityType='sleep'", logDate);
    }

    // ---------------------------------------------------------------- activity

    public long insertLogNewActivityData(String privacy, String userId, String createdTime, String logDate, String calories, String activityName, String startTime,
                                         String endTime, String duration, String intensity, String imageUrl, String displayText, String likesCount,
                                         String commentsCount, boolean isNew, String logFrom, String heartData, String gpsData, String analysisData,
                                         String derivedData, String distance, String steps, Object durationSec, String distanceUnit, String fai, String fsn,
                                         String fssn, String navigationType) {
        // The same as the full form below, with an empty pointData.
        return insertLogNewActivityData(privacy, userId, createdTime, logDate, calories, activityName, startTime, endTime, duration, intensity, imageUrl,
                displayText, likesCount, commentsCount, isNew, logFrom, heartData, gpsData, analysisData, derivedData, distance, steps, durationSec, distanceUnit,
                fai, fsn, fssn, navigationType, "");
    }

    /**
     * Stores a logged activity with status "new" (or "old" when isNew is false: it came from the
     * server) and returns its local id.
     */
    public long insertLogNewActivityData(String privacy, String userId, String createdTime, String logDate, String calories, String activityName, String startTime,
                                         String endTime, String duration, String intensity, String imageUrl, String displayText, String likesCount,
                                         String commentsCount, boolean isNew, String logFrom, String heartData, String gpsData, String analysisData,
                                         String derivedData, String distance, String steps, Object durationSec, String distanceUnit, String fai, String fsn,
                                         String fssn, String navigationType, String pointData) {
        ContentValues cv = new ContentValues();
        cv.put("privacy", privacy);
        cv.put("userId", userId);
        cv.put("createdTime", createdTime);
        cv.put("logDate", logDate);
        cv.put("caloriesBurnt", calories);
        // Calories go into both caloriesBurnt and calories, and further down the image goes into
        // both activityImage and imageUrl, so readers of either column find the value.
        cv.put("calories", calories);
        cv.put("activityName", activityName);
        cv.put("startTime", startTime);
        cv.put("endTime", endTime);
        cv.put("duration", duration);
        cv.put("intensity", intensity);
        cv.put("activityImage", imageUrl);
        cv.put("imageUrl", imageUrl);
        cv.put("displayText", displayText);
        // A null or empty like or comment count is stored as "0".
        cv.put("likesCount", likesCount == null || likesCount.isEmpty() ? "0" : likesCount);
        cv.put("commentsCount", commentsCount == null || commentsCount.isEmpty() ? "0" : commentsCount);
        cv.put("status", isNew ? "new" : "old");
        cv.put("logFrom", logFrom);
        cv.put("heartData", heartData);
        cv.put("gpsData", gpsData);
        cv.put("analysisData", analysisData);
        cv.put("derivedData", derivedData);
        cv.put("distance", distance);
        cv.put("steps", steps);
        // durationSec may be any object and is stored as text; the INTEGER column turns "95" into
        // 95, and a null becomes "".
        cv.put("durationSec", textOf(durationSec));
        cv.put("distanceUnit", distanceUnit);
        cv.put("fai", fai);
        cv.put("FSN", fsn);
        cv.put("FSSN", fssn);
        cv.put("navigationType", navigationType);
        cv.put("pointData", pointData);
        // Returns the local l_activityId, or -1 on failure.
        return insert("table_phone_activity", cv);
    }

    public long insertGoogleFitActivityData(String privacy, String userId, String createdTime, String logDate, Object calories, String activityName,
                                            String startTime, String endTime, Object duration, String intensity, String imageUrl, String displayText,
                                            String likesCount, String commentsCount, String logFrom, String source, String heartData, String gpsData,
                                            String analysisData, String derivedData, String distance, String steps, Object durationSec, String distanceUnit) {
        // Stores the activity as new through the full form with empty fai, FSN, FSSN and
        // navigationType.
        long id = insertLogNewActivityData(privacy, userId, createdTime, logDate, textOf(calories), activityName, startTime, endTime, textOf(duration), intensity, imageUrl,
                displayText, likesCount, commentsCount, true, logFrom, heartData, gpsData, analysisData, derivedData, distance, steps, durationSec, distanceUnit,
                "", "", "", "");
        ContentValues cv = new ContentValues();
        cv.put("source", source);
        // source is written in a second step keyed by the new id; when the insert failed the id is
        // -1 and this update matches nothing.
        update("table_phone_activity", cv, "l_activityId=?", String.valueOf(id));
        return id;
    }

    public long insertActivityData(String privacy, String userId, String createdTime, String logDate, String calories, String activityName, String startTime,
                                   String endTime, String duration, String intensity, String imageUrl, String displayText, String likesCount, String commentsCount) {
        // Every optional field is empty, and logFrom takes the value that
        // getAllManualLoggedActivitiesDesc and getFoodData filter on, so these rows count as
        // logged by hand.
        return insertLogNewActivityData(privacy, userId, createdTime, logDate, calories, activityName, startTime, endTime, duration, intensity, imageUrl,
                displayText, likesCount, commentsCount, true, "galridex", "", "", "", "", "", "", "", "", "", "", "", "");
    }

    public int updateLoggedActivity(ContentValues values, String localActivityId) {
        // Returns the number of rows changed, 0 also on failure.
        return update("table_phone_activity", values, "l_activityId=?", localActivityId);
    }

    /**
     * The IFNULL alias comes after *, so row() replaces the raw activityImage with imageUrl
     * whenever activityImage is NULL; localActivityId repeats l_activityId under the name the
     * screens read.
     */
    private static final String ACTIVITY_SELECT = "SELECT *, l_activityId AS localActivityId, IFNULL(activityImage, imageUrl) AS activityImage FROM table_phone_activity ";

    public String getLoggedActivitiesAgainstLogDate(String logDate) {
        // The JSON text of the array that getLoggedActivitiesAgainstLogDate1 builds.
        return getLoggedActivitiesAgainstLogDate1(logDate).toString();
    }

    public JSONArray getLoggedActivitiesAgainstLogDate1(String logDate) {
        // Latest start time first; dateFilter lets "00000" list every day, and deleted rows are
        // left out.
        return rows(ACTIVITY_SELECT + "WHERE " + dateFilter(logDate) + " AND status != 'deleted' ORDER BY startTime DESC", dateArgs(logDate));
    }

    public JSONObject getLoggedActivitiesAgainstLogId(String serverActivityId) {
        // Ranks a server-id match first, as in the food lookup, so an id that is both one row's
        // server id and another row's local id returns the server match.
        return first(ACTIVITY_SELECT + "WHERE activityId=? OR l_activityId=? ORDER BY activityId=? DESC LIMIT 1", serverActivityId, serverActivityId, serverActivityId);
    }

    public String getLoggedActivitiesByDateRange(String range) {
        // The caller's range is raw SQL; deleted rows are left out.
        return rows(ACTIVITY_SELECT + "WHERE " + range + " AND status != 'deleted' ORDER BY createdTime DESC").toString();
    }

    /**
     * The latest activity of that name (all names when empty) as a JSON object, "" when none.
     */
    public String getAllLoggedActivitiesDesc(String activityName) {
        // A null or empty name means any activity; either way LIMIT 1 keeps the newest live one.
        JSONObject o = activityName == null || activityName.isEmpty()
                ? first(ACTIVITY_SELECT + "WHERE status != 'deleted' ORDER BY createdTime DESC LIMIT 1")
                : first(ACTIVITY_SELECT + "WHERE activityName=? AND status != 'deleted' ORDER BY createdTime DESC LIMIT 1", activityName);
        return o == null ? "" : o.toString();
    }

    /**
     * The latest activity logged by hand on the phone, "" when none.
     */
    public String getAllManualLoggedActivitiesDesc() {
        JSONObject o = first(ACTIVITY_SELECT + "WHERE logFrom='galridex' AND status != 'deleted' ORDER BY createdTime DESC LIMIT 1");
        return o == null ? "" : o.toString();
    }

    public String getManualActivitiesById(String localActivityId) {
        // Looks up by local id whatever the logFrom, deleted rows included; "" when there is no
        // such id.
        JSONObject o = first(ACTIVITY_SELECT + "WHERE l_activityId=?", localActivityId);
        return o == null ? "" : o.toString();
    }

    /**
     * Minutes of activity logged on logDate.
     */
    public int getTotalActivityTime(String logDate) {
        // duration is a TEXT column here; SUM converts each value to a number, and number()
        // truncates a real total to a whole value.
        return (int) number("SELECT SUM(duration) FROM table_phone_activity WHERE logDate=? AND status != 'deleted'", logDate);
    }

    public int getTodaysActivityLogCount(Context context, Calendar calendar) {
        // Counts the calendar's day, formatted as yyyy-MM-dd, with deleted rows left out.
        return (int) number("SELECT COUNT(*) FROM table_phone_activity WHERE logDate=? AND status != 'deleted'", day(calendar));
    }

    /**
     * The activities being sent to the server (status "inProgress").
     */
    public Cursor getInProgressActivity() {
        // COLLATE NOCASE applies to the comparison, so "inprogress" or "INPROGRESS" also match.
        // The cursor belongs to the caller.
        return cursor("SELECT * FROM table_phone_activity WHERE status='inProgress' COLLATE NOCASE");
    }

    /**
     * The server id of a log from its local id; type is the feed's activity type.
     */
    public String getServerIdByLActivityId(String activityType, String localId) {
        // logTableOf picks the table and both column names from a fixed list, so only those names
        // reach the SQL; an unknown type reads the phone activity table.
        String[] t = logTableOf(activityType);
        // "" when the local id is unknown or no server id is stored yet.
        return text("SELECT " + t[2] + " FROM " + t[0] + " WHERE " + t[1] + "=?", localId);
    }

    /**
     * Marks a log (of a feed's activity type) removed, found by its local id; the screens list no removed log.
     */
    public int markLogDeleted(String activityType, String localId) {
        // The row is kept with status "deleted", which the list and sum queries filter out,
        // instead of being removed.
        String[] t = logTableOf(activityType);
        ContentValues cv = new ContentValues();
        cv.put("status", "deleted");
        // Returns the number of rows changed; 0 when the local id is unknown.
        return update(t[0], cv, t[1] + "=?", localId);
    }

    /**
     * {table, local id column, server id column} of a feed type.
     */
    private static String[] logTableOf(String activityType) {
        // The match ignores case and treats null as the empty type; "support" and "karma" share
        // table_activity_feed, and any value not listed, such as "activity", falls back to
        // table_phone_activity.
        String type = activityType == null ? "" : activityType.toLowerCase(Locale.ENGLISH);
        switch (type) {
            case "food":
                return new String[]{"table_log_food", "l_foodLogId", "foodLogId"};
            case "water":
                return new String[]{"table_log_water", "l_waterLogId", "waterLogId"};
            case "sleep":
                return new String[]{"table_log_sleep", "l_sleepLogId", "sleepLogId"};
            case "weight":
                return new String[]{"table_log_weight", "l_weightLogId", "weightLogId"};
            case "support":
            case "karma":
                return new String[]{"table_activity_feed", "l_activityId", "activityId"};
            case "accomplishment":
            case "target":
                return new String[]{"table_log_target_complete", "l_activityId", "activityId"};
            case "generated":
            case "generatedfeed":
                return new String[]{"table_log_generated_feed", "l_activityId", "activityId"};
            default:
                return new String[]{"table_phone_activity", "l_activityId", "activityId"};
        }
    }

    /**
     * Sets the status of an activity found by its server id or, when that is empty, its local id.
     */
    public int updateActivityStatus(String status, String serverActivityId, String localActivityId) {
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        // A non-empty server id wins; the local id is used only when the server id is null or
        // empty.
        return serverActivityId != null && !serverActivityId.isEmpty()
                ? update("table_phone_activity", cv, "activityId=?", serverActivityId)
                : update("table_phone_activity", cv, "l_activityId=?", localActivityId);
    }

    public int updateDescription(String description, String serverActivityId, String localActivityId) {
        ContentValues cv = new ContentValues();
        cv.put("description", description);
        // The edit also puts the row back to "new", so the changed description is sent again.
        cv.put("status", "new");
        // With a server id the value is tried as either id, so a local id passed in that slot
        // still finds its row.
        return serverActivityId != null && !serverActivityId.isEmpty()
                ? update("table_phone_activity", cv, "activityId=? OR l_activityId=?", serverActivityId, serverActivityId)
                : update("table_phone_activity", cv, "l_activityId=?", localActivityId);
    }

    public int updateShareLink(String shareLink, String activityId) {
        ContentValues cv = new ContentValues();
        cv.put("shareLink", shareLink);
        // The one value is tried as server id and as local id; status is left as it is.
        return update("table_phone_activity", cv, "activityId=? OR l_activityId=?", activityId, activityId);
    }

    /**
     * True when a band workout starting at that time ("yyyy-MM-dd HH:mm:ss") is stored.
     */
    public boolean isActivityExist(String startDateTime) {
        // Matches when logDate and startTime joined with a space equal the value, which covers
        // rows whose startTime holds only the clock time, or when startTime already holds the full
        // date and time. A NULL in either column makes the joined text NULL and no match.
        return number("SELECT COUNT(*) FROM table_phone_activity WHERE logDate || ' ' || startTime=? OR startTime=?", startDateTime, startDateTime) > 0;
    }

    /**
     * The activity logged at that time or within the times, positioned on its row.
     */
    public Cursor checkActivityAvailable(String createdTime, String startTime, String endTime) {
        // A row matches on the exact createdTime or on a stored span that lies inside startTime to
        // endTime, with times compared as text.
        Cursor c = cursor("SELECT * FROM table_phone_activity WHERE createdTime=? OR (startTime>=? AND endTime<=?)", createdTime, startTime, endTime);
        // Positioned on the first match; with no match getCount is 0. The caller must close it.
        c.moveToFirst();
        return c;
    }

    public int getLastExerciseLocalId() {
        // MAX over the autoincrement id; 0 when the table is empty.
        return (int) number("SELECT MAX(l_activityId) FROM table_phone_activity");
    }

    public int updateNewActivityData(Object localActivityId, ContentValues values) {
        // The id may be any object and is compared as text, so a Long 12 matches "12".
        return update("table_phone_activity", values, "l_activityId=?", textOf(localActivityId));
    }

    /**
     * The band's two ids (ID1, ID2) of the last row stored in a table, which the next read from the
     * band starts after; null when the table holds no such row.
     */
    public ArrayList<Integer> getLastId(String table) {
        ArrayList<Integer> list = null;
        // table_blood_pressure is ordered by its own key lActivityId; the other tables use rowid,
        // which for those with an INTEGER PRIMARY KEY is that key.
        String key = "table_blood_pressure".equals(table) ? "lActivityId" : "rowid";
        Cursor c = null;
        try {
            // The table name is joined into the SQL, so it must name a real table; any error is
            // printed and null returned.
            c = cursor("SELECT * FROM " + table + " ORDER BY " + key + " DESC LIMIT 1");
            // getColumnIndex gives -1 for a column the table lacks, and then the result stays null
            // even when rows exist.
            int id1 = c.getColumnIndex("ID1"), id2 = c.getColumnIndex("ID2");
            if (c.moveToFirst() && id1 >= 0 && id2 >= 0) {
                list = new ArrayList<>();
                list.add(c.getInt(id1));
                list.add(c.getInt(id2));
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    // ---------------------------------------------------------------- targets

    /**
     * The target row in force on the date (the latest set on or before it), positioned on that
     * row; empty when no target is stored yet.
     */
    public Cursor getDateTarget(Context context, String userId, String logDate) {
        // ORDER BY logDate DESC, l_targetId DESC picks the row in force on the date, the same rule
        // as getWeightTarget; userId is not part of the filter.
        Cursor c = cursor("SELECT * FROM table_user_target WHERE logDate<=? ORDER BY logDate DESC, l_targetId DESC LIMIT 1", logDate);
        // Positioned on that row; empty when no target is stored yet. The caller must close it.
        c.moveToFirst();
        return c;
    }

    /**
     * Stores today's targets as a new target row to send.
     */
    public long saveTarget(Context context, int steps, int sleep, int water, Object weight) {
        ContentValues cv = new ContentValues();
        cv.put("logDate", today());
        cv.put("createdTime", now());
        // The step target is written to both userStepsTarget and userStepTarget, so readers of
        // either column agree.
        cv.put("userStepsTarget", steps);
        cv.put("userStepTarget", steps);
        cv.put("userSleepTarget", sleep);
        cv.put("userWaterTarget", water);
        // The weight target may be any object and is stored as text, "" for null.
        cv.put("userWeightTarget", textOf(weight));
        cv.put("status", "new");
        // Today's earlier unsent target is removed first, so there is at most one "new" row per
        // day. A row already sent ("old") for today stays, and the new row wins in getDateTarget
        // through its larger l_targetId.
        delete("table_user_target", "logDate=? AND status='new'", today());
        return insert("table_user_target", cv);
    }

    /**
     * Marks a target the server has stored: its server id is kept and it is no longer "new".
     */
    public int updateTargetStatus(AddTargetData data) {
        ContentValues cv = new ContentValues();
        // The server's id is kept in targetId, and the row is found by its local id.
        cv.put("targetId", data.getServerTargetId());
        cv.put("status", "old");
        return update("table_user_target", cv, "l_targetId=?", data.getLocalTargetId());
    }

    public int updateGeneratedFeed(ContentValues values, String localId) {
        // Returns the number of rows changed, 0 also on failure.
        return update("table_log_generated_feed", values, "l_activityId=?", localId);
    }

    public int deleteGeneratedFeedById(String localId) {
        // A hard delete by local id, unlike markLogDeleted.
        return delete("table_log_generated_feed", "l_activityId=?", localId);
    }

    /**
     * The urlImage alias falls back to feedImage when urlImage is NULL; as it comes after *, row()
     * replaces the raw urlImage with it.
     */
    private static final String GENERATED_SELECT = "SELECT *, IFNULL(urlImage, feedImage) AS urlImage FROM table_log_generated_feed ";

    public JSONObject getGeneratedFeedById(String id) {
        // Server-id match ranked first, as in the other id lookups.
        return first(GENERATED_SELECT + "WHERE activityId=? OR l_activityId=? ORDER BY activityId=? DESC LIMIT 1", id, id, id);
    }

    public String getGeneratedTableFeedIdByActivityId(String activityId) {
        // The local id as text; "" when no row holds that server id.
        return text("SELECT l_activityId FROM table_log_generated_feed WHERE activityId=?", activityId);
    }

    /**
     * Stores the generated feeds the server sent; a feed already stored (same server id) is
     * updated.
     */
    public void saveGeneratedFeedResponse(Context context, FetchGeneratedFeedResponse response) {
        // A null response or a null data list stores nothing.
        if (response == null || response.getData() == null) return;
        for (FetchGeneratedFeedResponse.GeneratedFeed item : response.getData()) {
            ContentValues cv = new ContentValues();
            cv.put("activityId", item.getLogId());
            cv.put("activityText", item.getName());
            cv.put("displayText", item.getName());
            cv.put("createdTime", item.getCreatedTime());
            // logDate is the first ten characters of createdTime, the yyyy-MM-dd part of a full
            // timestamp, or today when the time is missing or shorter.
            cv.put("logDate", item.getCreatedTime() != null && item.getCreatedTime().length() >= 10 ? item.getCreatedTime().substring(0, 10) : today());
            cv.put("feedImage", item.getFeedImage());
            cv.put("urlImage", item.getFeedImages());
            cv.put("videoList", item.getVideoList());
            cv.put("genericData", item.getGenericData());
            cv.put("likesCount", item.getLike());
            cv.put("commentsCount", item.getComment());
            cv.put("privacy", item.getPrivacy());
            cv.put("likeByMe", item.getLikeByMe());
            // commentByMe is a boolean on the item and is stored as "1" or "0"; likeByMe is stored
            // as the server gives it.
            cv.put("commentByMe", item.getCommentByMe() ? "1" : "0");
            cv.put("source", item.getSource());
            // A server-side deleted flag of "1" becomes the local "deleted" status; every other
            // item is "old", as the server already has it.
            cv.put("status", "1".equals(item.getIsDeleted()) ? "deleted" : "old");
            cv.put("data", gson.toJson(item));
            // An upsert keyed on the server id: 0 rows changed, meaning no match or a failed
            // update, leads to an insert.
            if (update("table_log_generated_feed", cv, "activityId=?", item.getLogId()) == 0) {
                insert("table_log_generated_feed", cv);
            }
        }
    }

    /**
     * The generated feeds of an old-data download, each item as the server wrote it.
     */
    public void saveGenratedFeedsData(Context context, List<?> feeds) {
        if (feeds == null) return;
        for (Object item : feeds) {
            // Each item is read through Gson's tree, so any model class works as long as it
            // serializes logId or feedId, name and createdTime.
            JsonObject json = gson.toJsonTree(item).getAsJsonObject();
            ContentValues cv = new ContentValues();
            // logId is preferred over feedId. With neither, the id is "", and the upsert below
            // then matches any earlier row stored with an empty id.
            String id = json.has("logId") ? json.get("logId").getAsString() : json.has("feedId") ? json.get("feedId").getAsString() : "";
            // A missing createdTime uses now(), which also dates the row today.
            String created = json.has("createdTime") ? json.get("createdTime").getAsString() : now();
            cv.put("activityId", id);
            cv.put("activityText", json.has("name") ? json.get("name").getAsString() : "");
            cv.put("createdTime", created);
            // The yyyy-MM-dd part of the time, or today for a shorter value.
            cv.put("logDate", created.length() >= 10 ? created.substring(0, 10) : today());
            cv.put("status", "old");
            cv.put("data", json.toString());
            // The same update-then-insert upsert on the server id as saveGeneratedFeedResponse.
            if (update("table_log_generated_feed", cv, "activityId=?", id) == 0) {
                insert("table_log_generated_feed", cv);
            }
        }
    }

    /**
     * Stores a reached target (a "target complete" feed) for the date, or replaces the one of
     * that type already stored for it; returns the local id.
     */
    public long insertOrUpdateTargetComplete(Context context, String accomplishmentType, String targetValue, String logDate, String createdTime, String text,
                                             String privacy, String feedImage, String relId, String itemName) {
        ContentValues cv = new ContentValues();
        cv.put("accomplishmentType", accomplishmentType);
        cv.put("targetValue", targetValue);
        cv.put("logDate", logDate);
        cv.put("createdTime", createdTime);
        cv.put("accomplishmentText", text);
        // The text goes into both accomplishmentText and displayText, and the image into both
        // feedImage and imageUrl, for the target screens and the feed list.
        cv.put("displayText", text);
        cv.put("privacy", privacy);
        cv.put("feedImage", feedImage);
        cv.put("imageUrl", feedImage);
        cv.put("relId", relId);
        cv.put("itemName", itemName);
        cv.put("status", "new");
        // A row of the same type, date and relId counts as the same target; IFNULL makes a NULL
        // relId and an empty one equal.
        long id = number("SELECT l_activityId FROM table_log_target_complete WHERE accomplishmentType=? AND logDate=? AND IFNULL(relId, '')=IFNULL(?, '')",
                accomplishmentType, logDate, relId);
        // An existing row is overwritten in place and keeps its local id, and its status goes back
        // to "new".
        if (id > 0) {
            update("table_log_target_complete", cv, "l_activityId=?", String.valueOf(id));
            return id;
        }
        // Otherwise a new row; the return is its rowid, or -1 on failure.
        return insert("table_log_target_complete", cv);
    }

    public int updateTargetCompleteFeedByLocalId(String localId, ContentValues values) {
        // Returns the number of rows changed, 0 also on failure.
        return update("table_log_target_complete", values, "l_activityId=?", localId);
    }

    public JSONObject getTargetCompletedFeedById(String id) {
        // Server-id match ranked first, as in the other id lookups; deleted rows are returned too.
        return first("SELECT * FROM table_log_target_complete WHERE activityId=? OR l_activityId=? ORDER BY activityId=? DESC LIMIT 1", id, id, id);
    }

    public String getActivityFeedsByDateRange(String range) {
        // tableName is a constant column naming the source table, so a mixed feed list can route
        // each row back; the caller's range is raw SQL.
        return rows("SELECT *, 'table_activity_feed' AS tableName FROM table_activity_feed WHERE " + range + " ORDER BY createdTime DESC").toString();
    }

    public String getActivityFeedsLogDate(String logDate) {
        // dateFilter lets "00000" list every day; this table has no deleted filter.
        return rows("SELECT *, 'table_activity_feed' AS tableName FROM table_activity_feed WHERE " + dateFilter(logDate) + " ORDER BY createdTime DESC", dateArgs(logDate)).toString();
    }

    public JSONObject getActivityFeedsLogId(String activityId) {
        // Matches either id column and adds tableName as in the range query.
        return first("SELECT *, 'table_activity_feed' AS tableName FROM table_activity_feed WHERE activityId=? OR l_activityId=? LIMIT 1", activityId, activityId);
    }

    /**
     * The newest logDate among the stored feeds and logs, today when there is none.
     */
    public String getLatestFeedDate() {
        // UNION ALL gathers logDate from seven tables; MAX compares as text, which orders
        // yyyy-MM-dd values correctly. Deleted rows count too.
        String date = text("SELECT MAX(logDate) FROM (SELECT logDate FROM table_log_generated_feed UNION ALL SELECT logDate FROM table_log_target_complete "
                + "UNION ALL SELECT logDate FROM table_activity_feed UNION ALL SELECT logDate FROM table_phone_activity UNION ALL SELECT logDate FROM table_log_food "
                + "UNION ALL SELECT logDate FROM table_log_sleep UNION ALL SELECT logDate FROM table_log_weight)");
        // With no rows MAX is NULL, which text() returns as "", and today is used in its place.
        return date.isEmpty() ? today() : date;
    }

    public void saveAchievementsResponse(Context context, Object response) {
        // A null response has no JSON object to read, so callers pass a response object.
        JsonObject json = gson.toJsonTree(response).getAsJsonObject();
        // data may be an array of achievements, or an object whose array-valued members each hold
        // achievements; any other shape stores nothing.
        if (json.has("data") && json.get("data").isJsonArray()) {
            saveAchievements(json.getAsJsonArray("data"));
        } else if (json.has("data") && json.get("data").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("data").entrySet()) {
                if (e.getValue().isJsonArray()) saveAchievements(e.getValue().getAsJsonArray());
            }
        }
    }

    public void saveAchievementsData(Context context, List<?> achievements) {
        // The list is serialized to a JSON array and stored through the same loop.
        saveAchievements(gson.toJsonTree(achievements).getAsJsonArray());
    }

    private void saveAchievements(com.google.gson.JsonArray array) {
        for (JsonElement e : array) {
            // Entries that are not objects are skipped.
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            ContentValues cv = new ContentValues();
            // The id comes from achievementId, then id, then the whole object text as a last
            // resort.
            String id = o.has("achievementId") ? o.get("achievementId").getAsString() : o.has("id") ? o.get("id").getAsString() : o.toString();
            cv.put("achievementId", id);
            cv.put("createdTime", o.has("createdTime") ? o.get("createdTime").getAsString() : now());
            cv.put("data", o.toString());
            // REPLACE on the UNIQUE achievementId keeps one row per id, holding the newest data.
            getWritableDatabase().insertWithOnConflict("table_achievements", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    // ---------------------------------------------------------------- steps and band data

    /**
     * The day's sums for the summary cards, all as Integer (0 when nothing is stored):
     * SUM(steps), SUM(fitSteps), SUM(totalActiveTime), SUM(calories), SUM(distance) from the daily
     * device rows; SUM(duration) and SUM(caloriesBurnt) of the logged activities; SUM(amount) of
     * water; SUM(deepSleep), SUM(lightSleep), SUM(almostAwake) of the band's sleep.
     */
    public HashMap<String, Integer> getSummary(Context context, String fromDate, String toDate, String label) {
        HashMap<String, Integer> map = new HashMap<>();
        // The AS names are quoted so the map keys read like the aggregate text, for example
        // 'SUM(steps)', even though the column is totalSteps.
        sums(map, "SELECT SUM(totalSteps) AS 'SUM(steps)', SUM(totalFitSteps) AS 'SUM(fitSteps)', SUM(totalActiveTime) AS 'SUM(totalActiveTime)', "
                + "SUM(totalCalories) AS 'SUM(calories)', SUM(totalDistance) AS 'SUM(distance)' FROM table_daily_device_activity WHERE logDate>=? AND logDate<=?", fromDate, toDate);
        // Logged activity time and burnt calories go under their own keys; nothing here adds them
        // to the band's totals.
        sums(map, "SELECT SUM(duration) AS 'SUM(duration)', SUM(caloriesBurnt) AS 'SUM(caloriesBurnt)' FROM table_phone_activity WHERE logDate>=? AND logDate<=? "
                + "AND status != 'deleted'", fromDate, toDate);
        // Water in the range, with deleted logs left out.
        sums(map, "SELECT SUM(amount) AS 'SUM(amount)' FROM table_log_water WHERE logDate>=? AND logDate<=? AND status != 'deleted'", fromDate, toDate);
        // Band sleep minutes by stage, from sleep slot rows only.
        sums(map, "SELECT SUM(deepSleep) AS 'SUM(deepSleep)', SUM(lightSleep) AS 'SUM(lightSleep)', SUM(almostAwake) AS 'SUM(almostAwake)' FROM table_device_activity "
                + "WHERE logDate>=? AND logDate<=? AND activityType='sleep'", fromDate, toDate);
        return map;
    }

    /**
     * Puts each column of the first result row into the map under its alias; a later query in the
     * same map overwrites a key of the same name.
     */
    private void sums(Map<String, Integer> map, String sql, String... args) {
        Cursor c = null;
        try {
            c = cursor(sql, args);
            if (c.moveToFirst()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // NULL, as SUM gives over no rows, becomes 0; other values are read as reals
                    // and rounded, so 12.5 becomes 13.
                    map.put(c.getColumnName(i), c.isNull(i) ? 0 : (int) Math.round(c.getDouble(i)));
                }
            }
        } catch (Exception e) {
            // An error leaves the map holding whatever earlier queries put in it.
            CommonMethods.printStackTrace(e);
        } finally {
            if (c != null) c.close();
        }
    }

    /**
     * One value a day (or a group of days) of the chart type: Step, Calories, Water, Skip or
     * Fast followed by Week, Month or Year.
     */
    private float dayValue(String type, String from, String to) {
        String t = type == null ? "" : type;
        // Only the start of the type is checked, so "CaloriesWeek" and "CaloriesMonth" read the
        // same data; the span comes from the dates.
        if (t.startsWith("Calories")) {
            // Calories add the band's daily totals to the burnt calories of live logged
            // activities; each sum is truncated by number() before the two are added.
            return number("SELECT SUM(totalCalories) FROM table_daily_device_activity WHERE logDate>=? AND logDate<=?", from, to)
                    + number("SELECT SUM(caloriesBurnt) FROM table_phone_activity WHERE logDate>=? AND logDate<=? AND status != 'deleted'", from, to);
        } else if (t.startsWith("Water")) {
            return number("SELECT SUM(amount) FROM table_log_water WHERE logDate>=? AND logDate<=? AND status != 'deleted'", from, to);
        } else if (t.startsWith("Skip")) {
            return number("SELECT SUM(totalSkip) FROM table_daily_skip_activity WHERE logDate>=? AND logDate<=?", from, to);
        } else if (t.startsWith("Fast")) {
            // actualFastHours is TEXT and SUM turns it into a number, but number() truncates, so
            // 2.5 plus 3.5 hours gives 6 while 2.5 alone gives 2.
            return number("SELECT SUM(actualFastHours) FROM table_fasting WHERE logDate>=? AND logDate<=?", from, to);
        } else if (t.startsWith("Sleep")) {
            // A type starting with "Sleep" adds the three band sleep stages of sleep slot rows.
            return number("SELECT SUM(lightSleep + deepSleep + almostAwake) FROM table_device_activity WHERE logDate>=? AND logDate<=? AND activityType='sleep'", from, to);
        }
        // Any other type, including null, "" and the "Step" types, adds the daily step totals.
        return number("SELECT SUM(totalSteps) FROM table_daily_device_activity WHERE logDate>=? AND logDate<=?", from, to);
    }

    /**
     * Seven daily values from the week's first day.
     */
    public ArrayList getDeviceActivityFromTo(String weekStart, String type) {
        // A raw ArrayList holding Float values.
        ArrayList<Float> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // One query per day, with from equal to to.
            String day = increaseDateByNextNoOfDays(weekStart, i);
            list.add(dayValue(type, day, day));
        }
        return list;
    }

    /**
     * One value for each week of the month: columns groups of 7 days from monthStart.
     */
    public ArrayList getDeviceActivityFromTo(String monthStart, int columns, String type, Object date) {
        ArrayList<Float> list = new ArrayList<>();
        for (int i = 0; i < columns; i++) {
            // Group i covers monthStart+7i through monthStart+7i+6, with no cut at the month's
            // end.
            String from = increaseDateByNextNoOfDays(monthStart, i * 7);
            list.add(dayValue(type, from, increaseDateByNextNoOfDays(from, 6)));
        }
        return list;
    }

    /**
     * One value for each month of the year of yearStart.
     */
    public ArrayList getDeviceActivityFromToByYear(String yearStart, String yearEnd, int months, String type) {
        ArrayList<Float> list = new ArrayList<>();
        // Only the first four characters of yearStart are used; yearEnd plays no part.
        String year = yearStart.length() >= 4 ? yearStart.substring(0, 4) : yearStart;
        for (int m = 1; m <= months; m++) {
            // %02d pads the month, so month 3 reads "03" and text comparison orders it correctly.
            String month = String.format(Locale.ENGLISH, "%s-%02d", year, m);
            // Each month spans day 01 to day 31 as text, which takes in every real day of any
            // month because logDate compares as a string.
            list.add(dayValue(type, month + "-01", month + "-31"));
        }
        return list;
    }

    /**
     * The day's steps hour by hour (24 values) from the 15-minute band rows.
     */
    public ArrayList getDeviceActivity(Context context, String logDate) {
        // A day holds 96 slots of 15 minutes, numbered from offset 0.
        ArrayList<Float> list = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            // Hour h adds offsets 4h through 4h+3, so hour 9 covers offsets 36 to 39; sleep slots
            // are left out, and an empty hour gives 0.
            list.add((float) number("SELECT SUM(steps) FROM table_device_activity WHERE logDate=? AND activityType!='sleep' AND offset>=? AND offset<?",
                    logDate, String.valueOf(h * 4), String.valueOf(h * 4 + 4)));
        }
        return list;
    }

    /**
     * The hour with the most steps as "hour steps", "" when no step is stored.
     */
    public String getMostHourStepsFromDB(String logDate) {
        // Integer division offset / 4 turns slots into hours, as in getDeviceActivity.
        JSONObject o = first("SELECT offset / 4 AS hour, SUM(steps) AS total FROM table_device_activity WHERE logDate=? AND activityType!='sleep' "
                + "GROUP BY offset / 4 ORDER BY total DESC LIMIT 1", logDate);
        // "" when there are no rows or the best total is 0; otherwise for example "9 1234". Among
        // equal totals, whichever group SQLite returns first wins.
        return o == null || o.optLong("total") == 0 ? "" : o.optString("hour") + " " + o.optString("total");
    }

    public int getDaySteps(Context context, String logDate) {
        // The daily row's totalSteps, not the slot sum; 0 when the day has no row.
        return (int) number("SELECT totalSteps FROM table_daily_device_activity WHERE logDate=?", logDate);
    }

    /**
     * Steps of the last days (today included).
     */
    public int getTotalSteps(Context context, int days) {
        // logDate after today-days and up to today covers exactly that many days: with 7 it is
        // today and the six days before.
        return (int) number("SELECT SUM(totalSteps) FROM table_daily_device_activity WHERE logDate>? AND logDate<=?",
                increaseDateByNextNoOfDays(today(), -days), today());
    }

    /**
     * The day's steps: its slot rows and the band's detail rows.
     */
    public int getBandCummulativeSteps(String logDate) {
        // UNION ALL keeps duplicates, so the slot steps and the detail steps of the same day are
        // both counted; sleep slots are left out.
        return (int) number("SELECT SUM(steps) FROM (SELECT steps FROM table_device_activity WHERE logDate=? AND activityType!='sleep' "
                + "UNION ALL SELECT steps FROM table_detail_activity_data WHERE logDate=?)", logDate, logDate);
    }

    public int getFitSteps(String logDate) {
        // 0 when the day has no daily row.
        return (int) number("SELECT totalFitSteps FROM table_daily_device_activity WHERE logDate=?", logDate);
    }

    /**
     * The 15-minute slot of the day's last stored row at or before the hour, -1 when none.
     */
    public int getCurrentOffsetFromDB(String logDate, String hour) {
        Cursor c = null;
        try {
            // hour is trimmed and parsed as an int; for "9" the bound is offset<40, so the latest
            // slot up to the 09:45 one is found. A non-numeric hour throws inside the try, and -1
            // is returned.
            c = cursor("SELECT MAX(offset) FROM table_device_activity WHERE logDate=? AND offset<?", logDate, String.valueOf((Integer.parseInt(hour.trim()) + 1) * 4));
            if (c.moveToFirst() && !c.isNull(0)) return c.getInt(0);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            if (c != null) c.close();
        }
        return -1;
    }

    /**
     * True when the day already has its 96 slot rows.
     */
    public boolean isTodaysRecordCycleExist(String logDate) {
        // UNIQUE(logDate, offset, activityType) with REPLACE keeps at most one row per slot and
        // activity type; 96 or more non-sleep rows are taken as a complete day.
        return number("SELECT COUNT(*) FROM table_device_activity WHERE logDate=? AND activityType!='sleep'", logDate) >= 96;
    }

    public boolean addNewActivity(ContentValues values) {
        // A row with the same date, offset and type replaces the stored one under the table's
        // REPLACE rule, so a resent slot succeeds rather than failing; false only when the insert
        // fails.
        return insert("table_device_activity", values) != -1;
    }

    /**
     * Stores the phone sensor's steps of one 15-minute slot and the day's slot sum.
     */
    public void savePhoneSensorAllStepIntoDB(Context context, long steps, String logDate, int offset, String source) {
        // Phone sensor slots are stored as "new", with the caller's source.
        saveSlotSteps(steps, logDate, offset, "new", source);
    }

    public void saveSVLiteAllStepIntoDB(Context context, long steps, String logDate, int offset, String status) {
        // Band slots take the caller's status and the source "band".
        saveSlotSteps(steps, logDate, offset, status, "band");
    }

    private void saveSlotSteps(long steps, String logDate, int offset, String status, String source) {
        ContentValues cv = new ContentValues();
        cv.put("logDate", logDate);
        cv.put("createdTime", now());
        cv.put("offset", offset);
        cv.put("steps", steps);
        cv.put("activityType", "steps");
        cv.put("description", "steps");
        // Each slot is marked as 15 minutes long.
        cv.put("duration", "15");
        // logDate must be in yyyy-MM-dd form: year and month are cut from it by position, and a
        // shorter value throws here.
        cv.put("year", logDate.substring(0, 4));
        cv.put("month", logDate.substring(5, 7));
        cv.put("status", status);
        cv.put("source", source);
        // A slot already stored for that date and offset is replaced by the table's conflict rule;
        // then the day's sum96stepsv2 is recomputed.
        insert("table_device_activity", cv);
        update96Steps(logDate, "v2");
    }

    /**
     * Writes the sum of the day's slot and detail steps (sum96stepsv2) into its daily row (made when missing)
     * and returns it. The day's total stays the one its source reported.
     */
    public int update96Steps(Context context, String logDate) {
        // The public form always writes the v2 column.
        return update96Steps(logDate, "v2");
    }

    private int update96Steps(String logDate, String version) {
        // The day's slot steps and detail steps, added together.
        int total = getBandCummulativeSteps(logDate);
        ContentValues cv = new ContentValues();
        cv.put("logDate", logDate);
        // version is joined into the column name, so only "v2" and "v3" name real columns; for any
        // other value only() drops the sum and just the status is written.
        cv.put("sum96steps" + version, total);
        // The daily row goes back to "new" on every refresh, so the day is sent again.
        cv.put("status", "new");
        // An upsert on the daily row: when nothing matched, createdTime is added and a row
        // inserted. logDate is UNIQUE in that table, so there is at most one row per day.
        if (update("table_daily_device_activity", cv, "logDate=?", logDate) == 0) {
            cv.put("createdTime", now());
            insert("table_daily_device_activity", cv);
        }
        return total;
    }

    /**
     * Stores the slot rows of a list of device activities, then their days' slot sums under the
     * version's column (sum96stepsv2 or sum96stepsv3).
     */
    public void update96Steps(Context context, List<?> activities, String version) {
        Set<String> days = new HashSet<>();
        for (Object item : activities) {
            // Each model is turned into column values through values(), so its fields must carry
            // the table's column names.
            ContentValues cv = values(item);
            insert("table_device_activity", cv);
            // A model with no logDate still stores its row but adds no day to recompute.
            if (cv.getAsString("logDate") != null) days.add(cv.getAsString("logDate"));
        }
        // Each distinct day is summed once after all rows are in.
        for (String d : days) {
            update96Steps(d, version);
        }
    }

    /**
     * Stores the band's step records (ten minutes each, their minutes' steps in the description) as
     * detail rows by start time, then the days' sums under sum96stepsv3.
     */
    public void insertColorBandStepsData(List<?> activities) {
        Set<String> days = new HashSet<>();
        for (Object item : activities) {
            ContentValues cv = values(item);
            // startTime and endTime become the logDateTime and logEndTime the detail table is
            // keyed on; UNIQUE(logDateTime, activityType) with REPLACE makes a resent record
            // overwrite itself.
            cv.put("logDateTime", cv.getAsString("startTime"));
            cv.put("logEndTime", cv.getAsString("endTime"));
            insert("table_detail_activity_data", cv);
            days.add(cv.getAsString("logDate"));
        }
        for (String d : days) {
            // The days' sums go under sum96stepsv3.
            update96Steps(d, "v3");
        }
    }

    public void insertColorBandSleepData(List<?> sleeps) {
        for (Object item : sleeps) {
            ContentValues cv = values(item);
            // Each sleep record is first stored as a sleep slot in table_device_activity.
            cv.put("activityType", "sleep");
            insert("table_device_activity", cv);
            // A copy of the same values, with logDateTime and logEndTime taken from its times,
            // goes into table_sleep_band, whose UNIQUE(logDateTime) REPLACE rule keeps one row per
            // start time; only() drops the keys each table lacks.
            ContentValues band = new ContentValues(cv);
            band.put("logDateTime", cv.getAsString("startTime"));
            band.put("logEndTime", cv.getAsString("endTime"));
            insert("table_sleep_band", band);
        }
    }

    /**
     * Replaces the sleep slot of the date and offset with the device's reading.
     */
    public void updateSleepData(Object deviceActivity, String logDate, int offset) {
        ContentValues cv = values(deviceActivity);
        // The given date, offset and sleep type override whatever the model held for them.
        cv.put("logDate", logDate);
        cv.put("offset", offset);
        cv.put("activityType", "sleep");
        // The old sleep slot at that date and offset is removed before the new reading is
        // inserted.
        delete("table_device_activity", "logDate=? AND offset=? AND activityType='sleep'", logDate, String.valueOf(offset));
        insert("table_device_activity", cv);
    }

    /**
     * Stores the daily row of a band day; the active time is the count of minutes with steps in
     * the detail rows of that day.
     */
    public void activeTimeInsert(ContentValues values, Date date, Calendar calendar, int totalSteps) {
        String logDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
        // A copy, so the caller's values are not changed.
        ContentValues cv = new ContentValues(values);
        cv.put("logDate", logDate);
        cv.put("totalSteps", totalSteps);
        cv.put("cumulativeSteps", totalSteps);
        // julianday differences times 1440 give minutes: a detail row from 10:00:00 to 10:10:00
        // adds 10. Only rows with steps count, and the sum is rounded per row before adding.
        cv.put("totalActiveTime", number("SELECT SUM(CAST(ROUND((julianday(logEndTime) - julianday(logDateTime)) * 1440) AS INTEGER)) FROM table_detail_activity_data "
                + "WHERE logDate=? AND steps>0", logDate));
        // An upsert on the day's daily row.
        if (update("table_daily_device_activity", cv, "logDate=?", logDate) == 0) {
            insert("table_daily_device_activity", cv);
        }
    }

    /**
     * Marks the day's daily row as not yet sent.
     */
    public int updateDataNewForDate(String logDate) {
        // Returns the number of rows changed; 0 when the day has no daily row.
        ContentValues cv = new ContentValues();
        cv.put("status", "new");
        return update("table_daily_device_activity", cv, "logDate=?", logDate);
    }

    public int deleteTodaysSteps(String fromDate) {
        // Removes from fromDate onward every non-sleep slot row and every daily row; the return
        // adds both counts.
        return delete("table_device_activity", "logDate>=? AND activityType!='sleep'", fromDate)
                + delete("table_daily_device_activity", "logDate>=?", fromDate);
    }

    public int deleteTodaysSleep(String fromDate) {
        // Removes the sleep slots and the band sleep rows from fromDate onward; the return adds
        // both counts.
        return delete("table_device_activity", "logDate>=? AND activityType='sleep'", fromDate) + delete("table_sleep_band", "logDate>=?", fromDate);
    }

    public int deleteTodaysDetailedSteps(String fromDate) {
        // Removes the detail rows from fromDate onward.
        return delete("table_detail_activity_data", "logDate>=?", fromDate);
    }

    /**
     * [steps, logDate] of the latest daily row, empty when none.
     */
    public ArrayList<String> getLatestStepRecord() {
        ArrayList<String> list = new ArrayList<>();
        // The latest day by logDate as text.
        JSONObject o = first("SELECT totalSteps, logDate FROM table_daily_device_activity ORDER BY logDate DESC LIMIT 1");
        // No daily row gives an empty list rather than two blanks.
        if (o != null) {
            list.add(o.optString("totalSteps"));
            list.add(o.optString("logDate"));
        }
        return list;
    }

    /**
     * [minutes, logDate] of the latest band sleep, empty when none.
     */
    public ArrayList getLatestSleepRecord(Context context) {
        ArrayList<String> list = new ArrayList<>();
        // GROUP BY logDate with ORDER BY logDate DESC LIMIT 1 keeps only the newest sleep day and
        // adds its three stages.
        JSONObject o = first("SELECT SUM(lightSleep + deepSleep + almostAwake) AS total, logDate FROM table_device_activity WHERE activityType='sleep' "
                + "GROUP BY logDate ORDER BY logDate DESC LIMIT 1");
        if (o != null) {
            list.add(o.optString("total"));
            list.add(o.optString("logDate"));
        }
        return list;
    }

    /**
     * [deep, light, almost awake] minutes of the band's sleep on the date.
     */
    public ArrayList getTotalSleepData(Context context, String logDate) {
        HashMap<String, Integer> map = new HashMap<>();
        // sums() already turns a NULL SUM into 0.
        sums(map, "SELECT SUM(deepSleep) AS deep, SUM(lightSleep) AS light, SUM(almostAwake) AS awake FROM table_device_activity WHERE logDate=? AND activityType='sleep'", logDate);
        ArrayList<Integer> list = new ArrayList<>();
        // The containsKey fallbacks matter only when the query failed and left the map empty.
        list.add(map.containsKey("deep") ? map.get("deep") : 0);
        list.add(map.containsKey("light") ? map.get("light") : 0);
        list.add(map.containsKey("awake") ? map.get("awake") : 0);
        return list;
    }

    public HashMap getDailySleepSummary(Context context, String logDate, Object selectionType) {
        HashMap<String, Integer> map = new HashMap<>();
        // The keys mix the 'SUM(...)' form with a plain remSleep, matching what the summary screen
        // reads.
        sums(map, "SELECT SUM(deepSleep) AS 'SUM(deepSleep)', SUM(lightSleep) AS 'SUM(lightSleep)', SUM(almostAwake) AS 'SUM(almostAwake)', SUM(remSleep) AS remSleep "
                + "FROM table_device_activity WHERE logDate=? AND activityType='sleep'", logDate);
        for (String key : new String[]{"SUM(deepSleep)", "SUM(lightSleep)", "SUM(almostAwake)", "remSleep"}) {
            // All four keys are made to exist, with 0 as the default.
            if (!map.containsKey(key)) map.put(key, 0);
        }
        return map;
    }

    /**
     * Minutes slept each day of the week from start (seven values, one a day); days after end give 0.
     */
    public JSONArray getDeviceSleepFromTo(Context context, String start, String end, String type) {
        JSONArray list = new JSONArray();
        // The loop always runs the seven days from start, stepping through yyyy-MM-dd text.
        for (String d = start; d.compareTo(increaseDateByNextNoOfDays(start, 6)) <= 0; d = increaseDateByNextNoOfDays(d, 1)) {
            // A day after end gets the range d to end, where from is later than to, so no row
            // matches and the stages come out 0.
            list.put(sleepRow(d, d.compareTo(end) <= 0 ? d : end));
        }
        return list;
    }

    /**
     * Minutes slept in each week of the month: columns groups of 7 days from start.
     */
    public JSONArray getDeviceSleepFromTo(Context context, String start, int columns, String type) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < columns; i++) {
            // Week i covers start+7i through start+7i+6, and its row is dated at the first day.
            String from = increaseDateByNextNoOfDays(start, i * 7);
            list.put(sleepRow(from, increaseDateByNextNoOfDays(from, 6)));
        }
        return list;
    }

    public ArrayList getDeviceActivityFromToByYear(int year, String yearEnd, int months, String type) {
        // The int year is turned into text and handled by the String form.
        return getDeviceActivityFromToByYear(String.valueOf(year), yearEnd, months, type);
    }

    public JSONArray getDeviceSleepColorFromToYearly(int year, String yearEnd, int months, String type) {
        // The int year is turned into text and handled by the String form.
        return getDeviceSleepColorFromToYearly(String.valueOf(year), yearEnd, months, type);
    }

    /**
     * The sleep stages of each month of the year, one row a month.
     */
    public JSONArray getDeviceSleepColorFromToYearly(String yearStart, String yearEnd, int months, String type) {
        JSONArray list = new JSONArray();
        // Only the first four characters are used as the year.
        String year = yearStart.length() >= 4 ? yearStart.substring(0, 4) : yearStart;
        for (int m = 1; m <= months; m++) {
            // The month number is padded to two digits by hand, so month 3 reads "03".
            String month = year + "-" + (m < 10 ? "0" + m : "" + m);
            // Each month spans day 01 to day 31 as text, as in the step year chart.
            list.put(sleepRow(month + "-01", month + "-31"));
        }
        return list;
    }

    /**
     * Minutes of each sleep stage from one date to another (inclusive), as the graphs read them:
     * deepSleep, lightSleep, almostAwake and remSleep.
     */
    private JSONObject sleepRow(String from, String to) {
        Map<String, Integer> map = new HashMap<>();
        // Adds the stage minutes of sleep slot rows between the dates, both included.
        sums(map, "SELECT SUM(deepSleep) AS deepSleep, SUM(lightSleep) AS lightSleep, SUM(almostAwake) AS almostAwake, SUM(remSleep) AS remSleep "
                + "FROM table_device_activity WHERE logDate>=? AND logDate<=? AND activityType='sleep'", from, to);
        JSONObject row = new JSONObject();
        try {
            // Each row is dated at its from date.
            row.put("logDate", from);
            for (String key : new String[]{"deepSleep", "lightSleep", "almostAwake", "remSleep"}) {
                // Values are stored as strings, for example "95", with 0 for a stage that has no
                // rows.
                row.put(key, String.valueOf(map.containsKey(key) ? map.get(key) : 0));
            }
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        return row;
    }

    /**
     * The night's sleep slots: the evening of the day before (from 18:00) and the date's early
     * hours (to 12:00).
     */
    public Cursor getHourlySleepActivityNight(String logDate) {
        // Offsets count 15-minute slots, so 72 is 18:00 and 48 is 12:00: the night runs from the
        // previous day's slot 72 to this day's slot 47, ordered by day and then slot. The caller
        // must close the cursor.
        return cursor("SELECT * FROM table_device_activity WHERE activityType='sleep' AND ((logDate=? AND offset>=72) OR (logDate=? AND offset<48)) "
                + "ORDER BY logDate, offset", increaseDateByNextNoOfDays(logDate, -1), logDate);
    }

    /**
     * The date's daytime sleep slots (12:00 to 18:00).
     */
    public Cursor getHourlySleepActivityDay(String logDate) {
        // Slots 48 to 71, that is 12:00 up to 18:00, of the date; the caller must close the
        // cursor.
        return cursor("SELECT * FROM table_device_activity WHERE activityType='sleep' AND logDate=? AND offset>=48 AND offset<72 ORDER BY offset", logDate);
    }

    public Cursor getHourlySleepForColorActivityNight(String logDate) {
        // The same night window read from table_sleep_band, comparing logDateTime as text with "
        // 18:00:00" and " 12:00:00" bounds, which assumes logDateTime holds "yyyy-MM-dd HH:mm:ss".
        return cursor("SELECT * FROM table_sleep_band WHERE (logDate=? AND logDateTime>=?) OR (logDate=? AND logDateTime<?) ORDER BY logDateTime",
                increaseDateByNextNoOfDays(logDate, -1), increaseDateByNextNoOfDays(logDate, -1) + " 18:00:00", logDate, logDate + " 12:00:00");
    }

    public Cursor getHourlySleepForColorActivityDay(String logDate) {
        // The daytime window from table_sleep_band, compared as text, from 12:00:00 up to
        // 18:00:00.
        return cursor("SELECT * FROM table_sleep_band WHERE logDate=? AND logDateTime>=? AND logDateTime<? ORDER BY logDateTime", logDate,
                logDate + " 12:00:00", logDate + " 18:00:00");
    }

    /**
     * When the band's sleep of the date ended: selectionType 0 is the night (from 18:00 the day
     * before to 12:00), 1 the day (12:00 to 18:00); "" when none is stored.
     */
    public String getEndTime(String logDate, int selectionType) {
        String before = increaseDateByNextNoOfDays(logDate, -1);
        // Any selectionType other than 1 is taken as the night; MAX gives the latest end among
        // rows that start in the window, and NULL (no rows) becomes "".
        return selectionType == 1
                ? text("SELECT MAX(logEndTime) FROM table_sleep_band WHERE logDate=? AND logDateTime>=? AND logDateTime<?", logDate, logDate + " 12:00:00",
                logDate + " 18:00:00")
                : text("SELECT MAX(logEndTime) FROM table_sleep_band WHERE (logDate=? AND logDateTime>=?) OR (logDate=? AND logDateTime<?)", before,
                before + " 18:00:00", logDate, logDate + " 12:00:00");
    }

    /**
     * Bed and rise times of the 7 nights from weekStart: one [bedTime, riseTime] pair a night
     * ("" when no sleep is stored).
     */
    public ArrayList getWeeklySleepRiseTimeAndBedTime(String weekStart) {
        ArrayList<ArrayList<String>> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            String d = increaseDateByNextNoOfDays(weekStart, i);
            // An aggregate without GROUP BY always returns one row, so with no sleep both values
            // come back as "" through row()'s NULL handling.
            JSONObject o = first("SELECT MIN(logDateTime) AS bed, MAX(logEndTime) AS rise FROM table_sleep_band WHERE logDate=?", d);
            ArrayList<String> pair = new ArrayList<>();
            pair.add(o == null ? "" : o.optString("bed"));
            pair.add(o == null ? "" : o.optString("rise"));
            list.add(pair);
        }
        return list;
    }

    /**
     * Count of band sleep rows between the dates.
     */
    public int getTotalRecordsInTwoDates(String startDate, String endDate) {
        // Counts band sleep rows dated between the two dates, both included.
        return (int) number("SELECT COUNT(*) FROM table_sleep_band WHERE logDate>=? AND logDate<=?", startDate, endDate);
    }

    /**
     * The step detail rows between the times, as [logDateTime, steps] pairs; an empty list means
     * no movement was stored.
     */
    public ArrayList isStepsAvailable(String start, String end) {
        ArrayList<String> list = new ArrayList<>();
        // Detail rows with steps in the window, in time order.
        JSONArray array = rows("SELECT logDateTime, steps FROM table_detail_activity_data WHERE logDateTime>=? AND logDateTime<=? AND steps>0 ORDER BY logDateTime", start, end);
        for (int i = 0; i < array.length(); i++) {
            // Each entry is the row's logDateTime text only.
            list.add(array.optJSONObject(i).optString("logDateTime"));
        }
        return list;
    }

    /**
     * Heart rates stored between the times, as a JSON array of {createdTime, heartRate}, leaving
     * out the minutes with steps.
     */
    public String getSleepHR(String start, String end, List<?> stepTimes) {
        JSONArray out = new JSONArray();
        // Readings in the window, both ends included, in time order.
        JSONArray array = rows("SELECT createdTime, heartRate FROM table_heart_rate_activity WHERE createdTime>=? AND createdTime<=? ORDER BY createdTime", start, end);
        for (int i = 0; i < array.length(); i++) {
            // stepTimes is matched by exact string equality with createdTime, so both must use the
            // same format; a null list keeps every reading.
            if (stepTimes == null || !stepTimes.contains(array.optJSONObject(i).optString("createdTime"))) out.put(array.optJSONObject(i));
        }
        return out.toString();
    }

    public String getSleepSpo2(String start, String end) {
        // SpO2 readings in the window as stored, in time order.
        return rows("SELECT createdTime, spo2Value FROM table_spo2 WHERE createdTime>=? AND createdTime<=? ORDER BY createdTime", start, end).toString();
    }

    public String getSleepTemp(String start, String end) {
        // Temperatures in the window as stored, with no unit conversion.
        return rows("SELECT createdTime, temperature FROM table_temperature WHERE createdTime>=? AND createdTime<=? ORDER BY createdTime", start, end).toString();
    }

    /**
     * Steps a minute between the times as text, one entry a detail row.
     */
    public ArrayList<String> getCadenceDetailDataNew(String start, String end) {
        ArrayList<String> list = new ArrayList<>();
        // Every detail row in the window, zero-step rows included, in time order.
        JSONArray array = rows("SELECT steps FROM table_detail_activity_data WHERE logDateTime>=? AND logDateTime<=? ORDER BY logDateTime", start, end);
        for (int i = 0; i < array.length(); i++) {
            // Steps as text; a NULL becomes "".
            list.add(array.optJSONObject(i).optString("steps"));
        }
        return list;
    }

    public ArrayList<String> getCadenceDetailData(String start, String end) {
        // Returns the same list as getCadenceDetailDataNew.
        return getCadenceDetailDataNew(start, end);
    }

    // ---------------------------------------------------------------- vitals

    /**
     * An optional createdTime window: from and to may each be null.
     */
    private static final String WINDOW = " AND (?='' OR createdTime>=?) AND (?='' OR createdTime<=?)";

    private static String[] window(String from, String to) {
        // Four values for WINDOW's four placeholders: a null from becomes "" through textOf, so
        // ''='' makes that bound true, and window(null, to) only caps the end.
        return new String[]{textOf(from), textOf(from), textOf(to), textOf(to)};
    }

    public long insertBPData(BloodPressureModel model) {
        ContentValues cv = values(model);
        // The local key is removed so the database assigns a fresh one.
        cv.remove("lActivityId");
        // A model that carries no status is stored as "new".
        if (!cv.containsKey("status")) cv.put("status", "new");
        // createdTime is UNIQUE with the default ABORT rule, so a reading at a time already stored
        // fails and returns -1.
        return insert("table_blood_pressure", cv);
    }

    /**
     * The readings not yet sent to the server.
     */
    public ArrayList<BloodPressureModel> getBloodPressureData() {
        // Unsent readings, oldest first, mapped straight from the columns.
        return models(BloodPressureModel.class, "SELECT * FROM table_blood_pressure WHERE status='new' AND isDeleted != '1' ORDER BY createdTime");
    }

    public BloodPressureModel getLatestBloodPressureRecord(String from, String to) {
        // The newest reading inside the optional window, with deleted rows left out.
        return model(BloodPressureModel.class, "SELECT * FROM table_blood_pressure WHERE isDeleted != '1'" + WINDOW + " ORDER BY createdTime DESC LIMIT 1", window(from, to));
    }

    public BloodPressureModel getLatestBloodPressureRecordForDate(String logDate) {
        // The newest reading of the date; null when there is none.
        return model(BloodPressureModel.class, "SELECT * FROM table_blood_pressure WHERE logDate=? AND isDeleted != '1' ORDER BY createdTime DESC LIMIT 1", logDate);
    }

    public long insertTemperatureLog(TempratureModel model) {
        ContentValues cv = values(model);
        // The local key is removed so the database assigns a fresh one.
        cv.remove("l_activityId");
        // UNIQUE(createdTime, otherName) ON CONFLICT REPLACE makes a second reading for the same
        // person and time replace the first; SQLite counts NULLs as distinct in a UNIQUE key, so
        // rows with a NULL otherName never collide.
        return insert("table_temperature", cv);
    }

    /**
     * A page (20 rows) of the person's temperatures of the date, older than lastCreatedTime when
     * it is given; "Self" or an empty name means the user. A unit of 0 gives Fahrenheit (as
     * stored), any other Celsius.
     */
    public ArrayList<TempratureModel> getTemperatureData(String name, int isCelsius, String logDate, String lastCreatedTime) {
        // A null, empty or "Self" name (any case) selects the user.
        boolean self = name == null || name.isEmpty() || "Self".equalsIgnoreCase(name);
        // Self matches rows whose otherName is NULL or "", and a named person matches exactly. An
        // empty logDate or lastCreatedTime switches its filter off through the ?='' test; with a
        // lastCreatedTime only strictly older rows come back, as the next page.
        ArrayList<TempratureModel> list = models(TempratureModel.class, "SELECT * FROM table_temperature WHERE isDeleted != '1' AND "
                        + (self ? "IFNULL(otherName, '')=?" : "otherName=?") + " AND (?='' OR logDate=?) AND (?='' OR createdTime<?) ORDER BY createdTime DESC LIMIT 20",
                self ? "" : name, textOf(logDate), textOf(logDate), textOf(lastCreatedTime), textOf(lastCreatedTime));
        // Conversion happens on the models after the query; the stored values are not changed.
        if (isCelsius != 0) {
            for (TempratureModel model : list) {
                model.setTemperature(CommonMethods.fahrenheitToCelsius(model.temperature));
            }
        }
        return list;
    }

    public TempratureModel getLatestTemperatureRecord(String from, String to) {
        // The newest live reading inside the optional window, whoever it belongs to.
        return model(TempratureModel.class, "SELECT * FROM table_temperature WHERE isDeleted != '1'" + WINDOW + " ORDER BY createdTime DESC LIMIT 1", window(from, to));
    }

    public TempratureModel getLatestTemperatureRecordForLogDate(String logDate) {
        // The newest live reading of the date, whoever it belongs to.
        return model(TempratureModel.class, "SELECT * FROM table_temperature WHERE logDate=? AND isDeleted != '1' ORDER BY createdTime DESC LIMIT 1", logDate);
    }

    public ArrayList<TempratureModel> getUploadedTemperatureData() {
        // Unsent readings, oldest first, deleted ones included.
        return models(TempratureModel.class, "SELECT * FROM table_temperature WHERE status='new' ORDER BY createdTime");
    }

    public float getAverageTemperature(String start, String end) {
        Cursor c = null;
        try {
            // A half-open window: start included, end excluded.
            c = cursor("SELECT AVG(temperature) FROM table_temperature WHERE createdTime>=? AND createdTime<?", start, end);
            // No catch here, so a query error reaches the caller, unlike the text() and number()
            // helpers.
            if (c.moveToFirst() && !c.isNull(0)) return c.getFloat(0);
        } finally {
            if (c != null) c.close();
        }
        return 0;
    }

    /**
     * The names of the other people whose temperature was logged.
     */
    public ArrayList<String> getAllNewMembers() {
        ArrayList<String> list = new ArrayList<>();
        // "Self" always comes first.
        list.add("Self");
        // Each other person is listed once, however many readings they have.
        JSONArray array = rows("SELECT DISTINCT otherName FROM table_temperature WHERE isSelf=0 AND otherName IS NOT NULL AND otherName != ''");
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optJSONObject(i).optString("otherName"));
        }
        return list;
    }

    /**
     * Weekly averages of the month from fromDate (its 1st) as a JSON array of count rows {logDate,
     * name, min, max}, column read as name: the first week runs dayOffset days (to the first week
     * start; 0: the 1st starts one), the others 7, none past the month. A logDate may carry a time.
     */
    private String weeklyAverages(String table, String column, String name, String fromDate, int count, int dayOffset, String extra, String... extraArgs) {
        JSONArray out = new JSONArray();
        // A dayOffset of 0 means the first week is a full 7 days.
        int firstWeek = dayOffset == 0 ? 7 : dayOffset;
        // The month's end is fromDate's first eight characters (yyyy-MM-) followed by "31"; it
        // caps the last week's end and works for shorter months because dates compare as text.
        String monthEnd = fromDate.substring(0, 8) + "31";
        for (int i = 0; i < count; i++) {
            // With dayOffset 3, week 0 runs from fromDate to fromDate+2, week 1 from +3 to +9 and
            // week 2 from +10 to +16; with 0, the weeks run +0 to +6, +7 to +13, and so on.
            String from = increaseDateByNextNoOfDays(fromDate, Math.max(0, firstWeek + 7 * (i - 1)));
            String to = increaseDateByNextNoOfDays(fromDate, firstWeek + 7 * i - 1);
            // AVG is aliased to the caller's name while min and max keep fixed names;
            // substr(logDate, 1, 10) drops any time part. An aggregate always returns a row, so an
            // empty week gives "" values.
            JSONObject o = first("SELECT AVG(" + column + ") AS " + name + ", MIN(" + column + ") AS min, MAX(" + column + ") AS max FROM " + table
                    + " WHERE substr(logDate, 1, 10)>=? AND substr(logDate, 1, 10)<=?" + extra, join(from, to.compareTo(monthEnd) > 0 ? monthEnd : to, extraArgs));
            try {
                // Each row gets both logDate and LOG_DATE set to the week's first day.
                out.put((o == null ? new JSONObject() : o).put("logDate", from).put("LOG_DATE", from));
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }
        }
        return out.toString();
    }

    /**
     * The readings of the span that date names as a JSON array, column read as name (it replaces
     * the stored one): a day (yyyy-MM-dd) or a year (yyyy), or for the week (graphType 2)
     * " BETWEEN 'from' AND 'to'", where times may follow the days. A logDate may carry a time.
     * The week (2) gives a day's average a row and the year (4) a month's, in order, each dated
     * yyyy-MM-dd within its day or month, as the graphs match them.
     */
    private String readings(String table, String column, String name, String date, int graphType, String extra, String... extraArgs) {
        // For the week, date looks like " BETWEEN 'A' AND 'B'", and splitting on the quote gives A
        // at index 1 and B at index 3.
        String[] week = date.split("'");
        // Each week bound is cut to its first ten characters, so a time after the day is dropped.
        String from = graphType == 2 ? week[1].substring(0, 10) : date;
        String[] args = new String[3 + extraArgs.length];
        // length(?) sets how many leading characters of logDate are compared: a year "yyyy"
        // compares 4 and a day or week bound compares 10.
        args[0] = from;
        args[1] = from;
        // For a single day or year, both bounds are the same value, so BETWEEN becomes an exact
        // match on that prefix.
        args[2] = graphType == 2 ? week[3].substring(0, 10) : date;
        // Extra arguments bind after the three date arguments, in the order of extra's
        // placeholders.
        System.arraycopy(extraArgs, 0, args, 3, extraArgs.length);
        boolean grouped = graphType == 2 || graphType == 4;
        String day = grouped ? "substr(logDate, 1, 10)" : "logDate";
        String value = grouped ? "AVG(" + column + ")" : column;
        // The week groups by day (10 characters) and the year by month (7), each ordered by its
        // earliest logDate; other graph types list single readings by createdTime.
        String group = grouped ? " GROUP BY substr(logDate, 1, " + (graphType == 2 ? 10 : 7) + ") ORDER BY MIN(logDate)" : " ORDER BY createdTime";
        // The heart rate graphs read the times as CREATED_TIME and LOG_DATE, the temperature's day
        // the value as recentTemperature.
        return rows("SELECT *, createdTime AS CREATED_TIME, " + day + " AS logDate, " + day + " AS LOG_DATE, " + value + " AS " + name + ", " + value + " AS recentTemperature FROM " + table
                + " WHERE substr(logDate, 1, length(?)) BETWEEN ? AND ?" + extra + group, args).toString();
    }

    /** The stored temperature (Fahrenheit) in the unit shown: 0 Fahrenheit, any other Celsius. */
    private static String temperature(int isCelsius) {
        // The conversion runs in SQL, so averages, minimums and maximums also come out in Celsius:
        // 98.6 becomes 37.
        return isCelsius != 0 ? "(temperature - 32) * 5 / 9" : "temperature";
    }

    public String getLoggedTemperatureByMonth(String fromDate, int count, int dayOffset, int isCelsius) {
        // Only deleted readings are filtered out, so readings of every person share each week's
        // average.
        return weeklyAverages("table_temperature", temperature(isCelsius), "temperature", fromDate, count, dayOffset, " AND isDeleted != '1'");
    }

    public String getLoggedTemperatureByGraphType(String date, int graphType, String person, int isCelsius, int interval) {
        boolean self = person == null || person.isEmpty() || "Self".equalsIgnoreCase(person);
        // Self keeps readings with no otherName, while a named person is bound as the extra
        // argument.
        return self ? readings("table_temperature", temperature(isCelsius), "temperature", date, graphType, " AND isDeleted != '1' AND IFNULL(otherName, '')=''")
                : readings("table_temperature", temperature(isCelsius), "temperature", date, graphType, " AND isDeleted != '1' AND otherName=?", person);
    }

    public void insertSpO2Log(List<?> models) {
        for (Object model : models) {
            // Each model goes through the single form, so each gets its own insert.
            insertSpO2Log(model);
        }
    }

    public long insertSpO2Log(Object model) {
        ContentValues cv = values(model);
        // The local key is removed so the database assigns a fresh one.
        cv.remove("l_activityId");
        // REPLACE on the UNIQUE createdTime: a reading at a time already stored overwrites the old
        // row and takes a new local id.
        return getWritableDatabase().insertWithOnConflict("table_spo2", null, only("table_spo2", cv), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean isSpo2Exist(String createdTime) {
        // True when any reading is stored at exactly that time.
        return number("SELECT COUNT(*) FROM table_spo2 WHERE createdTime=?", createdTime) > 0;
    }

    public ArrayList<SpO2Model> getUploadedSpO2Data() {
        // Unsent readings, oldest first.
        return models(SpO2Model.class, "SELECT * FROM table_spo2 WHERE status='new' ORDER BY createdTime");
    }

    /**
     * A page (20 rows) of the date's readings, older than lastCreatedTime when it is given.
     */
    public ArrayList<SpO2Model> getSpo2Data(String logDate, String lastCreatedTime) {
        // Paging depends on null: with "" no stored time sorts below it, so that page is empty.
        return lastCreatedTime == null
                ? models(SpO2Model.class, "SELECT * FROM table_spo2 WHERE logDate=? ORDER BY createdTime DESC LIMIT 20", logDate)
                : models(SpO2Model.class, "SELECT * FROM table_spo2 WHERE logDate=? AND createdTime<? ORDER BY createdTime DESC LIMIT 20", logDate, lastCreatedTime);
    }

    public SpO2Model getLatestSpo2Record(String from, String to) {
        // WHERE 1=1 gives WINDOW's leading AND something to attach to.
        return model(SpO2Model.class, "SELECT * FROM table_spo2 WHERE 1=1" + WINDOW + " ORDER BY createdTime DESC LIMIT 1", window(from, to));
    }

    public SpO2Model getLatestSpo2RecordForDate(String logDate) {
        // The newest reading of the date; null when there is none.
        return model(SpO2Model.class, "SELECT * FROM table_spo2 WHERE logDate=? ORDER BY createdTime DESC LIMIT 1", logDate);
    }

    public String getLoggedSpo2ByMonth(String fromDate, int count, int dayOffset) {
        // SpO2 has no extra filters.
        return weeklyAverages("table_spo2", "spo2Value", "spo2Value", fromDate, count, dayOffset, "");
    }

    public String getLoggedSpo2ByGraphType(String date, int graphType, int interval) {
        // SpO2 has no extra filters.
        return readings("table_spo2", "spo2Value", "spo2Value", date, graphType, "");
    }

    public long insertHRVStressLog(Object model) {
        ContentValues cv = values(model);
        // The local key is removed so the database assigns a fresh one.
        cv.remove("l_activityId");
        // REPLACE on the UNIQUE createdTime, as for SpO2.
        return getWritableDatabase().insertWithOnConflict("table_hrv_stress", null, only("table_hrv_stress", cv), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<HRVStressModel> getUploadedHrvStressData() {
        // Unsent readings, oldest first.
        return models(HRVStressModel.class, "SELECT * FROM table_hrv_stress WHERE status='new' ORDER BY createdTime");
    }

    public HRVStressModel getLatestHrvRecord(String from, String to) {
        // The newest reading inside the optional window.
        return model(HRVStressModel.class, "SELECT * FROM table_hrv_stress WHERE 1=1" + WINDOW + " ORDER BY createdTime DESC LIMIT 1", window(from, to));
    }

    public HRVStressModel getLatestHrvRecordByDate(String logDate) {
        // The newest reading of the date; null when there is none.
        return model(HRVStressModel.class, "SELECT * FROM table_hrv_stress WHERE logDate=? ORDER BY createdTime DESC LIMIT 1", logDate);
    }

    /**
     * Stores (or replaces) the ECG report taken at logDateTime.
     */
    public boolean insertECGData(String logDateTime, ContentValues values) {
        // A copy, so the caller's values are not changed.
        ContentValues cv = new ContentValues(values);
        cv.put("logDateTime", logDateTime);
        // logDate comes from the first ten characters of the time only when the caller gave none.
        if (!cv.containsKey("logDate") && logDateTime != null && logDateTime.length() >= 10) cv.put("logDate", logDateTime.substring(0, 10));
        // REPLACE on the UNIQUE logDateTime keeps one report per time; false only when the insert
        // failed.
        return getWritableDatabase().insertWithOnConflict("table_ecg", null, only("table_ecg", cv), SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * Fills the list with the stored reports, newest first.
     */
    public void getECGData(List list) {
        // The reports are added to the caller's list, which is not cleared first, so repeated
        // calls add the same reports again.
        list.addAll(models(ECGReport.class, "SELECT * FROM table_ecg ORDER BY logDateTime DESC"));
    }

    public ECGReport getECGRecordFromId(String id) {
        // Server-id match ranked first, as in the other id lookups.
        return model(ECGReport.class, "SELECT * FROM table_ecg WHERE id=? OR l_id=? ORDER BY id=? DESC LIMIT 1", id, id, id);
    }

    public ECGReport getLatestECGRecord(String from, String to) {
        // window() supplies the four bounds, here compared with logDateTime.
        return model(ECGReport.class, "SELECT * FROM table_ecg WHERE (?='' OR logDateTime>=?) AND (?='' OR logDateTime<=?) ORDER BY logDateTime DESC LIMIT 1",
                window(from, to));
    }

    /**
     * The time of the latest report, "" when none.
     */
    public String getLatestECGRecord() {
        // "" when no report is stored.
        return text("SELECT MAX(logDateTime) FROM table_ecg");
    }

    public ECGReport getLatestECGForDate(String logDate) {
        // The newest report of the date; null when there is none.
        return model(ECGReport.class, "SELECT * FROM table_ecg WHERE logDate=? ORDER BY logDateTime DESC LIMIT 1", logDate);
    }

    public boolean isECGDataEmpty() {
        // True when no report is stored at all.
        return number("SELECT COUNT(*) FROM table_ecg") == 0;
    }

    public boolean isNewECGDataPresent() {
        // True when any report has not been sent yet.
        return number("SELECT COUNT(*) FROM table_ecg WHERE status='new'") > 0;
    }

    public boolean isECGRecordPresent(String logDateTime) {
        // True when a report is stored at exactly that time.
        return number("SELECT COUNT(*) FROM table_ecg WHERE logDateTime=?", logDateTime) > 0;
    }

    public int deleteECG(String id) {
        // The one value is tried as the server id and as the local id.
        return delete("table_ecg", "id=? OR l_id=?", id, id);
    }

    /**
     * Stores one heart rate reading of a session (group).
     */
    public long insertNewHeartRateRecord(Context context, String group, String createdTime, String logDate, int heartRate, String logFrom, String exerciseType,
                                         String status, boolean isGroup, String serverActivityId) {
        ContentValues cv = new ContentValues();
        cv.put("groups", group);
        // The group is stored in both groups and activityId.
        cv.put("activityId", group);
        cv.put("createdTime", createdTime);
        cv.put("logDate", logDate);
        cv.put("heartRate", heartRate);
        cv.put("logFrom", logFrom);
        cv.put("exerciseType", exerciseType);
        // status is the caller's, so readings can be stored already "old".
        cv.put("status", status);
        cv.put("serverActivityId", serverActivityId);
        return insert("table_heart_rate_activity", cv);
    }

    public boolean checkIfHeartRateRecordExists(String createdTime) {
        // True when any reading is stored at exactly that time.
        return number("SELECT COUNT(*) FROM table_heart_rate_activity WHERE createdTime=?", createdTime) > 0;
    }

    /**
     * The sessions whose readings are not yet sent, each with its readings.
     */
    public ArrayList<HeartRateGroupModel> getHeartRateGroupsData(Context context) {
        ArrayList<HeartRateGroupModel> list = new ArrayList<>();
        // One summary row per group among unsent readings: start time, average, maximum and
        // minimum; the bare columns logFrom, exerciseType and serverActivityId come from one of
        // the group's rows.
        JSONArray groups = rows("SELECT groups, MIN(createdTime) AS logDateTime, AVG(heartRate) AS average, MAX(heartRate) AS maxRate, MIN(heartRate) AS minRate, "
                + "logFrom, exerciseType, serverActivityId FROM table_heart_rate_activity WHERE status='new' GROUP BY groups");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.optJSONObject(i);
            try {
                JSONObject json = new JSONObject();
                json.put("group", g.optString("groups"));
                json.put("logDateTime", g.optString("logDateTime"));
                json.put("maxRate", g.optInt("maxRate"));
                json.put("minRate", g.optInt("minRate"));
                json.put("activityId", g.optString("serverActivityId"));
                json.put("logFrom", g.optString("logFrom"));
                json.put("exerciseType", g.optString("exerciseType"));
                // jsonData holds every reading of the group, whatever its status, in time order.
                json.put("jsonData", rows("SELECT heartRate, createdTime, logDate FROM table_heart_rate_activity WHERE groups=? ORDER BY createdTime", g.optString("groups")));
                // Gson builds the model from the assembled JSON; the average is set afterwards,
                // truncated to an int by optInt.
                HeartRateGroupModel model = gson.fromJson(json.toString(), HeartRateGroupModel.class);
                model.setAverageSessionHeartRate(g.optInt("average"));
                list.add(model);
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }
        }
        return list;
    }

    public double getAvgValueHRDaily(String logDate) {
        Cursor c = null;
        try {
            // Zero readings are left out of the average.
            c = cursor("SELECT AVG(heartRate) FROM table_heart_rate_activity WHERE logDate=? AND heartRate>0", logDate);
            // No catch here, so a query error reaches the caller.
            if (c.moveToFirst() && !c.isNull(0)) return c.getDouble(0);
        } finally {
            if (c != null) c.close();
        }
        return 0;
    }

    public String getLoggedHeartRateByMonth(String fromDate, int count, int dayOffset) {
        // Zero readings are left out, as in the daily average.
        return weeklyAverages("table_heart_rate_activity", "heartRate", "heartRate", fromDate, count, dayOffset, " AND heartRate>0");
    }

    public String getLoggedHeartRateByGraphType(String date, int graphType, int interval) {
        // Zero readings are left out.
        return readings("table_heart_rate_activity", "heartRate", "heartRate", date, graphType, " AND heartRate>0");
    }

    public HeartRateModel getLatestHeartRateRecord(String from, String to) {
        // The newest non-zero reading inside the optional window.
        return model(HeartRateModel.class, "SELECT * FROM table_heart_rate_activity WHERE heartRate>0" + WINDOW + " ORDER BY createdTime DESC LIMIT 1", window(from, to));
    }

    public HeartRateModel getLatestHeartRateRecordsForDate(String logDate) {
        // The newest non-zero reading of the date; null when there is none.
        return model(HeartRateModel.class, "SELECT * FROM table_heart_rate_activity WHERE logDate=? AND heartRate>0 ORDER BY createdTime DESC LIMIT 1", logDate);
    }

    /**
     * The readings of a band workout as a JSON array: the session starting at startTime and
     * lasting seconds; the rows are tied to the activity's local id.
     */
    public String getHrDataFrom(Context context, Object localActivityId, String startTime, Object seconds, String exerciseType) {
        String end = startTime;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // end is startTime plus the given seconds; if either fails to parse, end stays equal
            // to startTime and only readings at that exact second are used.
            end = format.format(new Date(format.parse(startTime).getTime() + Long.parseLong(textOf(seconds)) * 1000));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        ContentValues cv = new ContentValues();
        cv.put("activityId", textOf(localActivityId));
        cv.put("exerciseType", exerciseType);
        // Every reading in the window, whatever it was tied to before, is tied to this activity's
        // local id and exercise type before being read back.
        update("table_heart_rate_activity", cv, "createdTime>=? AND createdTime<=?", startTime, end);
        return rows("SELECT heartRate, createdTime FROM table_heart_rate_activity WHERE createdTime>=? AND createdTime<=? ORDER BY createdTime", startTime, end).toString();
    }

    public long insertBloodGlucoseData(BloodGlucoseModel model) {
        ContentValues cv = values(model);
        // The local key is removed so the database assigns a fresh one.
        cv.remove("localId");
        // A reading logged here is created at its log time, as the server keeps it.
        if (model.getCreatedTime() == null) cv.put("createdTime", model.getLogDate());
        // UNIQUE(serverId, createdTime) ON CONFLICT IGNORE skips a duplicate pair without an
        // error, and Android's insert then returns -1.
        return insert("table_blood_glucose", cv);
    }

    public void insertOrIgnoreBloodGlucoseData(List<BloodGlucoseModel> list) {
        if (list == null) return;
        for (BloodGlucoseModel model : list) {
            ContentValues cv = values(model);
            cv.remove("localId");
            // Readings from the server are stored as not new.
            cv.put("isNewRecord", 0);
            // IGNORE skips a serverId and createdTime pair already stored, so fetching the same
            // readings again adds nothing.
            getWritableDatabase().insertWithOnConflict("table_blood_glucose", null, only("table_blood_glucose", cv), SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    public int deleteBloodGlucose(long localId) {
        // A hard delete by local id.
        return delete("table_blood_glucose", "localId=?", String.valueOf(localId));
    }

    /**
     * The blood glucose readings of the type (1 fasting, 2 post-prandial), newest first.
     */
    public ArrayList<BloodGlucoseModel> getBloodGlucoseRecords(int type) {
        // type is bound as text and compared against the INTEGER column, whose affinity makes "1"
        // equal 1.
        return models(BloodGlucoseModel.class, "SELECT * FROM table_blood_glucose WHERE vitalType=1 AND type=? ORDER BY createdTime DESC", String.valueOf(type));
    }

    public ArrayList<BloodGlucoseModel> getHbA1cRecords() {
        // Every HbA1c reading, newest first.
        return models(BloodGlucoseModel.class, "SELECT * FROM table_blood_glucose WHERE vitalType=2 ORDER BY createdTime DESC");
    }

    public BloodGlucoseModel getLatestBloodGlucoseRecord(String from, String to) {
        // The newest glucose reading inside the optional window.
        return model(BloodGlucoseModel.class, "SELECT * FROM table_blood_glucose WHERE vitalType=1" + WINDOW + " ORDER BY createdTime DESC LIMIT 1", window(from, to));
    }

    public BloodGlucoseModel getLatestHbA1cRecord(String from, String to) {
        // The newest HbA1c reading inside the optional window.
        return model(BloodGlucoseModel.class, "SELECT * FROM table_blood_glucose WHERE vitalType=2" + WINDOW + " ORDER BY createdTime DESC LIMIT 1", window(from, to));
    }

    public BloodGlucoseModel getLatestBloodGlucoseRecordsForDate(String logDate, int vitalType) {
        // The newest reading of that vital type on the date; null when there is none.
        return model(BloodGlucoseModel.class, "SELECT * FROM table_blood_glucose WHERE logDate=? AND vitalType=? ORDER BY createdTime DESC LIMIT 1", logDate,
                String.valueOf(vitalType));
    }

    /**
     * HbA1c (vitalType 2) has no fasting/post-prandial type: all its readings count.
     */
    public String getLoggedBloodGlucoseByMonth(int vitalType, int type, String fromDate, int count, int dayOffset) {
        // The two extra arguments bind vitalType and then type, in the order of the extra clause's
        // placeholders.
        return weeklyAverages("table_blood_glucose", "level", "level", fromDate, count, dayOffset, " AND vitalType=? AND (vitalType=2 OR type=?)", String.valueOf(vitalType),
                String.valueOf(type));
    }

    public String getLoggedBloodGlucoseByGraphType(int vitalType, int type, String date, int graphType) {
        // Binds vitalType and then type after the date arguments.
        return readings("table_blood_glucose", "level", "level", date, graphType, " AND vitalType=? AND (vitalType=2 OR type=?)", String.valueOf(vitalType),
                String.valueOf(type));
    }

    /**
     * Two leading values followed by the extras, in order, to match the placeholder order.
     */
    private static String[] join(String a, String b, String... more) {
        String[] args = new String[2 + more.length];
        args[0] = a;
        args[1] = b;
        System.arraycopy(more, 0, args, 2, more.length);
        return args;
    }

    // ---------------------------------------------------------------- habits

    /** A habit's date in millis: the server sends epoch seconds (or a yyyy-MM-dd day). */
    private static long millis(String date) {
        // A null or empty date is 0.
        if (date == null || date.isEmpty()) return 0;
        try {
            // Digits alone are epoch seconds, so "60" becomes 60000 milliseconds.
            return Long.parseLong(date) * 1000;
        } catch (NumberFormatException e) {
            try {
                // Otherwise the first ten characters are read as a local-midnight day; anything
                // unreadable gives 0.
                return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date.substring(0, Math.min(10, date.length()))).getTime();
            } catch (Exception ignored) {
                return 0;
            }
        }
    }

    /**
     * Records a follow/unfollow of a habit; "new" marks it for sending (getProgressChangedHabits).
     */
    public int changeHabitFollowStatus(String relId, String progress, String status) {
        ContentValues cv = new ContentValues();
        cv.put("progress", progress);
        // changed_progress holds the progress only while status is "new"; any other status clears
        // it to NULL, which takes the habit out of getProgressChangedHabits.
        cv.put("changed_progress", "new".equals(status) ? progress : null);
        cv.put("status", status);
        // Matched on habit_id, the user-habit rel id.
        return update("table_habits", cv, "habit_id=?", relId);
    }

    /**
     * The habits whose follow status changed and is not yet sent, positioned on the first row.
     */
    public Cursor getProgressChangedHabits() {
        // Habits whose follow change is waiting to be sent.
        Cursor c = cursor("SELECT habit_id, changed_progress FROM table_habits WHERE status='new' AND changed_progress IS NOT NULL");
        // Positioned on the first row; empty when there is none. The caller must close it.
        c.moveToFirst();
        return c;
    }

    /**
     * Marks the check-ins the server confirmed as sent; each item carries userHabitRelId, month
     * and year.
     */
    public void updateHabitsDataStatus(Context context, List<?> checkins, String type) {
        if (checkins == null) return;
        for (Object item : checkins) {
            // Each item is read through Gson's tree, so any class with those three fields works.
            JsonObject o = gson.toJsonTree(item).getAsJsonObject();
            ContentValues cv = new ContentValues();
            cv.put("status", "old");
            // A missing key matches "", which updates nothing.
            update("table_habit_checkins", cv, "habit_id=? AND month=? AND year=?", o.has("userHabitRelId") ? o.get("userHabitRelId").getAsString() : "",
                    o.has("month") ? o.get("month").getAsString() : "", o.has("year") ? o.get("year").getAsString() : "");
        }
    }

    /**
     * The points of the stored cash reward event (by event id or action code), "" when none.
     */
    public String getRewards(String eventType) {
        // The one value is tried as event id and as action code; "" when neither matches.
        return text("SELECT rewardPoints FROM table_rewards WHERE eventId=? OR actionCode=? LIMIT 1", eventType, eventType);
    }

    public void insertCashRewardEvents(List<?> events) {
        if (events == null) return;
        for (Object event : events) {
            // Each event is read through Gson's tree; missing fields are stored as "".
            JsonObject o = gson.toJsonTree(event).getAsJsonObject();
            ContentValues cv = new ContentValues();
            cv.put("eventId", o.has("eventId") ? o.get("eventId").getAsString() : "");
            cv.put("actionCode", o.has("actionCode") ? o.get("actionCode").getAsString() : "");
            cv.put("rewardPoints", o.has("rewardPoints") ? o.get("rewardPoints").getAsString() : "");
            cv.put("data", o.toString());
            // Rows are appended; table_rewards has no unique key, so a list stored twice is kept
            // twice unless the table is cleared first.
            insert("table_rewards", cv);
        }
    }

    public int deleteAllGalridexCashEvents() {
        // A null where clears every stored event.
        return delete("table_rewards", null);
    }

    public boolean hasRewardEventsCount() {
        // True when at least one event is stored.
        return number("SELECT COUNT(*) FROM table_rewards") > 0;
    }

    // ---------------------------------------------------------------- band alarms

    public long insertBandAlarm(String userId, String alarmName, String createdTime, int hour, int min, int sun, int mon, int tue, int wed, int thu, int fri,
                                int sat, int alarmIndex, Object alarmStatus, String status) {
        // REPLACE on the UNIQUE alarmIndex: saving to an index that already holds an alarm
        // overwrites it.
        return getWritableDatabase().insertWithOnConflict("table_band_alarm", null,
                alarm(userId, alarmName, createdTime, hour, min, sun, mon, tue, wed, thu, fri, sat, alarmIndex, alarmStatus, status), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int updateAlarm(String userId, String alarmName, String createdTime, int hour, int min, int sun, int mon, int tue, int wed, int thu, int fri, int sat,
                           int alarmIndex, Object alarmStatus, String status) {
        // Keyed on alarmIndex; the values rewrite that index with the same number.
        return update("table_band_alarm", alarm(userId, alarmName, createdTime, hour, min, sun, mon, tue, wed, thu, fri, sat, alarmIndex, alarmStatus, status),
                "alarmIndex=?", String.valueOf(alarmIndex));
    }

    private static ContentValues alarm(String userId, String alarmName, String createdTime, int hour, int min, int sun, int mon, int tue, int wed, int thu,
                                       int fri, int sat, int alarmIndex, Object alarmStatus, String status) {
        ContentValues cv = new ContentValues();
        cv.put("userId", userId);
        cv.put("alarmName", alarmName);
        cv.put("createdTime", createdTime);
        cv.put("hour", hour);
        cv.put("min", min);
        cv.put("sun", sun);
        cv.put("mon", mon);
        cv.put("tue", tue);
        cv.put("wed", wed);
        cv.put("thu", thu);
        cv.put("fri", fri);
        cv.put("sat", sat);
        cv.put("alarmIndex", alarmIndex);
        // alarmStatus is stored through textOf: 1 becomes "1", which the INTEGER column stores as
        // 1, while true stays the text "true".
        cv.put("alarmStatus", textOf(alarmStatus));
        cv.put("status", status);
        return cv;
    }

    /**
     * The stored alarms as a JSON array, in alarm order.
     */
    public JSONArray getBandAlarms() {
        // Every stored alarm, in alarmIndex order.
        return rows("SELECT * FROM table_band_alarm ORDER BY alarmIndex");
    }

    /**
     * The number of stored alarms (the band holds at most 5).
     */
    public int isAlarmCountZero() {
        // Returns the count itself, 0 when there are none; the caller compares it.
        return (int) number("SELECT COUNT(*) FROM table_band_alarm");
    }

    public int deleteAlarms() {
        // Clears every stored alarm.
        return delete("table_band_alarm", null);
    }

    // ---------------------------------------------------------------- coach chat

    public long insertChatMessagingData(String messageId, String userId, String text, long messageTimestamp, long localTimestamp, String clanId, String data,
                                        long expireTime, String status, Object isBookmark, Object isLike, Object isDeleted, Object isLocalToSync,
                                        Object isMessageRead, Object referenceMessage) {
        ContentValues cv = new ContentValues();
        cv.put("messageId", messageId);
        cv.put("userId", userId);
        cv.put("text", text);
        cv.put("messageTimestamp", messageTimestamp);
        cv.put("localTimestamp", localTimestamp);
        cv.put("clanId", clanId);
        cv.put("data", data);
        cv.put("expireTime", expireTime);
        cv.put("status", status);
        // The five flags go through flag() and are stored as 1 or 0.
        cv.put("isBookmark", flag(isBookmark));
        cv.put("isLike", flag(isLike));
        cv.put("isDeleted", flag(isDeleted));
        cv.put("isLocalToSync", flag(isLocalToSync));
        cv.put("isMessageRead", flag(isMessageRead));
        // The quoted message is stored as JSON, or "" when there is none.
        cv.put("referenceMessage", referenceMessage == null ? "" : gson.toJson(referenceMessage));
        // A row with the same non-empty messageId is updated in place and keeps its id; a message
        // with a null or empty id is always inserted as a new row.
        long id = number("SELECT id FROM table_chat WHERE messageId=? AND messageId != ''", textOf(messageId));
        if (id > 0) {
            update("table_chat", cv, "id=?", String.valueOf(id));
            return id;
        }
        return insert("table_chat", cv);
    }

    public long insertChatMessagingData(String messageId, String userId, String text, long messageTimestamp, long localTimestamp, String clanId, String data,
                                        long expireTime, String status, Object isBookmark, Object isLike, Object isDeleted, Object isLocalToSync,
                                        Object isMessageRead) {
        // Stores the message with no quoted message, which becomes "".
        return insertChatMessagingData(messageId, userId, text, messageTimestamp, localTimestamp, clanId, data, expireTime, status, isBookmark, isLike, isDeleted,
                isLocalToSync, isMessageRead, null);
    }

    /**
     * 1 for true, "1", "Y" or any non-zero number; else 0.
     */
    private static int flag(Object value) {
        // A Boolean maps straight to 1 or 0.
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        String v = textOf(value);
        // Any non-empty text other than "0", "false" or "N" in either case counts as 1, so "Y",
        // "1", "yes" and "2" all give 1, and null gives 0.
        return v.equals("true") || (!v.isEmpty() && !v.equals("0") && !v.equals("false") && !v.equalsIgnoreCase("N")) ? 1 : 0;
    }

    public String getChatMessageId(Object localTimestamp) {
        // "" when no message was stored under that local time.
        return text("SELECT messageId FROM table_chat WHERE localTimestamp=?", textOf(localTimestamp));
    }

    public int updateBookmarkStatus(String localTimestamp, Object isBookmark) {
        return updateChatFlag("isBookmark", localTimestamp, isBookmark);
    }

    public int updateLikeStatus(String localTimestamp, Object isLike) {
        return updateChatFlag("isLike", localTimestamp, isLike);
    }

    /**
     * Sets a message's flag ("Y"/"N") by its localTimestamp, in its column and in the card JSON
     * that the chat is read back from.
     */
    private int updateChatFlag(String name, String localTimestamp, Object value) {
        ContentValues cv = new ContentValues();
        // The column keeps 1 or 0.
        cv.put(name, flag(value));
        // The card JSON that the chat list is built from.
        String data = text("SELECT data FROM table_chat WHERE localTimestamp=?", textOf(localTimestamp));
        if (!data.isEmpty()) {
            JsonObject card = gson.fromJson(data, JsonObject.class);
            // The card gets the flag as "Y" or "N" under the same key as the column, so both
            // copies agree.
            card.addProperty(name, flag(value) == 1 ? "Y" : "N");
            cv.put("data", card.toString());
        }
        // Matched by local time; returns the number of rows changed.
        return update("table_chat", cv, "localTimestamp=?", textOf(localTimestamp));
    }

    public int updateDeleteStatus(Object localTimestampOrId, int isDeleted) {
        ContentValues cv = new ContentValues();
        cv.put("isDeleted", isDeleted);
        // The one value is tried as local time and as message id.
        return update("table_chat", cv, "localTimestamp=? OR messageId=?", textOf(localTimestampOrId), textOf(localTimestampOrId));
    }

    /**
     * Sets the status of the message stored under that time.
     */
    public int updateChatStatus(Object messageTimestamp, String status) {
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        // Clears isLocalToSync as well, which takes the message out of getChatSyncMessages.
        cv.put("isLocalToSync", 0);
        // The value is tried as both timestamp columns.
        return update("table_chat", cv, "messageTimestamp=? OR localTimestamp=?", textOf(messageTimestamp), textOf(messageTimestamp));
    }

    /**
     * The server answered the messages sent from here: each is marked as synced and takes its
     * server id, so that the server's copy of it is stored in the same row.
     */
    public void updateInputMsgChatStatus(Object response) {
        JsonElement json = gson.toJsonTree(response);
        // The response is searched at any depth for both keys, and the two lists are paired by
        // position: the i-th local id goes with the i-th server id.
        ArrayList<String> local = values(json, "localConversationId"), server = values(json, "serverConversationId");
        for (int i = 0; i < local.size(); i++) {
            // The local id is matched against the two timestamp columns, and the message becomes
            // "old".
            updateChatStatus(local.get(i), "old");
            ContentValues cv = new ContentValues();
            // The server's id becomes the messageId, so a later copy from the server updates this
            // row in insertChatMessagingData.
            cv.put("messageId", server.get(i));
            update("table_chat", cv, "localTimestamp=?", local.get(i));
        }
    }

    /**
     * Every value of the key found anywhere in the JSON tree.
     */
    private static ArrayList<String> values(JsonElement json, String key) {
        ArrayList<String> out = new ArrayList<>();
        if (json == null) return out;
        // Searched depth-first in the order Gson's tree holds members.
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                // A matching key whose value is an object or an array is searched inside rather
                // than added.
                if (e.getKey().equals(key) && e.getValue().isJsonPrimitive()) out.add(e.getValue().getAsString());
                else out.addAll(values(e.getValue(), key));
            }
        } else if (json.isJsonArray()) {
            for (JsonElement e : json.getAsJsonArray()) {
                out.addAll(values(e, key));
            }
        }
        return out;
    }

    public int updateMessageStatusAsRead() {
        ContentValues cv = new ContentValues();
        cv.put("isMessageRead", 1);
        // Marks every unread message read in one statement.
        return update("table_chat", cv, "isMessageRead=0");
    }

    /**
     * Drops the messages whose expiry time (milliseconds, 0 for none) has passed.
     */
    public int deleteExpireMsgFromDatabase() {
        // The current time in milliseconds is compared with the stored expiry; rows with 0 are
        // kept.
        return delete("table_chat", "expireTime>0 AND expireTime<?", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Replaces the stored message sent at msgTime by the card the server returned.
     */
    public int updateChatRecord(Object card, String text, Object status, Object msgTime) {
        ContentValues cv = new ContentValues();
        // The card is stored as JSON, and status goes through textOf.
        cv.put("data", gson.toJson(card));
        cv.put("text", text);
        cv.put("status", textOf(status));
        cv.put("isLocalToSync", 0);
        // isLocalToSync is cleared; msgTime is tried as both timestamp columns.
        return update("table_chat", cv, "messageTimestamp=? OR localTimestamp=?", textOf(msgTime), textOf(msgTime));
    }

    public String getLatestCoachChatMessages() {
        // The text of the newest message not deleted, by messageTimestamp; "" when there is none.
        return text("SELECT text FROM table_chat WHERE isDeleted=0 ORDER BY messageTimestamp DESC LIMIT 1");
    }

    public int getOfflineVideoIDCount(Object videoId) {
        // 0 when the video was never stored.
        return (int) number("SELECT COUNT(*) FROM table_offline_videos WHERE videoId=?", textOf(videoId));
    }

    /**
     * The download ids of the videos not yet fully downloaded (status 8 is a finished download).
     */
    public ArrayList<Long> getPendingDownloadVideos() {
        ArrayList<Long> list = new ArrayList<>();
        // IFNULL treats a missing status as not finished.
        JSONArray array = rows("SELECT downloadId FROM table_offline_videos WHERE IFNULL(downloadStatus, '') != '8'");
        for (int i = 0; i < array.length(); i++) {
            // optLong gives 0 for a missing download id.
            list.add(array.optJSONObject(i).optLong("downloadId"));
        }
        return list;
    }

    public String getDownloadedLocalVideo(Object videoId) {
        // "" when the video is not stored or has no local path.
        return text("SELECT localPath FROM table_offline_videos WHERE videoId=?", textOf(videoId));
    }

    /** Keeps a video enqueued for offline play: its download, the file it lands in and the video as JSON. */
    public long addOfflineVideo(long downloadId, int downloadStatus, Object videoId, String localPath, String data) {
        ContentValues values = new ContentValues();
        values.put("downloadId", downloadId);
        // Stored as text to match the text comparison in getPendingDownloadVideos.
        values.put("downloadStatus", String.valueOf(downloadStatus));
        values.put("videoId", textOf(videoId));
        values.put("localPath", localPath);
        values.put("data", data);
        // createdTime here is epoch milliseconds, not the yyyy-MM-dd HH:mm:ss form the other
        // tables use.
        values.put("createdTime", String.valueOf(System.currentTimeMillis()));
        return insert("table_offline_videos", values);
    }

    public int updateOfflineVideo(ContentValues values, Object videoId) {
        // The one value is tried as video id and as download id.
        return update("table_offline_videos", values, "videoId=? OR downloadId=?", textOf(videoId), textOf(videoId));
    }

    public int deleteOfflineVideos() {
        // Clears every stored video row.
        return delete("table_offline_videos", null);
    }

    public int deleteSingleOfflineVideos(String downloadId) {
        // Removes the row of one download id.
        return delete("table_offline_videos", "downloadId=?", downloadId);
    }

    // ---------------------------------------------------------------- health and insurance lockers

    public long addHealthRecords(ContentValues values, String attachmentId) {
        // The caller's values are copied and given the attachment id.
        ContentValues cv = new ContentValues(values);
        cv.put("attachmentId", attachmentId);
        // REPLACE on the UNIQUE attachmentId keeps one row per attachment; the older row is
        // replaced by one with a new id.
        return getWritableDatabase().insertWithOnConflict("table_health_records", null, only("table_health_records", cv), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getHealthLockerImage(String attachmentId) {
        // "" when the attachment is not stored or has no local file.
        return text("SELECT localFileLink FROM table_health_records WHERE attachmentId=?", attachmentId);
    }

    public String getHealthRecords(Context context) {
        // Newest first by row id.
        return rows("SELECT * FROM table_health_records ORDER BY id DESC").toString();
    }

    public int deleteHealthRecords(String healthRecordId) {
        // The one value is tried as record id and as attachment id.
        return delete("table_health_records", "healthRecordId=? OR attachmentId=?", healthRecordId, healthRecordId);
    }

    public long addInsuranceRecords(ContentValues values, String attachmentId) {
        // The caller's values are copied and given the attachment id.
        ContentValues cv = new ContentValues(values);
        cv.put("attachmentId", attachmentId);
        // REPLACE on the UNIQUE attachmentId, as for health records.
        return getWritableDatabase().insertWithOnConflict("table_insurance_records", null, only("table_insurance_records", cv), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getInsuranceLockerImage(String attachmentId) {
        // "" when the attachment is not stored or has no local file.
        return text("SELECT localFileLink FROM table_insurance_records WHERE attachmentId=?", attachmentId);
    }

    public String getInsuranceRecords(Context context) {
        // Newest first by row id.
        return rows("SELECT * FROM table_insurance_records ORDER BY id DESC").toString();
    }

    public int deleteInsuranceRecords(String insuranceDocId) {
        // The one value is tried as document id and as attachment id.
        return delete("table_insurance_records", "insuranceDocId=? OR attachmentId=?", insuranceDocId, insuranceDocId);
    }

    // ---------------------------------------------------------------- recipes

    public long insertRecipe(RecipeModel model) {
        ContentValues cv = values(model);
        // The local key is removed so the database assigns a fresh one; a model with no status
        // gets the default "new".
        cv.remove("lRecipeId");
        return insert("table_recipes", cv);
    }

    public ArrayList<RecipeModel> getAllRecipes() {
        // Recipes whose isDeleted is NULL are dropped too, as NULL != '1' is not true in SQL.
        return models(RecipeModel.class, "SELECT * FROM table_recipes WHERE isDeleted != '1' ORDER BY createdTime DESC");
    }

    /**
     * The recipes not yet sent.
     */
    public ArrayList<RecipeModel> getAllRecipesForUpload() {
        // Recipes waiting to be sent, deleted ones included.
        return models(RecipeModel.class, "SELECT * FROM table_recipes WHERE status='new'");
    }

    public int updateRecipeField(int localRecipeId, ContentValues values) {
        // Returns the number of rows changed, 0 also on failure.
        return update("table_recipes", values, "lRecipeId=?", String.valueOf(localRecipeId));
    }

    public int updateRecipeByusingRecipeId(Object localRecipeId, ContentValues values) {
        // The id may be any object and is compared as text.
        return update("table_recipes", values, "lRecipeId=?", textOf(localRecipeId));
    }

    // ---------------------------------------------------------------- contacts, uploads

    /**
     * True when the device was already seen within the 30 minutes before the time
     * ("yyyy-MM-dd HH:mm:ss").
     */
    public boolean isFoundIn30Min(String deviceMac, String time) {
        String from = time;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // from is the time minus 30 minutes, so 10:20:00 gives 09:50:00.
            from = format.format(new Date(format.parse(time).getTime() - 30 * 60 * 1000L));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // Both bounds are inclusive and compared as text.
        return number("SELECT COUNT(*) FROM table_contacts WHERE deviceMAC=? AND time>=? AND time<=?", deviceMac, from, time) > 0;
    }

    public long insertContact(String deviceMac, String location, String time, String deviceName, Object rssi) {
        ContentValues cv = new ContentValues();
        cv.put("deviceMAC", deviceMac);
        cv.put("loc", location);
        cv.put("time", time);
        cv.put("deviceName", deviceName);
        // rssi may be any object and is stored as text, "" for null.
        cv.put("rssi", textOf(rssi));
        return insert("table_contacts", cv);
    }

    /**
     * The data file of the module was uploaded: its rows stop being "new".
     */
    public int updateStatusNew(Context context, String moduleType) {
        String table;
        // A null moduleType becomes "" and matches no case, returning 0; the names match
        // case-sensitively.
        switch (moduleType == null ? "" : moduleType) {
            case "heartratedata":
                table = "table_heart_rate_activity";
                break;
            case "temperaturedata":
                table = "table_temperature";
                break;
            case "spo2":
                table = "table_spo2";
                break;
            case "hrvStress":
                table = "table_hrv_stress";
                break;
            case "skip":
                table = "table_daily_skip_activity";
                break;
            case "covidcontacts":
                // The contacts file is the only copy the server needs; sent contacts are dropped.
                return delete("table_contacts", null);
            default:
                return 0;
        }
        ContentValues cv = new ContentValues();
        cv.put("status", "old");
        // Every row still "new" in that table is set to "old" in one statement.
        return update(table, cv, "status='new'");
    }

    /**
     * Stores an activity's GPS point (ContentValues from the tracker).
     */
    public long insertGPSData(Context context, ContentValues values) {
        // Keys that are not columns of table_gps are dropped by only().
        return insert("table_gps", values);
    }

    public int delGPSData(long activityId) {
        // The tracker's activity id is compared as text.
        return delete("table_gps", "activityId=?", String.valueOf(activityId));
    }

    /**
     * The latest sleep logged from that source on or before logDate (skipping offset rows), as a
     * JSON array.
     */
    public String getSleepLastRecord(String logDate, String source, String offset) {
        // offset is bound into LIMIT 1 OFFSET ?, so "1" gives the second latest; a non-numeric
        // offset makes the query fail, and "[]" comes back.
        return rows("SELECT * FROM table_log_sleep WHERE logDate<=? AND source=? AND status != 'deleted' ORDER BY createdTime DESC LIMIT 1 OFFSET ?", logDate, source,
                offset).toString();
    }

    /**
     * The audio of a message was saved here: the stored message takes the card with its local
     * file.
     */
    public int updateAudiLocalFile(Object messageTimestamp, String cardJson) {
        ContentValues cv = new ContentValues();
        cv.put("data", cardJson);
        // Matched by messageTimestamp only.
        return update("table_chat", cv, "messageTimestamp=?", textOf(messageTimestamp));
    }

    /**
     * The server stored the reading: its server id and new-record flag are kept.
     */
    public int updateBloodGlucoseData(BloodGlucoseModel model) {
        ContentValues cv = new ContentValues();
        cv.put("serverId", model.getServerId());
        cv.put("isNewRecord", model.getIsNewRecord());
        // The report's fetch may have stored the server's copy already: this row takes its place.
        return getWritableDatabase().updateWithOnConflict("table_blood_glucose", cv, "localId=?", new String[]{String.valueOf(model.getLocalId())},
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * An edited reading replaces the stored one; returns its local id.
     */
    public long updateBloodGlucoseAllData(BloodGlucoseModel model) {
        ContentValues cv = values(model);
        cv.remove("localId");
        // Null fields are skipped by values(), so they keep their stored values.
        update("table_blood_glucose", cv, "localId=?", String.valueOf(model.getLocalId()));
        // Returns the model's local id whatever the update did.
        return model.getLocalId();
    }

    // ---------------------------------------------------------------- fasting

    public Cursor getFastForDate(String logDate) {
        // A fast belongs to a date by its logDate or by the first ten characters of startDate; the
        // caller must close the cursor.
        return cursor("SELECT * FROM table_fasting WHERE logDate=? OR substr(startDate, 1, 10)=? ORDER BY startTime", logDate, logDate);
    }

    public int deleteFasting(Object fastTrackId) {
        // fastTrackId may be any object and is compared as text.
        return delete("table_fasting", "fastTrackId=?", textOf(fastTrackId));
    }

    public int deleteFastingFromFoodId(String serverFoodId) {
        // Removes the fast tied to that server food id.
        return delete("table_fasting", "serverFoodId=?", serverFoodId);
    }

    public int deleteFastingFromLocalId(String localId) {
        // Removes the fast with that local id.
        return delete("table_fasting", "localId=?", localId);
    }

    /**
     * Ties the fast to the local id of the food log that ended it.
     */
    public int updateFastingLocalId(String localFoodId, Object fastTrackId) {
        ContentValues cv = new ContentValues();
        cv.put("localFoodId", localFoodId);
        // fastTrackId is compared as text.
        return update("table_fasting", cv, "fastTrackId=?", textOf(fastTrackId));
    }

    public int updateFastingFoodLocalID(Object fastingId, Object serverFoodId) {
        ContentValues cv = new ContentValues();
        cv.put("serverFoodId", textOf(serverFoodId));
        // The one value is tried as local id and as fastTrackId.
        return update("table_fasting", cv, "localId=? OR fastTrackId=?", textOf(fastingId), textOf(fastingId));
    }

    // ---------------------------------------------------------------- pace

    /**
     * Stores a band workout's per-kilometre split.
     */
    public long insertPaceData(Object paceData) {
        ContentValues cv = values(paceData);
        // A split with no source is marked "band", which is the source getAllPaceData reads.
        if (!cv.containsKey("fromSource")) cv.put("fromSource", "band");
        return insert("table_pace", cv);
    }

    /**
     * Stores a split of a phone GPS workout.
     */
    public long insertPaceDataGPS(Object paceData) {
        // No default source: a split must carry fromSource "phone" for getAllPaceDataPhoneGPSMap
        // to find it.
        return insert("table_pace", values(paceData));
    }

    // ---------------------------------------------------------------- fasting records

    /**
     * Stores a fast (its local id is the row id) and returns the row id.
     */
    public long insertFastingData(FastingModel model) {
        ContentValues cv = values(model);
        // The local key is removed so the database assigns a fresh one; null fields leave the
        // table defaults in place.
        cv.remove("localId");
        return insert("table_fasting", cv);
    }

    /**
     * Ends a fast or changes it: every field of the model replaces the stored fast of its
     * fastTrackId.
     */
    public int updateFastingRecord(FastingModel model) {
        ContentValues cv = values(model);
        // values() skips null fields, so a field the model leaves null keeps its stored value.
        cv.remove("localId");
        return update("table_fasting", cv, "fastTrackId=?", model.getFastTrackId());
    }

    /**
     * The start of a running fast was moved: its start, end and dates change.
     */
    public int updateFastingDateChangeRecord(FastingModel model) {
        ContentValues cv = new ContentValues();
        cv.put("startTime", model.getStartTime());
        cv.put("endTime", model.getEndTime());
        cv.put("startDate", model.getStartDate());
        cv.put("endDate", model.getEndDate());
        cv.put("createdTime", model.getCreatedTime());
        cv.put("fastingHours", model.getFastingHours());
        // uploadStatus goes back to "new", so the moved fast is sent again.
        cv.put("uploadStatus", "new");
        return update("table_fasting", cv, "fastTrackId=?", model.getFastTrackId());
    }

    /**
     * The end of a finished fast was changed: its end and actual hours change.
     */
    public int updateFastingEndTime(FastingModel model) {
        ContentValues cv = new ContentValues();
        cv.put("endTime", model.getEndTime());
        cv.put("endDate", model.getEndDate());
        cv.put("actualFastHours", model.getActualFastHours());
        // uploadStatus goes back to "new", so the changed end is sent again.
        cv.put("uploadStatus", "new");
        return update("table_fasting", cv, "fastTrackId=?", model.getFastTrackId());
    }

    /**
     * After a send: the upload status and server id of the fast with that local id.
     */
    public int updateUploadStatusFasting(FastingModel model) {
        ContentValues cv = new ContentValues();
        cv.put("uploadStatus", model.getUploadStatus());
        cv.put("serverId", model.getServerId());
        // Matched by local id.
        return update("table_fasting", cv, "localId=?", model.getLocalId());
    }

    /**
     * The fasts not yet sent.
     */
    public ArrayList<FastingModel> getFastingData() {
        // Fasts waiting to be sent, oldest start first.
        return models(FastingModel.class, "SELECT * FROM table_fasting WHERE uploadStatus='new' ORDER BY startTime");
    }

    public FastingModel getFastLastRecord() {
        // The fast with the latest start time, whatever its status; null when none is stored.
        return model(FastingModel.class, "SELECT * FROM table_fasting ORDER BY startTime DESC LIMIT 1");
    }

    /**
     * The fast started and not yet ended (status "new"), or null.
     */
    public FastingModel getRunningFast() {
        // The newest by startTime among rows whose status is exactly "new".
        return model(FastingModel.class, "SELECT * FROM table_fasting WHERE status='new' ORDER BY startTime DESC LIMIT 1");
    }

    // ---------------------------------------------------------------- GPS points and splits

    public ArrayList<GpsData> getAllGpsData(String startDateTime, String endDateTime) {
        // Points of every activity in the window, compared as text and ordered by time.
        return models(GpsData.class, "SELECT * FROM table_gps WHERE logDateTime>=? AND logDateTime<=? ORDER BY logDateTime", startDateTime, endDateTime);
    }

    /**
     * The points recorded for the tracker's activity, in order.
     */
    public ArrayList<GpsData> getGpsLocation(long activityId) {
        // Ordered by insertion id, the order in which the tracker stored them.
        return models(GpsData.class, "SELECT * FROM table_gps WHERE activityId=? ORDER BY id", String.valueOf(activityId));
    }

    /**
     * The splits of a phone GPS workout between the times; convertFactor is the metres of a
     * split (1000 or 1609) and is kept with each split's distance.
     */
    public ArrayList<PaceData> getAllPaceDataPhoneGPSMap(String startTime, String endTime, int convertFactor) {
        // Phone splits in the window by logTime, mapped by Gson onto PaceData.
        return models(PaceData.class, "SELECT * FROM table_pace WHERE fromSource='phone' AND logTime>=? AND logTime<=? ORDER BY logTime", startTime, endTime);
    }

    /**
     * The pace and speed of each kilometre of a band workout between the times, up to the
     * workout's distance (km).
     */
    public ArrayList<PacePerKm> getAllPaceData(String startTime, String endTime, Object distance) {
        ArrayList<PacePerKm> list = new ArrayList<>();
        float km;
        try {
            // A distance that does not parse removes the cap, since every split fits under
            // Float.MAX_VALUE.
            km = Float.parseFloat(textOf(distance));
        } catch (NumberFormatException e) {
            km = Float.MAX_VALUE;
        }
        // Splits are kept up to the distance rounded up, so 5.2 km keeps distCovered up to 6.0.
        JSONArray array = rows("SELECT * FROM table_pace WHERE fromSource='band' AND logTime>=? AND logTime<=? AND distCovered<=? ORDER BY distCovered", startTime, endTime,
                String.valueOf(Math.ceil(km)));
        for (int i = 0; i < array.length(); i++) {
            // perKmDuration is read as minutes per kilometre; a missing or unparseable value gives
            // 0.
            float minutes = (float) array.optJSONObject(i).optDouble("perKmDuration", 0);
            PacePerKm pace = new PacePerKm();
            pace.setPace(minutes);
            // Speed is 60 divided by the pace, so 6 minutes per km gives 10 km/h; a pace of 0
            // gives speed 0.
            pace.setSpeed(minutes > 0 ? 60f / minutes : 0);
            list.add(pace);
        }
        return list;
    }

    // ---------------------------------------------------------------- steps summaries

    private StepData stepRow(String date, long steps) {
        StepData data = new StepData();
        data.setDate(date);
        data.setSteps(String.valueOf(steps));
        // Every row built here has type 1 and its steps as text.
        data.setType(1);
        return data;
    }

    /**
     * The steps of each date from fromDate to toDate.
     */
    public ArrayList<StepData> getSummaryForDayData(Context context, String fromDate, String toDate, String type) {
        ArrayList<StepData> list = new ArrayList<>();
        // An inclusive loop from fromDate to toDate, comparing yyyy-MM-dd text; one query per day.
        for (String d = fromDate; d.compareTo(toDate) <= 0; d = increaseDateByNextNoOfDays(d, 1)) {
            list.add(stepRow(d, (long) dayValue("Step", d, d)));
        }
        return list;
    }

    /**
     * The steps of each week of the month (days count from monthStart; the first week ends on
     * the first Saturday, sundayOffset days in).
     */
    public ArrayList<StepData> getDeviceActivityFromToForMonth(Context context, String monthStart, int days, String type, int sundayOffset) {
        ArrayList<StepData> list = new ArrayList<>();
        int day = 0;
        // A sundayOffset of 0 or less counts as 1.
        int week = Math.max(sundayOffset, 1);
        while (day < days) {
            String from = increaseDateByNextNoOfDays(monthStart, day);
            // The end is capped at the last of the days: with days 30 and sundayOffset 3 the
            // groups are days 0 to 2, 3 to 9, 10 to 16, 17 to 23 and 24 to 29.
            String to = increaseDateByNextNoOfDays(monthStart, Math.min(day + week, days) - 1);
            list.add(stepRow(from, (long) dayValue("Step", from, to)));
            day += week;
            // Every group after the first is 7 days long.
            week = 7;
        }
        return list;
    }

    public ArrayList<StepData> getDeviceActivityFromToForMonthDay(String monthStart, int days, Context context) {
        // One row per day for the given number of days from monthStart.
        return getSummaryForDayData(context, monthStart, increaseDateByNextNoOfDays(monthStart, days - 1), "Month");
    }

    public ArrayList<StepData> getDeviceActivityFromToForYear(Object year, String yearEnd, int months, String type, Context context) {
        ArrayList<StepData> list = new ArrayList<>();
        // The year may be any object; its first four characters are used.
        String y = textOf(year).length() >= 4 ? textOf(year).substring(0, 4) : textOf(year);
        for (int m = 1; m <= months; m++) {
            String month = String.format(Locale.ENGLISH, "%s-%02d", y, m);
            // Each row is dated "yyyy-MM" and spans day 01 to day 31 as text.
            list.add(stepRow(month, (long) dayValue("Step", month + "-01", month + "-31")));
        }
        return list;
    }

    // ---------------------------------------------------------------- food searches

    /**
     * The searches of the meal type, newest first, one per text.
     */
    public ArrayList<FoodRecentSearchModel> getFoodRecentSearch(Context context, String mealType) {
        // One row per search text, dated by its latest createdTime; the ten newest come back.
        return models(FoodRecentSearchModel.class, "SELECT searchText, mealType, MAX(createdTime) AS createdTime FROM table_food_recent_search WHERE mealType=? "
                + "GROUP BY searchText ORDER BY createdTime DESC LIMIT 10", mealType);
    }

    public long setRecentSearch(Context context, FoodRecentSearchModel model) {
        // The model's fields become columns; the data key is dropped, as this table has no data
        // column.
        return insert("table_food_recent_search", values(model));
    }

    // ---------------------------------------------------------------- stories

    /**
     * Keeps a downloaded (or posted) story video: its local file under its public URL.
     */
    public long saveStoriesVideoData(FilesPreSignedUrl model) {
        ContentValues cv = new ContentValues();
        // A null file is stored as "".
        cv.put("file", model.getFile() == null ? "" : model.getFile().getAbsolutePath());
        cv.put("publicUrl", model.getPublicUrl());
        cv.put("preSignedUrl", model.getPreSignedUrl());
        cv.put("status", "new");
        // REPLACE on the UNIQUE publicUrl: saving the same URL again replaces the row and resets
        // status to "new".
        return getWritableDatabase().insertWithOnConflict("table_stories", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The story video of that public URL now lives in the model's file.
     */
    public int updateStoriesVideoData(FilesPreSignedUrl model) {
        ContentValues cv = new ContentValues();
        cv.put("file", model.getFile() == null ? "" : model.getFile().getAbsolutePath());
        // Matched by public URL; returns the number of rows changed.
        return update("table_stories", cv, "publicUrl=?", model.getPublicUrl());
    }

    public ArrayList<FilesPreSignedUrl> getStoriesList(Context context) {
        ArrayList<FilesPreSignedUrl> list = new ArrayList<>();
        // Newest row first.
        JSONArray array = rows("SELECT * FROM table_stories ORDER BY id DESC");
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            FilesPreSignedUrl model = new FilesPreSignedUrl();
            // A stored "" gives a File with an empty path.
            model.setFile(new java.io.File(o.optString("file")));
            model.setPublicUrl(o.optString("publicUrl"));
            model.setPreSignedUrl(o.optString("preSignedUrl"));
            list.add(model);
        }
        return list;
    }
    /**
     * A feed of the timeline from one stored row; type tells which log it is.
     */
    private FeedsModel feed(JSONObject o, String type, String localIdColumn, String serverIdColumn) {
        FeedsModel model = new FeedsModel();
        model.setActivityType(type);
        // The local id, read from the column the caller names.
        model.setL_activityId(o.optString(localIdColumn));
        model.setActivityId(o.optString(serverIdColumn));
        // createdTime serves as both the feed date and the server time.
        model.setFeedDate(o.optString("createdTime"));
        model.setServerCreatedTime(o.optString("createdTime"));
        // optString's fallback applies only when the key is absent; as rows() puts "" for NULL
        // columns, a table that has a displayText column never falls back to activityText.
        model.setFeedActivity(o.optString("displayText", o.optString("activityText")));
        model.setFeedLike(o.optString("likesCount"));
        model.setFeedComment(o.optString("commentsCount"));
        model.setLikedByMe(o.optString("likeByMe"));
        model.setCommentByMe(o.optString("commentByMe"));
        model.setPrivacy(o.optString("privacy"));
        model.setSource(o.optString("source"));
        model.setDonationText(o.optString("donationText"));
        model.setFeedImage(o.optString("imageUrl", o.optString("feedImage")));
        // The local id column name, so a later privacy change can be written by that key.
        model.setPrivacyUpdateColumn(localIdColumn);
        return model;
    }

    private ArrayList<FeedsModel> feeds(String type, String table, String localIdColumn, String serverIdColumn, String sql, String... args) {
        ArrayList<FeedsModel> list = new ArrayList<>();
        JSONArray array = rows(sql, args);
        for (int i = 0; i < array.length(); i++) {
            FeedsModel model = feed(array.optJSONObject(i), type, localIdColumn, serverIdColumn);
            // Each model also carries its table name and the full row JSON.
            model.setTableName(table);
            model.setJsonData(array.optJSONObject(i).toString());
            list.add(model);
        }
        return list;
    }

    public FeedsModel getWeightRecentDailyEntry(String logDate) {
        // The latest live weight of the day as a feed; null when there is none.
        ArrayList<FeedsModel> list = weightFeeds("SELECT * FROM table_log_weight WHERE logDate=? AND status != 'deleted' ORDER BY createdTime DESC LIMIT 1", logDate);
        return list.isEmpty() ? null : list.get(0);
    }

    public FeedsModel getWeightRecentEntryByDate(String logDate) {
        // The latest live weight on or before the date.
        ArrayList<FeedsModel> list = weightFeeds("SELECT * FROM table_log_weight WHERE logDate<=? AND status != 'deleted' ORDER BY createdTime DESC LIMIT 1", logDate);
        return list.isEmpty() ? null : list.get(0);
    }

    public FeedsModel getWeightRecentEntry() {
        // A NULL source counts as not "other", so the plain entries include rows stored without a
        // source.
        ArrayList<FeedsModel> list = weightFeeds("SELECT * FROM table_log_weight WHERE status != 'deleted' AND (source IS NULL OR source != 'other') ORDER BY createdTime DESC LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    public FeedsModel getWeightRecentEntryOther() {
        // The latest live entry whose source is "other".
        ArrayList<FeedsModel> list = weightFeeds("SELECT * FROM table_log_weight WHERE status != 'deleted' AND source = 'other' ORDER BY createdTime DESC LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    private ArrayList<FeedsModel> weightFeeds(String sql, String... args) {
        ArrayList<FeedsModel> list = new ArrayList<>();
        JSONArray array = rows(sql, args);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            FeedsModel model = feed(o, "weight", "l_weightLogId", "weightLogId");
            model.setTableName("table_log_weight");
            // The body measures are copied onto the model; keys absent from the row come back as
            // "".
            model.setWeight(o.optString("weight"));
            model.setWeightUnit(o.optString("weightUnit"));
            model.setWaist(o.optString("waist"));
            model.setWaistUnit(o.optString("waistUnit"));
            model.setHip(o.optString("hip"));
            model.setHipUnit(o.optString("hipUnit"));
            model.setBmi(o.optString("bmi"));
            model.setBmr(o.optString("bmr"));
            model.setBone(o.optString("bone"));
            model.setBoneFat(o.optString("bonefat"));
            model.setBonemuscle(o.optString("bonemuscle"));
            model.setMoisture(o.optString("moisture"));
            model.setProtien(o.optString("protien"));
            model.setSkeletalmuscle(o.optString("skeletalmuscle"));
            model.setVisceralfat(o.optString("visceralfat"));
            model.setResistance(o.optString("resistance"));
            list.add(model);
        }
        return list;
    }

    public FeedsModel getLatestLoggedFoodAgainstLogDateForHome(String logDate) {
        // IFNULL treats a NULL isDeleted as '0' here.
        JSONObject o = first(FOOD_SELECT + "WHERE logDate=? AND status != 'deleted' AND IFNULL(isDeleted, '0') != '1' ORDER BY createdTime DESC LIMIT 1", logDate);
        if (o == null) return null;
        FeedsModel model = feed(o, "food", "l_foodLogId", "foodLogId");
        model.setTableName("table_log_food");
        model.setMealType(o.optString("mealType"));
        model.setName(o.optString("name"));
        // The food image replaces the image that feed() chose.
        model.setFeedImage(o.optString("foodImage"));
        model.setLocalImage(o.optString("localFoodImage"));
        model.setJsonData(o.toString());
        return model;
    }

    /**
     * The food logs of the day as quick-log entries (one per food), newest first.
     */
    /**
     * The quick-log sheet's recent logs to log again: the latest of each water amount, activity and
     * food (three of each kind at most), newest first; time is the log's "yyyy-MM-dd HH:mm".
     */
    public ArrayList<com.galridex.dashboard.HomeScreenLog> getFoodData(Context context) {
        // Each kind groups so that one row stands for each water amount, each activity name and
        // duration, or each food name and meal type, carrying its latest time.
        String[][] kinds = {
                {"water", "SELECT amount, quantity, unit, displayText, displayText AS text, MAX(logTime) AS time FROM table_log_water WHERE status != 'deleted' GROUP BY amount"},
                {"activity", "SELECT activityName, caloriesBurnt, duration, intensity, activityImage AS image, displayText, activityName AS text, MAX(createdTime) AS time FROM table_phone_activity WHERE status != 'deleted' AND logFrom = 'galridex' GROUP BY activityName, duration"},
                {"food", "SELECT name AS foodName, mealType, nutritionData, healthAnalysis, foodImage AS image, amount, quantity, unit, displayText, name AS text, MAX(createdTime) AS time FROM table_log_food WHERE status != 'deleted' AND isDeleted != '1' GROUP BY name, mealType"}};
        ArrayList<com.galridex.dashboard.HomeScreenLog> logs = new ArrayList<>();
        try {
            for (String[] kind : kinds) {
                // ORDER BY time DESC LIMIT 3 keeps the three most recent groups of each kind.
                JSONArray found = rows(kind[1] + " ORDER BY time DESC LIMIT 3");
                for (int i = 0; i < found.length(); i++) {
                    // type tags the kind so the quick-log entry knows what to log again.
                    JSONObject o = found.getJSONObject(i).put("type", kind[0]);
                    // The time is cut to its first 16 characters, the yyyy-MM-dd HH:mm part of a
                    // full timestamp.
                    o.put("time", o.optString("time").length() >= 16 ? o.optString("time").substring(0, 16) : o.optString("time"));
                    logs.add(gson.fromJson(o.toString(), com.galridex.dashboard.HomeScreenLog.class));
                }
            }
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        // Newest first across the three kinds, compared as the trimmed time text.
        logs.sort((a, b) -> b.getTime().compareTo(a.getTime()));
        return logs;
    }

    public FeedsModel getLoggedActivitiesAgainstFeedId(int localActivityId) {
        // Read through ACTIVITY_SELECT, so the image alias applies; null when there is no such id.
        JSONObject o = first(ACTIVITY_SELECT + "WHERE l_activityId=?", String.valueOf(localActivityId));
        if (o == null) return null;
        FeedsModel model = feed(o, "activity", "l_activityId", "activityId");
        model.setTableName("table_phone_activity");
        model.setName(o.optString("activityName"));
        model.setCalorie(o.optString("caloriesBurnt"));
        model.setStartTime(o.optString("startTime"));
        model.setEndTime(o.optString("endTime"));
        model.setDuration(o.optString("duration"));
        model.setIntensity(o.optString("intensity"));
        model.setLogFrom(o.optString("logFrom"));
        model.setHeartData(o.optString("heartData"));
        model.setGpsData(o.optString("gpsData"));
        model.setAnalysisData(o.optString("analysisData"));
        model.setDistance(o.optString("distance"));
        model.setUnit(o.optString("distanceUnit"));
        // durationSec is parsed as a number; "" or text that does not parse gives 0.
        model.setDurationSec((float) o.optDouble("durationSec", 0));
        model.setSteps(o.optString("steps"));
        model.setShareLink(o.optString("shareLink"));
        model.setActDescription(o.optString("description"));
        // The aliased activityImage, which falls back to imageUrl, replaces the image that feed()
        // chose.
        model.setFeedImage(o.optString("activityImage"));
        model.setJsonData(o.toString());
        return model;
    }

    public FeedsModel getLoggedActivitiesAgainstFeedId(int localActivityId, Context context) {
        // Same as the form without a context.
        return getLoggedActivitiesAgainstFeedId(localActivityId);
    }

    // ---------------------------------------------------------------- feeds

    /**
     * Stores a post of the user (or a generated feed) and returns its local id as text.
     */
    public String insertGeneratedFeed(ContentValues values, FeedsModel feedsModel) {
        // A copy, so the caller's values are not changed.
        ContentValues cv = new ContentValues(values);
        // createdTime, logDate and status are filled only when the caller left them out.
        if (!cv.containsKey("createdTime")) cv.put("createdTime", now());
        if (!cv.containsKey("logDate")) cv.put("logDate", today());
        if (!cv.containsKey("status")) cv.put("status", "new");
        // From the FeedsModel, the text, privacy and the whole model as JSON fill only the keys
        // still missing.
        if (feedsModel != null) {
            if (!cv.containsKey("activityText")) cv.put("activityText", feedsModel.getFeedActivity());
            if (!cv.containsKey("privacy")) cv.put("privacy", feedsModel.getPrivacy());
            if (!cv.containsKey("data")) cv.put("data", gson.toJson(feedsModel));
        }
        // The rowid as text, or "-1" when the insert failed.
        return String.valueOf(insert("table_log_generated_feed", cv));
    }

    public ArrayList<FeedsModel> getGeneratedFeedsByDateRange(String range) {
        // The caller's range is raw SQL; deleted rows are left out.
        return generatedFeeds(GENERATED_SELECT + "WHERE " + range + " AND status != 'deleted' ORDER BY createdTime DESC");
    }

    public ArrayList<FeedsModel> getGeneratedFeedsByLogDate(Context context, String logDate) {
        // dateFilter lets "00000" list every day.
        return generatedFeeds(GENERATED_SELECT + "WHERE " + dateFilter(logDate) + " AND status != 'deleted' ORDER BY createdTime DESC", dateArgs(logDate));
    }

    private ArrayList<FeedsModel> generatedFeeds(String sql, String... args) {
        ArrayList<FeedsModel> list = feeds("generated", "table_log_generated_feed", "l_activityId", "activityId", sql, args);
        for (FeedsModel model : list) {
            try {
                JSONObject o = new JSONObject(model.getJsonData());
                // The urlImage alias, which falls back to feedImage, replaces the image that
                // feed() chose.
                model.setFeedImage(o.optString("urlImage"));
                model.setVideoList(o.optString("videoList"));
                model.setGenericData(o.optString("genericData"));
                model.setFeedType(o.optString("feedType"));
            } catch (JSONException e) {
                CommonMethods.printStackTrace(e);
            }
        }
        return list;
    }

    public ArrayList<FeedsModel> getTargetCompletedFeedsByDateRange(String range) {
        // The caller's range is raw SQL; deleted rows are left out.
        return feeds("accomplishment", "table_log_target_complete", "l_activityId", "activityId",
                "SELECT * FROM table_log_target_complete WHERE " + range + " AND status != 'deleted' ORDER BY createdTime DESC");
    }

    public ArrayList<FeedsModel> getTargetCompletedFeedsByLogDate(Context context, String logDate) {
        // dateFilter lets "00000" list every day.
        return feeds("accomplishment", "table_log_target_complete", "l_activityId", "activityId",
                "SELECT * FROM table_log_target_complete WHERE " + dateFilter(logDate) + " AND status != 'deleted' ORDER BY createdTime DESC", dateArgs(logDate));
    }
    /**
     * Stores the followed habits (replacing the stored copy of each) with their check-ins of the
     * month; fromSync keeps the check-ins of a habit that has changes not yet sent.
     */
    public void upsertHabits(Context context, List<Habits.Data.Habit> habits, String month, String year, boolean fromSync) {
        if (habits == null) return;
        int sort = 0;
        for (Habits.Data.Habit habit : habits) {
            ContentValues cv = new ContentValues();
            cv.put("habit_id", habit.getRelId());
            cv.put("habit_id_api", habit.getHabitIdApi());
            cv.put("habit_type", habit.getHabitType());
            cv.put("title", habit.getTitle());
            cv.put("start_date", millis(habit.getStartDate()));
            // An empty or missing end date becomes Long.MAX_VALUE, so the habit stays in progress
            // in getOfflineHabits.
            cv.put("end_date", habit.getEndDate() == null || habit.getEndDate().isEmpty() ? Long.MAX_VALUE : millis(habit.getEndDate()));
            cv.put("progress", habit.getProgress());
            // sort_id follows the list order: 0, 1, 2 and so on.
            cv.put("sort_id", sort++);
            cv.put("data", gson.toJson(habit));
            // REPLACE on the UNIQUE habit_id removes the old row, so status returns to its default
            // "old" and changed_progress to NULL.
            getWritableDatabase().insertWithOnConflict("table_habits", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            // True when this month's check-ins for the habit have a change not yet sent.
            boolean pending = number("SELECT COUNT(*) FROM table_habit_checkins WHERE habit_id=? AND month=? AND year=? AND status='new'", habit.getRelId(), month, year) > 0;
            // On a sync with a pending change the local mask is kept; otherwise the server's count
            // replaces it as "old".
            if (!(fromSync && pending)) {
                ContentValues checkin = new ContentValues();
                checkin.put("habit_id", habit.getRelId());
                checkin.put("month", month);
                checkin.put("year", year);
                checkin.put("cumulative", habit.getCurrMonthCumuCheckins());
                checkin.put("status", "old");
                getWritableDatabase().insertWithOnConflict("table_habit_checkins", null, checkin, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }
    }

    private Habits.Data.Habit habit(JSONObject row, String month, String year) {
        // The stored JSON is the base; null when data is empty.
        Habits.Data.Habit habit = gson.fromJson(row.optString("data"), Habits.Data.Habit.class);
        if (habit == null) return null;
        // Progress comes from the column, which follow and unfollow change, and falls back to the
        // JSON's value when the key is absent.
        habit.setProgress(row.optString("progress", habit.getProgress()));
        // The month's check-in mask from its own table; 0 when none is stored.
        habit.setCurrMonthCumuCheckins(number("SELECT cumulative FROM table_habit_checkins WHERE habit_id=? AND month=? AND year=?", row.optString("habit_id"), month, year));
        return habit;
    }

    private ArrayList<Habits.Data.Habit> habits(String month, String year, String sql, String... args) {
        ArrayList<Habits.Data.Habit> list = new ArrayList<>();
        JSONArray array = rows(sql, args);
        for (int i = 0; i < array.length(); i++) {
            Habits.Data.Habit habit = habit(array.optJSONObject(i), month, year);
            if (habit != null) list.add(habit);
        }
        return list;
    }

    public ArrayList<Habits.Data.Habit> getAllHabits() {
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, hence the +1.
        return habits(String.valueOf(now.get(Calendar.MONTH) + 1), String.valueOf(now.get(Calendar.YEAR)), "SELECT * FROM table_habits ORDER BY sort_id");
    }

    /**
     * The habits in progress on the calendar's day, with that month's check-ins.
     */
    public ArrayList<Habits.Data.Habit> getOfflineHabits(Context context, Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // The day's bounds in epoch milliseconds, from 00:00:00.000 to the last millisecond of the
        // day.
        String dayStart = String.valueOf(day.getTimeInMillis());
        day.add(Calendar.DAY_OF_MONTH, 1);
        String dayEnd = String.valueOf(day.getTimeInMillis() - 1);
        // A habit counts when it starts by the day's end and ends at or after its start; the
        // INTEGER columns compare the bound text as numbers.
        return habits(String.valueOf(calendar.get(Calendar.MONTH) + 1), String.valueOf(calendar.get(Calendar.YEAR)),
                "SELECT * FROM table_habits WHERE start_date<=? AND end_date>=? AND progress='in-progress' ORDER BY sort_id", dayEnd, dayStart);
    }

    public Habits.Data.Habit getHabitDetail(Context context, String relId, Calendar calendar) {
        // The habit with that rel id, with the calendar month's check-ins; null when it is not
        // stored.
        ArrayList<Habits.Data.Habit> list = habits(String.valueOf(calendar.get(Calendar.MONTH) + 1), String.valueOf(calendar.get(Calendar.YEAR)),
                "SELECT * FROM table_habits WHERE habit_id=?", relId);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The habit by its habit id or by the user-habit rel id, which the habit list and slots 120 and 121 pass. */
    public Habits.Data.Habit getHabitModelByHabitIdApi(Context context, String habitIdApi, boolean isFromWhatsNew) {
        Calendar now = Calendar.getInstance();
        ArrayList<Habits.Data.Habit> list = habits(String.valueOf(now.get(Calendar.MONTH) + 1), String.valueOf(now.get(Calendar.YEAR)),
                "SELECT * FROM table_habits WHERE habit_id_api=? OR habit_id=? ORDER BY progress='in-progress' DESC", habitIdApi, habitIdApi);
        return list.isEmpty() ? null : list.get(0);
    }
    /**
     * Checks in (or out) the day of the calendar for every followed habit of the type ("1" sleep,
     * "2" steps, "3" water, "5" skipping); a changed month mask is stored as "new" to send.
     */
    public void checkCumulative(Context context, String habitType, boolean done, Calendar calendar, boolean fromSync) {
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        // The day of the month is the bit number in the month's mask.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Only habits in progress on that day are considered, filtered by type.
        for (Habits.Data.Habit habit : getOfflineHabits(context, calendar)) {
            if (!habitType.equals(habit.getHabitType())) continue;
            long cumulative = habit.getCurrMonthCumuCheckins();
            // Bit d stands for day d: checking in on the 3rd sets bit 3, turning 0 into 8, and
            // checking out clears it again.
            long updated = done ? cumulative | (1L << day) : cumulative & ~(1L << day);
            // An unchanged mask is not written.
            if (updated == cumulative) continue;
            ContentValues cv = new ContentValues();
            cv.put("habit_id", habit.getRelId());
            cv.put("month", month);
            cv.put("year", year);
            cv.put("cumulative", updated);
            // fromSync stores the change as already sent.
            cv.put("status", fromSync ? "old" : "new");
            getWritableDatabase().insertWithOnConflict("table_habit_checkins", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    private ArrayList<Card> cards(String sql, String... args) {
        ArrayList<Card> list = new ArrayList<>();
        JSONArray array = rows(sql, args);
        for (int i = 0; i < array.length(); i++) {
            // Each data value holds a Card as Gson JSON; values that parse to null are skipped.
            Card card = gson.fromJson(array.optJSONObject(i).optString("data"), Card.class);
            if (card != null) list.add(card);
        }
        return list;
    }

    /**
     * The latest count messages (oldest first) that contain the search text.
     */
    public ArrayList<Card> getChatMessages(int count, String search) {
        // An empty search matches every message; the newest count are taken first.
        ArrayList<Card> list = cards("SELECT data FROM table_chat WHERE isDeleted=0 AND (?='' OR text LIKE ?) ORDER BY messageTimestamp DESC LIMIT ?", textOf(search),
                "%" + textOf(search) + "%", String.valueOf(count));
        // Reversed, so the oldest of those messages comes first.
        java.util.Collections.reverse(list);
        return list;
    }

    /**
     * The messages written here and not yet sent (isLocalToSync), oldest first, at most count.
     */
    public ArrayList<Card> getChatSyncMessages(int count) {
        // The count is bound as text into LIMIT, which SQLite reads as a number.
        return cards("SELECT data FROM table_chat WHERE isLocalToSync=1 ORDER BY localTimestamp LIMIT ?", String.valueOf(count));
    }

    /**
     * The messages written here and not yet answered by the server (status "new"), oldest first.
     */
    public ArrayList<Card> getChatSyncingMessages() {
        // Messages whose status is still "new", oldest first.
        return cards("SELECT data FROM table_chat WHERE status='new' ORDER BY localTimestamp");
    }

    public Card getLastChatMessageinDB() {
        // The newest message that is not waiting to be sent; null when none is stored.
        ArrayList<Card> list = cards("SELECT data FROM table_chat WHERE isLocalToSync=0 ORDER BY messageTimestamp DESC LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    // ---------------------------------------------------------------- offline videos

    private ArrayList<OfflineVideoDataModel> videos(String sql, String... args) {
        ArrayList<OfflineVideoDataModel> list = new ArrayList<>();
        JSONArray array = rows(sql, args);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // The stored JSON gives the model; a NULL data column arrives as "", Gson returns null
            // for it, and a blank model is used.
            OfflineVideoDataModel model = gson.fromJson(o.optString("data", "{}"), OfflineVideoDataModel.class);
            if (model == null) model = new OfflineVideoDataModel();
            // The row's download id, status and row id override what the JSON held.
            model.setDownloadId(o.optLong("downloadId"));
            model.setDownloadStatus(o.optString("downloadStatus"));
            model.setId(o.optInt("Id"));
            list.add(model);
        }
        return list;
    }

    public ArrayList<OfflineVideoDataModel> getOfflineVideos() {
        // Newest row first.
        return videos("SELECT * FROM table_offline_videos ORDER BY Id DESC");
    }

    /**
     * The stored video with that download id, or (when the id is 0) that video id.
     */
    public OfflineVideoDataModel getSingleOfflineVideos(long downloadId, Object videoId) {
        // A download id of 0 switches the lookup to the video id.
        ArrayList<OfflineVideoDataModel> list = downloadId != 0
                ? videos("SELECT * FROM table_offline_videos WHERE downloadId=?", String.valueOf(downloadId))
                : videos("SELECT * FROM table_offline_videos WHERE videoId=?", textOf(videoId));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Checks the sleep habits of today against the sleep target.
     */
    public void checkSleepHabit(Context context) {
        Calendar today = Calendar.getInstance();
        // The sleep target in force today, 0 when none is stored.
        long target = number("SELECT userSleepTarget FROM table_user_target WHERE logDate<=? ORDER BY logDate DESC, l_targetId DESC LIMIT 1", day(today));
        long slept = getTotalSleepHoursForDate(day(today));
        // Without a target the day is checked out rather than in; otherwise it is checked in once
        // the day's sleep reaches the target.
        checkCumulative(context, "1", target > 0 && slept >= target, today, false);
    }

    /**
     * The day's latest fast as a timeline feed, or null.
     */
    public FeedsModel getLatestFastForHome(String logDate) {
        // The same date rule as getFastForDate, keeping the latest start.
        JSONObject o = first("SELECT * FROM table_fasting WHERE logDate=? OR substr(startDate, 1, 10)=? ORDER BY startTime DESC LIMIT 1", logDate, logDate);
        if (o == null) return null;
        FeedsModel model = new FeedsModel();
        model.setActivityType("fasting");
        model.setTableName("table_fasting");
        model.setL_activityId(o.optString("localId"));
        model.setActivityId(o.optString("serverId"));
        model.setFastingId(o.optString("localId"));
        // optInt reads "16" as 16 and truncates a decimal text.
        model.setFastingHours(o.optInt("fastingHours"));
        model.setStartTime(o.optString("startTime"));
        model.setEndTime(o.optString("endTime"));
        model.setFeedDate(o.optString("createdTime"));
        model.setServerCreatedTime(o.optString("createdTime"));
        model.setPrivacy(o.optString("privacy"));
        model.setJsonData(o.toString());
        return model;
    }

    /**
     * The story of that video URL when its video is kept here (image is then the local file),
     * else null.
     */
    public ArenaStories getStories(Context context, String publicUrl) {
        // Only the file column is read.
        JSONObject o = first("SELECT file FROM table_stories WHERE publicUrl=?", publicUrl);
        if (o == null) return null;
        ArenaStories story = new ArenaStories();
        // The story carries only the local file as its image.
        story.setImage(o.optString("file"));
        return story;
    }

    // ---------------------------------------------------------------- home

    /**
     * The row of the table whose id column holds that id, or null.
     */
    public JSONObject getRecord(String tableName, String id, String idColumn) {
        // The first matching row as JSON, with NULL columns as "", or null when nothing matches.
        return first("SELECT * FROM " + tableName + " WHERE " + idColumn + "=?", id);
    }

    /**
     * Writes the values into the rows of the table whose id column holds that id.
     */
    public int updateRecord(String tableName, ContentValues values, String id, String idColumn) {
        // Goes straight to the database, so unlike update() the values are not filtered and errors
        // are not caught.
        return getWritableDatabase().update(tableName, values, idColumn + "=?", new String[]{id});
    }

    /** No vitamin D readings are stored on the phone, so there is no latest one. */
    public Object getLatestVitaminD(String from, String to) {
        return null;
    }
}

/*
 * Keeps the app's social data in one SQLite file with five tables: chat history, friends feed,
 * global feed, groups and chat messages. getInstance hands out a shared helper built on the
 * application context. The constructor runs init, which opens the file and creates every table
 * with IF NOT EXISTS, so onCreate is left empty and onUpgrade reruns the same DDL before adding
 * columns that older files lack. Feed and group methods key rows by activityId, friendId or
 * clanId, while chat methods key rows by the local id column or by serverId, with
 * checkExistActivity choosing between update and insert. Most methods log exceptions and carry on
 * instead of throwing.
 */
package com.galridex.social;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.branoza.GalriDex.database.DBUtils;
import com.google.gson.Gson;
import com.galridex.chat.models.ReferenceMessage;
import com.galridex.constants.CommonMethods;
import com.galridex.models.Reactions;
import com.galridex.models.SocialChatModelNew;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialDatabaseHandler extends SQLiteOpenHelper {

    /**
     * Log tag taken from the runtime class name and passed to CommonMethods.printLog in the feed
     * update and delete methods.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * Filled lazily by getInstance; a helper built directly with new is a separate object and does
     * not replace this one.
     */
    public static SocialDatabaseHandler mSocialDatabaseHandler;

    public SocialDatabaseHandler(Context context) {
        // Version 28 is compared with the version stored in the file when it is opened; raising it
        // makes SQLiteOpenHelper call onUpgrade on the next open.
        super(context, "SOCIAL_GalriDex.db", null, 28);
        // Runs after super() returns, by which point the instance fields that hold the CREATE
        // statements, including createChatTable declared near the end of the class, are already
        // assigned, so init never sees them as null.
        init();
    }

    /**
     * The first caller's context decides the instance, and only its application context is kept,
     * so the helper outlives any Activity that asked for it; later contexts are ignored.
     */
    public static SocialDatabaseHandler getInstance(Context context) {
        if (mSocialDatabaseHandler == null) {
            mSocialDatabaseHandler = new SocialDatabaseHandler(context.getApplicationContext());
        }
        return mSocialDatabaseHandler;
    }

    /**
     * Declared final because the constructor calls it, so a subclass cannot change what runs
     * during construction. Any failure, whether opening the file or running one of the CREATE
     * statements, is logged and swallowed, so construction still succeeds with whatever tables
     * could be made.
     */
    public final void init() {
        try {
            // Opening the writable database runs onCreate or onUpgrade first if the stored version
            // differs, so on an upgrade the ALTER steps finish before the CREATE statements below
            // are run again.
            SQLiteDatabase db = this.getWritableDatabase();

            db.execSQL(createChatHistory);
            db.execSQL(createSocialFriendsFeeds);
            db.execSQL(createSocialGroups);
            db.execSQL(createSocialGlobalFeeds);
            db.execSQL(createChatTable);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Left empty because init creates every table right after the file is opened; a brand new file
     * gets its schema from init and not from here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    public final String TABLE_SOCIAL_GROUPS = "table_social_groups";

    public final String TABLE_SOCIAL_CHATS = "table_social_chats";

    /**
     * UNIQUE(conversationId) ON CONFLICT REPLACE makes an insert for an existing conversation
     * delete the old row and add a new one with a fresh l_chatLogId. Since conversationId defaults
     * to 0, rows that leave it out all collide on 0 and replace one another.
     */
    public final String createChatHistory = "CREATE TABLE IF NOT EXISTS table_social_chat_history "
            + "( l_chatLogId INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "conversationId  INTEGER NOT NULL DEFAULT 0, "
            + "userId INTEGER NOT NULL, "
            + "chatId INTEGER NOT NULL, "
            + "friendId INTEGER NOT NULL, "
            + "friendName TEXT, "
            + "friendImg TEXT, "
            + "message TEXT NOT NULL, "
            + "logDate TIMESTAMP NOT NULL, "
            + "createdTime TIMESTAMP NOT NULL, "
            + "time TIMESTAMP NOT NULL, "
            + "sender TEXT, "
            + "status TEXT, "
            + "chatType TEXT, "
            + "txt TEXT, "
            + "img TEXT, "
            + "msgType TEXT, "
            + "isLiked INTEGER, "
            + "UNIQUE(conversationId) ON CONFLICT REPLACE)";


    /**
     * A row whose serverFeedId is already stored replaces the old row, and rows that leave
     * serverFeedId at its default of 0 collapse into one. activityText, createdTime, logDate and
     * feedType are NOT NULL, so an insert without them is rejected. feed_index is the sort key
     * that getFeeds orders by.
     */
    public final String createSocialFriendsFeeds = "CREATE TABLE IF NOT EXISTS table_social_friends_feed "
            + "( feedId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
            + "serverFeedId INTEGER DEFAULT 0, "
            + "activityId INTEGER DEFAULT 0, "
            + "l_activityId INTEGER DEFAULT 0, "
            + "activityText TEXT NOT NULL, "
            + "likesCount INTEGER DEFAULT 0, "
            + "commentsCount INTEGER DEFAULT 0, "
            + "imageUrl TEXT, "
            + "createdTime TIMESTAMP NOT NULL, "
            + "logDate TIMESTAMP NOT NULL, "
            + "feedType TEXT NOT NULL, "
            + "friendName TEXT, "
            + "userImageUrl TEXT, "
            + "friendId TEXT, "
            + "likeByMe TEXT, "
            + "privacy TEXT, "
            + "source TEXT, "
            + "commentByMe TEXT, "
            + "subFeedType TEXT, "
            + "duration TEXT, "
            + "intensity TEXT, "
            + "caloriesBurnt TEXT, "
            + "heightAspectRatio TEXT, "
            + "imageWidth TEXT, "
            + "causeId TEXT, "
            + "profileType TEXT, "
            + "serverCreatedTime TEXT, "
            + "screenNumber TEXT, "
            + "subScreenNumber TEXT, "
            + "additionalId TEXT, "
            + "urlAndroid TEXT, "
            + "minsToRead TEXT, "
            + "blogRead TEXT, "
            + "bookmarkedByMe TEXT, "
            + "feed_index INTEGER, "
            + "navigationType Text, "
            + "friendShipStatus Text, "
            + "jsonData Text, "
            + "subType Text, "
            + "UNIQUE(serverFeedId) ON CONFLICT REPLACE)";


    /**
     * Has exactly the same columns as the friends feed table, which lets
     * updateLikeOrCommentForFeed apply one ContentValues map to both tables.
     */
    public final String createSocialGlobalFeeds = "CREATE TABLE IF NOT EXISTS table_social_global_feed "
            + "( feedId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
            + "serverFeedId INTEGER DEFAULT 0, "
            + "activityId INTEGER DEFAULT 0, "
            + "l_activityId INTEGER DEFAULT 0, "
            + "activityText TEXT NOT NULL, "
            + "likesCount INTEGER DEFAULT 0, "
            + "commentsCount INTEGER DEFAULT 0, "
            + "imageUrl TEXT, "
            + "createdTime TIMESTAMP NOT NULL, "
            + "logDate TIMESTAMP NOT NULL, "
            + "feedType TEXT NOT NULL, "
            + "friendName TEXT, "
            + "userImageUrl TEXT, "
            + "friendId TEXT, "
            + "likeByMe TEXT, "
            + "privacy TEXT, "
            + "source TEXT, "
            + "commentByMe TEXT, "
            + "subFeedType TEXT, "
            + "duration TEXT, "
            + "intensity TEXT, "
            + "caloriesBurnt TEXT, "
            + "heightAspectRatio TEXT, "
            + "imageWidth TEXT, "
            + "causeId TEXT, "
            + "profileType TEXT, "
            + "serverCreatedTime TEXT, "
            + "screenNumber TEXT, "
            + "subScreenNumber TEXT, "
            + "additionalId TEXT, "
            + "urlAndroid TEXT, "
            + "minsToRead TEXT, "
            + "blogRead TEXT, "
            + "bookmarkedByMe TEXT, "
            + "feed_index INTEGER, "
            + "navigationType Text, "
            + "friendShipStatus Text, "
            + "jsonData Text, "
            + "subType Text, "
            + "UNIQUE(serverFeedId) ON CONFLICT REPLACE)";

    /**
     * Rows are unique per clanId, so a second insert for the same clan replaces the first.
     * clanName, clanId, galridexUserId and friendId are NOT NULL and must be present in any map
     * given to insertOrupdateGroup on its insert path.
     */
    public final String createSocialGroups = "CREATE TABLE IF NOT EXISTS " + TABLE_SOCIAL_GROUPS + " ( Id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
            + "clanName TEXT NOT NULL, "
            + "clanImage TEXT "
            + ",clanTargetType TEXT "
            + ",stepsTarget TEXT "
            + ",karmaDonateTarget TEXT "
            + ",groupstepstotal TEXT "
            + ",groupkarmadonations TEXT "
            + ", clanId INTEGER NOT NULL, "
            + "galridexUserId INTEGER NOT NULL, "
            + "friendId INTEGER NOT NULL, "
            + "clanType TEXT, "
            + "totalUser TEXT,"
            + "status TEXT "
            + ", UNIQUE(clanId) ON CONFLICT REPLACE)";


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Acts only when the version rises; a lower stored version goes to SQLiteOpenHelper's
        // default onDowngrade, which throws instead of calling this method.
        if (newVersion > oldVersion) {
            onCreate(db);
            // The CREATE statements run before any ALTER so that every table named below exists;
            // for a table created here all columns are already present and its isColumnExist
            // checks all skip.
            db.execSQL(createChatHistory);
            db.execSQL(createSocialFriendsFeeds);
            db.execSQL(createSocialGroups);
            db.execSQL(createSocialGlobalFeeds);
            db.execSQL(createChatTable);
            // Each ALTER is guarded by a DBUtils.isColumnExist check, so running onUpgrade on a
            // file that already has the column adds nothing. ADD COLUMN leaves existing rows with
            // NULL, or with the stated DEFAULT.
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "source")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN source TEXT";
                db.execSQL(addColumn);
            }

            // The chat readers look these columns up by name, and getColumnIndex returns -1 for a
            // missing column, so without these additions every read from an older file would fail.
            if (!DBUtils.isColumnExist(db, "table_social_chat_data", "referenceMessage")) {
                String addColumn = "ALTER TABLE table_social_chat_data ADD COLUMN referenceMessage TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_chat_data", "reactions")) {
                String addColumn = "ALTER TABLE table_social_chat_data ADD COLUMN reactions TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_chat_data", "updateStatus")) {
                String addColumn = "ALTER TABLE table_social_chat_data ADD COLUMN updateStatus TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_chat_data", "actionIdentifier")) {
                String addColumn = "ALTER TABLE table_social_chat_data ADD COLUMN actionIdentifier TEXT";
                db.execSQL(addColumn);
            }

            // With DEFAULT 0, history rows that existed before the column was added read back as
            // not liked instead of NULL.
            if (!DBUtils.isColumnExist(db, "table_social_chat_history", "isLiked")) {
                String addColumn = "ALTER TABLE table_social_chat_history ADD COLUMN isLiked INTEGER DEFAULT 0";
                db.execSQL(addColumn);
            }

            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "privacy")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN privacy TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "commentByMe")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN commentByMe TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "subFeedType")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN subFeedType TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "duration")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN duration TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "intensity")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN intensity TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "caloriesBurnt")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN caloriesBurnt TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "heightAspectRatio")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN heightAspectRatio TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "imageWidth")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN imageWidth TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "profileType")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN profileType TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "causeId")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN causeId TEXT";
                db.execSQL(addColumn);
            }
            // The global feed receives only the columns listed for it here; columns added to the
            // friends feed alone, such as privacy or duration, come to the global table only when
            // it is created fresh from createSocialGlobalFeeds.
            if (!DBUtils.isColumnExist(db, "table_social_global_feed", "profileType")) {
                String addColumn = "ALTER TABLE table_social_global_feed ADD COLUMN profileType TEXT";
                db.execSQL(addColumn);
            }

            if (!DBUtils.isColumnExist(db, "table_social_global_feed", "friendShipStatus")) {
                String addColumn = "ALTER TABLE table_social_global_feed ADD COLUMN friendShipStatus TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "friendShipStatus")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN friendShipStatus TEXT";
                db.execSQL(addColumn);
            }

            if (!DBUtils.isColumnExist(db, "table_social_global_feed", "causeId")) {
                String addColumn = "ALTER TABLE table_social_global_feed ADD COLUMN causeId TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "serverCreatedTime")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN serverCreatedTime TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_global_feed", "serverCreatedTime")) {
                String addColumn = "ALTER TABLE table_social_global_feed ADD COLUMN serverCreatedTime TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "screenNumber")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN screenNumber TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_global_feed", "screenNumber")) {
                String addColumn = "ALTER TABLE table_social_global_feed ADD COLUMN screenNumber TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "subScreenNumber")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN subScreenNumber TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_global_feed", "subScreenNumber")) {
                String addColumn = "ALTER TABLE table_social_global_feed ADD COLUMN subScreenNumber TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "additionalId")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN additionalId TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_global_feed", "additionalId")) {
                String addColumn = "ALTER TABLE table_social_global_feed ADD COLUMN additionalId TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "urlAndroid")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN urlAndroid TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_global_feed", "urlAndroid")) {
                String addColumn = "ALTER TABLE table_social_global_feed ADD COLUMN urlAndroid TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "minsToRead")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN minsToRead TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "blogRead")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN blogRead TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "bookmarkedByMe")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN bookmarkedByMe TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_global_feed", "minsToRead")) {
                String addColumn = "ALTER TABLE table_social_global_feed ADD COLUMN minsToRead TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_global_feed", "blogRead")) {
                String addColumn = "ALTER TABLE table_social_global_feed ADD COLUMN blogRead TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_global_feed", "bookmarkedByMe")) {
                String addColumn = "ALTER TABLE table_social_global_feed ADD COLUMN bookmarkedByMe TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "feed_index")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN feed_index INTEGER";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_global_feed", "feed_index")) {
                String addColumn = "ALTER TABLE table_social_global_feed ADD COLUMN feed_index INTEGER";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_global_feed", "navigationType")) {
                String addColumn = "ALTER TABLE table_social_global_feed ADD COLUMN navigationType TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "navigationType")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN navigationType TEXT";
                db.execSQL(addColumn);
            }

            // Group columns are checked through the TABLE_SOCIAL_GROUPS constant, which holds the
            // same name that createSocialGroups uses.
            if (!DBUtils.isColumnExist(db, TABLE_SOCIAL_GROUPS, "totalUser")) {
                String addColumn = "ALTER TABLE " + TABLE_SOCIAL_GROUPS + " ADD COLUMN totalUser TEXT";
                db.execSQL(addColumn);
            }

            if (!DBUtils.isColumnExist(db, TABLE_SOCIAL_GROUPS, "clanType")) {
                String addColumn = "ALTER TABLE " + TABLE_SOCIAL_GROUPS + " ADD COLUMN clanType TEXT";
                db.execSQL(addColumn);
            }
            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "jsonData")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN jsonData TEXT";
                db.execSQL(addColumn);
            }

            if (!DBUtils.isColumnExist(db, "table_social_global_feed", "jsonData")) {
                String addColumn = "ALTER TABLE table_social_global_feed ADD COLUMN jsonData TEXT";
                db.execSQL(addColumn);
            }

            if (!DBUtils.isColumnExist(db, "table_social_friends_feed", "subType")) {
                String addColumn = "ALTER TABLE table_social_friends_feed ADD COLUMN subType TEXT";
                db.execSQL(addColumn);
            }

            if (!DBUtils.isColumnExist(db, "table_social_global_feed", "subType")) {
                String addColumn = "ALTER TABLE table_social_global_feed ADD COLUMN subType TEXT";
                db.execSQL(addColumn);
            }

            // The groups table is emptied only when status is newly added, so older group rows
            // never remain with a NULL status; they come back through insertOrupdateGroup.
            if (!DBUtils.isColumnExist(db, TABLE_SOCIAL_GROUPS, "status")) {
                String addColumn = "ALTER TABLE " + TABLE_SOCIAL_GROUPS + " ADD COLUMN status TEXT";
                db.execSQL(addColumn);
                // clear table
                try {
                    // Wrapped in its own try so a failed delete is logged and onUpgrade still
                    // returns normally after the column has been added.
                    db.delete("table_social_groups", null, null);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }

        }
    }

    /**
     * The map's keys must be column names of table_social_chat_history and must include its NOT
     * NULL columns (userId, chatId, friendId, message, logDate, createdTime, time).
     * CONFLICT_REPLACE together with UNIQUE(conversationId) means a second entry for the same
     * conversation replaces the first. Any failure is logged and the method returns without a
     * result.
     */
    public void addNewChat(ContentValues chatMap) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Inserting Row

            db.insertWithOnConflict("table_social_chat_history", null, chatMap, SQLiteDatabase.CONFLICT_REPLACE);
            // 2nd argument is String containing nullColumnHack
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * type is used as the table name itself, so the caller has to pass one of the feed table
     * names; every row with that activityId in that table is removed.
     */
    public void deleteFeed(String activityId, String type) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String whereClause = "activityId=?";
            db.delete(type, whereClause, new String[]{activityId});
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The same map is written to both feed tables because one activity can be stored in either or
     * both. The guard skips the call when the map is empty, which would otherwise make update
     * throw, and when activityId is blank. Each result is the number of rows changed in that
     * table, and 0 is a normal outcome.
     */
    public void updateLikeOrCommentForFeed(ContentValues map, String activityId) {
        try {
            if (map != null && map.size() > 0 && !TextUtils.isEmpty(activityId)) {
                SQLiteDatabase db = this.getWritableDatabase();
                String whereClause = "activityId=?";

                int result = db.update("table_social_global_feed", map, whereClause, new String[]{activityId});
                CommonMethods.printLog("v", TAG, "Social Update Like value for global feeds = " + result);
                result = db.update("table_social_friends_feed", map, whereClause, new String[]{activityId});
                CommonMethods.printLog("v", TAG, "Social Update Like value for friends feed = " + result);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * type "global", in any letter case, reads the global feed, and anything else, null included,
     * reads the friends feed. A null or empty friendId leaves the query unfiltered. The caller
     * owns the returned cursor and must close it; null comes back only after an exception.
     */
    public Cursor getFeeds(String type, String friendId) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String whereClause = "";
            String[] whereArgs = null;
            Cursor cursor = null;
            // whereClause stays empty when there is no filter, so only one placeholder exists and
            // whereArgs has either one element or none.
            if (friendId != null && friendId.length() > 0) {
                whereClause = " WHERE friendId = ? ";
                whereArgs = new String[]{friendId};
            }
            if (type != null && type.equalsIgnoreCase("global")) {
                // SQLite column names are not case sensitive, so FEED_INDEX matches feed_index;
                // rows whose feed_index is NULL sort first in this ascending order.
                cursor = db.rawQuery("SELECT  * FROM table_social_global_feed " + whereClause + " ORDER BY FEED_INDEX ", whereArgs);
            } else {
                cursor = db.rawQuery("SELECT  * FROM table_social_friends_feed " + whereClause + " ORDER BY FEED_INDEX ", whereArgs);
            }

            if (cursor != null) {
                // The cursor is returned already on its first row, so a caller should read the
                // current row before calling moveToNext, or it will skip that row.
                cursor.moveToFirst();
            }
            return cursor;

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return null;
    }

    /**
     * Looks up clanId first, then inserts or updates. On the insert path the clanId argument is
     * not added to map, so the map has to carry clanId itself. A null clanId makes the query
     * throw, and that error is only logged.
     */
    public void insertOrupdateGroup(ContentValues map, String clanId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.query(TABLE_SOCIAL_GROUPS, new String[]{"clanId"}, "clanId = ? ", new String[]{clanId}, null, null, null);
            // moveToFirst returns false on an empty cursor, which is the signal that the clan is
            // not stored yet.
            if (!cursor.moveToFirst())
                db.insert(TABLE_SOCIAL_GROUPS, null, map);
            else {
                String whereClause = "clanId=?";
                db.update(TABLE_SOCIAL_GROUPS, map, whereClause, new String[]{clanId});
            }


        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            // Closed in finally so the lookup cursor is released on both the insert and update
            // paths, and after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Sets status to "accept" for that clan's row; if no row has that clanId, nothing changes and
     * no error is raised.
     */
    public void markGroupAccept(String clanId)
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("status","accept");
            db.update(TABLE_SOCIAL_GROUPS, values, "clanId=?", new String[]{clanId});
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }



    }
    /**
     * Deletes the group row for clanId, with the same effect on the table as leaveGroup.
     */
    public void removeGroup(String clanId)
    {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("status","accept");
            db.delete(TABLE_SOCIAL_GROUPS, "clanId=?", new String[]{clanId});
        }
        catch (Exception e)
        {
            CommonMethods.printStackTrace(e);
        }



    }

    /**
     * Clears only the friends feed; rows for the same friendId in the global feed stay.
     */
    public void deleteFriendFeeds(String friendId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("table_social_friends_feed", "friendId=?", new String[]{friendId});
            CommonMethods.printLog("d", TAG, " Friend feeds deleted ");
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public void leaveGroup(String clanId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(TABLE_SOCIAL_GROUPS, "clanId=?", new String[]{clanId});
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Runs one statement that returns no rows. There is no catch here, so an SQLException reaches
     * the caller, unlike most methods in this class.
     */
    public void executeQuerySocial(String query) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.execSQL(query);
    }

    /**
     * The returned cursor is not positioned on a row; the caller must move it and close it.
     */
    public Cursor rawQuery(String query, String[] arg) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        return sqLiteDatabase.rawQuery(query, arg);
    }

    /**
     * Updates friendShipStatus in the global feed only, and exceptions propagate to the caller.
     */
    public void updateFriendStatus(String status, String friendId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("friendShipStatus", status);
        db.update("table_social_global_feed", contentValues, "friendId=?", new String[]{friendId});
    }

    //chat functions
    public void clearSocialChat(Context context) {
        // Removes every chat message row while keeping the table.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + "table_social_chat_data");
        // The preference flag is saved only after the delete, so if the delete throws, the flag
        // stays unset.
        CommonMethods.saveBooleanPreferences(context, "IS_SOCIAL_CHAT_CLEAR", true);
    }

    /**
     * Empties every table listed in sqlite_master but keeps the schemas. Once an AUTOINCREMENT
     * table has rows, the internal sqlite_sequence table is in that list too, so clearing it
     * restarts chat_Id, feedId and the other counters.
     */
    public void clearTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
        if (c.moveToFirst()) {
            // Walks the cursor row by row; each row holds one table name in column 0.
            while (!c.isAfterLast()) {
                db.delete(c.getString(0), null, null);
                c.moveToNext();
            }
        }
        c.close();
    }

    /**
     * Removes chat rows whose serverId or local id is 0. The bound "0" is text, but both columns
     * have INTEGER affinity, so SQLite compares it as the number 0. Any error is ignored without
     * logging.
     */
    public void deleteRowSocialChat() {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String where = "serverId=? or id=?";
            db.delete("table_social_chat_data", where, new String[]{"0", "0"});
        } catch (Exception e) {
        }
    }

    /**
     * Returns one page of up to 100 messages for a friend, newest local id first. The list is
     * empty when nothing matches or on an early error. If a later row throws, the rows already
     * built are still returned.
     */
    public ArrayList<SocialChatModelNew> getAllChats(String friendUserId, int offset) {
        ArrayList<SocialChatModelNew> chatList = new ArrayList<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // LIMIT offset, 100 skips offset rows and then takes 100. For example, offset 200
            // returns the 201st through 300th newest messages. offset is an int, so only a number
            // is joined into the SQL.
            c = db.rawQuery("SELECT * FROM table_social_chat_data WHERE friendId = ? ORDER BY id DESC limit " + offset + " , 100", new String[]{friendUserId});
            if (c != null && c.moveToFirst()) {
                do {
                    SocialChatModelNew details = new SocialChatModelNew();
                    details.setId(c.getLong(c.getColumnIndex("id")));
                    details.setMessage(c.getString(c.getColumnIndex("message")));
                    // ContentValues stores Java booleans as 1 or 0, so comparing with 1 turns the
                    // flags back into booleans; a NULL flag reads as 0, which means false.
                    if (c.getInt(c.getColumnIndex("isDelivered")) == 1) {
                        details.setDelivered(true);
                    } else {
                        details.setDelivered(false);
                    }
                    details.setReceiverId(c.getString(c.getColumnIndex("receiverId")));
                    details.setSenderId(c.getString(c.getColumnIndex("senderId")));
                    details.setTopic(c.getString(c.getColumnIndex("topic")));
                    details.setType(c.getString(c.getColumnIndex("type")));
                    details.setImage(c.getString(c.getColumnIndex("image")));
                    if (c.getInt(c.getColumnIndex("isLiked")) == 1) {
                        details.setLiked(true);
                    } else {
                        details.setLiked(false);
                    }
                    if (c.getInt(c.getColumnIndex("isFromServer")) == 1) {
                        details.setFromServer(true);
                    } else {
                        details.setFromServer(false);
                    }
                    details.setFirstName(c.getString(c.getColumnIndex("friendName")));
                    details.setStatus(c.getString(c.getColumnIndex("status")));
                    details.setServerId(c.getLong(c.getColumnIndex("serverId")));
                    details.setLocalImg(c.getString(c.getColumnIndex("localImage")));
                    // The column holds either Gson JSON of a ReferenceMessage or a clip-data
                    // string from insertSocialChatArray. Text that Gson cannot parse throws,
                    // leaves the loop through the outer catch, and the rows read so far are
                    // returned.
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("referenceMessage")))) {
                        details.setReferenceMessage(new Gson().fromJson(c.getString(c.getColumnIndex("referenceMessage")), ReferenceMessage.class));
                    } else {
                        details.setReferenceMessage(null);
                    }
                    // Each reaction is parsed by key, and a missing key becomes "" or 0. If the
                    // JSON is malformed, setReactions is skipped for this message only, and the
                    // rest of the row is still read.
                    if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("reactions")))) {
                        String reaction = c.getString(c.getColumnIndex("reactions"));
                        ArrayList<Reactions> arrayList = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(reaction);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Reactions reactions = new Reactions();
                                reactions.setMessageId(jsonObject.optString("messageId", ""));
                                reactions.setReactionId(jsonObject.optInt("reactionId", 0));
                                reactions.setSenderId(jsonObject.optString("senderId", ""));
                                reactions.setUserName(jsonObject.optString("userName", ""));
                                reactions.setCase(jsonObject.optString("case", ""));
                                arrayList.add(reactions);
                            }
                            details.setReactions(arrayList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        details.setReactions(null);
                    }
                    details.setUserAction(c.getString(c.getColumnIndex("updateStatus")));
                    details.setActionIdentifier(c.getString(c.getColumnIndex("actionIdentifier")));
                    // For example, updateStatus "delete" with message "hello" is shown as txt
                    // "This message was deleted". Only the returned model changes; the stored row
                    // keeps its text.
                    if ("delete".equals(details.getUserAction()) && (TextUtils.isEmpty(details.getMessage()) || !details.getMessage().contains("was deleted"))) {
                        details.setType("txt");
                        details.setMessage("This message was deleted");
                    }
                    chatList.add(details);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return chatList;
    }

    /**
     * Returns the id column of the friend's row with the highest id, or 0 when the friend has no
     * rows or the query fails. The cursor is still closed by finally after either return.
     */
    public Long getLastChatTimestamp(String friendId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM table_social_chat_data WHERE friendId = ? ORDER BY id DESC limit 1", new String[]{friendId});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(cursor.getColumnIndex("id"));
                }
            }
        } catch (Exception e) {
            return 0L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0L;
    }

    /**
     * Considers only rows flagged isFromServer = 1 and returns the largest serverId among them.
     * The result is 0 when there are none.
     */
    public Long getMaxTimestamp(String friendId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery("SELECT serverId FROM table_social_chat_data WHERE friendId = ? and isFromServer = 1 ORDER BY serverId DESC limit 1", new String[]{friendId});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(cursor.getColumnIndex("serverId"));
                }
            }
        } catch (Exception e) {
            return 0L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0L;
    }

    /**
     * Looks the message up by serverId. An empty list comes back when no row matches, when the
     * reactions column is empty, or when its JSON cannot be parsed.
     */
    public ArrayList<Reactions> getReactionArray(String msgId) {
        ArrayList<Reactions> arrayList = new ArrayList<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            c = db.rawQuery("SELECT * FROM table_social_chat_data WHERE serverId = ?", new String[]{msgId});
            if (c != null && c.moveToFirst()) {
                if (!TextUtils.isEmpty(c.getString(c.getColumnIndex("reactions")))) {
                    String reaction = c.getString(c.getColumnIndex("reactions"));
                    // only a fully parsed list replaces the empty result
                    ArrayList<Reactions> parsedList = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(reaction);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Reactions reactions = new Reactions();
                            reactions.setMessageId(jsonObject.optString("messageId", ""));
                            reactions.setReactionId(jsonObject.optInt("reactionId", 0));
                            reactions.setSenderId(jsonObject.optString("senderId", ""));
                            reactions.setUserName(jsonObject.optString("userName", ""));
                            reactions.setCase(jsonObject.optString("case", ""));
                            parsedList.add(reactions);
                        }
                        arrayList = parsedList;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Returning here still runs the finally block, so the cursor is closed.
                    return arrayList;
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return arrayList;
    }

    /**
     * Upserts one message by serverId. On update the local id is left as it is; on insert the
     * given id is stored with the row. referenceMessage is written only when non-null and
     * reactions are never written here, so an update keeps both stored values. Opening the
     * database happens outside the try, so a failure to open reaches the caller.
     */
    public void insertSocialChat(Long id, String message, String userId, String friendId,
                                 boolean isDelivered, String senderId, String topic,
                                 String type, String image, boolean isliked, String firstName,
                                 String senderName, String status, Long serverId, String localImage,
                                 String friendServerId, boolean isfromServer, ReferenceMessage referenceMessage, String deleteStatus, String actionIdentifier) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("userId", userId);
            values.put("friendId", friendId);
            values.put("message", message);
            values.put("isDelivered", isDelivered);
            values.put("senderId", senderId);
            values.put("topic", topic);
            values.put("type", type);
            values.put("image", image);
            values.put("isLiked", isliked);
            // friendName takes firstName and falls back to senderName only when firstName is null;
            // an empty firstName is still stored.
            if (firstName != null) {
                values.put("friendName", firstName);
            } else {
                values.put("friendName", senderName);
            }
            values.put("status", status);
            values.put("localImage", localImage);
            values.put("serverId", serverId);
            values.put("receiverId", friendServerId);
            values.put("isFromServer", isfromServer);
            values.put("updateStatus", deleteStatus);
            values.put("actionIdentifier", actionIdentifier);
            if (referenceMessage != null) {
                values.put("referenceMessage", new Gson().toJson(referenceMessage));
            }
            // Because both this lookup and UNIQUE(serverId) key on serverId, messages that share a
            // serverId, such as 0, end up as one row. A null serverId matches nothing here, and
            // its insert is then refused by the NOT NULL constraint; insert reports that with -1
            // instead of throwing.
            if (checkExistActivity(serverId)) {
                String where = "serverId=?";
                db.update("table_social_chat_data", values, where, new String[]{String.valueOf(serverId)});
            } else {
                values.put("id", id);
                db.insert("table_social_chat_data", null, values);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Changes an existing message matched by serverId. Empty message, type, deleteStatus and
     * actionIdentifier values are left out so they do not overwrite stored text. When no row has
     * that serverId, nothing is written.
     */
    public void updateModifiedMessage(Long id, String message, String type, Long serverId, String deleteStatus, String actionIdentifier) {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(message)) {
                values.put("message", message);
            }
            if (!TextUtils.isEmpty(type)) {
                values.put("type", type);
            }
            values.put("serverId", serverId);
            if (!TextUtils.isEmpty(deleteStatus)) {
                values.put("updateStatus", deleteStatus);
            }
            if (!TextUtils.isEmpty(actionIdentifier)) {
                values.put("actionIdentifier", actionIdentifier);
            }

            if (checkExistActivity(serverId)) {
                String where = "serverId=?";
                db.update("table_social_chat_data", values, where, new String[]{String.valueOf(serverId)});
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Upserts a batch of messages in one transaction. An exception from any element, such as a
     * ClassCastException from the raw list or a failing update, skips setTransactionSuccessful,
     * and endTransaction then rolls back the whole batch. insert reports its own failures by
     * returning -1 without throwing, so a rejected insert does not undo the others.
     */
    public void insertSocialChatArray(ArrayList chatArray, String friendId, String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int a = 0; a < chatArray.size(); a++) {
                SocialChatModelNew model = (SocialChatModelNew) chatArray.get(a);
                ContentValues values = new ContentValues();
                values.put("userId", userId);
                values.put("friendId", friendId);
                values.put("message", model.getMessage());
                values.put("isDelivered", model.isDelivered());
                values.put("senderId", model.getSenderId());
                values.put("topic", model.getTopic());
                values.put("type", model.getType());
                // Prefers img and falls back to image only when img is null or empty.
                values.put("image", TextUtils.isEmpty(model.getImg()) ? model.getImage() : model.getImg());
                values.put("isLiked", model.isLiked());
                if (model.getFirstName() != null) {
                    values.put("friendName", model.getFirstName());
                } else {
                    values.put("friendName", model.getSenderName());
                }
                values.put("status", model.getStatus());
                values.put("localImage", model.getLocalImg());
                values.put("serverId", model.getServerId());
                // receiverId is set to the friendId argument for every row in the batch.
                values.put("receiverId", friendId);
                values.put("isFromServer", model.isFromServer());

                // Order of choice: the ReferenceMessage as Gson JSON, then the raw clip data, then
                // "". Because "" is always written, updating an existing row clears any reference
                // it had, unlike insertSocialChat.
                if (model.getReferenceMessage() != null) {
                    values.put("referenceMessage", new Gson().toJson(model.getReferenceMessage()));
                } else if (!TextUtils.isEmpty(model.getClipData())) {
                    values.put("referenceMessage", model.getClipData());
                } else {
                    values.put("referenceMessage", "");
                }
                // A null reactions list is stored as "", which the readers treat as no reactions.
                if (model.getReactions() != null) {
                    values.put("reactions", new Gson().toJson(model.getReactions()));
                } else {
                    values.put("reactions", "");
                }
                values.put("updateStatus", model.getUserAction());
                values.put("actionIdentifier", model.getActionIdentifier());

                // Each element does its own serverId lookup inside the open transaction, so rows
                // inserted earlier in the same batch are already visible to it.
                if (checkExistActivity(model.getServerId())) {
                    String where = "serverId=?";
                    db.update("table_social_chat_data", values, where, new String[]{String.valueOf(model.getServerId())});
                } else {
                    values.put("id", model.getId());
                    db.insert("table_social_chat_data", null, values);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            // Always ends the transaction; it commits only if setTransactionSuccessful was
            // reached.
            db.endTransaction();
        }
    }

    /**
     * Reports whether any chat row has this serverId. The Long is joined into the SQL as text, so
     * null becomes "serverId = null", which matches no row and yields false. Errors are logged and
     * also give false.
     */
    public boolean checkExistActivity(Long activityId) {
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT serverId FROM table_social_chat_data" + " where serverId = " + activityId;
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Reads one message by local id. It returns the filled model, a fresh empty model when no row
     * matches (a null id matches nothing), or null after an exception.
     */
    public SocialChatModelNew getImageChat(Long id) {
        SocialChatModelNew model = new SocialChatModelNew();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM table_social_chat_data WHERE id = " + id, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    model.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    model.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                    if (cursor.getInt(cursor.getColumnIndex("isDelivered")) == 1) {
                        model.setDelivered(true);
                        model.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    } else {
                        model.setDelivered(false);
                    }
                    // Parsed the same way as in getAllChats; an empty column gives a null
                    // reference.
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("referenceMessage")))) {
                        model.setReferenceMessage(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("referenceMessage")), ReferenceMessage.class));
                    } else {
                        model.setReferenceMessage(null);
                    }

                    // Reactions are parsed as in getAllChats. A JSON error leaves the model's
                    // reactions unset but still fills the other fields.
                    if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("reactions")))) {
                        String reaction = cursor.getString(cursor.getColumnIndex("reactions"));
                        ArrayList<Reactions> arrayList = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(reaction);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Reactions reactions = new Reactions();
                                reactions.setMessageId(jsonObject.optString("messageId", ""));
                                reactions.setReactionId(jsonObject.optInt("reactionId", 0));
                                reactions.setSenderId(jsonObject.optString("senderId", ""));
                                reactions.setUserName(jsonObject.optString("userName", ""));
                                reactions.setCase(jsonObject.optString("case", ""));
                                arrayList.add(reactions);
                            }
                            model.setReactions(arrayList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        model.setReactions(null);
                    }

                    model.setSenderId(cursor.getString(cursor.getColumnIndex("senderId")));
                    model.setTopic(cursor.getString(cursor.getColumnIndex("topic")));
                    model.setType(cursor.getString(cursor.getColumnIndex("type")));
                    model.setImage(cursor.getString(cursor.getColumnIndex("image")));
                    if (cursor.getInt(cursor.getColumnIndex("isLiked")) == 1) {
                        model.setLiked(true);
                    } else {
                        model.setLiked(false);
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isFromServer")) == 1) {
                        model.setFromServer(true);
                    } else {
                        model.setFromServer(false);
                    }
                    model.setFirstName(cursor.getString(cursor.getColumnIndex("friendName")));
                    model.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    model.setServerId(cursor.getLong(cursor.getColumnIndex("serverId")));
                    model.setLocalImg(cursor.getString(cursor.getColumnIndex("localImage")));
                    model.setReceiverId(cursor.getString(cursor.getColumnIndex("receiverId")));
                    model.setUserAction(cursor.getString(cursor.getColumnIndex("updateStatus")));
                    model.setActionIdentifier(cursor.getString(cursor.getColumnIndex("actionIdentifier")));
                    // Returning from inside try still runs finally, which closes the cursor.
                    return model;
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return model;
    }

    /**
     * Marks the row with this local id as delivered and sets its status to "old". The id is joined
     * into the WHERE clause, so a null id matches no row.
     */
    public void updateIsDelivered(Long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isDelivered", 1);
        cv.put("status", "old");
        db.update("table_social_chat_data", cv, "id=" + id, null);
    }

    /**
     * The same as updateIsDelivered(Long), and it also sets isFromServer to 1, which makes the row
     * count for getMaxTimestamp.
     */
    public void updateIsDeliveredMQTT(Long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isDelivered", 1);
        cv.put("status", "old");
        cv.put("isFromServer", 1);
        db.update("table_social_chat_data", cv, "id=" + id, null);
    }

    /**
     * Sets only isFromServer to 1 for the row with this local id.
     */
    public void updateMQTTIsFromServer(Long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isFromServer", 1);
        db.update("table_social_chat_data", cv, "id=" + id, null);
    }

    /**
     * Only the status column is written; isDelivered keeps its stored value despite the method
     * name.
     */
    public void updateIsDelivered(Long id, String status) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        db.update("table_social_chat_data", cv, "id=" + id, null);
    }

    /**
     * The boolean is stored as 1 or 0, matching the == 1 checks used by the readers.
     */
    public void updateIsFromServer(Long id, boolean isFromServer) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isFromServer", isFromServer);
        db.update("table_social_chat_data", cv, "id=" + id, null);
    }

    /**
     * The whole reactions value is replaced by the Gson JSON of the given list, which the readers
     * parse back as a JSON array.
     */
    public void updateReactions(SocialChatModelNew model, ArrayList reactionArray) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("reactions", new Gson().toJson(reactionArray));
        // This overload matches the serverId column against the model's serverId, while the one
        // below matches id directly with msgId.
        db.update("table_social_chat_data", cv, "serverId=" + model.getServerId(), null);
    }

    /**
     * Replaces the reactions column of the row whose local id equals msgId; the bound string is
     * compared numerically because id has INTEGER affinity.
     */
    public void updateReactions(String msgId, ArrayList reactionArray) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("reactions", new Gson().toJson(reactionArray));
        db.update("table_social_chat_data", cv, "id=?", new String[]{msgId});
    }

    /**
     * Replaces the image value of the row with this local id; other columns are unchanged.
     */
    public void updateImageData(String url, Long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("image", url);
        db.update("table_social_chat_data", cv, "id=" + id, null);
    }

    /**
     * Writes a serverId onto the row found by local id. Because serverId is UNIQUE ON CONFLICT
     * REPLACE and update adds no conflict clause of its own, any other row that already holds this
     * serverId is deleted by the update.
     */
    public void updateServerWithLocalId(Long serverId, Long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("serverId", serverId);
        db.update("table_social_chat_data", cv, "id=" + id, null);
    }

    /**
     * Finds the largest actionIdentifier as a number. For example, values "3", "12" and "" give
     * 12: "" is excluded, and the CAST makes 12 beat 3, where text order would pick "3". SQL NULLs
     * fail both != tests and are skipped.
     */
    public long getLatestEditId() {
        long maxNumber = 1;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // The second excluded value is the four-letter text "null", not SQL NULL.
            String query = "SELECT MAX(CAST(actionIdentifier AS INTEGER)) from table_social_chat_data where actionIdentifier != ? and actionIdentifier != ?";
            cursor = db.rawQuery(query, new String[]{"", "null"});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // When no row qualifies, MAX returns one row holding NULL and getLong reads it
                    // as 0, so the starting value of 1 is kept only when an exception occurs.
                    maxNumber = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            return maxNumber;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return maxNumber;
    }

    /**
     * chat_Id is the table's own counter, while id is the local message id that callers supply.
     * senderId, receiverId, message, id and serverId are NOT NULL, so an insert without them is
     * rejected. UNIQUE(serverId) ON CONFLICT REPLACE lets a row with a repeated serverId replace
     * the older one.
     */
    public final String createChatTable = "CREATE TABLE IF NOT EXISTS table_social_chat_data "
            + "( chat_Id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "senderId INTEGER NOT NULL, "
            + "receiverId INTEGER NOT NULL, "
            + "friendName TEXT, "
            + "friendImg TEXT, "
            + "message TEXT NOT NULL, "
            + "id INTEGER NOT NULL "
            + ", topic TEXT, "
            + "friendId TEXT, "
            + "userId TEXT, "
            + "isDelivered INTEGER, "
            + "image TEXT, "
            + "localImage TEXT, "
            + "type TEXT, "
            + "status TEXT, "
            + "isLiked INTEGER, "
            + "serverId INTEGER NOT NULL, "
            + "isFromServer INTEGER, "
            + "referenceMessage TEXT, "
            + "reactions TEXT, "
            + "updateStatus TEXT, "
            + "actionIdentifier TEXT, "
            + " UNIQUE(serverId) ON CONFLICT REPLACE)";

}

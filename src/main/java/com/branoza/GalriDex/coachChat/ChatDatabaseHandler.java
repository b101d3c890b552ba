/*
 * Opens a local SQLite file for coach chat data and makes sure its three tables exist: chat
 * history, bookmarks and likes. Table creation lives in init, which the constructor calls on every
 * construction, while onCreate is empty. onUpgrade only patches files left at an older schema
 * version. getInstance caches one instance in a static field, so later callers share the same
 * helper.
 */
package com.branoza.GalriDex.coachChat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galridex.constants.CommonMethods;

public class ChatDatabaseHandler extends SQLiteOpenHelper {
    /**
     * Set by getInstance on its first call and reused after that.
     */
    public static ChatDatabaseHandler mChatDatabaseHandler;
    public final String TAG = getClass().getSimpleName();

    public ChatDatabaseHandler(Context context) {
        // Version 11 is the schema number SQLiteOpenHelper compares with the one stored in the
        // file, and a lower stored number routes the first open through onUpgrade. init must stay
        // after super returns: field initializers such as createBookmark and createLike run
        // between super and this body, so they are set by the time onUpgrade can use them.
        super(context, "CHAT_GalriDex.db", null, 11);

        init();
    }

    public static ChatDatabaseHandler getInstance(Context context) {
        if (mChatDatabaseHandler == null)
            mChatDatabaseHandler = new ChatDatabaseHandler(context.getApplicationContext());

        return mChatDatabaseHandler;
    }

    public final void init() {
        try {
            // Opening the database here is what triggers onUpgrade for an older file, so the
            // upgrades run before the CREATE statements below. If an upgrade statement throws,
            // SQLiteOpenHelper rolls back its transaction and the stored version stays unchanged.
            // The catch then logs the error, and none of these CREATE statements run.
            SQLiteDatabase db = getWritableDatabase();
            // UNIQUE(coachUserConversationId) ON CONFLICT REPLACE means an insert with an existing
            // conversation id deletes the old row and inserts the new one, which gets a fresh
            // l_chatLogId. Rows left at the default 0 all collide and replace each other. The
            // bookmark and like tables follow the same rule.
            String createTableMsg = "CREATE TABLE IF NOT EXISTS table_chat_history ( l_chatLogId INTEGER PRIMARY KEY AUTOINCREMENT, coachUserConversationId  INTEGER NOT NULL DEFAULT 0, userId INTEGER NOT NULL, coachId INTEGER NOT NULL, message TEXT NOT NULL, logDate TIMESTAMP NOT NULL, createdTime TIMESTAMP NOT NULL, repliedTime TIMESTAMP NOT NULL, time TIMESTAMP NOT NULL, timeV2 TIMESTAMP NOT NULL, expertId INTEGER NOT NULL, coachImage TEXT, expertImage TEXT, sender TEXT, status TEXT, flagged TEXT, delay TEXT, type TEXT, txt TEXT, img TEXT, msgType TEXT, isBookmark TEXT DEFAULT 0, isLike TEXT DEFAULT 0, coachName TEXT, expertName TEXT, cardjson TEXT DEFAULT '', UNIQUE(coachUserConversationId) ON CONFLICT REPLACE)";
            db.execSQL(createTableMsg);

            String createTableBookmark = "CREATE TABLE IF NOT EXISTS table_chat_bookmark ( bookmark_id_local INTEGER PRIMARY KEY AUTOINCREMENT, bookmark_id_server  INTEGER NOT NULL DEFAULT 0, galridexUserId INTEGER NOT NULL, coachUserConversationId  INTEGER NOT NULL DEFAULT 0, bookmark_name TEXT, status TEXT, createdTime TIMESTAMP NOT NULL, updatedTime TIMESTAMP NOT NULL, deleted INTEGER NOT NULL DEFAULT 0, text TEXT, chatImg TEXT, msgType TEXT, coachImage TEXT, coachName TEXT, isExpert INTEGER NOT NULL DEFAULT 0, UNIQUE(coachUserConversationId) ON CONFLICT REPLACE)";
            db.execSQL(createTableBookmark);

            String createLike = "CREATE TABLE IF NOT EXISTS table_chat_like ( likeID_local INTEGER PRIMARY KEY AUTOINCREMENT, likeID_server  INTEGER NOT NULL DEFAULT 0, galridexUserId INTEGER NOT NULL, coachUserConversationId  INTEGER NOT NULL DEFAULT 0, status TEXT, createdTime TIMESTAMP NOT NULL, UNIQUE(coachUserConversationId) ON CONFLICT REPLACE)";
            db.execSQL(createLike);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * The same statement as in init, kept as a field so onUpgrade can create the bookmark table
     * for files older than version 8.
     */
    public final String createBookmark = "CREATE TABLE IF NOT EXISTS table_chat_bookmark ( " +
            "bookmark_id_local INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "bookmark_id_server  INTEGER NOT NULL DEFAULT 0, " +
            "galridexUserId INTEGER NOT NULL, " +
            "coachUserConversationId  INTEGER NOT NULL DEFAULT 0, " +
            "bookmark_name TEXT, " +
            "status TEXT, " +
            "createdTime TIMESTAMP NOT NULL, " +
            "updatedTime TIMESTAMP NOT NULL, " +
            "deleted INTEGER NOT NULL DEFAULT 0, " +
            "text TEXT, " +
            "chatImg TEXT, " +
            "msgType TEXT, " +
            "coachImage TEXT, " +
            "coachName TEXT, " +
            "isExpert INTEGER NOT NULL DEFAULT 0, " +
            "UNIQUE(coachUserConversationId) ON CONFLICT REPLACE" +
            ")";

    public final String createLike = "CREATE TABLE IF NOT EXISTS table_chat_like ( " +
            "likeID_local INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "likeID_server  INTEGER NOT NULL DEFAULT 0, " +
            "galridexUserId INTEGER NOT NULL, " +
            "coachUserConversationId  INTEGER NOT NULL DEFAULT 0, " +
            "status TEXT, " +
            "createdTime TIMESTAMP NOT NULL, " +
            "UNIQUE(coachUserConversationId) ON CONFLICT REPLACE" +
            ")";


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The steps are cumulative. Going from 7 to 11 runs the blocks for below 8, below 9 and
        // below 10, in that order. Starting at 9 adds only the cardjson column, and starting at 10
        // runs none.
        if(newVersion>oldVersion) {
            onCreate(sqLiteDatabase);
            if(oldVersion<8){
                // These ALTERs assume table_chat_history already exists in the old file, since
                // onCreate creates nothing. ADD COLUMN fails if a column by that name is already
                // present.
                String sql1 = "ALTER TABLE table_chat_history ADD COLUMN isBookmark TEXT DEFAULT 0";
                sqLiteDatabase.execSQL(sql1);

                String sql2 = "ALTER TABLE table_chat_history ADD COLUMN isLike TEXT DEFAULT 0";
                sqLiteDatabase.execSQL(sql2);

                String sql3 = "ALTER TABLE table_chat_history ADD COLUMN coachName TEXT";
                sqLiteDatabase.execSQL(sql3);

                String sql4 = "ALTER TABLE table_chat_history ADD COLUMN expertName TEXT";
                sqLiteDatabase.execSQL(sql4);

                sqLiteDatabase.execSQL(createBookmark);
            }
            if(oldVersion<9){
                sqLiteDatabase.execSQL(createLike);
            }

            if(oldVersion<10){
                String sql1 = "ALTER TABLE table_chat_history ADD COLUMN cardjson TEXT DEFAULT ''";
                sqLiteDatabase.execSQL(sql1);
            }

        }
    }
}

package com.galridex.social;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of friend and group chat messages, one row per conversationId of a chat. Messages
 * made on the device get conversationIds of zero and below until the server's rows replace them.
 */
public class ChatDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "friend_chat.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_CHAT = "table_friend_chat";

    private static ChatDatabase sInstance;

    public static synchronized ChatDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ChatDatabase(context.getApplicationContext());
        }
        return sInstance;
    }

    private ChatDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHAT + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "conversationId INTEGER, userId TEXT, message TEXT, friendId TEXT, chatId TEXT, "
                + "friendName TEXT, sender TEXT, friendImg TEXT, logDate TEXT, createdTime TEXT, "
                + "time TEXT, txt TEXT, chatType TEXT, msgType TEXT, img TEXT, status TEXT, "
                + "UNIQUE (friendId, conversationId) ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT);
        onCreate(db);
    }

    /**
     * Stores a message; a row with the same chat and conversationId is replaced.
     */
    public long insertChat(ContentValues values) {
        return getWritableDatabase().insert(TABLE_CHAT, null, values);
    }

    /**
     * The chat's messages, oldest first.
     */
    public Cursor getChats(String friendId) {
        return getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_CHAT + " WHERE friendId = ? ORDER BY createdTime ASC, id ASC",
                new String[]{friendId});
    }

    /**
     * The smallest conversationId stored for the chat, 0 when it has none.
     */
    public int getMinConversationId(String friendId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT MIN(conversationId) FROM " + TABLE_CHAT + " WHERE friendId = ?",
                new String[]{friendId})) {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getInt(0);
            }
        }
        return 0;
    }
}

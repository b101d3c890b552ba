/*
 * Checks whether a SQLite table has a column by running a zero-row query and looking up the name
 * among the cursor's columns.
 */
package com.branoza.GalriDex.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galridex.constants.CommonMethods;

public abstract class DBUtils {

    public static boolean isColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            boolean status = cursor.getColumnIndex(columnName) != -1;
            cursor.close();
            return status;
        } catch (Exception e) {
            // Any query failure, such as a missing table, makes the result false.
            CommonMethods.printStackTrace(e);
        }
        return false;
    }
}

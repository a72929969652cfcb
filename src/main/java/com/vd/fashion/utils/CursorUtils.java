/*
 * Reads an int or a string from the cursor's current row, looking the column up by name instead of
 * by index.
 */
package com.vd.fashion.utils;

import android.database.Cursor;

public class CursorUtils {

    public static int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    public static String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }
}

/*
 * Data access for the fashion table: batch and single inserts, a batch update that keeps each
 * row's favourite flag, and several queries ordered by id. getInstance builds a new DatabaseHelper
 * and opens a writable database on every call. Nearly every public method closes that database
 * when it finishes, so each instance serves one operation and callers fetch a fresh one per call.
 * getCount closes it only when its query returns no row.
 */
package com.vd.fashion.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.vd.fashion.api.response.ModelFashion;
import com.vd.fashion.utils.CursorUtils;

import java.util.ArrayList;

public class TableFashion {

    public static final String COL_ID = "_id";
    public static final String COL_IMAGE = "image";
    public static final String COL_FAVORITE = "favorite";
    public static final String COL_WIDTH = "width";
    public static final String COL_HEIGHT = "height";

    /**
     * _id is an INTEGER PRIMARY KEY, so it is the rowid, and inserting an existing id replaces
     * that row. Queries treat favorite = 1 as a favourite.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS new_girl_shoes_collection(" +
            COL_ID + " INTEGER PRIMARY KEY, " +
            COL_WIDTH + " INTEGER, " +
            COL_HEIGHT + " INTEGER, " +
            COL_IMAGE + " TEXT, " +
            COL_FAVORITE + " INTEGER" +
            ")";

    /**
     * Opened writable in the constructor and closed by most public methods.
     */
    private SQLiteDatabase mSqLiteDatabase;

    private TableFashion(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        mSqLiteDatabase = databaseHelper.getWritableDatabase();
    }

    /**
     * Although synchronized, it returns a new instance and a newly opened database on each call,
     * so callers share no state.
     */
    public static synchronized TableFashion getInstance(Context context) {
        return new TableFashion(context);
    }

    /**
     * Upsert that overwrites any row with the same _id and binds all five columns, including
     * favorite.
     */
    private String getInsertQuery() {
        return "INSERT OR REPLACE INTO new_girl_shoes_collection" +
                "(" +
                COL_ID + ", " +
                COL_WIDTH + ", " +
                COL_HEIGHT + ", " +
                COL_IMAGE + ", " +
                COL_FAVORITE +
                ") VALUES (?, ?, ?, ?, ?)";
    }

    /**
     * Same upsert, but favorite is copied from the existing row with that id. The four plain
     * placeholders are numbered 1 to 4, and ?1 reuses the id at index 1. The subquery is evaluated
     * before the replace, so it reads the old value. A new id gets NULL, so it does not appear in
     * the favourite queries.
     */
    private String getUpdateQuery() {
        return "INSERT OR REPLACE INTO new_girl_shoes_collection" +
                "(" +
                COL_ID + ", " +
                COL_WIDTH + ", " +
                COL_HEIGHT + ", " +
                COL_IMAGE + ", " +
                COL_FAVORITE +
                ") VALUES (?, ?, ?, ?, (SELECT " + COL_FAVORITE + " FROM new_girl_shoes_collection WHERE " + COL_ID + " = ?1))";
    }

    /**
     * Inserts all items in one transaction, so an exception on any item rolls back the whole
     * batch. The exception is printed, not rethrown, and the database is closed either way.
     */
    public void insert(ArrayList<ModelFashion> arrayList) {
        final String sql = getInsertQuery();
        mSqLiteDatabase.beginTransactionNonExclusive();
        try {
            final SQLiteStatement insertStatement = mSqLiteDatabase.compileStatement(sql);
            for (final ModelFashion modelFashion : arrayList) {
                executeInsert(insertStatement, modelFashion);
            }
            mSqLiteDatabase.setTransactionSuccessful();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            mSqLiteDatabase.endTransaction();
            mSqLiteDatabase.close();
        }
    }

    /**
     * Binds the item to the five placeholders in column order and returns the new rowid, which
     * equals the id. A null image makes bindString throw, and the caller's catch then rolls back.
     */
    private long executeInsert(SQLiteStatement insertStatement, ModelFashion modelFashion) {
        insertStatement.bindLong(1, modelFashion.getId());
        insertStatement.bindLong(2, modelFashion.getWidth());
        insertStatement.bindLong(3, modelFashion.getHeight());
        insertStatement.bindString(4, modelFashion.getImage());
        insertStatement.bindLong(5, modelFashion.getFavorite());
        return insertStatement.executeInsert();
    }

    /**
     * Same transaction pattern as the batch insert, but with the statement that keeps each row's
     * stored favourite flag, so rewriting a row does not reset it.
     */
    public void update(ArrayList<ModelFashion> arrayList) {
        final String sql = getUpdateQuery();
        mSqLiteDatabase.beginTransactionNonExclusive();
        try {
            final SQLiteStatement insertStatement = mSqLiteDatabase.compileStatement(sql);
            for (final ModelFashion modelFashion : arrayList) {
                executeUpdate(insertStatement, modelFashion);
            }
            mSqLiteDatabase.setTransactionSuccessful();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            mSqLiteDatabase.endTransaction();
            mSqLiteDatabase.close();
        }
    }

    /**
     * Binds only four parameters; the subquery's ?1 reads the id bound at index 1. The statement
     * is reused across the loop, and each call rebinds all four values.
     */
    private void executeUpdate(SQLiteStatement insertStatement, ModelFashion modelFashion) {
        insertStatement.bindLong(1, modelFashion.getId());
        insertStatement.bindLong(2, modelFashion.getWidth());
        insertStatement.bindLong(3, modelFashion.getHeight());
        insertStatement.bindString(4, modelFashion.getImage());
        insertStatement.executeInsert();
    }

    /**
     * Single-item insert that returns the new rowid, or -1 if the insert threw and was rolled
     * back.
     */
    public long insert(ModelFashion modelFashion) {
        long result = -1;
        final String sql = getInsertQuery();
        mSqLiteDatabase.beginTransactionNonExclusive();
        try {
            final SQLiteStatement insertStatement = mSqLiteDatabase.compileStatement(sql);
            result = executeInsert(insertStatement, modelFashion);
            mSqLiteDatabase.setTransactionSuccessful();
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            mSqLiteDatabase.endTransaction();
            mSqLiteDatabase.close();
        }
        return result;
    }

    /**
     * COUNT(*) always yields one row. On success only the cursor is closed and the database stays
     * open; the database is closed only when no row comes back.
     */
    public int getCount() {
        int count = 0;
        String sql = "SELECT COUNT(*) AS count FROM new_girl_shoes_collection";
        Cursor cursor = mSqLiteDatabase.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
            cursor.close();
        } else {
            mSqLiteDatabase.close();
        }
        return count;
    }

    /**
     * Maps each row into a new ModelFashion by looking up columns by name through CursorUtils,
     * then closes the cursor. A null cursor gives an empty list.
     */
    private ArrayList<ModelFashion> readCursor(Cursor cursor) {
        ArrayList<ModelFashion> arrFashions = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ModelFashion fashion = new ModelFashion();
                fashion.setId(CursorUtils.getInt(cursor, COL_ID));
                fashion.setImage(CursorUtils.getString(cursor, COL_IMAGE));
                fashion.setFavorite(CursorUtils.getInt(cursor, COL_FAVORITE));
                fashion.setWidth(CursorUtils.getInt(cursor, COL_WIDTH));
                fashion.setHeight(CursorUtils.getInt(cursor, COL_HEIGHT));
                arrFashions.add(fashion);
            }
            cursor.close();
        }
        return arrFashions;
    }

    /**
     * Every row, highest id first.
     */
    public ArrayList<ModelFashion> getFashionList() {
        Cursor cursor = mSqLiteDatabase.query("new_girl_shoes_collection", null, null, null, null, null,
                COL_ID + " DESC");
        ArrayList<ModelFashion> arrFashions = readCursor(cursor);
        mSqLiteDatabase.close();
        return arrFashions;
    }

    /**
     * LIKE compares the integer _id as text, so name matches as a substring of the id. For
     * example, "12" matches 12, 112 and 1203. A % or _ inside name acts as a wildcard.
     */
    public ArrayList<ModelFashion> getFashionList(String name) {
        String selection = COL_ID + " LIKE ? ";
        String[] selectionArgs = {"%" + name + "%"};
        Cursor cursor = mSqLiteDatabase.query("new_girl_shoes_collection", null, selection, selectionArgs, null, null,
                COL_ID + " DESC");
        ArrayList<ModelFashion> arrFashions = readCursor(cursor);
        mSqLiteDatabase.close();
        return arrFashions;
    }

    /**
     * Only rows whose favorite is 1. Rows first written through update hold NULL and are left out.
     */
    public ArrayList<ModelFashion> getFashionFavoriteList() {
        String selection = COL_FAVORITE + " = ? ";
        String[] selectionArgs = {"1"};
        Cursor cursor = mSqLiteDatabase.query("new_girl_shoes_collection", null, selection, selectionArgs, null, null,
                COL_ID + " DESC");
        ArrayList<ModelFashion> arrFashions = readCursor(cursor);
        mSqLiteDatabase.close();
        return arrFashions;
    }

    /**
     * Same as the favourite query, narrowed by the id-substring match described above.
     */
    public ArrayList<ModelFashion> getFashionFavoriteList(String name) {
        String selection = COL_FAVORITE + " = ? and " + COL_ID + " LIKE ? ";
        String[] selectionArgs = {"1", "%" + name + "%"};
        Cursor cursor = mSqLiteDatabase.query("new_girl_shoes_collection", null, selection, selectionArgs, null, null,
                COL_ID + " DESC");
        ArrayList<ModelFashion> arrFashions = readCursor(cursor);
        mSqLiteDatabase.close();
        return arrFashions;
    }

    /**
     * The id is bound as text, but the column's integer affinity makes the comparison numeric. For
     * example, with id 9, rows 10 and 11 are returned and 9 is not.
     */
    public ArrayList<ModelFashion> getNewFashionList(int id) {
        String selection = COL_ID + " > ? ";
        String[] selectionArgs = {String.valueOf(id)};
        Cursor cursor = mSqLiteDatabase.query("new_girl_shoes_collection", null, selection, selectionArgs, null, null,
                COL_ID + " DESC");
        ArrayList<ModelFashion> arrFashions = readCursor(cursor);
        mSqLiteDatabase.close();
        return arrFashions;
    }

    /**
     * Combines the greater-than-id filter with the id-substring match.
     */
    public ArrayList<ModelFashion> getNewFashionList(int id, String name) {
        String selection = COL_ID + " > ? and " + COL_ID + " LIKE ? ";
        String[] selectionArgs = {String.valueOf(id), "%" + name + "%"};
        Cursor cursor = mSqLiteDatabase.query("new_girl_shoes_collection", null, selection, selectionArgs, null, null,
                COL_ID + " DESC");
        ArrayList<ModelFashion> arrFashions = readCursor(cursor);
        mSqLiteDatabase.close();
        return arrFashions;
    }

    /**
     * Returns 0 for an empty table. The query has no ORDER BY, so the result is the _id of
     * whichever row the scan yields last.
     */
    public int getLastId() {
        int pos = 0;
        Cursor cursor = mSqLiteDatabase.query("new_girl_shoes_collection", null, null, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToLast()) {
                pos = CursorUtils.getInt(cursor, COL_ID);
            }
        }
        mSqLiteDatabase.close();
        return pos;
    }
}

/*
 * Opens the db_fashion SQLite database at schema version 4 and creates the fashion table defined
 * in TableFashion. An upgrade rebuilds the table rather than migrating it. It first copies the ids
 * of favourite rows into preferences as a comma-separated string, then drops and recreates the
 * table, and finally resets the stored last update time to 0.
 */
package com.vd.fashion.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.vd.fashion.BuildConfig;
import com.vd.fashion.constant.Constants;
import com.vd.fashion.utils.PreferenceHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String databaseName = "db_fashion";
    private Context context;

    public DatabaseHelper(Context context) {
        // Raising the version number makes existing installs run onUpgrade. The application
        // context is kept because the helper writes preferences during an upgrade.
        super(context, databaseName, null, 4);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(TableFashion.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Favourites must be read before the drop, because the recreated table starts empty.
        storeFavoriteValue(sqLiteDatabase, oldVersion);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS new_girl_shoes_collection");
        onCreate(sqLiteDatabase);
    }

    /**
     * Save the ids of favorite images in preferences and reset the last update time
     *
     * @param db         : SQLiteDatabase
     * @param oldVersion : old version of database
     */
    private void storeFavoriteValue(SQLiteDatabase db, int oldVersion) {
        Log.e(DatabaseHelper.class.getSimpleName(), "storeFavoriteValue");
        // Databases at or above BuildConfig.OLD_VERSION_CODE hold favourites in the favorite
        // column; older ones hold them in aimer. The query below fails if the chosen column does
        // not exist.
        String favColName = BuildConfig.OLD_VERSION_CODE <= oldVersion ? TableFashion.COL_FAVORITE : "aimer";

        // select old table
        String sql = "SELECT " + TableFashion.COL_ID + ", " + favColName + " FROM new_girl_shoes_collection";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<String> favoriteList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A row counts as a favourite only when its column holds exactly 1; 0 or NULL does
                // not.
                boolean isFavorite = (cursor.getInt(cursor.getColumnIndex(favColName)) == 1);
                if (isFavorite) {
                    favoriteList.add(cursor.getString(cursor.getColumnIndex(TableFashion.COL_ID)));
                }
            }
            cursor.close();
        }
        // Ids 5 and 9 are stored as "5,9". With no favourites this joins to an empty string, which
        // FavoriteDataHelper treats as having no favourites.
        String favoriteValue = TextUtils.join(",", favoriteList);
        PreferenceHelper.getInstance(context).setValue(Constants.KEY_FAVORITE_LIST, favoriteValue);

        PreferenceHelper.getInstance(context).setValue(Constants.KEY_LAST_UPDATE_TIME, 0);
    }
}

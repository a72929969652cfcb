/*
 * Writes db_fashion by hand at an older version, with the favourite column named as that version
 * names it, then lets the app open it. The test checks that the upgrade leaves the table empty but
 * keeps the favourite ids in the KEY_FAVORITE_LIST preference. It also checks that the next fetch
 * marks the favourite again.
 */
package com.vd.fashion;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vd.fashion.api.response.ModelFashion;
import com.vd.fashion.constant.Constants;
import com.vd.fashion.database.TableFashion;
import com.vd.fashion.utils.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An older database's favourites survive the upgrade and come back on the next fetch. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    private void createOldDatabase(int version, String favoriteColumn) {
        File path = context.getDatabasePath("db_fashion");
        // Removes the previous round's file, and creates the folder because openOrCreateDatabase
        // does not create parent directories.
        SQLiteDatabase.deleteDatabase(path);
        path.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        db.execSQL("CREATE TABLE new_girl_shoes_collection (_id INTEGER PRIMARY KEY, width INTEGER,"
                + " height INTEGER, image TEXT, " + favoriteColumn + " INTEGER)");
        // Row 2 is the only favourite.
        db.execSQL("INSERT INTO new_girl_shoes_collection VALUES (1, 120, 180, 'shoe1.png', 0), (2, 120, 180, 'shoe2.png', 1)");
        // setVersion writes the database's user version, so the app's open sees an older version
        // and upgrades.
        db.setVersion(version);
        db.close();
    }

    @Test
    public void favouritesOfEitherOldColumnSurviveTheUpgrade() throws Exception {
        createOldDatabase(BuildConfig.OLD_VERSION_CODE, "favorite");
        // getInstance opens and upgrades the database. A count of 0 shows the rows are gone, and
        // the preference "2" keeps the one favourite's id.
        assertEquals(0, TableFashion.getInstance(context).getCount());
        assertEquals("2", PreferenceHelper.getInstance(context).getStringValue(Constants.KEY_FAVORITE_LIST, ""));

        // Cleared so the second round shows only what the "aimer" upgrade saved.
        PreferenceHelper.getInstance(context).setValue(Constants.KEY_FAVORITE_LIST, "");
        createOldDatabase(BuildConfig.OLD_VERSION_CODE - 1, "aimer");
        // loadedHome waits until the fetch has refilled the table, which is when the saved
        // favourite is reapplied.
        loadedHome(startMain());

        ArrayList<ModelFashion> favorites = TableFashion.getInstance(context).getFashionFavoriteList();
        assertEquals(1, favorites.size());
        assertEquals(2, favorites.get(0).getId());
    }
}

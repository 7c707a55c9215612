/*
 * Builds a version-1 database file by hand with plain SQLite, then lets the app open it through
 * Room. It checks the schema version, the kept user row and a table that version 1 lacked. The
 * app's own database is closed and deleted first, so initDb finds only the hand-made file.
 */
package com.dranero.mcn.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.UserVo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The app's Room database: a version-1 file from an old install opens through all migrations. */
@RunWith(RobolectricTestRunner.class)
public class McnDatabaseTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void oldInstallDatabaseMigratesAndKeepsTheUser() {
        McnApplication app = McnApplication.getApplication();
        // Closed before the file is deleted, so no open handle is left on the old database.
        app.getDb().close();
        File file = app.getDatabasePath(McnApplication.DB_NAME);
        app.deleteDatabase(McnApplication.DB_NAME);
        // Makes sure the databases directory exists, since openOrCreateDatabase needs its parent
        // directory.
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL("CREATE TABLE t_user (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, user_id INTEGER NOT NULL,"
                + " if_first_time INTEGER NOT NULL, token TEXT, nick_name TEXT, status INTEGER NOT NULL, mobile TEXT,"
                + " headurl TEXT, account TEXT, username TEXT, id_card TEXT, weixin_id INTEGER NOT NULL,"
                + " sign_in INTEGER NOT NULL, invitation_code TEXT, invitation_incentive_image TEXT, default_image TEXT,"
                + " login_time INTEGER NOT NULL, active INTEGER NOT NULL)");
        v1.execSQL("CREATE TABLE t_user_local_config (user_id INTEGER NOT NULL, invitation_pop_time INTEGER NOT NULL,"
                + " PRIMARY KEY(user_id))");
        v1.execSQL("INSERT INTO t_user (user_id, if_first_time, token, nick_name, status, weixin_id, sign_in, login_time, active)"
                + " VALUES (10001, 1, 'old-token', '老用户', 0, 0, 0, 1, 1)");
        // setVersion writes SQLite's user_version, which Room reads as the schema version to
        // migrate from.
        v1.setVersion(1);
        v1.close();

        app.initDb();
        List<UserVo> users = app.getDb().userDao().queryUser();
        assertEquals(1, users.size());
        assertEquals("old-token", users.get(0).token);
        // Version 10 after opening means every migration from 1 onward ran.
        assertEquals(10, app.getDb().getOpenHelper().getReadableDatabase().getVersion());
        // The version-1 file holds only t_user and t_user_local_config. This browsing-history
        // query returning 0 for the user shows the migrations added its table and left it empty.
        assertEquals(0, app.getDb().browsHistoryDao().queryBrowsHistoryNum("1", 10001));
    }
}

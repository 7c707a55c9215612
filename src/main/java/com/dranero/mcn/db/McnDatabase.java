/*
 * Declares a Room database at schema version 10 over eight entity tables, with one abstract DAO
 * accessor per table, plus a chain of Migration objects from 1→2 up to 9→10 that carries an older
 * on-disk database forward one version at a time. Early steps rebuild tables with DROP and CREATE,
 * which discards their rows. Later steps add columns only when isFieldExist, which reads the
 * table's stored CREATE statement from sqlite_master, reports them missing. From 4→5 on, each step
 * catches and prints any exception, so a failing statement ends that step early but it still
 * returns normally.
 */
package com.dranero.mcn.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.dranero.mcn.Vo.BrowsHistoryVo;
import com.dranero.mcn.Vo.GoldAwardVo;
import com.dranero.mcn.Vo.NewsCommentDBVo;
import com.dranero.mcn.Vo.ReadRecordCountVo;
import com.dranero.mcn.Vo.ReadRecordVo;
import com.dranero.mcn.Vo.TopicVo;
import com.dranero.mcn.Vo.UserLocalConfigVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.db.dao.BrowsHistoryDao;
import com.dranero.mcn.db.dao.CommentDao;
import com.dranero.mcn.db.dao.GoldAwardDao;
import com.dranero.mcn.db.dao.ReadRecordCountDao;
import com.dranero.mcn.db.dao.ReadRecordDao;
import com.dranero.mcn.db.dao.TopicDao;
import com.dranero.mcn.db.dao.UserDao;
import com.dranero.mcn.db.dao.UserLocalConfigDao;
import com.dranero.mcn.util.LogUtils;

/**
 * 数据库
 */
@Database(entities = {UserVo.class, BrowsHistoryVo.class, GoldAwardVo.class, UserLocalConfigVo.class,
        NewsCommentDBVo.class, TopicVo.class, ReadRecordVo.class, ReadRecordCountVo.class}, version = 10)
public abstract class McnDatabase extends RoomDatabase {
    // Room generates the implementations of these abstract accessors; each returns the DAO for one
    // of the entity tables listed in the annotation.
    public abstract UserDao userDao();
    public abstract BrowsHistoryDao browsHistoryDao();
    public abstract GoldAwardDao goldAwardDao();
    public abstract UserLocalConfigDao getUserLocalConfigDao();
    public abstract CommentDao commentDao();
    public abstract TopicDao topicDao();
    public abstract ReadRecordDao readRecordDao();
    public abstract ReadRecordCountDao readRecordCountDao();

    /**
     * 表格更新脚本
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {

        public static final String TAG = "db";

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Step 1→2 logs the version the open database reports, then rebuilds the gold-award
            // and browse-history tables and adds the comments table.
            LogUtils.d(TAG, "db从1升级到2," + "当前数据库version=" + database.getVersion());


            // Dropping first lets the following create run whether or not the table exists, at the
            // cost of every stored gold-award row.
            database.execSQL("DROP TABLE IF EXISTS t_gold_award");
            database.execSQL("create table t_gold_award( " +
                    " _id integer primary key autoincrement, " +
                    " news_id TEXT, " +
                    " award_num INTEGER NOT NULL, " +
                    " user_id INTEGER NOT NULL" +
                    ")");

            // pgc_id is INTEGER in this version; step 2→3 rebuilds the table with it as TEXT.
            database.execSQL("DROP TABLE IF EXISTS t_brows_history");
            database.execSQL("create table t_brows_history( " +
                    " _id integer primary key autoincrement, " +
                    " title TEXT, " +
                    " words TEXT, " +
                    " thumb TEXT, " +
                    " news_type INTEGER NOT NULL, " +
                    " news_id TEXT, " +
                    " pgc_id INTEGER, " +
                    " pgc_head_url TEXT, " +
                    " user_id INTEGER NOT NULL, " +
                    " column_id TEXT, " +
                    " self_platform_video INTEGER NOT NULL, " +
                    " video_url TEXT, " +
                    " source TEXT, " +
                    " nick_name TEXT, " +
                    " share_url TEXT, " +
                    " crawler_url TEXT, " +
                    " cover TEXT, " +
                    " column_name TEXT" +
                    ")");

            // No drop precedes this create and it has no IF NOT EXISTS, so it expects t_comments
            // to be absent; if the table is already there, execSQL throws and, with no catch in
            // this step, the exception leaves migrate.
            database.execSQL("create table t_comments(" +
                    "id INTEGER primary key," +
                    "comment_id_t TEXT," +
                    "favorite INTEGER NOT NULL," +
                    "user_id INTEGER NOT NULL" +
                    ")");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Step 2→3 rebuilds browse history, changing pgc_id to TEXT and appending content_url,
            // data_source and network_content; the drop empties the history, so IF NOT EXISTS on
            // the create never applies.
            database.execSQL("DROP TABLE IF EXISTS t_brows_history");
            database.execSQL("create table IF NOT EXISTS t_brows_history( " +
                    " _id integer primary key autoincrement, " +
                    " title TEXT, " +
                    " words TEXT, " +
                    " thumb TEXT, " +
                    " news_type INTEGER NOT NULL, " +
                    " news_id TEXT, " +
                    " pgc_id TEXT, " +
                    " pgc_head_url TEXT, " +
                    " user_id INTEGER NOT NULL, " +
                    " column_id TEXT, " +
                    " self_platform_video INTEGER NOT NULL, " +
                    " video_url TEXT, " +
                    " source TEXT, " +
                    " nick_name TEXT, " +
                    " share_url TEXT, " +
                    " crawler_url TEXT, " +
                    " cover TEXT, " +
                    " column_name TEXT," +
                    " content_url TEXT," +
                    " data_source TEXT," +
                    " network_content TEXT" +
                    ")");
        }
    };
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Step 3→4 repeats the rebuild with click_url appended, giving 22 columns and again
            // discarding all history rows.
            database.execSQL("DROP TABLE IF EXISTS t_brows_history");
            database.execSQL("create table IF NOT EXISTS t_brows_history( " +
                    " _id integer primary key autoincrement, " +
                    " title TEXT, " +
                    " words TEXT, " +
                    " thumb TEXT, " +
                    " news_type INTEGER NOT NULL, " +
                    " news_id TEXT, " +
                    " pgc_id TEXT, " +
                    " pgc_head_url TEXT, " +
                    " user_id INTEGER NOT NULL, " +
                    " column_id TEXT, " +
                    " self_platform_video INTEGER NOT NULL, " +
                    " video_url TEXT, " +
                    " source TEXT, " +
                    " nick_name TEXT, " +
                    " share_url TEXT, " +
                    " crawler_url TEXT, " +
                    " cover TEXT, " +
                    " column_name TEXT," +
                    " content_url TEXT," +
                    " data_source TEXT," +
                    " network_content TEXT," +
                    " click_url TEXT" +
                    ")");
        }
    };

    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // From here on, columns are added with ALTER TABLE so existing rows survive; one try
            // covers every statement, so an exception skips the remaining columns of this step.
            try {
                // The guard makes the step repeatable: adding a column that already exists makes
                // SQLite reject the ALTER, which would end the step early.
                if (!isFieldExist(database, "t_brows_history", "data_source_id")) {
                    database.execSQL("alter table t_brows_history add column data_source_id TEXT");
                } else {
                    LogUtils.d("db", "存在这个字段");
                }

                if (!isFieldExist(database, "t_user", "sign_in_reward")) {
                    database.execSQL("alter table t_user add column sign_in_reward TEXT");
                } else {
                    LogUtils.d("db", "存在这个字段");
                }

                if (!isFieldExist(database, "t_user", "invitation_reward")) {
                    database.execSQL("alter table t_user add column invitation_reward TEXT");
                } else {
                    LogUtils.d("db", "存在这个字段");
                }

                if (!isFieldExist(database, "t_user", "invitation_reward_type")) {
                    // SQLite only accepts ADD COLUMN with NOT NULL when a non-null DEFAULT is
                    // given, so existing users get 0 here.
                    database.execSQL("alter table t_user add column invitation_reward_type INTEGER not null DEFAULT 0");
                } else {
                    LogUtils.d("db", "存在这个字段");
                }

                if (!isFieldExist(database, "t_user", "sign_in_reward_type")) {
                    database.execSQL("alter table t_user add column sign_in_reward_type INTEGER  not null DEFAULT 0");
                } else {
                    LogUtils.d("db", "存在这个字段");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // Step 5→6 adds two user columns and four room-related columns to browse history,
                // then prunes the history.
                if (!isFieldExist(database, "t_user", "u_sex")) {
                    database.execSQL("alter table t_user add column u_sex INTEGER not null DEFAULT 0");
                } else {
                    LogUtils.d("db", "存在这个字段");
                }
                if (!isFieldExist(database, "t_user", "u_birthday")) {
                    database.execSQL("alter table t_user add column u_birthday INTEGER not null DEFAULT 0");
                } else {
                    LogUtils.d("db", "存在这个字段");
                }
                if (!isFieldExist(database, "t_brows_history", "data_room_id")) {
                    database.execSQL("alter table t_brows_history add column data_room_id TEXT");
                } else {
                    LogUtils.d("db", "存在这个字段");
                }

                if (!isFieldExist(database, "t_brows_history", "data_room_memb_avatars")) {
                    database.execSQL("alter table t_brows_history add column data_room_memb_avatars TEXT");
                } else {
                    LogUtils.d("db", "存在这个字段");
                }

                if (!isFieldExist(database, "t_brows_history", "data_online_user_count")) {
                    // As with the other NOT NULL columns, the DEFAULT 0 fills the value for rows
                    // already in the table.
                    database.execSQL("alter table t_brows_history add column data_online_user_count INTEGER not null DEFAULT 0");
                } else {
                    LogUtils.d("db", "存在这个字段");
                }

                if (!isFieldExist(database, "t_brows_history", "data_enter_room_time")) {
                    database.execSQL("alter table t_brows_history add column data_enter_room_time INTEGER not null DEFAULT 0");
                } else {
                    LogUtils.d("db", "存在这个字段");
                }
                // When data_room_id was just added above, every row written before has it null, so
                // this deletes the whole existing history; only rows with a room id are kept.
                database.execSQL("delete from t_brows_history where data_room_id is null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {

        public static final String TAG = "MIGRATION_7_8";

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // Step 6→7 creates t_topic with the same 27 columns, in the same order, that
                // t_brows_history has after step 5→6: the 22 from step 3→4, data_source_id from
                // step 4→5 and the four room columns from step 5→6.
                database.execSQL("create table IF NOT EXISTS t_topic( " +
                        " _id integer primary key autoincrement, " +
                        " title TEXT, " +
                        " words TEXT, " +
                        " thumb TEXT, " +
                        " news_type INTEGER NOT NULL, " +
                        " news_id TEXT, " +
                        " pgc_id TEXT, " +
                        " pgc_head_url TEXT, " +
                        " user_id INTEGER NOT NULL, " +
                        " column_id TEXT, " +
                        " self_platform_video INTEGER NOT NULL, " +
                        " video_url TEXT, " +
                        " source TEXT, " +
                        " nick_name TEXT, " +
                        " share_url TEXT, " +
                        " crawler_url TEXT, " +
                        " cover TEXT, " +
                        " column_name TEXT," +
                        " content_url TEXT," +
                        " data_source TEXT," +
                        " network_content TEXT," +
                        " click_url TEXT," +
                        " data_source_id TEXT," +
                        " data_room_id TEXT," +
                        " data_room_memb_avatars TEXT," +
                        " data_online_user_count INTEGER not null DEFAULT 0," +
                        " data_enter_room_time INTEGER not null DEFAULT 0" +
                        ")");

                // select * copies by position, so this only lines up while both tables have the
                // same column count and order; _id values are copied too, and the rows also stay
                // in t_brows_history.
                database.execSQL("insert into t_topic select * from t_brows_history" +
                        " where data_room_id is not null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {

        public static final String TAG = "MIGRATION_7_8";

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // Step 7→8 adds video_id to topics and creates the per-user read-record and
                // read-count tables; IF NOT EXISTS leaves existing tables and their rows alone.
                if (!isFieldExist(database, "t_topic", "video_id")) {
                    database.execSQL("alter table t_topic add column video_id TEXT");
                } else {
                    LogUtils.d("db", "存在这个字段");
                }

                // _id is declared NOT NULL explicitly, unlike the autoincrement keys in older
                // tables.
                database.execSQL("create table IF NOT EXISTS t_news_read_record( " +
                        " _id INTEGER primary key autoincrement not null, " +
                        " user_id INTEGER NOT NULL, " +
                        " read_type INTEGER NOT NULL, " +
                        " content_id TEXT" +
                        ")");

                database.execSQL("create table IF NOT EXISTS t_news_read_record_count( " +
                        " _id INTEGER primary key autoincrement not null, " +
                        " user_id INTEGER NOT NULL, " +
                        " read_type INTEGER NOT NULL, " +
                        " read_count INTEGER NOT NULL, " +
                        " ad_look_count INTEGER NOT NULL" +
                        ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // Step 8→9 adds a user flag column, 0 for existing users through its default.
                if (!isFieldExist(database, "t_user", "is_exist_pwd")) {
                    database.execSQL("alter table t_user add column is_exist_pwd INTEGER not null DEFAULT 0");
                } else {
                    LogUtils.d("db", "存在这个字段");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            try {
                // Step 9→10 adds a nullable TEXT column, so no DEFAULT is needed and existing
                // users get null.
                if (!isFieldExist(database, "t_user", "first_channel")) {
                    database.execSQL("alter table t_user add column first_channel TEXT");
                } else {
                    LogUtils.d("db", "存在这个字段");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Reports whether fieldName appears anywhere in the CREATE statement SQLite stores for
    // tableName; ADD COLUMN rewrites that stored text, so columns added by earlier steps are found
    // too. This is a plain substring test: a search for source would also match data_source, and a
    // name inside a type or default clause would count as well.
    public static boolean isFieldExist(SupportSQLiteDatabase database, String tableName,
                                       String fieldName) {
        // tableName is formatted straight into the quoted literal, and the query below passes no
        // bind arguments.
        String querySql = String.format("select sql from sqlite_master" +
                " where type = 'table' and name = '%s'", tableName);
        String createSql = null;
        Cursor cursor = database.query(querySql, null);
        try {
            if (cursor != null) {
                // moveToFirst is false when no table of that name exists, leaving createSql null
                // so the method returns false.
                if (cursor.moveToFirst()) {
                    // Only the sql column is selected, so this index lookup resolves to the single
                    // result column.
                    createSql = cursor.getString(cursor.getColumnIndex("sql"));
                }
            }
        }catch (Exception e){
            // A failure while reading is printed and swallowed; createSql stays null and the
            // callers then treat the column as missing and try the ALTER.
            e.printStackTrace();
        }finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }

        // A null statement, from a missing table or a failed read, gives false instead of a
        // NullPointerException.
        if (null != createSql) {
            return createSql.contains(fieldName);
        }
        return false;
    }

}

/*
 * Room DAO for read-counter rows, looked up by user and read type.
 */
package com.dranero.mcn.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.dranero.mcn.Vo.ReadRecordCountVo;

/**
 * 阅读计数
 */
@Dao
public interface ReadRecordCountDao {

    /**
     * A plain insert uses Room's default ABORT strategy, so a duplicate primary key throws.
     */
    @Insert
    long insertReadRecord(ReadRecordCountVo readRecordCountVo);

    /**
     * Matches the row by primary key and returns the number of rows changed, which is 0 if none
     * matched.
     */
    @Update
    int updateReadRecordCount(ReadRecordCountVo readRecordCountVo);

    /**
     * Returns the newest row by _id for that user and type, or null if none exists.
     */
    @Query("select * from t_news_read_record_count where user_id = :userId and read_type = :readType order by _id desc limit 1")
    ReadRecordCountVo queryReadRecordSingle(int userId, int readType);
}

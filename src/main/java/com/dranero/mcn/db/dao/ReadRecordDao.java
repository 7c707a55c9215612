/*
 * Room DAO that appends one row per read and counts reads per content item.
 */
package com.dranero.mcn.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.dranero.mcn.Vo.ReadRecordVo;

/**
 * 阅读记录
 */
@Dao
public interface ReadRecordDao {

    /**
     * Each read adds a new row; under the default strategy a duplicate primary key throws.
     */
    @Insert
    long insertReadRecord(ReadRecordVo readRecordVo);

    /**
     * 某用户读过某内容的次数
     */
    @Query("select count(*) from t_news_read_record where read_type = :readType and user_id = :userId and content_id = :contentId")
    int queryReadRecordNum(int readType, int userId, String contentId);
}

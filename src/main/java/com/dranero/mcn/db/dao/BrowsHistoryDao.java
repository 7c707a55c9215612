/*
 * Room DAO for per-user browsing history in t_brows_history. Paging skips (page - 1) * limit rows,
 * so page 3 with limit 20 skips 40 rows, and page 1 is the first page.
 */
package com.dranero.mcn.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.dranero.mcn.Vo.BrowsHistoryVo;

import java.util.List;

/**
 * 浏览历史
 */
@Dao
public interface BrowsHistoryDao {

    /**
     * REPLACE overwrites a conflicting row; the returned value is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertUser(BrowsHistoryVo browsHistoryVo);

    /**
     * 分页查询某用户的浏览历史，最新的在前；page 从 1 开始
     */
    @Query("select * from t_brows_history where user_id = :userId order by _id desc limit :limit offset (:page - 1) * :limit")
    List<BrowsHistoryVo> queryBrowsHistory(int page, int limit, int userId);

    /**
     * 某用户是否看过这条内容（记录条数）
     */
    @Query("select count(*) from t_brows_history where news_id = :newsId and user_id = :userId")
    int queryBrowsHistoryNum(String newsId, int userId);

    /**
     * Returns the newest record for that item and user, or null when there is none.
     */
    @Query("select * from t_brows_history where news_id = :newsId and user_id = :userId order by _id desc limit 1")
    BrowsHistoryVo queryBrowsHistory(String newsId, int userId);

    /**
     * Removes rows for every user, not only the current one.
     */
    @Query("delete from t_brows_history")
    void deleteAll();
}

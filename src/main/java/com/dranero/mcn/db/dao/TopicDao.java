/*
 * Room DAO for the chat-room topics a user has entered. Paging sorts by entry time, newest first,
 * and page n skips (n - 1) * limit rows.
 */
package com.dranero.mcn.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.dranero.mcn.Vo.TopicVo;

import java.util.List;

/**
 * 进过的聊天室话题
 */
@Dao
public interface TopicDao {

    /**
     * _id 相同时覆盖（再次进入同一话题时更新进入时间）
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertUser(TopicVo topicVo);

    /**
     * 分页查询某用户的话题，最近进入的在前；page 从 1 开始
     */
    @Query("select * from t_topic where user_id = :userId order by data_enter_room_time desc limit :limit offset (:page - 1) * :limit")
    List<TopicVo> queryTopic(int page, int limit, int userId);

    /**
     * Returns the newest row by _id for that item, or null; this query orders by id, not by entry
     * time.
     */
    @Query("select * from t_topic where news_id = :newsId and user_id = :userId order by _id desc limit 1")
    TopicVo queryTopic(String newsId, int userId);

    /**
     * A count of zero means the user has no stored entry for that item.
     */
    @Query("select count(*) from t_topic where news_id = :newsId and user_id = :userId")
    int queryTopicNum(String newsId, int userId);

    /**
     * Clears rows for every user, not only the current one.
     */
    @Query("delete from t_topic")
    void deleteAll();
}

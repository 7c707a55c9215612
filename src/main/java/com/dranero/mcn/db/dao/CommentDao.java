/*
 * Room DAO that stores comment-like rows per user.
 */
package com.dranero.mcn.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.dranero.mcn.Vo.NewsCommentDBVo;

import java.util.List;

/**
 * 本地评论点赞
 */
@Dao
public interface CommentDao {

    /**
     * A conflicting row is replaced, and the new row id is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertCommentLike(NewsCommentDBVo newsCommentDBVo);

    /**
     * Only rows with favorite = 1 count as likes; other rows stay stored but are skipped.
     */
    @Query("select * from t_comments where user_id = :userId and favorite = 1")
    List<NewsCommentDBVo> queryAllCommentLikes(int userId);
}

/*
 * Room entity for t_comments, recording locally which comments the user has liked.
 */
package com.dranero.mcn.Vo;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import lombok.Data;

/**
 * 本地记录的评论点赞（t_comments）
 */
@Data
@Entity(tableName = "t_comments")
public class NewsCommentDBVo {
    @PrimaryKey
    @ColumnInfo(name = "id")
    public Integer id;

    @ColumnInfo(name = "comment_id_t")
    public String toutiaoCommentId;

    /** 1 已点赞 */
    @ColumnInfo(name = "favorite")
    public int isFavorite;

    @ColumnInfo(name = "user_id")
    public int userId;
}

/*
 * Static wrappers over the application's database comment DAO: one inserts a like record, the
 * other returns all records for a user id, and neither adds threading of its own.
 */
package com.dranero.mcn.service;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.NewsCommentDBVo;

import java.util.List;

/**
 * 本地评论点赞记录
 */
public class CommentLocalService {

    public static void insertCommentLike(NewsCommentDBVo newsCommentDBVo) {
        McnApplication.getApplication().getDb().commentDao().insertCommentLike(newsCommentDBVo);
    }

    public static List<NewsCommentDBVo> queryAllCommentLikes(int userId) {
        return McnApplication.getApplication().getDb().commentDao().queryAllCommentLikes(userId);
    }
}

package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 新闻评论
 */
@Data
public class NewsCommentVo {
    //评论id
    public int id;
    //评论者id
    public Integer userId;
    //昵称
    public String nickName;
    //头像
    public String headUrl;
    //用户等级
    public int level;
    //内容
    public String content;
    //评论时间(毫秒)
    public long creatDate;
    //点赞数
    public int like;
    //是否点过赞 >0点过
    public int ifPraised;
    //评论类型 1本平台评论
    public int type;
    //头条评论id
    public String toutiaoCommentId;
    //评论总数
    public int totalComments;
    //1 没有更多评论的占位条目
    public int noMoreComments;
}

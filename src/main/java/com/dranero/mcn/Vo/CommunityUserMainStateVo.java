/*
 * One class serves two roles: the user's home page summary, and each post in its list. Which
 * fields are meaningful depends on the role.
 */
package com.dranero.mcn.Vo;

import java.util.List;

import lombok.Data;

/**
 * 用户主页的状态(关注+被关注)，以及他发布的动态。
 * 主页本身与列表中的每条动态用同一个类：主页填用户信息、关注数、粉丝数、是否已关注和 list，
 * 列表里的每条动态填动态字段。
 */
@Data
public class CommunityUserMainStateVo {
    //用户id
    public String uId;
    public String userName;
    public String userImg;
    //关注数
    public String attentionNum;
    //粉丝数
    public String fansNum;
    //当前用户是否已关注他 "1"已关注
    public String isFollow;
    //他发布的动态(新的在前)
    public List<CommunityUserMainStateVo> list;

    //动态id
    public String id;
    public String content;
    //图片，多张以逗号分隔
    public String picture;
    //发布时间(毫秒)
    public long createTime;
    //浏览数
    public String lookNum;
    //收到的赞赏金币
    public String gold;
    //评论数
    public String commentNum;
}

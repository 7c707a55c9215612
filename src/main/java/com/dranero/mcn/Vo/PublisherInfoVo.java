/*
 * A video publisher's profile with follower and video counts; whether is 1 when the current user
 * already follows them.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 视频发布者信息
 */
@Data
public class PublisherInfoVo {
    public int id;
    //昵称
    public String nickName;
    //头像
    public String headUrl;
    //签名
    public String sign;
    //粉丝数
    public int attention;
    //视频数
    public int videoNum;
    //当前用户是否已关注 1是 0否
    public int whether;
}

/*
 * One followed user, with id, nickname, signature and avatar URL.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 我的关注
 */
@Data
public class MyAttentionVo {
    public int id;
    //昵称
    public String nickname;
    //签名
    public String sign;
    //头像
    public String headurl;
}

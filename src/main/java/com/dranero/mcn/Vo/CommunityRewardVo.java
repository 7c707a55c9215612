/*
 * One reward record on a community post; the amount and time are kept as strings.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 动态的赞赏记录
 */
@Data
public class CommunityRewardVo {
    //动态id
    public String dId;
    //赞赏者id
    public String uId;
    public String userName;
    public String userImg;
    //赞赏金币数
    public String gold;
    //赞赏时间
    public String createTime;
}

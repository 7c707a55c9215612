package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 活动红包(裂变)弹窗控制
 */
@Data
public class ActionRpShowControlVo {
    //弹窗类型 0不弹 1红包 2金币
    public int dialogType;
    //活动id
    public String actionId;
    //活动地址
    public String actionUrl;
    //被助力的用户id
    public String beHelpUserId;
    //文案1
    public String desc1;
    //文案2
    public String desc2;
    //头像
    public String headUrl;
}

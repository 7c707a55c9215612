package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 按位置获取的活动入口
 */
@Data
public class ActiveListVo {
    //活动id
    public int activyId;
    //入口图标
    public String icon;
    //活动配置
    public ActiveEventVo activeSetting;
}

package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 首页活动入口弹窗配置
 */
@Data
public class ActionEnterVo {
    //活动id
    public String actionId;
    //活动地址
    public String actionUrl;
    //活动名称
    public String name;
    //弹窗图片
    public String imgUrl;
    //展示方式 1仅第一次 2每天第一次 其他每次
    public int showMethod;
}

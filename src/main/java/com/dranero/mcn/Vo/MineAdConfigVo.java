/*
 * One ad entry on the mine page: its source, label and image, plus the address and id used when it
 * is tapped.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 我的页面广告入口配置
 */
@Data
public class MineAdConfigVo {
    public int id;
    //来源 MyPlay / IxtaRio / mcn
    public String source;
    //入口名称
    public String adEnterName;
    //入口图片
    public String imgUrl;
    //跳转地址
    public String actionUrl;
    //活动id
    public String actionId;
}

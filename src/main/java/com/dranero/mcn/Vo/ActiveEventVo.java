/*
 * Holds one activity entry. activeType is a String, so comparisons must use the quoted codes such
 * as "1" and "3".
 */
package com.dranero.mcn.Vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * 远程配置中的活动配置(也从缓存文件 appConfig.json 读出，故忽略未知字段)
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ActiveEventVo {
    public int id;
    //活动类型 "1"底部中间tab 其他为首页浮动入口("3"不跳登录)
    public String activeType;
    //活动地址
    public String activeUrl;
    //活动图标
    public String activeIcon;
}

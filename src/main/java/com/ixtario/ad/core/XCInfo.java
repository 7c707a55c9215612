/*
 * Holds the three public mini-program jump fields, with no behavior.
 */
package com.ixtario.ad.core;

/**
 * 微信小程序跳转信息
 */
public class XCInfo {
    public String appid;         // 拉起小程序使用的微信 appid
    public String originid;      // 小程序原始 id
    public String jump_page_path; // 小程序内的页面路径
}

/*
 * News detail: an id plus the URL of the detail page to load.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 新闻详情
 */
@Data
public class NewsDetailVo {
    public int id;
    //详情页地址
    public String dataUrl;
}

/*
 * One image URL inside a news entry's imageList.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 新闻图片
 */
@Data
public class ImageInfoVo {
    public String url;
}

/*
 * Lombok-generated data holder for one home banner image and its id.
 */
package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 首页顶部广告条
 */
@Data
public class AdInfoBean {
    public int id;
    //图片(可为gif)
    public String imgUrl;
}

package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 抽取的物料：1图片+活动链接 2广告位 3图片+sdk标识
 */
@Data
public class MaterielVo {
    //物料类型
    public int materialType;
    //广告位id
    public String adId;
    //图片
    public String imageUrl;
    //活动链接
    public String activityUrl;
    //sdk标识
    public String sdkMark;
}

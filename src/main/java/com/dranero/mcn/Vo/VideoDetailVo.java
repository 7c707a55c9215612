package com.dranero.mcn.Vo;

import lombok.Data;

/**
 * 视频详情
 */
@Data
public class VideoDetailVo {
    public String id;
    public String newsId;
    public String title;
    public String cover;
    //视频地址
    public String video;
    public String pgcId;
    public String nickName;
    public String source;
    public String shareUrl;
    //原视频地址
    public String crawlerurl;
    public String dataSourceId;
    //评论数
    public int commentNum;
    //是否已关注发布者 1是
    public int whether;
}

package com.dranero.mcn.Vo;

import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Data;

/**
 * 视频列表条目(也承载广告条目与"点击刷新"条目)
 */
@Data
public class VideoChildNewsVo {
    public int id;
    public String newsId;
    public String title;
    //封面
    public String cover;
    //视频地址
    public String video;
    //时长
    public String time;
    //发布时间(毫秒)
    public long createTime;
    //发布者
    public int pgcId;
    public String nickName;
    public String headUrl;
    //评论数
    public String commentNum;
    public String source;
    public String shareUrl;
    public String crawlerUrl;
    public String dateSourceId;
    public String roomId;
    //是否广告
    public int isAd;
    //是否置顶
    public int isUp;
    //是否自有平台内容
    public int isSelfPlatform;
    //1 "点击刷新"条目
    public int isRefresh;
    /**
     * 广告view，只在代码中设置，Jackson 不解析
     */
    @JsonIgnore
    public EAdNativeExpressView expressAdView;
}

/*
 * One entry in a home channel list. Besides news parsed from JSON, it can carry local-only content
 * such as ads, a lucky bag, a top banner or a refresh hint. That content lives in fields Jackson
 * ignores.
 */
package com.dranero.mcn.Vo;

import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import lombok.Data;

/**
 * 首页频道列表条目(也承载广告、福袋、顶部广告条与刷新提示等本地条目)
 */
@Data
public class HomeChildNewsVo {
    public String id;
    public String newsId;
    //视频条目打开详情用的id
    public String groupId;
    public String title;
    //摘要
    public String words;
    //来源
    public String contentSrc;
    //发布时间(毫秒)
    public long createTime;
    //封面
    public String cover;
    public List<ImageInfoVo> imageList;
    //布局 0无图 1大图 2三图 3小图
    public int layoutType;
    //是否视频 0否
    public int hasVideo;
    public String videoUrl;
    public String clickUrl;
    public String newsUrl;
    public String shareUrl;
    //数据源 "2"自营 "3"小说
    public String dateSource;
    public String dateSourceId;
    public String roomId;
    //是否展开
    public int expand;
    //是否置顶 1是
    public int isUp;
    //是否广告 1是
    public int isAd;
    /**
     * 以下只在代码中设置，Jackson 不解析
     */
    //广告占位 1是
    @JsonIgnore
    public int isPlaceholder;
    //1 刷新提示条目
    @JsonIgnore
    public int isRefresh;
    //自营广告
    @JsonIgnore
    public AdNativeInfoBean adBean;
    //信息流广告view
    @JsonIgnore
    public EAdNativeExpressView adNativeExpressView;
    //福袋
    @JsonIgnore
    public RedBagBean redBagBean;
    //顶部广告条
    @JsonIgnore
    public AdInfoBean bannerAdBean;
}

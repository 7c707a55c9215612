package com.dranero.mcn.Vo;

import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import lombok.Data;

/**
 * 详情页推荐新闻(也承载头部网页条目与广告条目)
 */
@Data
public class RecommendNewsVo {
    public String newsId;
    public String title;
    //摘要
    public String words;
    //栏目
    public String columnId;
    public String columnName;
    //新闻类型
    public String newstype;
    public String newstypeName;
    //点击地址
    public String clickUrl;
    public String newsUrl;
    public String shareUrl;
    //头部网页地址(仅本地第0条)
    public String webUrl;
    //数据源
    public String dateSource;
    public String dateSourceId;
    public String roomId;
    //是否展开
    public int expand;
    //来源
    public String contentSrc;
    public String nickName;
    public int pgcId;
    public String cover;
    public String video;
    public String crawlerUrl;
    //发布时间(毫秒)
    public long createTime;
    public List<ImageInfoVo> imageList;
    //是否广告
    public int isAd;
    /**
     * 广告view，只在代码中设置，Jackson 不解析
     */
    @JsonIgnore
    public EAdNativeExpressView adNativeExpressView;
}

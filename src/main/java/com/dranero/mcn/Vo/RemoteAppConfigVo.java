package com.dranero.mcn.Vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * 远程应用配置(也从缓存文件 appConfig.json 读出，故忽略未知字段)
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoteAppConfigVo {
    //服务器时间(毫秒)
    public String serverTime;
    //打开的模块
    public List<ModelOnOffVo> modelOnOffs;
    //作弊应用包名
    public List<String> cheatApps;
    //活动配置
    public List<ActiveEventVo> activeSettingList;
    //广告位配置
    public List<AdSlotConfigVo> adConfigs;
    //裂变红包弹窗 1显示
    public int fissionStatus;
    //好兔视频 是否显示
    public int haotuIsShow;
    //底部导航图标
    public BottomNavigatorBean navigator;
    //时段奖励弹窗延时秒数
    public int popUpSecond;
    //详情页弹窗时间
    public NewsPopConfig newsPopConfig;

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AdSlotConfigVo {
        //广告位名称
        public String adName;
        //广告位id
        public String adId;
        //加载方式
        public int loadType;
    }

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ModelOnOffVo {
        //模块名
        public String name;
    }

    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class NewsPopConfig {
        //新闻弹窗时间
        public String newsPopTime;
        //视频弹窗时间
        public String videoPopTime;
        //小说弹窗时间
        public String novelPopTime;
    }
}

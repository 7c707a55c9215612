/*
 * Holds one ad place's display settings and its ordered list of channel entries. Each PlatformInfo
 * names a channel and that channel's own place and app ids. Both classes are Serializable, so a
 * whole config with its list can be serialized together.
 */
package com.dranero.adcommon.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告位配置（服务端下发）：按顺序尝试的渠道列表，以及尺寸、轮询、角标等展示参数。
 */
public class AdPlaceConfigBean implements Serializable {

    /** 广告位id */
    public String adPlaceId;
    /** banner 轮询间隔，秒 */
    public int requestTime;
    /** 大于0时 banner 轮询换量 */
    public int isSwitchRequest;
    /**
     * The units of width and height are not set by this class.
     */
    public int adWidth;
    public int adHeight;
    /** 大于0时广告角标带渠道 logo */
    public int showAdLogo;
    /** 渠道列表，按顺序请求，前一个没有广告再请求下一个 */
    public List<PlatformInfo> platforms = new ArrayList<>();

    /**
     * adPlaceId has a setter here but is read through the public field.
     */
    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public int getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(int requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * The int acts as a flag: any value above 0 turns on banner rotation.
     */
    public int getIsSwitchRequest() {
        return isSwitchRequest;
    }

    public void setIsSwitchRequest(int isSwitchRequest) {
        this.isSwitchRequest = isSwitchRequest;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    public int getShowAdLogo() {
        return showAdLogo;
    }

    public void setShowAdLogo(int showAdLogo) {
        this.showAdLogo = showAdLogo;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries changes this config's
     * request order.
     */
    public List<PlatformInfo> getPlatforms() {
        return platforms;
    }

    /**
     * 一个渠道：渠道名（见 ChannelType）、该渠道的广告位id、该渠道的应用id
     */
    public static class PlatformInfo implements Serializable {
        /**
         * channelName is meant to be resolved with ChannelType.getChannelType, which returns null
         * for names it does not know.
         */
        public String channelName;
        /**
         * The place id used on that channel, which differs from the outer adPlaceId.
         */
        public String placeId;
        public String appId;

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getPlaceId() {
            return placeId;
        }

        public void setPlaceId(String placeId) {
            this.placeId = placeId;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }
}

/*
 * Lists the ad channels, each pairing the name used in ad-place config with an integer code
 * reported to the media callback. It resolves a config name back to its enum by name.
 */
package com.dranero.adcommon.ads.info;

/**
 * 广告渠道。channelName 是广告位配置里的渠道名，platformCode 是回调给媒体的渠道编号
 * （RewardAdListener.onAdViewShow 的参数）。EMAR 是自有投放（DSP）。
 */
public enum ChannelType {
    /**
     * Its code 1 is what the reward video screen passes to onAdViewShow.
     */
    EMAR_CHANNEL_TYPE("emar", 1),
    QQ_CHANNEL_TYPE("qq", 2),
    TT_CHANNEL_TYPE("tt", 3),
    BAIDU_CHANNEL_TYPE("baidu", 4),
    CBX_CHANNEL_TYPE("cbx", 5);

    private final String channelName;
    private final int platformCode;

    ChannelType(String channelName, int platformCode) {
        this.channelName = channelName;
        this.platformCode = platformCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getPlatformCode() {
        return platformCode;
    }

    /**
     * 按渠道名查找，不区分大小写；未知渠道返回 null
     */
    public static ChannelType getChannelType(String channelName) {
        // Linear scan over all values. For example, "QQ" matches QQ_CHANNEL_TYPE. Because
        // equalsIgnoreCase(null) is false, a null name also ends at null.
        for (ChannelType type : values()) {
            if (type.channelName.equalsIgnoreCase(channelName)) {
                return type;
            }
        }
        return null;
    }
}

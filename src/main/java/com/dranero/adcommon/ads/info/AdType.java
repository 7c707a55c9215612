/*
 * Maps each ad format to a fixed integer code read through getType. Codes run 1 to 8 in
 * declaration order, so AD_TYPE_REWARD_VIDEO.getType() is 6.
 */
package com.dranero.adcommon.ads.info;

/**
 * 广告类型，type 是请求广告位配置时发给服务端的值
 */
public enum AdType {
    AD_TYPE_SPLASH(1),
    AD_TYPE_BANNER(2),
    AD_TYPE_INTERSTITIAL(3),
    AD_TYPE_NATIVE(4),
    AD_TYPE_NATIVE_EXPRESS(5),
    AD_TYPE_REWARD_VIDEO(6),
    AD_TYPE_FULL_SCREEN_VIDEO(7),
    AD_TYPE_LITTLE(8);

    private final int type;

    AdType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

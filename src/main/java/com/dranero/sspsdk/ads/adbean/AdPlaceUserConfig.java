/*
 * Plain bean holding the media's ad width and height in px, read through the getters. No checks
 * are made here, and zero means the size is not set.
 */
package com.dranero.sspsdk.ads.adbean;

/**
 * 媒体侧设置的广告尺寸（px），大于0才生效，覆盖广告位配置里的尺寸
 */
public class AdPlaceUserConfig {

    public int adWidth;
    public int adHeight;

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
}

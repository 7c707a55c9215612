package com.ixtario.ad.core;

import android.widget.ImageView;

/**
 * 广告图片加载器，由接入方实现
 */
public interface ImageLoader {

    /**
     * @param adData    图片所属的广告
     * @param imageView 目标视图
     * @param url       图片地址
     * @param width     视图测量宽度，布局前可能为 0
     * @param height    视图测量高度，布局前可能为 0
     * @param isMain    是否广告主图/素材图
     */
    void loadImage(XPandAdData adData, ImageView imageView, String url, int width, int height, boolean isMain);
}

package com.ixtario.task.core;

import android.widget.ImageView;

/**
 * 任务图标加载器，由接入方实现（例如用 Glide 加载）
 */
public interface ImageLoader {

    /**
     * @param imageView 要显示图标的视图
     * @param imageUrl  图标地址
     * @param width     视图测量宽度，布局前可能为 0
     * @param height    视图测量高度，布局前可能为 0
     * @param isCircle  是否裁成圆形
     */
    void loadImage(ImageView imageView, String imageUrl, Integer width, Integer height, Boolean isCircle);
}

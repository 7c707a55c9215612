/*
 * Implements the game SDK's image loading hook by passing each request to the app's Glide helper.
 * defaultImg is shown both while the image loads and if it fails.
 */
package com.dranero.mcn.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.cmcm.cmgame.IImageLoader;

/**
 * 游戏图片加载
 */
public class CmGameImageLoader implements IImageLoader {

    @Override
    public void loadImage(Context context, String imgUrl, ImageView imageView, int defaultImg) {
        GlideLoadUtils.getInstance().glideLoadImg(context, imgUrl, imageView, new RequestOptions()
                .placeholder(defaultImg).error(defaultImg));
    }
}

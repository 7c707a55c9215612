/*
 * A small icon ad: createView picks the first bean's icon URL, or its image URL if there is no
 * icon, and loads it. Only when the bitmap arrives does it replace the container's contents with a
 * clickable image and report load success and show together. Any missing URL or image error moves
 * on to the next channel. destroyAd also empties the container.
 */
package com.dranero.sspsdk.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dranero.adcommon.ads.info.AdType;
import com.dranero.adcommon.utils.ScreenUtil;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.sdk.SdkManager;

import java.util.List;

import b.b.a.c.LogUtil;
import b.b.a.d.b.ImageError;
import b.b.a.d.e.ImageLoader;

/**
 * 小图标广告（首页悬浮入口）：素材图标（没有图标用大图）放进容器，图片到了才算加载成功。
 */
public class SdkLittleAd extends BasicAd {

    /** 没有设置尺寸时的图标边长，dp */
    public static final int DEFAULT_SIZE_DP = 60;

    /**
     * A container is required: the image callback adds to it without a null check.
     */
    public SdkLittleAd(Context context, String adId, ViewGroup container) {
        super(context, adId, container, AdType.AD_TYPE_LITTLE);
    }

    @Override
    public void createView(final List<AdNativeInfoBean> nativeInfoBeans) {
        final AdNativeInfoBean bean = nativeInfoBeans.get(0);
        // The icon is preferred, and the large image is the fallback.
        String url = !StringUtils.isEmpty(bean.getAdIconUrl()) ? bean.getAdIconUrl() : bean.getAdImageUrl();
        if (StringUtils.isEmpty(url)) {
            dealOtherStatusReport(7, "onNoAD", "little ad image url is empty");
            dispatchAd();
            return;
        }
        SdkManager.getInstance().getSdkImageLoader().get(url, new ImageLoader.ImageResponseListener() {
            @Override
            public void onErrorResponse(ImageError error) {
                LogUtil.d(TAG, "图标加载失败 error=" + error);
                dealOtherStatusReport(7, "onNoAD", "little ad image error " + error);
                dispatchAd();
            }

            @Override
            public void onResponse(ImageLoader.ImageResponse response, boolean isImmediate) {
                // A response without a bitmap, or one that arrives after destroyAd, is ignored,
                // and the container is left untouched.
                if (response.getBitmap() == null || isDestroy) {
                    return;
                }
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap(response.getBitmap());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adListener != null) {
                            adListener.onAdViewClick();
                        }
                        bean.dealClick(v);
                    }
                });
                // Unset sizes come back as MATCH_PARENT or WRAP_CONTENT, which are negative, so
                // the > 0 tests below replace them with the default square size.
                int[] widthHeight = createWidthHeight(container);
                int defaultSize = ScreenUtil.dip2px(context, DEFAULT_SIZE_DP);
                // Each side falls back on its own, so a configured width with no height gives a
                // configured width by the default height.
                int width = widthHeight[0] > 0 ? widthHeight[0] : defaultSize;
                int height = widthHeight[1] > 0 ? widthHeight[1] : defaultSize;
                // Any earlier ad in the container is replaced, not stacked.
                container.removeAllViews();
                container.addView(imageView, new ViewGroup.LayoutParams(width, height));
                // Load success and show are reported together, because the icon is displayed the
                // moment its image arrives.
                if (adListener != null) {
                    adListener.onDataLoadSuccess(nativeInfoBeans);
                    adListener.onAdViewShow();
                }
                // Show reporting uses the image view that was just attached.
                bean.dealViewShow(imageView);
            }
        });
    }

    @Override
    public void destroyAd() {
        // After the base flag is set, the container is emptied, which also removes an icon that is
        // currently displayed.
        super.destroyAd();
        if (container != null) {
            container.removeAllViews();
        }
    }
}

/*
 * Shows a splash that fills the container, using the first native material. The image is loaded
 * through the SDK image loader. Only when it arrives is the view built: an ImageView, a skip
 * button and the ad mark are swapped into container, and a one-second countdown starts on the
 * main-thread handler. Both the countdown and the skip button end in closeSplash, and the isClosed
 * flag lets onAdClose fire at most once. destroyAd sets the same flag, so a pending tick or a late
 * image does nothing. An empty URL or an image error is reported, and control goes to
 * dispatchAd().
 */
package com.dranero.sspsdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * 开屏广告：素材图片铺满容器，右上角“跳过”倒计时，倒计时结束或点跳过时 onAdClose。
 * 图片加载失败算这个渠道没有广告，换下一个渠道。
 */
public class SdkSplashAd extends BasicAd {

    /** 开屏展示时长，秒 */
    public static final int SHOW_TIME = 5;

    /**
     * Holds the seconds shown on the skip button; countDown lowers it from SHOW_TIME.
     */
    public int leftTime = SHOW_TIME;
    /**
     * Set by closeSplash and destroyAd. It stops the countdown, makes a late image be ignored and
     * prevents a second onAdClose.
     */
    public boolean isClosed = false;
    public TextView skipView;
    /**
     * Uses the main looper, so every tick updates the views on the UI thread whichever thread
     * called showSplash.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each tick runs one second after the previous one. With SHOW_TIME 5 the button reads 5, 4, 3,
     * 2, 1, and the fifth tick brings leftTime to 0 and closes the splash about five seconds after
     * it appeared. The runnable reposts itself only while time is left.
     */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (isClosed) {
                return;
            }
            leftTime--;
            if (leftTime <= 0) {
                closeSplash();
                return;
            }
            skipView.setText("跳过 " + leftTime);
            handler.postDelayed(this, 1000);
        }
    };

    public SdkSplashAd(Context context, String adId, ViewGroup container) {
        super(context, adId, container, AdType.AD_TYPE_SPLASH);
    }

    @Override
    public void createView(final List<AdNativeInfoBean> nativeInfoBeans) {
        // Only the first material in the list is used.
        final AdNativeInfoBean bean = nativeInfoBeans.get(0);
        if (StringUtils.isEmpty(bean.getAdImageUrl())) {
            dealOtherStatusReport(7, "onNoAD", "splash image url is empty");
            dispatchAd();
            return;
        }
        SdkManager.getInstance().getSdkImageLoader().get(bean.getAdImageUrl(), new ImageLoader.ImageResponseListener() {
            @Override
            public void onErrorResponse(ImageError error) {
                LogUtil.d(TAG, "开屏图片加载失败 error=" + error);
                dealOtherStatusReport(7, "onNoAD", "splash image error " + error);
                dispatchAd();
            }

            @Override
            public void onResponse(ImageLoader.ImageResponse response, boolean isImmediate) {
                // A response without a bitmap is ignored, and so is any response that arrives
                // after destroy or close.
                if (response.getBitmap() == null || isDestroy || isClosed) {
                    return;
                }
                if (adListener != null) {
                    // Data success is reported to the listener before the view is built.
                    adListener.onDataLoadSuccess(nativeInfoBeans);
                }
                showSplash(bean, response);
            }
        });
    }

    private void showSplash(final AdNativeInfoBean bean, ImageLoader.ImageResponse response) {
        RelativeLayout root = new RelativeLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(response.getBitmap());
        root.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The whole root is clickable. The skip view is a child with its own click listener, so a
        // tap on it closes the splash instead of counting as an ad click.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdViewClick();
                }
                bean.dealClick(v);
            }
        });

        skipView = new TextView(context);
        skipView.setText("跳过 " + leftTime);
        skipView.setTextColor(0xffffffff);
        skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        skipView.setGravity(Gravity.CENTER);
        skipView.setBackgroundColor(0x7F000000);
        int padding = ScreenUtil.dip2px(context, 8);
        skipView.setPadding(padding, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams skipLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        skipLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        skipLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // With padding at 8dp, the skip button sits 24dp from the top and 16dp from the right
        // edge.
        skipLp.setMargins(0, padding * 3, padding * 2, 0);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSplash();
            }
        });
        root.addView(skipView, skipLp);
        addAdMark(root, bean.getAdLogo());

        // Anything already in the container is replaced.
        container.removeAllViews();
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setAdMarkVisible();
        if (adListener != null) {
            adListener.onAdViewShow();
        }
        // Exposure is reported once the view is in the container; the first tick is then scheduled
        // one second later.
        bean.dealViewShow(imageView);
        handler.postDelayed(countDown, 1000);
    }

    /**
     * 倒计时结束或点了跳过，只回调一次
     */
    private void closeSplash() {
        if (isClosed) {
            return;
        }
        isClosed = true;
        // The pending tick is removed so no tick runs after close.
        handler.removeCallbacks(countDown);
        if (adListener != null) {
            adListener.onAdClose();
        }
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Marks the splash closed without calling onAdClose, so destroying it sends the media
        // nothing.
        isClosed = true;
        handler.removeCallbacks(countDown);
    }
}

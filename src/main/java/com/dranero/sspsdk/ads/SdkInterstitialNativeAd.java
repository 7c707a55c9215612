/*
 * A native interstitial: createView preloads the first bean's image, and only a decoded bitmap
 * marks the ad ready. By default the ad shows at once. show() adds a dimmed full-screen overlay to
 * the activity's content view, holding the image card, a close button and the ad badge. isShowing
 * and isClosed together allow at most one display. Closing, either from the button or from
 * backEvent, removes the overlay and calls onAdClose. destroyAd removes it without that callback.
 */
package com.dranero.sspsdk.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * 原生插屏：素材图片预先加载好后算“可以展示”（isReadyShow），show() 把它盖在页面内容上面
 * （半透明遮罩 + 居中图片 + 关闭按钮）。默认加载完自动展示，setAutoShow(false) 时由媒体调 show()。
 * 页面的返回键先交给 backEvent：插屏正在展示时关闭它并返回 true。
 */
public class SdkInterstitialNativeAd extends BasicAd {

    /**
     * When false, loading only calls onDataLoadSuccess, and the media must call show() itself.
     */
    public boolean autoShow = true;
    public AdNativeInfoBean readyBean;
    public Bitmap readyBitmap;
    public FrameLayout overlay;
    /**
     * True only while the overlay is attached; removeOverlay clears it.
     */
    public boolean isShowing = false;
    /**
     * Once set, by a close or a destroy, this instance never shows again, even if an image arrives
     * later.
     */
    public boolean isClosed = false;

    /**
     * No container is passed, because show() attaches to the activity's content view instead. That
     * requires context to be an Activity.
     */
    public SdkInterstitialNativeAd(Context context, String adId) {
        super(context, adId, null, AdType.AD_TYPE_INTERSTITIAL);
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    @Override
    public void createView(final List<AdNativeInfoBean> nativeInfoBeans) {
        // Only the first bean is displayed; a bean without an image URL makes the load fall
        // through to the next channel.
        final AdNativeInfoBean bean = nativeInfoBeans.get(0);
        if (StringUtils.isEmpty(bean.getAdImageUrl())) {
            dealOtherStatusReport(7, "onNoAD", "interstitial image url is empty");
            dispatchAd();
            return;
        }
        SdkManager.getInstance().getSdkImageLoader().get(bean.getAdImageUrl(), new ImageLoader.ImageResponseListener() {
            @Override
            public void onErrorResponse(ImageError error) {
                // An image failure counts as no ad for this channel, so the load moves on to the
                // next channel.
                LogUtil.d(TAG, "插屏图片加载失败 error=" + error);
                dealOtherStatusReport(7, "onNoAD", "interstitial image error " + error);
                dispatchAd();
            }

            @Override
            public void onResponse(ImageLoader.ImageResponse response, boolean isImmediate) {
                // A response without a bitmap is ignored, and so is one that arrives after a close
                // or destroy; only a response with a bitmap marks the ad ready.
                if (response.getBitmap() == null || isDestroy || isClosed) {
                    return;
                }
                readyBean = bean;
                readyBitmap = response.getBitmap();
                if (adListener != null) {
                    adListener.onDataLoadSuccess(nativeInfoBeans);
                }
                // Automatic showing happens only after onDataLoadSuccess, so the media hears about
                // the load before the show callback.
                if (autoShow) {
                    show();
                }
            }
        });
    }

    /**
     * 素材已加载、还没展示过、没被关闭
     */
    public boolean isReadyShow() {
        // isShowing stays false after a close, but isClosed is then true, so a closed ad never
        // counts as ready again.
        return readyBean != null && readyBitmap != null && !isShowing && !isClosed && !isDestroy;
    }

    public void show() {
        // Needs an Activity context that is not finishing; with an application context, nothing is
        // ever shown.
        if (!isReadyShow() || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final AdNativeInfoBean bean = readyBean;
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x99000000);
        // Being clickable, the overlay takes touches outside the card, so the page underneath
        // cannot be tapped while the ad is up.
        overlay.setClickable(true);

        RelativeLayout card = new RelativeLayout(context);
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the bitmap to the card. The card's default height keeps the image's
        // aspect ratio, so the stretch only shows when a height is configured.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(readyBitmap);
        card.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdViewClick();
                }
                // The media is notified first, then the bean handles the click through its own
                // logic.
                bean.dealClick(v);
            }
        });
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(0xffffffff);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(0x7F000000);
        int closeSize = ScreenUtil.dip2px(context, 24);
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(closeSize, closeSize);
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        card.addView(close, closeLp);
        // The badge goes inside the card, at its bottom-left corner, and shows the bean's logo
        // when the config enables it.
        addAdMark(card, bean.getAdLogo());

        // 没有设置尺寸时宽为屏宽的 80%，高按图片比例
        int[] widthHeight = createWidthHeight(null);
        // A null container is passed, so only configured sizes count; unset values come back as
        // negative markers and fail the > 0 test. For example, a 1080px-wide screen gives 864.
        int width = widthHeight[0] > 0 ? widthHeight[0] : (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        // The height keeps the bitmap's ratio; the multiplication happens before the integer
        // division. For example, width 864 with a 600x900 bitmap gives 864*900/600 = 1296. A zero
        // bitmap width falls back to WRAP_CONTENT to avoid dividing by zero.
        int height = widthHeight[1] > 0 ? widthHeight[1]
                : (readyBitmap.getWidth() > 0 ? width * readyBitmap.getHeight() / readyBitmap.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        overlay.addView(card, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        // The overlay is added last, so it sits above everything already in the content view.
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Marked as showing before the callbacks, so a close triggered from onAdViewShow still
        // removes the overlay.
        isShowing = true;
        setAdMarkVisible();
        if (adListener != null) {
            adListener.onAdViewShow();
        }
        // Show reporting uses the image view, after the overlay is attached.
        bean.dealViewShow(imageView);
    }

    /**
     * 关闭：正在展示时移除并回调 onAdClose；还没展示时以后也不会再展示
     */
    public void closeAd() {
        // Set even when nothing is showing yet, so a close before the image arrives cancels the
        // pending automatic show.
        isClosed = true;
        // onAdClose fires only if the ad was on screen; closing an ad that was never shown is
        // silent.
        if (isShowing) {
            removeOverlay();
            if (adListener != null) {
                adListener.onAdClose();
            }
        }
    }

    /**
     * 返回键：插屏正在展示时关闭它，返回 true 表示已处理
     */
    public boolean backEvent(int keyCode, KeyEvent event) {
        // Only the back key is used, and only while showing; any other key, or back with no ad up,
        // returns false so the page handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing) {
            closeAd();
            return true;
        }
        return false;
    }

    private void removeOverlay() {
        // Cleared before the view is removed, so isShowing is false even when the overlay is
        // already detached.
        isShowing = false;
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        // Dropping the reference lets a later call pass the null check without acting twice.
        overlay = null;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // Also sets isClosed, so a late image response cannot show the ad. The overlay is removed
        // without calling onAdClose.
        isClosed = true;
        removeOverlay();
        readyBitmap = null;
    }
}

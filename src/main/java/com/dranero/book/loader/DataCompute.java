/*
 * Keeps the reader's ad state in static fields shared across the reading screen: two ad-slot ids
 * set before loading, the SdkNativeExpressAd loaders, and the views they deliver. loadAdInit
 * starts the loads, and their callbacks store the first returned view. PageLoader asks
 * getBigImgAdView when it lays out a chapter, so a chapter laid out before the big-image ad
 * arrives gets no ad page. destory releases everything and clears the fields so the next
 * loadAdInit starts over; the class also converts catalog entries and checks the reward-based
 * no-ad window.
 */
package com.dranero.book.loader;

import android.content.Context;
import android.text.TextUtils;

import com.dranero.adcommon.ads.info.AdLayoutType;
import com.dranero.book.bean.BookChapterBean;
import com.dranero.book.bean.TxtChapter;
import com.dranero.mcn.listener.AbsEAdNativeExpressListener;
import com.dranero.sspsdk.ads.SdkNativeExpressAd;
import com.dranero.sspsdk.ads.adbean.AdPlaceUserConfig;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.util.BookSPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读器的数据换算与广告状态：
 * 目录 BookChapterBean → TxtChapter；章节内插入的大图广告(adIdBigImg)与底部广告(adIdBottom)
 * 的预加载；看完激励视频后的免广告时段判断。广告状态是整个阅读页共用的，退出阅读页时 destory。
 */
public class DataCompute {

    /**
     * 看完激励视频后免广告的时长：30 分钟
     */
    public static final long NO_AD_DURATION = 30 * 60 * 1000L;

    /**
     * An empty or null id makes loadAdInit skip that slot.
     */
    public static String adIdBigImg = "";
    public static String adIdBottom = "";

    /**
     * Loader objects are kept so destory can release them; they are null when no load was started.
     */
    public static SdkNativeExpressAd bigImgAd;
    public static SdkNativeExpressAd bottomAd;
    //已加载好的广告View，没有时为null
    public static EAdNativeExpressView bigImgAdView;
    public static EAdNativeExpressView bottomAdView;

    public static void setAdIdBigImg(String adId) {
        adIdBigImg = adId;
    }

    public static void setAdIdBottom(String adId) {
        adIdBottom = adId;
    }

    /**
     * 目录转换
     */
    public static List<TxtChapter> convertTxtChapter(List<BookChapterBean> bookChapters) {
        // Always returns a list, empty for a null input, with one new TxtChapter per entry in the
        // same order; only bookId, chapterId and title are carried over.
        List<TxtChapter> txtChapters = new ArrayList<>();
        if (bookChapters == null) {
            return txtChapters;
        }
        for (BookChapterBean bean : bookChapters) {
            TxtChapter chapter = new TxtChapter();
            chapter.setBookId(bean.getBookId());
            chapter.setChapterId(bean.getChapterId());
            chapter.setTitle(bean.getTitle());
            txtChapters.add(chapter);
        }
        return txtChapters;
    }

    /**
     * 清掉上一次阅读留下的广告
     */
    public static void initAdLoadStatus() {
        // Starts a new reading session from a clean state: leftover views and loaders are
        // destroyed, and the nulled fields let loadAdInit fetch again.
        destory();
    }

    /**
     * 预加载两个广告位；免广告时段内不加载
     */
    public static void loadAdInit(Context context) {
        // Inside the no-ad window nothing is requested, so after initAdLoadStatus both getters
        // return null.
        if (isNoAdStatus(context)) {
            return;
        }
        AdPlaceUserConfig userConfig = new AdPlaceUserConfig();
        // Ads are requested at the full screen width in pixels, and both slots share this config.
        userConfig.setAdWidth(context.getResources().getDisplayMetrics().widthPixels);
        // A slot that already holds a loaded view is not requested again.
        if (!TextUtils.isEmpty(adIdBigImg) && bigImgAdView == null) {
            bigImgAd = new SdkNativeExpressAd(context, adIdBigImg, null, AdLayoutType.ONE_IMAGE);
            bigImgAd.setAdPlaceUserConfig(userConfig);
            bigImgAd.setExpressAdListener(new AbsEAdNativeExpressListener() {
                @Override
                public void onADLoaded(List<EAdNativeExpressView> list) {
                    // Only the first delivered view is kept, and it is rendered at once so it is
                    // ready when a page needs it.
                    if (list != null && !list.isEmpty()) {
                        bigImgAdView = list.get(0);
                        bigImgAdView.render();
                    }
                }
            });
            bigImgAd.loadAd();
        }
        if (!TextUtils.isEmpty(adIdBottom) && bottomAdView == null) {
            bottomAd = new SdkNativeExpressAd(context, adIdBottom, null, AdLayoutType.LEFT_IMAGE);
            bottomAd.setAdPlaceUserConfig(userConfig);
            bottomAd.setExpressAdListener(new AbsEAdNativeExpressListener() {
                @Override
                public void onADLoaded(List<EAdNativeExpressView> list) {
                    if (list != null && !list.isEmpty()) {
                        bottomAdView = list.get(0);
                        bottomAdView.render();
                    }
                }
            });
            bottomAd.loadAd();
        }
    }

    /**
     * 是否处于免广告时段：DelAdSuccessActivity 记下的 remove_ad_time 起 NO_AD_DURATION 内
     */
    public static boolean isNoAdStatus(Context context) {
        // A missing record reads as 0, which puts the difference far above the window and returns
        // false. Example: recorded at time T and checked 10 minutes later gives 600000 ms <
        // 1800000 ms, so true.
        long removeAdTime = BookSPUtils.getInstance().getLong(context, "remove_ad_time", 0L);
        return System.currentTimeMillis() - removeAdTime < NO_AD_DURATION;
    }

    /**
     * 章节内可插入的大图广告
     */
    public static EAdNativeExpressView getBigImgAdView() {
        return bigImgAdView;
    }

    /**
     * 底部广告
     */
    public static EAdNativeExpressView getBottomAdView() {
        return bottomAdView;
    }

    /**
     * Views are destroyed before their loaders, and every field is nulled so the null checks in
     * loadAdInit request fresh ads next time.
     */
    public static void destory() {
        if (bigImgAdView != null) {
            bigImgAdView.destroy();
            bigImgAdView = null;
        }
        if (bottomAdView != null) {
            bottomAdView.destroy();
            bottomAdView = null;
        }
        if (bigImgAd != null) {
            bigImgAd.destroyAd();
            bigImgAd = null;
        }
        if (bottomAd != null) {
            bottomAd.destroyAd();
            bottomAd = null;
        }
    }
}

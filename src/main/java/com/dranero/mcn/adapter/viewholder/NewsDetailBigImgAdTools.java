/*
 * Shows one big-image native express ad in a news detail screen, and swaps in a fresh ad when the
 * shown one is clicked. loadBigImgAd requests an ad for the place id stored under "newsDetailBig"
 * and renders the first returned view. On success, bigImgAdOk puts that view into adParent and
 * shows root; every failure path goes to bigImgAdFail, which hides root. A click on the ad (unless
 * isGDTAdVideo is true) starts replaceAdByPosition, and its rendered view reaches the screen
 * through insertAdByAdIdExpress. Two static flags, shared by every caller in the process, allow at
 * most one first load and one replacement request in flight at a time, and resetMark reopens both.
 */
package com.dranero.mcn.adapter.viewholder;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.dranero.adcommon.ads.info.AdLayoutType;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.listener.AbsEAdNativeExpressListener;
import com.dranero.mcn.util.ViewUtils;
import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.SdkNativeExpressAd;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 新闻详情
 */
public class NewsDetailBigImgAdTools {
    /**
     * Gate for loadBigImgAd. It is false while a request is pending and is set back to true by
     * each terminal callback: no ad, empty list, render success or render failure.
     */
    public static AtomicBoolean isCanLoad = new AtomicBoolean(true);
    /**
     * Gate for replaceAdByPosition. It is independent of isCanLoad, so a pending first load does
     * not block a replacement, and the reverse holds too.
     */
    public static AtomicBoolean isCanLoadReplaceAd = new AtomicBoolean(true);

    /**
     * 广告数据请求成功
     */
    public static void bigImgAdOk(FragmentActivity activity, ViewGroup root, ViewGroup adParent, EAdNativeExpressView eAdNativeExpressView) {
        // All view work is posted to the UI thread, so the ad listener callbacks can call this
        // from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null in any of the three arguments turns success into the failure path, which
                // hides root instead of showing an empty slot.
                if (eAdNativeExpressView != null && root != null && adParent != null) {
                    root.setVisibility(View.VISIBLE);
                    // Whatever adParent held is passed to ViewUtils.destroyAd before the new view
                    // is added.
                    ViewUtils.destroyAd(adParent);
                    // The view must be detached from any former parent, because addView throws
                    // IllegalStateException for a child that already has a parent.
                    ViewGroup parent = (ViewGroup) eAdNativeExpressView.getParent();
                    if (parent != null) {
                        parent.removeView(eAdNativeExpressView);
                    }
                    adParent.addView(eAdNativeExpressView);
                } else {
                    bigImgAdFail(activity, root, adParent);
                }
            }
        });
    }

    /**
     * 广告数据请求失败销毁广告
     */
    public static void bigImgAdFail(FragmentActivity activity, ViewGroup root, ViewGroup adParent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This uses the overload that also takes the activity. It runs even when root is
                // null; only the visibility change depends on the null check.
                ViewUtils.destroyAd(activity, adParent);
                if (root != null) {
                    // GONE rather than INVISIBLE, so the empty ad area takes no space in the
                    // layout.
                    root.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 加载指定Id的广告
     */
    public static void insertAdByAdIdExpress(FragmentActivity activity,
                                             final EAdNativeExpressView eAdNativeExpressView,
                                             final int adPosition,
                                             ViewGroup root,
                                             ViewGroup adParent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (eAdNativeExpressView != null && root != null && adParent != null) {
                    // Only position -1 is handled. For any other adPosition, the rendered view is
                    // neither shown nor followed by hiding root. For example,
                    // replaceAdByPosition(..., 3, ...) ends here with no visible change.
                    if (adPosition == -1) {
                        root.setVisibility(View.VISIBLE);
                        ViewUtils.destroyAd(adParent);
                        //该ViewGroup可能已经有一个被添加了的child，需先移除本组件，否则会引发异常
                        ViewGroup parent = (ViewGroup) eAdNativeExpressView.getParent();
                        if (parent != null) {
                            parent.removeView(eAdNativeExpressView);
                        }
                        adParent.addView(eAdNativeExpressView);
                    }
                } else {
                    bigImgAdFail(activity, root, adParent);
                }
            }
        });
    }

    /**
     * 加载大图广告
     */
    public static void loadBigImgAd(FragmentActivity activity, ViewGroup root, ViewGroup adParent, int adParentWidth) {
        // compareAndSet lets exactly one caller through while isCanLoad is true. Concurrent or
        // repeated calls return without requesting anything until a callback sets the flag back.
        // If render() is called but neither render callback arrives, the gate stays closed until
        // resetMark.
        if (isCanLoad.compareAndSet(true, false)) {
            // The place id is kept in a local so that a click can request a replacement for the
            // same place.
            String placeId = McnApplication.getApplication().getRemoteAdKey("newsDetailBig");
            SdkNativeExpressAd sdkNativeExpressAd = new SdkNativeExpressAd(activity,
                    placeId,
                    null,
                    -1,
                    -2,
                    AdLayoutType.ONE_IMAGE);
            // The ad size config is derived from the container width that the caller passes in.
            sdkNativeExpressAd.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(adParentWidth));
            //设置请求监听
            sdkNativeExpressAd.setExpressAdListener(new AbsEAdNativeExpressListener() {
                @Override
                public void onNoAD(EAdError pError) {
                    isCanLoad.set(true);
                    bigImgAdFail(activity, root, adParent);
                }

                @Override
                public void onADLoaded(List<EAdNativeExpressView> pAdList) {
                    // An empty list, or a null first entry, counts as no ad. Only the first entry
                    // is rendered; any others are ignored.
                    if (pAdList != null && pAdList.size() > 0 && pAdList.get(0) != null) {
                        // Display waits for onRenderSuccess, and the gate stays closed until one
                        // of the render callbacks arrives.
                        pAdList.get(0).render();//开始渲染
                    } else {
                        isCanLoad.set(true);
                        bigImgAdFail(activity, root, adParent);
                    }
                }

                @Override
                public void onRenderSuccess(EAdNativeExpressView pView) {
                    // The gate reopens before the view is posted for display, so a new load can
                    // start before bigImgAdOk's runnable has run.
                    isCanLoad.set(true);
                    bigImgAdOk(activity, root, adParent, pView);
                }

                @Override
                public void onRenderFail(EAdNativeExpressView pView) {
                    isCanLoad.set(true);
                    bigImgAdFail(activity, root, adParent);
                }

                @Override
                public void onADClicked(EAdNativeExpressView pAd) {
                    // Clicks on views whose isGDTAdVideo is true keep the current ad. Any other
                    // click requests a replacement with position -1, the one value that
                    // insertAdByAdIdExpress displays.
                    if (pAd != null && !pAd.isGDTAdVideo()) {
                        replaceAdByPosition(activity, placeId, -1, AdLayoutType.ONE_IMAGE, root, adParent, adParentWidth);
                    }
                }
            });
            sdkNativeExpressAd.loadAd();//开始请求获取广告数据
        }
    }

    /**
     * 替换为指定Id的广告
     */
    public static void replaceAdByPosition(FragmentActivity activity,
                                    final String placementId,
                                    final int adPosition,
                                    AdLayoutType adLayoutType,
                                    ViewGroup root,
                                    ViewGroup adParent,
                                    int adParentWidth) {
        // Guarded by its own flag, so further clicks are ignored while one replacement is pending.
        if (isCanLoadReplaceAd.compareAndSet(true, false)) {
            final SdkNativeExpressAd sdkNativeExpressAd = new SdkNativeExpressAd(activity,
                    placementId,
                    null,
                    -1,
                    -2,
                    adLayoutType);
            sdkNativeExpressAd.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(adParentWidth));
            //设置请求监听
            sdkNativeExpressAd.setExpressAdListener(new AbsEAdNativeExpressListener() {
                @Override
                public void onNoAD(EAdError pError) {
                    isCanLoadReplaceAd.set(true);
                    // A failed replacement hides the whole slot, including the ad that was
                    // clicked; the old view is not kept as a fallback.
                    bigImgAdFail(activity, root, adParent);
                }

                @Override
                public void onADLoaded(List<EAdNativeExpressView> pAdList) {
                    if (pAdList != null && pAdList.size() > 0) {
                        pAdList.get(0).render();//开始渲染
                    } else {
                        isCanLoadReplaceAd.set(true);
                        bigImgAdFail(activity, root, adParent);
                    }
                }

                @Override
                public void onRenderSuccess(EAdNativeExpressView pView) {
                    isCanLoadReplaceAd.set(true);
                    // The rendered view goes through insertAdByAdIdExpress, which shows it only
                    // when adPosition is -1.
                    insertAdByAdIdExpress(activity, pView, adPosition, root, adParent);
                }

                @Override
                public void onRenderFail(EAdNativeExpressView pView) {
                    isCanLoadReplaceAd.set(true);
                    bigImgAdFail(activity, root, adParent); //渲染失败，取消广告
                }

                @Override
                public void onADClicked(EAdNativeExpressView pAd) {
                    // A click on a replacement starts yet another replacement with the same
                    // arguments, so each click cycles to a new ad.
                    if (pAd != null && !pAd.isGDTAdVideo()) {
                        replaceAdByPosition(activity,
                                placementId,
                                adPosition,
                                adLayoutType,
                                root,
                                adParent,
                                adParentWidth);
                    }
                }
            });
            sdkNativeExpressAd.loadAd();//开始请求获取广告数据
        }
    }

    /**
     * Reopens both gates unconditionally. A request still in flight will also set its flag to true
     * when it finishes, and a fresh load started now can run alongside it.
     */
    public static void resetMark() {
        isCanLoad.set(true);
        isCanLoadReplaceAd.set(true);
    }
}

/*
 * Shows a horizontally paging carousel of native ads that advances on its own timer. setAds builds
 * the adapter once, and startCycle attaches it and posts the first step message when there is more
 * than one ad. Each step selects the next page, and the page-selected callback posts the following
 * step with that page's index, so the handler and the listener together form the loop. A drag or a
 * pause message clears the pending step, and the loop picks up again on the next page selection or
 * resume message. Pages are built once per image URL, cached, and report clicks and impressions
 * back to their ad object.
 */
package com.dranero.adcommon.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sdk.shared.base.log.Logger;
import sdk.shared.base.manager.SdkManager;
import sdk.shared.base.net.error.RequestError;
import sdk.shared.base.net.image.BitmapLoader;

import com.dranero.adcommon.ads.adbean.AdNativeAdInfoImp;
import com.dranero.adcommon.bean.AdPlaceConfigBean;
import com.dranero.adcommon.utils.ScreenUtil;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.bean.AdNativeInfoBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p> Descibe :广告轮播控件 </p>
 */
public class AdCycleView extends LinearLayout {

    public Context context;
    public ViewPager viewPager;
    /**
     * Delay between steps as handed to the handler's delayed sends, which take milliseconds.
     */
    public int playTime = 3;
    public AdPagerAdapter adapter;
    public OnChildClickListener onChildClickListener;
    public CycleHandler handler;
    public final String tag = AdCycleView.class.getSimpleName();


    /**
     * Read only when a page's logo label is built, so it must be set before the pages are created
     * to have any effect.
     */
    public AdPlaceConfigBean adPlaceConfigBean;

    public void setAdPlaceConfigBean(AdPlaceConfigBean adPlaceConfigBean) {
        this.adPlaceConfigBean = adPlaceConfigBean;
    }

    public AdCycleView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only the first call has any effect: once an adapter exists, later lists are ignored. The
     * list is held as given, so later changes to it show up in the adapter.
     */
    public void setAds(List<AdNativeAdInfoImp> list) {
        if (adapter == null) {
            adapter = new AdPagerAdapter(list);
        }
    }

    public void setOnCycleViewClickListener(OnChildClickListener onCycleViewClickListener) {
        this.onChildClickListener = onCycleViewClickListener;
    }

    /**
     * A positive value is stored as given; zero or a negative value sets the current value times
     * 1000 instead, so with the default of 3 it becomes 3000.
     */
    public void setPlayTime(int playTime) {
        this.playTime = playTime <= 0 ? this.playTime * 1000 : playTime;
    }

    /**
     * 创建一个imageView
     *
     * @return image
     */
    private ImageView createImageView() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * The pause case itself does nothing in the handler; the cycle stops because handling any
     * message first removes the queued step.
     */
    public void pause() {
        if (handler != null) {
            handler.sendEmptyMessage(CycleHandler.MSG_PAUSE);
        }
    }

    /**
     * The context is cast to Activity, so creating this view from any other context throws
     * ClassCastException; the handler keeps only a weak reference to it.
     */
    private void init(Context context) {
        this.context = context;
        viewPager = new ViewPager(this.context);
        handler = new CycleHandler(new WeakReference<>((Activity) context), viewPager);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        addView(viewPager);
    }

    /**
     * Call after setAds, since without an adapter nothing happens. The first step is an empty
     * message, so its index argument is 0 and the handler moves to page 1. With a single ad no
     * step is posted and the page stays put.
     */
    public void startCycle() {
        if (viewPager != null && adapter != null) {
            viewPager.setAdapter(adapter);
            if (adapter.getCount() > 1)
                handler.sendEmptyMessageDelayed(CycleHandler.MSG_STEP, playTime);
        }
    }

    /**
     * Runs the auto-advance through messages on the looper of the thread that built the view,
     * reading the outer adapter and playTime.
     */
    public class CycleHandler extends Handler {

        private static final int MSG_STEP = 1;
        private static final int MSG_PAUSE = 2;
        private static final int MSG_XXX = 3;
        public int currentIndex = 0;
        public WeakReference<Activity> activityRef;
        public ViewPager viewPager;

        public CycleHandler(WeakReference<Activity> activityRef, ViewPager viewPager) {
            this.activityRef = activityRef;
            this.viewPager = viewPager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity is gone or destroyed are dropped;
            // isDestroyed exists only from API 17, so older devices check just the reference.
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return;
            }
            // Any still-queued step is removed before the message is handled, so at most one step
            // stays pending and a pause or drag cancels the scheduled advance.
            if (hasMessages(MSG_STEP)) {
                synchronized (this) {
                    Logger.debug(tag, "存在刷新消息，将要移除本次刷新");
                    removeMessages(MSG_STEP);
                }
            }
            switch (msg.what) {
                case MSG_STEP:
                    // arg1 holds the page the step starts from: with 3 ads and arg1 = 2 the index
                    // becomes 3, equals the count, and wraps to 0.
                    currentIndex = msg.arg1;
                    currentIndex++;
                    if (currentIndex == adapter.getCount()) {
                        currentIndex = 0;
                    }
                    // Selecting the page fires onPageSelected, which schedules the next step, so
                    // the loop continues only through that callback.
                    viewPager.setCurrentItem(currentIndex);
                    break;
                case MSG_PAUSE:
                    break;
                // Resumes with an empty message, so arg1 is 0 and the next step moves to page 1.
                case MSG_XXX:
                    Logger.debug(tag, "hander中收到MSG_UPDATE_IMAGE，准备回复轮播");
                    sendEmptyMessageDelayed(MSG_STEP, playTime);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Supplies one page per ad; destroyItem leaves pages in place, and they are reused from the
     * cache whenever the pager asks for a position again.
     */
    public class AdPagerAdapter extends PagerAdapter {

        /**
         * Pages keyed by ad image URL, so ads sharing a URL share one view.
         */
        public Map<String, View> viewCache;
        public List<AdNativeAdInfoImp> ads;
        public BitmapLoader imageLoader;

        public AdPagerAdapter(List<AdNativeAdInfoImp> ads) {
            this.ads = ads;
            imageLoader = SdkManager.getInstance().getBitmapLoader();
            viewCache = new HashMap<>();
        }

        /**
         * Returns null for an index outside the list instead of throwing.
         */
        public AdNativeAdInfoImp getAd(int index) {
            return index < getCount() && index >= 0 ? ads.get(index) : null;
        }

        @Override
        public int getCount() {
            return ads != null ? ads.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // An out-of-range position falls back to the first ad.
            if (position >= getCount()) {
                position = 0;
            }
            View view = createAdView(ads.get(position), position);
            // A cached page may still be attached to a container, so it is detached first; adding
            // a view that already has a parent throws IllegalStateException.
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        /**
         * 创建一个广告View
         *
         * @param ad       图片bean
         * @param position 当前view的位置
         * @return view
         */
        private View createAdView(final AdNativeAdInfoImp ad, final int position) {
            //先从缓存中寻找
            if (viewCache.get(ad.getAdImageUrl()) != null) {
                // A cache hit returns the existing page with its listener and image, without
                // loading the image again.
                return viewCache.get(ad.getAdImageUrl());
            }
            // Each page stacks a full-size image, an optional description strip at the bottom and
            // an ad label at the top left.
            RelativeLayout container = new RelativeLayout(context);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final ImageView imageView = createImageView();
            container.addView(imageView);
            addDescriptionView(container, ad.getAdDescription());
            addLogoView(container, ad.getAdLogo());
            //图片点击事件
            container.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The ad handles its own click first, and only then is the outer listener
                    // told.
                    ad.dealClick(v);
                    if (onChildClickListener != null) {
                        onChildClickListener.onChildClick(v);
                    }
                }
            });
            //加载图片
            imageLoader.load(ad.getAdImageUrl(), new BitmapLoader.BitmapListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    Logger.error(tag, "图片请求失败error=" + error);
                }

                @Override
                public void onResponse(BitmapLoader.BitmapHandle response, boolean isImmediate) {
                    // A failed or empty load leaves the page blank. The ad is cast to
                    // AdNativeInfoBean here, so every ad in the list must be that type or this
                    // callback throws.
                    if (response.getImage() != null) {
                        imageView.setImageBitmap(response.getImage());
                        ((AdNativeInfoBean) ad).setShowView(imageView);

                        // The first page never goes through a settling scroll, so its impression
                        // is reported here once its image arrives.
                        if (position == 0) {
                            //手动回调第一张展示
                            ((AdNativeInfoBean) ad).dealViewShow();
                        }
                    }
                }
            });
            // The page is cached before its image finishes loading, so later requests get the same
            // view and no second load.
            viewCache.put(ad.getAdImageUrl(), container);
            return container;

        }
    }

    public interface OnChildClickListener {
        void onChildClick(View view);
    }


    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        public PageChangeListener() {
        }

        /**
         * State 1 is ViewPager.SCROLL_STATE_DRAGGING and 2 is SCROLL_STATE_SETTLING. A drag posts
         * a pause, and handling it removes the pending step, so the timer cannot move the page
         * under the user's finger.
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {
            // 页面滚动状态发生改变
            if (arg0 == 1) {
                // 将handler清空，避免ViewPage的切换和handler冲突
                handler.sendEmptyMessage(CycleHandler.MSG_PAUSE);
            } else if (arg0 == 2) {
                // While settling, the current item's impression is reported; a null from getAd or
                // a failed cast is caught and logged.
                try {
                    AdNativeInfoBean adInfo = (AdNativeInfoBean) adapter.getAd(viewPager.getCurrentItem());
                    adInfo.dealViewShow();
                } catch (Exception e) {
                    Logger.error(tag, "onPageScrollStateChanged方法中e=" + e);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // 刷新handler的message信息
            if (handler != null) {
                // The selected index goes in arg1, so the next step advances from it whether the
                // page was reached by the timer or by a swipe.
                handler.sendMessageDelayed(Message.obtain(handler, CycleHandler.MSG_STEP, arg0, 0), playTime);
            }

        }

    }

    /**
     * No strip is added when StringUtils.isEmpty reports the description empty; otherwise a
     * single-line white text strip on half-transparent black is pinned to the page bottom.
     */
    private void addDescriptionView(RelativeLayout container, String des) {
        if (!StringUtils.isEmpty(des)) {
            RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tvLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setBackgroundColor(0x7F000000);
            textView.setTextColor(0xffffffff);
            textView.setText(des);
            textView.setSingleLine();
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 1),
                    ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 1));
            container.addView(textView, tvLp);
        }
    }

    /**
     * The label is always added. The icon is added only when the config is set with getShowAdLogo
     * above 0 and the drawable resource loaded; a failed lookup is printed and leaves the drawable
     * null.
     */
    private void addLogoView(RelativeLayout container, int res) {
        if (context == null) {
            return;
        }
        Drawable drawable = null;
        try {
            drawable = context.getResources().getDrawable(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tvLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setBackgroundColor(0x7F000000);
        textView.setTextColor(0xffffffff);
        textView.setText("广告");
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 1),
                ScreenUtil.dip2px(context, 2), ScreenUtil.dip2px(context, 1));
        if (adPlaceConfigBean != null && adPlaceConfigBean.getShowAdLogo() > 0) {
            if (drawable != null) {
                Paint paint = textView.getPaint();
                Rect rect = new Rect();
                paint.getTextBounds("告", 0, 1, rect);
                // The icon is a square 1.4 times the glyph height, so a glyph 10 px high gives a
                // 14 by 14 icon. setCompoundDrawables needs these bounds set first.
                drawable.setBounds(0, 0, (int) (rect.height() * 1.4), (int) (rect.height() * 1.4));
                textView.setCompoundDrawables(drawable, null, null, null);
            }
        }
        container.addView(textView, tvLp);
    }

}

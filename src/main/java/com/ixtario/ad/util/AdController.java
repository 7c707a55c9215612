/*
 * Loads one ad for a slot and binds it into a host layout, handling exposure reporting, clicks and
 * an auto-close countdown. loadAd and loadAdWithRefresh must run on the main thread; each resets
 * the current AdBinder, then either starts a fresh load on a single-thread executor with a new
 * AdBinder or posts an AdDeliverer that hands cached data to the listener. bindView has the binder
 * find child views by agent-defined ids, keep them in ViewRefs, clear old content and render.
 * Exposure is reported from onPreDraw, which shows the close button and starts a CountdownTask
 * that ticks the binder once per second until close.
 */
package com.ixtario.ad.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtario.ad.core.ContentUrl;
import com.ixtario.ad.core.ImageLoader;
import com.ixtario.ad.core.MaterialUrl;
import com.ixtario.ad.core.XPandAdAgent;
import com.ixtario.ad.core.XPandAdData;
import com.ixtario.ad.core.XPandErr;
import com.ixtario.ad.core.XpandAdListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 广告加载与绑定控制器
 */
public class AdController {

    /**
     * 绑定器
     */
    private AdBinder binder = null;

    /**
     * 加载广告的回调
     */
    private XpandAdListener adListener = null;

    /**
     * 工具类，封装一些通用处理
     */
    private Util helper = new Util();

    /**
     * 上次加载开始时间
     */
    private long loadStartTime = 0;

    /**
     * app key
     */
    private String appKey;

    /**
     * 主线程 handler
     */
    private Handler mainHandler;

    /**
     * 单线程调度器
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Exposes the controller's Util, which is used here for the user-agent lookup; AdBinder and
     * AdDeliverer each keep their own Util.
     */
    public Util getHelper() {
        return helper;
    }

    /**
     * Null before the first load; startLoad replaces it with a new binder on every fresh load,
     * while the cached path keeps it.
     */
    public AdBinder getBinder() {
        return binder;
    }

    /**
     * Compares the calling thread's Looper with the main Looper and throws IllegalStateException
     * on a mismatch, which also makes the argument-less Handler created later bind to the main
     * thread.
     */
    private void checkMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        Looper myLooper = Looper.myLooper();
        if (myLooper != mainLooper) {
            throw new IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().getName());
        }
    }

    /**
     * 关闭广告
     */
    public final void close() {
        // Does nothing before the first load; otherwise the binder stops the countdown, hides the
        // countdown views and resets unless the listener handles the close itself.
        if (null != binder) {
            binder.close();
        }
    }

    /**
     * 加载广告
     *
     * @param context 上下文
     */
    public final void loadAd(final Context context, final String slotId,
                             final XpandAdListener listener, final ImageLoader imageLoader) {

        // Same as loadAdWithRefresh with forceRefresh false, so data loaded within the last 30
        // minutes with a c of 0 is delivered from the cache.
        loadAdWithRefresh(context, slotId, listener, imageLoader, false);
    }

    /**
     * 加载广告
     *
     * @param context      上下文
     * @param forceRefresh 强制刷新
     */
    public final void loadAdWithRefresh(final Context context, final String slotId, final XpandAdListener listener,
                                        final ImageLoader imageLoader, Boolean forceRefresh) {

        // Throws before any listener callback when called off the main thread.
        checkMainThread();

        // A null context is reported as error 1004 and no load starts; the listener is
        // dereferenced here, so it must be non-null.
        if (context == null) {
            listener.onAdFailed(new XPandErr(
                    1004, "Context must not be null!"));
            return;
        }

        // Created lazily on the first call; because checkMainThread passed, it is bound to the
        // main Looper, so anything posted through it runs on the UI thread.
        if (mainHandler == null) {
            mainHandler = new Handler();
        }

        // Computed once from the first context and reused for every later load of this controller.
        if (appKey == null) {
            appKey = helper.getUserAgent(context);
        }

        // The newest listener replaces the previous one and is also the one bindView reports
        // container errors to.
        adListener = listener;
        // Clears the previous ad's views, listeners and countdown before either path below, so a
        // cached delivery also starts from a blank layout.
        if (null != binder) {
            binder.reset();
        }

        //强制刷新、从未加载、距上次加载超过30分钟(1800000ms)或没有可用的缓存数据时重新加载,否则直接投递缓存的数据
        if (forceRefresh || loadStartTime == 0
                || System.currentTimeMillis() - loadStartTime > 1800000L
                || null == binder || null == binder.getAdData()
                || binder.getAdData().c != 0) {

            // A forced refresh, a first load or an expired window leads to a new load. A missing
            // binder, missing data or a nonzero code c always leads to a new load. forceRefresh is
            // a boxed Boolean and must not be null.
            startLoad(mainHandler, slotId, listener, imageLoader, appKey);

        } else {

            // Cached path: the existing binder and its data are kept, and the data is posted
            // rather than delivered inline, so the listener is called only after this method
            // returns.
            mainHandler.post(new AdDeliverer(binder.getAdData(), listener));
        }
    }

    /**
     * Stamps the time that drives the 30-minute reuse window, installs a new AdBinder with no data
     * and hands the load to the executor.
     */
    private void startLoad(final Handler handler, final String slotId, final XpandAdListener listener,
                           final ImageLoader imageLoader, final String appKey) {

        loadStartTime = System.currentTimeMillis();
        binder = new AdBinder(slotId, listener, imageLoader);
        // The Thread object serves only as a Runnable; the executor calls its run method on its
        // single worker thread, so successive loads run one after another.
        executor.execute(new Thread(new AdLoadTask(this, slotId, appKey, handler, listener)));
    }

    /**
     * 绑定数据到视图
     *
     * @param viewGroup  广告视图容器
     * @param useClickId 是否添加点击事件
     */
    public final void bindView(final ViewGroup viewGroup, boolean useClickId) {
        // A null container is reported as error 1004 only after a load has set a listener;
        // otherwise the call is silently ignored.
        if (null == viewGroup) {
            if (null != adListener) {
                adListener.onAdFailed(new XPandErr(1004, "The ad container 'viewGroup' must not be null!"));
            }
            return;
        }

        // Before any load there is no binder and binding does nothing; the primitive flag is boxed
        // into the binder's Boolean, so it is never null on this path.
        if (null != binder) {
            binder.bind(viewGroup, useClickId);
        }
    }


    /**
     * 绑定器
     */
    public final class AdBinder implements ViewTreeObserver.OnPreDrawListener, Runnable {


        /**
         * Loads every image material; supplied by the load call that created this binder.
         */
        private ImageLoader imageLoader;

        private String slotId;

        /**
         * Receives display, close and failure callbacks; close uses the result of onAdClosed to
         * decide whether to reset.
         */
        private XpandAdListener listener;
        /**
         * 是否已完成绑定
         */
        private boolean bound = false;

        /**
         * 广告数据
         */
        private XPandAdData adData = null;

        /**
         * Null until data is set; every render, exposure and click path checks it first.
         */
        public XPandAdData getAdData() {
            return adData;
        }

        /**
         * Only stores the ad; nothing is rendered until the next bind.
         */
        public void setAdData(XPandAdData adData) {
            this.adData = adData;
        }

        /**
         * 倒计时 handler
         */
        private Handler progressHandler = null;

        /**
         * 工具类
         */
        private Util utils = new Util();

        /**
         * 定时器锁
         */
        private ReentrantLock lock = new ReentrantLock();

        /**
         * 子视图集合
         */
        ViewRefs views = new ViewRefs();

        /**
         * 实例化绑定器
         *
         * @param slotId
         */
        public AdBinder(String slotId, XpandAdListener listener, ImageLoader imageLoader) {
            this.slotId = slotId;
            this.listener = listener;
            this.imageLoader = imageLoader;
        }

        /**
         * Taken by CountdownTask on the timer thread around posting a tick.
         */
        public ReentrantLock getLock() {
            return lock;
        }

        /**
         * Null until the ad is shown and again after stopCountdown; CountdownTask posts ticks only
         * while it is set.
         */
        public Handler getProgressHandler() {
            return progressHandler;
        }

        public String getSlotId() {
            return slotId;
        }

        public XpandAdListener getListener() {
            return listener;
        }

        /**
         * 启动广告浏览点击事件
         *
         * @param view 广告图所在视图
         */
        private void setupClickable(View view) {

            //设置被点击的组件允许点击
            view.setClickable(true);

            //设置被点击的组件允许获得焦点
            view.setFocusable(true);

            //添加点击事件
            view.setOnClickListener(new AdClickListener(this));
        }

        /**
         * 绑定广告到 viewGroup
         */
        private void renderAd(ViewGroup viewGroup) {

            // Renders at most once per reset; only reset clears bound, and bind calls reset just
            // before rendering.
            if (bound) {
                return;
            }

            try {

                // Returning here leaves bound false, so a bind made after the data arrives can
                // still render.
                if (null == adData) {
                    return;
                }

                // Set before rendering, so an exception below still counts as bound and is not
                // retried until the next reset.
                bound = true;

                // If a main image view exists and no extra image views do, the helper chooses the
                // material; otherwise only a material named image is loaded, which does nothing
                // when the main view is absent.
                if (views.getMainImage() == null || views.getExtraImage1() != null
                        || views.getExtraImage2() != null || views.getExtraImage3() != null) {

                    bindMaterial(views.getMainImage(), "image");

                } else {
                    MaterialUrl mainImageUrl = utils.findImageMaterial(adData);
                    if (mainImageUrl != null) {
                        imageLoader.loadImage(adData, views.getMainImage(), mainImageUrl.url, views.getMainImage().getMeasuredWidth(), views.getMainImage().getMeasuredWidth(), true);
                    }
                }
                // Each named material goes to its own view; views absent from the layout are
                // skipped inside bindMaterial.
                bindMaterial(views.getIconImage(), "icon");
                bindMaterial(views.getExtraImage1(), "image1");
                bindMaterial(views.getExtraImage2(), "image2");
                bindMaterial(views.getExtraImage3(), "image3");

                // With only a title view among the three text views, the helper chooses the title
                // text, or the view is cleared to empty when none is found; the description-only
                // case below mirrors this.
                if (views.getTitleText() != null && views.getSubtitleText() == null &&
                        views.getDescriptionText() == null) {
                    ContentUrl titleUrl = utils.findTitleContent(adData);
                    if (titleUrl != null) {
                        views.getTitleText().setText(titleUrl.text);
                    } else {
                        views.getTitleText().setText("");
                    }

                } else if (views.getDescriptionText() != null && views.getSubtitleText() == null &&
                        views.getTitleText() == null) {
                    ContentUrl decriptionUrl = utils.findDescriptionContent(adData);
                    if (decriptionUrl != null) {
                        views.getDescriptionText().setText(decriptionUrl.text);
                    } else {
                        views.getDescriptionText().setText("");
                    }
                } else {
                    // In every other combination, including a subtitle view alone, title and
                    // description each take only the text item with their exact name.
                    bindContentText(views.getTitleText(), "title");
                    bindContentText(views.getDescriptionText(), "description");
                }
                bindContentText(views.getSubtitleText(), "subtitle");
                bindContentText(views.getAppNameText(), "appname");
                bindContentText(views.getPackageNameText(), "packagename");

                // The ad flag is shown on render; reset hides it again.
                if (views.getAdFlagView() != null) {
                    views.getAdFlagView().setVisibility(View.VISIBLE);
                }

                //没有图片视图时直接以容器上报曝光
                if (views.getMainImage() == null && views.getExtraImage1() == null
                        && views.getExtraImage2() == null && views.getExtraImage3() == null) {

                    // The icon is not among the checked views, so a layout whose only image is the
                    // icon reports through the container here.
                    adData.reportExposure(viewGroup);
                }

            } catch (Throwable e) {
                // Any failure while rendering, including from the image loader, goes to the
                // listener as error 1003 with the exception message instead of reaching the
                // caller.
                listener.onAdFailed(new XPandErr(1003, e.getMessage()));
            }
        }

        /**
         * 绑定图片素材
         *
         * @param image 图片内容视图
         * @param name  素材名
         */
        private void bindMaterial(ImageView image, String name) {
            // Does not stop at the first match: each material with this name starts a load into
            // the same view, sized by the view's measured width and height.
            if (null != adData && null != adData.mcs && null != image) {
                // 遍历所有图片
                for (MaterialUrl mc : adData.mcs) {
                    if (mc.name.equals(name)) {
                        imageLoader.loadImage(adData, image, mc.url,
                                image.getMeasuredWidth(), image.getMeasuredHeight(), true);
                    }
                }
            }
        }

        /**
         * 绑定内容文本
         *
         * @param textv 文本内容所在视图
         * @param name  文本名
         */
        private void bindContentText(TextView textv, String name) {
            // Stops at the first text item with this name; a missing view, data or list leaves the
            // view unchanged.
            if (null != textv && null != adData && null != adData.tcs) {
                for (ContentUrl tc : adData.tcs) {
                    if (tc.name.equals(name)) {
                        textv.setText(tc.text);
                        break;
                    }
                }
            }
        }

        /**
         * 添加监听
         */
        private void addPreDrawListeners() {
            // Registers this binder on the tree observer of each present image view, icon
            // included, so onPreDraw can detect the first visible frame.
            for (ImageView imageView : new ImageView[]{views.getMainImage(), views.getExtraImage1(),
                    views.getExtraImage2(), views.getExtraImage3(), views.getIconImage()}) {
                if (imageView != null) {
                    imageView.getViewTreeObserver().addOnPreDrawListener(this);
                }
            }
        }

        /**
         * 隐藏提示视图(包括子视图)
         */
        private void hideViews() {

            //视图设置为不可见状态
            if (null != views.getCloseButton()) {
                // Hides the close button and ad flag as well as the countdown views; reset uses
                // this full set, while close hides only the countdown views.
                views.getCloseButton().setVisibility(View.INVISIBLE);
            }

            if (null != views.getAdFlagView()) {
                views.getAdFlagView().setVisibility(View.INVISIBLE);
            }

            //隐藏提示视图
            hideAuxViews();
        }

        /**
         * 隐藏辅视图
         */
        private void hideAuxViews() {
            //视图设置为不可见状态
            if (null != views.getProgressBar()) {
                // close uses this subset, so the close button keeps its visibility when the
                // listener handles the close itself.
                views.getProgressBar().setVisibility(View.INVISIBLE);
            }

            if (null != views.getSkipView()) {
                views.getSkipView().setVisibility(View.INVISIBLE);
            }

            if (null != views.getSkipTextView()) {
                views.getSkipTextView().setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 发现第一个图像 imageView 非空
         */
        private ImageView findFirstImage() {
            // Picks the view whose drawable and visibility decide exposure, in the order main,
            // extra 1 to 3, then icon; null when the layout has no image view.
            if (views.getMainImage() != null) {
                return views.getMainImage();
            } else if (views.getExtraImage1() != null) {
                return views.getExtraImage1();
            } else if (views.getExtraImage2() != null) {
                return views.getExtraImage2();
            } else if (views.getExtraImage3() != null) {
                return views.getExtraImage3();
            } else if (views.getIconImage() != null) {
                return views.getIconImage();
            }

            return null;
        }

        /**
         * 移除监听
         */
        private void removePreDrawListeners() {
            // Mirrors addPreDrawListeners over the same five views; called from reset and from
            // onPreDraw once exposure has been reported.
            for (ImageView imageView : new ImageView[]{views.getMainImage(), views.getExtraImage1(),
                    views.getExtraImage2(), views.getExtraImage3(), views.getIconImage()}) {
                if (imageView != null) {
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
            }
        }

        /**
         * 广告展示时触发
         */
        private void onAdShown() {
            //激活关闭按钮
            if (null != views.getCloseButton()) {
                // Runs each time onPreDraw reports exposure: reveals the close button, notifies
                // the listener and starts the countdown.
                views.getCloseButton().setVisibility(View.VISIBLE);
            }

            //通知加载者
            listener.onAdDisplay();

            //激活倒计时
            startCountdown();
        }

        /**
         * 显示提示视图(包括倒计时的那个进度条和跳过触发器)
         */
        private void showAuxViews() {
            //视图设置为可见状态
            if (null != views.getProgressBar()) {
                views.getProgressBar().setVisibility(View.VISIBLE);
            }

            if (null != views.getSkipView()) {
                views.getSkipView().setVisibility(View.VISIBLE);
            }

            if (null != views.getSkipTextView()) {
                views.getSkipTextView().setVisibility(View.VISIBLE);
            }
        }

        /**
         * 启动倒计时
         */
        private void startCountdown() {
            // The handler binds to the calling thread; onAdShown runs from onPreDraw on the UI
            // thread, so ticks posted to it update the progress bar there.
            synchronized (this) {
                progressHandler = new Handler();
            }

            // Without a progress bar there is no countdown, but progressHandler stays set.
            if (null == views.getProgressBar()) {
                return;
            }

            showAuxViews();

            // Starts at the bar's maximum, so with one step per tick the countdown lasts about max
            // seconds.
            views.getProgressBar().setProgress(views.getProgressBar().getMax());

            Timer timer = new Timer();

            // First tick after one second, then one every second; each tick posts this binder's
            // run to progressHandler.
            timer.schedule(new CountdownTask(this, timer), 1000L, 1000L);
        }

        /**
         * 取消倒计时
         */
        private void stopCountdown() {
            // Nulling the handler stops CountdownTask from posting further ticks, and
            // removeCallbacks drops any tick already queued.
            synchronized (this) {
                Handler handler = progressHandler;
                progressHandler = null;
                if (handler != null) {
                    handler.removeCallbacks(this);
                }
            }
        }

        /**
         * 关闭广告时回调
         */
        public void close() {
            // Shared by the close, skip and progress-bar click listeners and by the final
            // countdown tick.
            stopCountdown();
            hideAuxViews();
            AdLog.log("---------- onAdClosed ----------");
            //监听器未处理关闭时重置视图
            if (!listener.onAdClosed()) {
                reset();
            }
        }

        /**
         * 绑定
         * 如果要绑定的视图在View.INVISIBLE状态，这个时候获取宽高会是0
         * 所以使用将绑定view放在viewTreeObserver的OnPreDrawListener里面
         * viewTreeObserver.addOnPreDrawListener（）会在View树视图发生改变的时候进行回调
         *
         * @param viewGroup  viewGroup
         * @param clickFlag
         */
        public void bind(ViewGroup viewGroup, final Boolean clickFlag) {

            //图像
            views.setMainImage((ImageView) viewGroup.findViewById(XPandAdAgent.mcsImage));
            // Each child is found by an id held in XPandAdAgent; an id not in the layout leaves
            // the entry null, and every later step skips null entries.
            views.setIconImage((ImageView) viewGroup.findViewById(XPandAdAgent.mcsIcon));
            views.setExtraImage1((ImageView) viewGroup.findViewById(XPandAdAgent.mcsImage1));
            views.setExtraImage2((ImageView) viewGroup.findViewById(XPandAdAgent.mcsImage2));
            views.setExtraImage3((ImageView) viewGroup.findViewById(XPandAdAgent.mcsImage3));

            //文本
            views.setTitleText((TextView) viewGroup.findViewById(XPandAdAgent.tcsTitle));
            views.setSubtitleText((TextView) viewGroup.findViewById(XPandAdAgent.tcsSubtitle));
            views.setDescriptionText((TextView) viewGroup.findViewById(XPandAdAgent.tcsDescription));
            views.setAppNameText((TextView) viewGroup.findViewById(XPandAdAgent.tcsAppName));
            views.setPackageNameText((TextView) viewGroup.findViewById(XPandAdAgent.tcsPackageName));

            //其他视图
            views.setProgressBar((ProgressBar) viewGroup.findViewById(XPandAdAgent.skipDelayProgress));
            views.setSkipTextView(viewGroup.findViewById(XPandAdAgent.skipText));
            views.setSkipView(viewGroup.findViewById(XPandAdAgent.skip));
            views.setCloseButton(viewGroup.findViewById(XPandAdAgent.closeBtn));
            views.setAdFlagView(viewGroup.findViewById(XPandAdAgent.adFlag));

            // Keeps the ViewRefs on the container as its tag, so the view references can be read
            // back from it.
            viewGroup.setTag(views);

            /**
             * 重置数据
             */
            reset();

            /**
             * 添加控件的点击事件
             */
            if (clickFlag) {
                //搜索带有 flag 标识的控件
                ArrayList<View> vist = new ArrayList<View>();
                // Collects views whose content description contains the click-flag marker text,
                // matched case-insensitively; when none do, the whole container becomes the click
                // target.
                viewGroup.findViewsWithText(vist, "IXTARIO_CLICK_FLAG", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                if (vist.size() == 0) {
                    setupClickable(viewGroup);
                } else {
                    for (View view : vist)
                        setupClickable(view);
                }
            }

            //给关闭按钮初始化一个点击事件
            if (null != views.getCloseButton()) {
                // Close, skip and progress-bar taps all end in close, so each dismisses the ad the
                // same way.
                views.getCloseButton().setOnClickListener(new CloseClickListener(this));
            }

            //给跳过按钮初始化一个点击事件
            if (null != views.getSkipTextView()) {
                views.getSkipTextView().setOnClickListener(new SkipClickListener(this));
            }

            //给进度条初始化一个点击事件
            if (null != views.getProgressBar()) {
                // The progress bar is made clickable and focusable explicitly so that a tap on it
                // also closes the ad.
                views.getProgressBar().setClickable(true);
                views.getProgressBar().setFocusable(true);
                views.getProgressBar().setOnClickListener(new ProgressClickListener(this));
            }

            // Listeners are added before rendering so the first draw after an image loads can
            // trigger exposure; the reset above removed any earlier registration.
            addPreDrawListeners();

            // Renders only if data is already present; otherwise bind must be called again after
            // the data is set.
            renderAd(viewGroup);
        }

        /**
         * 取消计时任务安排
         */
        public void cancelPendingTicks() {
            // Drops a queued tick but leaves progressHandler set, so CountdownTask can still post
            // later ticks; stopCountdown is the full stop.
            if (null != progressHandler) {
                progressHandler.removeCallbacks(this);
            }
        }

        /**
         * 重置数据
         */
        public void reset() {

            // Lets renderAd run again; every view is then cleared so no image or text from the
            // previous ad survives.
            bound = false;

            //先取消倒计时定时器
            cancelPendingTicks();

            //清理上次显示的图片
            if (views.getMainImage() != null) {
                views.getMainImage().setImageBitmap(null);
            }
            if (views.getExtraImage1() != null) {
                views.getExtraImage1().setImageBitmap(null);
            }
            if (views.getExtraImage2() != null) {
                views.getExtraImage2().setImageBitmap(null);
            }
            if (views.getExtraImage3() != null) {
                views.getExtraImage3().setImageBitmap(null);
            }
            if (views.getIconImage() != null) {
                views.getIconImage().setImageBitmap(null);
            }

            //清理上次显示的文字
            if (views.getTitleText() != null) {
                views.getTitleText().setText("");
            }
            if (views.getSubtitleText() != null) {
                views.getSubtitleText().setText("");
            }
            if (views.getDescriptionText() != null) {
                views.getDescriptionText().setText("");
            }
            if (views.getAppNameText() != null) {
                views.getAppNameText().setText("");
            }
            if (views.getPackageNameText() != null) {
                views.getPackageNameText().setText("");
            }

            //移除绘制监听
            removePreDrawListeners();

            //隐藏视图
            hideViews();

            //停止倒计时
            stopCountdown();
        }

        /**
         * 绘制前检查曝光
         *
         * @return 是否继续绘制
         */
        @Override
        public boolean onPreDraw() {
            // Once the data reports its exposure recorded, the listeners are removed; until then
            // exposure needs data, a drawable in the first image view and a visible view.
            if (null != adData && adData.isReportedExposure()) {
                removePreDrawListeners();
            } else {
                ImageView view = findFirstImage();
                if (null != view && null != adData && null != view.getDrawable() && utils.isViewVisible(view)) {
                    adData.reportExposure(view);
                    onAdShown();
                }
            }

            // Always true, so no frame is ever cancelled.
            return true;
        }

        /**
         * 循环倒计时(一次减一，到1时关闭广告)
         */
        @Override
        public void run() {
            if (null == views.getProgressBar()) {
                return;
            }

            // Each tick lowers the bar by one and the tick that finds 1 sets 0 and closes; from a
            // max of 3 the ticks give 2, 1, then 0 with close on the third tick.
            if (views.getProgressBar().getProgress() == 1) {
                views.getProgressBar().setProgress(0);
                close();
            } else {
                views.getProgressBar().setProgress(views.getProgressBar().getProgress() - 1);
            }
        }
    }

    /**
     * 子视图集合
     */
    public static class ViewRefs {

        /**
         * Plain holder for the bound child views; any entry may be null when the layout lacks that
         * id, so callers check each one before use.
         */
        private ImageView mainImage = null;

        private ImageView iconImage = null;

        private ImageView extraImage1 = null;

        private ImageView extraImage2 = null;

        private ImageView extraImage3 = null;

        private TextView titleText = null;

        private TextView subtitleText = null;

        private TextView descriptionText = null;

        private TextView appNameText = null;

        private TextView packageNameText = null;

        private ProgressBar progressBar = null;

        private View skipTextView = null;

        private View skipView = null;

        private View closeButton = null;

        private View adFlagView = null;

        public ImageView getMainImage() {
            return mainImage;
        }

        public void setMainImage(ImageView mainImage) {
            this.mainImage = mainImage;
        }

        public ImageView getIconImage() {
            return iconImage;
        }

        public void setIconImage(ImageView iconImage) {
            this.iconImage = iconImage;
        }

        public ImageView getExtraImage1() {
            return extraImage1;
        }

        public void setExtraImage1(ImageView extraImage1) {
            this.extraImage1 = extraImage1;
        }

        public ImageView getExtraImage2() {
            return extraImage2;
        }

        public void setExtraImage2(ImageView extraImage2) {
            this.extraImage2 = extraImage2;
        }

        public ImageView getExtraImage3() {
            return extraImage3;
        }

        public void setExtraImage3(ImageView extraImage3) {
            this.extraImage3 = extraImage3;
        }

        public TextView getTitleText() {
            return titleText;
        }

        public void setTitleText(TextView titleText) {
            this.titleText = titleText;
        }

        public TextView getSubtitleText() {
            return subtitleText;
        }

        public void setSubtitleText(TextView subtitleText) {
            this.subtitleText = subtitleText;
        }

        public TextView getDescriptionText() {
            return descriptionText;
        }

        public void setDescriptionText(TextView descriptionText) {
            this.descriptionText = descriptionText;
        }

        public TextView getAppNameText() {
            return appNameText;
        }

        public void setAppNameText(TextView appNameText) {
            this.appNameText = appNameText;
        }

        public TextView getPackageNameText() {
            return packageNameText;
        }

        public void setPackageNameText(TextView packageNameText) {
            this.packageNameText = packageNameText;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public View getSkipTextView() {
            return skipTextView;
        }

        public void setSkipTextView(View skipTextView) {
            this.skipTextView = skipTextView;
        }

        public View getSkipView() {
            return skipView;
        }

        public void setSkipView(View skipView) {
            this.skipView = skipView;
        }

        public View getCloseButton() {
            return closeButton;
        }

        public void setCloseButton(View closeButton) {
            this.closeButton = closeButton;
        }

        public View getAdFlagView() {
            return adFlagView;
        }

        public void setAdFlagView(View adFlagView) {
            this.adFlagView = adFlagView;
        }
    }

    /**
     * 广告获取回调
     */
    public final class AdDeliverer implements Runnable {

        /**
         * 工具类
         */
        Util helper = new Util();

        /**
         * 广告数据
         */
        XPandAdData adData;

        /**
         * 回调监听器
         */
        XpandAdListener listener;

        /**
         * 实例化一个广告投递器
         *
         * @param adData   广告数据
         * @param listener 回调监听器
         */
        public AdDeliverer(XPandAdData adData, XpandAdListener listener) {
            this.adData = adData;
            this.listener = listener;
        }

        /**
         * 通知视图绑定
         *
         * @param adData 广告数据
         */
        private void notifyViewBind(XPandAdData adData) {
            // Calls the four onAdViewBind overloads once each, pairing the helper's single image
            // or description choice with the full material and text lists in every combination.
            listener.onAdViewBind(helper.findImageMaterial(adData), helper.findDescriptionContent(adData));
            listener.onAdViewBind(helper.findImageMaterial(adData), adData.tcs);
            listener.onAdViewBind(adData.mcs, helper.findDescriptionContent(adData));
            listener.onAdViewBind(adData.mcs, adData.tcs);
        }

        /**
         * 投递广告
         */
        @Override
        public void run() {

            // Without a listener nothing can be reported, so the error is only logged.
            if (null == listener) {
                AdLog.logError(new IllegalStateException(
                        "No listener is specified!"), new Object[0]);

                return;
            }

            // Null data becomes error 1005.
            if (null == adData) {
                listener.onAdFailed(new XPandErr(1005, "No ad return!"));
                return;
            }

            // A deeplink ad is delivered only if its target package is installed; otherwise error
            // 1002. The check runs only when both deeplink fields are non-null.
            if (null != adData.deeplink && null != adData.deeplinkpackage) {
                if (!helper.isPackageInstalled(XPandAdAgent.getAppContext(), adData.deeplinkpackage)) {
                    listener.onAdFailed(new XPandErr(1002, "No ad return!"));
                    return;
                }
            }

            // Only a c of 0 counts as success; any other value reaches onAdFailed with c as the
            // code and d as the message.
            switch (adData.c) {
                case 0:
                    listener.onADLoaded(adData);
                    notifyViewBind(adData);
                    break;
                case 112:
                    //重置服务器时间
                    XPandAdAgent.serverTime = 0;
                    // Code 112 clears the agent's stored server time fields and then falls through
                    // to the default failure report.
                    XPandAdAgent.lastGetTime = 0;
                default:
                    listener.onAdFailed(new XPandErr(adData.c, adData.d));
                    break;
            }
        }
    }

}

/*
 * Runs the daily drink-water screen: it fetches the day's cups with DrinkControlModel, then draws
 * a three-layer cup, a grid of cups with their gold rewards, a notice pager, a theme list and a
 * looping barrage. Tapping btn_drink plays a one-time GIF, then JustDrink reports the drink.
 * showScreenAd then shows a gold dialog and a full-screen video, jumporshow claims the reward
 * through drinkGold, and loadData refreshes the screen. The drink button is ignored until
 * isAdInited turns true. That happens through the interstitial ad callbacks, the back key, a
 * missing interstitial key, or a timer that starts when the opening full-screen dialog closes.
 * Fields such as id, the barrage colors and curTime are shared by these callbacks, and all of them
 * run on the UI thread.
 */
package com.dranero.mcn.business.drink.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.DrinkBarrageVo;
import com.dranero.mcn.Vo.DrinkConfigVo;
import com.dranero.mcn.Vo.DrinkHintData;
import com.dranero.mcn.Vo.DrinkItemVo;
import com.dranero.mcn.Vo.DrinkStyleVo;
import com.dranero.mcn.Vo.DrinkVo;
import com.dranero.mcn.activity.BaseActivity;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.business.drink.adapter.DrinkHintAdapter;
import com.dranero.mcn.business.drink.adapter.DrinkThemeAdapter;
import com.dranero.mcn.business.drink.module.DrinkControlModel;
import com.dranero.mcn.business.drink.view.DrinkDanmuDialog;
import com.dranero.mcn.business.drink.view.DrinkTimeRunTextView;
import com.dranero.mcn.business.drink.view.cbarrage.Barrage;
import com.dranero.mcn.business.drink.view.cbarrage.BarrageDataAdapter;
import com.dranero.mcn.business.drink.view.cbarrage.CBarrageView;
import com.dranero.mcn.listener.AbsAdListener;
import com.dranero.mcn.prefercene.StepUtil;
import com.dranero.mcn.template.VideoAdDialogUseManager1;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.StatusBarUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.view.FullScreenAdDialog;
import com.dranero.mcn.view.GlideApp;
import com.dranero.mcn.view.MyGridView;
import com.dranero.sspsdk.ads.SdkFullScreenVideo;
import com.dranero.sspsdk.ads.SdkInterstitialNativeAd;
import com.dranero.sspsdk.ads.SdkNativeAd;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import observer.ResultObserver;

/**
 * <p> 专门放喝水 </p>
 */
public class DrinkActivity extends BaseBusinessActivity {
    /**
     * #10455c
     */
    public String DEFAULT_VIEW_PAGER_COLOR = "#10455c";
    /**
     * Barrage text and background colors. The barrage-list response overwrites them before
     * initDanmu hands them to BarrageDataAdapter, and a theme switch in initDefaultUI overwrites
     * them again.
     */
    public String DEFAULT_DANMU_COLOR = "#ffffff";
    public String DEFAULT_DANMU_BG = "#4D000000";

    /**
     * * 控制三层杯子显示
     */
    @BindView(R.id.cup_img)
    public ImageView cup_img;
    /**
     * Middle layer: it holds the looping GIF from getCupDynamicOneUrl, and objectAnimator and
     * resetAnimator fade it out and back in around a drink.
     */
    @BindView(R.id.cup_full)
    public ImageView cup_full;
    /**
     * Top layer, loaded from the theme's getCupCoverUrl.
     */
    @BindView(R.id.cup_zhezhao)
    public ImageView cup_zhezhao;

    /**
     * Container for the cup layers.
     */
    @BindView(R.id.cup_layout)
    public RelativeLayout cup_layout;

    /**
     * Tapping this row only sends a tracking event.
     */
    @BindView(R.id.drink_barrage_num_layout)
    public LinearLayout drink_barrage_num_layout;

    /**
     * Shows the total barrage count from getBulletScreenNum, formatted by DateUtils.int2w.
     */
    @BindView(R.id.drink_barrage_num)
    public TextView drink_barrage_num;
    /**
     * Its background comes from the theme's getGoldFloorUrl.
     */
    @BindView(R.id.drink_gold_taizi)
    public View drink_gold_taizi;

    /**
     * Horizontal theme picker, set up once on the first successful load by initRecycler.
     */
    @BindView(R.id.drink_theme_recycler)
    public RecyclerView drink_theme_recycler;
    /**
     * 控制打开喝水按钮
     */
    @BindView(R.id.btn_drink)
    public DrinkTimeRunTextView btn_drink;
    /**
     * 喝水成功dialog
     */
    public VideoAdDialogUseManager1 redPacketAdDialog;
    /**
     * 发弹幕按钮
     */
    @BindView(R.id.iv_danmu_edit)
    public ImageView iv_danmu_edit;

    /**
     * 弹幕控制
     */
    @BindView(R.id.sv_danmaku)
    public CBarrageView cBarrageView;
    /**
     * Created in the barrage view's onPrepared; onDestroy removes its pending messages.
     */
    public MyHandler myHandler;
    /**
     * Built in initDanmu. The send button and barrage clicks are wired only after it exists,
     * because onSendClick takes a Barrage from it.
     */
    public BarrageDataAdapter mBarrageAdapter;
    /**
     * 跑马灯滚动的view
     */
    @BindView(R.id.vp_drink_hint)
    public ViewPager vp_drink_hint;
    /**
     * Grid of cups, filled by goidAdapter from drinkItemVoList.
     */
    @BindView(R.id.grid_view)
    public MyGridView grid_view;
    /**
     * Its background comes from the theme's getBackgroudUrl, and topRunnable and bottomRunnable
     * scroll it.
     */
    @BindView(R.id.scroll_view)
    public NestedScrollView scroll_view;
    /**
     * Bottom cup layer, loaded from the theme's getCupBasicUrl.
     */
    @BindView(R.id.iv_mark)
    public ImageView iv_mark;

    /**
     * Reads drinkItemVoList, id and DEFAULT_CUP_NUMBER_COLOR each time it builds a cell, so
     * callers call notifyDataSetChanged after changing any of them.
     */
    public GoidAdapter goidAdapter;
    /**
     * Last drink state received in loadData.
     */
    public DrinkVo drinkVo;

    /**
     * The day's cups from the last DrinkVo; when null the grid shows no cells.
     */
    public List<DrinkItemVo> drinkItemVoList;
    /**
     * 当前这一次的id
     */
    public int id;
    /**
     * 本地保存 正要发布在红包界面的 图片数据
     */
    public String resultImg;
    /**
     * 首次加载标示
     */
    public AtomicBoolean oneMark = new AtomicBoolean(true);
    /**
     * 点击喝水按钮的动画控制
     */
    public ObjectAnimator objectAnimator;
    /**
     * 重置动画
     */
    public ObjectAnimator resetAnimator;
    /**
     * 显示动图的路径
     */
    public String cupDynamicTwoUrl;
    /**
     * Replaced by a new dialog on each open; it is reused only to block a second open while it is
     * showing.
     */
    public DrinkDanmuDialog drinkDanmuDialog;
    /**
     * Adapter for the theme list; its selection callback applies the chosen theme.
     */
    public DrinkThemeAdapter drinkThemeAdapter;
    /**
     * 当前时间，发弹幕防抖使用
     */
    public long curTime;

    /**
     * Exists only when the first load had more notices than getShowNum. initDefaultUI recolors it
     * only if it is non-null.
     */
    public DrinkHintAdapter drinkHintAdapter;
    /**
     * Barrages cycled by MyHandler. curPosition indexes into this list.
     */
    public List<Barrage> danmuList = new ArrayList<>();
    /**
     * Today's date as yyyyMMdd, set in onCreate.
     */
    public String dayStr;
    /**
     * Index of the next barrage that danRunable sends; it wraps back to 0 after the last entry.
     */
    public int curPosition = 0;
    /**
     * 计步 每日一杯水的文案
     */
    public int[] drinkProgress = new int[2];
    /**
     * Color int for the numbers of cups not yet drunk. It is parsed from getGoldFloorFontColor and
     * stays 0 until a parse succeeds.
     */
    public int DEFAULT_CUP_NUMBER_COLOR;
    /**
     * Time of the last accepted drink click; 0 means no click yet, so the first tap skips the
     * two-second check.
     */
    public long clickTime = 0;

    /**
     * 全屏广告
     */
    public SdkFullScreenVideo sdkFullScreenVideo;
    /**
     * 原生广告
     */
    public SdkNativeAd sdkNativeAd;
    /**
     * Static, so every instance sees the first native ad loaded. jumporshow checks it to decide
     * whether to open the success screen, and onDestroy clears it.
     */
    public static AdNativeInfoBean adNativeInfoBean;
    /**
     * 插屏广告
     */
    public SdkInterstitialNativeAd interstitialNativeAd;
    /**
     * 插屏广告和全屏广告是否允许加载，防止用户多次点击
     */
    public boolean isAdInited = false;


    /**
     * Sets the content view before anything touches the bound views, then starts the data, barrage
     * and ad requests, which finish later in their own callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink, BaseActivity.ContentLayoutType.LAYOUT_TYPE_PROGRESS);
        //透明沉浸式导航栏和状态栏
        StatusBarUtils.transparencyBar(this);
        // Today's date, read once when the screen is created.
        dayStr = DateUtils.formatNow("yyyyMMdd");
        // Resets the flag so the next successful loadData builds the notice pager, the theme UI
        // and the theme list once.
        oneMark.set(true);
        loadData();
        initListener();

        // The grid adapter reads drinkItemVoList, which stays null until loadData's callback fills
        // it, so the grid starts empty.
        goidAdapter = new GoidAdapter();
        grid_view.setAdapter(goidAdapter);
        //弹出全屏广告
        showFullScreenAdDialog132(McnApplication.getApplication().getRemoteAdKey("drink_open_screen_ad"), 3);
        //加载插屏广告
        loadInterstitial();

        // Loads the native ad early, so adNativeInfoBean is already set when jumporshow runs after
        // a drink.
        preLoadAd();
        // Barrages are fetched separately from the drink state and start scrolling only after this
        // response arrives.
        getBarrageList();

    }

    /**
     * 获取弹幕列表
     */
    private void getBarrageList() {
        // Applies the server's barrage colors, then starts the barrage; a failed request is
        // ignored and leaves the barrage view unchanged.
        DrinkControlModel.getBarrageList(new ResultObserver<DrinkBarrageVo>() {

            @Override
            public void onNext(@NonNull DrinkBarrageVo barrageVo) {
                //初始化ui
                DEFAULT_DANMU_BG = barrageVo.getBulletScreenBgColor();
                // Set before initDanmu so the new adapter starts with these colors instead of the
                // defaults.
                DEFAULT_DANMU_COLOR = barrageVo.getBulletScreenFontColor();
                // A null list hides the barrage view. An empty list still goes to initDanmu, where
                // MyHandler skips sending anything.
                if (barrageVo.getBulletScreenList() != null) {
                    initDanmu(barrageVo.getBulletScreenList());
                } else {
                    // Hiding the view also means onPrepared never wires the send button.
                    cBarrageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }


    @Override
    public void initViewState() {

    }


    /**
     * Wires the close, drink, countdown and barrage-count listeners. The animators are built here
     * because they target cup_full, which must already be bound.
     */
    @Override
    public void initListener() {
        //初始化点击事件
        findViewById(R.id.close_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the screen through the base class's finishAnim.
                        finishAnim();
                    }
                });
        //设置点击动画
        objectAnimator = ObjectAnimator.ofFloat(cup_full, "alpha", 0.7f, 0.0f);
        // Fades cup_full from 0.7 to 0 over 200 ms when a drink starts; resetAnimator fades it
        // back from 0 to 0.7.
        objectAnimator.setDuration(200);
        //重置动画
        resetAnimator = ObjectAnimator.ofFloat(cup_full, "alpha", 0.0f, 0.7f);
        // Uses the same 200 ms as the fade-out, so the cup returns to 0.7 alpha.
        resetAnimator.setDuration(200);
        // Click path: wait for isAdInited, throttle taps, fade cup_full, play the one-time GIF in
        // cup_img, and report the drink when the GIF ends.
        btn_drink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果广告还没有加载完成，禁止点击
                if (!isAdInited) return;
                //两秒内最多点击一次
                if (clickTime > 0 && System.currentTimeMillis() - clickTime < 2000) {
                    // Example: with one click accepted at t=1000 ms, a tap at 2500 is dropped
                    // (1500 < 2000) and a tap at 3100 goes through.
                    return;
                }
                // Only accepted clicks update the stamp, so the two-second window counts from the
                // last drink that went through, not from the last tap.
                clickTime = System.currentTimeMillis();
                //点击动画
                objectAnimator.start();
                //第二层变显示
                cup_img.setVisibility(View.VISIBLE);
                //这里开始加载动图
                GlideLoadUtils.getInstance().loadOneTimeGif(getApplicationContext(), cupDynamicTwoUrl, cup_img, new GlideLoadUtils.GifListener() {
                    // Runs when the GIF has played once: it sends the drink request, restores the
                    // cup_full alpha, and hides cup_img only if it is still bound.
                    @Override
                    public void gifPlayComplete() {
                        //喝水接口回调
                        JustDrink();
                        //还原动画
                        resetAnimator.start();
                        //面板隐藏
                        if (cup_img != null)
                            cup_img.setVisibility(View.GONE);
                    }
                });
            }
        });
        // When the countdown started by initBtn ends, the button is re-enabled for the current id.
        btn_drink.setTimeViewListener(new DrinkTimeRunTextView.OnTimeViewListener() {
            @Override
            public void onTimeStart() {

            }

            @Override
            public void onTimeEnd() {
                // Posted to the UI thread because the callback may not run there, and resetBtn
                // changes views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetBtn(id);
                    }
                });
            }
        });
        // The barrage-count row has no action beyond reporting the click.
        drink_barrage_num_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击的埋点
                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                // Every tracking event on this screen uses "page_drink_home" as both referer and
                // source, except the drink event in JustDrink.
                busyPointForClickVo.setReferer("page_drink_home");
                busyPointForClickVo.setSource("page_drink_home");
                busyPointForClickVo.setButtonType("button_drink_danmu_all");
                BuryingPointConstantUtils.buttonClick(DrinkActivity.this, busyPointForClickVo);
            }
        });
    }


    /**
     * 显示发弹幕
     */
    public View.OnClickListener onShowSendDialogClick = new View.OnClickListener() {
        // Shares curTime with the barrage tap and like handlers. Example: a like at t=5000 ms
        // makes this button ignore taps until t=6000.
        @Override
        public void onClick(View v) {
            //防抖
            if (System.currentTimeMillis() - curTime < 1000) {
                return;
            }
            curTime = System.currentTimeMillis();
            // A null comment opens an empty send dialog; a barrage tap passes that barrage's text
            // instead.
            showSendDialog(null);
            //点击的埋点
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("page_drink_home");
            busyPointForClickVo.setSource("page_drink_home");
            busyPointForClickVo.setButtonType("button_drink_danmu");
            BuryingPointConstantUtils.buttonClick(DrinkActivity.this, busyPointForClickVo);
        }
    };

    /**
     * Fetches the day's state and updates the button, progress and grid. On the first load only,
     * it also builds the notices and the theme UI. It runs at start, after a drink and after a
     * reward is claimed.
     */
    @Override
    public void loadData() {
        // Shows the loading state; each path below ends it with onLoadSuccess or onLoadError,
        // either directly or through initDefaultUI's GIF listener.
        onLoadStart();
        DrinkControlModel.getDrinkInfo(new ResultObserver<DrinkVo>() {

            @Override
            public void onNext(DrinkVo drinkVo) {
                //初始化ui
                if (drinkVo == null || drinkVo.getList() == null) {
                    // A missing payload or cup list shows the error state and changes nothing
                    // else.
                    onLoadError();
                    return;
                }

                // A response that arrives after the activity is finishing is dropped before any
                // view is touched.
                if (isFinishing()) {
                    return;
                }

                // If the button binding is gone, the whole update is skipped.
                if (btn_drink == null) {
                    return;
                }

                // 每日一喝计步
                drinkProgress[1] = drinkVo.getList().size();
                // Example: 8 cups in the list, status 1, current id 3 gives "2/8" (two cups done).
                // Status 2 means the day is finished, which gives "8/8".
                if (drinkVo.getStatus() == 2) {
                    drinkProgress[0] = drinkVo.getList().size();
                } else {
                    drinkProgress[0] = drinkVo.getId() - 1;
                }

                // The "done/total" text is saved through StepUtil so other screens can show it.
                String content = drinkProgress[0] + "/" + drinkProgress[1];
                StepUtil.saveDrinkProgressContent(DrinkActivity.this, content);


                // id is the cup being drunk now. The grid grays cups with a lower id, and
                // JustDrink and resetBtn use it.
                DrinkActivity.this.drinkVo = drinkVo;
                drinkItemVoList = DrinkActivity.this.drinkVo.getList();
                id = DrinkActivity.this.drinkVo.getId();
                // Redraws the grid with the new list and id.
                goidAdapter.notifyDataSetChanged();
                //初始化按钮
                initBtn(DrinkActivity.this.drinkVo);
                // Only the first image is kept; it is later passed to DrinkSuccess2Activity and is
                // preloaded here so it is cached by then.
                if (drinkVo.getImageList() != null && !drinkVo.getImageList().isEmpty()) {
                    resultImg = drinkVo.getImageList().get(0);
                    //这里可以预加载结果图片
                    Glide.with(McnApplication.getApplication()).load(resultImg).preload();
                }
                // The count text is refreshed on every load, not just the first.
                drink_barrage_num.setText(String.format("累计弹幕 %s", DateUtils.int2w(DrinkActivity.this.drinkVo.getBulletScreenNum())));
                //首次进入加载所有ui
                if (oneMark.compareAndSet(true, false)) {
                    // Built only on the first load; later loads leave the pager as it is.
                    DrinkHintData drinkHintData = drinkVo.getWaterNotice();
                    if (drinkHintData != null && drinkHintData.getNoticeList() != null && drinkHintData.getNoticeList().size() > 0) {
                        // Example: with 3 notices and getShowNum 1, the pager shows page 1. With
                        // getShowNum 3 there is no such page, so the pager is hidden.
                        if (drinkHintData.getShowNum() < drinkHintData.getNoticeList().size()) {
                            vp_drink_hint.setVisibility(View.VISIBLE);
                            drinkHintAdapter = new DrinkHintAdapter(DrinkActivity.this, drinkHintData.getNoticeList(), DEFAULT_VIEW_PAGER_COLOR);
                            vp_drink_hint.setAdapter(drinkHintAdapter);
                            vp_drink_hint.setCurrentItem(drinkHintData.getShowNum());
                        } else {
                            vp_drink_hint.setVisibility(View.GONE);
                        }

                    } else {
                        vp_drink_hint.setVisibility(View.GONE);
                    }
                    // With a config list, initDefaultUI applies the selected theme and ends the
                    // loading state itself once the GIF loads or fails. Without a list, loading
                    // ends here.
                    if (drinkVo.getStyle() != null) {
                        if (drinkVo.getStyle().getConfigList() != null) {
                            //显示所有底层配置信息
                            DrinkConfigVo drinkConfigVo = drinkVo.getStyle().getConfigList().get(drinkVo.getStyle().getSelectNum());
                            // The getSelectNum entry is the theme applied on entry.
                            initDefaultUI(true, drinkConfigVo);
                        } else {
                            onLoadSuccess();
                        }
                        //设置图横向recyclerView
                        initRecycler(drinkVo.getStyle());

                    } else {
                        onLoadSuccess();
                    }
                } else {
                    // Reloads after a drink or a reward skip the theme setup and just end the
                    // loading state.
                    onLoadSuccess();
                }

            }

            @Override
            public void onError(Throwable e) {
                // A failed request only shows the error state; the current fields and views are
                // kept.
                onLoadError();
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * @param isFirst 是否首次加载
     * @param vo      配置信息
     */
    private void initDefaultUI(final boolean isFirst, final DrinkConfigVo vo) {
        // Shows loading again. It ends when the looping GIF loads or fails, so a slow GIF keeps
        // the screen in its loading state.
        onLoadStart();
        /**
         * 第一层和第三层控制
         */
        //第一层杯子背景
        Glide.with(this).load(vo.getCupBasicUrl()).apply(defaultOptions).into(iv_mark);
        //第三层杯子背景
        Glide.with(this).load(vo.getCupCoverUrl()).apply(defaultOptions).into(cup_zhezhao);
        //预加载点击后播放的动图
        GlideApp.with(this).load(vo.getCupDynamicTwoUrl()).apply(defaultOptions).preload();
        /**
         * 控制第二层
         */
        Glide.with(this)
                .asGif()
                .load(vo.getCupDynamicOneUrl()).apply(defaultOptions)
                .listener(new RequestListener<GifDrawable>() {
                    // Returning false lets Glide go on with its normal failure handling on
                    // cup_full. A failed GIF still ends loading, so the screen is not stuck.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        if (!isFirst)
                            btn_drink.post(bottomRunnable);
                        onLoadSuccess();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // On a theme switch the scroll runs again once the new GIF is ready.
                        if (!isFirst)
                            btn_drink.post(bottomRunnable);
                        // Returning false lets Glide put the GIF into cup_full as usual.
                        onLoadSuccess();
                        return false;
                    }

                }).into(cup_full);
        //赋值动图路径
        cupDynamicTwoUrl = vo.getCupDynamicTwoUrl();
        //设置提示背景
        if (!TextUtils.isEmpty(vo.getNoticeUrl())) {
            // An empty notice URL keeps the pager's current background.
            GlideApp.with(this).setDefaultRequestOptions(defaultOptions).load(vo.getNoticeUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    vp_drink_hint.setBackground(resource);
                }
            });
        }
        //设置页面底部背景
        if (!TextUtils.isEmpty(vo.getBackgroudUrl())) {
            // An empty URL keeps the current page background.
            GlideApp.with(this).setDefaultRequestOptions(defaultOptions).load(vo.getBackgroudUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    scroll_view.setBackground(resource);
                }
            });
        }
        // The button background changes only when the theme gives a URL.
        if (!TextUtils.isEmpty(vo.getButtonUrl())) {
            GlideApp.with(this).setDefaultRequestOptions(defaultOptions).load(vo.getButtonUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    btn_drink.setBackground(resource);
                }
            });
        }
        // Color.parseColor throws on a malformed string. Once one parse fails, the rest of this
        // block is skipped, and the barrage and cup-number colors keep their old values.
        try {
            btn_drink.setTextColor(Color.parseColor(vo.getButtonFontColor()));
            // On the first call the barrage colors come from getBarrageList, so only a theme
            // switch pushes the theme's colors into the running barrage adapter.
            if (!isFirst) {
                DEFAULT_DANMU_COLOR = vo.getBulletScreenFontColor();
                DEFAULT_DANMU_BG = vo.getBulletScreenBgColor();
                if (mBarrageAdapter != null) {
                    mBarrageAdapter.changeColor(DEFAULT_DANMU_COLOR, DEFAULT_DANMU_BG);
                }
            }
            DEFAULT_CUP_NUMBER_COLOR = Color.parseColor(vo.getGoldFloorFontColor());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recolors the notice pager only if the first load created it.
        if (drinkHintAdapter != null) {
            DEFAULT_VIEW_PAGER_COLOR = vo.getNoticeFontColor();
            drinkHintAdapter.notifyColor(DEFAULT_VIEW_PAGER_COLOR);
        }
        // Redraws the grid so cups not yet drunk pick up the new DEFAULT_CUP_NUMBER_COLOR.
        goidAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(vo.getGoldFloorUrl())) {
            // Unlike the loads above, this one uses applyDefaultRequestOptions.
            GlideApp.with(this).applyDefaultRequestOptions(defaultOptions).load(vo.getGoldFloorUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    drink_gold_taizi.setBackgroundDrawable(resource);
                }
            });
        }
        // Posting to btn_drink runs the scroll later on the UI thread, after the work already
        // queued. The first load uses topRunnable and a theme switch uses bottomRunnable.
        if (!isFirst) {
            btn_drink.post(bottomRunnable);
        } else {
            btn_drink.post(topRunnable);
        }
    }

    /**
     * 向上移动超出屏幕的上部分
     */
    public Runnable topRunnable = new Runnable() {
        @Override
        public void run() {
            scroll_view.fullScroll(View.FOCUS_UP);
        }
    };
    /**
     * Posted after a theme switch, both here and from the GIF listener.
     */
    public Runnable bottomRunnable = new Runnable() {
        @Override
        public void run() {
            scroll_view.fullScroll(View.FOCUS_UP);
        }
    };
    /**
     * Shared by the theme image loads: full disk caching, a square size of screenWidth, fitCenter
     * scaling and a transparent placeholder.
     */
    public RequestOptions defaultOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(screenWidth, screenWidth)
            .fitCenter()
            .placeholder(R.color.tranparent);

    /**
     * 设置回调监听
     *
     * @param drinkStyleVo
     */
    private void initRecycler(DrinkStyleVo drinkStyleVo) {
        // Builds the horizontal theme list. Selecting an item applies that theme locally first,
        // then tells the server.
        drinkThemeAdapter = new DrinkThemeAdapter(this, drinkStyleVo);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        drink_theme_recycler.setLayoutManager(linearLayoutManager);
        drink_theme_recycler.setAdapter(drinkThemeAdapter);
        drinkThemeAdapter.setOnSeclectItemLinstener(new DrinkThemeAdapter.OnSeclectItemLinstener() {
            @Override
            public void onSeclectItem(int selectItem) {
                // The new theme is applied before the server call, and the reply is ignored, so a
                // failed change still shows the chosen theme.
                initDefaultUI(false, drinkStyleVo.getConfigList().get(selectItem));
                //发送更改信息到接口
                DrinkControlModel.changeCupTheme(drinkStyleVo.getConfigList().get(selectItem).getCupId(), new ResultObserver<Object>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(@NonNull Object object) {

                    }
                });

            }
        });
    }

    /**
     * 重置红包按钮状态
     */
    private void resetBtn(int id) {
        // Looks the view up again if the field is null, because the countdown callback can run
        // this later.
        if (btn_drink == null) {
            btn_drink = (DrinkTimeRunTextView) findViewById(R.id.btn_drink);
        }
        // Undoes the 0.7 alpha and disabled state that initBtn sets.
        btn_drink.setAlpha(1.0f);
        btn_drink.setClickable(true);
        btn_drink.setEnabled(true);
        // Ids 2 to 8 map to their Chinese numerals, and any other id, including 1, keeps "一".
        // Example: id 5 gives "喝第五杯水".
        String idString = "一";
        switch (id) {
            case 2:
                idString = "二";
                break;
            case 3:
                idString = "三";
                break;
            case 4:
                idString = "四";
                break;
            case 5:
                idString = "五";
                break;
            case 6:
                idString = "六";
                break;
            case 7:
                idString = "七";
                break;
            case 8:
                idString = "八";
                break;
        }
        btn_drink.setText(String.format("喝第%s杯水", idString));
    }

    /**
     * 初始化红包按钮
     */
    private void initBtn(DrinkVo data) {

        // Same guards as loadData, since this also runs from its callback.
        if (isFinishing()) {
            return;
        }

        if (btn_drink == null) {
            return;
        }

        // Status 2 means every cup is drunk: the button is disabled and dimmed until the next day.
        if (data.getStatus() == 2) { //今日已喝完直接按钮设为灰色
            btn_drink.setClickable(false);
            btn_drink.setEnabled(false);
            btn_drink.setText("明日再来");
            btn_drink.setAlpha(0.7f);
        } else if (data.getIntervalTime() > 0 && data.getStatus() == 1) {//没喝完就倒时间
            // Status 1 with a positive interval starts a countdown; its onTimeEnd callback calls
            // resetBtn to make the button clickable again.
            btn_drink.startTime(data.getIntervalTime());
            //默认不可点击
            btn_drink.setClickable(false);
            btn_drink.setAlpha(0.7f);
        } else {
            // Any other case, such as status 1 with no interval left, makes the button clickable
            // right away.
            resetBtn(id);
        }
    }


    /**
     * 显示获取金币界面
     */
    private void showGoldDialog(int rewardGold) {
        // The first dialog slot comes from the remote "drink_btn" key.
        showGoldDialogBefare(McnApplication.getApplication().getRemoteAdKey("drink_btn"), rewardGold);
    }

    /**
     * 显示获取金币界面
     *
     * @param rewardGold
     */
    private void showGoldDialogBefare(String defalutPosition, final int rewardGold) {
        // The dialog manager is created once per activity and reused for later drinks; onDestroy
        // destroys it.
        if (redPacketAdDialog == null && !isFinishing()) {
            redPacketAdDialog = new VideoAdDialogUseManager1(this, defalutPosition, McnApplication.getApplication().getRemoteAdKey("box_drink_ball"), McnApplication.getApplication().getRemoteAdKey("box_drink_ball"), McnApplication.getApplication().getRemoteAdKey("box_drink_ball"), McnApplication.getApplication().getRemoteAdKey("box_drink_double_coin_before_big_img"), McnApplication.getApplication().getRemoteAdKey("box_drink_double_coin_after_big_img"), 3, 30039, "DrinkWater", "DrinkWater");
        }

        if (isFinishing()) {
            return;
        }
        //当前开放的是金币显示
        if (redPacketAdDialog != null) {
            // Shows the reward amount, such as "恭喜获得50金币" for 50 gold; the callbacks below do
            // nothing.
            redPacketAdDialog.showDoubleCoinBeforeDialog("恭喜获得" + rewardGold + "金币", 3, "", "");
            redPacketAdDialog.setNotifyCallBack(new VideoAdDialogUseManager1.NotifyCallBack() {
                @Override
                public void dialog2Dismiss() {

                }

                @Override
                public void getRewarding() {

                }
            });
        }
    }

    /**
     * 显示发送弹幕的dialog
     */
    private void showSendDialog(String comment) {
        // Keeps a second dialog from opening over one already showing.
        if (drinkDanmuDialog != null && drinkDanmuDialog.isShowing()) {
            return;
        }
        if (!isFinishing()) {
            drinkDanmuDialog = new DrinkDanmuDialog(comment, DrinkActivity.this, new DrinkDanmuDialog.OnSendClickListener() {
                @Override
                public void onSendClick(String comment) {
                    // The sent text is added to the barrage right away as a local echo; the server
                    // reply does not affect it.
                    Barrage danmuBarrage = mBarrageAdapter.obtinBarrage();
                    danmuBarrage.setComment(comment);
                    cBarrageView.addDanmaku(danmuBarrage, true);
                    // The result of sending is ignored, so a failed send still leaves the local
                    // barrage on screen.
                    DrinkControlModel.sendDrinkDanmu(comment, new ResultObserver<Object>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object obj) {

                        }
                    });
                    //提交埋点
                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("page_drink_home");
                    busyPointForClickVo.setSource("page_drink_home");
                    busyPointForClickVo.setButtonType("button_drink_danmu_send");
                    BuryingPointConstantUtils.buttonClick(DrinkActivity.this, busyPointForClickVo);

                }
            });
        }
        // Checked again so a dialog is never shown on a finishing activity.
        if (isFinishing()) {
            return;
        }
        if (drinkDanmuDialog != null) {
            drinkDanmuDialog.show();
        }
    }


    @Override
    public void onDestroy() {
        // Releases the ads, dialog, countdown, barrage loop and barrage view this screen created.
        super.onDestroy();
        if (sdkNativeAd != null) {
            sdkNativeAd.destroyAd();
        }
        // Cleared because it is static and would otherwise outlive this screen.
        adNativeInfoBean = null;
        if (redPacketAdDialog != null) {
            redPacketAdDialog.destroy();
        }
        if (btn_drink != null) {
            btn_drink.stopTime();
        }
        if (myHandler != null) {
            // Passing null removes every pending danRunable and message, which stops the barrage
            // loop.
            myHandler.removeCallbacksAndMessages(null);
        }
        if (cBarrageView != null) {
            cBarrageView.release();
        }
        if (interstitialNativeAd != null) {
            interstitialNativeAd.destroyAd();
        }

    }


    /**
     * Drives the barrage loop. It holds the activity through a WeakReference and cycles through
     * the barrage list, adding one entry per message.
     */
    public static class MyHandler extends Handler {
        public DrinkActivity drinkActivity;
        public List<Barrage> list;
        public WeakReference<DrinkActivity> weakReference;

        /**
         * Keeps the list passed in, which initDanmu sets to the same list as danmuList.
         */
        public MyHandler(DrinkActivity drinkActivity, List<Barrage> list) {
            weakReference = new WeakReference<>(drinkActivity);
            this.list = list;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Gets the activity again each time, so messages that arrive after it is collected do
            // nothing.
            drinkActivity = weakReference.get();
            if (drinkActivity == null) {
                return;
            }
            // An empty list stops the loop, since no new danRunable is posted.
            if (list == null || list.isEmpty()) {
                return;
            }
            if (drinkActivity.cBarrageView != null) {
                // msg.what carries the list index that danRunable sent.
                drinkActivity.cBarrageView.addDanmaku(list.get(msg.what), false);
                // Each handled message schedules the next index 500 ms later, which keeps the loop
                // going.
                postDelayed(danRunable, 500);
            }
        }

        /**
         * 依次发出弹幕序号，到末尾后从头循环
         */
        public Runnable danRunable = new Runnable() {
            @Override
            public void run() {
                // Sends the current index, then moves it on. Example with 3 barrages: 0, 1, 2, 0,
                // 1 and so on.
                sendEmptyMessage(drinkActivity.curPosition);
                if (drinkActivity.curPosition < drinkActivity.danmuList.size() - 1) {
                    drinkActivity.curPosition++;
                } else {
                    drinkActivity.curPosition = 0;
                }
            }
        };

        /**
         * Starts the loop; after this, handleMessage keeps it running.
         */
        public void postDanRunable() {
            drinkActivity = weakReference.get();
            if (drinkActivity == null)
                return;
            post(danRunable);
        }
    }

    /**
     * 初始化弹幕
     */
    private void initDanmu(List<Barrage> danmuList) {
        // The list is stored before MyHandler is created in onPrepared, so danRunable's wrap check
        // uses the same list that handleMessage reads.
        this.danmuList = danmuList;
        //初始化背景和文字颜色
        mBarrageAdapter = new BarrageDataAdapter(this, DEFAULT_DANMU_COLOR, DEFAULT_DANMU_BG);
        // The adapter must be set before the view reports onPrepared.
        cBarrageView.setAdapter(mBarrageAdapter);
        // Everything that needs a ready barrage view, including the loop and the send button, is
        // set up in onPrepared.
        cBarrageView.setListener(new CBarrageView.CBarrageViewListener() {
            @Override
            public void onPrepared(CBarrageView barrageView) {
                //设置弹幕属性 参数按需求设置
                barrageView.setItemGap(14);
                // Three rows, 35 high, 14 apart, centered, and one row speed of 8000, all in the
                // view's own units.
                barrageView.setRowNum(3);
                barrageView.setItemGravity(Gravity.CENTER);
                barrageView.setRowHeight(35);
                barrageView.setRowSpeed(8000);
                barrageView.setMode(0);
                //启动弹幕
                barrageView.start();
                //显示我要发弹幕按钮
                myHandler = new MyHandler(DrinkActivity.this, DrinkActivity.this.danmuList);
                // Starts the first send right away; later sends come every 500 ms from
                // handleMessage.
                myHandler.postDanRunable();
                // The send button gets its listener only once the barrage is ready.
                iv_danmu_edit.setOnClickListener(onShowSendDialogClick);
                mBarrageAdapter.setOnBarrageClickListener(new BarrageDataAdapter.OnBarrageClickListener() {
                    @Override
                    public void onBarrageClick(Barrage barrage) {
                        //弹幕点击
                        if (System.currentTimeMillis() - curTime < 1000) {
                            // Same one-second throttle on the shared curTime as the send button.
                            return;
                        }
                        curTime = System.currentTimeMillis();
                        // Opens the send dialog filled with the tapped barrage's text.
                        showSendDialog(barrage.getComment());
                        //点击的埋点
                        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                        busyPointForClickVo.setReferer("page_drink_home");
                        busyPointForClickVo.setSource("page_drink_home");
                        busyPointForClickVo.setButtonType("button_drink_danmu_comment");
                        BuryingPointConstantUtils.buttonClick(DrinkActivity.this, busyPointForClickVo);
                    }

                    @Override
                    public void onPraiseClick(Barrage barrage) {
                        // Likes share the one-second throttle with barrage taps and the send
                        // button.
                        if (System.currentTimeMillis() - curTime < 1000) {
                            return;
                        }
                        curTime = System.currentTimeMillis();
                        //点赞
                        DrinkControlModel.praiseBarrage(barrage.getUserid(), barrage.getBulletScreenId(), new ResultObserver<Object>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(@NonNull Object obj) {
                            }
                        });
                        //提交弹幕点赞的埋点
                        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                        busyPointForClickVo.setReferer("page_drink_home");
                        busyPointForClickVo.setSource("page_drink_home");
                        busyPointForClickVo.setButtonType("button_drink_danmu_praise");
                        BuryingPointConstantUtils.buttonClick(DrinkActivity.this, busyPointForClickVo);
                    }
                });
            }


            @Override
            public void onIdle(long allTime, CBarrageView barrageView) {

            }
        });

    }


    /**
     * 异步喝
     */
    private void JustDrink() {

        // Reports a drink for the current id. A failed request does nothing: no reward flow runs
        // and the screen is not reloaded.
        DrinkControlModel.drinkWater(id, new ResultObserver<DrinkItemVo>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(DrinkItemVo drinkItemVo) {
                // Moved to the UI thread because showScreenAd and loadData touch views and create
                // a Handler.
                runOnUiThread(() -> {
                    // Starts the reward flow with the returned cup's gold and id.
                    showScreenAd(drinkItemVo);
                    // Reloads, so the new id, grid and button state show the drink.
                    loadData();
                    //点击的埋点
                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("page_drink_get_coin");
                    busyPointForClickVo.setSource("page_drink_get_coin");
                    // Tags the event with the id current at send time; a reload that lands first
                    // can change it.
                    busyPointForClickVo.setItemId(String.valueOf(id));
                    busyPointForClickVo.setButtonType("button_drink");
                    BuryingPointConstantUtils.buttonClick(DrinkActivity.this, busyPointForClickVo);
                });
            }


        });
    }

    /**
     * 领取奖励
     */
    private void drinkGold(int id) {
        // Claims the cup's reward; on success the screen reloads, and on failure nothing happens.
        DrinkControlModel.drinkGold(id, new ResultObserver<DrinkItemVo>() {

            @Override
            public void onNext(@NonNull DrinkItemVo drinkItemVo) {
                loadData();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Builds one grid cell per cup and compares each cup's id with the activity's id to pick the
     * grayed or active look.
     */
    public class GoidAdapter extends BaseAdapter {

        private GoidAdapter() {
        }

        @Override
        public int getCount() {
            // A null list gives no cells, which covers the time before loadData answers.
            return drinkItemVoList == null ? 0 : drinkItemVoList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object is returned; getView reads drinkItemVoList directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DrinkItemVo drinkItemVo = drinkItemVoList.get(position);
            // Inflates a new cell on every call and ignores convertView.
            convertView = LayoutInflater.from(DrinkActivity.this).inflate(R.layout.drink_gold_item, null);
            ImageView img_red_packet = (ImageView) convertView.findViewById(R.id.img_red_packet);
            TextView red_packet_time = (TextView) convertView.findViewById(R.id.red_packet_time);
            TextView cup_number = (TextView) convertView.findViewById(R.id.cup_number);
            // Labels cells from 1 by position, not by the cup's id.
            cup_number.setText(String.format("第%s杯", position + 1));
            //已喝完的置灰
            if (drinkItemVo.getId() < id) {
                // The last cup shows a box icon and no gold amount; the others show their
                // getRewardGold value.
                if (position == drinkItemVoList.size() - 1) {

                    img_red_packet.setImageResource(R.mipmap.drink_box_icon_gray);
                } else {
                    red_packet_time.setText(String.valueOf(drinkItemVo.getRewardGold()));
                    img_red_packet.setImageResource(R.mipmap.drink_gold_icon_gray);
                    red_packet_time.setTextColor(Color.parseColor("#B7B7B7"));
                }
                // Cups with an id below the current one are gray. Example: with id 3, cups 1 and 2
                // are grayed.
                cup_number.setTextColor(Color.parseColor("#B7B7B7"));

            } else {
                //还没喝完的显示文字
                if (position == drinkItemVoList.size() - 1) {

                    img_red_packet.setImageResource(R.mipmap.drink_box_icon);
                } else {
                    red_packet_time.setText(String.valueOf(drinkItemVo.getRewardGold()));
                    img_red_packet.setImageResource(R.mipmap.drink_gold_icon);
                    red_packet_time.setTextColor(Color.WHITE);
                }
                // Cups not yet drunk use the theme color, which stays 0 until a theme parse
                // succeeds.
                cup_number.setTextColor(DEFAULT_CUP_NUMBER_COLOR);
            }
            return convertView;
        }

    }


    /**
     * Loads the interstitial without showing it. isAdInited turns true when the load fails, or
     * when the ad is shown, clicked or closed. With no key it turns true at once.
     */
    private void loadInterstitial() {

        String key = McnApplication.getApplication().getRemoteAdKey("drink_interstitial");
        if (!StringUtils.isEmpty(key)) {
            if (interstitialNativeAd != null) {
                // Any earlier interstitial is destroyed before a new one replaces it.
                interstitialNativeAd.destroyAd();
            }
            interstitialNativeAd = new SdkInterstitialNativeAd(context, key);
            // Auto-show is off so the ad is never shown before the opening full-screen dialog has
            // closed.
            interstitialNativeAd.setAutoShow(false);
            interstitialNativeAd.setAdListener(new com.dranero.sspsdk.callback.AdListener() {
                @Override
                public void onDataLoadSuccess(List<AdNativeInfoBean> list) {
                    // Shows the ad only if the opening dialog is already gone; otherwise that
                    // dialog's dismiss listener shows it.
                    if (isScreenAdDismiss && interstitialNativeAd.isReadyShow()) {
                        interstitialNativeAd.show();
                    }
                }

                @Override
                public void onDataLoadAdFailed(int apiCode, String apiMsg) {
                    // A failed load unlocks the drink button so it does not wait for an ad that
                    // will not come.
                    isAdInited = true;
                }

                @Override
                public void onAdViewShow() {
                    isAdInited = true;
                }

                @Override
                public void onAdViewClick() {
                    isAdInited = true;
                }

                @Override
                public void onAdClose() {
                    isAdInited = true;
                }
            });
            interstitialNativeAd.loadAd();
        } else {
            // With no remote key there is no ad to wait for, so the button is unlocked right away.
            isAdInited = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an interstitial exists, the back key goes to the ad first and always unlocks the
        // drink button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && interstitialNativeAd != null) {
            boolean isReleaseAd = interstitialNativeAd.backEvent(keyCode, event);
            isAdInited = true;
            // When backEvent returns true, the activity's default back handling is skipped.
            if (isReleaseAd) {
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Schedules the gold dialog for 2000 ms later whatever the ad does, and loads a full-screen
     * video. Failure, closing the video, and a load with no video or context all lead to
     * jumporshow.
     */
    public void showScreenAd(@NonNull final DrinkItemVo drinkItemVo) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DrinkActivity.this.showGoldDialog(drinkItemVo.getRewardGold());
            }
        }, 2000);
        String key = McnApplication.getApplication().getRemoteAdKey("drink_full_screen_ad");
        sdkFullScreenVideo = new SdkFullScreenVideo(context, key, null);
        // Reset for each new video so its click is reported at most once.
        isReportClickMark.set(false);
        sdkFullScreenVideo.setAdListener(new AbsAdListener() {


            @Override
            public void onDataLoadSuccess(List<AdNativeInfoBean> list) {
                // Showing runs on the UI thread; if the video or context is gone, the reward is
                // claimed without the video.
                if (sdkFullScreenVideo != null && context != null) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sdkFullScreenVideo.showAd(context);
                        }
                    });
                } else {
                    DrinkActivity.this.jumporshow(drinkItemVo.getRewardGold(), drinkItemVo.getId());
                }
            }

            @Override
            public void onDataLoadAdFailed(int i, String s) {
                super.onDataLoadAdFailed(i, s);
                // A failed video load goes straight to claiming the reward.
                DrinkActivity.this.jumporshow(drinkItemVo.getRewardGold(), drinkItemVo.getId());
            }

            @Override
            public void onAdViewClick() {
                // Only the first click on this video reaches NetUtils.reportAdOperational(2).
                if (isReportClickMark.compareAndSet(false, true)) {
                    NetUtils.reportAdOperational(2);
                }
            }

            @Override
            public void onAdClose() {
                // Cleared before claiming, since this video instance is done.
                sdkFullScreenVideo = null;
                DrinkActivity.this.jumporshow(drinkItemVo.getRewardGold(), drinkItemVo.getId());
            }

            @Override
            public void onAdViewShow() {
                super.onAdViewShow();
                // A showing is reported as code 1; a click uses code 2.
                NetUtils.reportAdOperational(1);
            }
        });
        sdkFullScreenVideo.loadAd();
    }

    /**
     * The second parameter holds the cup id. drinkGold is called on both paths. The success screen
     * with resultImg opens only when a native ad was loaded.
     */
    private void jumporshow(int rewardGold, int drinkItemVo) {
        if (DrinkActivity.adNativeInfoBean != null) {
            DrinkSuccess2Activity.open(DrinkActivity.this, rewardGold, drinkItemVo, resultImg);
            drinkGold(drinkItemVo);
        } else {
            drinkGold(drinkItemVo);
        }

    }

    /**
     * 原生广告
     */
    public void preLoadAd() {
        // Loads a native ad whose only effect here is to set the static adNativeInfoBean and
        // preload its image and icon; the other callbacks do nothing.
        String key = McnApplication.getApplication().getRemoteAdKey("drink_native_ad");
        sdkNativeAd = new SdkNativeAd(this, key, new AdListener() {
            @Override
            public void onDataLoadSuccess(List<AdNativeInfoBean> list) {
                if (list != null && list.size() > 0) {
                    // Only the first ad in the list is kept, so that jumporshow can find it later.
                    DrinkActivity.adNativeInfoBean = list.get(0);
                    if (DrinkActivity.adNativeInfoBean != null) {
                        if (isFinishing()) {
                            return;
                        }
                        //加载原生广告组件
                        Glide.with(DrinkActivity.this).load(adNativeInfoBean.getAdImageUrl()).preload();
                        Glide.with(DrinkActivity.this).load(adNativeInfoBean.getAdIconUrl()).preload();

                    }
                }
            }

            @Override
            public void onDataLoadAdFailed(int i, String s) {
            }

            @Override
            public void onAdViewShow() {
            }

            @Override
            public void onAdViewClick() {
            }

            @Override
            public void onAdClose() {
            }
        });
        sdkNativeAd.loadAd();
    }

    /**
     * Turns true once the opening full-screen dialog closes; the interstitial's load callback
     * checks it before showing.
     */
    public boolean isScreenAdDismiss = false;

    //开方首次进入全屏广告弹窗
    public void showFullScreenAdDialog132(String defaultPosition, int marker) {
        // Shows the opening full-screen ad. When it closes, a ready interstitial is shown and a
        // 5-second fallback is started.
        Dialog dialog = new FullScreenAdDialog(context, defaultPosition, marker);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Set first, so an interstitial that finishes loading after this point shows
                // itself.
                isScreenAdDismiss = true;
                if (interstitialNativeAd != null && interstitialNativeAd.isReadyShow()) {
                    interstitialNativeAd.show();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: if the interstitial has not shown or failed 5000 ms after the
                        // dialog closes, the drink button is unlocked and the interstitial is
                        // closed.
                        if (!isAdInited) {
                            isAdInited = true;
                            if (interstitialNativeAd != null) {
                                interstitialNativeAd.closeAd();
                            }
                        }
                    }
                }, 5000);
            }
        });
        dialog.show();
    }
}

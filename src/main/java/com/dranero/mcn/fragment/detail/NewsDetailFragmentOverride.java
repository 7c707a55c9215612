/*
 * Shows one article as a RecyclerView whose first item is the article web page, followed by
 * recommended articles and native ads, with a comment badge and dialog, a reading reward timer, a
 * golden egg video reward and login prompts around it. onCreate reads the arguments and ad keys,
 * and onViewCreated builds the adapter with the page item, then loads recommendations and
 * comments. The page finishing (headWebLoad) and the recommendation reply each set a flag, and
 * updateAdapter merges the recommendations exactly once, after both have arrived. After the merge,
 * loadRecommendAd requests up to six ads; their render callbacks, routed through MyHandler when
 * they arrive off the main thread, insert each ad five items after the previous one. Scrolling to
 * the end after reading most of the page opens the next article, and onDestroy tears down the web
 * view, ads, timers and queued handler work.
 */
package com.dranero.mcn.fragment.detail;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.adcommon.ads.info.AdLayoutType;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BrowsHistoryVo;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.BusyPointForItemVo;
import com.dranero.mcn.Vo.EventBusDoubleCoinVo;
import com.dranero.mcn.Vo.ImageInfoVo;
import com.dranero.mcn.Vo.NewsCommentVo;
import com.dranero.mcn.Vo.NewsDetailVo;
import com.dranero.mcn.Vo.ReadTimerVo;
import com.dranero.mcn.Vo.RecommendNewsVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.NewsDetailActivity;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.NewsCommentAdapterOverride;
import com.dranero.mcn.adapter.viewholder.NewsDetailBigImgAdTools;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.enums.NewsType;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.listener.AbsEAdNativeExpressListener;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.BrowsHistoryModel;
import com.dranero.mcn.model.CommentModel;
import com.dranero.mcn.model.DetailRecommendNewsModel;
import com.dranero.mcn.model.NewsDetailModel;
import com.dranero.mcn.service.NewsOptionService;
import com.dranero.mcn.template.VideoAdDialogUseManager1;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.util.ViewUtils;
import com.dranero.mcn.view.NewsDetailCommentDialog;
import com.dranero.mcn.view.goldenegg.GoldenEgg;
import com.dranero.mcn.view.news.ReaderTimerCtrl;
import com.dranero.mcn.view.news.ReaderTimerRel;
import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.SdkNativeExpressAd;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.util.BaseUtils;
import com.dranero.view.energyball.WaterModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * 内容详情-图文
 */
@Deprecated
public class NewsDetailFragmentOverride extends LazyLoadBaseFragment implements NewsCommentAdapterOverride.OnHeadWebLoadListener,
        View.OnClickListener, ReaderTimerCtrl.OnDoubleListener, NewsDetailCommentDialog.OnCallBack, ReaderTimerCtrl.OnInitListener {

    /**
     * Host activity, set in onAttach only when the context is a FragmentActivity. onViewCreated
     * returns early while it is null, and it is the context for the adapter, the ad loaders and
     * every screen this fragment opens.
     */
    public FragmentActivity activity;
    public String articleDes; //内容详情-描述
    public String articleTitle; // 内容详情-标题
    public String articleId;
    /**
     * Source type taken from the arguments. A tap on a recommendation overwrites it with that
     * item's source before opening the item, so it is not fixed for the fragment's whole life.
     */
    public String dataSource;
    public String dataSourceId;
    public String urlThumb;
    public String mClickUrl;
    /**
     * screenHight, slideHight and itemRight are refilled each time scrolling stops, until
     * iscomplete latches. They hold the visible height of the list, how far the page item has
     * scrolled off the top, and the page item's full height.
     */
    public int screenHight;
    public int slideHight;
    public int itemRight;
    /**
     * Set in onCreate, and only when arguments exist. The scroll listener divides the visible
     * height by the whole seconds elapsed since this moment.
     */
    public long startTime;
    public int scroll;
    /**
     * Becomes true once the page item has been read almost to its end. After that the idle-state
     * measurement is skipped, and reaching the bottom of the list may open the next article.
     */
    public boolean iscomplete = false;
    public String columnId;
    public String columnName;
    public int isExpand;
    public String shareUrl;
    public RecyclerView swipe_target;
    /**
     * Latest comment page from CommentModel, which may be null. It is handed to the comment dialog
     * when the dialog is first built.
     */
    public List<NewsCommentVo> newsCommentVos;
    /**
     * List behind the adapter. Index 0 is the page item that carries the article URL.
     * Recommendations are appended once after it, and ad items are inserted at spaced positions.
     */
    public List<RecommendNewsVo> recommendNewsVos = new ArrayList<>();
    /**
     * Most recent non-empty recommendation reply; a null or empty reply leaves the earlier
     * contents in place. It is merged into recommendNewsVos once and is also scanned from the end
     * to pick the next article to open automatically.
     */
    public List<RecommendNewsVo> tempRecommends = new ArrayList<>();
    public RecyclerView.LayoutManager layoutManager;
    public NewsCommentAdapterOverride newsCommentAdapterOverride;
    /**
     * Message codes for MyHandler. When an SDK callback arrives off the main thread, it posts one
     * of these with the ad view in obj, so the list and adapter are changed only on the main
     * looper. REPLACE_AD_BY_POSITION also carries the target index in arg1.
     */
    public final static int RECOMMEND_AD_ONE_RENDER_OK = 21;
    public final static int RECOMMEND_AD_TWO_RENDER_OK = 22;
    public final static int RECOMMEND_AD_THREE_RENDER_OK = 23;
    public final static int BIG_IMG_AD_FAIL = 24;
    public final static int BIG_IMG_AD_OK = 25;
    public final static int REPLACE_AD_BY_POSITION = 26;
    public final static int HIDE_AUTO_OPEN_TIPS = 27;
    public static final int RECOMMEND_AD_4_RENDER_OK = 30;
    public static final int RECOMMEND_AD_5_RENDER_OK = 31;
    public static final int RECOMMEND_AD_6_RENDER_OK = 32;
    /**
     * Created in onCreate. onDestroy removes all of its callbacks and messages, so the delayed
     * merge, the tip hiding and any ad insertions still queued at that point never run.
     */
    public MyHandler myHandler;
    public String newsUrl;
    public BrowsHistoryModel browsHistoryModel;
    public UserVo mUserVo;

    public TextView news_detail_login_tips;
    public TextView tv_view_newsComment_messageNum;
    public GoldenEgg golden_egg;
    public ReaderTimerCtrl reader_time_ctrl;
    public ReaderTimerRel news_detail_gold_gain_tips;
    public ImageView news_detail_auto_open_tips_hide;
    public RelativeLayout news_detail_auto_open_tips;
    /**
     * True when BrowsHistoryModel already had a row for this article when onCreate ran.
     * insertBrowsHistory then skips writing a second one.
     */
    public boolean ifInsertBrows = false;
    public VideoAdDialogUseManager1 videoAdDialogUseManager;
    /**
     * webViewFinish and recommendInterCalledFinish are the two readiness flags that updateAdapter
     * waits on. Each is set by its own callback, and updateAdapter clears both once the merge is
     * scheduled.
     */
    public boolean webViewFinish = false;
    public boolean recommendInterCalledFinish = false;
    /**
     * One-shot guard. compareAndSet(true, false) lets a single updateAdapter call merge the
     * recommendations and start loading ads, even if the readiness callbacks fire again later.
     */
    public AtomicBoolean disposableMark = new AtomicBoolean(true);
    /**
     * One-shot guard so that reaching the bottom opens the next article only once, even though
     * idle scroll events keep arriving.
     */
    public AtomicBoolean openNext = new AtomicBoolean(true);
    public ImageView iv_act_homeChildNews_share;
    public String jumpSource;
    public String roomId;
    public NewsDetailCommentDialog newsDetailCommentDialog;
    /**
     * Static, so it is shared by every instance and rewritten by each onCreate from remote keys.
     * Index 0 holds the big-image key and indexes 1 to 6 hold the six recommendation slots; slot N
     * is loaded by recommendExpressAdN.
     */
    public static String[] adIds = new String[7];
    /**
     * The loaders are kept in fields so onDestroy can destroy them and detach their listeners. Ads
     * 2 to 6 stay null when there are too few recommendations to request them.
     */
    public SdkNativeExpressAd recommendExpressAd1;
    public SdkNativeExpressAd recommendExpressAd2;
    public SdkNativeExpressAd recommendExpressAd3;
    public SdkNativeExpressAd recommendExpressAd4;
    public SdkNativeExpressAd recommendExpressAd5;
    public SdkNativeExpressAd recommendExpressAd6;
    /**
     * Read from the arguments. When true, onInitComplete slides in the auto-open tip, which is
     * hidden again after five seconds.
     */
    public boolean taskAutoOpen;
    /**
     * Set by startScroll and cleared by stop. The delayed runnable in stop checks it, so the touch
     * hint appears only if no new scroll began during the 500 ms wait.
     */
    public boolean isStartScroll = false;
    /**
     * Number of items in the last non-empty recommendation reply, or 0 after an empty one.
     * loadRecommendAd compares it with 3, 7, 11, 15 and 19 to decide how many ad slots to request.
     */
    public int recommendSize;

    /**
     * @param newsId       新闻id
     * @param title        新闻标题
     * @param desc         新闻描述
     * @param typeName     板块名称
     * @param imgUrl       缩略图
     * @param params       跳转详情的参数
     * @param roomId       房间号
     */
    public static NewsDetailFragmentOverride createInstance(Context context, String newsId, String title, String desc, String typeId, String typeName, String params, String imgUrl, String type, int isExpand, String newsUrl, String shareUrl, String dataSourceId, String jumpSource, String roomId, boolean taskAutoOpen) {
        // Every argument goes into the Bundle under the key that onCreate reads back, so renaming
        // a key here means renaming it there too. Note that type is stored under "dataSource" and
        // params under "clickUrl".
        NewsDetailFragmentOverride newsDetailFragment = new NewsDetailFragmentOverride();
        Bundle bundle = new Bundle();
        bundle.putString("keyNewsIdToDetail", newsId);
        bundle.putString("columnId", typeId);
        bundle.putString("columnName", typeName);
        bundle.putString("keyNewsImageToDetail", imgUrl);
        bundle.putString("dataSource", type);
        bundle.putString("desc", desc);
        bundle.putString("title", title);
        bundle.putString("clickUrl", params);
        bundle.putString("newsUrl", newsUrl);
        bundle.putInt("isExpand", isExpand);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("dataSourceId", dataSourceId);
        bundle.putString("jumpSource", jumpSource);
        bundle.putString("roomId", roomId);
        bundle.putBoolean("taskAutoOpen", taskAutoOpen);
        newsDetailFragment.setArguments(bundle);
        return newsDetailFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_news_detail_override;
    }

    @Override
    public void initView(View view) {
        // Looks up each view once. The golden egg is handed to the reading timer and has its close
        // button hidden. The share icon is made visible here, but its click listener, like the
        // login tip's, is attached later in initListener.
        tv_view_newsComment_messageNum = (TextView) view.findViewById(R.id.tv_view_newsComment_messageNum);
        swipe_target = view.findViewById(R.id.swipe_target);
        news_detail_login_tips = view.findViewById(R.id.news_detail_login_tips);
        reader_time_ctrl = view.findViewById(R.id.reader_time_ctrl);
        golden_egg = view.findViewById(R.id.golden_egg);
        golden_egg.setOnClickListener(this);
        golden_egg.hideClose();
        reader_time_ctrl.setGoldenEgg(golden_egg);
        iv_act_homeChildNews_share = view.findViewById(R.id.iv_act_homeChildNews_share);
        iv_act_homeChildNews_share.setVisibility(View.VISIBLE);
        news_detail_gold_gain_tips = view.findViewById(R.id.news_detail_gold_gain_tips);
        news_detail_auto_open_tips = view.findViewById(R.id.news_detail_auto_open_tips);
        news_detail_auto_open_tips_hide = view.findViewById(R.id.news_detail_auto_open_tips_hide);
        view.findViewById(R.id.et_act_homeChildNews_write).setOnClickListener(this);
        view.findViewById(R.id.iv_act_homeChildNews_commentNum).setOnClickListener(this);
        news_detail_auto_open_tips_hide.setOnClickListener(this);
    }


    /**
     * Only starts the recommendation request. initAdapter must have run first, because the reply
     * is merged into newsCommentAdapterOverride.
     */
    public void loadData() {
        loadRecommendNewsList();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a host activity nothing is loaded at all, neither the page, the recommendations
        // nor the comments.
        if (activity == null) {
            return;
        }
        // Both readiness flags start false, so updateAdapter waits for this view's page load and
        // recommendation reply.
        webViewFinish = false;
        recommendInterCalledFinish = false;
        // This user snapshot drives history recording, the reading timer and the touch handling.
        // refreshUserInfo replaces it on every resume.
        mUserVo = McnApplication.getApplication().getCurrentUser();
        reader_time_ctrl.setReferer("article_detail");
        reader_time_ctrl.setSource("page_web_read_reward_rule");
        reader_time_ctrl.setOnDoubleListener(this);
        getPushReward();
        // Runs before either branch, using the user just read. With no user, or with a row already
        // recorded in onCreate, nothing is written.
        insertBrowsHistory();
        // When isExpand is 1, the newsUrl from the arguments is used as is. Otherwise the detail
        // is fetched first and its data URL replaces newsUrl, and the adapter is built inside the
        // observer; this happens even when the result is null, and the arguments' URL is then
        // kept.
        if (isExpand == 1) {
            initAdapter();
            loadData();
        } else {
            NewsDetailModel newsDetailModel = ViewModelProviders.of(this).get(NewsDetailModel.class);
            newsDetailModel.getNewsDetailVoLiveData(articleId + "", dataSource).observe(this, new Observer<NewsDetailVo>() {
                @Override
                public void onChanged(@Nullable NewsDetailVo newsDetailVo) {
                    if (newsDetailVo != null) {
                        NewsOptionService.newsReadCount(newsDetailVo.getId() + "");
                        newsUrl = newsDetailVo.getDataUrl();
                    }
                    initAdapter();
                    loadData();
                }
            });
        }
        // Comments load in either branch and do not depend on the adapter existing.
        loadComment();
    }

    private void initAdapter() {
        // The page item carries only the web URL. The adapter renders it at position 0 and reports
        // the finished load back through headWebLoad.
        RecommendNewsVo recommendNewsVo = new RecommendNewsVo();
        recommendNewsVo.setWebUrl(newsUrl);
        recommendNewsVos.add(recommendNewsVo);
        newsCommentAdapterOverride = new NewsCommentAdapterOverride(activity, recommendNewsVos, mClickUrl);

        newsCommentAdapterOverride.setOnHeadWebLoadListener(this);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        swipe_target.setLayoutManager(layoutManager);
        swipe_target.setAdapter(newsCommentAdapterOverride);
        // initListener registers an option listener on the adapter, so it has to run after the
        // adapter is created.
        initListener();
    }

    private void loadComment() {
        // Requests page 1 of comments for this article. The total is read from the first element,
        // and the badge is hidden when the list is null or empty or the total is 0. The dialog is
        // built only on the first reply, so later replies update the badge but not the dialog's
        // list.
        ViewModelProviders.of(this).get(CommentModel.class).getCommentVoMutableLiveData(articleId, 1).observe(this, new Observer<List<NewsCommentVo>>() {
            @Override
            public void onChanged(@Nullable List<NewsCommentVo> newsCommentVos) {
                NewsDetailFragmentOverride.this.newsCommentVos = newsCommentVos;
                if (newsCommentVos != null && newsCommentVos.size() > 0) {
                    NewsCommentVo newsCommentVo = newsCommentVos.get(0);
                    if (newsCommentVo != null && newsCommentVo.getTotalComments() > 0) {
                        tv_view_newsComment_messageNum.setText(newsCommentVo.getTotalComments() + "");
                        tv_view_newsComment_messageNum.setVisibility(View.VISIBLE);
                    } else {
                        tv_view_newsComment_messageNum.setVisibility(View.GONE);
                    }
                } else {
                    tv_view_newsComment_messageNum.setVisibility(View.GONE);
                }
                if (newsDetailCommentDialog == null) {
                    newsDetailCommentDialog = new NewsDetailCommentDialog(getActivity(), newsCommentVos, 1, articleId, columnId, articleTitle);
                    newsDetailCommentDialog.setOnCallBack(NewsDetailFragmentOverride.this);
                }
            }
        });
    }


    private void queryBrowsHistory() {
        // A count above 0 means this article was already in the browse history. This runs in
        // onCreate, before insertBrowsHistory looks at the result.
        int count = browsHistoryModel.queryBrowsHistory(articleId);
        ifInsertBrows = count > 0;
    }

    ///////////////////////////////网络返回数据-->处理推荐列表   start/////////////////////////////////
    private void loadRecommendNewsList() {
        // Every reply sets recommendInterCalledFinish, even an empty one. updateAdapter also needs
        // tempRecommends to be non-empty, so an empty first reply leaves the list with only the
        // page item.
        DetailRecommendNewsModel newsModel = ViewModelProviders.of(this).get(DetailRecommendNewsModel.class);
        LogUtils.d(TAG, "==============loadRecommendNewsList===========准备加载推荐列表");
        newsModel.getDetailRecommendNewsListData().observe(this, new Observer<List<RecommendNewsVo>>() {
            @Override
            public void onChanged(@Nullable List<RecommendNewsVo> recommendNewsVos) {
                recommendInterCalledFinish = true;
                if (recommendNewsVos != null && recommendNewsVos.size() > 0) {
                    tempRecommends.clear();
                    tempRecommends.addAll(recommendNewsVos);
                    recommendSize = tempRecommends.size();
                } else {
                    recommendSize = 0;
                }
                LogUtils.d(TAG, "==============loadRecommendNewsList===========返回推荐列表列表");
                updateAdapter();
            }
        });
    }
    ///////////////////////////////网络返回数据-->  end/////////////////////////////////


    private void updateAdapter() {
        LogUtils.d(TAG, "==============updateAdapter===========webViewFinish:" + webViewFinish + "  recommendInterCalledFinish:" + recommendInterCalledFinish);
        // Example: if the page finishes first, headWebLoad calls this while
        // recommendInterCalledFinish is false, and nothing happens. When the recommendations
        // arrive, the observer calls it again, both flags are true, the compareAndSet flips
        // disposableMark, and the merge is scheduled. Every later call fails the compareAndSet.
        if (webViewFinish && recommendInterCalledFinish && tempRecommends.size() > 0 && disposableMark.compareAndSet(true, false)) {
            recommendInterCalledFinish = false;
            webViewFinish = false;
            // The 500 ms delay is posted through myHandler, so onDestroy cancels it if the
            // fragment goes away first.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Recommendations are appended after the page item before any ad is requested,
                    // because updateRecommendAd positions ads by scanning this list.
                    recommendNewsVos.addAll(tempRecommends);
                    newsCommentAdapterOverride.update(recommendNewsVos);
                    loadRecommendAd();
                }
            }, 500);
        }
    }

    ////////////////////////////////////广告区   start/////////////////////////////////
    private void loadRecommendAd() {
        // The first slot is always requested. Each further slot needs four more recommendations:
        // more than 3 for ad 2, more than 7 for ad 3, and so on up to more than 19 for ad 6.
        // Example: 10 recommendations request ads 1, 2 and 3.
        recommendExpressAd1 = new SdkNativeExpressAd(activity, adIds[1], null, -1, -2, AdLayoutType.LEFT_IMAGE);
        recommendExpressAd1.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfig());
        recommendExpressAd1.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADClicked(EAdNativeExpressView eAdNativeExpressView) {
                // Tapping the first ad, when isGDTAdVideo returns false, replaces it with a fresh
                // ad of the same slot. Unlike slots 2 to 6, it targets the fixed index 1 rather
                // than the position saved on the view.
                if (eAdNativeExpressView != null && !eAdNativeExpressView.isGDTAdVideo()) {
                    replaceAdByPosition(adIds[1], 1, AdLayoutType.LEFT_IMAGE);
                }
            }

            @Override
            public void onADLoaded(List<EAdNativeExpressView> views) {
                LogUtils.d(TAG, "ad1 load 成功，准备渲染");
                // Only the first returned view is rendered. The item is inserted later, from
                // onRenderSuccess, not here.
                if (views != null && !views.isEmpty() && views.get(0) != null) {
                    views.get(0).render();
                }
            }

            @Override
            public void onNoAD(EAdError error) {
                super.onNoAD(error);
            }

            @Override
            public void onRenderFail(EAdNativeExpressView eAdNativeExpressView) {
                super.onRenderFail(eAdNativeExpressView);
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView eAdNativeExpressView) {
                // Render callbacks may run on a worker thread. In that case the view is posted
                // through myHandler, so the insertion happens on the main thread.
                if (BaseUtils.isMainThread()) {
                    recommendAdOneRenderOk(eAdNativeExpressView);
                } else {
                    myHandler.sendMessage(myHandler.obtainMessage(RECOMMEND_AD_ONE_RENDER_OK, eAdNativeExpressView));
                }
            }
        });
        recommendExpressAd1.loadAd();
        LogUtils.d(TAG, "ad1 load准备加载");

        if (recommendSize > 3) {
            recommendExpressAd2 = new SdkNativeExpressAd(activity, adIds[2], null, -1, -2, AdLayoutType.LEFT_IMAGE);
            recommendExpressAd2.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfig());
            recommendExpressAd2.setExpressAdListener(new AbsEAdNativeExpressListener() {
                @Override
                public void onADClicked(EAdNativeExpressView eAdNativeExpressView) {
                    if (null != eAdNativeExpressView && !eAdNativeExpressView.isGDTAdVideo()
                            && newsCommentAdapterOverride != null) {
                        // updateRecommendAd saves the position on the view when it inserts it. A
                        // view that was never inserted has none, and the tap then does nothing.
                        Object position = eAdNativeExpressView.getSaveValue("position");
                        if (null != position) {
                            replaceAdByPosition(adIds[2], (int) position, AdLayoutType.LEFT_IMAGE);
                        }
                    }
                }

                @Override
                public void onADLoaded(List<EAdNativeExpressView> views) {
                    LogUtils.d(TAG, "ad2 load 成功，准备渲染");
                    if (views != null && !views.isEmpty() && views.get(0) != null) {
                        views.get(0).render();
                    }
                }

                @Override
                public void onNoAD(EAdError error) {
                    super.onNoAD(error);
                }

                @Override
                public void onRenderFail(EAdNativeExpressView eAdNativeExpressView) {
                    super.onRenderFail(eAdNativeExpressView);
                }

                @Override
                public void onRenderSuccess(EAdNativeExpressView eAdNativeExpressView) {
                    if (BaseUtils.isMainThread()) {
                        recommendAdTwoRenderOk(eAdNativeExpressView);
                    } else {
                        myHandler.sendMessage(myHandler.obtainMessage(RECOMMEND_AD_TWO_RENDER_OK, eAdNativeExpressView));
                    }
                }
            });
            LogUtils.d(TAG, "ad2 load准备加载");
            recommendExpressAd2.loadAd();
        }
        // Third slot, requested only when there are more than 7 recommendations. It follows the
        // same load, render and replace pattern as slot 2.
        if (recommendSize > 7) {
            recommendExpressAd3 = new SdkNativeExpressAd(activity, adIds[3], null, -1, -2, AdLayoutType.LEFT_IMAGE);
            recommendExpressAd3.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfig());
            recommendExpressAd3.setExpressAdListener(new AbsEAdNativeExpressListener() {
                @Override
                public void onADClicked(EAdNativeExpressView eAdNativeExpressView) {
                    if (null != eAdNativeExpressView && !eAdNativeExpressView.isGDTAdVideo()) {
                        Object position = eAdNativeExpressView.getSaveValue("position");
                        if (null != position) {
                            replaceAdByPosition(adIds[3], (int) position, AdLayoutType.LEFT_IMAGE);
                        }
                    }
                }

                @Override
                public void onADLoaded(List<EAdNativeExpressView> views) {
                    LogUtils.d(TAG, "ad3 load 成功，准备渲染");
                    if (views != null && !views.isEmpty() && views.get(0) != null) {
                        views.get(0).render();
                    }
                }

                @Override
                public void onNoAD(EAdError error) {
                    super.onNoAD(error);
                }

                @Override
                public void onRenderFail(EAdNativeExpressView eAdNativeExpressView) {
                    super.onRenderFail(eAdNativeExpressView);
                }

                @Override
                public void onRenderSuccess(EAdNativeExpressView eAdNativeExpressView) {
                    if (BaseUtils.isMainThread()) {
                        recommendAdThreeRenderOk(eAdNativeExpressView);
                    } else {
                        myHandler.sendMessage(myHandler.obtainMessage(RECOMMEND_AD_THREE_RENDER_OK, eAdNativeExpressView));
                    }
                }
            });
            LogUtils.d(TAG, "ad3 load准备加载");
            recommendExpressAd3.loadAd();
        }
        if (recommendSize > 11) {
            recommendExpressAd4 = new SdkNativeExpressAd(activity, adIds[4], null, -1, -2, AdLayoutType.LEFT_IMAGE);
            recommendExpressAd4.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfig());
            recommendExpressAd4.setExpressAdListener(new AbsEAdNativeExpressListener() {
                @Override
                public void onADClicked(EAdNativeExpressView eAdNativeExpressView) {
                    if (null != eAdNativeExpressView && !eAdNativeExpressView.isGDTAdVideo()) {
                        Object position = eAdNativeExpressView.getSaveValue("position");
                        if (null != position) {
                            replaceAdByPosition(adIds[4], (int) position, AdLayoutType.LEFT_IMAGE);
                        }
                    }
                }

                @Override
                public void onADLoaded(List<EAdNativeExpressView> views) {
                    LogUtils.d(TAG, "ad4 load 成功，准备渲染");
                    if (views != null && !views.isEmpty() && views.get(0) != null) {
                        views.get(0).render();
                    }
                }

                @Override
                public void onNoAD(EAdError error) {
                    super.onNoAD(error);
                }

                @Override
                public void onRenderFail(EAdNativeExpressView eAdNativeExpressView) {
                    super.onRenderFail(eAdNativeExpressView);
                }

                @Override
                public void onRenderSuccess(EAdNativeExpressView eAdNativeExpressView) {
                    if (BaseUtils.isMainThread()) {
                        recommendAd4RenderOk(eAdNativeExpressView);
                    } else {
                        myHandler.sendMessage(myHandler.obtainMessage(RECOMMEND_AD_4_RENDER_OK, eAdNativeExpressView));
                    }
                }
            });
            LogUtils.d(TAG, "ad4 load准备加载");
            recommendExpressAd4.loadAd();
        }
        // Fifth slot, requested only when there are more than 15 recommendations. Slots 5 and 6
        // report loading and no fill through ToastUtils.debugShow instead of the log.
        if (recommendSize > 15) {
            recommendExpressAd5 = new SdkNativeExpressAd(activity, adIds[5], null, -1, -2, AdLayoutType.LEFT_IMAGE);
            recommendExpressAd5.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfig());
            recommendExpressAd5.setExpressAdListener(new AbsEAdNativeExpressListener() {
                @Override
                public void onADClicked(EAdNativeExpressView eAdNativeExpressView) {
                    if (null != eAdNativeExpressView && !eAdNativeExpressView.isGDTAdVideo()) {
                        Object position = eAdNativeExpressView.getSaveValue("position");
                        if (null != position) {
                            replaceAdByPosition(adIds[5], (int) position, AdLayoutType.LEFT_IMAGE);
                        }
                    }
                }

                @Override
                public void onADLoaded(List<EAdNativeExpressView> views) {
                    ToastUtils.debugShow(getActivity(), "ad5 load 成功，准备渲染");
                    if (views != null && !views.isEmpty() && views.get(0) != null) {
                        views.get(0).render();
                    }
                }

                @Override
                public void onNoAD(EAdError error) {
                    super.onNoAD(error);
                    ToastUtils.debugShow(getActivity(), "ad5没有广告填充");

                }

                @Override
                public void onRenderFail(EAdNativeExpressView eAdNativeExpressView) {
                    super.onRenderFail(eAdNativeExpressView);
                }

                @Override
                public void onRenderSuccess(EAdNativeExpressView eAdNativeExpressView) {
                    if (BaseUtils.isMainThread()) {
                        recommendAd5RenderOk(eAdNativeExpressView);
                    } else {
                        myHandler.sendMessage(myHandler.obtainMessage(RECOMMEND_AD_5_RENDER_OK, eAdNativeExpressView));
                    }
                }
            });
            LogUtils.d(TAG, "ad5 load准备加载");
            recommendExpressAd5.loadAd();
        }
        // Sixth and last slot, requested only when there are more than 19 recommendations.
        if (recommendSize > 19) {
            recommendExpressAd6 = new SdkNativeExpressAd(activity, adIds[6], null, -1, -2, AdLayoutType.LEFT_IMAGE);
            recommendExpressAd6.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfig());
            recommendExpressAd6.setExpressAdListener(new AbsEAdNativeExpressListener() {

                @Override
                public void onADClicked(EAdNativeExpressView eAdNativeExpressView) {
                    if (null != eAdNativeExpressView && !eAdNativeExpressView.isGDTAdVideo()) {
                        Object position = eAdNativeExpressView.getSaveValue("position");
                        if (null != position) {
                            replaceAdByPosition(adIds[6], (int) position, AdLayoutType.LEFT_IMAGE);
                        }
                    }
                }

                @Override
                public void onADLoaded(List<EAdNativeExpressView> views) {
                    ToastUtils.debugShow(getActivity(), "ad6 load 成功，准备渲染");
                    if (views != null && !views.isEmpty() && views.get(0) != null) {
                        views.get(0).render();
                    }
                }

                @Override
                public void onNoAD(EAdError error) {
                    super.onNoAD(error);
                    ToastUtils.debugShow(getActivity(), "ad6没有广告填充");
                }

                @Override
                public void onRenderFail(EAdNativeExpressView eAdNativeExpressView) {
                    super.onRenderFail(eAdNativeExpressView);
                }

                @Override
                public void onRenderSuccess(EAdNativeExpressView eAdNativeExpressView) {
                    if (BaseUtils.isMainThread()) {
                        recommendAd6RenderOk(eAdNativeExpressView);
                    } else {
                        myHandler.sendMessage(myHandler.obtainMessage(RECOMMEND_AD_6_RENDER_OK, eAdNativeExpressView));
                    }
                }
            });
            LogUtils.d(TAG, "ad6 load准备加载");
            recommendExpressAd6.loadAd();
        }
    }

    /**
     * Loads a fresh ad with the same id and layout and, once it renders, swaps it into adPosition
     * through insertAdByAdIdExpress, which destroys the view it replaces. The new ad's click
     * handler calls this method again with the same arguments, so every tap on such an ad, unless
     * isGDTAdVideo returns true, starts another replacement at that index. This loader is not kept
     * in a field and gets no ad width config.
     */
    private void replaceAdByPosition(String adId, final int adPosition, AdLayoutType expressType) {
        SdkNativeExpressAd recommendExpressAd = new SdkNativeExpressAd(activity, adId, null, -1, -2, expressType);
        recommendExpressAd.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> views) {
                if (views != null && views.size() > 0) {
                    views.get(0).render();
                }
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView e) {
                if (BaseUtils.isMainThread()) {
                    insertAdByAdIdExpress(e, adPosition);
                } else {
                    // arg1 carries the target index, because obj already holds the view.
                    Message message = myHandler.obtainMessage(REPLACE_AD_BY_POSITION, e);
                    message.arg1 = adPosition;
                    myHandler.sendMessage(message);
                }
            }

            @Override
            public void onADClicked(EAdNativeExpressView eAdNativeExpressView) {
                if (null != eAdNativeExpressView && !eAdNativeExpressView.isGDTAdVideo()) {
                    replaceAdByPosition(adId, adPosition, expressType);
                }
            }
        });
        recommendExpressAd.loadAd();
    }

    /**
     * Wraps the rendered view as an ad item (isAd set to 1) and passes it to updateRecommendAd.
     * All six variants do the same; they differ only in which message code reaches them.
     */
    private void recommendAdOneRenderOk(EAdNativeExpressView e) {
        if (e != null) {
            RecommendNewsVo recommendNewsBigVo = new RecommendNewsVo();
            recommendNewsBigVo.setIsAd(1);
            recommendNewsBigVo.setAdNativeExpressView(e);
            updateRecommendAd(recommendNewsBigVo);
        }
    }

    private void recommendAdTwoRenderOk(EAdNativeExpressView e) {
        if (e != null) {
            RecommendNewsVo recommendNewsBigVo = new RecommendNewsVo();
            recommendNewsBigVo.setIsAd(1);
            recommendNewsBigVo.setAdNativeExpressView(e);
            updateRecommendAd(recommendNewsBigVo);
        }
    }

    private void recommendAdThreeRenderOk(EAdNativeExpressView e) {
        if (e != null) {
            RecommendNewsVo recommendNewsBigVo = new RecommendNewsVo();
            recommendNewsBigVo.setIsAd(1);
            recommendNewsBigVo.setAdNativeExpressView(e);
            updateRecommendAd(recommendNewsBigVo);
        }
    }

    private void recommendAd4RenderOk(EAdNativeExpressView e) {
        if (e != null) {
            RecommendNewsVo recommendNewsBigVo = new RecommendNewsVo();
            recommendNewsBigVo.setIsAd(1);
            recommendNewsBigVo.setAdNativeExpressView(e);
            updateRecommendAd(recommendNewsBigVo);
        }
    }

    private void recommendAd5RenderOk(EAdNativeExpressView e) {
        if (e != null) {
            RecommendNewsVo recommendNewsBigVo = new RecommendNewsVo();
            recommendNewsBigVo.setIsAd(1);
            recommendNewsBigVo.setAdNativeExpressView(e);
            updateRecommendAd(recommendNewsBigVo);
        }
    }

    private void recommendAd6RenderOk(EAdNativeExpressView e) {
        if (e != null) {
            RecommendNewsVo recommendNewsBigVo = new RecommendNewsVo();
            recommendNewsBigVo.setIsAd(1);
            recommendNewsBigVo.setAdNativeExpressView(e);
            updateRecommendAd(recommendNewsBigVo);
        }
    }

    ///////////////////////////////广告区   end/////////////////////////////////

    private void updateRecommendAd(RecommendNewsVo recommendNewsBigVo) {
        // Each new ad goes five items after the last ad currently in recommendNewsVos, or at index
        // 1 when there is none. Example with the page item plus 20 recommendations: the first ad
        // goes to 1; once it is in the list, the next goes to 6, then 11, 16 and 21. If bigImgAdOk
        // has marked the page item as an ad, the scan finds index 0, which fails the
        // greater-than-zero test, so the ad still goes to 1.
        int lastAdPosition = -1;
        for (int i = 0; i < recommendNewsVos.size(); i++) {
            if (recommendNewsVos.get(i).getIsAd() == 1) {
                lastAdPosition = i;
            }
        }

        int postion = 1;
        if (lastAdPosition > 0) {
            postion = lastAdPosition + 5;
        }
        LogUtils.d(TAG, "==========updateRecommendAd=========插入广告，位置：" + postion);
        // The ad is inserted only when the list is long enough for that index; otherwise the
        // rendered view is dropped. Example: with 8 items, a computed position of 11 is skipped.
        if (recommendNewsVos.size() >= postion) {
            synchronized (recommendNewsVos) {
                newsCommentAdapterOverride.addAdmin(recommendNewsBigVo, postion);
                // The index is stored on the view so the click handlers of slots 2 to 6 can put
                // the replacement in the same place.
                recommendNewsBigVo.getAdNativeExpressView().saveValue("position", postion);
            }
        }
    }

    @Override
    public void headWebLoad(String path) {
        // Called when the page item finishes loading. It marks the page as ready, tries the
        // one-time merge, and starts the reading timer for users who qualify.
        webViewFinish = true;
        updateAdapter();
        showReadTimer();
    }


    public void initListener() {
        news_detail_login_tips.setOnClickListener(this);
        iv_act_homeChildNews_share.setOnClickListener(this);
        swipe_target.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // newState 0 is the idle state. The page item's progress is measured only when
                // scrolling stops, and only until reading is judged complete.
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    if (!iscomplete && newState == 0) {
                        View itemView = layoutManager.findViewByPosition(0);
                        // A page item that has been recycled off screen is not found, so both of
                        // its measurements become 0.
                        itemRight = itemView == null ? 0 : itemView.getHeight();
                        if (swipe_target != null) {
                            screenHight = swipe_target.computeVerticalScrollExtent();
                        }
                        slideHight = itemView == null ? 0 : -itemView.getTop();
                        // Example: with a page item 5000 px tall and a visible height of 1800 px,
                        // reading counts as complete once more than 5000 - 1800 - 100 = 3100 px of
                        // it have scrolled off the top.
                        iscomplete = slideHight > (itemRight - screenHight - 100) ? true : false;
                        if (iscomplete) {
                            try {
                                // Uses whole seconds since startTime. Under one second the integer
                                // division by zero throws, and the catch falls back to slideHight
                                // + screenHight. Example: an 1800 px visible height after 12 s
                                // gives slideHight + 150.
                                scroll = (int) (slideHight + (screenHight /
                                        ((System.currentTimeMillis() - startTime) / 1000)));
                            } catch (Exception e) {
                                scroll = slideHight + screenHight;
                            }
                        }
                    }
                    // Visible extent plus offset reaching the full range means the list has been
                    // scrolled to its end.
                    if (recyclerView.computeVerticalScrollExtent() + recyclerView
                            .computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                        if (iscomplete) {
                            if (tempRecommends != null && tempRecommends.size() > 0) {
                                // Scans from the last recommendation backwards. The first one with
                                // a non-empty click URL is chosen, and the loop stops there even
                                // when openNext has already been used.
                                for (int i = tempRecommends.size() - 1; i >= 0; i--) {
                                    if (!StringUtils.isEmpty(tempRecommends.get(i).getClickUrl())) {
                                        RecommendNewsVo nsVideoVo = tempRecommends.get(i);
                                        if (openNext.compareAndSet(true, false)) {
                                            // Column id and name fall back to this article's own
                                            // values when the item has none. The thumbnail is the
                                            // item's first image URL, or an empty string when it
                                            // has no images.
                                            startActivity(NewsDetailActivity.createIntent(activity,
                                                    nsVideoVo.getNewsId(), nsVideoVo.getTitle(),
                                                    nsVideoVo.getWords(),
                                                    TextUtils.isEmpty(nsVideoVo.getColumnId()) ? columnId :
                                                            nsVideoVo.getColumnId(), TextUtils.isEmpty
                                                            (nsVideoVo.getColumnName()) ? columnName :
                                                            nsVideoVo.getColumnName(), nsVideoVo.getClickUrl(),
                                                    nsVideoVo.getImageList() != null && nsVideoVo.getImageList().size() > 0 ?
                                                            ((ImageInfoVo) nsVideoVo.getImageList().get(0)).getUrl() : "", dataSource,
                                                    nsVideoVo.getExpand(), nsVideoVo.getNewsUrl(), nsVideoVo.getShareUrl(), nsVideoVo.getDateSourceId(), nsVideoVo.getRoomId(), 0, 0));
                                            openNext.set(false);
                                            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                                            busyPointForClickVo.setReferer("article_detail");
                                            busyPointForClickVo.setButtonType("button_news_detail_next_news");
                                            busyPointForClickVo.setSource("page_reward_video");
                                            busyPointForClickVo.setItemId(nsVideoVo.getNewsId());
                                            busyPointForClickVo.setItemName(nsVideoVo.getColumnName());
                                            BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
                                            // Finishing this activity lets the opened article
                                            // replace it instead of stacking on top of it.
                                            activity.finish();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        swipe_target.setOnTouchListener(new View.OnTouchListener() {
            // Y coordinate of the last ACTION_DOWN, kept in this listener instance between events.
            public float moveY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches are tracked only while the reading timer is visible.
                if (reader_time_ctrl != null && reader_time_ctrl.getVisibility() == View.VISIBLE) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_DOWN:
                            // 按下并保存当前的Y坐标
                            moveY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Status 0 is the same condition showReadTimer requires. A vertical
                            // drag of more than 10 px between down and up counts as reading
                            // activity and nudges the timer.
                            if (mUserVo.status == 0) {
                                if (Math.abs(event.getY() - moveY) > 10) {
                                    reader_time_ctrl.scroll();
                                    if (news_detail_gold_gain_tips != null) {
                                        news_detail_gold_gain_tips.setVisibility(View.VISIBLE);
                                        news_detail_gold_gain_tips.start();
                                    }
                                }
                            }
                            break;
                    }
                }
                // Returning false leaves the event to the RecyclerView, so scrolling itself is
                // unaffected.
                return false;
            }
        });
        newsCommentAdapterOverride.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View itemView, int position, MotionEvent motionEvent) {
                // Positions 0 and 1 are ignored: 0 is the page item and 1 is where the first ad
                // goes. Any item holding an ad view is also skipped here.
                if (position > 1 && recommendNewsVos.size() > position) {
                    RecommendNewsVo recommendNewsVo = recommendNewsVos.get(position);
                    if (recommendNewsVo != null) {
                        if (recommendNewsVo.getAdNativeExpressView() != null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(recommendNewsVo.getDateSource())) {
                            // Overwrites the fragment's own dataSource field, and that value is
                            // what gets passed to the opened article.
                            dataSource = recommendNewsVo.getDateSource();
                        }
                        startActivity(NewsDetailActivity.createIntent(activity, recommendNewsVo.getNewsId(), recommendNewsVo.getTitle(), recommendNewsVo.getWords(),
                                TextUtils.isEmpty(recommendNewsVo.getColumnId()) ? columnId :
                                        recommendNewsVo.getColumnId(), TextUtils.isEmpty
                                        (recommendNewsVo.getColumnName()) ? columnName :
                                        recommendNewsVo.getColumnName(), recommendNewsVo.getClickUrl(),
                                recommendNewsVo.getImageList() != null && recommendNewsVo.getImageList().size() > 0 ? ((ImageInfoVo) recommendNewsVo.getImageList().get(0)).getUrl() : "", dataSource, recommendNewsVo.getExpand(),
                                recommendNewsVo.getNewsUrl(), recommendNewsVo.getShareUrl(), recommendNewsVo.getDateSourceId(), recommendNewsVo.getRoomId(), 0, 0));
                        // Default type name, used for tracking when the item has none of its own.
                        String newstypeName = "推荐";
                        if (!StringUtils.isEmpty(recommendNewsVo.getNewstypeName())) {
                            newstypeName = recommendNewsVo.getNewstypeName();
                        }
                        // The click is tracked only when a motion event is present, because the
                        // coordinates, pressure and size are read from it.
                        if (motionEvent != null) {
                            BusyPointForItemVo busyPointForItemVo = BusyPointForItemVo.createArticleInstance();
                            busyPointForItemVo.setItemId(recommendNewsVo.getNewsId());
                            busyPointForItemVo.setItemName(recommendNewsVo.getTitle());
                            busyPointForItemVo.setChannel(columnName);
                            busyPointForItemVo.setDisplay("left");
                            busyPointForItemVo.setFrom(recommendNewsVo.getDateSourceId());
                            BuryingPointConstantUtils.itemClick(activity, "article_detail", "article_detail", String.valueOf(motionEvent.getRawX())
                                    , String.valueOf(motionEvent.getRawY()), motionEvent.getPressure() + "", motionEvent.getSize() + ""
                                    , busyPointForItemVo, newstypeName, recommendNewsVo.getDateSourceId());
                        }
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
            }

            @Override
            public void onRecyclerViewItemLongClick(View itemView, int position) {

            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other kind of context leaves activity null, and onViewCreated then loads nothing.
        if (context instanceof FragmentActivity) {
            this.activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click in the fragment comes through here and is routed by view id.
        if (v.getId() == R.id.news_detail_login_tips) {
            //跳转登录
            isLogin();
        } else if (v.getId() == R.id.iv_act_homeChildNews_share) {
            // Sharing is delegated to the host activity. A host of another type throws
            // ClassCastException, which is caught and printed.
            try {
                ((NewsDetailActivity) activity).onClick(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.et_act_homeChildNews_write || v.getId() == R.id
                .iv_act_homeChildNews_commentNum) {
            //发表评论
            if (McnApplication.getApplication().isLogin()) {
                showCommentDialog();
            } else {
                startActivityForResult(LoginHomeActivity.createIntent(activity,
                        "article_detail", 0), 8002);
            }
        } else if (v.getId() == R.id.news_detail_auto_open_tips_hide) {
            // 隐藏自动打开提示
            Animation push_right_out = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out_1s);
            // Slides the tip out and removes any HIDE_AUTO_OPEN_TIPS message that is already
            // queued, so the hide animation does not play a second time.
            news_detail_auto_open_tips.setAnimation(push_right_out);
            push_right_out.start();
            news_detail_auto_open_tips.setVisibility(View.GONE);
            myHandler.removeMessages(HIDE_AUTO_OPEN_TIPS);
        } else if (v.getId() == R.id.golden_egg) {
            // Hides the egg and shows a video ad. The ad key comes from the remote config, with a
            // fixed fallback id when it is empty, and the gold type and mode are fixed values. The
            // click is then recorded.
            golden_egg.setVisibility(View.GONE);
            WaterModel waterModel = new WaterModel("news_detail_golden_egg");
            String id = McnApplication.getApplication().getRemoteAdKey("newsDetailGoldenEgg");
            waterModel.setAdId(TextUtils.isEmpty(id) ? "1202" : id);
            videoAdDialogUseManager.setGoldType(10074);
            videoAdDialogUseManager.showVideoAd(waterModel, 1);
            BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
            busyPointForClickVo.setReferer("article_detail");
            busyPointForClickVo.setButtonType("button_news_detail_golden_egg");
            busyPointForClickVo.setSource("page_reward_video");
            BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
        }
    }

    private void showCommentDialog() {
        // Builds the dialog now if the comment reply has not arrived yet, using whatever
        // newsCommentVos holds at this moment, which may be null.
        if (newsDetailCommentDialog == null) {
            newsDetailCommentDialog = new NewsDetailCommentDialog(getActivity(), newsCommentVos, 1, articleId, columnId, articleTitle);
            newsDetailCommentDialog.setOnCallBack(NewsDetailFragmentOverride.this);
        }
        newsDetailCommentDialog.show();
    }


    private void isLogin() {
        // A missing user and an ifFirstTime below 0 are both treated as needing login. Otherwise
        // this does nothing.
        if (mUserVo == null || mUserVo.ifFirstTime < 0) {
            startActivityForResult(LoginHomeActivity.createIntent(activity,
                    "article_detail", 0), 8002);
        }
    }

    private void showReadTimer() {
        // The timer runs only for users who pass the same login test and have status 0. For anyone
        // else, the timer is stopped and hidden, together with the auto-open tip.
        if (mUserVo == null || mUserVo.ifFirstTime < 0) {
            hideReadTimer();
            return;
        }
        if (mUserVo.status != 0) {
            hideReadTimer();
            return;
        }
        if (reader_time_ctrl == null) {
            return;
        }
        // Article info is set before the first scroll() call, using the same ids that
        // refreshUserInfo passes.
        reader_time_ctrl.setArticleInfo(articleId, columnId);
        reader_time_ctrl.scroll();
        reader_time_ctrl.setClassName(NewsDetailFragmentOverride.class.getSimpleName());
    }


    private void hideReadTimer() {
        // Null checks allow this to run before initView has found the views.
        if (reader_time_ctrl != null) {
            reader_time_ctrl.stop();
            reader_time_ctrl.setVisibility(View.GONE);
        }
        if (news_detail_auto_open_tips != null) {
            news_detail_auto_open_tips.setVisibility(View.GONE);
        }
    }

    @Override
    public void complete(int id) {
        // Clears the scrolled state of the gold tip panel.
        if (news_detail_gold_gain_tips != null) {
            news_detail_gold_gain_tips.setScrolled(false);
        }
    }

    @Override
    public void toShare(View view) {
        // Same delegation to the host activity as the share icon in onClick, with the same caught
        // cast failure.
        try {
            ((NewsDetailActivity) activity).onClick(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAutoOpenTips() {
        // Shown only when taskAutoOpen is set. After 5000 ms the runnable sends
        // HIDE_AUTO_OPEN_TIPS, which MyHandler routes to hideAutoOpenTips; both steps go through
        // myHandler, so onDestroy cancels them.
        if (taskAutoOpen && news_detail_auto_open_tips != null) {//自动打开任务
            Animation push_right_in_8s = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in_1s);
            news_detail_auto_open_tips.setAnimation(push_right_in_8s);
            news_detail_auto_open_tips.setVisibility(View.VISIBLE);
            push_right_in_8s.start();
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myHandler.sendEmptyMessage(HIDE_AUTO_OPEN_TIPS);
                }
            }, 5000);
        } else {
            if (news_detail_auto_open_tips != null) {
                news_detail_auto_open_tips.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8002 comes from onClick and isLogin, and 8007 from toLogin. -1 is Activity.RESULT_OK, so
        // cancelled logins are ignored.
        if ((requestCode == 8002 || requestCode == 8007 ||
                requestCode == 8000) && resultCode == -1) {
            // The reward request is posted after 2000 ms on a new Handler, not on myHandler, so
            // onDestroy does not remove it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //登录成功任务提交
                    NetUtils.getTaskReward(activity, "303", null);
                }
            }, 2000);
            if (McnApplication.getApplication().getCurrentUser() != null) {
                mUserVo = McnApplication.getApplication().getCurrentUser();
            }
            // refreshUserInfo reads the current user again and updates the login tip and the timer
            // for the new login.
            refreshUserInfo();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login completed elsewhere is reflected once the fragment is
        // visible again.
        refreshUserInfo();
    }

    /**
     * 查询用户信息
     */
    private void refreshUserInfo() {
        // Example states: no user shows the login tip and hides the gold panel. A user with
        // ifFirstTime below 0 gets the same. Any other user hides the tip and has the timer's
        // initial state loaded.
        mUserVo = McnApplication.getApplication().getCurrentUser();
        if (mUserVo == null) {
            if (news_detail_login_tips != null) {
                news_detail_login_tips.setVisibility(View.VISIBLE);
                news_detail_gold_gain_tips.setVisibility(View.GONE);
            }
        } else {
            if (news_detail_login_tips != null) {
                news_detail_login_tips.setVisibility(View.GONE);
                if (mUserVo.ifFirstTime < 0) {
                    news_detail_login_tips.setVisibility(View.VISIBLE);
                    news_detail_gold_gain_tips.setVisibility(View.GONE);
                } else {
                    news_detail_login_tips.setVisibility(View.GONE);
                    //登录成功后启动阅读计时
                    if (reader_time_ctrl != null) {
                        reader_time_ctrl.setClassName(NewsDetailFragmentOverride.class.getSimpleName());
                        reader_time_ctrl.setArticleInfo(articleId, columnId);
                        reader_time_ctrl.loadInitialState(0);
                        // Registering this fragment means onInitComplete later fills the gold
                        // panel and may show the auto-open tip.
                        reader_time_ctrl.setOnInitListener(this);
                    }
                    // webViewFinish is true only between headWebLoad and the merge in
                    // updateAdapter, which clears it. After the merge, this branch no longer
                    // starts the timer.
                    if (webViewFinish) {
                        showReadTimer();
                    }
                }
            }

        }
    }


    @Override
    public void toLogin(int requestType, String newsType) {
        // newsType "0" logs the login as coming from an article, and any other value as coming
        // from a video. Request code 8007 is handled by onActivityResult.
        startActivityForResult(LoginHomeActivity.createIntent(activity, TextUtils.equals
                        ("0", newsType) ? "article_detail" :
                        "video_detail",
                0), 8007);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created first, because later callbacks in this lifecycle post through it.
        myHandler = new MyHandler(this);
        NewsDetailBigImgAdTools.resetMark();
        Bundle bundle = getArguments();
        if (bundle != null) {
            articleId = bundle.getString("keyNewsIdToDetail");
            urlThumb = bundle.getString("keyNewsImageToDetail");
            columnId = bundle.getString("columnId");
            columnName = bundle.getString("columnName");
            dataSource = bundle.getString("dataSource");
            dataSourceId = bundle.getString("dataSourceId");
            articleDes = bundle.getString("desc");
            articleTitle = bundle.getString("title");
            mClickUrl = bundle.getString("clickUrl");
            newsUrl = bundle.getString("newsUrl");
            isExpand = bundle.getInt("isExpand", 0);
            shareUrl = bundle.getString("shareUrl");
            jumpSource = bundle.getString("jumpSource");
            roomId = bundle.getString("roomId");
            // startTime is set only when arguments exist; otherwise it stays 0 and the scroll
            // estimate uses the full epoch time.
            startTime = System.currentTimeMillis();
            taskAutoOpen = bundle.getBoolean("taskAutoOpen");
        }
        // Written into the static array on each creation, so the latest instance's keys win for
        // all instances.
        adIds[0] = McnApplication.getApplication().getRemoteAdKey("newsDetailBig");
        adIds[1] = McnApplication.getApplication().getRemoteAdKey("newsDetail1");
        adIds[2] = McnApplication.getApplication().getRemoteAdKey("newsDetail2");
        adIds[3] = McnApplication.getApplication().getRemoteAdKey("newsDetail3");
        adIds[4] = McnApplication.getApplication().getRemoteAdKey("newsDetail4");
        adIds[5] = McnApplication.getApplication().getRemoteAdKey("newsDetail5");
        adIds[6] = McnApplication.getApplication().getRemoteAdKey("newsDetail6");

        browsHistoryModel = ViewModelProviders.of(this).get(BrowsHistoryModel.class);
        // Runs here, before onViewCreated, so ifInsertBrows is known when insertBrowsHistory runs.
        queryBrowsHistory();

        // Used only by the golden egg click, and destroyed in onDestroy.
        videoAdDialogUseManager = new VideoAdDialogUseManager1(getActivity(), 3, McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg"), "NewsDetailGoldenEgg");
    }

    private void insertBrowsHistory() {
        // Writes a row only when the article is not yet recorded and a user exists. isExpand is
        // stored as a string in the network content field.
        if (!ifInsertBrows && mUserVo != null) {
            BrowsHistoryVo browsHistoryVo = new BrowsHistoryVo();
            browsHistoryVo.setNewsId(articleId);
            browsHistoryVo.setNewsType(NewsType.WORD_IMAGE_NEWS.getValue());
            browsHistoryVo.setTitle(articleTitle);
            browsHistoryVo.setThumb(urlThumb);
            browsHistoryVo.setWords(articleDes);
            browsHistoryVo.setUserId(mUserVo.userId);
            browsHistoryVo.setColumnId(columnId);
            browsHistoryVo.setColumnName(columnName);
            browsHistoryVo.setContentUrl(newsUrl);
            browsHistoryVo.setNetworkContent(String.valueOf(isExpand));
            browsHistoryVo.setDataSource(dataSource);
            browsHistoryVo.setClickUrl(mClickUrl);
            browsHistoryVo.setShareUrl(shareUrl);
            browsHistoryVo.setDataSourceId(dataSourceId);
            browsHistoryModel.insertBrowsHistory(browsHistoryVo);
        }
    }


    @Override
    public void onDestroy() {
        // Teardown order: the timers and managers first, then the page item's ad and web view,
        // then every ad view still held by list items, then the SDK loaders, and finally the
        // handler queue.
        super.onDestroy();
        if (reader_time_ctrl != null) {
            reader_time_ctrl.stop();
            reader_time_ctrl.destroy();
        }
        if (videoAdDialogUseManager != null) {
            videoAdDialogUseManager.destroy();
        }
        if (golden_egg != null) {
            golden_egg.destroy();
        }
        // bigImgAdFail doubles as cleanup here: it detaches and destroys the page item's ad view.
        bigImgAdFail();
        headWebViewDestroy();
        // Walks every adapter item, so ad views inserted by updateRecommendAd or replaced later
        // are destroyed as well.
        if (newsCommentAdapterOverride != null) {
            int count = newsCommentAdapterOverride.getItemCount();
            for (int index = 0; index < count; index++) {
                EAdNativeExpressView admin = newsCommentAdapterOverride.getItemData(index).getAdNativeExpressView();
                if (null != admin) {
                    admin.destroy();
                }
            }
        }
        if (null != recommendExpressAd1) {
            recommendExpressAd1.destroyAd();
            // Removing the listener stops late SDK callbacks from reaching this fragment.
            recommendExpressAd1.setExpressAdListener(null);
            recommendExpressAd1 = null;
        }
        if (null != recommendExpressAd2) {
            recommendExpressAd2.destroyAd();
            recommendExpressAd2.setExpressAdListener(null);
            recommendExpressAd2 = null;
        }
        if (null != recommendExpressAd3) {
            recommendExpressAd3.destroyAd();
            recommendExpressAd3.setExpressAdListener(null);
            recommendExpressAd3 = null;
        }

        if (null != recommendExpressAd4) {
            recommendExpressAd4.destroyAd();
            recommendExpressAd4.setExpressAdListener(null);
            recommendExpressAd4 = null;
        }
        if (null != recommendExpressAd5) {
            recommendExpressAd5.destroyAd();
            recommendExpressAd5.setExpressAdListener(null);
            recommendExpressAd5 = null;
        }
        if (null != recommendExpressAd6) {
            recommendExpressAd6.destroyAd();
            recommendExpressAd6.setExpressAdListener(null);
            recommendExpressAd6 = null;
        }
        // Drops the delayed merge, the tip hiding and any ad messages still queued.
        myHandler.removeCallbacksAndMessages(null);
        if (news_detail_gold_gain_tips != null) {
            news_detail_gold_gain_tips.destroy();
        }

    }

    @Override
    public void onDouble(ReadTimerVo vo) {
        // A null result is ignored. Otherwise the reward count is broadcast on the EventBus, the
        // golden egg is shown for this article, and the gold panel is updated.
        if (null == vo) {
            return;
        }
        EventBus.getDefault().post(new EventBusDoubleCoinVo(1, vo.getRewardCount()));
        golden_egg.showGoldenEgg(articleId, 2);
        refreshGainGold(vo);
    }

    @Override
    public void showTemplate(ReadTimerVo vo) {

    }

    private void refreshGainGold(@Nullable ReadTimerVo vo) {
        // Does nothing for a null value.
        if (null != vo) {
            news_detail_gold_gain_tips.refreshGoldUI(vo);
        }
    }

    @Override
    public void onInitComplete(ReadTimerVo vo) {
        // Called once the reading timer has its initial state. The gold panel is initialised from
        // it before the auto-open tip and the article info are applied.
        news_detail_gold_gain_tips.initUiState(vo);
        showAutoOpenTips();
        news_detail_gold_gain_tips.setArticleInfo(articleId, columnId, 0);
    }

    /**
     * Static nested class holding only a WeakReference, so queued messages do not keep the
     * fragment alive. Messages that arrive after the fragment has been collected are ignored.
     */
    public static class MyHandler extends Handler {

        public WeakReference<NewsDetailFragmentOverride> tWeakReference;

        public MyHandler(NewsDetailFragmentOverride t) {
            this.tWeakReference = new WeakReference<>(t);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewsDetailFragmentOverride newsDetailFragmentOverride = tWeakReference.get();
            if (newsDetailFragmentOverride != null) {
                switch (msg.what) {
                    case RECOMMEND_AD_ONE_RENDER_OK:
                        // The instanceof checks skip messages whose obj is null or of another
                        // type.
                        if (msg.obj instanceof EAdNativeExpressView) {
                            newsDetailFragmentOverride.recommendAdOneRenderOk((EAdNativeExpressView) msg.obj);
                        }
                        break;
                    case RECOMMEND_AD_TWO_RENDER_OK:
                        if (msg.obj instanceof EAdNativeExpressView) {
                            newsDetailFragmentOverride.recommendAdTwoRenderOk((EAdNativeExpressView) msg.obj);
                        }
                        break;
                    case RECOMMEND_AD_THREE_RENDER_OK:
                        if (msg.obj instanceof EAdNativeExpressView) {
                            newsDetailFragmentOverride.recommendAdThreeRenderOk((EAdNativeExpressView) msg.obj);
                        }
                        break;
                    case BIG_IMG_AD_FAIL:
                        newsDetailFragmentOverride.bigImgAdFail();
                        break;
                    case REPLACE_AD_BY_POSITION:
                        if (msg.obj instanceof EAdNativeExpressView) {
                            newsDetailFragmentOverride.insertAdByAdIdExpress((EAdNativeExpressView) msg.obj, msg.arg1);
                        }
                        break;
                    case BIG_IMG_AD_OK:
                        if (msg.obj instanceof EAdNativeExpressView) {
                            newsDetailFragmentOverride.bigImgAdOk((EAdNativeExpressView) msg.obj);
                        }
                        break;
                    case HIDE_AUTO_OPEN_TIPS:
                        newsDetailFragmentOverride.hideAutoOpenTips();
                        break;
                    case RECOMMEND_AD_4_RENDER_OK:
                        if (msg.obj instanceof EAdNativeExpressView) {
                            newsDetailFragmentOverride.recommendAd4RenderOk((EAdNativeExpressView) msg.obj);
                        }
                        break;
                    case RECOMMEND_AD_5_RENDER_OK:
                        if (msg.obj instanceof EAdNativeExpressView) {
                            newsDetailFragmentOverride.recommendAd5RenderOk((EAdNativeExpressView) msg.obj);
                        }
                        break;
                    case RECOMMEND_AD_6_RENDER_OK:
                        if (msg.obj instanceof EAdNativeExpressView) {
                            newsDetailFragmentOverride.recommendAd6RenderOk((EAdNativeExpressView) msg.obj);
                        }
                        break;
                }
            }
        }
    }

    private void hideAutoOpenTips() {
        // Same slide-out as the tap on the hide button, for when the five-second timer fires.
        if (news_detail_auto_open_tips != null) {
            Animation push_right_out = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out_1s);
            news_detail_auto_open_tips.setAnimation(push_right_out);
            push_right_out.start();
            news_detail_auto_open_tips.setVisibility(View.GONE);
        }
    }

    private void bigImgAdOk(EAdNativeExpressView eAdNativeExpressView) {
        if (null == eAdNativeExpressView) {
            return;
        }
        // Acts only when the item at position 0 has view type 0, the page item. The page item is
        // marked as an ad, which updateRecommendAd then sees at index 0.
        if (newsCommentAdapterOverride != null && newsCommentAdapterOverride.getItemViewType(0) == 0) {
            RecommendNewsVo recommendNewsBigVo = recommendNewsVos.get(0);
            recommendNewsBigVo.setIsAd(1);
            recommendNewsBigVo.setAdNativeExpressView(eAdNativeExpressView);
            if (layoutManager != null) {
                View view = layoutManager.findViewByPosition(0);
                if (view != null) {
                    ViewGroup ll_view_homeChildNews_newsContentOther = (ViewGroup) view.findViewById(R.id.ll_view_homeChildNews_newsContentOther);
                    if (null != ll_view_homeChildNews_newsContentOther) {
                        ll_view_homeChildNews_newsContentOther.setVisibility(View.VISIBLE);
                        ViewGroup ll_ad_contain = (ViewGroup) view.findViewById(R.id.ll_ad_contain);
                        if (null != ll_ad_contain) {
                            ViewUtils.destroyAd(ll_ad_contain);
                            // A view can only have one parent, and addView throws if the child is
                            // still attached elsewhere, so the ad is detached from its previous
                            // container first.
                            ViewGroup freeAd = (ViewGroup) recommendNewsBigVo.getAdNativeExpressView().getParent();
                            if (null != freeAd) {
                                freeAd.removeView(recommendNewsBigVo.getAdNativeExpressView());
                            }
                            ll_ad_contain.addView(recommendNewsBigVo.getAdNativeExpressView());
                        }
                    }
                }
            }
        }
    }

    private void insertAdByAdIdExpress(EAdNativeExpressView e, int position) {
        if (null == e) {
            return;
        }
        // Position -1 means the big-image slot inside the page item, not a list index.
        if (position == -1) { //大图广告
            if (layoutManager != null) {
                View view = layoutManager.findViewByPosition(0);
                if (view != null) {
                    ViewGroup ll_view_homeChildNews_newsContentOther = (ViewGroup) view.findViewById(R.id.ll_view_homeChildNews_newsContentOther);
                    if (null != ll_view_homeChildNews_newsContentOther) {
                        ll_view_homeChildNews_newsContentOther.setVisibility(View.VISIBLE);
                        ViewGroup ll_ad_contain = (ViewGroup) view.findViewById(R.id.ll_ad_contain);
                        if (null != ll_ad_contain) {
                            ViewUtils.destroyAd(ll_ad_contain);
                            // The page item's current ad view is detached before the replacement
                            // is stored and added.
                            RecommendNewsVo admin = recommendNewsVos.get(0);
                            ViewGroup freeAd = (ViewGroup) admin.getAdNativeExpressView().getParent();
                            if (null != freeAd) {
                                freeAd.removeView(admin.getAdNativeExpressView());
                            }
                            admin.setAdNativeExpressView(e);
                            ll_ad_contain.addView(admin.getAdNativeExpressView());
                        }
                    }
                }
            }
        } else if (position >= 0) {
            // Any other index is a list position: the old ad view is destroyed, the new one is
            // stored, and only that item is refreshed.
            RecommendNewsVo newsBigVo = newsCommentAdapterOverride.getItemData(position);
            if (newsBigVo.getAdNativeExpressView() != null) {
                newsBigVo.getAdNativeExpressView().destroy();
            }
            newsBigVo.setAdNativeExpressView(e);
            newsCommentAdapterOverride.update(position, newsBigVo);
        }
    }

    private void bigImgAdFail() {
        // Clears and hides the ad area inside the page item, then detaches and destroys the ad
        // view it holds. It runs only when position 0 has view type 0.
        if (newsCommentAdapterOverride != null && newsCommentAdapterOverride.getItemViewType(0) == 0) {
            if (layoutManager != null) {
                View view = layoutManager.findViewByPosition(0);
                if (view != null) {
                    ViewGroup ll_ad_contain = (ViewGroup) view.findViewById(R.id.ll_ad_contain);
                    if (null != ll_ad_contain) {
                        ViewUtils.destroyAd(activity, ll_ad_contain);
                    }
                    ViewGroup ll_view_homeChildNews_newsContentOther = (ViewGroup) view.findViewById(R.id.ll_view_homeChildNews_newsContentOther);
                    if (null != ll_view_homeChildNews_newsContentOther) {
                        ll_view_homeChildNews_newsContentOther.setVisibility(View.GONE);
                    }
                }
                RecommendNewsVo bigVo = newsCommentAdapterOverride.getItemData(0);
                if (null != bigVo.getAdNativeExpressView()) {
                    ViewGroup ll_ad_contain1 = (ViewGroup) bigVo.getAdNativeExpressView().getParent();
                    if (null != ll_ad_contain1) {
                        ll_ad_contain1.removeView(bigVo.getAdNativeExpressView());
                    }
                    bigVo.getAdNativeExpressView().destroy();
                    bigVo.setAdNativeExpressView(null);
                }
            }
        }
    }

    @Override
    public void startScroll(int mScrollY) {
        if (reader_time_ctrl != null) {
            reader_time_ctrl.hideTouchHint();
            isStartScroll = true;
        }
        if (news_detail_gold_gain_tips != null) {
            news_detail_gold_gain_tips.setVisibility(View.VISIBLE);
            news_detail_gold_gain_tips.start();
        }
    }

    @Override
    public void stop(final int mScrollY, boolean resetScroll) {
        // When resetScroll is true, the touch hint returns after 500 ms unless startScroll has
        // fired again in between.
        isStartScroll = false;
        if (resetScroll) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isStartScroll && reader_time_ctrl != null) {
                        reader_time_ctrl.showTouchHint(mScrollY);
                    }

                }
            }, 500);
        }
        if (news_detail_gold_gain_tips != null) {
            news_detail_gold_gain_tips.setScrolled(false);
        }
    }

    public boolean webViewCanGoBack() {
        // Returns true only when the page item's WebView had history and was moved back one page.
        // Otherwise it returns false.
        if (newsCommentAdapterOverride != null && newsCommentAdapterOverride.getItemViewType(0) == 0) {
            if (layoutManager != null) {
                View view = layoutManager.findViewByPosition(0);
                if (view != null) {
                    WebView webView = (WebView) view.findViewById(R.id.wv_view_homeChildNews_newsContent);
                    if (webView != null) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private void headWebViewDestroy() {
        // Destroys the page's WebView if its view is still bound, and the adapter's JS task
        // interface whenever the first item is the page item.
        if (newsCommentAdapterOverride != null && newsCommentAdapterOverride.getItemViewType(0) == 0) {
            if (layoutManager != null) {
                View view = layoutManager.findViewByPosition(0);
                if (view != null) {
                    WebView webView = (WebView) view.findViewById(R.id.wv_view_homeChildNews_newsContent);
                    if (webView != null) {
                        webViewDestroy(webView);
                    }
                }
            }
            if (null != newsCommentAdapterOverride.getJsTaskInterface()) {
                newsCommentAdapterOverride.getJsTaskInterface().destroy();
            }
        }
    }

    private void webViewDestroy(WebView webView) {
        if (null == webView) {
            return;
        }
        // The view is removed from its parent before being destroyed. Loading is stopped,
        // JavaScript is disabled and the history is cleared beforehand.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.removeAllViews();
        webView.setVisibility(View.GONE);
        webView.destroy();
    }

    /**
     * 获取推送任务奖励
     */
    private void getPushReward() {
        // Only when jumpSource equals the push source literal, a fixed task reward is requested,
        // once per view creation.
        if (TextUtils.equals("umeng_push", jumpSource)) {
            NetUtils.getTaskReward(activity, "903", null);
        }
    }
}

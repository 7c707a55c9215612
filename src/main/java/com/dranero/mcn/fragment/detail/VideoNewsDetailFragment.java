/*
 * Shows the detail page under a video: a RecyclerView whose header holds the title, one large ad
 * slot and a related-video list, followed by paged comments, plus a bottom bar for writing,
 * counting and sharing. onCreate builds a provisional VideoDetailVo from the launch arguments,
 * checks browsing history and reads four remote ad ids. onViewCreated then builds the header and
 * adapters, wires the listeners and calls loadData, which observes comment pages, fetches the full
 * detail, loads the big ad and requests recommendations. Ad SDK callbacks may arrive on any
 * thread, so each result is either applied directly on the main thread or posted through MyHandler
 * as a message code. The comment count in mVideoDetailVo, the page index and isNeedLoadMore are
 * shared by the comment observer, refreshCommentUI and the load-more listener.
 */
package com.dranero.mcn.fragment.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dranero.adcommon.ads.info.AdLayoutType;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BrowsHistoryVo;
import com.dranero.mcn.Vo.BusyPointForItemVo;
import com.dranero.mcn.Vo.EventBusDoubleCoinVo;
import com.dranero.mcn.Vo.NewsCommentVo;
import com.dranero.mcn.Vo.ReadTimerVo;
import com.dranero.mcn.Vo.RecommendNewsVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.Vo.VideoDetailVo;
import com.dranero.mcn.activity.VideoNewsDetailActivity;
import com.dranero.mcn.activity.WebviewActivity;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.DetailRecommendAdapter;
import com.dranero.mcn.adapter.HeaderFooterAdapter;
import com.dranero.mcn.adapter.NewsCommentAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.db.dao.BrowsHistoryDao;
import com.dranero.mcn.enums.NewsType;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.listener.AbsEAdNativeExpressListener;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.BrowsHistoryModel;
import com.dranero.mcn.model.CommentModel;
import com.dranero.mcn.model.DetailRecommendNewsModel;
import com.dranero.mcn.model.VideoDetailModel;
import com.dranero.mcn.service.NewsOptionService;
import com.dranero.mcn.service.UserOptionService;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.util.Utils;
import com.dranero.mcn.util.ViewUtils;
import com.dranero.mcn.view.LinearLayoutList.LinearLayoutForListView;
import com.dranero.mcn.view.SoftKeyBoardListener;
import com.dranero.mcn.view.TextAndImg;
import com.dranero.mcn.view.news.ReaderTimerCtrl;
import com.dranero.mcn.view.swipview.OnLoadMoreListener;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;
import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.SdkNativeExpressAd;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.util.BaseUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import observer.ResultObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * Besides being a page fragment, it receives login-jump requests from the comment adapter through
 * jump2Activity and reward-doubling events from the read timer through onDouble.
 */
public class VideoNewsDetailFragment extends LazyLoadBaseFragment implements NewsCommentAdapter.OnJump2ActivityListener, ReaderTimerCtrl.OnDoubleListener {
    /**
     * Message codes for MyHandler. Each one maps to a single private method that must run on the
     * main thread, and ad callbacks use one when they arrive off it.
     */
    public static final int DESTROY_AD = 10;
    public static final int RECOMMEND_AD_ONE_RENDER_OK = 11;
    public static final int RECOMMEND_AD_TWO_RENDER_OK = 12;
    public static final int RECOMMEND_AD_THREE_RENDER_OK = 13;
    public static final int BIG_IMG_AD_FAIL = 14;
    public static final int BIG_IMG_AD_OK = 15;
    /**
     * A REPLACE_AD_BY_POSITION message carries the rendered view in obj and the target slot in
     * arg1, because obj is already taken by the view.
     */
    public static final int REPLACE_AD_BY_POSITION = 16;
    public EditText et_view_newsComment_write;
    public ImageView iv_view_newsComment_commentNum;
    public ImageView iv_view_newsComment_collect;
    public ImageView iv_view_newsComment_share;
    public TextView tv_view_newsComment_send;
    public TextView tv_view_newsComment_messageNum;
    /**
     * Set in onAttach only when the host is a FragmentActivity. If it stays null, onViewCreated
     * returns early, and no views, adapters or listeners are set up.
     */
    public FragmentActivity activity;
    public SwipeToLoadLayout swp_act_videoNewsDetail_refresh;
    public RecyclerView swipe_target;
    public LinearLayout ll_ad_contain;
    public View ll_no_comment;
    public ImageView iv_sofa;
    /**
     * Accumulates every comment page delivered by the observer in loadData. loadData creates a
     * fresh list each time it runs, and refreshCommentUI compares its size with the server comment
     * count.
     */
    public List<NewsCommentVo> commentVoList;
    /**
     * Comment page index passed to CommentModel. It starts at 0 and is raised by the comment
     * observer and by refreshCommentUI; nothing in this class lowers it.
     */
    public int page = 0;
    /**
     * Cleared when the detail reports zero comments or when every comment is already loaded. Once
     * it is false, a pull to load more adds the end-of-list row and requests nothing.
     */
    public boolean isNeedLoadMore = true;
    public String newsTypeId;
    public String newsTypeName;
    /**
     * Starts as the data passed from the list page. loadDetail later copies only the comment
     * count, the share URL when it is empty, and the whether flag from the server result.
     */
    public VideoDetailVo mVideoDetailVo;
    public String headUrl;
    public ReaderTimerCtrl reader_time_ctrl;
    public BrowsHistoryModel browsHistoryModel;
    public VideoDetailModel videoDetailModel;
    public NewsCommentAdapter newsCommentAdapter;
    public UserVo currentUser;
    public PopupWindow popupWindow;
    public CommentModel commentModel;
    /**
     * Sentinel comment row marked with noMoreComments = 1 and appended as a footer. Keeping the
     * reference stops it being added twice; showHideSoftLayout clears it when the list is emptied.
     */
    public NewsCommentVo noMoreComment;
    public LinearLayoutForListView lls_view_videoNewsDetail_recommendNewsList;
    public DetailRecommendAdapter detailRecommendAdapter;
    /**
     * Last successfully rendered big-ad view. It is kept so bigImgAdFail and onDestroy can detach
     * and destroy it.
     */
    public EAdNativeExpressView eAdNativeExpressView;
    public TextAndImg tai_title;
    /**
     * True once a history record exists for this video and user, or once an insert has been tried.
     * It keeps insertBrowsHistory from writing more than one record per fragment.
     */
    public boolean ifInsertBrows = false;
    public String roomId;
    /**
     * Static, so every instance shares it and each onCreate overwrites it. Index 0 is the big ad
     * slot; indexes 1 to 3 are the three recommendation-list slots, in insertion order.
     */
    public static String[] adIds = new String[4];
    public SdkNativeExpressAd sdkNativeExpressAd1;
    public SdkNativeExpressAd recommendExpressAd1;
    public SdkNativeExpressAd recommendExpressAd2;
    public SdkNativeExpressAd recommendExpressAd3;
    /**
     * Created in onCreate with the no-argument Handler constructor, so it delivers messages on the
     * thread that created the fragment. Off-main-thread ad callbacks route their UI work through
     * it.
     */
    public MyHandler myHandler;
    public View.OnClickListener onClickListener;

    /**
     * Packs every value as a string under a fixed key that onCreate reads back, so a key renamed
     * here must be renamed there too. newsIdToDetail becomes the detail id used for the detail
     * request, read count and history. newsId is kept separately and is used for comment paging
     * and posting.
     */
    public static VideoNewsDetailFragment createInstance(String newsIdToDetail, String dataListToDetail,
            String newsPgcIdListToDetail, String columnId, String columnName, String newsVideoSourceUrl,
            String source, String videoUrl, String authorName, String title, String shareUrl, String cover,
            String dataSourceId, String roomId, String newsId) {
        VideoNewsDetailFragment fragment = new VideoNewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyNewsIdToDetail", newsIdToDetail);
        bundle.putString("dataListToDetail", dataListToDetail);
        bundle.putString("newsPgcIdListToDetail", newsPgcIdListToDetail);
        bundle.putString("columnId", columnId);
        bundle.putString("columnName", columnName);
        bundle.putString("newsVideoSourceUrl", newsVideoSourceUrl);
        bundle.putString("source", source);
        bundle.putString("videoUrl", videoUrl);
        bundle.putString("authorName", authorName);
        bundle.putString("title", title);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("cover", cover);
        bundle.putString("dataSourceId", dataSourceId);
        bundle.putString("roomId", roomId);
        bundle.putString("newsId", newsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_video_news_detail;
    }

    @Override
    public void initView(View view) {
        // Binds the bottom comment bar from the fragment root. The header views are bound later in
        // initHeadView because they live in a separately inflated layout.
        this.swp_act_videoNewsDetail_refresh = view.findViewById(R.id.swp_act_videoNewsDetail_refresh);
        this.swipe_target = view.findViewById(R.id.swipe_target);
        this.reader_time_ctrl = view.findViewById(R.id.reader_time_ctrl);
        this.et_view_newsComment_write = view.findViewById(R.id.et_view_newsComment_write);
        this.iv_view_newsComment_commentNum = view.findViewById(R.id.iv_view_newsComment_commentNum);
        this.iv_view_newsComment_collect = view.findViewById(R.id.iv_view_newsComment_collect);
        this.iv_view_newsComment_share = view.findViewById(R.id.iv_view_newsComment_share);
        // The share icon is forced visible here. The keyboard listener then hides it while typing
        // and shows it again afterwards.
        this.iv_view_newsComment_share.setVisibility(View.VISIBLE);
        this.tv_view_newsComment_send = view.findViewById(R.id.tv_view_newsComment_send);
        this.tv_view_newsComment_messageNum = view.findViewById(R.id.tv_view_newsComment_messageNum);
        // Registers this fragment so that a reward-doubling result from the timer reaches
        // onDouble.
        this.reader_time_ctrl.setOnDoubleListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Other context types leave activity null, which turns onViewCreated into a no-op.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before any ad is loaded, since off-thread ad callbacks post to
        // it.
        myHandler = new MyHandler(this);
        if (getArguments() != null) {
            //列表页数据
            headUrl = getArguments().getString("dataListToDetail");
            // Defaults to "0". Bundle.getString returns null when the key is missing, so pgcId can
            // still end up null.
            String pgcId = "0";
            try {
                pgcId = getArguments().getString("newsPgcIdListToDetail");
            } catch (NumberFormatException e) {

            }
            newsTypeId = getArguments().getString("columnId");
            newsTypeName = getArguments().getString("columnName");
            roomId = getArguments().getString("roomId");
            //从列表页传过来的
            mVideoDetailVo = new VideoDetailVo();
            mVideoDetailVo.setId(getArguments().getString("keyNewsIdToDetail"));
            mVideoDetailVo.setPgcId(pgcId);
            mVideoDetailVo.setCover(getArguments().getString("cover"));
            mVideoDetailVo.setVideo(getArguments().getString("videoUrl"));
            mVideoDetailVo.setNickName(getArguments().getString("authorName"));
            mVideoDetailVo.setSource(getArguments().getString("source"));
            mVideoDetailVo.setTitle(getArguments().getString("title"));
            mVideoDetailVo.setShareUrl(getArguments().getString("shareUrl"));
            mVideoDetailVo.setCrawlerurl((getArguments().getString("newsVideoSourceUrl")));
            mVideoDetailVo.setDataSourceId(getArguments().getString("dataSourceId"));
            mVideoDetailVo.setNewsId(getArguments().getString("newsId"));
        }
        // Must come after mVideoDetailVo is built, because queryBrowsHistory returns at once when
        // it is null. The query runs synchronously here, before loadDetail reads ifInsertBrows.
        browsHistoryModel = ViewModelProviders.of(this).get(BrowsHistoryModel.class);
        queryBrowsHistory();
        // Ad keys are looked up by slot name and stored before onViewCreated, where initAdInfo
        // reads them to build the four ad loaders.
        adIds[0] = McnApplication.getApplication().getRemoteAdKey("videoDetailBig");
        adIds[1] = McnApplication.getApplication().getRemoteAdKey("videoDetail1");
        adIds[2] = McnApplication.getApplication().getRemoteAdKey("videoDetail2");
        adIds[3] = McnApplication.getApplication().getRemoteAdKey("videoDetail3");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (activity == null) {
            return;
        }
        // Snapshot of the user at view creation. It is refreshed only after a successful login
        // result in onActivityResult.
        currentUser = McnApplication.getApplication().getCurrentUser();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        swipe_target.setLayoutManager(layoutManager);
        // Inflated with a null parent, so no layout params are attached; the explicit
        // MATCH_PARENT/WRAP_CONTENT params set below are what give the header full width.
        @SuppressLint("InflateParams")
        View headerView = LayoutInflater.from(activity).inflate(R.layout.view_video_news_detail_header, null);
        // Must run before the sofa image load and setTitle2Custom, which use iv_sofa and tai_title
        // bound here.
        initHeadView(headerView);
        GlideLoadUtils.getInstance().glideLoadImg(this, R.drawable.no_comment_sofa, iv_sofa);
        newsCommentAdapter = new NewsCommentAdapter(activity, "1");
        newsCommentAdapter.setListener(this);  //不设置不会显示登录弹屏
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Wraps the comment adapter so the header row sits ahead of the comment rows in the same
        // RecyclerView.
        HeaderFooterAdapter headerFooterAdapter = new HeaderFooterAdapter(newsCommentAdapter);
        headerFooterAdapter.addHeaderView(headerView);
        swipe_target.setAdapter(headerFooterAdapter);
        // Order matters: the ad loaders must exist before loadData triggers the big ad, and the
        // recommendation observer triggers the list ads; initListener needs newsCommentAdapter,
        // created just above.
        initAdInfo();
        initListener();
        setTitle2Custom();
        loadData();
        // Reports a read of this video by its detail id once per view creation.
        NewsOptionService.newsReadCount(mVideoDetailVo.getId());
        reader_time_ctrl.setReferer("video_detail");
        reader_time_ctrl.setSource("page_web_read_reward_rule");
    }

    /**
     * Creates and configures the four ad loaders without loading them. loadData loads the big ad;
     * the recommendation observer loads the list ads, depending on how many items arrive.
     */
    private void initAdInfo() {
        sdkNativeExpressAd1 = new SdkNativeExpressAd(activity, adIds[0], null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, AdLayoutType.ONE_IMAGE);
        sdkNativeExpressAd1.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfig());
        sdkNativeExpressAd1.setExpressAdListener(new AbsEAdNativeExpressListener() {

            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                // A rendered view arrives later in onRenderSuccess. An empty or null result
                // instead clears and hides the ad container.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    list.get(0).render();
                } else {
                    // View changes must happen on the main thread, so a callback arriving
                    // elsewhere posts DESTROY_AD to myHandler rather than touching views.
                    if (BaseUtils.isMainThread()) {
                        destroyAd();
                    } else {
                        myHandler.sendEmptyMessage(DESTROY_AD);
                    }
                }
            }

            @Override
            public void onNoAD(EAdError eAdError) {
                if (BaseUtils.isMainThread()) {
                    destroyAd();
                } else {
                    myHandler.sendEmptyMessage(DESTROY_AD);
                }
            }

            @Override
            public void onADClicked(EAdNativeExpressView view) {
                // Clicking any non-video ad loads a fresh ad for the same slot; -1 tells
                // insertAdByAdIdExpress to target the big container.
                if (view != null && !view.isGDTAdVideo()) {
                    replaceAdByPosition(adIds[0], -1, AdLayoutType.ONE_IMAGE);
                }
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView view) {
                if (BaseUtils.isMainThread()) {
                    bigImgAdOk(view);
                } else {
                    // The rendered view travels in the message's obj and is type-checked again in
                    // MyHandler before use.
                    myHandler.sendMessage(myHandler.obtainMessage(BIG_IMG_AD_OK, view));
                }
            }

            @Override
            public void onRenderFail(EAdNativeExpressView view) {
                if (BaseUtils.isMainThread()) {
                    // A render failure also detaches and destroys any big-ad view stored from an
                    // earlier success.
                    bigImgAdFail();
                } else {
                    myHandler.sendEmptyMessage(BIG_IMG_AD_FAIL);
                }
            }
        });
        recommendExpressAd1 = new SdkNativeExpressAd(activity, adIds[1], null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, AdLayoutType.LEFT_IMAGE);
        recommendExpressAd1.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfig());
        recommendExpressAd1.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                // This listener handles only load, click and render success, so this slot neither
                // hides nor changes the list when an ad fails.
                if (list != null && !list.isEmpty() && list.get(0) != null) {
                    list.get(0).render();
                }
            }

            @Override
            public void onADClicked(EAdNativeExpressView view) {
                if (view != null && !view.isGDTAdVideo()) {
                    // Slot 0 matches where recommendAdOneRenderOk inserts the first list ad.
                    replaceAdByPosition(adIds[1], 0, AdLayoutType.LEFT_IMAGE);
                }
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView view) {
                if (BaseUtils.isMainThread()) {
                    recommendAdOneRenderOk(view);
                } else {
                    myHandler.sendMessage(myHandler.obtainMessage(RECOMMEND_AD_ONE_RENDER_OK, view));
                }
            }
        });
        recommendExpressAd2 = new SdkNativeExpressAd(activity, adIds[2], null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, AdLayoutType.LEFT_IMAGE);
        recommendExpressAd2.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfig());
        recommendExpressAd2.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                if (list != null && !list.isEmpty() && list.get(0) != null) {
                    list.get(0).render();
                }
            }

            @Override
            public void onADClicked(EAdNativeExpressView view) {
                if (view != null && !view.isGDTAdVideo() && detailRecommendAdapter!=null) {
                    // Picks the same index as recommendAdTwoRenderOk. If item 0 holds no ad view,
                    // the first ad was never inserted and the second sits at 4. Otherwise it sits
                    // at 5, since the first ad pushed every item down by one.
                    if (detailRecommendAdapter.getItem(0).getAdNativeExpressView() == null) {
                        replaceAdByPosition(adIds[2], 4, AdLayoutType.ONE_IMAGE);
                    } else {
                        replaceAdByPosition(adIds[2], 5, AdLayoutType.ONE_IMAGE);
                    }
                }
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView view) {
                if (BaseUtils.isMainThread()) {
                    recommendAdTwoRenderOk(view);
                } else {
                    myHandler.sendMessage(myHandler.obtainMessage(RECOMMEND_AD_TWO_RENDER_OK, view));
                }
            }
        });
        recommendExpressAd3 = new SdkNativeExpressAd(activity, adIds[3], null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, AdLayoutType.LEFT_IMAGE);
        recommendExpressAd3.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfig());
        recommendExpressAd3.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                if (list != null && !list.isEmpty() && list.get(0) != null) {
                    list.get(0).render();
                }
            }

            @Override
            public void onADClicked(EAdNativeExpressView view) {
                if (view != null && !view.isGDTAdVideo()) {
                    // The third ad was appended at the end, so the last index targets it.
                    replaceAdByPosition(adIds[3], detailRecommendAdapter.getCount() - 1, AdLayoutType.LEFT_IMAGE);
                }
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView view) {
                if (BaseUtils.isMainThread()) {
                    recommendAdThreeRenderOk(view);
                } else {
                    myHandler.sendMessage(myHandler.obtainMessage(RECOMMEND_AD_THREE_RENDER_OK, view));
                }
            }
        });
    }

    /**
     * Loads one fresh ad for a given slot and, once it renders, swaps it in through
     * insertAdByAdIdExpress. A click on the replacement calls this again with the same arguments,
     * so every click chains another replacement. A render failure is ignored, and the previous ad
     * stays in place.
     */
    private void replaceAdByPosition(final String adId, final int adPosition, final AdLayoutType adLayoutType) {
        SdkNativeExpressAd dynamicAdInfo = new SdkNativeExpressAd(activity, adId, null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, adLayoutType);
        dynamicAdInfo.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfig());
        dynamicAdInfo.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                // Unlike the initial listeners, this does not check the first element for null
                // before rendering it.
                if (list != null && list.size() > 0) {
                    list.get(0).render();
                }
            }

            @Override
            public void onADClicked(EAdNativeExpressView view) {
                if (view != null && !view.isGDTAdVideo()) {
                    replaceAdByPosition(adId, adPosition, adLayoutType);
                }
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView view) {
                if (BaseUtils.isMainThread()) {
                    insertAdByAdIdExpress(view, adPosition);
                } else {
                    // The slot rides in arg1 because obj already carries the view.
                    Message message = myHandler.obtainMessage(REPLACE_AD_BY_POSITION, view);
                    message.arg1 = adPosition;
                    myHandler.sendMessage(message);
                }
            }

            @Override
            public void onRenderFail(EAdNativeExpressView view) {
            }
        });
        dynamicAdInfo.loadAd();
    }

    /**
     * Swaps a replacement ad into its slot. -1 clears the big container before adding the view. A
     * slot of 0 or more replaces the view on that recommendation item, destroying the old view,
     * and refreshes that row. Other negative slots are ignored.
     */
    private void insertAdByAdIdExpress(EAdNativeExpressView view, int adPosition) {
        if (adPosition == -1) {
            ViewUtils.destroyAd(activity, ll_ad_contain);
            ll_ad_contain.addView(view);
        } else if (adPosition >= 0) {
            RecommendNewsVo recommendNewsVo = detailRecommendAdapter.getItem(adPosition);
            // Destroying the previous view before the swap releases the ad that was just clicked.
            if (recommendNewsVo.adNativeExpressView != null) {
                recommendNewsVo.adNativeExpressView.destroy();
            }
            recommendNewsVo.setAdNativeExpressView(view);
            detailRecommendAdapter.update(recommendNewsVo, adPosition);
        }
    }

    /**
     * 大图广告加载失败
     */
    private void bigImgAdFail() {
        // Hides the container and also detaches and destroys the stored big-ad view, unlike
        // destroyAd, which leaves that view alone.
        if (ll_ad_contain != null) {
            ViewUtils.destroyAd(activity, ll_ad_contain);
            ll_ad_contain.setVisibility(View.GONE);
        }
        if (eAdNativeExpressView != null) {
            ViewGroup parent = (ViewGroup) eAdNativeExpressView.getParent();
            if (parent != null) {
                parent.removeView(eAdNativeExpressView);
            }
            eAdNativeExpressView.destroy();
        }
    }

    /**
     * 大图广告渲染成功
     */
    private void bigImgAdOk(EAdNativeExpressView eAdNativeExpressView) {
        // The view is stored even when null, and a null view only hides the container.
        this.eAdNativeExpressView = eAdNativeExpressView;
        if (ll_ad_contain != null) {
            if (this.eAdNativeExpressView != null) {
                ll_ad_contain.setVisibility(View.VISIBLE);
                ViewUtils.destroyAd(activity, ll_ad_contain);
                // A view can have only one parent, and adding one that already has a parent throws
                // IllegalStateException, so it is detached first.
                ViewGroup parent = (ViewGroup) eAdNativeExpressView.getParent();
                if (parent != null) {
                    parent.removeView(eAdNativeExpressView);
                }
                // -1 marks the big slot, the same value replaceAdByPosition uses for this
                // container.
                eAdNativeExpressView.setPosition(-1);
                ll_ad_contain.addView(eAdNativeExpressView);
            } else {
                ll_ad_contain.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 相关推荐第一条广告加载成功
     */
    private void recommendAdOneRenderOk(EAdNativeExpressView eAdNativeExpressView) {
        // Wraps the ad in an item flagged isAd = 1 and inserts it at the top of the recommendation
        // list. If the adapter does not exist yet, the ad is dropped.
        if (eAdNativeExpressView != null) {
            RecommendNewsVo recommendNewsVo = new RecommendNewsVo();
            recommendNewsVo.setIsAd(1);
            eAdNativeExpressView.setPosition(0);
            recommendNewsVo.setAdNativeExpressView(eAdNativeExpressView);
            try {
                if (detailRecommendAdapter != null) {
                    detailRecommendAdapter.add(recommendNewsVo, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 相关推荐第二条广告加载成功
     */
    private void recommendAdTwoRenderOk(EAdNativeExpressView eAdNativeExpressView) {
        // Example: with 8 news items and the first ad already at 0, item 0 has an ad view, so this
        // ad goes to 5, four news rows below the first ad. Without the first ad, it goes to 4.
        // Insertion errors are only printed.
        if (eAdNativeExpressView != null) {
            RecommendNewsVo recommendNewsVo = new RecommendNewsVo();
            recommendNewsVo.setIsAd(1);
            try {
                if (detailRecommendAdapter != null) {
                    if (detailRecommendAdapter.getItem(0).getAdNativeExpressView() == null) {
                        eAdNativeExpressView.setPosition(4);
                        recommendNewsVo.setAdNativeExpressView(eAdNativeExpressView);
                        detailRecommendAdapter.add(recommendNewsVo, 4);
                    } else {
                        eAdNativeExpressView.setPosition(5);
                        recommendNewsVo.setAdNativeExpressView(eAdNativeExpressView);
                        detailRecommendAdapter.add(recommendNewsVo, 5);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 相关推荐第三条广告加载成功
     */
    private void recommendAdThreeRenderOk(EAdNativeExpressView eAdNativeExpressView) {
        // Appends the ad after the last item. This slot is loaded only when more than 7
        // recommendations arrived.
        if (eAdNativeExpressView != null) {
            RecommendNewsVo recommendNewsVo = new RecommendNewsVo();
            recommendNewsVo.setIsAd(1);
            eAdNativeExpressView.setPosition(detailRecommendAdapter.getCount() - 1);
            recommendNewsVo.setAdNativeExpressView(eAdNativeExpressView);
            try {
                if (detailRecommendAdapter != null) {
                    detailRecommendAdapter.add(recommendNewsVo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 大图广告加载失败
     */
    private void destroyAd() {
        // Handles the no-ad case for the big slot by clearing and hiding the container. The stored
        // eAdNativeExpressView is not touched.
        if (ll_ad_contain != null) {
            ViewUtils.destroyAd(activity, ll_ad_contain);
            ll_ad_contain.setVisibility(View.GONE);
        }
    }

    /**
     * These views live in the header layout, so they are looked up on the header, not the fragment
     * root.
     */
    private void initHeadView(View view) {
        ll_ad_contain = view.findViewById(R.id.ll_ad_contain);
        ll_no_comment = view.findViewById(R.id.ll_no_comment);
        iv_sofa = view.findViewById(R.id.iv_sofa);
        lls_view_videoNewsDetail_recommendNewsList = view.findViewById(R.id.lls_view_videoNewsDetail_recommendNewsList);
        tai_title = view.findViewById(R.id.tai_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies login-dependent timer state each time the page becomes visible, including
        // after returning from login.
        refreshUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reader_time_ctrl != null) {
            // The same timer state value is set on both pause and stop. setReadTimerState lets the
            // host choose other states.
            reader_time_ctrl.setCurrentState(5);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (reader_time_ctrl != null) {
            reader_time_ctrl.setCurrentState(5);
        }
    }

    @Override
    public void onDestroy() {
        // Tears down in order: timer, popup, ads in the big container, ads held by recommendation
        // items, the stored big view, then the loader listeners, so late SDK callbacks reach
        // nothing. Finally every queued handler message is dropped, so none runs after destroy.
        // Everything shares one try block, so an exception skips the remaining steps.
        super.onDestroy();
        try {
            if (reader_time_ctrl != null) {
                reader_time_ctrl.stop();
                reader_time_ctrl.destroy();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            if (ll_ad_contain != null) {
                ViewUtils.destroyAd(activity, ll_ad_contain);
            }
            if (detailRecommendAdapter != null) {
                int count = detailRecommendAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    // Only items flagged as ads that actually hold a view are destroyed.
                    if (detailRecommendAdapter.getItem(i).getIsAd() > 0 && detailRecommendAdapter.getItem(i).adNativeExpressView != null) {
                        detailRecommendAdapter.getItem(i).adNativeExpressView.destroy();
                    }
                }
            }
            if (eAdNativeExpressView != null) {
                ViewGroup parent = (ViewGroup) eAdNativeExpressView.getParent();
                if (parent != null) {
                    parent.removeView(eAdNativeExpressView);
                }
                eAdNativeExpressView.destroy();
            }
            if (sdkNativeExpressAd1 != null) {
                sdkNativeExpressAd1.setExpressAdListener(null);
                sdkNativeExpressAd1 = null;
            }
            if (recommendExpressAd1 != null) {
                recommendExpressAd1.setExpressAdListener(null);
                recommendExpressAd1 = null;
            }
            if (recommendExpressAd2 != null) {
                recommendExpressAd2.setExpressAdListener(null);
                recommendExpressAd2 = null;
            }
            if (recommendExpressAd3 != null) {
                recommendExpressAd3.setExpressAdListener(null);
                recommendExpressAd3 = null;
            }
            // A null token removes every pending callback and message.
            myHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshUserInfo() {
        // ifFirstTime >= 0 is treated as logged in; isLogin uses < 0 for the logged-out case. The
        // timer is bound to this video and column before its initial state is loaded.
        if (currentUser != null && currentUser.ifFirstTime >= 0) {
            if (reader_time_ctrl != null) {
                reader_time_ctrl.setClassName(VideoNewsDetailFragment.class.getSimpleName()).setArticleInfo(mVideoDetailVo.getId(), newsTypeId);
                reader_time_ctrl.loadInitialState(1);
            }
            showReadTimer();
        }
    }

    private void showReadTimer() {
        if (currentUser != null && currentUser.ifFirstTime >= 0) {
            // A non-zero user status hides and stops the timer instead of starting it.
            if (currentUser.status != 0) {
                hideReadTimer();
                return;
            }
            if (reader_time_ctrl == null) {
                return;
            }
            reader_time_ctrl.setArticleInfo(mVideoDetailVo.getId(), newsTypeId);
            reader_time_ctrl.scroll();
            reader_time_ctrl.setClassName(VideoNewsDetailFragment.class.getSimpleName());
        } else {
            hideReadTimer();
        }
    }

    /**
     * Stops counting before hiding, so no read time accrues while the timer is hidden.
     */
    private void hideReadTimer() {
        if (reader_time_ctrl != null) {
            reader_time_ctrl.stop();
            reader_time_ctrl.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until both the detail and the header title view exist. Tapping the title image
     * opens the crawler source URL in the in-app web view.
     */
    public void setTitle2Custom() {
        if (mVideoDetailVo != null && tai_title != null) {
            tai_title.setOnAllClickListener(new TextAndImg.OnAllClickListener() {
                @Override
                public boolean imgClick() {
                    Intent intent = new Intent(activity, WebviewActivity.class);
                    intent.putExtra("webViewPageUrl", mVideoDetailVo.getCrawlerurl());
                    startActivity(intent);
                    return true;
                }
            });
            tai_title.setContent(mVideoDetailVo.getTitle());
        }
    }

    /**
     * Wires the bottom bar, load-more, keyboard tracking, comment send, long-press menu and
     * recommendation clicks. newsCommentAdapter and the bound views must already exist.
     */
    public void initListener() {
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_view_newsComment_commentNum:
                        if (commentVoList == null || commentVoList.isEmpty()) {//没有评论显示软键盘
                            Utils.showSoftInput(activity, et_view_newsComment_write);
                        } else {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) swipe_target.getLayoutManager();
                            // If the last visible position is above 0, rows below the header are
                            // on screen, and the list jumps back to position 0. Otherwise only the
                            // header is visible, and the list scrolls down by the first child's
                            // bottom edge less a fixed offset.
                            int visibilityItemCount = layoutManager.findLastVisibleItemPosition();
                            if (visibilityItemCount > 0) {
                                swipe_target.scrollToPosition(0);
                            } else {
                                swipe_target.scrollBy(swipe_target.getChildAt(0).getLeft(), swipe_target.getChildAt(0).getBottom() - 290);
                            }
                        }
                        break;
                    case R.id.iv_view_newsComment_share:
                        try {
                            // Sharing is delegated to the host activity's click handler; a host of
                            // another type throws on the cast, which is caught.
                            VideoNewsDetailActivity videoNewsDetailActivity = (VideoNewsDetailActivity) getActivity();
                            if (videoNewsDetailActivity != null) {
                                videoNewsDetailActivity.onClick(v);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        iv_view_newsComment_commentNum.setOnClickListener(onClickListener);
        iv_view_newsComment_collect.setOnClickListener(onClickListener);
        iv_view_newsComment_share.setOnClickListener(onClickListener);
        swp_act_videoNewsDetail_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                if (isNeedLoadMore) {
                    // Requests the current page index from the same CommentModel. Results come
                    // back through the observer registered in loadData, which appends them and
                    // advances the page.
                    commentModel.loadData(mVideoDetailVo.getNewsId(), page);
                } else {
                    showNoMoreComments();
                }
            }
        });
        // While the keyboard is open, only the send button shows. On hide, the icons return, and
        // the count badge shows only when the stored comment count is above zero.
        SoftKeyBoardListener.setListener(activity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                if (tv_view_newsComment_send != null) {
                    tv_view_newsComment_send.setVisibility(View.GONE);
                }
                if (iv_view_newsComment_commentNum != null) {
                    iv_view_newsComment_commentNum.setVisibility(View.VISIBLE);
                }
                if (iv_view_newsComment_share != null) {
                    iv_view_newsComment_share.setVisibility(View.VISIBLE);
                }
                if (tv_view_newsComment_messageNum != null) {
                    if (mVideoDetailVo.getCommentNum() > 0) {
                        tv_view_newsComment_messageNum.setVisibility(View.VISIBLE);
                    } else {
                        tv_view_newsComment_messageNum.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void keyBoardShow(int height) {
                if (tv_view_newsComment_send != null) {
                    tv_view_newsComment_send.setVisibility(View.VISIBLE);
                }
                if (iv_view_newsComment_commentNum != null) {
                    iv_view_newsComment_commentNum.setVisibility(View.GONE);
                }
                if (iv_view_newsComment_share != null) {
                    iv_view_newsComment_share.setVisibility(View.GONE);
                }
                if (tv_view_newsComment_messageNum != null) {
                    tv_view_newsComment_messageNum.setVisibility(View.GONE);
                }
            }
        });
        tv_view_newsComment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty text, more than 200 characters, then login. A failed
                // login check starts the login screen with request code 8000 and drops the send.
                if (StringUtils.isEmpty(et_view_newsComment_write.getText())) {
                    ToastUtils.show(activity, "评论不能为空");
                    return;
                }
                if (et_view_newsComment_write.getText().length() > 200) {
                    ToastUtils.show(activity, "评论最多200个字符");
                    return;
                }
                if (!isLogin()) {
                    return;
                }
                // Posts the comment under newsId (not the detail id) with the column id and title.
                Map<String, Object> params = new HashMap<>();
                params.put("newsid", mVideoDetailVo.getNewsId());
                params.put("content", et_view_newsComment_write.getText().toString());
                params.put("typeid", newsTypeId);
                params.put("title",mVideoDetailVo.getTitle());
                UserOptionService.sendComment(params, new ResultObserver<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "发送评论失败" + e.toString());
                        ToastUtils.show(activity, R.string.common_sendError);
                    }

                    @Override
                    public void onNext(String commentId) {
                        // A non-empty returned id means success. A local comment is then built
                        // from the input text and the current user, inserted at the top, the count
                        // is bumped by one, and the list scrolls to position 1 to show it.
                        if (!StringUtils.isEmpty(commentId)) {
                            NewsCommentVo newsCommentVo = new NewsCommentVo();
                            newsCommentVo.setCreatDate(System.currentTimeMillis());
                            newsCommentVo.setContent(et_view_newsComment_write.getText().toString());
                            newsCommentVo.setNickName(currentUser.nickName);
                            newsCommentVo.setHeadUrl(currentUser.headurl);
                            newsCommentVo.setUserId(currentUser.userId);
                            newsCommentVo.setId(Integer.valueOf(commentId));
                            newsCommentAdapter.add(newsCommentVo, 0);
                            changeCommentsNum(1);
                            swipe_target.scrollToPosition(1);
                            ToastUtils.show(activity, R.string.common_sendSuccess);
                        } else {
                            ToastUtils.show(activity, R.string.common_sendError);
                        }
                        // Runs on both outcomes: hides the keyboard, clears the input and
                        // recomputes the empty-state layout.
                        Utils.hideSoftInput(activity, et_view_newsComment_write);
                        et_view_newsComment_write.setText("");
                        showHideSoftLayout();
                    }
                });
            }
        });
        newsCommentAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int clickAt, MotionEvent motionEvent) {
            }

            @Override
            public void onRecyclerViewItemLongClick(View view, int clickAt) {
                // Long-press menus open only on real comments, never on the end-of-list footer
                // row.
                if (newsCommentAdapter.getItemData(clickAt) != null && newsCommentAdapter.getItemData(clickAt).getNoMoreComments() == 0) {
                    initPop(view, clickAt);
                }
            }
        });
        lls_view_videoNewsDetail_recommendNewsList.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener<RecommendNewsVo>() {
            @Override
            public void onItemClicked(View view, RecommendNewsVo data, int position) {
                if (data != null) {
                    // Opens the clicked item as a new detail page, falling back to fixed column id
                    // and name values when the item carries none, then finishes this activity so
                    // pages do not stack up.
                    startActivity(VideoNewsDetailActivity.createIntent(activity, data.getNewsId(), data.getRoomId(),
                            String.valueOf(data.getPgcId()), data.getNewstype() != null ? data.getNewstype() : "31", data.getNewstypeName() != null ? data.getNewstypeName() : "推荐",
                            data.getCover(), data.getVideo(), data.getNickName(), data.getContentSrc(), data.getTitle(), data.getShareUrl(),
                            data.getCrawlerUrl(), data.getDateSourceId(), 0, data.getNewsId(), 0));
                    activity.finish();

                    // finish() does not stop this method, so the click is still recorded
                    // afterwards. Recording happens only when the row's tag holds a touch event,
                    // whose coordinates, pressure and size are sent.
                    MotionEvent motionEvent = null;
                    if (view.getTag() != null) {
                        motionEvent = (MotionEvent) view.getTag();
                    }
                    String currentPageOption = "推荐";
                    if (!StringUtils.isEmpty(data.getNewstypeName())) {
                        currentPageOption = data.getNewstypeName();
                    }
                    if (motionEvent != null) {
                        BusyPointForItemVo busyPointForItemVo = BusyPointForItemVo.createArticleInstance();
                        busyPointForItemVo.setDisplay("big");
                        busyPointForItemVo.setItemId(data.getNewsId());
                        busyPointForItemVo.setItemName(data.getTitle());
                        busyPointForItemVo.setFrom(data.getDateSourceId());
                        BuryingPointConstantUtils.itemClick(activity, "video_detail",
                                "video_detail", String.valueOf(motionEvent.getRawX()),
                                String.valueOf(motionEvent.getRawY()),
                                motionEvent.getPressure() + "",
                                motionEvent.getSize() + "", busyPointForItemVo, currentPageOption, data.getDateSourceId());
                    }
                }

            }
        });
        swipe_target.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Shows a delete/report popup above the long-pressed row. The y offset from the bottom is
     * screen height minus the row's top minus 120. Example: a 2340 px screen and a row top at 1500
     * give 2340 - 1500 - 120 = 720 px above the bottom edge.
     */
    private void initPop(View view, final int clickPosition) {
        View popView = LayoutInflater.from(activity).inflate(R.layout.view_comment_pop, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background is set so that, with outside touch enabled, tapping outside
        // dismisses the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ScreenUtils.getScreenRealHeight(activity) - location[1] - 120);
        ImageView iv_view_commentPop_del = popView.findViewById(R.id.iv_view_commentPop_del);
        ImageView iv_view_commentPop_report = popView.findViewById(R.id.iv_view_commentPop_report);
        NewsCommentVo optionCommentVo = newsCommentAdapter.getItemData(clickPosition);
        if (optionCommentVo == null) {
            return;
        }
        // Delete stays visible only for the user's own comment. When the ids differ, or the
        // comment has no user id, delete is hidden and the report icon is swapped.
        if (optionCommentVo.getUserId() != null) {
            if (currentUser.userId != optionCommentVo.getUserId()) {
                iv_view_commentPop_report.setImageResource(R.mipmap.ic_comment_report_one);
                iv_view_commentPop_del.setVisibility(View.GONE);
            }
        } else {
            iv_view_commentPop_report.setImageResource(R.mipmap.ic_comment_report_one);
            iv_view_commentPop_del.setVisibility(View.GONE);
        }
        iv_view_commentPop_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the popup opened; rows inserted or removed since
                // then shift what that index points at.
                deleteComment(optionCommentVo.getId(), clickPosition);
                popupWindow.dismiss();
            }
        });
        iv_view_commentPop_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting requires login. It only dismisses the popup and shows a toast; this
                // handler makes no request.
                if (isLogin()) {
                    popupWindow.dismiss();
                    ToastUtils.show(activity, "举报成功");
                }
            }
        });
    }

    /**
     * Deletes the comment on the server. On success, the row at the given position is removed and
     * the count drops by one. An error only recomputes the empty-state layout, so the row stays.
     */
    private void deleteComment(int id, final int position) {
        UserOptionService.deleteComment(id + "", new ResultObserver() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showHideSoftLayout();
            }

            @Override
            public void onNext(Object o) {
                newsCommentAdapter.remove(position);
                changeCommentsNum(-1);
                showHideSoftLayout();
            }
        });
    }

    /**
     * Adds the delta to the stored count and updates the badge. Example: a count of 1 with -1
     * gives 0, so the badge is hidden and its text set to "0". If the badge view is null, the
     * count is left unchanged.
     */
    private void changeCommentsNum(int addNum) {
        if (tv_view_newsComment_messageNum == null) {
            return;
        }
        mVideoDetailVo.setCommentNum(mVideoDetailVo.getCommentNum() + addNum);
        if (mVideoDetailVo.getCommentNum() <= 0) {
            tv_view_newsComment_messageNum.setVisibility(View.GONE);
        } else {
            tv_view_newsComment_messageNum.setVisibility(View.VISIBLE);
        }
        tv_view_newsComment_messageNum.setText(String.valueOf(mVideoDetailVo.getCommentNum()));
    }

    /**
     * The footer is added at most once, and only while the empty-state view is hidden, meaning
     * comments are shown. The loading spinner is stopped either way.
     */
    private void showNoMoreComments() {
        if (noMoreComment == null && ll_no_comment.getVisibility() == View.GONE) {
            noMoreComment = new NewsCommentVo();
            noMoreComment.setNoMoreComments(1);
            newsCommentAdapter.add(noMoreComment);
        }
        swp_act_videoNewsDetail_refresh.setLoadingMore(false);
    }

    private boolean isLogin() {
        // Starts login with request code 8000 and reports false; onActivityResult refreshes the
        // user when that login succeeds.
        if (currentUser.ifFirstTime < 0) {
            startActivityForResult(LoginHomeActivity.createIntent(activity, "video_detail", 0), 8000);
            return false;
        }
        return true;
    }

    /**
     * Resets the comment list and pushes it to the adapter, then observes comment pages through
     * CommentModel. Each delivery is appended, the adapter is refreshed, and the page advances
     * while fewer items are shown than the server count. Example: a count of 25 and a first page
     * of 10 give 10 < 25, so page becomes 1.
     */
    public void loadData() {
        commentVoList = new ArrayList<>();
        if (newsCommentAdapter == null || mVideoDetailVo == null) {
            return;
        }
        newsCommentAdapter.update(commentVoList);
        commentModel = ViewModelProviders.of(this).get(CommentModel.class);
        LiveData<List<NewsCommentVo>> listLiveData = commentModel.getCommentVoMutableLiveData(mVideoDetailVo.getNewsId(), page);
        listLiveData.observe(this, new Observer<List<NewsCommentVo>>() {
            @Override
            public void onChanged(@Nullable List<NewsCommentVo> newsCommentVos) {
                if (newsCommentVos != null) {
                    commentVoList.addAll(newsCommentVos);
                }
                newsCommentAdapter.update(commentVoList);
                if (newsCommentAdapter.getItemCount() < mVideoDetailVo.getCommentNum()) {
                    page++;
                }
                if (swp_act_videoNewsDetail_refresh != null) {
                    swp_act_videoNewsDetail_refresh.setLoadingMore(false);
                }
                showHideSoftLayout();
            }
        });
        // Loads the detail, then the big ad. Recommendations are requested only when no adapter
        // exists yet, so a second call does not refetch them.
        loadDetail();
        if (sdkNativeExpressAd1 != null) {
            sdkNativeExpressAd1.loadAd();
        }
        if (detailRecommendAdapter == null) {
            loadRecommendNewsList();
        }
    }

    /**
     * Ad 1 always loads; ad 2 loads when more than 3 items arrive, ad 3 when more than 7. Example:
     * 6 items load ads 1 and 2 only. An empty or null delivery loads nothing. Only the first
     * non-empty delivery creates the adapter, and later ones keep it and its original list.
     */
    private void loadRecommendNewsList() {
        DetailRecommendNewsModel detailRecommendNewsModel = ViewModelProviders.of(this).get(DetailRecommendNewsModel.class);
        LiveData<List<RecommendNewsVo>> recommendNewsListData = detailRecommendNewsModel.getVideoDetailRecommendNewsListData();
        recommendNewsListData.observe(this, new Observer<List<RecommendNewsVo>>() {
            @Override
            public void onChanged(@Nullable List<RecommendNewsVo> recommendNewsVos) {
                if (recommendNewsVos == null || recommendNewsVos.isEmpty()) {
                    return;
                }
                if (recommendExpressAd1 != null) {
                    recommendExpressAd1.loadAd();
                }
                if (recommendNewsVos.size() > 3 && recommendExpressAd2 != null) {
                    recommendExpressAd2.loadAd();
                }
                if (recommendNewsVos.size() > 7 && recommendExpressAd3 != null) {
                    recommendExpressAd3.loadAd();
                }
                if (detailRecommendAdapter == null) {
                    detailRecommendAdapter = new DetailRecommendAdapter(activity, recommendNewsVos);
                }
                if (lls_view_videoNewsDetail_recommendNewsList != null) {
                    lls_view_videoNewsDetail_recommendNewsList.setAdapter(detailRecommendAdapter);
                }
            }
        });


    }

    /**
     * The list counts as empty when it has no rows, or only the footer. When not empty, the sofa
     * view is hidden and the badge shows the adapter's row count. When empty, the sofa is shown,
     * the footer reference is dropped so showNoMoreComments can add it again, and the adapter is
     * cleared.
     */
    private void showHideSoftLayout() {
        if (newsCommentAdapter == null) {
            return;
        }
        if (newsCommentAdapter.getItemCount() > 0 && !(newsCommentAdapter.getItemCount() == 1 && newsCommentAdapter.getItemData(0).getNoMoreComments() == 1)) {
            if (ll_no_comment != null) {
                ll_no_comment.setVisibility(View.GONE);
            }
            if (tv_view_newsComment_messageNum != null) {
                tv_view_newsComment_messageNum.setVisibility(View.VISIBLE);
                tv_view_newsComment_messageNum.setText(String.valueOf(newsCommentAdapter.getItemCount()));
            }
        } else {
            if (ll_no_comment != null) {
                ll_no_comment.setVisibility(View.VISIBLE);
            }
            noMoreComment = null;
            newsCommentAdapter.removeAll();
            newsCommentAdapter.notifyDataSetChanged();
            if (tv_view_newsComment_messageNum != null) {
                tv_view_newsComment_messageNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载视频详情
     */
    private void loadDetail() {
        if (mVideoDetailVo == null) {
            return;
        }
        // Reuses one ViewModel for repeated calls.
        if (videoDetailModel == null) {
            videoDetailModel = ViewModelProviders.of(this).get(VideoDetailModel.class);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("id", mVideoDetailVo.getId());
        params.put("newstype", newsTypeId);
        params.put("source", mVideoDetailVo.getSource());
        params.put("pgcid", mVideoDetailVo.getPgcId());
        LiveData<VideoDetailVo> videoDetailVoLiveData = videoDetailModel.getDetailVoLiveData(params);
        // observeForever keeps this observer active whatever the fragment's lifecycle state, so a
        // detail result is applied even while the page is stopped.
        videoDetailVoLiveData.observeForever(new Observer<VideoDetailVo>() {

            @Override
            public void onChanged(@Nullable VideoDetailVo videoDetailVo) {
                if (videoDetailVo != null) {
                    mVideoDetailVo.setCommentNum(videoDetailVo.getCommentNum());
                    // A share URL passed from the list page wins; the server's is used only when
                    // none was passed.
                    if (StringUtils.isEmpty(mVideoDetailVo.getShareUrl())) {
                        mVideoDetailVo.setShareUrl(videoDetailVo.getShareUrl());
                    }
                    mVideoDetailVo.setWhether(videoDetailVo.getWhether());
                }
                refreshCommentUI();
            }
        });
        // Runs right after the request starts, so history is written from the provisional
        // list-page data, not the server result.
        insertBrowsHistory(mVideoDetailVo);
    }

    /**
     * Runs on every detail result. A count of 0 turns off load-more. So does a loaded list that
     * already matches the count. Otherwise, when the first comment page has already arrived and
     * the page index is still 0, the page index moves on to the next page.
     */
    private void refreshCommentUI() {
        // The badge here shows the server count; showHideSoftLayout, called at the end, may
        // replace it with the adapter's row count.
        if (mVideoDetailVo != null) {
            if (mVideoDetailVo.getCommentNum() > 0) {
                if (tv_view_newsComment_messageNum != null) {
                    tv_view_newsComment_messageNum.setVisibility(View.VISIBLE);
                    tv_view_newsComment_messageNum.setText(String.valueOf(mVideoDetailVo.getCommentNum()));
                }
                if (commentVoList.size() == mVideoDetailVo.getCommentNum()) {
                    isNeedLoadMore = false;
                } else if (page == 0 && !commentVoList.isEmpty()) {
                    page++;
                }
            } else {
                isNeedLoadMore = false;
                if (tv_view_newsComment_messageNum != null) {
                    tv_view_newsComment_messageNum.setVisibility(View.GONE);
                }
            }
        }
        showHideSoftLayout();
    }

    /**
     * Runs a synchronous DAO query on the calling thread. Without a current user the flag stays
     * false, but insertBrowsHistory also needs a user, so nothing is written then.
     */
    private void queryBrowsHistory() {
        if (mVideoDetailVo == null) {
            return;
        }
        BrowsHistoryDao browsHistoryDao = McnApplication.getApplication().getDb().browsHistoryDao();
        if (McnApplication.getApplication().getCurrentUser() != null) {
            int numberOfBrowsed = browsHistoryDao.queryBrowsHistoryNum(mVideoDetailVo.getId(), McnApplication.getApplication().getCurrentUser().userId);
            ifInsertBrows = numberOfBrowsed > 0;
        }
    }

    /**
     * 插入浏览历史
     */
    private void insertBrowsHistory(VideoDetailVo videoDetailVo) {
        if (!ifInsertBrows) {
            // The flag is set before the user check, so only one insert is ever attempted per
            // fragment, even when that attempt is skipped.
            ifInsertBrows = true;
            if (McnApplication.getApplication().getCurrentUser() != null) {
                BrowsHistoryVo browsHistoryVo = new BrowsHistoryVo();
                browsHistoryVo.setNewsId(videoDetailVo.getId());
                // Stored as a video entry, with the title also used for the words field and the
                // cover used as both thumb and cover.
                browsHistoryVo.setNewsType(NewsType.VIDEO_NEWS.getValue());
                browsHistoryVo.setTitle(videoDetailVo.getTitle());
                browsHistoryVo.setThumb(videoDetailVo.getCover());
                browsHistoryVo.setWords(videoDetailVo.getTitle());
                browsHistoryVo.setPgcId(videoDetailVo.getPgcId());
                browsHistoryVo.setUserId(McnApplication.getApplication().getCurrentUser().userId);
                browsHistoryVo.setSelfPlatformVideo(0);
                browsHistoryVo.setColumnId(newsTypeId);
                browsHistoryVo.setColumnName(newsTypeName);
                browsHistoryVo.setVideo(videoDetailVo.getVideo());
                browsHistoryVo.setSource(videoDetailVo.getSource());
                browsHistoryVo.setShareUrl(videoDetailVo.getShareUrl());
                browsHistoryVo.setNickName(videoDetailVo.getNickName());
                browsHistoryVo.setCrawlerUrl(videoDetailVo.getCrawlerurl());
                browsHistoryVo.setDataSourceId(videoDetailVo.getDataSourceId());
                browsHistoryVo.setCover(videoDetailVo.getCover());
                if (browsHistoryModel == null) {
                    browsHistoryModel = ViewModelProviders.of(this).get(BrowsHistoryModel.class);
                }
                browsHistoryModel.insertBrowsHistory(browsHistoryVo);
            }
        }

    }

    @Override
    public void jump2Activity(int resultCode, String type) {
        // Called by the comment adapter. Type "0" selects the article-detail label for login and
        // any other type the video-detail label; the result returns under request code 8008.
        startActivityForResult(LoginHomeActivity.createIntent(activity, TextUtils.equals("0", type) ? "article_detail" : "video_detail", 0), 8008);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both login request codes are handled alike. On success, a task-reward call fires 2000 ms
        // later with a fixed task code, the user snapshot is refreshed, and the read timer is set
        // up for the now logged-in user.
        if (requestCode == 8000 ||
                requestCode == 8008) {
            if (resultCode == Activity.RESULT_OK) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NetUtils.getTaskReward(activity, "303", null);
                    }
                }, 2000);
                if (McnApplication.getApplication().getCurrentUser() != null) {
                    currentUser = McnApplication.getApplication().getCurrentUser();
                }
                refreshUserInfo();
            }
        }
    }

    @Override
    public void onDouble(ReadTimerVo readTimerVo) {
        if (readTimerVo == null) {
            return;
        }
        // Forwards the timer's reward count over EventBus with a fixed first argument; listeners
        // elsewhere receive it.
        EventBus.getDefault().post(new EventBusDoubleCoinVo(2, readTimerVo.getRewardCount()));
    }

    /**
     * Lets the host activity pass a timer state straight through; nothing happens before the view
     * is created.
     */
    public void setReadTimerState(int currentState) {
        if (reader_time_ctrl != null) {
            reader_time_ctrl.setCurrentState(currentState);
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * fragment in memory.
     */
    public static class MyHandler extends Handler {
        public WeakReference<VideoNewsDetailFragment> tWeakReference;
        public MyHandler(VideoNewsDetailFragment videoNewsDetailFragment) {
            tWeakReference = new WeakReference<>(videoNewsDetailFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoNewsDetailFragment videoNewsDetailFragment = tWeakReference.get();
            // If the fragment has been collected, the message is dropped.
            if (videoNewsDetailFragment != null) {
                switch (msg.what) {
                    case DESTROY_AD:
                        videoNewsDetailFragment.destroyAd();
                        break;
                    case RECOMMEND_AD_ONE_RENDER_OK:
                        Object recommendRenderObj = msg.obj;
                        // obj is type-checked before the cast; a message without a view does
                        // nothing.
                        if (recommendRenderObj instanceof EAdNativeExpressView) {
                            videoNewsDetailFragment.recommendAdOneRenderOk((EAdNativeExpressView) recommendRenderObj);
                        }
                        break;
                    case RECOMMEND_AD_TWO_RENDER_OK:
                        Object recommendTwoRenderObj = msg.obj;
                        if (recommendTwoRenderObj instanceof EAdNativeExpressView) {
                            videoNewsDetailFragment.recommendAdTwoRenderOk((EAdNativeExpressView) recommendTwoRenderObj);
                        }
                        break;
                    case RECOMMEND_AD_THREE_RENDER_OK:
                        Object recommendThreeRenderObj = msg.obj;
                        if (recommendThreeRenderObj instanceof EAdNativeExpressView) {
                            videoNewsDetailFragment.recommendAdThreeRenderOk((EAdNativeExpressView) recommendThreeRenderObj);
                        }
                        break;
                    case BIG_IMG_AD_FAIL:
                        videoNewsDetailFragment.bigImgAdFail();
                        break;
                    case BIG_IMG_AD_OK:
                        Object bigImgObj = msg.obj;
                        if (bigImgObj instanceof EAdNativeExpressView) {
                            videoNewsDetailFragment.bigImgAdOk((EAdNativeExpressView) bigImgObj);
                        }
                        break;
                    case REPLACE_AD_BY_POSITION:
                        Object replaceAdObj = msg.obj;
                        if (replaceAdObj instanceof EAdNativeExpressView) {
                            // arg1 holds the slot set in replaceAdByPosition: -1 for the big
                            // container, or a recommendation index.
                            videoNewsDetailFragment.insertAdByAdIdExpress((EAdNativeExpressView) replaceAdObj, msg.arg1);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

}

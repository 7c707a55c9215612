/*
 * Shows one video category as a pull-to-refresh, load-more list that mixes paged feed items,
 * pinned items fetched separately, a "tap to refresh" marker row and up to two native express ads.
 * On first visibility it builds the list, wires its listeners and gets the view model; each later
 * resume calls refurbishData, which picks a load mode and stores it in loadDataClass before the
 * request. A successful refresh or default load refetches pinned items and starts both ad loaders,
 * whose render callbacks insert ad rows at indexes computed from loadDataClass, preAdapterCount
 * and isTopNum. MyHandler sends delayed work back through a weak reference: closing the tip popup
 * and turning on the refresh indicator after the cache callback reports a network load.
 */
package com.dranero.mcn.fragment.main;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.dranero.adcommon.ads.info.AdLayoutType;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.EventBusUIVo;
import com.dranero.mcn.Vo.VideoChildNewsVo;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.VideoNewsDetailActivity;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.VideoChildNewsAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.cache.CacheCallback;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.listener.AbsEAdNativeExpressListener;
import com.dranero.mcn.model.VideoChildModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.AdUtils;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.PageUtilsOverride;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.TopRedTipsPopupWindow;
import com.dranero.mcn.view.swipview.OnLoadMoreListener;
import com.dranero.mcn.view.swipview.OnRefreshListener;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;
import com.dranero.sspsdk.ads.SdkNativeExpressAd;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.video.HappyVideo;
import com.dranero.video.HappyVideoMgr;
import com.dranero.view.DisposableOperationManager;
import com.dranero.view.McnFunction1;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import observer.ResultObserver;

import org.greenrobot.eventbus.EventBus;

public class VideoChildFragment extends LazyLoadBaseFragment {

    /**
     * Load modes. loadDataClass keeps the mode of the most recent request, and the response and
     * ad-insertion code read the field rather than the mode that was passed in.
     */
    public static int LOAD_DEFAULT = 0;//默认
    public static int LOAD_MORE = 1;//加载更多
    public static int LOAD_REFRESH = 2;//刷新
    public int loadDataClass = LOAD_DEFAULT;

    /**
     * When true, refurbishData sends no request; it only stops the indicator for the given mode
     * and shows a "loaded all" toast.
     */
    public boolean isFinishLoad = false;

    @BindView(R.id.swp_frag_videoChildRefresh)
    public SwipeToLoadLayout swp_frag_videoChildRefresh;

    @BindView(R.id.swipe_target)
    public RecyclerView swipe_target;

    @BindView(R.id.video_list_loading_bg)
    public ImageView video_list_loading_bg;

    public VideoChildNewsAdapter videoChildContentAdapter;

    public VideoChildModel videoChildModel;

    public Context mContext;
    /**
     * Ad slot keys read from remote config in onCreate; index 0 feeds the ad inserted at slot 1
     * and index 1 the ad inserted at slot 6.
     */
    public String[] nativeAdId = new String[2];
    /**
     * Width of the list as measured in onViewCreated; both ad loaders and each replacement ad use
     * it to choose their size config.
     */
    public int adViewWidth;

    /**
     * Set true when the model reports cached data and false when it reports a network load; while
     * true, a default load leaves the list unchanged and a refresh shows no tip popup.
     */
    public boolean isGetCache = false;
    /**
     * When true, a pull-to-refresh requests LOAD_DEFAULT instead of LOAD_REFRESH; the drag
     * listener clears it during a user drag and restores it if the drag is abandoned.
     */
    public boolean checkCache = false;
    public TopRedTipsPopupWindow tipsPop;
    public MyHandler mHandler;
    public PageUtilsOverride pageUtils;

    public SdkNativeExpressAd nativeExpressAd, nativeExpressAd1;//自渲染广告
    /**
     * Ordered by ascending integer key through the comparator below.
     */
    public Map<Integer, EAdNativeExpressView> adContainerMap = new TreeMap<>(new Comparator<Integer>() {
        @Override
        public int compare(Integer key1, Integer key2) {
            return key1 - key2;
        }
    });

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_video_child;
    }

    @Override
    public void initView(View rootView) {

    }

    /**
     * Size of the last non-empty page. It gates ad loading (at least 2 items for the first ad, at
     * least 7 for the second) and is the count shown in the tip popup.
     */
    public int requestResultSize;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view may already be bound; it is looked up here only when the field is still null,
        // because the width callback below needs it.
        super.onViewCreated(view, savedInstanceState);
        if (swipe_target == null) {
            swipe_target = view.findViewById(R.id.swipe_target);
        }
        // The callback receives the list's width, and the ads are built only then, because their
        // size config depends on that width.
        DisposableOperationManager.disposableOperation(swipe_target,new McnFunction1() {
            @Override
            public void function1(int width, int height) {
                adViewWidth = width;
                initNativeAd();
            }
        });
    }

    /**
     * Pinned items for this category; isTopNum is their count and is passed to the ad index
     * computation, so ad slots shift past pinned rows.
     */
    public List<VideoChildNewsVo> mIsTops = new ArrayList<>();
    public int isTopNum = 0;

    // 获取置顶
    private void getIsTopData() {
        // Each returned item is marked with isUp = 1 so later passes can find and strip pinned
        // rows. If the result is not a List, mIsTops keeps its contents (callers clear it first),
        // and setIsTopData still runs, setting isTopNum from whatever is there.
        NetUtils.homeIsTopVideo(mParam1, new McnCallBack() {
            @Override
            public void callBack(Object o) {
                if (o instanceof List) {
                    List<VideoChildNewsVo> newsVos = (List<VideoChildNewsVo>) o;
                    for (VideoChildNewsVo model : newsVos) {
                        model.setIsUp(1);
                    }
                    mIsTops.clear();
                    mIsTops.addAll(newsVos);
                }
                setIsTopData();

            }
        });
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; messages that arrive
     * after it is collected are dropped. what 1 closes the tip popup and what 2 sets the layout
     * refreshing.
     */
    public static class MyHandler extends Handler {
        public WeakReference<VideoChildFragment> tWeakReference;

        public MyHandler(VideoChildFragment fragment) {
            tWeakReference = new WeakReference<VideoChildFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoChildFragment fragment = tWeakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1:
                        fragment.dismissTipsPop();
                        break;
                    case 2:
                        fragment.refresh();
                        break;
                }
            }
        }
    }

    /**
     * Also removes any other queued what-1 messages so a later dismiss does not fire on a newer
     * popup; exceptions from dismiss are caught and printed.
     */
    private void dismissTipsPop() {
        try {
            if (tipsPop != null) {
                tipsPop.dismiss();
                tipsPop = null;
            }
            if (mHandler != null)
                mHandler.removeMessages(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refresh() {
        if (swp_frag_videoChildRefresh != null) {
            swp_frag_videoChildRefresh.setRefreshing(true);
        }
    }

    /**
     * Ads are set up only when the hosting activity's parent is a MainActivity that is not
     * finishing. Otherwise both loader fields stay null and loadNativeExpressAd does nothing.
     */
    private void initNativeAd() {
        if (getActivity() != null) {
            Activity activity = getActivity().getParent();
            if (activity instanceof MainActivity) {
                if (!activity.isFinishing()) {

                    nativeExpressAd = new SdkNativeExpressAd(activity,
                            nativeAdId[0], null, -1,
                            -2, AdLayoutType.ONE_IMAGE_WITH_TOP_TITLE);
                    //设置广告参数配置
                    nativeExpressAd.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(adViewWidth));
                    // After a click on an ad for which isGDTAdVideo() is false,
                    // replaceAdByPosition loads a fresh ad into the row where the clicked view now
                    // sits.
                    nativeExpressAd.setExpressAdListener(new AbsEAdNativeExpressListener() {
                        @Override
                        public void onADClicked(EAdNativeExpressView adView) {
                            if (adView != null && !adView.isGDTAdVideo()) {
                                replaceAdByPosition(nativeAdId[0], indexOfAdView(adView), AdLayoutType.ONE_IMAGE_WITH_TOP_TITLE);
                            }
                        }

                        // Only the first ad in the batch is rendered; its render success is what
                        // triggers insertion into the list.
                        @Override
                        public void onADLoaded(List<EAdNativeExpressView> adList) {
                            if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                                adList.get(0).render();
                            }
                        }

                        @Override
                        public void onRenderSuccess(EAdNativeExpressView adView) {
                            if (adView != null) {

                                // Slot 1: AdUtils turns this slot number into a list index.
                                insertExpressAdByAdId(adView, 1);
                            }
                        }
                    });

                    nativeExpressAd1 = new SdkNativeExpressAd(activity,
                            nativeAdId[1], null, -1,
                            -2, AdLayoutType.ONE_IMAGE_WITH_TOP_TITLE);
                    //设置广告参数配置
                    nativeExpressAd1.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(adViewWidth));
                    // Same wiring as the first loader, but for the second key and slot 6.
                    nativeExpressAd1.setExpressAdListener(new AbsEAdNativeExpressListener() {
                        @Override
                        public void onADClicked(EAdNativeExpressView adView) {
                            if (adView != null && !adView.isGDTAdVideo()) {
                                replaceAdByPosition(nativeAdId[1], indexOfAdView(adView), AdLayoutType.ONE_IMAGE_WITH_TOP_TITLE);
                            }
                        }

                        @Override
                        public void onADLoaded(List<EAdNativeExpressView> adList) {
                            if (adList != null && adList.size() > 0) {
                                adList.get(0).render();
                            }
                        }

                        @Override
                        public void onRenderSuccess(EAdNativeExpressView adView) {
                            if (adView != null) {
                                insertExpressAdByAdId(adView, 6);
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Item count just before the latest load-more append, so ads for a new page are placed
     * relative to that page rather than to the top of the list.
     */
    public int preAdapterCount;

    /**
     * Scans the adapter for the row holding this exact view. If none holds it, it falls back to
     * the index stored on the view at insertion. Example: an ad inserted at 4 with two pinned rows
     * added above it is found at 6; if its row is gone, 4 is returned.
     */
    private int indexOfAdView(EAdNativeExpressView adView) {
        for (int i = 0; i < videoChildContentAdapter.getItemCount(); i++) {
            VideoChildNewsVo item = videoChildContentAdapter.getItemData(i);
            if (item != null && item.getExpressAdView() == adView) {
                return i;
            }
        }
        return adView.getPosition();
    }

    /***
     * 插入自渲染广告
     */
    private void insertExpressAdByAdId(EAdNativeExpressView adView, int adPosition) {
        if (adView != null) {
            insertAdByAdIdExpressDelay(adView, adPosition);
        }

    }


    /**
     * Chooses which changeImage codes the scroll listener posts: 7 or 8 while paused.
     */
    public boolean paused;

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();
    }

    @Override
    public void onStop() {
        paused = true;
        super.onStop();
    }

    /***
     * 插入自渲染广告
     *
     * @param adPosition 需要插入广告的position
     */
    private void insertAdByAdIdExpressDelay(EAdNativeExpressView expressAdView, int adPosition) {
        // The ad is inserted only when the computed index is inside the list, holds an item, and
        // that item is not already an ad, so one index never receives two ads. Example: with 10
        // items and a feed item at 1, the ad goes in at 1 and the feed item moves to 2; an index
        // of 10 or more drops the ad. The index is stored on the view for indexOfAdView's
        // fallback.
        LogUtils.d(TAG, "准备插入============adPosition=" + adPosition);
        int index = AdUtils.computeAdInsertIndexWithVideoChild(videoChildContentAdapter, loadDataClass, preAdapterCount, adPosition,isTopNum);
        if (videoChildContentAdapter.getItemCount() > index && videoChildContentAdapter.getItemData(index) != null && videoChildContentAdapter.getItemData(index).getIsAd() != 1) {
            VideoChildNewsVo adItemData = new VideoChildNewsVo();
            adItemData.setIsAd(1);//设置广告标记
            expressAdView.setPosition(index);//设置广告view的位置
            adItemData.setExpressAdView(expressAdView);//将广告view 放入到实体类
            videoChildContentAdapter.add(adItemData, index);//把实体类插入到列表
        }
    }


    /**
     * 初始化加载控件
     */
    private void initPullView() {
        // The adapter field outlives the view, so a recreated view reuses it. The loading image
        // shows on first creation, or when the kept adapter is empty.
        swipe_target.setLayoutManager(new LinearLayoutManager(getContext()));

        if (videoChildContentAdapter == null) {
            GlideLoadUtils.getInstance().glideLoadGif(getActivity(), R.drawable.loading_bg, video_list_loading_bg);
            video_list_loading_bg.setVisibility(View.VISIBLE);
            videoChildContentAdapter = new VideoChildNewsAdapter(getActivity());
            videoChildContentAdapter.setCategory(mParam2);
            videoChildContentAdapter.setCategoryId(mParam1);
        } else {
            if (videoChildContentAdapter.getItemCount() > 0) {
                video_list_loading_bg.setVisibility(View.GONE);
            } else {
                video_list_loading_bg.setVisibility(View.VISIBLE);
            }
        }
        swipe_target.setAdapter(videoChildContentAdapter);
    }

    /**
     * 刷新数据
     */
    private void refurbishData(final int state) {
        // After everything has loaded, only the spinner for the calling mode is stopped and a
        // different toast is shown for refresh and load-more.
        if (isFinishLoad) {
            if (state == LOAD_REFRESH) {
                swp_frag_videoChildRefresh.setRefreshing(false);
                ToastUtils.show(getContext(), R.string.view_load_all_refresh);
            } else {
                swp_frag_videoChildRefresh.setLoadingMore(false);
                ToastUtils.show(getContext(), R.string.view_load_all);
            }
            return;
        }
        LogUtils.i("loadDataClass,state", loadDataClass + "," + state);
        // Set before the request because the callbacks read this field; a second request started
        // before the first returns overwrites it.
        loadDataClass = state;//加载方式标记
        // The page number comes from pageUtils for this mode; pageUtils is moved only after a
        // non-empty result, so a failed request asks for the same page next time.
        videoChildModel.loadData(mParam1, mParam2, pageUtils.getCurrentPage(state), new ResultObserver<List<VideoChildNewsVo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Both indicators are stopped whichever mode failed; the list and page stay as
                // they were.
                if (swp_frag_videoChildRefresh != null) {
                    swp_frag_videoChildRefresh.setRefreshing(false);
                    swp_frag_videoChildRefresh.setLoadingMore(false);
                    ToastUtils.show(getActivity(), "网络不给力，请稍后再试！");
                }

            }

            @Override
            public void onNext(List<VideoChildNewsVo> list) {
                if (swp_frag_videoChildRefresh != null) {
                    swp_frag_videoChildRefresh.setRefreshing(false);
                    swp_frag_videoChildRefresh.setLoadingMore(false);
                    // An empty page only shows a toast; the list, the page and requestResultSize
                    // are left unchanged.
                    if (list.size() > 0) {
                        requestResultSize = list.size();
                        video_list_loading_bg.setVisibility(View.GONE);
                        if (loadDataClass == LOAD_REFRESH) {

                            // Pinned rows in the first three positions are removed before the new
                            // page goes on top, because getIsTopData adds them again below. Runs
                            // only when the list has more than 3 items. Example: [top, top, a, b,
                            // c] becomes [a, b, c].
                            List<VideoChildNewsVo> el = videoChildContentAdapter.getListValue();
                            // 去掉前三条中的置顶数据
                            if (el != null && el.size() > 3) {
                                Iterator<VideoChildNewsVo> iterator = el.iterator();
                                int i = 0;
                                while (iterator.hasNext() && i < 3) {
                                    VideoChildNewsVo e = iterator.next();
                                    if (e.getIsUp() == 1) {
                                        iterator.remove();
                                    }
                                    i++;
                                }
                            }

                            if (videoChildContentAdapter.getItemCount() > 0) {
                                if (list.size() > 0) {
                                    // A marker item with isRefresh = 1 is appended to the new
                                    // page, and any marker already in the list is removed, so only
                                    // the latest one is shown. It is added only when the list
                                    // already has items, so the first load gets none.
                                    VideoChildNewsVo newsVo = new VideoChildNewsVo();
                                    newsVo.isRefresh = 1;
                                    list.add(newsVo);
                                    for (int i = 0; i < videoChildContentAdapter.getItemCount(); i++) {
                                        if (videoChildContentAdapter.getItemData(i) != null && videoChildContentAdapter.getItemData(i).isRefresh == 1) {
                                            videoChildContentAdapter.remove(i);
                                        }
                                    }
                                }

                            }
                            videoChildContentAdapter.addTop(list);
                            swipe_target.scrollToPosition(0);
                            // The "recommended N items" popup appears only for data that did not
                            // come from cache.
                            if (!isGetCache) {
                                showTipsPop();
                            }
                            pageUtils.prePage();

                            // Pinned items are refetched, and ads are requested without waiting
                            // for them, so each ad's index uses whatever isTopNum holds when that
                            // ad finishes rendering.
                            mIsTops.clear();
                            getIsTopData();

                            loadNativeExpressAd();

                        } else if (loadDataClass == LOAD_MORE) {
                            // Recorded before the append so ad indexes for this page are computed
                            // from where it starts.
                            preAdapterCount = videoChildContentAdapter.getItemCount();
                            videoChildContentAdapter.addTail(list);
                            pageUtils.nextPage();
                            loadNativeExpressAd();

                        } else {
                            // A default load replaces the whole list and resets paging only when
                            // the data did not come from cache; with cached data this branch
                            // changes nothing.
                            if (!isGetCache) {
                                pageUtils.resetPageNum();
                                videoChildContentAdapter.update(list);
                                if (swipe_target != null) {
                                    swipe_target.scrollToPosition(0);
                                }

                                mIsTops.clear();
                                getIsTopData();
                                loadNativeExpressAd();
                            }
                        }
                    } else {
                        ToastUtils.show(getActivity(), "暂无数据，请稍后再试！");
                    }
                }
            }
        }, new CacheCallback() {
            // onNetwork clears the cache flag, sets checkCache so the next pull-to-refresh runs as
            // LOAD_DEFAULT, and posts message 2 to set the layout refreshing.
            @Override
            public void onGetCache(String string) {
                isGetCache = true;
            }

            @Override
            public void onNetwork() {
                isGetCache = false;
                checkCache = true;
                if (mHandler != null) {
                    mHandler.sendMessage(mHandler.obtainMessage(2));
                }
            }
        });
    }

    /**
     * 设置view监听
     */
    private void setListener() {
        // checkCache chooses between replacing the list (LOAD_DEFAULT) and prepending a new page
        // (LOAD_REFRESH).
        swp_frag_videoChildRefresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (checkCache) {
                    refurbishData(LOAD_DEFAULT);
                } else {
                    refurbishData(LOAD_REFRESH);
                }
            }
        });
        swp_frag_videoChildRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refurbishData(LOAD_MORE);
            }
        });
        // While a user drag reaches the refresh range, checkCache is saved in temp and cleared, so
        // a manual pull prepends as LOAD_REFRESH; if the drag is abandoned, the saved value is put
        // back.
        swp_frag_videoChildRefresh.setDraggingListener(new SwipeToLoadLayout.DraggingListener() {
            public boolean temp;

            @Override
            public void canRefresh() {
                temp = checkCache;
                checkCache = false;
            }

            @Override
            public void noRefresh() {
                checkCache = temp;
            }
        });

        videoChildContentAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position, MotionEvent ev) {
                // Guards against a click reported for a row index the adapter no longer has.
                if (videoChildContentAdapter.getItemCount() <= position) {
                    return;
                }
                VideoChildNewsVo newsContentModel = (VideoChildNewsVo) videoChildContentAdapter.getItemData(position);
                if (newsContentModel == null) {
                    return;
                }

                // 非"点击刷新"条目
                if (newsContentModel.isRefresh == 0) {
                    // Only plain feed rows open the detail screen: ad rows, rows holding an
                    // express ad view and self-platform items do nothing on click. A tracking
                    // event is sent first; touch values fall back to "0.0" when no MotionEvent is
                    // given.
                    if (newsContentModel.getIsAd() != 1 && newsContentModel.getExpressAdView() == null && newsContentModel.getIsSelfPlatform() == 0) {
                        BuryingPointConstantUtils.itemClick(getActivity(),
                                TextUtils.equals(mParam2, "推荐") ? "video_recommend" : "video_channel",
                                "video_detail",
                                ev != null ? String.valueOf(ev.getRawX()) : "0.0",
                                ev != null ? String.valueOf(ev.getRawY()) : "0.0",
                                ev != null ? String.valueOf(ev.getPressure()) : "0.0",
                                ev != null ? String.valueOf(ev.getSize()) : "0.0",
                                newsContentModel,
                                mParam2,
                                newsContentModel.getDateSourceId()
                        );

                        startActivity(VideoNewsDetailActivity.createIntent(getContext(),
                                newsContentModel.getId() + "",
                                newsContentModel.getRoomId(),
                                newsContentModel.getPgcId() + "",
                                mParam1,
                                mParam2,
                                newsContentModel.getCover(),
                                newsContentModel.getVideo(),
                                newsContentModel.getNickName(),
                                newsContentModel.getSource(),
                                newsContentModel.getTitle(),
                                newsContentModel.getShareUrl(),
                                newsContentModel.getCrawlerUrl(),
                                newsContentModel.getDateSourceId(),
                                0,
                                newsContentModel.getNewsId(),
                                0));

                    }
                } else {
                    // The marker row does the same as refreshData: scroll to top, clear checkCache
                    // so the pull prepends a new page, and set the layout refreshing.
                    swipe_target.scrollToPosition(0);
                    checkCache = false;
                    swp_frag_videoChildRefresh.setRefreshing(true);
                }
            }

            @Override
            public void onRecyclerViewItemLongClick(View view, int position) {
            }
        });
        swipe_target.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
        swipe_target.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll callback posts a changeImage event. Its code depends on whether the
                // first visible row is past index 6 and whether the host is a HomeActivity (2 or
                // 3, otherwise 5 or 6); while paused, 7 or 8 is posted instead.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = manager.findFirstVisibleItemPosition();
                int completeIndex = manager.findLastCompletelyVisibleItemPosition();
                int scrolledItemCount = manager.getItemCount();
                if (getActivity() instanceof HomeActivity) {
                    if (position > 6) {
                        if (!paused) {
                            EventBus.getDefault().post(new EventBusUIVo("changeImage", 2));
                        } else {
                            EventBus.getDefault().post(new EventBusUIVo("changeImage", 7));
                        }
                    } else {
                        if (!paused) {
                            EventBus.getDefault().post(new EventBusUIVo("changeImage", 3));
                        } else {
                            EventBus.getDefault().post(new EventBusUIVo("changeImage", 7));
                        }
                    }
                } else {
                    if (position > 6) {
                        if (!paused) {
                            EventBus.getDefault().post(new EventBusUIVo("changeImage", 5));
                        } else {
                            EventBus.getDefault().post(new EventBusUIVo("changeImage", 8));
                        }
                    } else {
                        if (!paused) {
                            EventBus.getDefault().post(new EventBusUIVo("changeImage", 6));
                        } else {
                            EventBus.getDefault().post(new EventBusUIVo("changeImage", 8));
                        }
                    }
                }

                // Starts load-more when fewer than 2 items remain from the last fully visible one.
                // Example: with 20 items, a last visible index of 18 gives 2 and does nothing,
                // while 19 gives 1 and triggers a load.
                if (scrolledItemCount - completeIndex < 2) {
                    swp_frag_videoChildRefresh.setLoadingMore(true);
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pageUtils is keyed by class name and mParam1 so each category keeps its own paging;
        // mParam1 is read here as it stands after super.onCreate.
        mContext = getActivity();
        mHandler = new MyHandler(this);
        pageUtils = new PageUtilsOverride(VideoChildFragment.class.getSimpleName() + "_" + mParam1);
        nativeAdId[0] = McnApplication.getApplication().getRemoteAdKey("videoInfo1");
        nativeAdId[1] = McnApplication.getApplication().getRemoteAdKey("videoInfo2");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued dismiss and refresh messages so none run after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // setListener uses the adapter that initPullView creates, so this order must hold; the
        // view model is fetched only once.
        initPullView();
        setListener();
        if (videoChildModel == null) {
            videoChildModel = ViewModelProviders.of(this).get(VideoChildModel.class);
        }

    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        HappyVideo video = HappyVideoMgr.getCurrentHappyVideo();
        // 非全屏播放时释放
        if (video != null && video.currentScreen != 2) {
            video.release();
        }
        swp_frag_videoChildRefresh.setRefreshing(false);
        swp_frag_videoChildRefresh.setLoadingMore(false);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // An empty list gets a prepend-style refresh; a list with items gets a default load with
        // checkCache set, so a later pull-to-refresh also replaces the list.
        if (videoChildContentAdapter != null) {
            if (videoChildContentAdapter.getItemCount() == 0) {
                checkCache = false;
                refurbishData(LOAD_REFRESH);
            } else {
                checkCache = true;
                refurbishData(LOAD_DEFAULT);
            }
        }
    }

    /**
     * 加载自渲染广告
     */
    private void loadNativeExpressAd() {
        // Each ad is requested only when the last page was large enough to hold its slot. Example:
        // a page of 5 items loads only the first ad; 7 or more loads both.
        if (requestResultSize >= 2 && nativeExpressAd != null) {
            nativeExpressAd.loadAd();
        }
        if (requestResultSize >= 7 && nativeExpressAd1 != null) {
            nativeExpressAd1.loadAd();
        }
    }

    /**
     * Entry point for outside callers; does nothing before the view is bound.
     */
    public void refreshData() {
        if (swipe_target != null && swp_frag_videoChildRefresh != null) {
            swipe_target.scrollToPosition(0);
            checkCache = false;
            swp_frag_videoChildRefresh.setRefreshing(true);
        }

    }

    private void setIsTopData() {
        // isTopNum is updated even when the fetch found nothing, so it falls to 0. Unlike the
        // refresh pass, every pinned row in the whole list is removed before the fresh set is
        // added on top.
        isTopNum = mIsTops.size();
        if (mIsTops.size() > 0) {
            if (videoChildContentAdapter != null) {
                // 先去掉已在列表里的置顶数据，两次加载的置顶结果先后回来时不重复
                List<VideoChildNewsVo> el = videoChildContentAdapter.getListValue();
                for (Iterator<VideoChildNewsVo> it = el == null ? null : el.iterator(); it != null && it.hasNext(); ) {
                    if (it.next().getIsUp() == 1) {
                        it.remove();
                    }
                }
                videoChildContentAdapter.addTop(mIsTops);
            }

        }
    }


    private void showTipsPop() {
        // Nothing is shown for an empty result. An older popup is closed first, and message 1
        // closes the new one after 1000 ms.
        if (requestResultSize > 0) {
            if (tipsPop != null) {
                tipsPop.dismiss();
            }
            tipsPop = new TopRedTipsPopupWindow(getActivity());
            tipsPop.setTips("已为您推荐" + requestResultSize + "条信息");
            tipsPop.showAtLocation(swipe_target, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 230);

            if (mHandler != null)
                mHandler.sendEmptyMessageDelayed(1, 1000);
        }

    }


    /**
     * 重新加载自渲染广告
     */
    private void replaceAdByPosition(final String adCode, final int resp, final AdLayoutType adType) {
        // The item is captured at click time so the row can be found again by indexOf once the ad
        // renders, even if rows have shifted. The new ad uses the same key and layout, and its own
        // click listener calls this method again, so an ad can be replaced any number of times.
        final VideoChildNewsVo target = videoChildContentAdapter.getItemData(resp);
        SdkNativeExpressAd expressAd = new SdkNativeExpressAd(getActivity(),
                adCode, null, -1,
                -2
                , adType);
        //设置广告参数配置
        expressAd.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(adViewWidth));
        expressAd.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADClicked(EAdNativeExpressView adView) {
                if (adView != null && !adView.isGDTAdVideo()) {
                    replaceAdByPosition(adCode, indexOfAdView(adView), adType);
                }
            }

            @Override
            public void onADLoaded(List<EAdNativeExpressView> adList) {

                if (adList != null && adList.size() > 0) {
                    adList.get(0).render();
                }
            }

            @Override
            public void onRenderFail(EAdNativeExpressView adView) {
                // A failed render only shows a toast; the row keeps its current ad view.
                ToastUtils.show(getActivity(), "error");
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView adView) {
                // The clicked ad's row is looked up again, as rows may have shifted; the old ad view
                // there is destroyed before the new one takes its place.
                int pos = videoChildContentAdapter.getListValue() == null ? -1 : videoChildContentAdapter.getListValue().indexOf(target);
                if (pos < 0) {
                    pos = resp;
                }
                adView.setPosition(pos);
                VideoChildNewsVo vivoAdItemData = videoChildContentAdapter.getItemData(pos);
                if (vivoAdItemData != null) {
                    if (vivoAdItemData.getExpressAdView() != null) {
                        vivoAdItemData.getExpressAdView().destroy();
                    }
                    vivoAdItemData.setExpressAdView(adView);
                }
                // update runs even when no item exists at pos, in which case it receives null.
                videoChildContentAdapter.update(pos, vivoAdItemData);
            }
        });
        expressAd.loadAd();
    }

}

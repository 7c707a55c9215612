/*
 * Shows one column's news feed in a RecyclerView inside a pull-to-refresh layout, and mixes native
 * express ads, pinned (isUp) rows, a top banner row and lucky-bag (red bag) rows into the same
 * adapter list. onCreate reads remote ad keys and starts the banner-state and red-bag requests.
 * onViewCreated measures the list and builds the SDK ad loaders. onFragmentFirstVisible wires the
 * views and listeners, and onFragmentResume starts refurbishData, whose shared subscriber merges
 * each page according to loadDataClass. After a refresh or default load, getIsTopData fetches
 * pinned rows, loadTopAdData fetches a top ad and dealRedBeg schedules insertRedBags, with the
 * getTopMark and topAdIsFinish flags serialising that chain. Ad callbacks fill the placeholder
 * rows that loadAd puts into each page.
 */
package com.dranero.mcn.fragment.main;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.dranero.adcommon.ads.info.AdLayoutType;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.AdInfoBean;
import com.dranero.mcn.Vo.BookNotifyVo;
import com.dranero.mcn.Vo.BookTip;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.BusyPointForItemVo;
import com.dranero.mcn.Vo.DialogNotifyVo;
import com.dranero.mcn.Vo.EventBusOpenIndexVo;
import com.dranero.mcn.Vo.EventBusUIVo;
import com.dranero.mcn.Vo.HomeChildNewsVo;
import com.dranero.mcn.Vo.RedBagBean;
import com.dranero.mcn.Vo.ScrollEventVo;
import com.dranero.mcn.activity.ActWebActivity;
import com.dranero.mcn.activity.AdWebviewActivity;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.NewsDetailActivity;
import com.dranero.mcn.activity.VideoNewsDetailActivity;
import com.dranero.mcn.activity.book.BookDetailActivity;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.HomeChildContentAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.cache.CacheCallback;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.listener.AbsEAdNativeExpressListener;
import com.dranero.mcn.listener.AbsEAdNativeExpressMediaListener;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.HomeChildNewsModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.template.VideoAdDialogUseManager1;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.PageUtilsOverride;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.util.Utils;
import com.dranero.mcn.util.jump.FunJumpUtils;
import com.dranero.mcn.view.RemindDialog;
import com.dranero.mcn.view.smartfefresh.SmartRefreshLayout;
import com.dranero.mcn.view.smartfefresh.WrapContentLinearLayoutManager;
import com.dranero.mcn.view.smartfefresh.api.RefreshHeader;
import com.dranero.mcn.view.smartfefresh.api.RefreshLayout;
import com.dranero.mcn.view.smartfefresh.header.EmarTwoHeader;
import com.dranero.mcn.view.smartfefresh.listener.OnLoadMoreListener;
import com.dranero.mcn.view.smartfefresh.listener.OnRefreshListener;
import com.dranero.mcn.yunxin.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.SdkNativeExpressAd;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.sspsdk.callback.EAdNativeExpressMediaListener;
import com.dranero.util.UnitConvertUtils;
import com.dranero.view.DisposableOperationManager;
import com.dranero.view.McnFunction1;
import com.dranero.view.energyball.WaterModel;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import observer.ResultObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeChildFragment extends LazyLoadBaseFragment {

    /**
     * Load modes kept in loadDataClass. LOAD_MORE appends a page at the tail, LOAD_REFRESH adds
     * new items through addAdminTop, and LOAD_DEFAULT replaces the list and resets paging and
     * lucky-bag state. The fields are static, so every instance shares them.
     */
    public static int LOAD_MORE = 1;
    public static int LOAD_REFRESH = 2;
    public static int LOAD_DEFAULT = 0;

    /**
     * Animated loading background. initPullView shows it when the adapter is first created, and
     * the first non-empty result hides it.
     */
    @BindView(R.id.iv_home_loading_bg)
    public ImageView iv_home_loading_bg;

    /**
     * Mode of the latest request. The subscriber reads it through HomeChildFragment.this when
     * results arrive rather than capturing it per request, so refurbishData stores it before
     * calling loadNetData.
     */
    public int loadDataClass = LOAD_DEFAULT;
    /**
     * A MyHandler. hideTopBannerAd posts its delayed banner re-show here, and onDestroy clears
     * every pending message and runnable.
     */
    public Handler mHandler;
    /**
     * setParams replaces this map with a fresh one before each request.
     */
    public Map<String, Object> params = new HashMap<>();

    public HomeChildNewsModel homeChildNewsModel;

    /**
     * cacheCallback and subscriber are created lazily on the first refurbishData call and then
     * reused for every later request.
     */
    public CacheCallback cacheCallback;
    public ResultObserver<List<HomeChildNewsVo>> subscriber;

    /**
     * Item count of the last non-empty page, or -1 after an error or before a page is processed.
     * loadAd compares it with 1, 5 and 9 to decide how many ad placeholders to add.
     */
    public int requestResultSize;

    @BindView(R.id.rv_fragment_homeChild_content)
    public RecyclerView rv_fragment_homeChild_content;

    @BindView(R.id.swp_frag_homeChildRefresh)
    public SmartRefreshLayout swp_frag_homeChildRefresh;
    public HomeChildContentAdapter homeChildContentAdapter;
    /**
     * Created in onCreate with the class simple name joined to mParam1. setParams reads the page
     * number from it, and the subscriber moves it with prePage, nextPage and resetPageNum.
     */
    public PageUtilsOverride pageUtils;

    /**
     * The refresh header, taken from the layout in initPullView when it is an EmarTwoHeader. It
     * receives the count of newly fetched items after a network refresh.
     */
    public EmarTwoHeader emarTwoHeader;

    /**
     * Remote ad key for the pinned top ad, used by loadTopAdData and replaceTopAd. It is static
     * and is overwritten in each onCreate.
     */
    public static String nativeAdTopImgTxt;
    /**
     * Loader for the pinned top ad. loadTopAdData builds a new one on every call.
     */
    public SdkNativeExpressAd sdkNativeExpressAd4;

    /**
     * Tile size from computeWidthWith16To9. The height is two thirds of the width.
     */
    public static float width16To9;
    public static float height16To9;

    /**
     * Width of the list minus 28dp (14dp on each side). It is set in the onViewCreated callback
     * and sent to the SDK as the ad width config.
     */
    public int measuredWidth;

    /**
     * Remote ad keys filled in onCreate. Index 0 and 2 of the image-text keys feed loaders 1 and
     * 3. Loader 2 switches between index 1 of the two arrays in loadAd.
     */
    public static String[] nativeAdIdImgTxt = new String[3];
    public static String[] nativeAdIdVideo = new String[3];
    public SdkNativeExpressAd sdkNativeExpressAd1;
    public SdkNativeExpressAd sdkNativeExpressAd2;
    public SdkNativeExpressAd sdkNativeExpressAd3;
    /**
     * Counts video ad initialisations in HomeActivity.videoAdCount. Once that count reaches 3,
     * loadAd loads slot 2 with the image-text key instead of the video key.
     */
    public EAdNativeExpressMediaListener eAdNativeExpressMediaListener = new AbsEAdNativeExpressMediaListener() {
        @Override
        public void onVideoInit(EAdNativeExpressView adView) {
            HomeActivity.videoAdCount++;
        }
    };

    /**
     * isGetCache is set by cacheCallback and tells onNext whether the result came from cache. A
     * cached result skips the header count and the whole default-load path. checkCache, when true,
     * makes the next pull-to-refresh do a single LOAD_DEFAULT instead of a refresh.
     */
    public boolean isGetCache = false;
    public boolean checkCache = false;

    /**
     * Incremented on each load-more or refresh gesture and put into the tracking button type.
     * insertRedBags also uses loadMoreTime to choose between its first-page and later-page index
     * rules.
     */
    public int loadMoreTime = 0;
    public int refreshTime = 0;

    /**
     * Static nested handler that holds the fragment only weakly, so queued messages do not keep a
     * destroyed fragment reachable. Message 1 calls dismissTipsPop and message 2 calls refresh.
     */
    public static class MyHandler extends Handler {
        public WeakReference<HomeChildFragment> tWeakReference;

        public MyHandler(HomeChildFragment tWeakReference) {
            this.tWeakReference = new WeakReference<>(tWeakReference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment has already been collected, the message is dropped.
            HomeChildFragment t = tWeakReference.get();
            if (t != null) {
                switch (msg.what) {
                    case 1:
                        t.dismissTipsPop();
                        break;
                    case 2:
                        t.refresh();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        initPullView();
        setListener();

        if (homeChildNewsModel == null) {
            homeChildNewsModel = ViewModelProviders.of(this).get(HomeChildNewsModel.class);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        if (homeChildContentAdapter != null) {
            if (homeChildContentAdapter.getItemCount() == 0) {
                checkCache = false;
                LogUtils.d(TAG, "数据为空，准备进行刷新，加载数据");
                refurbishData(LOAD_REFRESH);
            } else {
                LogUtils.d(TAG, "数据为不为空，走默认，加载数据");
                checkCache = true;
                refurbishData(LOAD_DEFAULT);
            }
        }
    }

    @Override
    public void onPause() {
        // paused is read by the scroll listener. While it is true, every scroll posts event code 7
        // instead of 2 or 3.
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

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home_child;
    }

    @Override
    public void initView(View view) {

    }

    /**
     * The ad loaders are not built here. They need measuredWidth, which only exists after the
     * layout callback in onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses getActivity(), so the fragment must already be attached when onCreate runs.
        computeWidthWith16To9();

        mHandler = new MyHandler(this);
        // Built with a name made of the class name and mParam1, so each column gets its own paging
        // object.
        pageUtils = new PageUtilsOverride(HomeChildFragment.class.getSimpleName() + "_" + mParam1);

        nativeAdIdImgTxt[0] = McnApplication.getApplication().getRemoteAdKey("homeInfo1");
        nativeAdIdImgTxt[1] = McnApplication.getApplication().getRemoteAdKey("homeInfo2");
        nativeAdIdImgTxt[2] = McnApplication.getApplication().getRemoteAdKey("homeInfo3");
        nativeAdTopImgTxt = McnApplication.getApplication().getRemoteAdKey("homeTopV1");

        nativeAdIdVideo[0] = McnApplication.getApplication().getRemoteAdKey("homeInfoV1");
        nativeAdIdVideo[1] = McnApplication.getApplication().getRemoteAdKey("homeInfoV2");
        nativeAdIdVideo[2] = McnApplication.getApplication().getRemoteAdKey("homeInfoV3");

        // Asynchronous. The answer either removes the banner row or loads banner data and builds
        // the banner video dialog.
        checkBannerAdClick();

        // Starts the lucky-bag request for this column. A RedBagBean result continues in
        // checkLoginState.
        getRedBagData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Passing null removes all pending messages and runnables, including the 10-second delayed
        // banner re-show posted by hideTopBannerAd.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        try {
            if (remindDialog != null) {
                remindDialog.dismiss();
                remindDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Destroys the SDK view held by each ad row still in the adapter. This covers rendered
        // feed ads and the pinned top ad.
        if (homeChildContentAdapter != null) {
            int itemCount = homeChildContentAdapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                if (homeChildContentAdapter.getItemData(i) != null && homeChildContentAdapter.getItemData(i).getIsAd() > 0 && homeChildContentAdapter.getItemData(i).adNativeExpressView != null) {
                    homeChildContentAdapter.getItemData(i).adNativeExpressView.destroy();
                }
            }
        }

        // Detaches the feed listeners so late SDK callbacks cannot reach the destroyed fragment's
        // adapter.
        if (sdkNativeExpressAd1 != null) {
            sdkNativeExpressAd1.setExpressAdListener(null);
            sdkNativeExpressAd1 = null;
        }
        if (sdkNativeExpressAd2 != null) {
            sdkNativeExpressAd2.setExpressAdListener(null);
            sdkNativeExpressAd2 = null;
        }
        if (sdkNativeExpressAd3 != null) {
            sdkNativeExpressAd3.setExpressAdListener(null);
            sdkNativeExpressAd3 = null;
        }

        // Unregisters from EventBus, matching the registration in onActivityCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Releases the banner dialog manager and the lucky-bag dialog manager, whichever were
        // created.
        if (videoAdDialogUseManager != null) {
            videoAdDialogUseManager.destroy();
        }
        if (videoAdDialogUseManager1 != null) {
            videoAdDialogUseManager1.destroy();
        }
    }

    /**
     * Gate for requestBookTip. It is cleared while a request is outstanding and set again at the
     * end of bookTipCallBack, so repeated triggers produce at most one request in flight.
     */
    public boolean isCanRequestBookTip = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bookNotify(BookNotifyVo bookVo) {
        if (bookVo == null) {
            return;
        }
        if (bookVo.getActionType() == 1) {
            requestBookTip();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Checked first because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        requestBookTip();
    }

    private void computeWidthWith16To9() {
        // Three tiles across the screen, with 14dp outer margins and 3dp gaps counted twice.
        // Example at a density of 3: (1080 - 84 - 18) / 3 = 326px wide and 326 * 2 / 3 ≈ 217.3px
        // high.
        width16To9 = (ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dip2px(McnApplication.getApplication(), 14) * 2 - ScreenUtils.dip2px(McnApplication.getApplication(), 3) * 2) / 3f;

        height16To9 = width16To9 * 2 / 3f;
    }

    private void initAdInfo() {
        // Loaders are built only when the hosting activity's parent is a live MainActivity.
        // Otherwise all three stay null and loadAd skips their loadAd calls.
        if (getActivity() != null) {
            Activity activity = getActivity().getParent();
            if (activity instanceof MainActivity && !activity.isFinishing()) {
                // Slot 1 uses the three-image layout. In each loader, onADLoaded renders the first
                // view, onRenderSuccess hands the view to insertAdByAdIdExpress, and failures pass
                // null, which leaves the placeholder row in place.
                sdkNativeExpressAd1 = new SdkNativeExpressAd(activity, nativeAdIdImgTxt[0], null, -1, -2, AdLayoutType.THREE_IMAGE);
                sdkNativeExpressAd1.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(measuredWidth));
                sdkNativeExpressAd1.setExpressAdListener(new AbsEAdNativeExpressListener() {
                    @Override
                    public void onRenderSuccess(EAdNativeExpressView adView) {
                        ToastUtils.debugShow(getContext(), "信息流01渲染成功");
                        // The number 1 here (and 4 and 7 for the other loaders) is only logged.
                        // The view goes into the first placeholder row in the list, wherever it
                        // is.
                        insertAdByAdIdExpress(adView, 1);
                    }

                    @Override
                    public void onRenderFail(EAdNativeExpressView adView) {
                        ToastUtils.debugShow(getContext(), "信息流01渲染失败:" + adView.getRenderFailStr());
                        insertAdByAdIdExpress(null, 1);
                    }

                    @Override
                    public void onADExposure(EAdNativeExpressView adView) {
                        ToastUtils.debugShow(getContext(), "信息流01展现成功");
                        if (adView != null) {
                            // Each exposure feeds sdkAdExposed, which decides whether HomeActivity
                            // keeps showing the lucky-bag entry.
                            sdkAdExposed(adView.getPosition());
                        }
                    }

                    @Override
                    public void onADLoaded(List<EAdNativeExpressView> views) {
                        if (views != null && views.size() > 0) {
                            ToastUtils.debugShow(getContext(), "信息流01请求成功");
                            if (views.get(0) != null) {
                                views.get(0).render();
                            } else {
                                insertAdByAdIdExpress(null, 1);
                            }
                        }
                    }

                    @Override
                    public void onADClicked(EAdNativeExpressView adView) {
                        // For a non-video ad, finds the row holding this exact view and loads a
                        // replacement into that row with the same key and layout.
                        if (adView != null && !adView.isGDTAdVideo()) {
                            int i = clickAdPosition(adView);
                            if (i >= 0) {
                                adView.setPosition(i);
                                replaceAdByPosition(nativeAdIdImgTxt[0], adView.getPosition(), AdLayoutType.THREE_IMAGE);
                            }
                        }
                    }

                    @Override
                    public void onNoAD(EAdError error) {
                        insertAdByAdIdExpress(null, 1);
                    }
                });

                // Slot 2 starts with the video key. loadAd may change its place id before each
                // load.
                sdkNativeExpressAd2 = new SdkNativeExpressAd(activity, nativeAdIdVideo[1], null, -1, -2, AdLayoutType.DOWN_IMAGE);
                sdkNativeExpressAd2.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(measuredWidth));
                sdkNativeExpressAd2.setExpressAdListener(new AbsEAdNativeExpressListener() {
                    @Override
                    public void onRenderSuccess(EAdNativeExpressView adView) {
                        ToastUtils.debugShow(getContext(), "信息流02渲染成功");
                        if (adView != null) {
                            insertAdByAdIdExpress(adView, 4);
                        }
                    }

                    @Override
                    public void onRenderFail(EAdNativeExpressView adView) {
                        AbsNimLog.d(TAG, "ad2 出现异常");
                        ToastUtils.debugShow(getContext(), "信息流02渲染失败:" + adView.getRenderFailStr());
                        insertAdByAdIdExpress(null, 4);
                    }

                    @Override
                    public void onADExposure(EAdNativeExpressView adView) {
                        ToastUtils.debugShow(getContext(), "信息流02展现成功");
                        if (adView != null) {
                            sdkAdExposed(adView.getPosition());
                        }
                    }

                    @Override
                    public void onADLoaded(List<EAdNativeExpressView> views) {
                        if (views != null && views.size() > 0) {
                            ToastUtils.debugShow(getContext(), "信息流02请求成功");
                            if (views.get(0) != null) {
                                views.get(0).render();
                            }
                        }
                    }

                    @Override
                    public void onADClicked(EAdNativeExpressView adView) {
                        if (adView != null && !adView.isGDTAdVideo()) {
                            int i = clickAdPosition(adView);
                            if (i >= 0) {
                                adView.setPosition(i);
                                // The replacement for slot 2 is requested with the image-text key
                                // at index 1, whichever key loaded the clicked ad.
                                replaceAdByPosition(nativeAdIdImgTxt[1], adView.getPosition(), AdLayoutType.DOWN_IMAGE);
                            }
                        }
                    }

                    @Override
                    public void onNoAD(EAdError error) {
                        insertAdByAdIdExpress(null, 4);
                    }
                });

                // Only slot 2 gets the media listener, so only its video ads add to
                // HomeActivity.videoAdCount.
                sdkNativeExpressAd2.setMediaListener(eAdNativeExpressMediaListener);

                // Slot 3 behaves like slots 1 and 2 but shows no debug toasts.
                sdkNativeExpressAd3 = new SdkNativeExpressAd(activity, nativeAdIdImgTxt[2], null, -1, -2, AdLayoutType.DOWN_IMAGE);
                sdkNativeExpressAd3.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(measuredWidth));
                sdkNativeExpressAd3.setExpressAdListener(new AbsEAdNativeExpressListener() {
                    @Override
                    public void onRenderSuccess(EAdNativeExpressView adView) {
                        if (adView != null) {
                            insertAdByAdIdExpress(adView, 7);
                        }
                    }

                    @Override
                    public void onRenderFail(EAdNativeExpressView adView) {
                        insertAdByAdIdExpress(null, 7);
                    }

                    @Override
                    public void onADExposure(EAdNativeExpressView adView) {
                        if (adView != null) {
                            sdkAdExposed(adView.getPosition());
                        }
                    }

                    @Override
                    public void onADLoaded(List<EAdNativeExpressView> views) {
                        if (views != null && views.size() > 0) {
                            if (views.get(0) != null) {
                                views.get(0).render();
                            }
                        }
                    }

                    @Override
                    public void onADClicked(EAdNativeExpressView adView) {
                        if (adView != null && !adView.isGDTAdVideo()) {
                            int i = clickAdPosition(adView);
                            if (i >= 0) {
                                adView.setPosition(i);
                                replaceAdByPosition(nativeAdIdImgTxt[2], adView.getPosition(), AdLayoutType.DOWN_IMAGE);
                            }
                        }
                    }

                    @Override
                    public void onNoAD(EAdError error) {
                        insertAdByAdIdExpress(null, 7);
                    }
                });
            }
        }
    }

    /**
     * Matches by reference, not equality, among rows flagged as ads. Returns the first matching
     * index, or -1 when the adapter or its list is missing or no row holds the view.
     */
    private int clickAdPosition(EAdNativeExpressView adView) {
        if (homeChildContentAdapter != null && homeChildContentAdapter.getListValue() != null) {
            for (int i = 0; i < homeChildContentAdapter.getListValue().size(); i++) {
                HomeChildNewsVo homeChildNewsVo = homeChildContentAdapter.getListValue().get(i);
                if (homeChildNewsVo.getIsAd() == 1 && adView == homeChildNewsVo.getAdNativeExpressView()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * insertAdBagCount counts lucky-bag candidates visited since the last default load, and only
     * even counts place a bag. insertAdIndexs is a scratch list of candidate rows. secondAdPos is
     * the jump target for ScrollToSecondAd. secondAdShowed counts exposures up to 3.
     */
    public int insertAdBagCount;
    public List<Integer> insertAdIndexs;
    public int secondAdPos;
    public int secondAdShowed;

    /**
     * Synchronized on the fragment, like insertAdByAdIdExpressDelay, so bag insertion and ad
     * placement do not interleave. The total placed (added) never goes beyond redBagCount minus
     * clickCount.
     */
    private synchronized void insertRedBags() {
        LogUtils.d(TAG, "=========insertRedBags()方法中 redBagBean=" + redBagBean + "   lastInsertPos=" + lastInsertPos);
        if (redBagBean == null) {
            return;
        }

        if (insertAdIndexs == null) {
            insertAdIndexs = new ArrayList<>();
        }

        if (redBagBean.getAdded() >= redBagBean.getRedBagCount() - redBagBean.getClickCount()) {
            return;
        }


        // Candidates are non-pinned rows that hold a rendered ad or a placeholder, strictly below
        // lastInsertPos. Rows already handled by earlier calls are therefore skipped.
        for (int i = 0; i < homeChildContentAdapter.getListValue().size(); i++) {
            HomeChildNewsVo homeChildNewsVo = homeChildContentAdapter.getListValue().get(i);
            if (homeChildNewsVo.getIsUp() == 0 && (homeChildNewsVo.getAdNativeExpressView() != null || homeChildNewsVo.getIsPlaceholder() == 1)) {
                synchronized (object) {
                    if (i > lastInsertPos) {
                        insertAdIndexs.add(i);
                        LogUtils.d(TAG, "================insertRedBags=========插入位置:" + i + "      title:" + homeChildNewsVo.getTitle());
                    }
                }
            }
        }

        if (insertAdIndexs.size() == 0) {
            return;
        }

        Collections.sort(insertAdIndexs);

        // On the first page, or on a default load, the candidates are shifted so the first one
        // lines up with the first plain ad row after the pinned block (isTopNum). Example:
        // candidates [2, 6, 10] with the first plain ad at 4 gives dis = 2 and moves them to [4,
        // 8, 12].
        if (loadMoreTime == 0 || loadDataClass == LOAD_DEFAULT) {
            int firstAdIndex = 0;
            for (int i = isTopNum + 1; i < homeChildContentAdapter.getItemCount(); i++) {
                if (homeChildContentAdapter.getItemData(i).getIsAd() == 1 && homeChildContentAdapter.getItemData(i).getRedBagBean() == null && (homeChildContentAdapter.getItemData(i).getAdNativeExpressView() != null || homeChildContentAdapter.getItemData(i).getIsPlaceholder() == 1)) {
                    firstAdIndex = i;
                    LogUtils.d(TAG, "firstAdIndex计算,adapter中的第一个i  firstAdIndex:" + firstAdIndex);
                    break;
                }

                // If no plain ad row turns up by index 4, the fallback sets the first target one
                // row after the first candidate. That makes dis = 1 and moves every candidate down
                // one row.
                if (i > 3) {
                    firstAdIndex = insertAdIndexs.get(0) + 1;
                    LogUtils.d(TAG, "firstAdIndex计算,进行了+1  firstAdIndex:" + firstAdIndex);
                    break;
                }
            }

            LogUtils.d(TAG, "firstAdIndex: " + firstAdIndex);
            int dis = firstAdIndex - insertAdIndexs.get(0);
            for (int i = 0; i < insertAdIndexs.size(); i++) {
                Integer integer = insertAdIndexs.get(i);
                LogUtils.i(TAG, "insertRedBags Index " + integer + ",dis=" + dis);
                insertAdIndexs.set(i, integer + dis);
                LogUtils.i(TAG, "insertRedBags firstAdIndex，dis " + (integer + dis));
            }
        }

        // insertCount adds the rows inserted so far in this pass, because each insertion pushes
        // later candidates down by one. After any load-more, one more row is added to each index.
        int insertCount = 0;
        for (Integer insertIndex : insertAdIndexs) {
            // Stops at the first candidate beyond the current item count. Because the list is
            // sorted, every later candidate would also be out of range.
            if (insertIndex > homeChildContentAdapter.getItemCount()) {
                break;
            }

            insertIndex += insertCount;

            if (loadMoreTime > 0) {
                insertIndex += 1;
            }

            // Alternates by the running counter. With counts 0, 1, 2 the first and third
            // candidates receive a bag and the second is skipped.
            if (insertAdBagCount % 2 == 0) {
                HomeChildNewsVo data = homeChildContentAdapter.getItemData(insertIndex);
                // A row with a rendered ad carries the bag itself. Otherwise a separate bag row is
                // inserted, one row lower when the target is still a placeholder, so the
                // placeholder stays free for the pending ad.
                if (data != null && data.getAdNativeExpressView() != null) {
                    data.setRedBagBean(redBagBean);
                    homeChildContentAdapter.notifyItemChanged(insertIndex);
                } else {
                    if (data != null && data.getIsPlaceholder() == 1) {
                        insertIndex += 1;
                    }
                    HomeChildNewsVo homeChildNewsVo = new HomeChildNewsVo();
                    homeChildNewsVo.setIsAd(1);
                    homeChildNewsVo.setRedBagBean(redBagBean);
                    // If the target row already holds a bag, the pass ends here without counting
                    // another placement or advancing insertAdBagCount.
                    if (homeChildContentAdapter.getItemCount() > insertIndex && homeChildContentAdapter.getItemData(insertIndex).getRedBagBean() != null) {
                        break;
                    }
                    synchronized (object) {
                        homeChildContentAdapter.addAdminAt(homeChildNewsVo, insertIndex);
                        insertCount++;
                    }
                }

                redBagBean.setAdded(redBagBean.getAdded() + 1);

                // Stops once the remaining quota is used up. Example: redBagCount 5 and clickCount
                // 2 allow 3 placements in total across calls.
                if (redBagBean.getAdded() >= redBagBean.getRedBagCount() - redBagBean.getClickCount()) {
                    break;
                }
            }
            insertAdBagCount++;
        }

        // Set once, from the second shifted candidate plus one. Later calls leave it unchanged.
        if (secondAdPos == 0 && insertAdIndexs.size() > 1) {
            secondAdPos = insertAdIndexs.get(1) + 1;
        }

        if (!insertAdIndexs.isEmpty()) {
            // Later calls only consider rows after the last candidate of this pass. The scratch
            // list is cleared afterwards so it can be reused.
            lastInsertPos = insertAdIndexs.get(insertAdIndexs.size() - 1) + 1;
        }
        LogUtils.d(TAG, "======================insertRedBags=========================");

        insertAdIndexs.clear();
    }

    /**
     * Thin pass-through to the synchronized method that does the work.
     */
    private void insertAdByAdIdExpress(EAdNativeExpressView adView, int adPosition) {
        insertAdByAdIdExpressDelay(adView, adPosition);
    }

    /**
     * Shares the fragment lock with insertRedBags. The position argument is only logged, because
     * the first placeholder row receives the view.
     */
    private synchronized void insertAdByAdIdExpressDelay(EAdNativeExpressView adView, int adPosition) {
        LogUtils.d(TAG, "准备插入============adPosition=" + adPosition);
        int index = getAdPlaceHolderPosition();
        if (index == 0) {
            System.out.println(1);
        }

        // No placeholder means there is nowhere to put the view, and it is dropped.
        if (index < 0) {
            return;
        }

        // Only a placeholder above row 0 that is still in range is replaced. A null view leaves
        // the placeholder in place, so the next successful render from any slot fills it.
        if (index > 0 && homeChildContentAdapter.getItemCount() > index && homeChildContentAdapter.getItemData(index) != null && homeChildContentAdapter.getItemData(index).getIsPlaceholder() == 1) {
            HomeChildNewsVo homeChildNewsVo = new HomeChildNewsVo();
            homeChildNewsVo.setIsAd(1);
            if (adView != null) {
                adView.setPosition(index);
                homeChildNewsVo.setAdNativeExpressView(adView);
                homeChildContentAdapter.updateAdmin(index, homeChildNewsVo);
            }
        }
    }


    /**
     * Lock used inside insertRedBags around adding candidates and inserting rows.
     */
    public final Object object = new Object();

    /**
     * Returns the index of the first placeholder row, or -1 when there is none or the adapter or
     * its list is missing.
     */
    private int getAdPlaceHolderPosition() {
        if (homeChildContentAdapter != null && homeChildContentAdapter.getListValue() != null) {
            List<HomeChildNewsVo> listValue = homeChildContentAdapter.getListValue();
            for (int i = 0; i < listValue.size(); i++) {
                if (listValue.get(i).getIsPlaceholder() == 1) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Active lucky-bag data. Null means no bags are shown. getRedBagData sets it, and
     * checkLoginState and redbagClicked clear it when the click quota runs out.
     */
    public RedBagBean redBagBean;

    private void getRedBagData() {
        // Integer.parseInt throws NumberFormatException if mParam1 is not numeric. Any result
        // other than a RedBagBean goes to hideRedBagGuide, which still reflects whatever
        // redBagBean was kept from before.
        NetUtils.getLuckyBag(Integer.parseInt(mParam1), 0, new McnCallBack() {
            @Override
            public void callBack(Object data) {
                if (data instanceof RedBagBean) {
                    //有福袋
                    redBagBean = (RedBagBean) data;
                    checkLoginState();
                } else {
                    hideRedBagGuide();
                }
            }
        });
    }

    private void checkLoginState() {
        // For signed-out users the click count comes from a SharedPreferences counter whose key
        // includes today's date, so it starts again each day. Once that count reaches redBagCount,
        // bags are turned off.
        if (!McnApplication.getApplication().isLogin()) {
            int clickCount = SharedPreferencesUtils.getInt(("red_bag_unlogin_clicked_times_" + DateUtils.formatNow(DateUtils.DATE_FORMAT_DATE)), 0);
            if (clickCount >= redBagBean.getRedBagCount()) {
                redBagBean = null;
                hideRedBagGuide();
                return;
            } else {
                redBagBean.setClickCount(clickCount);
            }
        }

        // Remaining bags. Example: redBagCount 5 and clickCount 2 leave a rest of 3.
        redBagBean.setRest(redBagBean.getRedBagCount() - redBagBean.getClickCount());

        // Counts as the first exposure, so the entry in HomeActivity is shown, and then the
        // lucky-bag video dialog manager is built.
        sdkAdExposed(1);

        initBagVideoAd();
    }

    /**
     * The position argument does not affect the result. Without a bean the entry is hidden. The
     * first three exposures show it, and after that it is hidden and the showRedBagGuide
     * preference is set.
     */
    private void sdkAdExposed(int adPosition) {
        if (redBagBean == null) {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).showRedBag(false);
            }
            return;
        }

        if (secondAdShowed < 3) {
            ++secondAdShowed;
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).showRedBag(true);
            }
        } else {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).showRedBag(false);
            }

            SharedPreferencesUtils.putBoolean("showRedBagGuide", true);
        }
    }

    /**
     * Despite the name, this shows the entry when a bean is present and hides it otherwise. It
     * does nothing while the fragment is detached.
     */
    private void hideRedBagGuide() {
        if (getActivity() == null) {
            return;
        }

        if (getActivity() instanceof HomeActivity) {
            if (redBagBean != null) {
                ((HomeActivity) getActivity()).showRedBag(true);
            } else {
                ((HomeActivity) getActivity()).showRedBag(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ScrollToSecondAd(ScrollEventVo smoothScrollToPositionVo) {
        if (smoothScrollToPositionVo == null) {
            return;
        }
        if (smoothScrollToPositionVo.isClicked() && redBagBean != null) {
            if (homeChildContentAdapter != null && secondAdPos > 0 && secondAdPos < homeChildContentAdapter.getItemCount()) {
                rv_fragment_homeChild_content.scrollToPosition(secondAdPos);
            }
        }
    }

    public VideoAdDialogUseManager1 videoAdDialogUseManager;
    public VideoAdDialogUseManager1 videoAdDialogUseManager1;

    /**
     * Builds the dialog manager that redbagClicked uses to show a video ad. Dismissing that dialog
     * triggers nothing here.
     */
    private void initBagVideoAd() {
        videoAdDialogUseManager1 = new VideoAdDialogUseManager1(getActivity(), 3, McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg"), "HomeLuckyBag");
        videoAdDialogUseManager1.setAfterDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    private void checkBannerAdClick() {
        // An Integer 1 means the banner should be hidden, so the banner row is removed. Any other
        // Integer loads banner data and builds the banner dialog manager. Results that are not
        // Integers are ignored.
        NetUtils.getButtonState(new McnCallBack() {
            @Override
            public void callBack(Object data) {
                if (data instanceof Integer) {
                    if ((Integer) data == 1) {
                        hideBannerAd = true;
                        removeBannerAd();
                    } else {
                        hideBannerAd = false;
                        initVideoAd();
                    }
                }
            }
        }, 0, 2);
    }

    /**
     * When true, showTopBannerAd removes any banner row instead of showing one, and initVideoAd
     * returns at once.
     */
    public boolean hideBannerAd;

    private void initVideoAd() {
        if (hideBannerAd) {
            return;
        }

        // Each call makes a new request for the banner list and a new dialog manager. Dismissing
        // its dialog runs hideTopBannerAd.
        loadTopBannerAd();
        videoAdDialogUseManager = new VideoAdDialogUseManager1(getActivity(), 3, McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg"), "HomeTopGif");
        videoAdDialogUseManager.setAfterDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideTopBannerAd();
            }
        });
    }

    /**
     * Asks again for the banner state, removes the first banner row, and re-shows the banner at
     * row 0 after 1000 * 10 ms = 10 seconds when banner data is still held.
     */
    private void hideTopBannerAd() {
        checkBannerAdClick();
        for (int i = 0; i < homeChildContentAdapter.getItemCount(); i++) {
            if (homeChildContentAdapter.getItemData(i).getBannerAdBean() != null) {
                homeChildContentAdapter.removeAdmin(i);
                break;
            }
        }

        if (bannerAdVo != null) {
            // Posted to mHandler so that onDestroy cancels it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTopBannerAd(false);
                }
            }, 1000 * 10);
        }
    }

    private void loadTopAdData() {
        // Requires the same live MainActivity parent as initAdInfo. If that check fails,
        // dealRedBeg is not reached, and getTopMark stays false, which blocks later getIsTopData
        // calls.
        if (getActivity() != null) {
            Activity activity = getActivity().getParent();
            if (activity instanceof MainActivity && !activity.isFinishing()) {
                sdkNativeExpressAd4 = new SdkNativeExpressAd(activity, nativeAdTopImgTxt, null, -1, -2, AdLayoutType.THREE_IMAGE);
                sdkNativeExpressAd4.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(measuredWidth));
                sdkNativeExpressAd4.setExpressAdListener(new AbsEAdNativeExpressListener() {
                    @Override
                    public void onRenderSuccess(EAdNativeExpressView adView) {
                        // On success the pinned block is rebuilt with the ad, and bag insertion
                        // follows. This path does not consult topAdIsFinish.
                        if (adView != null) {
                            insertTopAd(adView);
                            dealRedBeg();
                        }
                    }

                    @Override
                    public void onRenderFail(EAdNativeExpressView adView) {
                        super.onRenderFail(adView);
                        if (getActivity() != null) {
                            // Moved onto the UI thread because it changes the adapter. The
                            // compare-and-set lets only one of render failure and no-ad run the
                            // fallback for a given load.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (topAdIsFinish.compareAndSet(false, true)) {
                                        insertTopAd(null);
                                        dealRedBeg();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onNoAD(EAdError error) {
                        super.onNoAD(error);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (topAdIsFinish.compareAndSet(false, true)) {
                                        insertTopAd(null);
                                        dealRedBeg();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onADClicked(EAdNativeExpressView adView) {
                        if (adView != null && !adView.isGDTAdVideo()) {
                            // Clicking a non-video top ad loads a replacement into the pinned ad
                            // row.
                            replaceTopAd(nativeAdTopImgTxt, AdLayoutType.THREE_IMAGE);
                        }
                    }

                    @Override
                    public void onADLoaded(List<EAdNativeExpressView> views) {
                        if (views != null && views.size() > 0) {
                            if (views.get(0) != null) {
                                views.get(0).render();
                            }
                        }
                    }

                });
                // The flag is reset before loading, so the failure callbacks of this load can run
                // their fallback once.
                topAdIsFinish.set(false);
                sdkNativeExpressAd4.loadAd();
            }
        }
    }

    /**
     * Runs when MyHandler gets message 2. autoRefresh drives the layout's refresh listener, which
     * picks the load mode from checkCache.
     */
    private void refresh() {
        LogUtils.d(TAG, "主动调用refresh() 方法");
        if (swp_frag_homeChildRefresh != null) {
            swp_frag_homeChildRefresh.autoRefresh();
        }
    }

    /**
     * Public entry point for an external refresh. Clearing checkCache makes the triggered refresh
     * a LOAD_REFRESH, and scrolling to the top first keeps the new rows in view.
     */
    public void refreshData() {
        LogUtils.d(TAG, "对外提供的刷新方法，准备调用自动刷新");
        if (rv_fragment_homeChild_content != null && swp_frag_homeChildRefresh != null) {
            checkCache = false;
            rv_fragment_homeChild_content.scrollToPosition(0);
            swp_frag_homeChildRefresh.autoRefresh();
        }
    }

    private void replaceTopAd(String adIdTxtArray, AdLayoutType adLayoutType) {
        // Finds the first pinned ad row that holds a view. Without one, nothing is requested.
        int currentAdIndex = -1;
        for (int i = 0; i < homeChildContentAdapter.getItemCount(); i++) {
            if (homeChildContentAdapter.getItemData(i).getIsUp() == 1 && homeChildContentAdapter.getItemData(i).getIsAd() == 1) {
                if (homeChildContentAdapter.getItemData(i).getAdNativeExpressView() != null) {
                    currentAdIndex = i;
                    break;
                }
            }
        }

        if (currentAdIndex < 0) {
            return;
        }

        SdkNativeExpressAd ad = new SdkNativeExpressAd(getActivity(), adIdTxtArray, null, -1, -2, adLayoutType);
        ad.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(measuredWidth));
        // The index is captured when the request starts, so the swap targets whatever row sits at
        // that index when rendering finishes.
        int adPosition = currentAdIndex;
        ad.setExpressAdListener(new AbsEAdNativeExpressListener() {

            @Override
            public void onADLoaded(List<EAdNativeExpressView> views) {
                if (views != null && views.size() > 0) {
                    views.get(0).render();
                }
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView adView) {
                if (adView != null) {
                    adView.setPosition(adPosition);
                    HomeChildNewsVo data = homeChildContentAdapter.getItemData(adPosition);
                    if (data == null) {
                        return;
                    }
                    HomeChildNewsVo vo = data;
                    // The old SDK view is destroyed before the new one replaces it in the same row
                    // object.
                    if (vo.getAdNativeExpressView() != null) {
                        vo.getAdNativeExpressView().destroy();
                    }
                    vo.setAdNativeExpressView(adView);
                    homeChildContentAdapter.update(adPosition, vo);
                }
            }

            // Clicks on the new top ad go to replaceAdByPosition, which finds the row again
            // through clickAdPosition.
            @Override
            public void onADClicked(EAdNativeExpressView adView) {
                if (adView != null && !adView.isGDTAdVideo()) {
                    int i = clickAdPosition(adView);
                    if (i >= 0) {
                        adView.setPosition(i);
                        replaceAdByPosition(adIdTxtArray, adView.getPosition(), adLayoutType);
                    }
                }
            }
        });
        ad.loadAd();
    }

    /**
     * Loads one ad and swaps its view into the row at adPosition, destroying the previous view.
     * The click handler calls this method again, so each click on a replacement requests another
     * replacement.
     */
    private void replaceAdByPosition(String adID, int adPosition, AdLayoutType adLayoutType) {
        SdkNativeExpressAd ad = new SdkNativeExpressAd(getActivity(), adID, null, -1, -2, adLayoutType);
        ad.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(measuredWidth));
        ad.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> views) {
                if (views != null && views.size() > 0) {
                    views.get(0).render();
                }
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView adView) {
                if (adView != null) {
                    adView.setPosition(adPosition);
                    HomeChildNewsVo homeChildNewsVo = homeChildContentAdapter.getItemData(adPosition);

                    if (homeChildNewsVo == null) {
                        return;
                    }

                    if (homeChildNewsVo.getAdNativeExpressView() != null) {
                        homeChildNewsVo.getAdNativeExpressView().destroy();
                    }

                    homeChildNewsVo.setAdNativeExpressView(adView);
                    homeChildContentAdapter.update(adPosition, homeChildNewsVo);
                }
            }

            @Override
            public void onADClicked(EAdNativeExpressView adView) {
                if (adView != null && !adView.isGDTAdVideo()) {
                    int i = clickAdPosition(adView);
                    if (i >= 0) {
                        adView.setPosition(i);
                        replaceAdByPosition(adID, adView.getPosition(), adLayoutType);
                    }
                }
            }
        });
        ad.loadAd();
    }

    /**
     * Rows above this index are not considered again by insertRedBags. A default load resets it to
     * 0.
     */
    public int lastInsertPos = 0;
    /**
     * Allows one pinned-row request at a time. getIsTopData clears it, and only dealRedBeg sets it
     * again.
     */
    public AtomicBoolean getTopMark = new AtomicBoolean(true);

    /**
     * mIsTops holds the pinned rows handed to addTop: server items, plus the banner and top ad
     * when present. isTopNum is the pinned count, from which insertRedBags starts its search for
     * the first ad. topAdIsFinish guards the top-ad failure fallback.
     */
    public List<HomeChildNewsVo> mIsTops = new ArrayList<>();
    public int isTopNum = 0;
    public AtomicBoolean topAdIsFinish = new AtomicBoolean(false);

    private void insertTopAd(EAdNativeExpressView adView) {
        // Pinned rows are removed from the end of the list backwards, so removals do not shift
        // indices not yet visited. Their ad views are destroyed, and old banner and ad entries are
        // dropped from mIsTops before it is rebuilt.
        if (adView != null) {

            HomeChildNewsVo mNewsVo = new HomeChildNewsVo();
            mNewsVo.setIsAd(1);
            mNewsVo.setIsUp(1);
            mNewsVo.setAdNativeExpressView(adView);

            for (int i = homeChildContentAdapter.getItemCount() - 1; i >= 0; i--) {
                if (homeChildContentAdapter.getItemData(i).getIsUp() == 1) {
                    if (homeChildContentAdapter.getItemData(i).getIsAd() == 1 && homeChildContentAdapter.getItemData(i).adNativeExpressView != null) {
                        homeChildContentAdapter.getItemData(i).adNativeExpressView.destroy();
                    }

                    homeChildContentAdapter.removeAdmin(i);
                }
            }

            if (mIsTops != null && mIsTops.size() > 0) {
                Iterator<HomeChildNewsVo> iterator = mIsTops.iterator();
                while (iterator.hasNext()) {
                    HomeChildNewsVo next = iterator.next();
                    if (next.bannerAdBean != null || next.adNativeExpressView != null) {
                        iterator.remove();
                    }
                }
                isTopNum = mIsTops.size();
            }

            // With a banner, this puts it at index 0 of mIsTops.
            showTopBannerAd(true);

            //置顶列表按id去重
            isTopNum++;
            Set<String> set = new HashSet<>();
            try {
                // The ad goes after the banner and first pinned item (index 2), or after the first
                // item (index 1) without a banner. Example: [banner, A] becomes [banner, A, ad].
                // List.add throws when the index is past the end, and the catch then appends:
                // [banner] becomes [banner, ad].
                mIsTops.add(bannerAdVo != null ? 2 : 1, mNewsVo);
            } catch (Exception e) {
                mIsTops.add(mNewsVo);
            }

            // Removes rows whose id was already seen, keeping the first occurrence. Rows with a
            // null id, such as the banner and ad rows built here, are kept.
            Iterator<HomeChildNewsVo> iterator = mIsTops.iterator();
            while (iterator.hasNext()) {
                HomeChildNewsVo next = iterator.next();
                LogUtils.d(TAG, "====当前置顶的id======" + next.getId());
                if (next.getId() != null) {
                    if (set.contains(next.getId())) {
                        iterator.remove();
                    } else {
                        set.add(next.getId());
                    }
                }
            }

            homeChildContentAdapter.addTop(mIsTops);
        } else {
            // The no-ad path does the same cleanup and de-duplication, then adds the banner at
            // index 0 afterwards, so the banner never takes part in the id check.
            for (int i = homeChildContentAdapter.getItemCount() - 1; i >= 0; i--) {
                if (homeChildContentAdapter.getItemData(i).getIsUp() == 1) {
                    if (homeChildContentAdapter.getItemData(i).getIsAd() == 1 && homeChildContentAdapter.getItemData(i).adNativeExpressView != null) {
                        homeChildContentAdapter.getItemData(i).adNativeExpressView.destroy();
                    }

                    homeChildContentAdapter.removeAdmin(i);
                }
            }

            if (mIsTops != null && mIsTops.size() > 0) {
                Iterator<HomeChildNewsVo> iterator = mIsTops.iterator();
                while (iterator.hasNext()) {
                    HomeChildNewsVo next = iterator.next();
                    if (next.bannerAdBean != null || next.adNativeExpressView != null) {
                        iterator.remove();
                    }
                }
                isTopNum = mIsTops.size();
            }

            Set<String> set = new HashSet<>();
            Iterator<HomeChildNewsVo> iterator = mIsTops.iterator();
            while (iterator.hasNext()) {
                HomeChildNewsVo next = iterator.next();
                if (next.getId() != null) {
                    LogUtils.d(TAG, "====当前置顶的id=" + next.getId());
                    if (set.contains(next.getId())) {
                        iterator.remove();
                    } else {
                        set.add(next.getId());
                    }
                }
            }

            showTopBannerAd(true);
            homeChildContentAdapter.addTop(mIsTops);
        }
    }

    /**
     * Bags are inserted unless this is a LOAD_REFRESH after at least one load-more. Insertion is
     * posted to the UI thread because the ad callbacks that reach here may run elsewhere.
     * getTopMark is set again in either case so pinned rows can be fetched again.
     */
    private void dealRedBeg() {

        if ((loadDataClass == LOAD_MORE || (loadMoreTime == 0))
                || loadDataClass == LOAD_DEFAULT) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        insertRedBags();
                    }
                });
            }
        }
        LogUtils.d(TAG, "==================准备处理福袋  标识==========");
        getTopMark.set(true);
    }


    private void getIsTopData() {
        LogUtils.d(TAG, "=========准备处理福袋======getTopMark:" + getTopMark.get());
        // The compare-and-set lets only one pinned-row request run at a time. Further calls are
        // ignored until dealRedBeg sets the flag again.
        if (getTopMark.compareAndSet(true, false)) {
            NetUtils.homeIsTopImgTxt(mParam1, new McnCallBack() {
                @Override
                public void callBack(Object data) {
                    // Only a List result replaces the pinned rows. Any other result keeps the
                    // previous mIsTops, but setIsTopData runs either way.
                    if (data instanceof List) {

                        //先移除已有的置顶
                        for (int i = homeChildContentAdapter.getItemCount() - 1; i >= 0; i--) {
                            if (homeChildContentAdapter.getItemData(i).getIsUp() == 1) {
                                if (homeChildContentAdapter.getItemData(i).getIsAd() == 1 && homeChildContentAdapter.getItemData(i).adNativeExpressView != null) {
                                    homeChildContentAdapter.getItemData(i).adNativeExpressView.destroy();
                                }

                                homeChildContentAdapter.removeAdmin(i);
                            }
                        }

                        mIsTops.clear();
                        // Each server item is marked as pinned so that later cleanups, which look
                        // at isUp, find and remove it.
                        List<HomeChildNewsVo> teams = (List<HomeChildNewsVo>) data;
                        for (HomeChildNewsVo vo : teams) {
                            vo.setIsUp(1);
                        }
                        mIsTops.addAll(teams);
                    }
                    setIsTopData();
                }
            });
        }
    }

    private void setIsTopData() {
        // With pinned rows, the top-ad path rebuilds the block and calls dealRedBeg at its end.
        // Without them, bag insertion starts directly and no banner is added through this route.
        isTopNum = mIsTops.size();
        if (mIsTops.size() > 0) {
            loadTopAdData();
        } else {
            dealRedBeg();
        }
    }

    /**
     * Puts placeholders into the page before it reaches the adapter and starts one loader per
     * placeholder. Indices shift as rows are added: ten items I0..I9 become I0, P, I1, I2, I3, P,
     * I4, I5, I6, P, I7, I8, I9.
     */
    private void loadAd(List<HomeChildNewsVo> list) {
        if (requestResultSize >= 1) {
            HomeChildNewsVo homeChildNewsVo = new HomeChildNewsVo();
            homeChildNewsVo.setIsPlaceholder(1);
            homeChildNewsVo.setIsAd(1);
            list.add(1, homeChildNewsVo);

            if (sdkNativeExpressAd1 != null) {
                sdkNativeExpressAd1.loadAd();
            }
        }

        if (requestResultSize >= 5) {
            HomeChildNewsVo homeChildNewsVo = new HomeChildNewsVo();
            homeChildNewsVo.setIsPlaceholder(1);
            homeChildNewsVo.setIsAd(1);

            list.add(5, homeChildNewsVo);

            if (sdkNativeExpressAd2 != null) {
                // After three video ads have initialised, slot 2 loads the image-text key. Before
                // that it loads the video key.
                if (HomeActivity.videoAdCount >= 3) {
                    sdkNativeExpressAd2.setAdPlaceId(nativeAdIdImgTxt[1]);
                } else {
                    sdkNativeExpressAd2.setAdPlaceId(nativeAdIdVideo[1]);
                }
                sdkNativeExpressAd2.loadAd();
            }
        }

        if (requestResultSize >= 9) {
            HomeChildNewsVo homeChildNewsVo = new HomeChildNewsVo();
            homeChildNewsVo.setIsPlaceholder(1);
            homeChildNewsVo.setIsAd(1);
            list.add(9, homeChildNewsVo);

            if (sdkNativeExpressAd3 != null) {
                sdkNativeExpressAd3.loadAd();
            }
        }
    }

    /**
     * Records the mode, builds the request parameters, creates the shared subscriber and cache
     * callback on first use, and hands them to the model. The results return through onNext or
     * onError.
     */
    private void refurbishData(int loadDataClass) {
        this.loadDataClass = loadDataClass;
        setParams(this.loadDataClass);
        if (subscriber == null) {
            subscriber = new ResultObserver<List<HomeChildNewsVo>>() {

                @Override
                public void onError(Throwable e) {
                    // Stops both spinners so the layout can accept the next gesture.
                    if (swp_frag_homeChildRefresh != null) {
                        ToastUtils.show(getActivity(), "网络不给力，请稍后再试");
                        swp_frag_homeChildRefresh.finishRefresh();
                        swp_frag_homeChildRefresh.finishLoadMore();
                    }

                    requestResultSize = -1;
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(final List<HomeChildNewsVo> list) {

                    swp_frag_homeChildRefresh.finishRefresh();
                    swp_frag_homeChildRefresh.finishLoadMore();
                    requestResultSize = -1;
                    if (swp_frag_homeChildRefresh != null) {
                        if (list.size() > 0) {
                            swp_frag_homeChildRefresh.setVisibility(View.VISIBLE);
                            if (rv_fragment_homeChild_content != null) {
                                rv_fragment_homeChild_content.setVisibility(View.VISIBLE);
                            }

                            EventBus.getDefault().post(new EventBusUIVo("hideNewsListLoading", 14));
                            iv_home_loading_bg.setVisibility(View.GONE);
                            requestResultSize = list.size();

                            if (HomeChildFragment.this.loadDataClass == LOAD_REFRESH) {
                                // For lists with more than three rows, counts the pinned rows
                                // among the first eleven, then removes that many rows from the
                                // head of the list, starting with the last.
                                List<HomeChildNewsVo> listValue = homeChildContentAdapter.getListValue();
                                if (listValue != null && listValue.size() > 3) {
                                    List<Integer> temp = new ArrayList<>();
                                    Iterator<HomeChildNewsVo> it = listValue.iterator();
                                    for (int i = 0; it.hasNext() && i <= 10; i++) {
                                        HomeChildNewsVo next = it.next();
                                        if (next.getIsUp() == 1) {
                                            temp.add(i);
                                        }
                                    }
                                    if (!temp.isEmpty()) {
                                        for (int i = temp.size() - 1; i >= 0; i--) {
                                            homeChildContentAdapter.removeAdmin(i);
                                        }
                                    }
                                }

                                pageUtils.prePage();

                                // Removes the first existing refresh-marker row and appends a new
                                // marker after the fresh items, so one marker is kept.
                                if (homeChildContentAdapter.getItemCount() > 0 && list.size() > 0) {
                                    for (int i = 0; i < homeChildContentAdapter.getItemCount(); i++) {
                                        if (homeChildContentAdapter.getItemData(i) != null && homeChildContentAdapter.getItemData(i).isRefresh == 1) {
                                            homeChildContentAdapter.removeAdmin(i);
                                            break;
                                        }
                                    }
                                    HomeChildNewsVo vo = new HomeChildNewsVo();
                                    vo.isRefresh = 1;
                                    list.add(vo);
                                }
                                rv_fragment_homeChild_content.scrollToPosition(0);
                                // The header gets the count only for network results, and it is
                                // the page size, excluding added placeholders and the marker.
                                if (!isGetCache) {
                                    emarTwoHeader.setResultInfoNum(requestResultSize);
                                }
                                loadAd(list);
                                homeChildContentAdapter.addAdminTop(list);
                                LogUtils.d(TAG, "===========刷新加载=============");
                                // Starts the pinned-row chain, which ends in dealRedBeg and
                                // lucky-bag insertion.
                                getIsTopData();

                            } else if (HomeChildFragment.this.loadDataClass == LOAD_MORE) {
                                // Load-more skips the pinned-row fetch and goes straight to bag
                                // insertion for the appended rows.
                                pageUtils.nextPage();
                                loadAd(list);
                                homeChildContentAdapter.addAdminTail(list);
                                dealRedBeg();
                            } else {
                                // A default result that came from cache changes nothing. A network
                                // result resets the bag counters and paging, refetches the bag
                                // data, clears pinned rows, replaces the whole list, and fetches
                                // pinned rows again.
                                if (!isGetCache) {
                                    if (insertAdIndexs != null) {
                                        insertAdIndexs.clear();
                                    } else {
                                        insertAdIndexs = new ArrayList<>();
                                    }
                                    insertAdBagCount = 0;
                                    lastInsertPos = 0;
                                    getRedBagData();
                                    pageUtils.resetPageNum();
                                    if (rv_fragment_homeChild_content != null) {
                                        rv_fragment_homeChild_content.scrollToPosition(0);
                                    }
                                    mIsTops.clear();
                                    loadAd(list);
                                    homeChildContentAdapter.update(list);
                                    LogUtils.d(TAG, "===========默认加载=============");
                                    getIsTopData();

                                    swp_frag_homeChildRefresh.finishRefresh();
                                    swp_frag_homeChildRefresh.finishLoadMore();
                                }
                            }
                        } else {
                            ToastUtils.show(getActivity(), "暂无数据，请重试！");
                        }
                    }
                }
            };
        }

        if (cacheCallback == null) {
            // isGetCache records which path delivered the data: true after onGetCache and false
            // after onNetwork.
            cacheCallback = new CacheCallback() {

                @Override
                public void onGetCache(String cache) {
                    isGetCache = true;
                    LogUtils.d(TAG, "cacheCallback===========onGetCache()");

                }

                @Override
                public void onNetwork() {
                    isGetCache = false;
                    LogUtils.d(TAG, "cacheCallback===========onNetwork()");
                }
            };
        }
        homeChildNewsModel.loadNetData(params, subscriber, cacheCallback);
    }

    /**
     * The page number depends on the mode, so refresh, load-more and default requests can ask for
     * different pages. mParam1 is sent as the column id.
     */
    private void setParams(int loadData) {
        params = new HashMap<>();
        params.put("pageNum", pageUtils.getCurrentPage(loadData));
        params.put("pageSize", pageUtils.getPageSize());
        params.put("columnid", mParam1);
        LogUtils.d(TAG, "=====" + "pageNum=" + pageUtils.getCurrentPage(loadData) + "   pageSize=" + pageUtils.getPageSize());
    }

    private void setListener() {
        swp_frag_homeChildRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The first pull after a resume with existing rows does a LOAD_DEFAULT and clears
                // checkCache. Later pulls refresh and report a numbered tracking event.
                if (checkCache) {
                    refurbishData(LOAD_DEFAULT);
                    checkCache = false;
                } else {
                    LogUtils.d(TAG, "触发刷新事件，准备进行刷新，加载数据");
                    refurbishData(LOAD_REFRESH);
                    refreshTime++;

                    BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    clickVo.setReferer("page_home");
                    clickVo.setSource("page_home");
                    clickVo.setItemId(mParam1);
                    clickVo.setItemName(mParam2);
                    clickVo.setButtonType("button_home_refresh_time_" + refreshTime);
                    BuryingPointConstantUtils.buttonClick(getActivity(), clickVo);
                }
            }
        });

        // Sets how far the header has to be pulled, relative to its trigger distance, before a
        // refresh starts.
        swp_frag_homeChildRefresh.setHeaderTriggerRate(0.7f);
        swp_frag_homeChildRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each load-more bumps loadMoreTime, which changes how insertRedBags computes
                // indices from then on.
                refurbishData(LOAD_MORE);
                loadMoreTime++;

                BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                clickVo.setReferer("page_home");
                clickVo.setSource("page_home");
                clickVo.setItemId(mParam1);
                clickVo.setItemName(mParam2);
                clickVo.setButtonType("button_home_load_more_time_" + loadMoreTime);
                BuryingPointConstantUtils.buttonClick(getActivity(), clickVo);
            }
        });


        homeChildContentAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View convertView, int position, MotionEvent event) {
                ToastUtils.debugShow(getActivity(), "=========position=====" + position);
                // Ignores stale positions that are past the current item count.
                if (homeChildContentAdapter.getItemCount() <= position) {
                    return;
                }
                HomeChildNewsVo vo = homeChildContentAdapter.getItemData(position);
                // A null item or a refresh-marker row scrolls to the top and starts a
                // LOAD_REFRESH. checkCache is cleared first so the pull runs a refresh, not a
                // default load.
                if (vo == null || vo.isRefresh != 0) {
                    checkCache = false;
                    rv_fragment_homeChild_content.scrollToPosition(0);
                    LogUtils.d(TAG, "点击了列表页中的刷新按钮，进行刷新请求");
                    swp_frag_homeChildRefresh.autoRefresh();
                } else {
                    // Row 0 with banner data opens the banner video dialog and stops here.
                    if (position == 0) {
                        AdInfoBean bannerAdBean = vo.bannerAdBean;
                        //顶部广告条点击事件
                        if (bannerAdBean != null) {
                            bannerAdClicked(bannerAdBean);
                            return;
                        }
                    }
                    // For ad rows, only those carrying a bag respond here. Ordinary ad clicks are
                    // handled by the SDK listeners.
                    if (vo.getIsAd() == 1) {
                        //点击福袋
                        if (vo.getRedBagBean() != null) {
                            redbagClicked(position);
                            ToastUtils.debugShow(getContext(), "点击福袋" + position);
                        }
                    } else {
                        openDetailPage(vo, event, false);
                    }
                }

            }

            @Override
            public void onRecyclerViewItemLongClick(View convertView, int position) {

            }
        });

        // Posts a UI event code to EventBus: 2 when more than six rows are scrolled past and 3
        // otherwise, or 7 for either while paused. Load-more is enabled once the last fully
        // visible row is within one of the end. Example: 20 items with row 19 visible gives 1,
        // which enables it, and row 18 gives 2, which does not.
        rv_fragment_homeChild_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                if (firstItemPosition > 6) {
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

                if (itemCount - lastItemPosition < 2) {
                    swp_frag_homeChildRefresh.setEnableLoadMore(true);
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to findViewById in case view binding has not filled the field yet.
        if (rv_fragment_homeChild_content == null) {
            rv_fragment_homeChild_content = view.findViewById(R.id.rv_fragment_homeChild_content);
        }

        // The callback delivers the list's measured width. The ad loaders are built only then, so
        // loadAd finds them null until the first layout.
        DisposableOperationManager.disposableOperation(rv_fragment_homeChild_content, new McnFunction1() {
            @Override
            public void function1(int width, int height) {
                measuredWidth = width - UnitConvertUtils.dip2px(McnApplication.getApplication(), 28);
                initAdInfo();
            }
        });
    }

    private void initPullView() {
        // A new layout manager is set on each call, while an existing adapter is reused, hiding
        // the loading background because its rows are still there.
        rv_fragment_homeChild_content.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        if (homeChildContentAdapter == null) {
            GlideLoadUtils.getInstance().glideLoadGif(getActivity(), R.drawable.loading_bg, iv_home_loading_bg);
            iv_home_loading_bg.setVisibility(View.VISIBLE);
            homeChildContentAdapter = new HomeChildContentAdapter(getActivity());
        } else {
            iv_home_loading_bg.setVisibility(View.GONE);
        }
        rv_fragment_homeChild_content.setAdapter(homeChildContentAdapter);
        // The header is kept only when it is an EmarTwoHeader.
        RefreshHeader rh = swp_frag_homeChildRefresh.getRefreshHeader();
        if (rh instanceof EmarTwoHeader) {
            emarTwoHeader = (EmarTwoHeader) rh;
        }
    }

    /**
     * Chooses the destination from the item fields. A data source of 3 opens book details, and the
     * literal content-source label leads to web pages. Other non-video items open article details,
     * and items with a video open the video detail screen.
     */
    private void openDetailPage(HomeChildNewsVo vo, MotionEvent motionEvent, boolean taskAutoOpen) {
        if (vo.getHasVideo() == 0) {

            if ("3".equalsIgnoreCase(vo.getDateSource())) {
                Intent bookIntent = new Intent(getActivity(), BookDetailActivity.class);
                bookIntent.putExtra("id", vo.getNewsId());
                startActivity(bookIntent);
                BusyPointForItemVo itemClickVo = BusyPointForItemVo.createItemClickVo();
                itemClickVo.setClickMotionEvent(motionEvent);
                itemClickVo.setReferer("page_home");
                itemClickVo.setSource("book_detail_page");
                itemClickVo.setChannel(mParam2);
                itemClickVo.setItemId(vo.getNewsId());
                itemClickVo.setItemName(vo.getTitle());
                BuryingPointConstantUtils.itemClick(getContext(), itemClickVo);
                return;
            }

            if (!StringUtils.isEmpty(vo.getContentSrc()) && vo.getContentSrc().equals("贰头条")) {
                //链接包含ertoutiao或数据源为2时
                if (vo.getNewsUrl().contains("ertoutiao") || "2".equalsIgnoreCase(vo.getDateSource())) {
                    if (McnApplication.getApplication().isLogin()) {
                        String adId = "";
                        String newsId = vo.getNewsId();
                        // The prefix is 8 characters, so an id of ActionId42 gives the ad id 42.
                        if (!TextUtils.isEmpty(newsId) && newsId.startsWith("ActionId")) {
                            adId = newsId.substring(8);
                        }
                        // A magicbox: URL goes to FunJumpUtils, and other URLs open
                        // ActWebActivity.
                        if (vo.getNewsUrl().startsWith("magicbox:")) {
                            FunJumpUtils.jumpActivity(getContext(), vo.getNewsUrl());
                        } else {
                            String url = vo.getNewsUrl();
                            startActivity(ActWebActivity.creatIntent(getContext(), url, adId));
                        }

                        // The tracking events use the touch coordinates, pressure and size, so
                        // they are skipped when there is no motion event, as on automatic opens.
                        if (motionEvent != null) {
                            BuryingPointConstantUtils.itemClick(getActivity(), TextUtils.equals(mParam2, "推荐") ? "home_recommend"
                                    : "home_channel", "page_act_web", String.valueOf(motionEvent.getRawX()), String.valueOf(motionEvent.getRawY()), motionEvent.getPressure() + "", motionEvent.getSize() + "", vo, mParam2, vo.getNewsId());
                        }
                    } else {
                        startActivityForResult(LoginHomeActivity.createIntent(getActivity(), "home_channel", 0), 8040);
                    }

                } else {
                    Intent intent = new Intent(getContext(), AdWebviewActivity.class);
                    intent.putExtra("webViewPageUrl", vo.getNewsUrl());
                    startActivity(intent);

                    if (motionEvent != null) {
                        BuryingPointConstantUtils.itemClick(getActivity(), TextUtils.equals(mParam2, "推荐") ? "home_recommend"
                                : "home_channel", "page_web_view", String.valueOf(motionEvent.getRawX()), String.valueOf(motionEvent.getRawY()), motionEvent.getPressure() + "", motionEvent.getSize() + "", vo, mParam2, vo.getNewsId());
                    }
                }
                return;
            }

            if (motionEvent != null) {
                BuryingPointConstantUtils.itemClick(getActivity(), TextUtils.equals(mParam2, "推荐") ? "home_recommend"
                        : "home_channel", "article_detail", String.valueOf(motionEvent.getRawX()), String.valueOf(motionEvent.getRawY()), motionEvent.getPressure() + "", motionEvent.getSize() + "", vo, mParam2, vo.getDateSourceId());
            }
            int newsFavoriteId = 0;
            String cover = vo.getCover();
            // With no cover, the first image URL is decoded from just after adurl=, so a URL
            // ending in adurl=a%2Fb gives a/b. If adurl= is absent, indexOf returns -1 and
            // decoding starts at character 5.
            if (StringUtils.isEmpty(cover)) {
                if (vo.getImageList() != null && !vo.getImageList().isEmpty()) {
                    String url = vo.getImageList().get(0).getUrl();
                    if (!StringUtils.isEmpty(url)) {
                        try {
                            cover = URLDecoder.decode(url.substring(url.indexOf("adurl=") + 6, url.length()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            // The favourite id passed in is 0, and taskAutoOpen travels as an extra so the detail
            // screen can tell an automatic open from a tap.
            Intent newsDetailIntent = NewsDetailActivity.createIntent(getActivity(), vo.getNewsId(), vo.getTitle(), vo.getWords(), mParam1, mParam2, vo.getClickUrl(), cover, vo.getDateSource(), vo.getExpand(), vo.getNewsUrl(), vo.getShareUrl(), vo.getDateSourceId(), vo.getRoomId(), newsFavoriteId, 0);
            newsDetailIntent.putExtra("taskAutoOpen", taskAutoOpen);
            startActivity(newsDetailIntent);

        } else {

            if (motionEvent != null) {
                BuryingPointConstantUtils.itemClick(getActivity(), TextUtils.equals(mParam2, "推荐") ? "video_recommend"
                        : "video_channel", "video_detail", String.valueOf(motionEvent.getRawX()), String.valueOf(motionEvent.getRawY()), motionEvent.getPressure() + "", motionEvent.getSize() + "", vo, "图文_" + mParam2, vo.getDateSourceId());
            }

            Intent mIntent = new Intent(getContext(), VideoNewsDetailActivity.class);
            // If reading the group id throws, an empty id is sent instead, so the screen still
            // opens.
            try {
                mIntent.putExtra("keyNewsIdToDetail", vo.getGroupId());
            } catch (Exception ex) {
                mIntent.putExtra("keyNewsIdToDetail", "");
                ex.printStackTrace();
            }
            mIntent.putExtra("videoUrl", vo.getVideoUrl());
            mIntent.putExtra("newsVideoSourceUrl", vo.getClickUrl());
            mIntent.putExtra("title", vo.getTitle());
            mIntent.putExtra("columnId", mParam1);
            mIntent.putExtra("columnName", "图文_" + mParam2);
            mIntent.putExtra("cover", vo.getImageList().get(0).getUrl());
            mIntent.putExtra("shareUrl", vo.getShareUrl());
            startActivity(mIntent);
        }
    }

    /**
     * Clears the bag from the row. A row holding an ad keeps its row and is redrawn, while a
     * bag-only row is removed. The lucky-bag video ad is shown with the remote key or the literal
     * fallback id.
     */
    private void redbagClicked(int position) {
        HomeChildNewsVo data = homeChildContentAdapter.getItemData(position);
        data.setRedBagBean(null);
        if (data.getAdNativeExpressView() != null) {
            homeChildContentAdapter.notifyItemChanged(position);
        } else {
            homeChildContentAdapter.removeAdmin(position);
        }

        if (videoAdDialogUseManager1 != null) {
            WaterModel model = new WaterModel("home_child_lucky_bag");
            model.setAdId(TextUtils.isEmpty(McnApplication.getApplication().getRemoteAdKey("homeLuckyBag")) ?"1155" : McnApplication.getApplication().getRemoteAdKey("homeLuckyBag"));
            videoAdDialogUseManager1.showVideoAd(model, 1);
        }

        // The click is counted and the rest recomputed. The bean is dropped only when clicks
        // exceed redBagCount. Example: with 3 bags, the third click leaves rest 0 and keeps the
        // bean, and a fourth click drops it.
        int clickCount = redBagBean.getClickCount();
        redBagBean.setClickCount(++clickCount);

        redBagBean.setRest(redBagBean.getRedBagCount() - clickCount);

        if (redBagBean.getClickCount() > redBagBean.getRedBagCount()) {
            redBagBean = null;
        }

        homeChildContentAdapter.notifyDataSetChanged();
        // Signed-in clicks are reported through getLuckyBag with mode 1, and its result is
        // ignored. Signed-out clicks add one to today's date-keyed preference counter, which
        // checkLoginState reads back.
        if (McnApplication.getApplication().isLogin()) {
            NetUtils.getLuckyBag(Integer.parseInt(mParam1), 1, new McnCallBack() {
                @Override
                public void callBack(Object data) {

                }
            });
        } else {
            int clickCount1 = SharedPreferencesUtils.getInt(("red_bag_unlogin_clicked_times_" + DateUtils.formatNow(DateUtils.DATE_FORMAT_DATE)), 0);
            ++clickCount1;
            SharedPreferencesUtils.putInt("red_bag_unlogin_clicked_times_" + DateUtils.formatNow(DateUtils.DATE_FORMAT_DATE), clickCount1);

            if (clickCount1 > redBagBean.getRedBagCount()) {
                redBagBean = null;
            }
        }

        BusyPointForItemVo itemVo = BusyPointForItemVo.createItemClickVo();
        itemVo.setReferer("home_recommend");
        itemVo.setSource("home_recommend");
        itemVo.setChannel(mParam2);
        itemVo.setItemName("item_home_lucky_bag");
        itemVo.setFrom("ertoutiao");
        itemVo.setContentItemTypeName("active");
        BuryingPointConstantUtils.itemClick(getContext(), itemVo);
    }

    /**
     * Kept up to date by onPause, onResume and onStop, and read by the scroll listener.
     */
    public boolean paused;

    /**
     * Only works once the banner dialog manager exists.
     */
    private void bannerAdClicked(AdInfoBean bannerAdBean) {
        if (videoAdDialogUseManager != null) {
            // Moves the banner row to the next entry, cycling. Example: with three entries, a
            // click on index 2 moves to (2 + 1) % 3 = 0. An id not found in the list falls back to
            // entry 0.
            int lastIndex = 0;
            for (int i = 0; i < bannerAdList.size(); i++) {
                if (bannerAdList.get(i).getId() == bannerAdBean.getId()) {
                    lastIndex = (i + 1) % bannerAdList.size();
                    break;
                }
            }

            bannerAdVo.bannerAdBean = bannerAdList.get(lastIndex);
            // Asks again for the button state, with arguments 1 and 2. An answer of 1 hides and
            // removes the banner row.
            NetUtils.getButtonState(new McnCallBack() {
                @Override
                public void callBack(Object data) {
                    if (data instanceof Integer) {
                        if ((Integer) data == 1) {
                            hideBannerAd = true;
                            removeBannerAd();
                        }
                    }
                }
            }, 1, 2);
            WaterModel model = new WaterModel("homeTopGif");
            model.setHomeTopGifId(bannerAdBean.getId());
            model.setAdId(TextUtils.isEmpty(McnApplication.getApplication().getRemoteAdKey("doubleCoinDialog")) ? "1144" : McnApplication.getApplication().getRemoteAdKey("doubleCoinDialog"));
            // Dismissing this dialog runs hideTopBannerAd, which removes the row and re-shows the
            // updated banner after 10 seconds.
            videoAdDialogUseManager.showVideoAd(model, 1);

            BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
            clickVo.setReferer("home_recommend");
            clickVo.setSource("page_reward_video");
            clickVo.setButtonType("button_home_reward_video");
            BuryingPointConstantUtils.buttonClick(getActivity(), clickVo);
        }
    }

    /**
     * Removes the first banner row and drops bannerAdVo. When no banner row is displayed,
     * bannerAdVo is kept.
     */
    private void removeBannerAd() {
        for (int i = 0; i < homeChildContentAdapter.getItemCount(); i++) {
            if (homeChildContentAdapter.getItemData(i).getBannerAdBean() != null) {
                homeChildContentAdapter.removeAdmin(i);
                bannerAdVo = null;
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoOpenDetailPage(EventBusOpenIndexVo openIndexVo) {
        if (openIndexVo == null || !openIndexVo.getTopTabColumnId().equals(mParam1) || openIndexVo.getAotoOpenIndex() <= 0) {
            return;
        }
        if (homeChildContentAdapter != null && homeChildContentAdapter.getItemCount() > openIndexVo.getAotoOpenIndex()) {
            for (int j = openIndexVo.getAotoOpenIndex() - 1; j < homeChildContentAdapter.getItemCount(); j++) {
                if (homeChildContentAdapter.getItemData(j).getNewsUrl() == null || "贰头条".equals(homeChildContentAdapter.getItemData(j).getContentSrc())) {
                    continue;
                }
                openDetailPage(homeChildContentAdapter.getItemData(j), null, true);
                return;
            }
        }
    }

    /**
     * Removes pending message 1 from the handler. The catch stops a failure here from propagating.
     */
    private void dismissTipsPop() {
        try {
            if (mHandler != null) {
                mHandler.removeMessages(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public RemindDialog remindDialog;

    public McnCallBack bookTipCallBack = new McnCallBack() {
        @Override
        public void callBack(Object data) {
            // A tip shows the dialog and records a tracking event. No tip, or an unexpected
            // result, posts DialogNotifyVo(1) right away. The dialog's dismiss listener posts the
            // same event later. The gate is reopened in every case.
            if (data instanceof BookTip) {
                BookTip bookTip = (BookTip) data;
                if (bookTip.isTip()) {
                    showBookTipDialog(bookTip.getTipContent());
                    //上报 弹框
                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("home_channel");
                    busyPointForClickVo.setSource("home_channel");
                    busyPointForClickVo.setButtonType("button_book_tip");
                    BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
                } else {
                    EventBus.getDefault().post(new DialogNotifyVo(1));
                }
            } else {
                EventBus.getDefault().post(new DialogNotifyVo(1));
            }

            isCanRequestBookTip = true;
        }
    };

    private void requestBookTip() {

        // Requests are made only for column 5 and a signed-in user, and only when no request is
        // already outstanding.
        if (!"5".equals(mParam1) || !(McnApplication.getApplication().isLogin())) {
            return;
        }

        if (isCanRequestBookTip) {
            isCanRequestBookTip = false;
            NetUtils.getBookTip(bookTipCallBack);
        }
    }

    /**
     * Raw touch data copied into the tracking event of the dialog's OK button.
     */
    public String goX;
    public String goY;
    public String goP;
    public String goS;

    /**
     * Skipped when the host is gone or finishing. The inflated dialog is kept in remindDialog so
     * onDestroy can dismiss it.
     */
    private void showBookTipDialog(String tipMsg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_book_tip, null);

        remindDialog = new RemindDialog(getActivity(), dialogView);
        remindDialog.setCanceledOnTouchOutside(true);
        remindDialog.setDialogWidth(ScreenUtils.getScreenRealWidth(getActivity()) - UnitConvertUtils.dip2px(getActivity(), 40));
        remindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new DialogNotifyVo(1));
            }
        });
        TextView tv_title = dialogView.findViewById(R.id.tv_title);

        SpannableString spa = new SpannableString("能看小说啦");
        // Colours characters 2 and 3 of the title. The span is inclusive at start 2 and exclusive
        // at end 4.
        spa.setSpan(new ForegroundColorSpan(Color.parseColor("#EC6C06")), 2, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_title.setText(spa);
        // Returning true consumes long presses on the title.
        tv_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        TextView tv_tip_content = dialogView.findViewById(R.id.tv_tip_content);

        // An empty server message falls back to the string resource.
        if (TextUtils.isEmpty(tipMsg)) {
            tv_tip_content.setText(getResources().getString(R.string.book_tip_content));
        } else {
            tv_tip_content.setText(tipMsg);
        }

        dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
            }
        });

        // Returns false, so touches still reach the click listener below.
        dialogView.findViewById(R.id.tv_ok).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        dialogView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                // Posts UI event code 10 after closing the dialog, then reports the OK click.
                EventBus.getDefault().post(new EventBusUIVo("", 10));

                BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("home_channel");
                busyPointForClickVo.setSource("home_channel");
                busyPointForClickVo.setButtonType("button_book_go_book");
                busyPointForClickVo.setRawX(goX);
                busyPointForClickVo.setRawY(goY);
                busyPointForClickVo.setPressure(goP);
                busyPointForClickVo.setArea(goS);

                BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
            }
        });

        // Shown only while the column is still 5 and the host is alive.
        if ("5".equals(mParam1) && !getActivity().isFinishing()) {
            remindDialog.show();
        }
    }

    public HomeChildNewsVo bannerAdVo;
    public List<AdInfoBean> bannerAdList;

    /**
     * A List result replaces bannerAdList. The banner row is created once, from the first entry,
     * and an empty list clears it. A result that is not a List leaves both unchanged.
     */
    private void loadTopBannerAd() {
        if (Utils.isApkInDebug(getActivity())) {
            ToastUtils.show(getActivity(), "准备请求home的置顶激励视频");
        }

        NetUtils.homeTopBannerAd(mParam1, new McnCallBack() {
            @Override
            public void callBack(Object data) {
                if (data instanceof List) {
                    bannerAdList = (List<AdInfoBean>) data;
                    if (bannerAdList.size() > 0) {
                        if (bannerAdVo == null) {
                            bannerAdVo = new HomeChildNewsVo();
                            bannerAdVo.setIsAd(1);
                            bannerAdVo.setIsUp(1);
                            bannerAdVo.setBannerAdBean(bannerAdList.get(0));
                        }
                    } else {
                        bannerAdVo = null;
                    }
                }
            }
        });
    }

    /**
     * When banners are hidden, any banner row is removed instead. Otherwise the current banner row
     * is removed first, keeping a single banner. It then goes to index 0 of mIsTops when the
     * pinned block is being rebuilt, or straight into the adapter at row 0.
     */
    private void showTopBannerAd(boolean isRequestTop) {

        if (hideBannerAd) {
            removeBannerAd();
            return;
        }

        if (bannerAdVo == null) {
            return;
        }

        for (int i = 0; i < homeChildContentAdapter.getItemCount(); i++) {

            if (homeChildContentAdapter.getItemData(i).getBannerAdBean() != null) {
                homeChildContentAdapter.removeAdmin(i);
                break;
            }
        }

        if (isRequestTop) {
            mIsTops.add(0, bannerAdVo);
        } else {
            homeChildContentAdapter.add(bannerAdVo, 0);
        }
    }

    /**
     * Only delegates to the superclass. The login request code 8040 from openDetailPage is not
     * handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

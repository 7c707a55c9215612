/*
 * Drives the book home screen: three pageable book sections, an append-only featured list, three
 * native ad slots, a banner and a rotating search hint. Each network reply arrives through a model
 * observer and is copied into the fragment's list fields. For the three sections, the reply's type
 * code is then posted to MyHandler, and the matching update method rebinds its adapter and
 * advances that section's page counter. Pull-to-refresh reloads everything and loads ads, while
 * load-more only appends the next featured page. Touch listeners keep the last MotionEvent per
 * widget so click handlers can attach touch coordinates to analytics events.
 */
package com.dranero.mcn.fragment.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranero.adcommon.ads.info.AdLayoutType;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.ScrollDisabledListView;
import com.dranero.mcn.Vo.BookBean;
import com.dranero.mcn.Vo.BookSearchVo;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.BusyPointForItemVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.book.BookBestSellerListActivity;
import com.dranero.mcn.activity.book.BookCategoryActivity;
import com.dranero.mcn.activity.book.BookCategoryListActivity;
import com.dranero.mcn.activity.book.BookDetailActivity;
import com.dranero.mcn.activity.book.BookSearchActivity;
import com.dranero.mcn.activity.book.BookShelfActivity;
import com.dranero.mcn.adapter.BookGridAdapter;
import com.dranero.mcn.adapter.HotBookListAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.listener.AbsEAdNativeExpressListener;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.BookIndexModel;
import com.dranero.mcn.model.BookSearchModel;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.MyGridView;
import com.dranero.mcn.view.MyScrollView;
import com.dranero.mcn.view.swipview.OnLoadMoreListener;
import com.dranero.mcn.view.swipview.OnRefreshListener;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;
import com.dranero.sspsdk.ads.EAdError;
import com.dranero.sspsdk.ads.SdkNativeExpressAd;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.util.UnitConvertUtils;
import com.dranero.view.DisposableOperationManager;
import com.dranero.view.McnFunction1;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import observer.ResultObserver;

public class BookIndexFragment extends LazyLoadBaseFragment implements View.OnClickListener{

    /**
     * Number of featured books requested per loadSellData call, so each load-more appends up to
     * this many items.
     */
    public static final int SELL_PAGE_SIZE = 10;

    /** 默认加载 */
    public static int LOAD_DEFAULT = 0;

    /** 加载更多 */
    public static int LOAD_MORE = 1;

    /** 下拉刷新 */
    public static int LOAD_REFRESH = 2;

    /**
     * Pull-to-refresh container whose refresh and load-more listeners, registered in setListener,
     * start every data load on this screen.
     */
    public SwipeToLoadLayout swp_frag_homeChildRefresh;
    /**
     * Found under R.id.swipe_target; its scroll-to-bottom callback is wired in setListener to the
     * load-more state of the refresh layout.
     */
    public MyScrollView scrollView;
    /**
     * Containers for the three ad slots; insertAdByAdIdExpress maps ad positions 0, 1 and 2 to
     * these in that order.
     */
    public RelativeLayout book_index_ad1;
    public RelativeLayout book_index_ad2;
    public RelativeLayout book_index_ad3;
    /**
     * Dividers next to each ad slot: hidden when that slot reports no ad, shown when an ad for it
     * renders.
     */
    public View book_index_ad1_line;
    public View book_index_ad2_line;
    public View book_index_ad3_line;
    public MyGridView book_recommend_grid;
    /**
     * The book_change_* views are the "change" buttons that request the next page of their section
     * through onClick.
     */
    public View book_change_recommend;
    public ScrollDisabledListView book_like_listview;
    public View book_change_like;
    public ScrollDisabledListView book_hot_listview;
    public View book_change_hot;
    public ScrollDisabledListView editor_recommend;
    public LinearLayout book_index_boutique;
    public LinearLayout book_index_category;
    public LinearLayout book_index_best_seller;
    public LinearLayout book_index_shelf;
    public ViewGroup book_index_search;
    public TextView book_index_text;
    /**
     * Created in initHeadView and forwarded onStart/onStop, so it stays null until the view
     * exists.
     */
    public BookBannerHelper bookBannerHelper;

    /**
     * 热门小说变更页数
     */
    public int hotDataPageNum = 1;
    /**
     * 猜你喜欢变更页数
     */
    public int likeDataPageNum = 1;
    /**
     * 新书推荐变更页数
     */
    public int recomentPageNum = 1;

    /**
     * 精荐变更页数
     */
    public int sellPageNum = 1;
    /**
     * hotDataPageSize serves both the hot and the "guess you like" sections (3 books each); the
     * new-book grid asks for recomentPageSize (6).
     */
    public int hotDataPageSize = 3;
    public int recomentPageSize = 6;
    /**
     * Each type code plays three roles: the "type" sent by loadHotData, the branch its onNext
     * takes to pick a list, and the message code MyHandler maps to an update method. Changing one
     * value means changing all three places.
     */
    public int hotDataType = 0;
    public int likeDataType = 1;
    public int recomentType = 2;
    /**
     * Section adapters are created lazily by the update methods on the first non-empty reply;
     * later replies swap the data and notify.
     */
    public HotBookListAdapter hotListAdapter;
    /**
     * Replaced in place by each non-empty type 0 reply; item clicks index it by list position,
     * matching the adapter built from the same list.
     */
    public List<BookBean> hotListData;
    public HotBookListAdapter likeListAdapter;
    public BookGridAdapter bookGridAdapter;
    public HotBookListAdapter editorRecommendAdapter;
    /**
     * Created in onViewCreated and shared with editorRecommendAdapter; loadSellData clears it on
     * refresh and appends to it otherwise.
     */
    public List<BookBean> editorRecommendListData;
    public List<BookBean> likeListData;
    public List<BookBean> recommendListData;

    /** 加载数据类型 */
    public int loadDataClass = LOAD_DEFAULT;

    /**
     * Pixel width given to each ad's width config; set in the layout-size callback of
     * onViewCreated just before initAdInfo runs.
     */
    public int adViewWidth;  // 广告位宽度

    /** 广告id */
    public String[] placementId = new String[3];
    /**
     * Hot search keywords filled by getSearchKeys and cycled through book_index_text by
     * searchEditFillStr.
     */
    public ArrayList<String> searchKeysList;

    /**
     * Last MotionEvent seen by each widget's touch listener; read only at click time for
     * analytics, and null until that widget has been touched.
     */
    public MotionEvent event1, event2, event3;
    public MotionEvent shelfEvent, cateEvent, sellEvent, jingEven, hotEvent, likeEvent, rEven, searchEvent;

    public BookSearchModel bookSearchModel;
    /**
     * Set by every change button and cleared by pull-to-refresh; while true, the update methods
     * confirm swapped section data with a toast.
     */
    public boolean clickChangeBtn; //点击了变更按钮同步数据
    /**
     * Starts as the application's current user and follows UserModel's LiveData; the shelf entry
     * sends the tap to login when it is null.
     */
    public UserVo mUserVo; //登录用户对象
    public UserModel mUserModel; //用户model

    /**
     * One loader per ad slot, built by initAdInfo and reloaded by loadAd on each pull-to-refresh;
     * they stay null if initAdInfo returns early, and loadAd then skips them.
     */
    public SdkNativeExpressAd sdkNativeExpressAd1;
    public SdkNativeExpressAd sdkNativeExpressAd2;
    public SdkNativeExpressAd sdkNativeExpressAd3;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_book_index;
    }

    /**
     * Views are looked up and wired in onViewCreated instead, so nothing happens here.
     */
    @Override
    public void initView(View view) {

    }

    /**
     * Created in onViewCreated; network callbacks post message codes through it so that list
     * updates run on the thread that owns the views.
     */
    public MyHandler myHandler;

    /**
     * Obtained lazily from the fragment-scoped ViewModelProvider by the first request, after which
     * both loaders reuse it.
     */
    public BookIndexModel bookIndexModel;

    /**
     * Builds the three slot loaders but does not load them. The ads are created against the parent
     * of the host activity, which must be a MainActivity that is not finishing; otherwise all
     * three loaders stay null. It reads placementId and adViewWidth as they stand at call time.
     */
    private void initAdInfo() {
        if (getActivity() == null) {
            return;
        }
        // getParent is null unless the host activity is embedded in another one, and a null fails
        // the instanceof check below.
        Activity activity = getActivity().getParent();
        if (!(activity instanceof MainActivity) || activity.isFinishing()) {
            return;
        }
        sdkNativeExpressAd1 = new SdkNativeExpressAd(activity, placementId[0], null, -1, -2, AdLayoutType.DOWN_IMAGE);
        sdkNativeExpressAd1.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(adViewWidth));
        sdkNativeExpressAd1.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                // Only the first ad of a batch is rendered; the ad reaches the screen in
                // onRenderSuccess, not here.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    list.get(0).render();
                }
            }

            @Override
            public void onADClicked(EAdNativeExpressView ad) {
                //非优量汇视频广告点击之后再次加载新广告
                if (ad != null && !ad.isGDTAdVideo()) {
                    replaceAdByPosition(placementId[0], 0, AdLayoutType.DOWN_IMAGE);
                }
            }

            @Override
            public void onNoAD(EAdError error) {
                // With no fill only the divider is hidden; the slot container keeps whatever it
                // already shows.
                if (book_index_ad1_line != null) {
                    book_index_ad1_line.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView ad) {
                if (ad != null) {
                    // The view is tagged with slot index 0 before insertAdByAdIdExpress swaps it
                    // into book_index_ad1.
                    ad.setPosition(0);
                    if (book_index_ad1_line != null) {
                        book_index_ad1_line.setVisibility(View.VISIBLE);
                    }
                    insertAdByAdIdExpress(ad, 0);
                }
            }
        });


        // Slot 2 repeats slot 1 with placementId[1], position 1, book_index_ad2 and its divider.
        sdkNativeExpressAd2 = new SdkNativeExpressAd(activity, placementId[1], null, -1, -2, AdLayoutType.DOWN_IMAGE);
        sdkNativeExpressAd2.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(adViewWidth));
        sdkNativeExpressAd2.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    list.get(0).render();
                }
            }

            @Override
            public void onADClicked(EAdNativeExpressView ad) {
                //非优量汇视频广告点击之后再次加载新广告
                if (ad != null && !ad.isGDTAdVideo()) {
                    replaceAdByPosition(placementId[1], 1, AdLayoutType.DOWN_IMAGE);
                }
            }

            @Override
            public void onNoAD(EAdError error) {
                if (book_index_ad2_line != null) {
                    book_index_ad2_line.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView ad) {
                if (ad != null) {
                    ad.setPosition(1);
                    if (book_index_ad2_line != null) {
                        book_index_ad2_line.setVisibility(View.VISIBLE);
                    }
                    insertAdByAdIdExpress(ad, 1);
                }
            }
        });


        // Slot 3 repeats the pattern with placementId[2], position 2, book_index_ad3 and its
        // divider.
        sdkNativeExpressAd3 = new SdkNativeExpressAd(activity, placementId[2], null, -1, -2, AdLayoutType.DOWN_IMAGE);
        sdkNativeExpressAd3.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(adViewWidth));
        sdkNativeExpressAd3.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    list.get(0).render();
                }
            }

            @Override
            public void onADClicked(EAdNativeExpressView ad) {
                //非优量汇视频广告点击之后再次加载新广告
                if (ad != null && !ad.isGDTAdVideo()) {
                    replaceAdByPosition(placementId[2], 2, AdLayoutType.DOWN_IMAGE);
                }
            }

            @Override
            public void onNoAD(EAdError error) {
                if (book_index_ad3_line != null) {
                    book_index_ad3_line.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView ad) {
                if (ad != null) {
                    ad.setPosition(2);
                    if (book_index_ad3_line != null) {
                        book_index_ad3_line.setVisibility(View.VISIBLE);
                    }
                    insertAdByAdIdExpress(ad, 2);
                }
            }
        });
    }

    /**
     * Puts a rendered ad into the container for position 0, 1 or 2 and makes that container
     * visible; other positions and null ads are ignored. If the container's first child is an
     * earlier ad view, that view is destroyed and all children removed first, so repeated
     * replacements leave one ad per slot. If the first child is some other view, nothing is
     * removed and the ad is added beside it.
     */
    private void insertAdByAdIdExpress(EAdNativeExpressView ad, int position) {
        if (ad != null) {
            switch (position) {
                case 0:
                    if (book_index_ad1 != null) {
                        book_index_ad1.setVisibility(View.VISIBLE);
                        if (book_index_ad1.getChildAt(0) != null && book_index_ad1.getChildAt(0) instanceof EAdNativeExpressView) {
                            EAdNativeExpressView lastAdView = (EAdNativeExpressView) book_index_ad1.getChildAt(0);
                            lastAdView.destroy();
                            book_index_ad1.removeAllViews();
                        }

                        book_index_ad1.addView(ad);
                    }
                    break;

                case 1:
                    if (book_index_ad2 != null) {
                        book_index_ad2.setVisibility(View.VISIBLE);
                        if (book_index_ad2.getChildAt(0) != null && book_index_ad2.getChildAt(0) instanceof EAdNativeExpressView) {
                            EAdNativeExpressView lastAdView = (EAdNativeExpressView) book_index_ad2.getChildAt(0);
                            lastAdView.destroy();
                            book_index_ad2.removeAllViews();
                        }
                        book_index_ad2.addView(ad);
                    }
                    break;

                case 2:
                    if (book_index_ad3 != null) {
                        book_index_ad3.setVisibility(View.VISIBLE);
                        if (book_index_ad3.getChildAt(0) != null && book_index_ad3.getChildAt(0) instanceof EAdNativeExpressView) {
                            EAdNativeExpressView lastAdView = (EAdNativeExpressView) book_index_ad3.getChildAt(0);
                            lastAdView.destroy();
                            book_index_ad3.removeAllViews();
                        }
                        book_index_ad3.addView(ad);
                    }
                    break;
                default: break;
            }
        }
    }

    /**
     * Requests one ad for each loader that exists, and the listeners set in initAdInfo handle the
     * results. Only the refresh path calls this, so the slots stay empty until the first
     * pull-to-refresh.
     */
    private void loadAd() {
        if (sdkNativeExpressAd1 != null) {
            sdkNativeExpressAd1.loadAd();
        }

        if (sdkNativeExpressAd2 != null) {
            sdkNativeExpressAd2.loadAd();
        }

        if (sdkNativeExpressAd3 != null) {
            sdkNativeExpressAd3.loadAd();
        }
    }

    /**
     * LOAD_REFRESH reloads all three sections at their current page counters, restarts the
     * featured list at page 1 and reloads ads; any other value only fetches the next featured
     * page. loadDataClass is stored first because loadSellData's callback reads it to choose
     * between clearing and appending.
     */
    private void refurbishData(int lDataClass) {
        loadDataClass = lDataClass;
        if (lDataClass == LOAD_REFRESH) {
            // Section counters are not reset here. After the first load the hot counter is already
            // 2, so a refresh shows page 2 of that section, not page 1.
            loadHotData(hotDataType, hotDataPageNum, hotDataPageSize);
            loadHotData(likeDataType, likeDataPageNum, hotDataPageSize);
            loadHotData(recomentType, recomentPageNum, recomentPageSize);

            // The reset makes the refresh fetch page 1, and the reply bumps the counter to 2 for
            // the next load-more.
            sellPageNum = 1;
            loadSellData(sellPageNum, SELL_PAGE_SIZE);
            loadAd();
        } else {
            loadSellData(sellPageNum, SELL_PAGE_SIZE);
        }
    }

    /**
     * 替换广告
     */
    private void replaceAdByPosition(final String placementId, final int adPosition, AdLayoutType layoutType) {
        // Builds a one-off loader with the fragment's own activity and loads it at once. Unlike
        // initAdInfo it never touches the divider lines and it shows a toast when rendering fails.
        // Its click handler calls this method again, so each click on a non-video replacement
        // fetches another ad for the same slot.
        SdkNativeExpressAd sdkNativeExpressAd = new SdkNativeExpressAd(getActivity(), placementId, null, -1, -2, layoutType);
        sdkNativeExpressAd.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(adViewWidth));
        sdkNativeExpressAd.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                if (list != null && list.size() > 0) {
                    list.get(0).render();
                }
            }

            @Override
            public void onRenderFail(EAdNativeExpressView ad) {
                ToastUtils.show(getActivity(), "error");
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView ad) {
                if (ad != null) {
                    // The captured adPosition sends the new ad to the same slot whose ad was
                    // clicked.
                    ad.setPosition(adPosition);
                    insertAdByAdIdExpress(ad, adPosition);
                }
            }

            @Override
            public void onADClicked(EAdNativeExpressView ad) {
                //非优量汇视频广告点击之后再次加载新广告
                if (ad != null && !ad.isGDTAdVideo()) {
                    replaceAdByPosition(placementId, adPosition, layoutType);
                }
            }
        });

        sdkNativeExpressAd.loadAd();

    }

    /**
     * Registers all click, touch, item-click, refresh, load-more and scroll listeners. Every view
     * it touches must already be found, so it runs after initHeadView and after
     * swp_frag_homeChildRefresh is assigned.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setListener() {
        book_index_shelf.setOnClickListener(this);
        book_index_category.setOnClickListener(this);
        book_index_best_seller.setOnClickListener(this);
        book_index_boutique.setOnClickListener(this);
        book_change_hot.setOnClickListener(this);
        book_change_like.setOnClickListener(this);
        book_change_recommend.setOnClickListener(this);
        book_index_search.setOnClickListener(this);

        book_hot_listview.setFocusable(false);
        book_recommend_grid.setFocusable(false);
        book_like_listview.setFocusable(false);
        editor_recommend.setFocusable(false);

        // Load-more starts enabled; an empty featured page turns it off, and the next
        // pull-to-refresh turns it back on.
        swp_frag_homeChildRefresh.setLoadMoreEnabled(true);

        // Each touch listener only records the event and returns false, so the event is not
        // consumed and the normal click or item click still fires.
        book_recommend_grid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event1 = event;
                return false;
            }
        });
        book_hot_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event2 = event;
                return false;
            }
        });

        book_like_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event3 = event;
                return false;
            }
        });

        book_index_shelf.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                shelfEvent = event;
                return false;
            }
        });

        book_index_category.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cateEvent = event;
                return false;
            }
        });

        book_index_best_seller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sellEvent = event;
                return false;
            }
        });


        book_change_hot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hotEvent = event;
                return false;
            }
        });


        book_index_boutique.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                jingEven = event;
                return false;
            }
        });

        book_change_like.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                likeEvent = event;
                return false;
            }
        });

        book_change_recommend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rEven = event;
                return false;
            }
        });

        book_index_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchEvent = event;
                return false;
            }
        });

        book_recommend_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid adapter was built from this same list reference, so the clicked
                // position indexes it directly.
                openBookDetailPage(recommendListData.get(position));
                BookBean bookBean = recommendListData.get(position);
                // The analytics channel joins the inherited mParam2 with the section label, and
                // the book's platform id is sent as "from".
                BusyPointForItemVo busyPointForItemVo = BusyPointForItemVo.createBookBeanPointVo(bookBean, event1);
                busyPointForItemVo.setSource("book_detail_page");
                busyPointForItemVo.setReferer("book_home_page");
                busyPointForItemVo.setChannel(mParam2 + "_新书");
                busyPointForItemVo.setFrom(bookBean.getPlatformId() + "");
                BuryingPointConstantUtils.itemClick(getContext(), busyPointForItemVo);
            }
        });

        book_hot_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openBookDetailPage(hotListData.get(position));

                BookBean bookBean = hotListData.get(position);
                BusyPointForItemVo busyPointForItemVo = BusyPointForItemVo.createBookBeanPointVo(bookBean, event2);
                busyPointForItemVo.setSource("book_detail_page");
                busyPointForItemVo.setReferer("book_home_page");
                busyPointForItemVo.setChannel(mParam2 + "_人气");
                busyPointForItemVo.setFrom(bookBean.getPlatformId() + "");
                BuryingPointConstantUtils.itemClick(getContext(), busyPointForItemVo);


            }
        });
        book_like_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openBookDetailPage(likeListData.get(position));

                BookBean bookBean = likeListData.get(position);
                BusyPointForItemVo busyPointForItemVo = BusyPointForItemVo.createBookBeanPointVo(bookBean, event3);
                busyPointForItemVo.setSource("book_detail_page");
                busyPointForItemVo.setReferer("book_home_page");
                busyPointForItemVo.setChannel(mParam2 + "_喜欢");
                busyPointForItemVo.setFrom(bookBean.getPlatformId() + "");
                BuryingPointConstantUtils.itemClick(getContext(), busyPointForItemVo);
            }
        });

        editor_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openBookDetailPage(editorRecommendListData.get(position));

                BookBean bookBean = editorRecommendListData.get(position);
                BusyPointForItemVo busyPointForItemVo = BusyPointForItemVo.createBookBeanPointVo(bookBean, event3);
                busyPointForItemVo.setSource("book_detail_page");
                busyPointForItemVo.setReferer("book_home_page");
                busyPointForItemVo.setChannel(mParam2 + "_力荐");
                busyPointForItemVo.setFrom(bookBean.getPlatformId() + "");
                BuryingPointConstantUtils.itemClick(getContext(), busyPointForItemVo);
            }
        });

        // clickChangeBtn is cleared before reloading so refresh-driven updates show no "updated"
        // toasts. Load-more is then re-enabled in case an earlier empty featured page disabled it.
        swp_frag_homeChildRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                clickChangeBtn = false;
                refurbishData(LOAD_REFRESH);
                swp_frag_homeChildRefresh.setLoadMoreEnabled(true);
            }
        });

        // Load-more only appends featured books; the three sections and the ads are left as they
        // are.
        swp_frag_homeChildRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refurbishData(LOAD_MORE);
            }
        });

        // Reaching the bottom of the scroll view puts the layout into its loading-more state
        // without a pull-up gesture.
        scrollView.setScrollBottomListener(new MyScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                swp_frag_homeChildRefresh.setLoadingMore(true);
            }
        });

    }

    /**
     * Finds every section, ad and header view under the fragment root, including the outer scroll
     * view, and starts the banner helper on the banner view. The update methods return early while
     * their views are still null, so this has to run before any data arrives.
     */
    private void initHeadView(View headView) {
        book_index_ad1 = headView.findViewById(R.id.book_index_ad1);
        book_index_ad2 = headView.findViewById(R.id.book_index_ad2);
        book_index_ad3 = headView.findViewById(R.id.book_index_ad3);

        book_index_ad1_line = headView.findViewById(R.id.book_index_ad1_line);
        book_index_ad2_line = headView.findViewById(R.id.book_index_ad2_line);
        book_index_ad3_line = headView.findViewById(R.id.book_index_ad3_line);

        book_recommend_grid = headView.findViewById(R.id.book_recommend_grid);
        book_change_recommend = headView.findViewById(R.id.book_change_recommend);

        book_like_listview = headView.findViewById(R.id.book_like_listview);
        book_change_like = headView.findViewById(R.id.book_change_like);

        book_hot_listview = headView.findViewById(R.id.book_hot_listview);
        book_change_hot = headView.findViewById(R.id.book_change_hot);
        book_index_boutique = headView.findViewById(R.id.book_index_boutique);
        book_index_category = headView.findViewById(R.id.book_index_category);
        book_index_best_seller = headView.findViewById(R.id.book_index_best_seller);
        book_index_shelf = headView.findViewById(R.id.book_index_shelf);
        editor_recommend = headView.findViewById(R.id.book_editor_recommend);

        scrollView = headView.findViewById(R.id.swipe_target);
        book_index_search = headView.findViewById(R.id.book_index_search);
        book_index_text = headView.findViewById(R.id.book_index_text);

        bookBannerHelper = new BookBannerHelper();
        bookBannerHelper.init(getActivity(), headView.findViewById(R.id.banner), 1);
    }

    /**
     * Skips listener setup when the fragment is not attached, because getActivity is then null.
     */
    public void initViewState() {
        if (getActivity() == null) {
            return;
        }
        setListener();
    }

    /**
     * 加载热门小说、猜你喜欢、新书推荐内容数据
     */
    public void loadHotData(final int type, final int pageNum, final int pageSize) {

        // Requests one page of a section (type 0, 1 or 2). A non-empty page replaces that
        // section's list in place, keeping the reference its adapter holds, and posts the type to
        // myHandler so the update method rebinds and increments the counter. With no next page the
        // counter is first set to 0, so the increment brings it back to 1. For example, page 3 of
        // 3 gives 0 and then 1, and the next change click starts over.
        if (bookIndexModel == null) {
            bookIndexModel = ViewModelProviders.of(this).get(BookIndexModel.class);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("pageSize", pageSize);
        map.put("pageNum", pageNum);

        bookIndexModel.loadNetData(map, new ResultObserver<PageBean<BookBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.d("error", throwable.getMessage());
            }

            @Override
            public void onNext(PageBean<BookBean> pageBean) {
                if (pageBean != null
                        && pageBean.getList() != null
                        && pageBean.getList().size() > 0
                        ) {

                    if (type == 0) {
                        if (hotListData != null) {
                            hotListData.clear();
                        } else {
                            hotListData = new ArrayList<>();
                        }
                        hotListData.addAll(pageBean.getList());
                        if (!pageBean.isHasNextPage()) {
                            hotDataPageNum = 0;
                        }

                    } else if (type == 1) {
                        if (likeListData != null) {
                            likeListData.clear();
                        } else {
                            likeListData = new ArrayList<>();
                        }
                        likeListData.addAll(pageBean.getList());

                        if (!pageBean.isHasNextPage()) {
                            likeDataPageNum = 0;
                        }
                    } else {
                        if (recommendListData != null) {
                            recommendListData.clear();
                        } else {
                            recommendListData = new ArrayList<>();
                        }
                        recommendListData.addAll(pageBean.getList());

                        if (!pageBean.isHasNextPage()) {
                            recomentPageNum = 0;
                        }
                    }
                    myHandler.sendEmptyMessage(type);
                } else {
                    // An empty page toasts "latest" only once some section list exists, so an
                    // empty first load stays silent.
                    if (hotListData != null || likeListData != null || recommendListData != null) {
                        ToastUtils.show(getActivity(), "已是最新内容");
                    }
                }
            }
        });
    }

    /**
     * 加载精荐内容数据
     */
    public void loadSellData(final int pageNum, final int pageSize) {

        // Requests one featured page with server type 5 and stops both spinners on any reply. A
        // non-empty page is appended, after clearing if loadDataClass is LOAD_REFRESH. An empty
        // page disables load-more and toasts that nothing is left. sellPageNum rises on every
        // reply, empty or not: a refresh loads page 1 and leaves 2, then a load-more loads 2 and
        // leaves 3.
        if (bookIndexModel == null) {
            bookIndexModel = ViewModelProviders.of(this).get(BookIndexModel.class);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("type", 5);
        map.put("pageSize", pageSize);
        map.put("pageNum", pageNum);

        bookIndexModel.loadNetData(map, new ResultObserver<PageBean<BookBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.d("error", throwable.getMessage());
                // On failure the spinners stop and a toast shows, but sellPageNum is unchanged, so
                // the next load-more asks for the same page again.
                if (swp_frag_homeChildRefresh != null) {
                    swp_frag_homeChildRefresh.setRefreshing(false);
                    swp_frag_homeChildRefresh.setLoadingMore(false);
                    ToastUtils.show(getActivity(), "网络不给力，请稍后再试");
                }
            }

            @Override
            public void onNext(PageBean<BookBean> pageBean) {
                if (swp_frag_homeChildRefresh != null) {
                    swp_frag_homeChildRefresh.setRefreshing(false);
                    swp_frag_homeChildRefresh.setLoadingMore(false);
                }

                if (editorRecommendListData == null) {
                    editorRecommendListData = new ArrayList<>();
                }

                if (pageBean != null
                        && pageBean.getList() != null
                        && pageBean.getList().size() > 0) {

                    if (loadDataClass == LOAD_REFRESH) {
                        editorRecommendListData.clear();
                    }

                    editorRecommendListData.addAll(pageBean.getList());

                } else {
                    if (editorRecommendListData != null) {
                        if (swp_frag_homeChildRefresh != null) {
                            swp_frag_homeChildRefresh.setLoadMoreEnabled(false);
                        }
                        Toast.makeText(getContext(), "已无更多内容了", Toast.LENGTH_SHORT).show();
                    }
                }
                // editorRecommendAdapter was built around this same list in onViewCreated, so
                // notifying it is enough to show appended items.
                editorRecommendAdapter.notifyDataSetChanged();
                sellPageNum++;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Seeds the user from the application and then follows UserModel's LiveData while this
        // fragment's lifecycle is active. It also reads the three ad placement keys by their
        // remote config names.
        super.onActivityCreated(savedInstanceState);

        mUserVo = McnApplication.getApplication().getCurrentUser();
        mUserModel = ViewModelProviders.of(this).get(UserModel.class);
        mUserModel.getUser().observe(this, new Observer<UserVo>() {
            @Override
            public void onChanged(@Nullable UserVo mVo) {
                mUserVo = mVo;
            }
        });

        placementId[0] = McnApplication.getApplication().getRemoteAdKey("novelListHot");
        placementId[1] = McnApplication.getApplication().getRemoteAdKey("novelListLike");
        placementId[2] = McnApplication.getApplication().getRemoteAdKey("novelListNew");
    }

    /**
     * Each branch opens a screen or reloads a section, then sends a button-click analytics event.
     * Most branches copy raw x, y, pressure and size from the stored touch event when there is
     * one; the shelf branch passes the event object itself.
     */
    @Override
    public void onClick(View v) {
        BusyPointForClickVo busyPointForClickVo;
        switch (v.getId()) {
            //书架入口
            case R.id.book_index_shelf:
                // A null user or a negative ifFirstTime sends the tap to login, and no analytics
                // event is sent for it.
                if(mUserVo == null || mUserVo.ifFirstTime < 0) {
                    toLoginActivity();
                } else {
                    new BookShelfActivity();
                    startActivity(new Intent(getActivity(), BookShelfActivity.class));
                    busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("book_home_page");
                    busyPointForClickVo.setSource("book_shelf_page");
                    busyPointForClickVo.setButtonType("button_book_home_page_shelf");
                    busyPointForClickVo.setClickMotionEvent(shelfEvent);
                    BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
                }
                break;

            //分类入口
            case R.id.book_index_category:

                new BookCategoryActivity();
                startActivity(new Intent(getActivity(), BookCategoryActivity.class));

                busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("book_home_page");
                busyPointForClickVo.setSource("book_category_page");
                busyPointForClickVo.setButtonType("button_book_home_page_category");
                if (cateEvent != null) {
                    busyPointForClickVo.setRawX(cateEvent.getRawX() + "");
                    busyPointForClickVo.setRawY(cateEvent.getRawY() + "");
                    busyPointForClickVo.setPressure(cateEvent.getPressure() + "");
                    busyPointForClickVo.setArea(cateEvent.getSize() + "");
                }
                BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
                break;

            //排行入口
            case R.id.book_index_best_seller:

                startActivity(BookBestSellerListActivity.createIntent(getActivity()));

                busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("book_home_page");
                busyPointForClickVo.setSource("book_best_seller");
                busyPointForClickVo.setButtonType("button_book_home_page_best_seller");
                if (sellEvent != null) {
                    busyPointForClickVo.setRawX(sellEvent.getRawX() + "");
                    busyPointForClickVo.setRawY(sellEvent.getRawY() + "");
                    busyPointForClickVo.setPressure(sellEvent.getPressure() + "");
                    busyPointForClickVo.setArea(sellEvent.getSize() + "");
                }
                BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
                break;

            //精选入口
            case R.id.book_index_boutique:
                startActivity(BookCategoryListActivity.newBookClassicActivity(getActivity(), getString(R.string.book_classic),
                        "3", "classic"));

                busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("book_home_page");
                busyPointForClickVo.setSource("book_category_detail_page");
                busyPointForClickVo.setButtonType("button_book_home_page_classic");
                if (jingEven != null) {
                    busyPointForClickVo.setRawX(jingEven.getRawX() + "");
                    busyPointForClickVo.setRawY(jingEven.getRawY() + "");
                    busyPointForClickVo.setPressure(jingEven.getPressure() + "");
                    busyPointForClickVo.setArea(jingEven.getSize() + "");
                }
                BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
                break;

            //人气变更
            case R.id.book_change_hot:
                // Setting the flag before the request makes updateHotListData confirm the new page
                // with a toast when it arrives.
                clickChangeBtn = true;
                loadHotData(hotDataType, hotDataPageNum, hotDataPageSize);

                busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("book_home_page");
                busyPointForClickVo.setSource("book_home_page");
                busyPointForClickVo.setButtonType("button_book_home_page_hot_change");
                if (hotEvent != null) {
                    busyPointForClickVo.setRawX(hotEvent.getRawX() + "");
                    busyPointForClickVo.setRawY(hotEvent.getRawY() + "");
                    busyPointForClickVo.setPressure(hotEvent.getPressure() + "");
                    busyPointForClickVo.setArea(hotEvent.getSize() + "");
                }
                BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);

                break;

            //喜欢变更
            case R.id.book_change_like:
                clickChangeBtn = true;
                loadHotData(likeDataType, likeDataPageNum, hotDataPageSize);

                busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("book_home_page");
                busyPointForClickVo.setSource("book_home_page");
                busyPointForClickVo.setButtonType("button_book_home_page_like_change");
                if (likeEvent != null) {
                    busyPointForClickVo.setRawX(likeEvent.getRawX() + "");
                    busyPointForClickVo.setRawY(likeEvent.getRawY() + "");
                    busyPointForClickVo.setPressure(likeEvent.getPressure() + "");
                    busyPointForClickVo.setArea(likeEvent.getSize() + "");
                }
                BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
                break;

            //推荐变更
            case R.id.book_change_recommend:
                clickChangeBtn = true;
                loadHotData(recomentType, recomentPageNum, recomentPageSize);

                busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("book_home_page");
                busyPointForClickVo.setSource("book_home_page");
                busyPointForClickVo.setButtonType("button_book_home_page_remind_change");
                if (rEven != null) {
                    busyPointForClickVo.setRawX(rEven.getRawX() + "");
                    busyPointForClickVo.setRawY(rEven.getRawY() + "");
                    busyPointForClickVo.setPressure(rEven.getPressure() + "");
                    busyPointForClickVo.setArea(rEven.getSize() + "");
                }
                BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
                break;

            case R.id.book_index_search:
                Intent intent = new Intent(getActivity(), BookSearchActivity.class);
                // The hint currently shown by the rotating search text is passed to the search
                // screen as its "keyword" extra.
                String currentValue = book_index_text.getText().toString();
                intent.putExtra("keyword", currentValue);
                startActivity(intent);

                busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                busyPointForClickVo.setReferer("book_home_page");
                busyPointForClickVo.setSource("book_home_page");
                busyPointForClickVo.setButtonType("button_book_home_page_search");
                if (searchEvent != null) {
                    busyPointForClickVo.setRawX(searchEvent.getRawX() + "");
                    busyPointForClickVo.setRawY(searchEvent.getRawY() + "");
                    busyPointForClickVo.setPressure(searchEvent.getPressure() + "");
                    busyPointForClickVo.setArea(searchEvent.getSize() + "");
                }
                BuryingPointConstantUtils.buttonClick(getContext(), busyPointForClickVo);
                break;
        }
    }

    /**
     * Runs on the main thread for message 0. The first call creates the adapter around
     * hotListData; later calls rebind, notify and, after a change click, toast. hotDataPageNum is
     * always incremented, which together with loadHotData's reset to 0 makes paging wrap. It
     * returns without incrementing while the list view is not yet found.
     */
    public void updateHotListData() {
        if (book_hot_listview == null) {
            return;
        }
        if (hotListAdapter == null) {
            hotListAdapter = new HotBookListAdapter(getActivity(), hotListData);
            book_hot_listview.setAdapter(hotListAdapter);
        } else {
            hotListAdapter.setListData(hotListData);
            hotListAdapter.notifyDataSetChanged();
            if (clickChangeBtn) {
                ToastUtils.show(getActivity(), "人气小说已更新");
            }
        }
        hotDataPageNum++;
    }

    /**
     * Same pattern as updateHotListData for message 1, likeListData and likeDataPageNum.
     */
    public void updateLikeListData() {
        if (book_like_listview == null) {
            return;
        }
        if (likeListAdapter == null) {
            likeListAdapter = new HotBookListAdapter(getActivity(), likeListData);
            book_like_listview.setAdapter(likeListAdapter);
        } else {
            likeListAdapter.setListData(likeListData);
            likeListAdapter.notifyDataSetChanged();
            if (clickChangeBtn) {
                ToastUtils.show(getActivity(), "猜你喜欢已更新");
            }
        }
        likeDataPageNum++;
    }

    /**
     * Same pattern for message 2, using the grid adapter, recommendListData and recomentPageNum.
     */
    public void updateNewBookListData() {
        if (book_recommend_grid == null) {
            return;
        }
        if (bookGridAdapter == null) {
            bookGridAdapter = new BookGridAdapter(getActivity(), recommendListData);
            book_recommend_grid.setAdapter(bookGridAdapter);
        } else {
            bookGridAdapter.setListData(recommendListData);
            bookGridAdapter.notifyDataSetChanged();
            if (clickChangeBtn) {
                ToastUtils.show(getActivity(), "新书推荐已更新");
            }
        }
        recomentPageNum++;
    }

    /**
     * Creates or rebinds the featured adapter, always notifies it and advances sellPageNum;
     * MyHandler maps message code 3 here.
     */
    public void updateRecommendListData() {
        if (editor_recommend == null) {
            return;
        }
        if (editorRecommendAdapter == null) {
            editorRecommendAdapter = new HotBookListAdapter(getActivity(), editorRecommendListData);
            editor_recommend.setAdapter(editorRecommendAdapter);
        } else {
            editorRecommendAdapter.setListData(editorRecommendListData);
        }
        editorRecommendAdapter.notifyDataSetChanged();
        sellPageNum++;
    }

    /**
     * Moves the search hint to the next keyword and wraps to the start. With keys [a, b, c]: empty
     * text gives a; "b" gives index 1 + 1 = 2, so c; "c" gives 3, which equals the size and
     * becomes 0, so a; text not in the list gives a. Nothing happens without the text view or
     * without keys.
     */
    public void searchEditFillStr() {
        if (book_index_text == null) {
            return;
        }

        if (searchKeysList == null || searchKeysList.size() <= 0) {
            return;
        }

        String result = book_index_text.getText().toString();

        //当上次的值为空的时候，默认设置列表第一个查询字段
        if (StringUtils.isEmpty(result)) {
            result = searchKeysList.get(0);
        } else {
            //当上次查询字段不为空时，找到搜索字段在当前搜索列表中的顺序位置
            int temIndex = -1;
            for (String temResult : searchKeysList) {
                if (temResult.equals(result)) {
                    // Only the first match counts: the loop breaks, and indexOf also returns the
                    // first occurrence, so duplicate keywords resolve to the earliest position.
                    temIndex = searchKeysList.indexOf(temResult) + 1;
                    break;
                }
            }
            //找到时取下一个热词，到末尾后从头开始
            if (temIndex != -1) {

                //当顺序等于集合长度时，其顺序为0,获取第一个热点值
                if (temIndex == searchKeysList.size()) {
                    temIndex = 0;
                }

                result = searchKeysList.get(temIndex);
            } else {
                //当没有找到历史热词记录时，默认设置为第一个热词值
                result = searchKeysList.get(0);
            }
        }

        book_index_text.setText(result);
    }

    /**
     * 获取热门搜索关键字
     */
    private void getSearchKeys() {
        // Fetches up to nine hot keywords (type 1, page 1) and appends them to searchKeysList,
        // then posts message 4 so the hint is filled on the main thread. Errors are only logged,
        // and the list stays empty, so the next onResume asks again.
        if(bookSearchModel == null){
            bookSearchModel = ViewModelProviders.of(this).get(BookSearchModel.class);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        map.put("pageNum", 1);
        map.put("pageSize", 9);
        bookSearchModel.getHotKeys(map, new ResultObserver<PageBean<BookSearchVo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.i("searchHistory", "searchHistory");
            }

            @Override
            public void onNext(PageBean<BookSearchVo> retData) {
                if(retData != null && retData.getList() != null){
                    if(retData.getList().size() > 0) {
                        if(searchKeysList == null) {
                            searchKeysList = new ArrayList<>();
                        }
                        // onResume calls this only when the list is null or empty, so appended
                        // keywords are not mixed with an older set on that path.
                        for(BookSearchVo searchVo : retData.getList()) {
                            searchKeysList.add(searchVo.getKeyword());
                        }
                        myHandler.sendEmptyMessage(4);
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters here: the handler exists before any callback can post to it, the featured
        // list and adapter exist before any loadSellData reply, the header views are found before
        // the adapter is attached, and the refresh layout is found before initViewState registers
        // listeners on it.
        super.onViewCreated(view, savedInstanceState);
        myHandler = new MyHandler(this);
        editorRecommendListData = new ArrayList<>();
        initHeadView(view);
        editorRecommendAdapter = new HotBookListAdapter(getActivity(), editorRecommendListData);
        editor_recommend.setAdapter(editorRecommendAdapter);

        swp_frag_homeChildRefresh = view.findViewById(R.id.swp_frag_homeChildRefresh);

        // 在回调中获取布局宽度后再初始化广告
        DisposableOperationManager.disposableOperation(swp_frag_homeChildRefresh, new McnFunction1() {
            @Override
            public void function1(int width, int height) {
                // 广告位宽度
                adViewWidth = width - UnitConvertUtils.dip2px(McnApplication.getApplication(), 24.0F);
                initAdInfo();
            }
        });

        initViewState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner helper follows the fragment's start and stop; the null check covers the time
        // before initHeadView has created it.
        if (bookBannerHelper != null) {
            bookBannerHelper.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bookBannerHelper != null) {
            bookBannerHelper.onStop();
        }
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive, and drops messages that
     * arrive after it is collected. Codes 0, 1 and 2 match loadHotData's section types, 3 goes to
     * the featured list and 4 to the search hint. The no-argument Handler constructor binds to the
     * looper of the creating thread, which is the main thread in onViewCreated.
     */
    public static class MyHandler extends Handler {
        public WeakReference<BookIndexFragment> tWeakReference;

        public MyHandler(BookIndexFragment bookIndexFragment) {
            tWeakReference = new WeakReference<>(bookIndexFragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            BookIndexFragment bookIndexFragment = tWeakReference.get();
            if (bookIndexFragment != null) {
                switch (message.what) {
                    case 0:
                        bookIndexFragment.updateHotListData();
                        break;
                    case 1:
                        bookIndexFragment.updateLikeListData();
                        break;
                    case 2:
                        bookIndexFragment.updateNewBookListData();
                        break;
                    case 3:
                        bookIndexFragment.updateRecommendListData();
                        break;
                    case 4:
                        bookIndexFragment.searchEditFillStr();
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
        // The first time the fragment becomes visible, the layout is put into its refreshing
        // state.
        swp_frag_homeChildRefresh.setRefreshing(true);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Both spinners are hidden whenever the fragment pauses.
        swp_frag_homeChildRefresh.setRefreshing(false);
        swp_frag_homeChildRefresh.setLoadingMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches keywords when none are held; otherwise it posts message 4, so each return to
        // this screen advances the hint by one keyword.
        if(searchKeysList == null || searchKeysList.size() == 0) {
            getSearchKeys();
        } else {
            if (myHandler != null) {
                myHandler.sendEmptyMessage(4);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void openBookDetailPage(BookBean bookItem) {
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        // The detail screen receives the book id as a string extra named "id".
        intent.putExtra("id", String.valueOf(bookItem.getId()));
        startActivity(intent);
    }

    private void toLoginActivity() {
        // Opens login for a result with request code 9000, passing this page's name as the source.
        startActivityForResult(LoginHomeActivity.createIntent(getActivity(), "book_home_page", 0), 9000);
    }
}

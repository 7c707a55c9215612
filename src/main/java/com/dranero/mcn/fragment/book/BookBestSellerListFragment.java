/*
 * Shows a paged best-seller book list in a pull-to-refresh RecyclerView and inserts native express
 * ads into it. On first visibility the fragment measures the list, derives an ad width, starts
 * loading the first page and then attaches the refresh, load-more and item-click listeners. Each
 * page response either replaces or appends adapter rows, depending on loadDataClass. It then
 * advances myPageNum, or pins it at Integer.MAX_VALUE when there is no next page, and may request
 * up to two ads placed relative to the adapter's ad position. Clicking a non-video ad fetches a
 * replacement for the same row, and onDestroy destroys every ad view still held by adapter rows.
 */
package com.dranero.mcn.fragment.book;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.dranero.adcommon.ads.info.AdLayoutType;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BookCategoryDetailVo;
import com.dranero.mcn.Vo.BusyPointForItemVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.activity.book.BookDetailActivity;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.BookCategoryDetailAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.listener.AbsEAdNativeExpressListener;
import com.dranero.mcn.model.BookCategoryStaticModel;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.swipview.OnLoadMoreListener;
import com.dranero.mcn.view.swipview.OnRefreshListener;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;
import com.dranero.sspsdk.ads.SdkNativeExpressAd;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;
import com.dranero.util.UnitConvertUtils;
import com.dranero.view.DisposableOperationManager;
import com.dranero.view.McnFunction1;

import java.util.List;

import observer.ResultObserver;

public class BookBestSellerListFragment extends LazyLoadBaseFragment {

    @BindView(R.id.swipe_target)
    public RecyclerView swipe_target;
    @BindView(R.id.swp_frag_category_refresh)
    public SwipeToLoadLayout swp_frag_category_refresh;
    /**
     * Next page number to request, starting at 1; Integer.MAX_VALUE marks that the last page was
     * reached and is checked in refreshData before any request.
     */
    public int myPageNum = 1;
    /**
     * LOAD_MORE and LOAD_REFRESH tell onNext whether to append the page to the adapter or replace
     * its rows.
     */
    public static int LOAD_MORE = 1;
    public static int LOAD_REFRESH = 2;
    /**
     * Mode of the request in flight; it starts as LOAD_MORE, so the first load from
     * onFragmentFirstVisible appends to the empty adapter.
     */
    public int loadDataClass = LOAD_MORE;
    /**
     * Set before a request and cleared in onCompleted or onError, so a second refreshData call
     * while one is pending only shows a toast.
     */
    public boolean isLoading = false;
    public BookCategoryDetailAdapter classicBookNovelAdapter;
    /**
     * Ad slot key, re-read from remote config on every refreshData before any ad is loaded for
     * that page.
     */
    public String adPlace = "";
    /**
     * Set in onFragmentFirstVisible and used by loadAd and replaceAdByPosition to pick the ad
     * width config.
     */
    public int adViewWidth;


    public static BookBestSellerListFragment createInstance() {
        return new BookBestSellerListFragment();
    }

    /**
     * Requests one ad and inserts the first returned view as a new row five places after
     * getAdPosition; for example, if getAdPosition returns 3, the ad becomes row 8.
     */
    private void loadAd() {
        SdkNativeExpressAd mAdNativeExpressManager = new SdkNativeExpressAd(getContext(), adPlace, null, AdLayoutType.DOWN_IMAGE);
        mAdNativeExpressManager.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(adViewWidth));
        mAdNativeExpressManager.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                // A null or empty result inserts nothing.
                if (list == null || list.isEmpty()) {
                    return;
                }
                int position = classicBookNovelAdapter.getAdPosition();
                position += 5;
                BookCategoryDetailVo itemVo = new BookCategoryDetailVo();
                // The row index is stored on the view, so onADClicked can tell replaceAdByPosition
                // which row to swap.
                list.get(0).setPosition(position);
                itemVo.setAdNativeExpressView(list.get(0));
                itemVo.getAdNativeExpressView().render();
                // A failing insert is only logged and not rethrown.
                try {
                    classicBookNovelAdapter.add(itemVo, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * 广告点击
             *
             * 广告渲染成功的时候都有 EAdNativeExpressView对象返回，如果开发者后续将没有对这个对象做销毁的处理。
             * 那么这个 EAdNativeExpressView即使没有再次被接口监听回调，但实际依旧是一个被创建的对象，它占用了内存。
             * 若出现在recyclerview中，就有可能是内存泄露 。如果想要播放视频的话，有可能会applifecycle错误。
             * 因此，需要注意对被新创建的 EAdNativeExpressView销毁逻辑的处理。
             *
             * @param view
             */
            @Override
            public void onADClicked(EAdNativeExpressView view) {
                if (view != null) {
                    if (!view.isGDTAdVideo()) {// 在gdt视频信息流中，如果adview销毁了再次点击就会失效。因此不刷新。
                        int position = view.getPosition();
                        replaceAdByPosition(adPlace, position, AdLayoutType.DOWN_IMAGE);
                    }
                }
            }
        });
        mAdNativeExpressManager.loadAd();
    }

    /**
     * Requests page myPageNum in the given mode, returning early while another load is pending or
     * after the last page.
     */
    private void refreshData(int loadClass) {
        if (isLoading) {
            ToastUtils.show(getContext(), "正在加载");
            return;
        }
        // Refresh resets myPageNum to 1 before calling, so only load-more reaches this branch,
        // which stops its spinner without a request.
        if (myPageNum == Integer.MAX_VALUE) {
            swp_frag_category_refresh.setLoadingMore(false);
            ToastUtils.show(getContext(), R.string.view_load_all);
            return;
        }

        loadDataClass = loadClass;
        isLoading = true;
        // Refreshed before the request, so loadAd calls made from onNext use the current key.
        adPlace = McnApplication.getApplication().getRemoteAdKey("bookBestSellerList");
        BookCategoryStaticModel.loadBookBestSellerListData(myPageNum + "", new ResultObserver<PageBean<BookCategoryDetailVo>>() {
            @Override
            public void onCompleted() {
                isLoading = false;
            }

            @Override
            public void onError(Throwable e) {
                isLoading = false;
                // The callback can arrive after the views were unbound, so it stops here instead
                // of touching a null layout.
                if (null == swp_frag_category_refresh) {
                    return;
                }
                swp_frag_category_refresh.setRefreshing(false);
                swp_frag_category_refresh.setLoadingMore(false);
                ToastUtils.show(getActivity(), "网络不给力，请稍后再试！");
            }

            @Override
            public void onNext(PageBean<BookCategoryDetailVo> pullingListRequestVo) {
                if (null == swp_frag_category_refresh) {
                    return;
                }
                swp_frag_category_refresh.setRefreshing(false);
                swp_frag_category_refresh.setLoadingMore(false);
                if (null == pullingListRequestVo || pullingListRequestVo.getList() == null) {
                    ToastUtils.show(getActivity(), "暂无数据，请稍后再试！");
                    return;
                }
                if (loadDataClass == LOAD_REFRESH) {
                    classicBookNovelAdapter.update(pullingListRequestVo.getList());
                } else {
                    classicBookNovelAdapter.addTail(pullingListRequestVo.getList());
                }

                // For example, after page 1 with a next page, myPageNum becomes 2; without one, it
                // becomes Integer.MAX_VALUE and further load-more calls stop.
                if (!pullingListRequestVo.isHasNextPage()) {//判断是否有下一页
                    myPageNum = Integer.MAX_VALUE;
                } else {
                    myPageNum++;
                }

                // Two ad slots are checked against the row count: with getAdPosition 3 and 20
                // rows, 8 <= 20 and 13 <= 20, so two ads are requested, and each loadAd reads
                // getAdPosition again when its ad arrives.
                int position = classicBookNovelAdapter.getAdPosition();
                if (position + 5 <= classicBookNovelAdapter.getItemCount()) {
                    loadAd();
                }
                position += 10;
                if (position <= classicBookNovelAdapter.getItemCount()) {
                    loadAd();
                }
            }
        });
    }

    // 重新拉取一条广告，替换指定位置的广告
    private void replaceAdByPosition(String adPlace, int position, AdLayoutType layoutType) {
        // Unlike loadAd, it renders the ad on load and writes the row only in onRenderSuccess,
        // reusing the given row index instead of inserting a new row.
        SdkNativeExpressAd mAdNativeExpressManager = new SdkNativeExpressAd(getActivity(), adPlace, null, -1, -2, layoutType);
        mAdNativeExpressManager.setAdPlaceUserConfig(McnApplication.getApplication().getAdWidthConfigByWidth(adViewWidth));
        mAdNativeExpressManager.setExpressAdListener(new AbsEAdNativeExpressListener() {
            @Override
            public void onADLoaded(List<EAdNativeExpressView> list) {
                if (list != null && list.size() > 0) {
                    list.get(0).render();
                }
            }

            @Override
            public void onRenderFail(EAdNativeExpressView adNativeExpressView) {
                ToastUtils.show(getActivity(), "error");
            }

            @Override
            public void onRenderSuccess(EAdNativeExpressView adNativeExpressView) {
                //将对象 字段position设置为刷新的位置
                adNativeExpressView.setPosition(position);
                // The previous ad view is destroyed before being replaced, so it does not keep
                // holding memory, as the comment on loadAd's click handler asks.
                BookCategoryDetailVo itemData = classicBookNovelAdapter.getItemData(position);
                if (null != itemData) {
                    if (itemData.getAdNativeExpressView() != null) {
                        itemData.getAdNativeExpressView().destroy();
                    }
                    itemData.setAdNativeExpressView(adNativeExpressView);
                }
                // Notifies the adapter so the row redraws with the new ad view.
                classicBookNovelAdapter.update(position, itemData);

            }

            /**
             * 广告点击
             * @param view
             */
            @Override
            public void onADClicked(EAdNativeExpressView view) {
                if (view != null) {
                    if (!view.isGDTAdVideo()) {// 在gdt视频信息流中，如果adview销毁了再次点击就会失效。因此不刷新。
                        int position = view.getPosition();
                        // Clicking a replacement ad fetches another one for the same row, so
                        // replacements chain as long as the ad is not a video ad.
                        replaceAdByPosition(adPlace, position, layoutType);
                    }
                }

            }

        });
        mAdNativeExpressManager.loadAd();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_best_seller;
    }


    /**
     * Refresh restarts from page 1 in replace mode, while load-more keeps the current page and
     * appends; both go through refreshData's isLoading guard.
     */
    private void setListener() {
        swp_frag_category_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                myPageNum = 1;
                refreshData(LOAD_REFRESH);
            }
        });

        swp_frag_category_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshData(LOAD_MORE);
            }
        });
        classicBookNovelAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position, MotionEvent e) {
                // Rows without data are ignored, so no detail screen opens and no click event is
                // sent.
                BookCategoryDetailVo bookCategoryData = classicBookNovelAdapter.getItemData(position);
                if (bookCategoryData == null) {
                    return;
                }

                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("id", String.valueOf(bookCategoryData.getId()));
                startActivity(intent);

                // Builds the click-tracking event from the same row and touch event, tagged as
                // coming from the best-seller list.
                BookCategoryDetailVo linkNovel = classicBookNovelAdapter.getItemData(position);
                BusyPointForItemVo cs = BusyPointForItemVo.createBookCategoryVo(linkNovel, e);
                cs.setReferer("book_best_seller");
                cs.setSource("book_detail_page");
                cs.setChannel("");
                cs.setFrom(linkNovel.getPlatformId() + "");
                BuryingPointConstantUtils.itemClick(getContext(), cs);
            }

            @Override
            public void onRecyclerViewItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public void initView(View view) {
        swipe_target.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created only once, so rows and ad views survive a recreated view while
        // the fragment itself lives.
        if (classicBookNovelAdapter == null) {
            classicBookNovelAdapter = new BookCategoryDetailAdapter(getContext());
        }
        swipe_target.setAdapter(classicBookNovelAdapter);
    }

    /**
     * Destroys every ad view held by the rows; exceptions are only logged, so super.onDestroy
     * still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (classicBookNovelAdapter != null && classicBookNovelAdapter.getListValue().size() > 0) {
                for (BookCategoryDetailVo item : classicBookNovelAdapter.getListValue()) {
                    if (item.getAdNativeExpressView() != null) {
                        item.getAdNativeExpressView().destroy();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Runs once the list has a size: if the first argument is 1080 and 24 dp converts to 72
        // px, adViewWidth is 1008. The first page then loads before the listeners exist.
        DisposableOperationManager.disposableOperation(swipe_target, new McnFunction1() {
            @Override
            public void function1(int height, int width) {
                // 计算广告展示宽度
                adViewWidth = height - UnitConvertUtils.dip2px(McnApplication.getApplication(), 24);
                refreshData(loadDataClass);
                setListener();
            }
        });
    }
}

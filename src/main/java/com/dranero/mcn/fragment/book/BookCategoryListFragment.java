/*
 * Shows one paged list of books for a category and completion filter, fetched through
 * BookCategoryStaticModel when the fragment first becomes visible, then again on pull-to-refresh
 * or load-more. myPageNum, loadDataClass and isLoading are shared between the swipe listeners and
 * the asynchronous result callback. refreshData records which kind of load is running, and onNext
 * reads it to either replace the adapter contents or append to them, then advances the page or
 * marks the end. setListener attaches the item click listener to the adapter created in initView,
 * so it depends on initView having run. Item clicks open the book detail screen and report a click
 * event.
 */
package com.dranero.mcn.fragment.book;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BookCategoryDetailVo;
import com.dranero.mcn.Vo.BusyPointForItemVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.activity.book.BookDetailActivity;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.BookCategoryDetailAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.model.BookCategoryStaticModel;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.swipview.OnLoadMoreListener;
import com.dranero.mcn.view.swipview.OnRefreshListener;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;

import observer.ResultObserver;

/**
 * 分类书籍列表的一页(全部/连载/完结)。参数：mParam1 分类id，mParam2 完结状态(ALL_NOVEL 等)，
 * mParam3 非空("classic")时是精选，按热门列表请求(type 为分类id)，否则按分类请求。
 * 第一次可见时加载第1页，下拉刷新、上拉加载更多，点一本书进详情。
 */
public class BookCategoryListFragment extends LazyLoadBaseFragment {

    //完结状态：空为全部(不带 completeStatus)，N 连载中，Y 已完结
    public static final String ALL_NOVEL = "";
    public static final String READING_NOVEL = "N";
    public static final String FINISH_NOVEL = "Y";

    /**
     * Tells onNext whether the page it receives replaces the list (LOAD_REFRESH) or is appended to
     * it (LOAD_MORE).
     */
    public static final int LOAD_MORE = 1;
    public static final int LOAD_REFRESH = 2;

    @BindView(R.id.swipe_target)
    public RecyclerView swipe_target;
    @BindView(R.id.swp_frag_category_refresh)
    public SwipeToLoadLayout swp_frag_category_refresh;

    /**
     * 下一次要请求的页；Integer.MAX_VALUE 表示已到最后一页
     */
    public int myPageNum = 1;
    /**
     * Kind of load currently in flight, set by refreshData before the request so the shared
     * callback can read it; starts as LOAD_REFRESH.
     */
    public int loadDataClass = LOAD_REFRESH;
    /**
     * Set before a request starts and cleared in onCompleted or onError, so refreshData calls made
     * during a request are dropped.
     */
    public boolean isLoading = false;
    public BookCategoryDetailAdapter bookCategoryDetailAdapter;

    @Override
    public int getLayoutRes() {
        // 与畅销榜同一个布局(swipe_target + swp_frag_category_refresh)
        return R.layout.fragment_best_seller;
    }

    @Override
    public void initView(View view) {
        swipe_target.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter instance is kept when the view is rebuilt instead of being replaced.
        if (bookCategoryDetailAdapter == null) {
            bookCategoryDetailAdapter = new BookCategoryDetailAdapter(getContext());
        }
        swipe_target.setAdapter(bookCategoryDetailAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        setListener();
        // The first load asks for myPageNum, which starts at 1.
        refreshData(LOAD_REFRESH);
    }

    private void setListener() {
        swp_frag_category_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, which also clears the Integer.MAX_VALUE
                // end marker so load-more works again afterwards.
                myPageNum = 1;
                refreshData(LOAD_REFRESH);
            }
        });
        swp_frag_category_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for whatever page myPageNum now points to, without resetting it.
                refreshData(LOAD_MORE);
            }
        });
        bookCategoryDetailAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position, MotionEvent e) {
                BookCategoryDetailVo bookVo = bookCategoryDetailAdapter.getItemData(position);
                // When the adapter has no data for the position, nothing is opened or reported.
                if (bookVo == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("id", String.valueOf(bookVo.getId()));
                startActivity(intent);

                // The click is reported after the detail screen is started, with the category id
                // as channel and the book's platform id, turned into a string, as from.
                BusyPointForItemVo cs = BusyPointForItemVo.createBookCategoryVo(bookVo, e);
                cs.setReferer("book_category_list");
                cs.setSource("book_detail_page");
                cs.setChannel(mParam1);
                cs.setFrom(bookVo.getPlatformId() + "");
                BuryingPointConstantUtils.itemClick(getContext(), cs);
            }

            @Override
            public void onRecyclerViewItemLongClick(View view, int position) {

            }
        });
    }

    private void refreshData(int loadClass) {
        // Any call made while a request is running is ignored.
        if (isLoading) {
            return;
        }
        // After the last page has been seen, load-more only stops the spinner and shows the
        // all-loaded toast; e.g. after a page with hasNextPage false, myPageNum is
        // Integer.MAX_VALUE and this branch is taken.
        if (loadClass == LOAD_MORE && myPageNum == Integer.MAX_VALUE) {
            swp_frag_category_refresh.setLoadingMore(false);
            ToastUtils.show(getContext(), R.string.view_load_all);
            return;
        }
        // Recorded before the request because onNext has no parameter telling it how to merge the
        // page.
        loadDataClass = loadClass;
        isLoading = true;
        // 参数顺序见 BookCategoryStaticModel：major 是页码，minor 是完结状态
        BookCategoryStaticModel.loadBookCategoryListData(mParam3 != null, mParam1, myPageNum + "", mParam2,
                new ResultObserver<PageBean<BookCategoryDetailVo>>() {
                    @Override
                    public void onCompleted() {
                        // The normal end of the request releases the loading guard; onNext does
                        // not clear it.
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        // When the bound layout is null, the callback stops before touching any
                        // view.
                        if (null == swp_frag_category_refresh) {
                            return;
                        }
                        swp_frag_category_refresh.setRefreshing(false);
                        swp_frag_category_refresh.setLoadingMore(false);
                        ToastUtils.show(getActivity(), "网络不给力，请稍后再试！");
                    }

                    @Override
                    public void onNext(PageBean<BookCategoryDetailVo> pageBean) {
                        if (null == swp_frag_category_refresh) {
                            return;
                        }
                        // Both spinners are stopped, whichever kind of load this was.
                        swp_frag_category_refresh.setRefreshing(false);
                        swp_frag_category_refresh.setLoadingMore(false);
                        // A missing page or list leaves the adapter and myPageNum unchanged, so a
                        // later load-more asks for the same page again.
                        if (null == pageBean || pageBean.getList() == null) {
                            ToastUtils.show(getActivity(), "暂无数据，请稍后再试！");
                            return;
                        }
                        if (loadDataClass == LOAD_REFRESH) {
                            bookCategoryDetailAdapter.update(pageBean.getList());
                        } else {
                            bookCategoryDetailAdapter.addTail(pageBean.getList());
                        }
                        // The page advances only after data has arrived: page 2 with hasNextPage
                        // true sets myPageNum to 3, and with hasNextPage false it becomes
                        // Integer.MAX_VALUE, which refreshData treats as the end.
                        if (!pageBean.isHasNextPage()) {
                            myPageNum = Integer.MAX_VALUE;
                        } else {
                            myPageNum++;
                        }
                    }
                });
    }
}

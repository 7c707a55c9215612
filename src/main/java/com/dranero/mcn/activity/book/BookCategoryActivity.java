/*
 * Shows book categories in a two-column grid with two tabs, "1" (girl) and "2" (boy), that share
 * one adapter. Each tab has its own cached list and next-page counter. A tab click restyles the
 * tabs and shows that tab's cache, or calls loadData when the cache is empty. Load-more also calls
 * loadData, whose reply either fills a cache, replaces the grid or appends to it, depending on the
 * tab and the switch flag. Touch listeners record the latest touch values for the tab click
 * events, item clicks open BookCategoryListActivity, and onCreate starts everything by simulating
 * a click on the girl tab.
 */
package com.dranero.mcn.activity.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BookCategoryDetailVo;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.BusyPointForItemVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.BookCategoryAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.model.BookCategoryStaticModel;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.swipview.OnLoadMoreListener;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.List;

import observer.ResultObserver;

public class BookCategoryActivity extends BaseBusinessActivity implements View.OnClickListener {

    @BindView(R.id.ll_act_bookCategory_girlLayout)
    public LinearLayout ll_act_bookCategory_girlLayout;
    @BindView(R.id.ll_act_bookCategory_boyLayout)
    public LinearLayout ll_act_bookCategory_boyLayout;
    @BindView(R.id.iv_act_bookCategory_girlTrip)
    public ImageView   iv_act_bookCategory_girlTrip;
    @BindView(R.id.iv_act_bookCategory_boyTrip)
    public ImageView   iv_act_bookCategory_boyTrip;
    @BindView(R.id.tv_act_bookCategory_Boy)
    public TextView    tv_act_bookCategory_Boy;
    @BindView(R.id.tv_act_bookCategory_girl)
    public TextView    tv_act_bookCategory_girl;
    @BindView(R.id.swp_act_bookCategory_refresh)
    public SwipeToLoadLayout swp_act_bookCategory_refresh;
    @BindView(R.id.swipe_target)
    public RecyclerView swipe_target;

    /**
     * A single adapter serves both tabs; switching tabs swaps its contents with update instead of
     * creating a new adapter.
     */
    public BookCategoryAdapter  bookCategoryAdapter;
    /**
     * Per-tab caches, created in onCreate before the first tab click. After a load-more, the
     * visible tab's field is reassigned to the adapter's own list.
     */
    public List<BookCategoryDetailVo> girlCategoryList,boyCategoryList;
    /**
     * The last touch values on each tab, stored as strings by the onTouch listeners and read by
     * the matching click handler; they stay null for the simulated first click, which has no
     * touch.
     */
    public String girlX,boyX;
    public String girlY,boyY;
    public String girlPressure,boyPressure;
    public String girlSize,boySize;
    /**
     * "1" selects the girl tab, "2" the boy tab. It is null until the first tab click, and
     * loadData treats any value other than "1" as the boy tab.
     */
    public String currentCategoryState;
    /**
     * The next page to request for each tab; Integer.MAX_VALUE marks that the server reported no
     * further pages.
     */
    public int girlPageNum = 1, boyPageNum = 1;
    /**
     * Set only by a tab click that changes tabs, and cleared by load-more; onNext reads it to
     * choose between replacing the grid and appending to it.
     */
    public boolean isChangeCategory = false;  //为true说明属于切换分类




    @Override
    public void initListener() {
        swp_act_bookCategory_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more is always an append, so the flag is cleared before loading, and
                // onNext takes the addTail branch for the visible tab.
                isChangeCategory = false;
                loadData();
            }
        });

        bookCategoryAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position, MotionEvent event) {
                BookCategoryDetailVo bookVo = bookCategoryAdapter.getItemData(position);
                // The adapter may have no data for the position, for example if the list changed
                // under the tap; the click is then ignored.
                if (bookVo == null){
                    return;
                }
                Intent intent = BookCategoryListActivity.newBookClassicActivity(context,bookVo.getName(),bookVo.getId()+"");
                startActivityAnim(intent);
                // The item-click event is built from the tapped item and its raw touch event, not
                // from the stored tab touch values.
                BusyPointForItemVo itemVo = BusyPointForItemVo.createBookCategoryVo(bookVo,event);
                itemVo.setReferer("book_category_page");
                itemVo.setSource("book_category_detail_page");
                itemVo.setChannel("");
                itemVo.setFrom(bookVo.getPlatformId()+"");
                BuryingPointConstantUtils.itemClick(context,itemVo);
            }

            @Override
            public void onRecyclerViewItemLongClick(View view, int position) {

            }
        });

        ll_act_bookCategory_girlLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                girlX = motionEvent.getX()+"";
                girlY = motionEvent.getY()+"";
                girlPressure = motionEvent.getPressure()+"";
                girlSize = motionEvent.getSize()+"";
                // Returning false leaves the touch unconsumed, so the click listener still fires.
                // The values are overwritten on every touch event, so the click sends whichever
                // touch event came last.
                return false;
            }
        });
        ll_act_bookCategory_girlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_act_bookCategory_girlTrip.setVisibility(View.VISIBLE);
                iv_act_bookCategory_boyTrip.setVisibility(View.INVISIBLE);
                tv_act_bookCategory_Boy.setTextColor(getResources().getColor(R.color.c_6));
                tv_act_bookCategory_girl.setTextColor(getResources().getColor(R.color.c_3));
                // Re-tapping the tab already shown leaves the flag as it was. Otherwise the flag
                // is set, so the next reply replaces the grid instead of appending.
                if (!"1".equals(currentCategoryState)){
                    isChangeCategory = true;
                }
                currentCategoryState = "1";
                // A cached list is shown at once; an empty or missing cache fetches the tab's next
                // page, which is page 1 on first use.
                if (girlCategoryList!=null && !girlCategoryList.isEmpty()){
                    bookCategoryAdapter.update(girlCategoryList);
                }else {
                    loadData();
                }
                BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                clickVo.setReferer("book_category_page");
                clickVo.setSource("book_category_page");
                clickVo.setButtonType("button_book_category_page_girl");
                clickVo.setRawX(girlX);
                clickVo.setRawY(girlY);
                clickVo.setPressure(girlPressure);
                clickVo.setArea(girlSize);
                BuryingPointConstantUtils.buttonClick(context,clickVo);
            }
        });
        ll_act_bookCategory_boyLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boyX = motionEvent.getX()+"";
                boyY = motionEvent.getY()+"";
                boyPressure = motionEvent.getPressure()+"";
                boySize = motionEvent.getSize()+"";
                return false;
            }
        });
        ll_act_bookCategory_boyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_act_bookCategory_girlTrip.setVisibility(View.INVISIBLE);
                iv_act_bookCategory_boyTrip.setVisibility(View.VISIBLE);
                tv_act_bookCategory_Boy.setTextColor(getResources().getColor(R.color.c_3));
                tv_act_bookCategory_girl.setTextColor(getResources().getColor(R.color.c_6));
                if (!"2".equals(currentCategoryState)){
                    isChangeCategory = true;
                }
                currentCategoryState = "2";
                if (boyCategoryList!=null && !boyCategoryList.isEmpty()){
                    bookCategoryAdapter.update(boyCategoryList);
                }else {
                    loadData();
                }

                BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                clickVo.setReferer("book_category_page");
                clickVo.setSource("book_category_page");
                clickVo.setButtonType("button_book_category_page_boy");
                clickVo.setRawX(boyX);
                clickVo.setRawY(boyY);
                clickVo.setPressure(boyPressure);
                clickVo.setArea(boySize);

                BuryingPointConstantUtils.buttonClick(context,clickVo);

            }
        });
    }

    @Override
    public void initViewState() {
        // The grid has two columns. The adapter is created only once, so a repeated call rebinds
        // the same adapter and keeps its data.
        if (swipe_target != null) {
            swipe_target.setLayoutManager(new GridLayoutManager(this, 2));
            if (bookCategoryAdapter == null) {
                bookCategoryAdapter = new BookCategoryAdapter(context);
            }
            swipe_target.setAdapter(bookCategoryAdapter);

        }
    }

    @Override
    public void loadData() {
        // Chooses the page counter from the visible tab, so a load-more only advances the tab the
        // user is looking at.
        int currentPageNum = "1".equals(currentCategoryState)?girlPageNum:boyPageNum;
        // Captures the tab at request time. The user may switch tabs before the reply arrives, and
        // onNext compares this value with the tab shown at that moment.
        final String requestState = currentCategoryState;
        // Once a tab's counter holds the end marker, no request is sent; the toast shows and the
        // load-more spinner stops.
        if (currentPageNum == Integer.MAX_VALUE){
            ToastUtils.show(context,"全部加载完成");
            swp_act_bookCategory_refresh.setLoadingMore(false);
            return;
        }
        BookCategoryStaticModel.loadBookCategoryData(currentCategoryState, currentPageNum + "", new ResultObserver<PageBean<BookCategoryDetailVo>>() {
            @Override
            public void onCompleted() {
                // The view field is checked because unbind can null it before a late callback
                // runs.
                if (swp_act_bookCategory_refresh != null) {
                    swp_act_bookCategory_refresh.setLoadingMore(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (swp_act_bookCategory_refresh != null) {
                    swp_act_bookCategory_refresh.setLoadingMore(false);
                }
            }

            @Override
            public void onNext(PageBean<BookCategoryDetailVo> pageBean) {
                // A null page or list is ignored, and the page counter is then left unchanged.
                // Example: the girl tab shows page 1 and asks for page 2, then the user switches
                // to the boy tab before the reply. The girl items go only into girlCategoryList,
                // girlPageNum becomes 3, and the girl tab shows them on the next switch back.
                if (pageBean!=null && pageBean.getList()!=null){
                    if ("1".equals(requestState)){
                        if (!"1".equals(currentCategoryState)){
                            girlCategoryList.addAll(pageBean.getList());
                        }else if (isChangeCategory){
                            girlCategoryList.addAll(pageBean.getList());
                            bookCategoryAdapter.update(girlCategoryList);
                        }else {
                            bookCategoryAdapter.addTail(pageBean.getList());
                            // The cache is re-read from the adapter after appending, so switching
                            // tabs and back shows the appended rows too.
                            girlCategoryList = bookCategoryAdapter.getListValue();
                        }
                        // Without a next page the counter is parked at the end marker, which makes
                        // later loadData calls stop early with a toast.
                        if (!pageBean.isHasNextPage()){
                            girlPageNum = Integer.MAX_VALUE;
                        }else {
                            girlPageNum++;
                        }

                    }else {
                        // This mirrors the girl branch. Replies for a hidden tab only fill its
                        // cache, replies after a switch replace the grid, and load-more replies
                        // append.
                        if (!"2".equals(currentCategoryState)){
                            boyCategoryList.addAll(pageBean.getList());
                        }else if (isChangeCategory){
                            boyCategoryList.addAll(pageBean.getList());
                            bookCategoryAdapter.update(boyCategoryList);
                        }else {
                            bookCategoryAdapter.addTail(pageBean.getList());
                            boyCategoryList = bookCategoryAdapter.getListValue();
                        }
                        if (!pageBean.isHasNextPage()){
                            boyPageNum = Integer.MAX_VALUE;
                        }else {
                            boyPageNum++;
                        }
                    }

                }

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_category);
        setPageTitle(getString(R.string.book_category));
        // initViewState must run before initListener, because initListener registers on the
        // adapter that initViewState creates.
        initViewState();
        initListener();
        // The caches must exist before the simulated click, since onNext adds to them without a
        // null check.
        if (girlCategoryList == null){
            girlCategoryList = new ArrayList<>();
        }
        if (boyCategoryList == null){
            boyCategoryList = new ArrayList<>();
        }
        // With the tab state still null, this click sets the switch flag, finds the girl cache
        // empty and loads page 1. The reply then goes through the switch branch, which fills the
        // grid.
        ll_act_bookCategory_girlLayout.performClick();  //模拟第一次进来就点击“女频”
    }


}

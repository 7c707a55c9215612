/*
 * Shows paged book search results for a query taken from the launching intent or typed into the
 * input box, and lets the user open a book's detail page, start reading it or add it to the shelf.
 * onCreate reads the "searchStr" extra, binds the views, wires the listeners and then calls
 * loadData. loadData asks GetBookListByWordModel for one page, appends each non-empty page to the
 * adapter and advances pageNum, while isLoading blocks overlapping requests. Pull-up load-more and
 * the search button both go through loadData; the button first resets pageNum to 1 and empties the
 * list. Reading and adding to the shelf need a logged-in user, otherwise the login screen is
 * started with request code 8002.
 */
package com.dranero.mcn.activity.book;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.book.bean.CollBookBean;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BookBean;
import com.dranero.mcn.Vo.BookSearchResultVo;
import com.dranero.mcn.Vo.BusyPointForItemVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.BookSearchResultAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.BookIndexModel;
import com.dranero.mcn.model.GetBookListByWordModel;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.swipview.OnLoadMoreListener;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import observer.ResultObserver;

/**
 * 书籍检索结果页面
 */

public class BookSearchResultActivity extends BaseBusinessActivity {

    public View tv_no_data;    //没有数据提示
    public AutoCompleteTextView et_view_search_input;  //输入框
    public ImageView iv_view_search_clear; //清除输入框按钮
    public ImageView iv_view_search_back;  //返回按钮
    public TextView tv_view_search_goSearch;   //搜索按钮
    public SwipeToLoadLayout swp_act_bookSearchResult_refresh; //上拉加载
    public RecyclerView swipe_target;  //列表
    public BookSearchResultAdapter bookSearchResultAdapter;    //列表适配器
    /**
     * Starts at 1 and rises by one after each page that reports a next page; it is set to
     * Integer.MAX_VALUE once the server reports no next page, and a later load-more then requests
     * that page number.
     */
    public int pageNum = 1;    //页数
    /**
     * Set true just before a request and back to false in both callbacks; loadData and the search
     * button refuse to start a request while it is true.
     */
    public boolean isLoading = false;  //是否正在加载
    public String searchStr;   // 搜索内容
    /**
     * Holds only the latest page, so row lookups by position use the adapter's full list instead.
     */
    public List<BookSearchResultVo> vos;    // 最近一页的搜索结果
    /**
     * -1 means no row has been opened yet, and onActivityResult then skips the update.
     */
    private int detailPosition = -1;    // 打开详情页的行


    /**
     * 显示无数据的页面
     */
    private void showNoData() {
        // Called only while the adapter holds no rows, so the empty hint never hides rows that are
        // already loaded.
        if (swp_act_bookSearchResult_refresh != null) {
            swp_act_bookSearchResult_refresh.setVisibility(View.GONE);
        }
        if (tv_no_data != null) {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示列表
     */
    private void showListData() {
        // Called only when a page with at least one item arrives.
        if (tv_no_data != null) {
            tv_no_data.setVisibility(View.GONE);
        }
        if (swp_act_bookSearchResult_refresh != null) {
            swp_act_bookSearchResult_refresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_search_result, ContentLayoutType.LAYOUT_TYPE_PROGRESS);
        if (getIntent() != null) {
            searchStr = getIntent().getStringExtra("searchStr");
        }
        // The order below matters: initViewState binds the views and fills the box with the extra,
        // initListener creates the adapter, and loadData reads both, so the first request searches
        // the intent's query.
        pageNum = 1;
        initViewState();
        initListener();
        loadData();
    }

    @Override
    public void initViewState() {
        tv_no_data = findViewById(R.id.tv_no_data);
        iv_view_search_back = findViewById(R.id.iv_view_search_back);
        et_view_search_input = (AutoCompleteTextView) findViewById(R.id.et_view_search_input);
        iv_view_search_clear = (ImageView) findViewById(R.id.iv_view_search_clear);
        tv_view_search_goSearch = (TextView) findViewById(R.id.tv_view_search_goSearch);
        swp_act_bookSearchResult_refresh = (SwipeToLoadLayout) findViewById(R.id.swp_act_bookSearchResult_refresh);
        swipe_target = (RecyclerView) findViewById(R.id.swipe_target);
        swipe_target.setLayoutManager(new LinearLayoutManager(this));
        // Only load-more is used; pull-to-refresh is switched off.
        swp_act_bookSearchResult_refresh.setRefreshEnabled(false);
        // With an empty extra the box stays blank, and the first loadData shows the no-data view
        // without a request.
        if (!TextUtils.isEmpty(searchStr)) {
            et_view_search_input.setText(searchStr);
        }
    }

    @Override
    public void initListener() {
        // The adapter is created here rather than in initViewState, so loadData must not run
        // before initListener.
        bookSearchResultAdapter = new BookSearchResultAdapter(this);
        swipe_target.setAdapter(bookSearchResultAdapter);
        swp_act_bookSearchResult_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        bookSearchResultAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position, MotionEvent event) {
                // RecyclerView item 点击
                BookSearchResultVo data = (BookSearchResultVo) bookSearchResultAdapter.getItemData(position);
                // A null row is ignored, and detailPosition keeps its previous value.
                if (data == null) return;
                final Intent intent = new Intent(BookSearchResultActivity.this, BookDetailActivity.class);
                intent.putExtra("id", String.valueOf(data.getId()));
                // The clicked position is kept so that onActivityResult updates that row on code 0.
                detailPosition = position;
                startActivityForResult(intent, 0);
                //上报
                //搜索结果页，点击列表，进入书籍详情
                BookSearchResultVo clickVo = bookSearchResultAdapter.getItemData(position);
                BusyPointForItemVo busyPointForItemVo = BusyPointForItemVo.createBookSearchResultVo(clickVo, event);
                busyPointForItemVo.setReferer("book_search_result");
                busyPointForItemVo.setSource("book_detail_page");
                busyPointForItemVo.setChannel("");
                busyPointForItemVo.setFrom(clickVo.getPlatformId() + "");
                BuryingPointConstantUtils.itemClick(BookSearchResultActivity.this, busyPointForItemVo);
            }

            @Override
            public void onRecyclerViewItemLongClick(View view, int position) {
            }
        });
        bookSearchResultAdapter.setCallBack(new BookSearchResultAdapter.CallBack() {
            @Override
            public void add2Shelf(int position) {
                // These indexes come from the adapter, so they are looked up in the list it shows
                // (every loaded page). Out-of-range positions and null rows return silently.
                List<BookSearchResultVo> vos = bookSearchResultAdapter.getListValue();
                if (vos == null || vos.size() <= position) {
                    return;
                }
                if (vos.get(position) == null) return;
                // A joinShelf of 1 marks a book already on the shelf, so a second tap gives a
                // toast instead of another request.
                if (vos.get(position).getJoinShelf() == 1) {
                    // 已加入书架
                    ToastUtils.show(BookSearchResultActivity.this, "不可重复添加");
                    return;
                }
                // The login check happens inside addBookShelf, not here.
                addBookShelf(vos.get(position), position);
            }

            @Override
            public void read(int position) {
                // When the user is not logged in, isLogin has already started the login screen, so
                // this only stops.
                if (!isLogin()) {
                    return;
                }
                List<BookSearchResultVo> vos = bookSearchResultAdapter.getListValue();
                if (vos == null || vos.size() <= position) {
                    return;
                }
                if (vos.get(position) == null) return;
                // The reader gets the converted book and whether it is already on the shelf.
                startActivity(ReadBookActivity.createIntent(BookSearchResultActivity.this, getCollBookBean(vos.get(position)), vos.get(position).getJoinShelf() == 1));
            }
        });
        iv_view_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_view_search_input != null) {
                    // Clearing the text fires onTextChanged, which hides the clear button.
                    et_view_search_input.setText("");
                }
            }
        });
        iv_view_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_view_search_goSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoading) {
                    ToastUtils.show(getApplicationContext(), "正在加载");
                    return;
                }
                // Restarting at page 1 and emptying the list keeps the new query's results from
                // being appended to the old ones.
                pageNum = 1;
                bookSearchResultAdapter.removeAll();
                loadData();
            }
        });

        et_view_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the button's space, so the input box does not
                // shift.
                if (StringUtils.isEmpty(s)) {
                    iv_view_search_clear.setVisibility(View.INVISIBLE);
                } else {
                    iv_view_search_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void loadData() {
        // 加载数据
        if (isLoading) {
            ToastUtils.show(getApplicationContext(), "正在加载");
            return;
        }
        // With an empty box no request is sent, and the no-data view appears only when nothing is
        // listed, so rows that are already loaded stay.
        if (StringUtils.isEmpty(et_view_search_input.getText().toString())) {
            //没数据
            if (bookSearchResultAdapter.getItemCount() == 0) {
                showNoData();
            }
            return;
        }
        // The query always comes from the box, not from the field. History is written only when it
        // changes: launched with "abc", the box and the field match, so nothing is saved; typing
        // "abd" and searching saves "abd", and later pages of "abd" don't save it again.
        final String searchStr = et_view_search_input.getText().toString();
        if (!searchStr.equals(this.searchStr)) {
            this.searchStr = searchStr;
            saveHistoryData(this.searchStr);
        }

        // Set before the request; each callback clears it and stops the load-more animation first.
        isLoading = true;
        ViewModelProviders.of(this).get(GetBookListByWordModel.class).getBookListByWord(searchStr, pageNum, new GetBookListByWordModel.CallBack() {
            @Override
            public void onError(Throwable e) {
                isLoading = false;
                getDataComplete();
                if (bookSearchResultAdapter.getItemCount() == 0) {
                    //显示无数据
                    showNoData();
                }
                // This toast shows on every error, even when the no-data view was just shown.
                ToastUtils.show(BookSearchResultActivity.this, "暂无更多结果");
            }

            @Override
            public void onNext(PageBean<BookSearchResultVo> pageBean) {
                isLoading = false;
                getDataComplete();
                // A page counts only if it is non-null and has at least one item.
                if (pageBean != null && pageBean.getList() != null && pageBean.getList().size() > 0) {
                    //显示列表
                    showListData();
                    vos = pageBean.getList();
                    if (bookSearchResultAdapter != null) {
                        bookSearchResultAdapter.addTail(vos);
                    }
                    // Example: page 1 with a next page moves pageNum to 2; if page 2 reports none,
                    // pageNum becomes Integer.MAX_VALUE.
                    if (!pageBean.isHasNextPage()) {
                        pageNum = Integer.MAX_VALUE;
                    } else {
                        pageNum++;
                    }
                } else {
                    // An empty page on an empty list shows the no-data view; on a filled list it
                    // only gives a toast.
                    if (bookSearchResultAdapter.getItemCount() == 0) {
                        //显示无数据
                        showNoData();
                    } else {
                        ToastUtils.show(BookSearchResultActivity.this, "暂无更多结果");
                    }
                }
            }
        });
    }

    /**
     * 上拉加载动画结束
     */
    private void getDataComplete() {
        // Both the loading and refreshing indicators are reset, since either request callback can
        // end a load.
        if (swp_act_bookSearchResult_refresh != null) {
            swp_act_bookSearchResult_refresh.setLoadingMore(false);
            swp_act_bookSearchResult_refresh.setRefreshing(false);
        }
    }

    /**
     * 书籍转化
     */
    private CollBookBean getCollBookBean(BookSearchResultVo data) {
        // A null row gives an empty bean instead of a failure.
        if (data == null) return new CollBookBean();
        CollBookBean collBookBean = new CollBookBean(String.valueOf(data.getId()), data.getName());
        collBookBean.setFrom(String.valueOf(data.getPlatformId()));
        collBookBean.setWriter(data.getAuthor());
        collBookBean.setCategoryId(data.getCategoryId());
        return collBookBean;
    }

    /**
     * 是否登录
     */
    private boolean isLogin() {
        // No user, or a negative ifFirstTime, counts as logged out: the login screen is started
        // with code 8002 and false is returned.
        if (mUserVo == null || mUserVo.ifFirstTime < 0) {
            startActivityForResult(LoginHomeActivity.createIntent(this, "book_search_result", 0), 8002);
            return false;
        } else {
            return true;
        }
    }

    private void addBookShelf(BookSearchResultVo bookSearchResultVo, final int position) {
        if (bookSearchResultVo == null) return;
        if (!isLogin()) return;
        Map<String, Object> map = new HashMap<>();
        // One book id is sent under "bookIds" with type 1.
        map.put("bookIds", bookSearchResultVo.getId());
        map.put("type", 1);
        ViewModelProviders.of(this).get(BookIndexModel.class).operationMyShelf(map, new ResultObserver<BookBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The throwable's message is shown as the toast text as it is.
                ToastUtils.show(BookSearchResultActivity.this, e.getMessage());
            }

            @Override
            public void onNext(BookBean object) {
                ToastUtils.show(BookSearchResultActivity.this, "添加成功，可在“书架”中查看");
                // On success the row object is marked as on the shelf and redrawn at the position
                // captured when the call was made.
                bookSearchResultVo.setJoinShelf(1);
                if (bookSearchResultAdapter != null) {
                    bookSearchResultAdapter.update(position, bookSearchResultVo);
                }
            }
        });
    }

    /**
     * 保存搜索历史
     */
    private void saveHistoryData(String s) {
        if (StringUtils.isEmpty(s)) return;
        // If no stored list comes back, nothing is saved.
        List<String> list = SharedPreferencesUtils.getStrListValue("book_search_history");
        if (list != null) {
            // An equal entry is removed so the query moves to the front; the break is needed
            // because the for-each loop would throw ConcurrentModificationException if it went on
            // after a removal.
            for (String str : list) {
                if (str.equals(s)) {
                    list.remove(str);
                    break;
                }
            }
            list.add(0, s);
            // Example: 12 stored entries plus a new query gives 13, so the last is dropped,
            // leaving 12; a repeated query keeps the size unchanged. Only one entry is dropped per
            // save.
            if (list.size() > 12) {
                list.remove(list.size() - 1);
            }
            SharedPreferencesUtils.putStrListValue("book_search_history", list);
        }
    }

    /**
     * Puts the query under the "searchStr" extra that onCreate reads.
     */
    public static Intent creatIntent(Context context, String searchStr) {
        Intent intent = new Intent(context, BookSearchResultActivity.class);
        intent.putExtra("searchStr", searchStr);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK from the detail page opened with code 0, the clicked row is marked as on
        // the shelf and redrawn.
        if (requestCode == 0) {// 书籍详情
            if (resultCode == RESULT_OK) {// 已加入书架
                if (bookSearchResultAdapter != null) {
                    // Bounds-checked because the list may have been cleared or reloaded while the
                    // detail page was open.
                    if (detailPosition >= 0 && bookSearchResultAdapter.getItemCount() > detailPosition) {
                        BookSearchResultVo data1 = (BookSearchResultVo) bookSearchResultAdapter.getItemData(detailPosition);
                        if (data1 != null) {
                            data1.setJoinShelf(1);
                            bookSearchResultAdapter.update(detailPosition, data1);
                        }
                    }
                }
            }
        }
    }
}

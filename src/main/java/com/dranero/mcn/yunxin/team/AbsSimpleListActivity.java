/*
 * Base screen for a single-column list, with a shared layout, an empty-state view and page
 * counters. onCreate fixes the order of setup: setContentView, the subclass's getExtra,
 * initViewState (which binds views and installs the adapter from getAdapter), loadData, then
 * initListener. Refresh resets pageNum to 1 and load-more increments it, and isRefresh tells
 * loadData which of the two triggered it. The layout's own gestures start disabled, and paging is
 * driven by a scroll listener instead.
 */
package com.dranero.mcn.yunxin.team;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.view.swipview.OnLoadMoreListener;
import com.dranero.mcn.view.swipview.OnRefreshListener;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;

public abstract class AbsSimpleListActivity extends BaseBusinessActivity implements OnRefreshListener, OnLoadMoreListener {

    public View ll_no_data;
    public TextView tv_no_data;
    public ImageView iv_no_data;
    public FrameLayout fl_root;
    public SwipeToLoadLayout swp_refresh;
    public RecyclerView swipe_target;
    public int pageNum = 1;
    public int pageSize = 10;
    public boolean isRefresh = true;

    @Override
    public void initViewState() {
        ll_no_data = findViewById(R.id.ll_no_data);
        tv_no_data = findViewById(R.id.tv_no_data);
        iv_no_data = findViewById(R.id.iv_no_data);
        fl_root = findViewById(R.id.fl_root);
        swp_refresh = findViewById(R.id.swp_refresh);
        swipe_target = findViewById(R.id.swipe_target);
        // Both gestures of the layout start disabled; subclasses can turn them back on with
        // setRefreshMode.
        setRefreshMode(false, false);
        swipe_target.setLayoutManager(new LinearLayoutManager(this));
        // getAdapter runs after getExtra, so a subclass can build its adapter from extras read
        // there. A null adapter leaves the list empty.
        swipe_target.setAdapter(getAdapter());
        initViewComplete();
    }

    @Override
    public void initListener() {
        swp_refresh.setOnRefreshListener(this);
        swp_refresh.setOnLoadMoreListener(this);
        swipe_target.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (llm != null) {
                    // Loads more once the last fully visible item is the final item or the one
                    // before it. With 10 items, last = 9 gives count 1 and onLoadMore fires, while
                    // last = 8 gives count 2 and it does not. NO_POSITION, as with an empty list,
                    // skips the check. Each qualifying scroll event calls onLoadMore again and
                    // advances pageNum.
                    int last = llm.findLastCompletelyVisibleItemPosition();
                    int itemCount = llm.getItemCount();
                    int count = itemCount - last;
                    if (last != RecyclerView.NO_POSITION && count <= 1) {
                        onLoadMore();
                    }
                }
            }
        });
    }

    public abstract RecyclerView.Adapter getAdapter();

    public void initViewComplete() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abs_simple_list);
        getExtra();
        initViewState();
        loadData();
        initListener();
    }

    public abstract void getExtra();

    @Override
    public void onRefresh() {
        isRefresh = true;
        pageNum = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        pageNum++;
        loadData();
    }

    /**
     * Does nothing until swp_refresh has been bound in initViewState.
     */
    public void setRefreshMode(boolean refresh, boolean loadMore) {
        if (swp_refresh != null) {
            swp_refresh.setRefreshEnabled(refresh);
            swp_refresh.setLoadMoreEnabled(loadMore);
        }
    }

}

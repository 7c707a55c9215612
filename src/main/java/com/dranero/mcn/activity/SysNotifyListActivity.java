/*
 * Shows the system message list in a screen built entirely in code: a RecyclerView and a centred
 * empty label sit in one FrameLayout. onCreate builds the views, then calls initViewState,
 * initListener and loadData. The adapter and the page callbacks share notifyList. The fields
 * pageNum, hasNextPage and loading carry the paging state from each loadPage callback to the
 * scroll listener, which asks for the next page. markRead runs once per loadData, next to the
 * first page request, and does not wait for it.
 */
package com.dranero.mcn.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.EventBusMsgVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.Vo.SysNotifyVo;
import com.dranero.mcn.adapter.SysNotifyListAdapter;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.mcn.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表（/sysEnt/getMsg 分页，滑到底加载下一页）。
 * 打开即视为已读：记下当前消息数（用户 id + "SysNotifyNum"，首页据此判断红点）并隐藏红点。
 * 页面在代码里搭建，列表行用 R.layout.item_sys_notify_list。
 */
public class SysNotifyListActivity extends BaseBusinessActivity {
    public RecyclerView rv_sys_notify;
    public TextView tv_empty;
    public SysNotifyListAdapter adapter;
    public List<SysNotifyVo> notifyList = new ArrayList<>();
    /**
     * Last page that arrived successfully. It changes only inside the success branch, so a failed
     * request for page 3 leaves it at 2 and the next scroll asks for page 3 again.
     */
    public int pageNum = 1;
    public boolean hasNextPage;
    /**
     * True from the moment a request starts until any callback arrives. Scroll events keep firing
     * while a page is in flight, and this flag stops them from sending duplicate requests.
     */
    public boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setBackgroundColor(Color.parseColor("#F5F5F5"));
        rv_sys_notify = new RecyclerView(this);
        rv_sys_notify.setLayoutManager(new LinearLayoutManager(this));
        content.addView(rv_sys_notify, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv_empty = new TextView(this);
        tv_empty.setText("暂无消息");
        tv_empty.setTextColor(Color.parseColor("#999999"));
        tv_empty.setVisibility(View.GONE);
        content.addView(tv_empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(CodeScreen.withTitleBar(this, "系统消息", content));
        initViewState();
        initListener();
        // Runs last so the adapter already exists when the first page callback writes into
        // notifyList.
        loadData();
    }

    @Override
    public void initViewState() {
        adapter = new SysNotifyListAdapter(this, notifyList);
        rv_sys_notify.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        rv_sys_notify.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires only on a downward scroll, when the server reported more pages and nothing
                // is pending. For example, with 20 rows and the last visible position at 19, 19 >=
                // 19 asks for pageNum + 1.
                if (dy > 0 && hasNextPage && !loading && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadPage(pageNum + 1);
                }
            }
        });
    }

    @Override
    public void loadData() {
        loadPage(1);
        markRead();
    }

    @SuppressWarnings("unchecked")
    private void loadPage(final int page) {
        loading = true;
        NetUtils.getSysNotifyList(page, new McnCallBack() {
            @Override
            public void callBack(Object o) {
                // Cleared before the finishing check, so the flag never stays set once a callback
                // has arrived.
                loading = false;
                if (isFinishing()) {
                    return;
                }
                if (o instanceof PageBean) {
                    PageBean<SysNotifyVo> pageBean = (PageBean<SysNotifyVo>) o;
                    pageNum = page;
                    hasNextPage = pageBean.isHasNextPage();
                    // Page 1 replaces the list so a reload does not duplicate rows; every later
                    // page appends.
                    if (page == 1) {
                        notifyList.clear();
                    }
                    if (pageBean.getList() != null) {
                        notifyList.addAll(pageBean.getList());
                    }
                    adapter.notifyDataSetChanged();
                } else if (o instanceof Throwable) {
                    ToastUtils.show(SysNotifyListActivity.this, ((Throwable) o).getMessage());
                }
                // Checked after every result, errors included, so a failed first load shows the
                // empty label next to the toast.
                tv_empty.setVisibility(notifyList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 记下当前消息数，隐藏未读红点
     */
    private void markRead() {
        NetUtils.getSysNotifyNum(new McnCallBack() {
            @Override
            public void callBack(Object o) {
                if (o instanceof Integer) {
                    // The key combines the user id with the suffix, so each account on the device
                    // keeps its own count. The static flag and the EventBus post tell the home
                    // screen the messages are read.
                    SharedPreferencesUtils.putInt(McnApplication.getApplication().getCurrentUserId() + "SysNotifyNum", (Integer) o);
                    MainActivity.isHasSysNotifyUnRead = false;
                    EventBus.getDefault().post(new EventBusMsgVo("HomeActivity_show_point", 9));
                }
            }
        });
    }
}

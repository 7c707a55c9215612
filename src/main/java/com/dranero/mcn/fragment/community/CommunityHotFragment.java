/*
 * Shows hot community posts in a two-column staggered grid, with pull-to-refresh and load-more
 * paging. Both gestures wait two seconds, then set loadState (and, for a refresh, pageNum) and
 * call loadData. loadData's callback either replaces the adapter's list or appends to it.
 * loadState and pageNum are shared by the listeners and the callback, so the callback acts on
 * whichever mode the last gesture set. The first load starts when the fragment first becomes
 * visible, by triggering a refresh.
 */
package com.dranero.mcn.fragment.community;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CommunityMsgVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.adapter.CommunityDynamicMsgAdapter;
import com.dranero.mcn.control.subscribers.LoadProgressSubscriber;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.model.CommunityStaticModel;
import com.dranero.mcn.network.SubscriberOnNextListener;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.smartfefresh.SmartRefreshLayout;
import com.dranero.mcn.view.smartfefresh.api.RefreshLayout;
import com.dranero.mcn.view.smartfefresh.footer.ClassicsFooter;
import com.dranero.mcn.view.smartfefresh.listener.OnLoadMoreListener;
import com.dranero.mcn.view.smartfefresh.listener.OnRefreshListener;
import com.dranero.mcn.yunxin.uikit.common.util.log.sdk.wrapper.AbsNimLog;

import java.util.List;

/**
 * 发现页（动态模块）
 */
public class CommunityHotFragment extends LazyLoadBaseFragment {
    /**
     * Filled in by CommunityHotFragment_ViewBinding from the ids in fragment_community_hot; these
     * fields are null before binding and after unbind.
     */
    @BindView(R.id.srl_frag_community_hot) public SmartRefreshLayout srl_act_community_hot;
    @BindView(R.id.rv_frag_community_hot) public RecyclerView rv_act_community_hot;
    @BindView(R.id.cl_frag_communityHotDynamic_noData) public ViewGroup cl_frag_communityHotDynamic_noData;
    /**
     * Kept across initView calls; loadData's callback writes into it through update or addTail.
     */
    public CommunityDynamicMsgAdapter dynamicMsgAdapter;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_community_hot;
    }

    @Override
    public void initView(View view) {
        //1.绑定布局管理器+适配器
        final StaggeredGridLayoutManager gridLayoutManager_dynamic = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_act_community_hot.setLayoutManager(gridLayoutManager_dynamic);
        // The adapter is created and attached only while the field is still null.
        if (dynamicMsgAdapter == null) {
            dynamicMsgAdapter = new CommunityDynamicMsgAdapter(getContext());
            rv_act_community_hot.setAdapter(dynamicMsgAdapter);
        }
        //2.配置刷新监听器
        srl_act_community_hot.setEnableAutoLoadMore(true);
        //刷新数据收，重置分页
        srl_act_community_hot.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // postDelayed runs the task on the layout view's main thread after two seconds, so
                // the reset and the request wait that long behind the refresh header.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting pageNum to 1 before the request makes every refresh ask for
                        // the first page, whatever page earlier load-more calls had reached.
                        loadState = LOAD_REFRESH;
                        pageNum = 1;
                        loadData(refreshLayout);
                    }
                }, 2000);
            }
        });
        //加载更多
        srl_act_community_hot.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum is not changed here; it already points at the next page not yet
                        // requested, as left by the previous successful response.
                        loadState = LOAD_MORE;
                        loadData(refreshLayout);
                    }
                }, 2000);
            }
        });
        //点击TITLE标题本身，弹出Toast提示
        if (srl_act_community_hot.getRefreshFooter() instanceof ClassicsFooter) {
            srl_act_community_hot.getRefreshFooter().getView().findViewById(R.id.srl_classics_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(getContext(),"已经加载全部");
                }
            });
        }
    }

    /**
     * Mode values that loadData compares with loadState; loadState starts at 0, which matches
     * neither.
     */
    public static int LOAD_MORE = 1;
    public static int LOAD_REFRESH = 2;
    public int loadState;
    /**
     * Next page to request. For example, a refresh loads page 1 and sets this to 2; a load more
     * then requests page 2 and, if the server reports a next page, moves it to 3.
     */
    public int pageNum = 1;
    private void loadData(final RefreshLayout refreshLayout) {
        // Both onFinish and onError stop the refresh and load-more animations, so the layout does
        // not stay in a loading state once a request ends.
        CommunityStaticModel.loadCommunityDynamicHot(pageNum, new LoadProgressSubscriber<>(new SubscriberOnNextListener<PageBean<CommunityMsgVo>>() {
            @Override
            public void onStart() {
            }
            @Override
            public void onFinish() {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
            @Override
            public void onError(Exception exception) {
                AbsNimLog.e(TAG, "exception info="+ exception.toString());
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
            @Override
            public void onNext(PageBean<CommunityMsgVo> vo) {
                // A null page changes nothing: the list, pageNum and the no-data view stay as they
                // were.
                if(vo == null) {
                    return;
                }
                List<CommunityMsgVo> dataList = vo.getList();
                // pageNum is 1 only while a refresh is in flight, so an empty page reached through
                // load more does not show the no-data view.
                if(pageNum == 1 && (dataList == null || dataList.isEmpty())) {
                    //初次访问，数据为空，首页展示无数据view
                    cl_frag_communityHotDynamic_noData.setVisibility(View.VISIBLE);
                }

                // A load more appends. When no next page is reported, pageNum stays put and
                // finishLoadMoreWithNoMoreData stops further load-more attempts until a refresh
                // calls resetNoMoreData.
                if(loadState == LOAD_MORE) {
                    dynamicMsgAdapter.addTail(dataList);
                    refreshLayout.finishLoadMore();
                    if(vo.isHasNextPage()) {
                        pageNum++;
                    }else {
                        ToastUtils.show(getContext(), "数据全部加载完毕");
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }else{
                    // Every state other than LOAD_MORE, including the initial 0, is handled as a
                    // refresh. It replaces the list, moves on to page 2 and clears the no-more-data
                    // flag so load more works again.
                    pageNum = 2;
                    refreshLayout.finishRefresh();
                    refreshLayout.resetNoMoreData();
                    dynamicMsgAdapter.update(dataList);
                }
            }
        }));
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Starts the first load through the same refresh listener that a pull gesture uses, so the
        // initial request also waits two seconds and loads page 1.
        srl_act_community_hot.autoRefresh();
    }
}

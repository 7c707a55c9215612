/*
 * Shows the community dynamic messages the user follows as a two-column staggered grid, fetched
 * page by page through CommunityStaticModel.loadCommunityDynamicAttention. Pull-to-refresh and
 * load-more each wait 2000 ms, record their kind in loadState, adjust pageNum, then call loadData.
 * When the response arrives, loadData reads loadState again to decide between replacing and
 * appending items. pageNum is shared by both paths: a refresh requests page 1 and then sets it to
 * 2, while load-more requests the current page and advances it only when the server reports
 * another page. The first time the fragment becomes visible it calls autoRefresh, so the first
 * page comes through the same refresh path as a manual pull.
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

public class CommunityAttentionFragment extends LazyLoadBaseFragment {

    @BindView(R.id.srl_frag_community_attention)
    public SmartRefreshLayout srl_act_community_attention;
    @BindView(R.id.rv_frag_community_attention)
    public RecyclerView rv_act_community_attention;
    @BindView(R.id.cl_frag_communityDynamic_noData)
    public ViewGroup cl_frag_communityDynamic_noData;//没有数据的时候显示的

    public CommunityDynamicMsgAdapter dynamicMsgAdapter;

    /**
     * Page number sent with the next request. Example: a refresh requests page 1 and leaves 2
     * here; a load-more with a next page requests 2 and leaves 3; a load-more without a next page
     * leaves the value unchanged.
     */
    public int pageNum = 1;
    /**
     * LOAD_MORE and LOAD_REFRESH are the two values stored in loadState. loadState is set just
     * before each request and read when its response arrives, so a response is handled according
     * to the most recently started load.
     */
    public static int LOAD_MORE = 1;
    public static int LOAD_REFRESH = 2;
    public int loadState;

    @Override
    public void initView(View view) {

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_act_community_attention.setLayoutManager(staggeredGridLayoutManager);
        // If initView runs again on the same instance, the existing adapter and its items are
        // reattached instead of starting empty.
        if (dynamicMsgAdapter == null) {
            dynamicMsgAdapter = new CommunityDynamicMsgAdapter(getContext());
        }
        rv_act_community_attention.setAdapter(dynamicMsgAdapter);

        //开启自动加载功能
        srl_act_community_attention.setEnableAutoLoadMore(true);
        srl_act_community_attention.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {

                // loadState and pageNum are changed inside the delayed Runnable, so nothing is
                // reset until the request actually starts 2000 ms later.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadState = LOAD_REFRESH;
                        pageNum = 1;
                        loadData(refreshLayout);
                    }
                }, 2000);

            }

        });
        srl_act_community_attention.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {

                // Load-more leaves pageNum alone and requests the page left by the last successful
                // response.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadState = LOAD_MORE;
                        loadData(refreshLayout);
                    }
                }, 2000);

            }
        });

        // The tap handler is attached only when the footer is a ClassicsFooter. Tapping its title
        // shows a toast saying everything has already been loaded.
        if (srl_act_community_attention.getRefreshFooter() instanceof ClassicsFooter) {
            srl_act_community_attention.getRefreshFooter().getView().findViewById(R.id.srl_classics_title)
                    .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(getContext(), "已经加载全部");
                }
            });
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_community_attention;
    }


    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Starts a refresh as though the user had pulled, which leads to the refresh listener set
        // in initView for the initial load.
        srl_act_community_attention.autoRefresh();
    }


    private void loadData(final RefreshLayout refreshLayout) {
        // The callback below runs on the same RefreshLayout that triggered the load, so it closes
        // whichever indicator is active.
        CommunityStaticModel.loadCommunityDynamicAttention(pageNum, new LoadProgressSubscriber<>(
                new SubscriberOnNextListener<PageBean<CommunityMsgVo>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                        // Both indicators are closed because the callback does not know which one
                        // is running. Closing the inactive one has no visible effect.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Exception e) {
                        AbsNimLog.d(TAG, "关注的动态返回错误" + e.toString());
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        // Any failure shows the no-data view, including a failed load-more. Items
                        // already in the adapter are kept.
                        cl_frag_communityDynamic_noData.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(PageBean<CommunityMsgVo> data) {
                        // A null page is ignored, which leaves the visible items, the no-data view
                        // and pageNum unchanged.
                        if (data != null) {
                            List<CommunityMsgVo> list = data.getList();
                            // After a refresh the no-data view is shown for a null or empty list
                            // and hidden when the refresh returns items.
                            if (loadState == LOAD_REFRESH) {//显示没有数据
                                cl_frag_communityDynamic_noData.setVisibility(
                                        (list == null || list.isEmpty()) ? View.VISIBLE : View.GONE);
                            }
                            // A load-more response appends a non-null list to the tail. A null
                            // list appends nothing, but the next-page flag is still honoured.
                            if (loadState == LOAD_MORE) {
                                if (list != null) dynamicMsgAdapter.addTail(list);
                                if (data.isHasNextPage()) {
                                    pageNum++;
                                } else {
                                    ToastUtils.show(getContext(), "数据全部加载完毕");
                                    // This marks the footer as having no more data, and further
                                    // load-more is blocked until resetNoMoreData runs after a
                                    // refresh.
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                // After a refresh the next page is 2; a previous no-more-data
                                // state is cleared so load-more works again. It then replaces all items.
                                pageNum = 2;
                                refreshLayout.resetNoMoreData();
                                dynamicMsgAdapter.update(list);
                            }
                        }
                    }
                }));
    }
}

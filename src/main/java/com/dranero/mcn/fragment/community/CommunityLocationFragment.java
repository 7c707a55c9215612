/*
 * Shows location-based community posts in a two-column staggered grid, under a row of tappable
 * tags. A refresh resets paging and then loads the tags; only when the tags arrive with at least
 * one entry does it request the first page of posts. Load more skips the tags and requests the
 * next page directly. Both gestures wait two seconds before starting. The adapter is created when
 * the fragment first becomes visible, just before an automatic refresh. loadState and pageNum are
 * shared by the listeners and the request callbacks.
 */
package com.dranero.mcn.fragment.community;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CommunityDynamicTagVo;
import com.dranero.mcn.Vo.CommunityMsgVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.activity.community.DynamicTagActivity;
import com.dranero.mcn.adapter.CommunityDynamicMsgAdapter;
import com.dranero.mcn.control.subscribers.LoadProgressSubscriber;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.model.CommunityStaticModel;
import com.dranero.mcn.network.SubscriberOnNextListener;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.util.ViewUtils;
import com.dranero.mcn.view.smartfefresh.SmartRefreshLayout;
import com.dranero.mcn.view.smartfefresh.api.RefreshLayout;
import com.dranero.mcn.view.smartfefresh.footer.ClassicsFooter;
import com.dranero.mcn.view.smartfefresh.listener.OnLoadMoreListener;
import com.dranero.mcn.view.smartfefresh.listener.OnRefreshListener;
import com.dranero.mcn.yunxin.uikit.common.util.log.sdk.wrapper.AbsNimLog;

import java.util.List;

import observer.ResultObserver;

/**
 * 发现页（动态模块）
 */
public class CommunityLocationFragment extends LazyLoadBaseFragment {
    @BindView(R.id.srl_frag_community_location) public SmartRefreshLayout srl_act_community_location;
    @BindView(R.id.rv_frag_community_location) public RecyclerView rv_act_community_location;
    @BindView(R.id.ll_view_communityDynamicTag) public LinearLayout ll_view_communityDynamicTag;
    @BindView(R.id.cl_frag_communityLocationDynamic_noData) public ViewGroup cl_frag_communityLocationDynamic_noData;
    /**
     * Assigned in onFragmentFirstVisible rather than initView; it must be set before loadData's
     * first response arrives.
     */
    public CommunityDynamicMsgAdapter dynamicMsgAdapter;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_community_location;
    }

    @Override
    public void initView(View view) {
        //1.绑定布局管理器
        final StaggeredGridLayoutManager gridLayoutManager_dynamic = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        // No adapter is attached here; onFragmentFirstVisible attaches it.
        rv_act_community_location.setLayoutManager(gridLayoutManager_dynamic);
        //2.配置刷新监听器
        srl_act_community_location.setEnableAutoLoadMore(true);
        //刷新数据收，重置分页
        srl_act_community_location.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The delayed task runs on the main thread after two seconds. Resetting first
                // makes the loadData call issued from the tag callback request page 1 in refresh
                // mode.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initForRefresh();//刷新之前数据更新
                        loadDynamicTag();
                    }
                }, 2000);
            }
        });
        //加载更多
        srl_act_community_location.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load more goes straight to loadData with the current pageNum and does
                        // not reload the tags.
                        loadState = LOAD_MORE;
                        loadData(refreshLayout);
                    }
                }, 2000);
            }
        });

        //点击TITLE标题本身，弹出Toast提示
        if (srl_act_community_location.getRefreshFooter() instanceof ClassicsFooter) {
            srl_act_community_location.getRefreshFooter().getView().findViewById(R.id.srl_classics_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(getContext(),"已经加载全部");
                }
            });
        }
    }

    /**
     * Mode values compared with loadState; the initial 0 matches neither, so loadData treats it as
     * a refresh.
     */
    public static int LOAD_MORE = 1;
    public static int LOAD_REFRESH = 2;
    public int loadState;
    /**
     * Next page to request. A refresh sets it to 1 and a successful refresh to 2; each load more
     * that reports a next page adds one, so after pages 1 and 2 it is 3.
     */
    public int pageNum = 1;
    /**
     * 刷新之前数据更新
     */
    private void initForRefresh() {
        // Both values must be set before loadDynamicTag runs, because the posts request it
        // triggers reads them.
        loadState = LOAD_REFRESH;
        pageNum = 1;
    }
    /**
     * 发现页-数据加载
     */
    private void loadData(final RefreshLayout refreshLayout) {
        // mParam1 from the base class is sent together with the page number; onFinish and onError
        // both close the header and footer animations.
        CommunityStaticModel.loadCommunityDynamicLocation(mParam1,pageNum, new LoadProgressSubscriber<>(new SubscriberOnNextListener<PageBean<CommunityMsgVo>>() {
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
                AbsNimLog.e(TAG, "exception="+ exception.toString());
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
            @Override
            public void onNext(PageBean<CommunityMsgVo> msgPageBeanVo) {
                // A null page leaves the views, the list and pageNum unchanged.
                if(msgPageBeanVo == null) {
                    return;
                }
                List<CommunityMsgVo> dataList = msgPageBeanVo.getList();
                // An empty first page shows the no-data view and leaves the adapter untouched, so
                // earlier items stay. Otherwise the no-data view is hidden and the tag row is made visible.
                if(pageNum == 1 && (dataList == null || dataList.isEmpty())) {
                    cl_frag_communityLocationDynamic_noData.setVisibility(View.VISIBLE);
                }else{
                    cl_frag_communityLocationDynamic_noData.setVisibility(View.GONE);
                    ll_view_communityDynamicTag.setVisibility(View.VISIBLE);
                    if(loadState == LOAD_MORE) {
                        // A null list is skipped, but the footer is still finished, and pageNum
                        // still advances when a next page is reported.
                        if(dataList != null) dynamicMsgAdapter.addTail(dataList);
                        refreshLayout.finishLoadMore();
                        if(msgPageBeanVo.isHasNextPage()) {
                            pageNum++;
                        }else {
                            ToastUtils.show(getContext(), "数据全部加载完毕");
                            // After this, the footer triggers no more load-more calls until
                            // resetNoMoreData runs on a later refresh that returns data.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }else{
                        // A refresh replaces the list, moves on to page 2 and clears the
                        // no-more-data flag so load more works again.
                        pageNum = 2;
                        refreshLayout.finishRefresh();
                        refreshLayout.resetNoMoreData();
                        dynamicMsgAdapter.update(dataList);
                    }
                }
            }
        }));
    }

    /**
     * 加载动态标签
     */
    private void loadDynamicTag() {
        // onNext rebuilds the tag row and then starts the posts request; onError only stops the
        // animations; onCompleted does nothing.
        CommunityStaticModel.loadDynamicTag(new ResultObserver<List<CommunityDynamicTagVo>>() {
            @Override
            public void onNext(List<CommunityDynamicTagVo> vo_list) {
                //数据为空，结束刷新
                if(vo_list == null || vo_list.isEmpty()) {
                    // Returning here means no posts request is made for this refresh, so the list
                    // keeps its earlier items.
                    srl_act_community_location.finishLoadMore();
                    srl_act_community_location.finishRefresh();
                    return;
                }
                //清空历史信息
                ll_view_communityDynamicTag.removeAllViews();
                //构造展示view，绑定点击监听，同时加入到父布局中
                for(CommunityDynamicTagVo cur_vo : vo_list) {
                    // Inflating with a null parent drops the layout params of the XML root, so
                    // addView gives the child the LinearLayout's default params.
                    View view_dynamicTag = LayoutInflater.from(getContext()).inflate(R.layout.view_community_dynamic_tag_child,null);
                    ImageView iv_img = view_dynamicTag.findViewById(R.id.iv_view_communityDynamicTagChild_img);
                    TextView tv_name = view_dynamicTag.findViewById(R.id.tv_view_communityDynamicTagChild_name);
                    ViewUtils.imageLoad(getContext(), cur_vo.getImgUrl(), iv_img);
                    tv_name.setText(cur_vo.getTitle());
                    // The tag object is stored on the view, so the click handler reads the tag of
                    // the view that was actually clicked.
                    view_dynamicTag.setTag(cur_vo);

                    ll_view_communityDynamicTag.addView(view_dynamicTag);
                    //点击事件绑定
                    view_dynamicTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommunityDynamicTagVo tag = (CommunityDynamicTagVo) v.getTag();
                            Bundle bundle = new Bundle();
                            // The tag goes to DynamicTagActivity in the bundle under
                            // commonDataKey, which requires CommunityDynamicTagVo to be
                            // Parcelable.
                            bundle.putParcelable("commonDataKey", tag);
                            BaseBusinessActivity.startTargetActivity(getContext(), DynamicTagActivity.class,bundle);
                        }
                    });
                }
                //加载定位数据列表
                loadData(srl_act_community_location);
            }
            @Override
            public void onError(Throwable e) {
                // A failed tag request ends the refresh without requesting posts. The list keeps
                // its earlier items, while pageNum has already been reset to 1 and loadState set
                // to refresh.
                AbsNimLog.e(TAG,"获取标签出现异常 exception=" + e.toString());
                srl_act_community_location.finishLoadMore();
                srl_act_community_location.finishRefresh();
            }
            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Creating the adapter before autoRefresh ensures it exists by the time the delayed
        // refresh's callbacks call update or addTail.
        dynamicMsgAdapter = new CommunityDynamicMsgAdapter(getContext());
        rv_act_community_location.setAdapter(dynamicMsgAdapter);
        //自动刷新，初始加载获取数据
        srl_act_community_location.autoRefresh();
    }
}

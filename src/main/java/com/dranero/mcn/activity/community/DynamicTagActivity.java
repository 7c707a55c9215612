/*
 * Shows a two-column staggered grid of community posts for one tag, taken from the Parcelable
 * extra "commonDataKey" and filtered by the user's current location code. Pull-to-refresh and
 * load-more both wait 2000 ms, record which gesture fired in loadState, and then call the private
 * loadData(RefreshLayout). Its onNext either replaces the grid or appends to it, depending on that
 * state. pageNum is the paging cursor that both paths share: a refresh restarts it at 1 and a
 * successful refresh leaves it at 2, while load-more advances it only while the server reports
 * another page. The public loadData just starts the refresh gesture, so the first page arrives
 * through the refresh listener.
 */
package com.dranero.mcn.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CommunityDynamicTagVo;
import com.dranero.mcn.Vo.CommunityMsgVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.Vo.UserLocationVo;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.adapter.CommunityDynamicMsgAdapter;
import com.dranero.mcn.control.subscribers.LoadProgressSubscriber;
import com.dranero.mcn.model.CommunityStaticModel;
import com.dranero.mcn.network.SubscriberOnNextListener;
import com.dranero.mcn.util.LocationUtil;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.smartfefresh.SmartRefreshLayout;
import com.dranero.mcn.view.smartfefresh.api.RefreshLayout;
import com.dranero.mcn.view.smartfefresh.footer.ClassicsFooter;
import com.dranero.mcn.view.smartfefresh.listener.OnLoadMoreListener;
import com.dranero.mcn.view.smartfefresh.listener.OnRefreshListener;
import com.dranero.mcn.yunxin.uikit.common.util.log.sdk.wrapper.AbsNimLog;

import java.util.List;

/**
 * 社区标签
 */
public class DynamicTagActivity extends BaseBusinessActivity {
    @BindView(R.id.srl_act_communityDynamic_refresh)
    public SmartRefreshLayout srl_act_communityDynamic_refresh;

    @BindView(R.id.rv_act_communityDynamic_list)
    public RecyclerView rv_act_communityDynamic_list;

    @BindView(R.id.cl_frag_communityTagDynamic_noData)
    public ViewGroup cl_frag_communityTagDynamic_noData;
    public CommunityDynamicMsgAdapter dynamicMsgAdapter;

    /**
     * Values for loadState; onNext handles any other value, including the initial 0, as a refresh.
     */
    public static int LOAD_MORE = 1;
    public static int LOAD_REFRESH = 2;
    public int loadState;

    public int pageNum = 1;
    public CommunityDynamicTagVo tagVo;

    @Override
    public void initDataBefore() {
        super.initDataBefore();
        Intent intent = getIntent();
        tagVo = intent.getParcelableExtra("commonDataKey");
    }

    @Override
    public void initListener() {
        srl_act_communityDynamic_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh sets the state and restarts paging at page 1 before the
                        // request, so a refresh after several load-mores starts from the top
                        // again.
                        loadState = LOAD_REFRESH;
                        pageNum = 1;
                        loadData(refreshLayout);
                    }
                }, 2000);
            }
        });

        srl_act_communityDynamic_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadState = LOAD_MORE;
                        // pageNum is left as it is, so load-more asks for the page set by the last
                        // successful response.
                        loadData(refreshLayout);
                    }
                }, 2000);

            }
        });

        // Only attached when the footer is a ClassicsFooter, because the srl_classics_title lookup
        // depends on that footer's layout.
        if(srl_act_communityDynamic_refresh.getRefreshFooter() instanceof ClassicsFooter){
            srl_act_communityDynamic_refresh.getRefreshFooter().getView().findViewById(R.id.srl_classics_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(context, "已经加载全部");
                }
            });
        }

    }

    @Override
    public void initViewState() {

        // Two columns with vertical scrolling; the layout manager is replaced on every call, while
        // the adapter below is created only once.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_act_communityDynamic_list.setLayoutManager(layoutManager);

        if (dynamicMsgAdapter == null) {
            dynamicMsgAdapter = new CommunityDynamicMsgAdapter(context);
            rv_act_communityDynamic_list.setAdapter(dynamicMsgAdapter);
        }

        srl_act_communityDynamic_refresh.setEnableAutoLoadMore(true);
    }


    @Override
    public void loadData() {
        // autoRefresh drives the refresh listener, so initListener must run before this, as it
        // does in onCreate.
        srl_act_communityDynamic_refresh.autoRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_dynamic_tag);
        // tagVo must already have been read from the intent here, or getTitle fails on null.
        setTitleCenterText(tagVo.getTitle());
        initViewState();
        initListener();
        loadData();
    }

    private void loadData(RefreshLayout refreshLayout){
        String code = "";
        // When no location is available, the user is told so and the request still goes out, with
        // code left at its initial value.
        UserLocationVo locationVo = LocationUtil.getUserLocation();
        if(locationVo == null){
            toast("获取地址为空");
        }else{
            code = locationVo.getAddressCode();
        }

        CommunityStaticModel.loadCommunityDynamicLocationWithTag(code, tagVo.getId(), pageNum,
                new LoadProgressSubscriber<>(new SubscriberOnNextListener<PageBean<CommunityMsgVo>>() {
                    @Override
                    public void onNext(PageBean<CommunityMsgVo> pageBean) {
                        if(pageBean != null){
                            List<CommunityMsgVo> list = pageBean.getList();

                            // The empty view is only updated on a refresh, and load-more never
                            // hides or shows it, so a refresh that found nothing keeps it visible
                            // until a later refresh returns posts.
                            if(loadState != LOAD_MORE){

                                //显示空界面
                                cl_frag_communityTagDynamic_noData.setVisibility((list == null || list.isEmpty()) ? View.VISIBLE : View.GONE);

                            }

                            if(loadState == LOAD_MORE){
                                if(list != null) dynamicMsgAdapter.addTail(list);
                                refreshLayout.finishLoadMore();

                                // Example: after a refresh pageNum is 2; a load-more that returns
                                // a next page moves it to 3, while one without a next page leaves
                                // it at 2, shows the all-loaded toast and switches the footer to
                                // no more data.
                                if(pageBean.isHasNextPage()){
                                    pageNum++;
                                }else{
                                    ToastUtils.show(context, "数据全部加载完毕");
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }

                            }else{
                                // A reload moves paging on to page 2, clears the no-more-data state
                                // and replaces the adapter contents.
                                pageNum = 2;
                                refreshLayout.finishRefresh();
                                refreshLayout.resetNoMoreData();
                                dynamicMsgAdapter.update(list);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        AbsNimLog.e(TAG, "出现异常:" + e.toString());
                        // Both states are finished because this callback cannot tell which gesture
                        // started the request; pageNum is left unchanged.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onStart() {


                    }

                    @Override
                    public void onFinish() {
                        // Also covers a null pageBean, for which onNext finishes neither state.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }));

    }
}

/*
 * Shows news items in a RecyclerView inside a swipe-to-load layout, filled from LiveData supplied
 * by a view model. onCreate sets up the list, then the listeners, then loadData. That order
 * matters because setListener registers on the adapter that initPullView creates. The refresh and
 * load-more gestures only set loadDataClass, which the LiveData observer reads to decide how each
 * delivered list is merged into the adapter. The right title action clears the adapter after a
 * confirm dialog, and tapping an item opens NewsDetailActivity.
 */
package com.dranero.mcn.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.HomeChildNewsVo;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.HomeChildContentAdapter;
import com.dranero.mcn.model.HomeChildNewsModel;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.CustomConfirmDialog;
import com.dranero.mcn.view.swipview.OnLoadMoreListener;
import com.dranero.mcn.view.swipview.OnRefreshListener;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;

public class MyCollectionActivity extends BaseBusinessActivity {
    /**
     * Mode values for loadDataClass, read by the observer in loadData to pick prepend (2), append
     * (1) or replace (0).
     */
    public static int LOAD_REFRESH=2;
    public static int LOAD_MORE=1;
    public static int LOAD_DEFAULT=0;
    /**
     * Stays LOAD_DEFAULT until a swipe gesture fires, so the first delivery replaces the adapter
     * contents.
     */
    public int loadDataClass=MyCollectionActivity.LOAD_DEFAULT;

    @BindView(R.id.swp_act_browsHistory_refresh)
    public SwipeToLoadLayout swp_act_browsHistory_refresh;
    @BindView(R.id.swipe_target)
    public RecyclerView swipe_target;
    public HomeChildContentAdapter homeChildContentAdapter;
    /**
     * Request parameters passed to the view model once, when loadData first creates it.
     */
    public HashMap<String,Object> params=new HashMap<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brows_history);
        setPageTitle("我的收藏");
        setPageRightTitle("清空");
        initPullView();
        setListener();
        loadData();
    }

    private void initPullView(){
        swipe_target.setLayoutManager(new LinearLayoutManager(this));
        // The null check keeps an existing adapter, so calling this again does not drop loaded
        // items.
        if (homeChildContentAdapter==null){
            homeChildContentAdapter=new HomeChildContentAdapter(this);
        }
        swipe_target.setAdapter(homeChildContentAdapter);
        swipe_target.addItemDecoration(new DividerItemDecoration(context,DividerItemDecoration.VERTICAL));
    }

    private void setListener(){
        swp_act_browsHistory_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only records the mode and stops the spinner; no request is issued here, so the
                // mode takes effect on the next LiveData delivery.
                loadDataClass=MyCollectionActivity.LOAD_REFRESH;
                swp_act_browsHistory_refresh.setRefreshing(false);
            }
        });

        swp_act_browsHistory_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Same as refresh, but the next delivered list is appended through addTail.
                loadDataClass=MyCollectionActivity.LOAD_MORE;
                swp_act_browsHistory_refresh.setLoadingMore(false);
            }
        });

        homeChildContentAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View v, int position, MotionEvent ev) {
                // Returns early on a null item, so a click on a position without data starts no
                // activity.
                HomeChildNewsVo homeChildNewsVo=(HomeChildNewsVo)homeChildContentAdapter.getItemData(position);
                if (homeChildNewsVo==null)return;
                Intent intent=new Intent(context,NewsDetailActivity.class);
                intent.putExtra("clickUrl",homeChildNewsVo.getClickUrl());
                intent.putExtra("keyNewsIdToDetail",homeChildNewsVo.getId());
                startActivity(intent);
            }

            @Override
            public void onRecyclerViewItemLongClick(View v, final int position) {
                ToastUtils.show(context,"点击当前位置："+position);
            }
        });
    }

    @Override
    public void initViewState() {

    }

    @Override
    public void initListener() {

    }

    public HomeChildNewsModel homeChildNewsModel;
    @Override
    public void loadData() {
        // The guard makes loadData run once, so the observer is registered a single time even if
        // loadData is called again.
        if (homeChildNewsModel==null){
            homeChildNewsModel=ViewModelProviders.of(this).get(HomeChildNewsModel.class);
            // Every request from this screen sends column_id "0".
            params.put("column_id","0");
            homeChildNewsModel.getNewsListLiveData(params).observe(this, new Observer<List<HomeChildNewsVo>>() {
                @Override
                public void onChanged(@Nullable List<HomeChildNewsVo> homeChildNewsVos) {

                    // For example, after a pull-to-refresh sets the mode to 2, a delivered list
                    // goes to addTop. Any value other than 2 or 1 falls through to update.
                    if(loadDataClass==MyCollectionActivity.LOAD_REFRESH){
                        homeChildContentAdapter.addTop(homeChildNewsVos);
                    }else if (loadDataClass==MyCollectionActivity.LOAD_MORE){
                        homeChildContentAdapter.addTail(homeChildNewsVos);
                    }else {
                        homeChildContentAdapter.update(homeChildNewsVos);
                    }
                }
            });
        }
    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        final CustomConfirmDialog dialog=new CustomConfirmDialog(context,"清除全部收藏？","确定","取消");
        dialog.setClicklistener(new CustomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Clears only the adapter's items. No call here changes the view model or params,
                // so a later LiveData delivery can fill the list again.
                homeChildContentAdapter.update(null);
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so UMShareAPI can finish share flows started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

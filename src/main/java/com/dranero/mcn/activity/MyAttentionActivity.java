/*
 * Shows the followed authors in a RecyclerView with load-more paging. A ViewModel's live data
 * hands each fetched page to one observer, which uses loadDataClass to choose between replacing
 * and appending rows, then updates page and isFinishLoad for the next request. onLoadMore and
 * onActivityResult only set that mode and ask the model for a page; they never change the list
 * directly. Tapping a row logs the tap and opens the author's detail screen for a result, and an
 * OK result reloads the list from page 0.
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
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.MyAttentionVo;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.MyAttentionAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.model.AutoClickModel;
import com.dranero.mcn.model.MyAttentionModel;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.swipview.OnLoadMoreListener;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;

import java.util.List;

public class MyAttentionActivity extends BaseBusinessActivity {
    /**
     * Empty-state view, looked up by id in initViewState rather than bound, and shown when the
     * list has no rows.
     */
    public LinearLayout mineLayout;
    @BindView(R.id.swipe_target)
    public RecyclerView swipe_target;
    @BindView(R.id.swp_myAttention_refresh)
    public SwipeToLoadLayout swp_myAttention_refresh;
    public MyAttentionAdapter adapter;
    public MyAttentionModel attentionModel;
    /**
     * Tells the observer how to apply the next delivered list: LOAD_REFRESH and the default
     * replace the adapter's rows, while LOAD_MORE appends them.
     */
    public int loadDataClass = LOAD_DEFAULT;
    public static int LOAD_DEFAULT = 0;
    public static int LOAD_MORE = 1;
    public static int LOAD_REFRESH = 2;
    /**
     * Next page number to request; the observer advances it only after a full page arrives.
     */
    public int page = 0;
    /**
     * Set once a short or empty page arrives; load-more then only shows a toast until an OK result
     * resets it.
     */
    public boolean isFinishLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        setPageTitle("我的关注");
        // initViewState must run before loadData, because the observer registered there uses
        // adapter and mineLayout.
        initViewState();
        loadData();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initViewState() {
        mineLayout = findViewById(R.id.mine_case_lineLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        swipe_target.setLayoutManager(layoutManager);

        if (adapter == null)
            adapter = new MyAttentionAdapter(context);

        swipe_target.setAdapter(adapter);
        swipe_target.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        setListener();
    }

    private void setListener() {
        // Pull-to-refresh is disabled, so only pulling up at the bottom of the list triggers a
        // load.
        swp_myAttention_refresh.setRefreshEnabled(false);
        swp_myAttention_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isFinishLoad) {
                    swp_myAttention_refresh.setLoadingMore(false);
                    ToastUtils.show(context, R.string.view_load_all);
                    return;
                }
                loadDataClass = LOAD_MORE;
                // The result arrives later through the observer set up in loadData, which also
                // stops the loading indicator.
                attentionModel.loadNetData("0",page);
            }
        });

        adapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position,MotionEvent event) {
                MyAttentionVo data = (MyAttentionVo) adapter.getItemData(position);
                if (data == null) return;

                // The tap's raw coordinates, pressure and size are passed as strings, together
                // with the author's id and nickname.
                BuryingPointConstantUtils.itemClick(context, "myfollow_page", "author_page", event.getRawX()+ "",event.getRawY()+ "",event.getPressure()+ "",event.getSize()+ "",
                        new AutoClickModel(data.getId() + "", data.getNickname()),"","");

                Intent intentpv = new Intent(context, PublisherVideoDetailActivity.class);
                intentpv.putExtra("detailToPublisher", data.getId() + "");
                intentpv.putExtra("columnId", "0");
                // Request code 0; onActivityResult reloads the list for any request code whose
                // result is RESULT_OK.
                startActivityForResult(intentpv,0);
            }

            @Override
            public void onRecyclerViewItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public void loadData() {
        // The null check means the observer is registered and the first request issued only once,
        // even if loadData is called again.
        if (attentionModel == null) {
            attentionModel = ViewModelProviders.of(this).get(MyAttentionModel.class);
            attentionModel.getAttentionsData("").observe(this, new Observer<List<MyAttentionVo>>() {
                @Override
                public void onChanged(@Nullable List<MyAttentionVo> list) {
                    swp_myAttention_refresh.setLoadingMore(false);
                    if (loadDataClass == LOAD_REFRESH) {
                        adapter.update(list);
                    } else if (loadDataClass == LOAD_MORE) {
                        if(list!=null)
                            adapter.addTail(list);
                    } else {
                        adapter.update(list);
                    }
                    // An empty adapter shows the empty-state view and stops further loading,
                    // including after the first fetch.
                    if (adapter.getItemCount() == 0) {
                        mineLayout.setVisibility(View.VISIBLE);
                        isFinishLoad = true;
                    } else {
                        mineLayout.setVisibility(View.GONE);
                        // A page shorter than 10 rows is taken as the last one. For example, pages
                        // of 10 and then 4 rows move page from 0 to 1, then set isFinishLoad with
                        // page still at 1.
                        if (list != null && list.size() < 10) {
                            isFinishLoad = true;
                        }else if (list != null) {
                            page++;
                        }
                    }
                }
            });
            attentionModel.loadNetData("0",page);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            // Clears the rows and resets paging so that the observer refills the list from page 0
            // in replace mode.
            adapter.removeAll();
            loadDataClass = LOAD_REFRESH;
            page = 0;
            isFinishLoad = false;
            attentionModel.loadNetData("0",page);
            swp_myAttention_refresh.setRefreshing(false);
        }
    }
}

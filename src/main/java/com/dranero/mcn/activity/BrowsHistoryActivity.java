/*
 * Shows the user's browsing history as a paged list and lets them open an entry or clear
 * everything. onCreate sets up the list and adapter and wires load-more and item clicks. loadData
 * then obtains a BrowsHistoryModel and observes its LiveData once. Later pages are requested
 * through browsHistoryModel.loadData with the incremented page, and each delivery reaches that
 * same observer. The observer uses loadDataClass to decide whether to replace, prepend or append
 * the list. An empty adapter shows the empty-history layout, and the header's right button asks
 * for confirmation before wiping the adapter and the stored history.
 */
package com.dranero.mcn.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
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
import com.dranero.mcn.Vo.BrowsHistoryVo;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.BrowsHistoryAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.enums.NewsType;
import com.dranero.mcn.model.BrowsHistoryModel;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.CustomConfirmDialog;
import com.dranero.mcn.view.swipview.OnLoadMoreListener;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;

import java.util.List;

public class BrowsHistoryActivity extends BaseActivity {
    /**
     * Modes that tell the observer how to merge the next delivered list into the adapter;
     * loadDataClass holds the current one.
     */
    public static int LOAD_DEFAULT = 0;
    public static int LOAD_MORE = 1;
    public static int LOAD_REFRESH = 2;

    public int loadDataClass = LOAD_DEFAULT;
    public BrowsHistoryModel browsHistoryModel;
    @BindView(R.id.swp_act_browsHistory_refresh)
    public SwipeToLoadLayout swp_act_browsHistory_refresh;
    @BindView(R.id.swipe_target)
    public RecyclerView swipe_target;
    /**
     * Page of the latest request, starting at 1; it is incremented before each load-more, so the
     * first load-more asks for page 2.
     */
    public int page = 1;
    public int pageSize = 20;
    public BrowsHistoryAdapter browsHistoryAdapter;

    public LinearLayout mseeHistoryLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brows_history);

        setPageTitle("浏览记录");
        setPageRightTitle("清空");
        initPullView();
        setListener();
        loadData();
    }

    @Override
    public void initViewState() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        swipe_target.setLayoutManager(layoutManager);
    }

    /**
     * Must run before setListener, which registers a listener on the adapter created here.
     */
    private void initPullView() {
        swipe_target.setLayoutManager(new LinearLayoutManager(this));

        if (browsHistoryAdapter == null) {
            browsHistoryAdapter = new BrowsHistoryAdapter(this);
        }
        // Pull-to-refresh is turned off, so only the pull-up load-more gesture is active.
        swp_act_browsHistory_refresh.setRefreshEnabled(false);
        swipe_target.setAdapter(browsHistoryAdapter);
        swipe_target.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        mseeHistoryLayout = (LinearLayout) this.findViewById(R.id.see_history_lineLayout);
    }

    @Override
    public void initListener() {

    }


    private void setListener() {
        swp_act_browsHistory_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Set before requesting so the observer appends this page instead of replacing the
                // list.
                loadDataClass = LOAD_MORE;
                browsHistoryModel.loadData(++page, pageSize);
            }
        });

        browsHistoryAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View clickView, int position, MotionEvent event) {
                BrowsHistoryVo browsHistoryVo = browsHistoryAdapter.getItemData(position);

                // A position that maps to no item makes the click do nothing.
                if (browsHistoryVo == null) {
                    return;
                }
                //埋点记录
                BuryingPointConstantUtils.itemClick(BrowsHistoryActivity.this,"history_page","article_detail", event.getRawX() + "", event.getRawY() + "", event.getPressure() + "", event.getSize() + "", browsHistoryVo, "",browsHistoryVo.getDataSourceId());

                // Video entries open the video detail screen only when getSelfPlatformVideo
                // returns 0, and other video entries are ignored. Every non-video entry opens the
                // news detail screen.
                if (browsHistoryVo.getNewsType() == NewsType.VIDEO_NEWS.getValue()) {
                    if (browsHistoryVo.getSelfPlatformVideo() == 0) {
                        startActivity(VideoNewsDetailActivity.createIntent(BrowsHistoryActivity.this, browsHistoryVo.getNewsId(), browsHistoryVo.getRoomId(), browsHistoryVo.getPgcId(), browsHistoryVo.getColumnId(), browsHistoryVo.getColumnName(), browsHistoryVo.getCover(), browsHistoryVo.getVideo(), browsHistoryVo.getNickName(), browsHistoryVo.getSource(), browsHistoryVo.getTitle(), browsHistoryVo.getShareUrl(), browsHistoryVo.getCrawlerUrl(),browsHistoryVo.getDataSourceId(),0,browsHistoryVo.getNewsId(), 1));
                    }
                } else {
                    int descriptive = 0;
                    try {
                        // getNetworkContent is parsed as an int; a non-numeric or null value
                        // prints a stack trace and leaves descriptive at 0.
                        descriptive = Integer.valueOf(browsHistoryVo.getNetworkContent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(NewsDetailActivity.createIntent(BrowsHistoryActivity.this, browsHistoryVo.getNewsId(), browsHistoryVo.getTitle(), browsHistoryVo.getWords(), browsHistoryVo.getColumnId(), browsHistoryVo.getColumnName(), browsHistoryVo.getClickUrl(), browsHistoryVo.getThumb(), browsHistoryVo.getDataSource(), descriptive, browsHistoryVo.getContentUrl(), browsHistoryVo.getShareUrl(),browsHistoryVo.getDataSourceId(),browsHistoryVo.getRoomId(),0,1));
                }
            }

            @Override
            public void onRecyclerViewItemLongClick(View clickView, int position) {

            }
        });
    }

    @Override
    public void loadData() {
        // Only the first call creates the model and registers the observer, and later calls do
        // nothing, so further pages must come through browsHistoryModel.loadData.
        if (browsHistoryModel == null) {
            browsHistoryModel = ViewModelProviders.of(this).get(BrowsHistoryModel.class);
            browsHistoryModel.getHistoryLiveData(page, pageSize).observe(this, new Observer<List<BrowsHistoryVo>>() {
                @Override
                public void onChanged(@Nullable List<BrowsHistoryVo> list) {
                    // Ends the load-more spinner on every delivery, whichever mode produced it.
                    swp_act_browsHistory_refresh.setLoadingMore(false);
                    if (loadDataClass == LOAD_REFRESH) {
                        browsHistoryAdapter.addTop(list);
                    } else if (loadDataClass == LOAD_MORE) {
                        browsHistoryAdapter.addTail(list);
                        // A page shorter than pageSize, for example 7 items when pageSize is 20,
                        // means nothing is left, so the user is told everything has loaded.
                        if (list != null && list.size() < pageSize) {
                            ToastUtils.show(context, "全部加载完成");
                        }
                    } else {
                        browsHistoryAdapter.update(list);
                    }
                    // Checked after merging, so the empty layout reflects the adapter's total
                    // rather than just the latest page.
                    if (browsHistoryAdapter.getItemCount() == 0) {
                        mseeHistoryLayout.setVisibility(View.VISIBLE);
                    }else {
                        mseeHistoryLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        final CustomConfirmDialog dialog = new CustomConfirmDialog(context, "清除全部浏览记录？", "确定", "取消");
        dialog.setClicklistener(new CustomConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Clears both the on-screen list and the stored history, and shows the empty
                // layout here without waiting for a delivery from the model.
                browsHistoryAdapter.removeAll();
                browsHistoryModel.deleteAllHistory();
                dialog.dismiss();
                mseeHistoryLayout.setVisibility(View.VISIBLE);
                browsHistoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

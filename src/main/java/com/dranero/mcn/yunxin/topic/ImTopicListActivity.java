/*
 * Shows a paged list of topics inside a swipe-refresh container and opens a news or video detail
 * screen when an item is tapped. Pages come from a TopicModel ViewModel whose LiveData observer
 * writes into topicVos. topicVos is the same list the adapter displays, so the observer only
 * mutates it and notifies the adapter. loadData serves both refresh and load-more, and noMoreData
 * stops further requests until the next refresh.
 */
package com.dranero.mcn.yunxin.topic;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.TopicVo;
import com.dranero.mcn.activity.NewsDetailActivity;
import com.dranero.mcn.activity.VideoNewsDetailActivity;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.enums.NewsType;
import com.dranero.mcn.model.TopicModel;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.yunxin.team.AbsSimpleListActivity;

import java.util.ArrayList;
import java.util.List;

public class ImTopicListActivity extends AbsSimpleListActivity implements BaseRecyclerAdapter.OnRecyclerViewOptionListener {

    /**
     * Created lazily on the first loadData call, so its LiveData observer is registered exactly
     * once for the activity's lifetime.
     */
    public TopicModel topicModel;
    /**
     * Shared by reference with the adapter. Click positions index straight into this list, so its
     * order must match what is displayed.
     */
    public List<TopicVo> topicVos = new ArrayList<>();
    public ImTopicListAdapter imTopicListAdapter;
    /**
     * Set when a load-more page comes back empty or shorter than pageSize, and cleared at the
     * start of every refresh.
     */
    public boolean noMoreData = false;

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Built over topicVos itself, so later clear and addAll calls show up after
        // notifyDataSetChanged without handing over a new list.
        imTopicListAdapter = new ImTopicListAdapter(this, topicVos);
        imTopicListAdapter.setOnRecyclerViewOptionListener(this);
        return imTopicListAdapter;
    }

    @Override
    public void getExtra() {

    }


    @Override
    public void initViewComplete() {
        super.initViewComplete();
        FrameLayout fl_root = this.fl_root;
        if (fl_root != null) {
            fl_root.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }
    }

    @Override
    public void loadData() {
        setRefreshMode(true, true);
        // A refresh always resets the end flag so it can fetch again after the list was exhausted.
        if (isRefresh) {
            noMoreData = false;
        }
        // Once the end is reached, load-more only stops the spinners and makes no request.
        if (noMoreData) {
            swp_refresh.setRefreshing(false);
            swp_refresh.setLoadingMore(false);
            return;
        }
        // The first call obtains the model, passes it the current page and subscribes. Later calls
        // only ask the model for the next page, and results arrive through that same observer.
        if (topicModel == null) {
            topicModel = ViewModelProviders.of(this).get(TopicModel.class);
            topicModel.getTopicLiveData(pageNum, pageSize).observe(this, new Observer<List<TopicVo>>() {
                @Override
                public void onChanged(@Nullable List<TopicVo> topicVoList) {
                    // Both spinners are stopped and the empty state is reset before the result is
                    // examined, whatever the outcome.
                    swp_refresh.setRefreshing(false);
                    swp_refresh.setLoadingMore(false);
                    ll_no_data.setVisibility(View.GONE);
                    swp_refresh.setVisibility(View.VISIBLE);
                    // An empty refresh shows the empty-state image and text and hides the list. An
                    // empty load-more only marks the end.
                    if (topicVoList == null || topicVoList.size() == 0) {
                        if (isRefresh) {
                            ll_no_data.setVisibility(View.VISIBLE);
                            tv_no_data.setText("还没有话题哦~");
                            GlideLoadUtils.getInstance().glideLoadImg(ImTopicListActivity.this, R.drawable.no_topic, iv_no_data);
                            swp_refresh.setVisibility(View.GONE);
                        } else {
                            noMoreData = true;
                        }
                    } else {
                        // A refresh replaces the list, while load-more appends to it.
                        if (isRefresh) {
                            topicVos.clear();
                        }
                        topicVos.addAll(topicVoList);
                        // A short page is taken as the last one. For example, with pageSize 10, a
                        // page of 7 items sets noMoreData, and a page of 10 leaves loading open.
                        if (topicVoList.size() < pageSize) {
                            noMoreData = true;
                        } else {
                            noMoreData = false;
                        }
                        // The adapter normally already exists from getAdapter. This branch creates
                        // and attaches one only if it does not.
                        if (imTopicListAdapter != null) {
                            imTopicListAdapter.notifyDataSetChanged();
                        } else {
                            imTopicListAdapter = new ImTopicListAdapter(ImTopicListActivity.this, topicVos);
                            imTopicListAdapter.setOnRecyclerViewOptionListener(ImTopicListActivity.this);
                            swipe_target.setAdapter(imTopicListAdapter);
                        }
                    }
                }
            });
        } else {
            topicModel.loadData(pageNum, pageSize);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle("我的话题");
    }

    @Override
    public void onRecyclerViewItemClick(View view, int i, MotionEvent motionEvent) {
        TopicVo topicVo = topicVos.get(i);
        // Video topics open the video detail screen only when getSelfPlatformVideo() is 0. Any
        // other value makes the tap do nothing.
        if (topicVo.getNewsType() == NewsType.VIDEO_NEWS.getValue()) {
            if (topicVo.getSelfPlatformVideo() == 0) {
                startActivity(VideoNewsDetailActivity.createIntent(ImTopicListActivity.this, topicVo.getVideoId(),
                        topicVo.getRoomId(), topicVo.getPgcId(), topicVo.getColumnId(), topicVo.getColumnName(),
                        topicVo.getCover(), topicVo.getVideo(), topicVo.getNickName(), topicVo.getSource(), topicVo.getTitle(),
                        topicVo.getShareUrl(), topicVo.getCrawlerUrl(), topicVo.getDataSourceId(),
                        0, topicVo.getNewsId(), 0));
            }
        } else {
            int popupShow;
            // The network-content string is parsed as the popup flag. A null or non-numeric value
            // such as "abc" throws, and the flag falls back to 0.
            try {
                popupShow = Integer.valueOf(topicVo.getNetworkContent());
            } catch (Exception e) {
                e.printStackTrace();
                popupShow = 0;
            }
            startActivity(NewsDetailActivity.createIntent(this, topicVo.getNewsId(), topicVo.getTitle(), topicVo.getWords(), topicVo.getColumnId(),
                    topicVo.getColumnName(), topicVo.getClickUrl(), topicVo.getThumb(), topicVo.getDataSource(), popupShow,
                    topicVo.getContentUrl(), topicVo.getShareUrl(), topicVo.getDataSourceId(), topicVo.getRoomId(), 1, 0));
        }
    }

    @Override
    public void onRecyclerViewItemLongClick(View view, int i) {

    }
}

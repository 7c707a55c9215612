/*
 * Shows one publisher's page: a header with avatar, name, sign, counts and a follow button, above
 * a paged list of that publisher's videos. onCreate reads the publisher and column ids from the
 * intent and builds the list and header in initViewState. It then calls loadData, which subscribes
 * to publisher info from PublisherModel, and loadPublisherVideo, which fetches the first page.
 * Each info update fills the header through updateUi, and pull-to-load-more appends pages until a
 * short one arrives. Following requires login, and a successful login result leads to a delayed
 * task-reward request.
 */
package com.dranero.mcn.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.PublisherInfoVo;
import com.dranero.mcn.Vo.PublisherVideoVo;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.HeaderFooterAdapter;
import com.dranero.mcn.adapter.VideoListAdapter;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.PublisherModel;
import com.dranero.mcn.service.UserOptionService;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.swipview.OnLoadMoreListener;
import com.dranero.mcn.view.swipview.SwipeToLoadLayout;
import com.dranero.video.HappyVideo;
import com.umeng.socialize.UMShareAPI;

import lombok.Data;
import observer.ResultObserver;

public class PublisherVideoDetailActivity extends BaseBusinessActivity {

    /**
     * 作者
     */
    public String pgcId;
    /**
     * Set on each publisher info update and shown full-screen by popUserIcon. It stays null until
     * the first update arrives.
     */
    public String userHeaderUrl;
    public PopupWindow popupWindow;
    public String newsTypeId;
    @BindView(R.id.swp_act_publisherVideoDetail_refresh)
    public SwipeToLoadLayout swp_act_publisherVideoDetail_refresh;
    @BindView(R.id.swipe_target)
    public RecyclerView swipe_target;
    /**
     * 作者信息
     */
    public PublisherInfoVo mPublisherInfoVo;
    public HeaderViewHolder headerViewHolder;
    public VideoListAdapter videoListAdapter;
    public PublisherModel publisherModel;
    /**
     * A value of 0 makes the next video response replace the list and 1 makes it append. Only the
     * load-more listener sets it to 1, so the first load from onCreate replaces.
     */
    public int loadDataClass = 0;
    /**
     * Page index sent with each video request. It advances only after a full page arrives.
     */
    public int page = 0;
    /**
     * Set to true once a page returns fewer than 10 videos, and never reset in this class. After
     * that, load-more only shows the all-loaded toast.
     */
    public boolean isLoadFinish = false;

    /**
     * Returns true when the user is logged in. Otherwise it opens the login screen with request
     * code 8005, which onActivityResult watches for, and returns false so the caller skips its
     * action.
     */
    private boolean isLogin() {
        if (!mcnApplication.isLogin()) {
            Intent intent = LoginHomeActivity.createIntent(this,"video_detail", 0);
            startActivityForResult(intent, 8005);
            return false;
        }
        return true;
    }

    /**
     * Requests the current page for pgcId and stops the load-more spinner on both success and
     * error. It uses publisherModel, so it must run after loadData has assigned it.
     */
    private void loadPublisherVideo() {
        publisherModel.loadPublisherVideo(pgcId, new ResultObserver<PublisherVideoVo>() {
            @Override
            public void onError(Throwable e) {
                logger.e("onError" + e.toString());
                swp_act_publisherVideoDetail_refresh.setLoadingMore(false);
            }

            @Override
            public void onNext(PublisherVideoVo publisherVideoVo) {
                swp_act_publisherVideoDetail_refresh.setLoadingMore(false);
                if (publisherVideoVo != null) {
                    // A page size of 10 is assumed. A 7-item response marks loading finished and
                    // leaves page unchanged, while a 10-item response moves page from 0 to 1 for
                    // the next request.
                    if (publisherVideoVo.getVideoList().size() < 10) {
                        isLoadFinish = true;
                    } else {
                        page++;
                    }
                    if (loadDataClass == 1) {
                        videoListAdapter.addTail(publisherVideoVo.getVideoList());
                    } else {
                        videoListAdapter.update(publisherVideoVo.getVideoList());
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

        }, page);
    }

    /**
     * 展示用户头像
     */
    private void popUserIcon() {
        // Each call builds a new full-screen popup that replaces the field. It loads the avatar
        // URL with the default head image as placeholder and error image.
        View shareImgView = LayoutInflater.from(this).inflate(R.layout.view_image_max, null);
        ImageView imgView = shareImgView.findViewById(R.id.iv_view_imageMax);
        popupWindow = new PopupWindow(shareImgView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        GlideLoadUtils.getInstance().glideLoadImg(this, userHeaderUrl, imgView,
                new RequestOptions().error(R.mipmap.ic_default_publisher_head).placeholder(R.mipmap.ic_default_publisher_head));
        popupWindow.setFocusable(true);
        // With clipping disabled the window may extend beyond the screen bounds. Anchoring it to
        // the decor view places it over the whole activity.
        popupWindow.setClippingEnabled(false);
        popupWindow.showAsDropDown(getWindow().getDecorView());
        // Any touch dismisses the popup, and returning false lets the touch still be handled
        // normally.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });

    }

    /**
     * 更新界面
     */
    private void updateUi(PublisherInfoVo info) {
        // Kept so the follow button's click handler can read the follow state.
        mPublisherInfoVo = info;
        if (info.getHeadUrl() != null) {
            GlideLoadUtils.getInstance().glideLoadImg(this, info.getHeadUrl(), headerViewHolder.iv_view_publisherVideoDetailHeader_icon
                    , new RequestOptions().circleCrop().error(R.mipmap.ic_default_user_headphoto).placeholder(R.mipmap.ic_default_user_headphoto));
        }
        headerViewHolder.tv_view_publisherVideoDetailHeader_name.setText(info.getNickName());
        headerViewHolder.tv_view_publisherVideoDetailHeader_tip.setText(info.getSign());
        // Concatenating with an empty string turns each count into text. If these values are ints,
        // passing them directly would select setText(int), which treats the number as a resource
        // id.
        headerViewHolder.tv_view_publisherVideoDetailHeader_fans.setText("" + info.getAttention());
        headerViewHolder.tv_view_publisherVideoDetailHeader_videoNum.setText("" + info.getVideoNum());
        // A follow state of 1 shows the selected style and followed label. Any other value shows
        // the normal style and follow label.
        if (mPublisherInfoVo.getWhether() == 1) {
            headerViewHolder.btn_view_publisherVideoDetailHeader_attention.setBackground(getResources().getDrawable(R.drawable.shap_round_corner_attation_selected));
            headerViewHolder.btn_view_publisherVideoDetailHeader_attention.setText(getString(R.string.act_attention_s));
        } else {
            headerViewHolder.btn_view_publisherVideoDetailHeader_attention.setBackground(getResources().getDrawable(R.drawable.shap_round_corner_attation_normal));
            headerViewHolder.btn_view_publisherVideoDetailHeader_attention.setText(getString(R.string.act_attention));
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initViewState() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        swipe_target.setLayoutManager(layoutManager);
        //设置adapter
        View videoHeaderView = LayoutInflater.from(this).inflate(R.layout.view_publisher_video_detail_header, null);
        headerViewHolder = new HeaderViewHolder(videoHeaderView);
        videoListAdapter = new VideoListAdapter(this);
        videoListAdapter.setNewsTypeId(newsTypeId);

        videoHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        HeaderFooterAdapter headerFooterAdapter = new HeaderFooterAdapter(videoListAdapter);
        headerFooterAdapter.addHeaderView(videoHeaderView);
        swipe_target.setAdapter(headerFooterAdapter);
        videoListAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View view, int position, MotionEvent motionEvent) {

            }

            @Override
            public void onRecyclerViewItemLongClick(View view, int position) {

            }
        });
        /**
         * 头像与关注按钮的监听
         */
        headerViewHolder.iv_view_publisherVideoDetailHeader_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUserIcon();
            }
        });
        headerViewHolder.btn_view_publisherVideoDetailHeader_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored until the user is logged in and publisher info has loaded.
                if (isLogin()) {
                    if (mPublisherInfoVo != null) {
                        String whether;
                        // A follow state of 0 sends "1" to follow, and any other state sends "2"
                        // to unfollow. The toast appears before the server answers.
                        if (mPublisherInfoVo.getWhether() == 0) {
                            whether = "1";
                            showToast("关注成功");
                        } else {
                            whether = "2";
                            showToast("已取消关注");
                        }
                        UserOptionService.attentionPgc(pgcId, whether, new ResultObserver<Object>() {
                            @Override
                            public void onError(Throwable e) {
                                LogUtils.e(TAG, "关注用户出现异常" + e.toString());
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onNext(Object o) {
                                // Runs only when the server call emits a result; errors are just
                                // logged.
                                publisherModel.updateUserAttention();
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
                    }
                }
                // Reached on every click, whether or not a request was sent.
                setResult(RESULT_OK);
            }
        });
        /**
         * 刷新加载的监听
         */
        swp_act_publisherVideoDetail_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once a short page has been seen, no request is made and the spinner is stopped
                // here by hand.
                if (isLoadFinish) {
                    ToastUtils.show(context, R.string.view_load_all);
                    swp_act_publisherVideoDetail_refresh.setLoadingMore(false);
                } else {
                    loadDataClass = 1;
                    loadPublisherVideo();
                }

            }
        });
    }

    @Override
    public void loadData() {
        // ViewModelProviders scopes the model to this activity, so the same instance survives
        // configuration changes and is shared with loadPublisherVideo.
        publisherModel = ViewModelProviders.of(this).get(PublisherModel.class);
        // Tied to this activity's lifecycle, so updates arrive only while it is active. Null
        // values are skipped.
        publisherModel.getPublisherInfo(pgcId).observe(this, new Observer<PublisherInfoVo>() {
            @Override
            public void onChanged(@Nullable PublisherInfoVo publisherInfoVo) {
                if (publisherInfoVo != null) {
                    videoListAdapter.setPublisherInfoVo(publisherInfoVo);
                    userHeaderUrl = publisherInfoVo.getHeadUrl();
                    updateUi(publisherInfoVo);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 0 re-runs loadData to refresh the publisher info.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            loadData();
        }
        //登录成功后领取任务奖励
        if (requestCode == 8005 && resultCode == RESULT_OK) {
            // After a login started by isLogin succeeds, this waits 2000 ms and then requests the
            // task reward with a fixed task code.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetUtils.getTaskReward(getApplicationContext(), "303", null);
                }
            }, 2000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before initViewState and loadData use newsTypeId and pgcId.
        // initViewState must also run before loadData, because the info observer writes into the
        // adapter and header holder it creates.
        Intent intent = getIntent();
        pgcId = intent.getStringExtra("detailToPublisher");
        newsTypeId = intent.getStringExtra("columnId");
        setContentView(R.layout.activity_publisher_video_detail);
        setPageTitle("作者主页");
        initViewState();
        loadData();
        loadPublisherVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every playing video when the page leaves the foreground.
        HappyVideo.releaseAllVideos();
    }

    @Data
    public static class HeaderViewHolder {
        @BindView(R.id.iv_view_publisherVideoDetailHeader_icon)
        public ImageView iv_view_publisherVideoDetailHeader_icon;
        @BindView(R.id.tv_view_publisherVideoDetailHeader_name)
        public TextView tv_view_publisherVideoDetailHeader_name;
        @BindView(R.id.tv_view_publisherVideoDetailHeader_tip)
        public TextView tv_view_publisherVideoDetailHeader_tip;
        @BindView(R.id.btn_view_publisherVideoDetailHeader_attention)
        public TextView btn_view_publisherVideoDetailHeader_attention;
        @BindView(R.id.tv_view_publisherVideoDetailHeader_fans)
        public TextView tv_view_publisherVideoDetailHeader_fans;
        @BindView(R.id.tv_view_publisherVideoDetailHeader_videoNum)
        public TextView tv_view_publisherVideoDetailHeader_videoNum;

        /**
         * ButterKnife.bind finds PublisherVideoDetailActivity$HeaderViewHolder_ViewBinding for
         * this class and fills the fields from view. The returned Unbinder is not kept.
         */
        public HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

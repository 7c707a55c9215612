/*
 * Shows one video news item: a player at the top and a ViewPager below, whose first page is the
 * detail fragment and whose second page, a chat room, exists only when a room id was passed in.
 * initDataBefore reads the launching Intent built by createIntent into mVideoDetailVo. That object
 * then feeds the player setup, the share content, the detail fragment and the stored topic record.
 * EventBus events drive closing, the share dialog, returning to the first page, the online-avatar
 * strip and the double-coin dialog, so the activity registers in onCreate and unregisters in
 * onDestroy. Playback is released on pause and restarted on resume through pageStatus.
 */
package com.dranero.mcn.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.DoubleCoinVo;
import com.dranero.mcn.Vo.EventBusDoubleCoinVo;
import com.dranero.mcn.Vo.EventBusRoomVo;
import com.dranero.mcn.Vo.RemoteAppConfigVo;
import com.dranero.mcn.Vo.ShareContentVo;
import com.dranero.mcn.Vo.TopicVo;
import com.dranero.mcn.Vo.VideoDetailVo;
import com.dranero.mcn.enums.NewsType;
import com.dranero.mcn.enums.ShareLayoutType;
import com.dranero.mcn.event.ClosePlayViewEvent;
import com.dranero.mcn.event.VideoClickEvent;
import com.dranero.mcn.fragment.detail.ChatRoomFragment;
import com.dranero.mcn.fragment.detail.VideoNewsDetailFragment;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.TopicModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.template.VideoAdDialogUseManager1;
import com.dranero.mcn.util.DeviceUtils;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.NetworkUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.video.DefaultVideoView;
import com.dranero.mcn.view.BottomDialog;
import com.dranero.mcn.view.SpacesItemDecoration;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.hotteam.adapter.HotTeamTabAdapter;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatAlertDialog3;
import com.dranero.util.UnitConvertUtils;
import com.dranero.video.HappyMediaManager;
import com.dranero.video.HappyVideo;
import com.dranero.video.HappyVideoMgr;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnPlayStatusCallBack so that refreshVideoUi can hand this activity to the player,
 * whose status changes then reach playStatus.
 */
public class VideoNewsDetailActivity extends BaseBusinessActivity implements HappyVideo.OnPlayStatusCallBack {


    /**
     * Bound in initViewState and configured in refreshVideoUi; destroyed in onDestroy before the
     * process-wide video state is released.
     */
    public DefaultVideoView vv_view_videoNewsDetail_video;
    /**
     * Horizontal strip of online-user avatars, filled by initAvatarList when a room event with
     * action type 7 arrives.
     */
    public RecyclerView recycler_view;

    /**
     * Label and underline of the first tab; selectLookOrIMTab restyles them together with the
     * second tab's pair.
     */
    public TextView tv_look_news;
    public View v_look_news;
    /**
     * Label and underline of the chat tab; the label is clickable and routes to onClick.
     */
    public TextView tv_to_im;
    public View v_to_im;
    /**
     * Its page-change listener keeps selectIndex and the tab styling in step with the visible
     * page, and starts entering the room when page IM_INDEX shows.
     */
    public ViewPager view_pager;

    /**
     * Built only from Intent extras in initDataBefore, never from a server reply; its id also
     * serves as getActionType and as the read-record key.
     */
    public VideoDetailVo mVideoDetailVo;
    /**
     * Created in initListener, registered for the accelerometer in onResume and unregistered in
     * onPause, so it only receives readings while the screen is in front.
     */
    public HappyVideo.HappyAutoFullscreenListener sensorEventListener;
    public SensorManager sensorManager;


    /**
     * Created in initListener before refreshVideoUi runs, which matters because playStatus and
     * onRefresh dereference it.
     */
    public VideoNewsDetailFragment videoNewsDetailFragment;
    /**
     * Stays null when no room id was given; enterChatRoom returns at once in that case, and its
     * enterRequest and enterRoomIsSuccess fields act as the re-entry guard.
     */
    public ChatRoomFragment chatRoomFragment;


    /**
     * Activity-scoped ViewModel, fetched in onCreate and fetched again in insertTopic if it is
     * still null.
     */
    public TopicModel topicModel;

    /**
     * 聊天室Id
     */
    public String roomId;
    // 0  初始化或者重新进入时不处理视频，1 刚进过后台，重新恢复暂停的视频
    public int pageStatus = 0;

    /**
     * Pager page to show, taken from the Intent (default 0). It is forced to 0 when there is no
     * room page, and updated by page changes, the reminder dialog's dismissal and room event 6.
     */
    public int selectIndex = 0;

    /**
     * Passed to both fragments and the ad manager, and used as the lookup key for an existing
     * topic record in insertTopic.
     */
    public String newsId;


    /**
     * These positions match the order in which initListener adds fragments; IM_INDEX is a valid
     * page only when roomId is non-empty.
     */
    public static final int LOOK_INDEX = 0;
    public static final int IM_INDEX = 1;

    //是否可以插入Topic（只插入一次）
    public boolean isCanInsertTopic = true;

    /**
     * Filled from the columnId and columnName extras; they go to the player, the share content and
     * the topic record.
     */
    public String newsTypeId;
    public String newsTypeName;


    /**
     * Read from the extra of the same name, 0 when absent.
     */
    public int pageSource;

    /**
     * Each argument goes under a string key that initDataBefore and showBottomDialog read back, so
     * the keys on both sides must stay identical. The jumpSource and dataListToDetail extras are
     * never set here, so they read as null for Intents built by this method.
     */
    public static Intent createIntent(Context context, String keyNewsIdToDetail, String roomId, String newsPgcIdListToDetail,
                                      String columnId, String columnName,
                                      String cover, String videoUrl,
                                      String authorName, String source,
                                      String title, String shareUrl,
                                      String newsVideoSourceUrl, String dataSourceId, int selectIndex, String newsId, int pageSource) {
        Intent mIntent = new Intent(context, VideoNewsDetailActivity.class);
        mIntent.putExtra("keyNewsIdToDetail", keyNewsIdToDetail);
        mIntent.putExtra("newsPgcIdListToDetail", newsPgcIdListToDetail);
        mIntent.putExtra("columnId", columnId);
        mIntent.putExtra("columnName", columnName);
        mIntent.putExtra("source", source);
        mIntent.putExtra("videoUrl", videoUrl);
        mIntent.putExtra("authorName", authorName);
        mIntent.putExtra("title", title);
        mIntent.putExtra("shareUrl", shareUrl);
        mIntent.putExtra("cover", cover);
        mIntent.putExtra("dataSourceId", dataSourceId);
        mIntent.putExtra("newsVideoSourceUrl", newsVideoSourceUrl);
        mIntent.putExtra("roomId", roomId);
        mIntent.putExtra("selectIndex", selectIndex);
        mIntent.putExtra("newsId", newsId);
        mIntent.putExtra("pageSource", pageSource);
        return mIntent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting at 0 keeps the first onResume from calling clickStartBtn; autoPlayVideo in
        // refreshVideoUi starts playback instead.
        pageStatus = 0;
        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        topicModel = ViewModelProviders.of(this).get(TopicModel.class);
        // The layout must be set before initViewState looks up views, and initViewState must run
        // before initListener (which uses view_pager) and refreshVideoUi (which uses the player
        // view).
        setContentView(R.layout.activity_video_detail, ContentLayoutType.LAYOUT_TYPE_PROGRESS);
        initViewState();
        initListener();
        refreshVideoUi();
        loadData();

        // Stays 0 when the config value is null or not numeric; for example "30" gives 30. The
        // read-record check only starts when both the remote config and its news pop config exist.
        int popTime = 0;
        RemoteAppConfigVo remoteAppConfigVo = mcnApplication.getRemoteAppConfigVo();
        if (remoteAppConfigVo != null && remoteAppConfigVo.getNewsPopConfig() != null) {
            String videoPopTime = remoteAppConfigVo.getNewsPopConfig().getVideoPopTime();
            try {
                popTime = Integer.valueOf(videoPopTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startCheckReadRecord(2, mVideoDetailVo.getId(), popTime);
        }
        // Each ad slot is looked up by name in the remote config. onResume checks this manager for
        // null, but doubleCoin uses it directly, so it has to be created here before any
        // double-coin event is handled.
        videoAdDialogUseManager = new VideoAdDialogUseManager1(this, McnApplication.getApplication().getRemoteAdKey("VideoDetailReward"), McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBallOne"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBallTwo"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBallThree"),McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBigImg"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg"),3,910,newsId,"VideoDetailMcn");
        // A saved state exists only when the activity is recreated, so the in-app card message is
        // requested on a fresh launch only.
        if (savedInstanceState == null) {
            InAppMessageManager.getInstance(this).setPlainTextSize(18, 16, 16);
            InAppMessageManager.getInstance(this).showCardMessage(this, "VideoNewsDetailActivity", new IUmengInAppMsgCloseCallback() {
                @Override
                public void onClose() {
                }
            });
        }
        NetUtils.shuMeiReportUserAction();

    }

    public VideoAdDialogUseManager1 videoAdDialogUseManager;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (videoNewsDetailFragment != null){
            videoNewsDetailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRefresh(View view) {
        super.onRefresh(view);
        refreshVideoUi();
        if (videoNewsDetailFragment != null) {
            videoNewsDetailFragment.setTitle2Custom();
            videoNewsDetailFragment.loadData();
        }
    }

    @Override
    public void initDataBefore() {
        super.initDataBefore();

        pageSource = getIntent().getIntExtra("pageSource",0);

        roomId = getIntent().getStringExtra("roomId");
        selectIndex = getIntent().getIntExtra("selectIndex", 0);

        newsId = getIntent().getStringExtra("newsId");

        // getStringExtra returns null when the extra is missing, and that null replaces the "0"
        // default.
        String newsPgcIdListToDetail = "0";
        try {
            newsPgcIdListToDetail = getIntent().getStringExtra("newsPgcIdListToDetail");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        newsTypeId = getIntent().getStringExtra("columnId");
        newsTypeName = getIntent().getStringExtra("columnName");
        // A fresh object is built on each call from the extras, so the detail fragment, player and
        // share content all see the values the caller passed.
        mVideoDetailVo = new VideoDetailVo();
        mVideoDetailVo.setId(getIntent().getStringExtra("keyNewsIdToDetail"));
        mVideoDetailVo.setPgcId(newsPgcIdListToDetail);
        mVideoDetailVo.setCover(getIntent().getStringExtra("cover"));
        mVideoDetailVo.setVideo(getIntent().getStringExtra("videoUrl"));
        mVideoDetailVo.setNickName(getIntent().getStringExtra("authorName"));
        mVideoDetailVo.setSource(getIntent().getStringExtra("source"));
        mVideoDetailVo.setTitle(getIntent().getStringExtra("title"));
        mVideoDetailVo.setShareUrl(getIntent().getStringExtra("shareUrl"));
        mVideoDetailVo.setCrawlerurl(getIntent().getStringExtra("newsVideoSourceUrl"));
        mVideoDetailVo.setDataSourceId(getIntent().getStringExtra("dataSourceId"));


        // Comparing from the constant side means a missing jumpSource (null) simply fails the
        // test. Only launches marked as coming from a push claim the task reward.
        if ("umeng_push".equals(getIntent().getStringExtra("jumpSource"))) {
            NetUtils.getTaskReward(getApplicationContext(), "903", null);
        }

    }

    @Override
    public void initListener() {

        // Both objects must exist before onResume, which dereferences sensorManager without a
        // check.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorEventListener = new HappyVideo.HappyAutoFullscreenListener();



        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index is stored first so that later dialogs and events work from the current
                // page. Entering the room is attempted on every selection of the chat page;
                // enterChatRoom's guards stop repeats.
                selectIndex = position;
                selectLookOrIMTab(position);
                if (position == IM_INDEX) {
                    enterChatRoom();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Insertion order defines the page indices: the detail fragment is always page 0, and the
        // chat room is page 1 when present.
        List<Fragment> fragmentList = new ArrayList<>();

        videoNewsDetailFragment = VideoNewsDetailFragment.createInstance(mVideoDetailVo.getId(), "", mVideoDetailVo.getPgcId(),
                newsTypeId, newsTypeName,
                mVideoDetailVo.getCrawlerurl(),
                mVideoDetailVo.getSource(), mVideoDetailVo.getVideo(), mVideoDetailVo.getNickName(), mVideoDetailVo.getTitle(),
                mVideoDetailVo.getShareUrl(), mVideoDetailVo.getCover(), mVideoDetailVo.getDataSourceId(), roomId, newsId);
        fragmentList.add(videoNewsDetailFragment);
        // With an empty or null roomId, the pager has only the detail page and chatRoomFragment
        // stays null.
        if (!TextUtils.isEmpty(roomId)) {
            chatRoomFragment = ChatRoomFragment.createInstance(newsId, roomId, 2);
            fragmentList.add(chatRoomFragment);
        }
        view_pager.setAdapter(new HotTeamTabAdapter(getSupportFragmentManager(), fragmentList));
        // For example, selectIndex 1 with no roomId becomes 0, because the adapter holds a single
        // page.
        if (TextUtils.isEmpty(roomId) && selectIndex == 1) {
            selectIndex = 0;
        }
        view_pager.setCurrentItem(selectIndex);
    }

    /**
     * With a video URL, the player gets the URL, news id, column id, detail object, referer and
     * status callback, then autoplays. Without one, it shows its empty state. The cover and share
     * content are applied in both cases.
     */
    private void refreshVideoUi() {
        if (!StringUtils.isEmpty(mVideoDetailVo.getVideo())) {
            vv_view_videoNewsDetail_video.setUp(mVideoDetailVo.getVideo(), "", 0);
            vv_view_videoNewsDetail_video.setNewsId(mVideoDetailVo.getId());
            vv_view_videoNewsDetail_video.typeId = newsTypeId;
            vv_view_videoNewsDetail_video.setObject(mVideoDetailVo);
            vv_view_videoNewsDetail_video.setReferer("video_detail");
            vv_view_videoNewsDetail_video.backButton.setVisibility(View.VISIBLE);
            // Status changes then reach playStatus, which forwards them to the detail fragment's
            // read timer.
            vv_view_videoNewsDetail_video.setOnPlayStatusCallBack(this);
            vv_view_videoNewsDetail_video.autoPlayVideo();
        } else {
            vv_view_videoNewsDetail_video.showWithNullUrl();
        }
        // The same loading image serves as placeholder and as error image, so a missing or failed
        // cover still shows a background behind the player.
        GlideLoadUtils.getInstance().glideLoadImg(this, mVideoDetailVo.getCover(), vv_view_videoNewsDetail_video.thumbImageView, new RequestOptions().error(R.mipmap.bg_video_loading).placeholder(R.mipmap.bg_video_loading));


        vv_view_videoNewsDetail_video.setShareContent(createShareContentVo(), this);
    }

    /**
     * The token and userId are taken only when a user exists and has a non-empty token; otherwise
     * they stay "" and 0. The content is rebuilt on each call, so it reflects the login state at
     * that moment.
     */
    private ShareContentVo createShareContentVo() {
        ShareContentVo contentVo = new ShareContentVo();
        contentVo.setTitle(mVideoDetailVo.getTitle());
        contentVo.setThumbUrl(mVideoDetailVo.getCover());
        contentVo.setVideoUrl(mVideoDetailVo.getVideo());
        contentVo.setShareType(ShareContentVo.ShareContentType.VIDEO);
        contentVo.setChannelId(newsTypeId);
        String token = "";
        int userId = 0;
        if (McnApplication.getApplication().getCurrentUser() != null) {
            if (!TextUtils.isEmpty(McnApplication.getApplication().getCurrentUser().token)) {
                token = McnApplication.getApplication().getCurrentUser().token;
                userId = McnApplication.getApplication().getCurrentUser().userId;
            }
        }

        // The token is joined according to the existing query string. "a/b" gives "a/b?token=T",
        // "a/b?x=1" gives "a/b?x=1&token=T", and "a/b?" gives "a/b?token=T".
        String shareUrl = mVideoDetailVo.getShareUrl();
        if (!TextUtils.isEmpty(shareUrl)) {
            if (shareUrl.contains("?")) {
                shareUrl = shareUrl + (shareUrl.endsWith("?") ? "token=" + token : "&" + "token=" + token);
            } else {
                shareUrl = shareUrl + "?" + "token=" + token;
            }
        }

        // Version and userId are appended after the token step in every case. For example,
        // "a/b?token=T" becomes "a/b?token=T&version=V&userId=U".
        shareUrl = shareUrl + "&version=" + DeviceUtils.getCurrentVersionCode(this);
        shareUrl = shareUrl + "&userId=" + userId;

        contentVo.setUrl(shareUrl);
        contentVo.setShareId(mVideoDetailVo.getId() + "");
        contentVo.setDes("不一样的头条");
        return contentVo;
    }

    /**
     * Binds the views that later code uses. Both tab headers route taps to onClick, and the tab
     * styling starts from selectIndex as read from the Intent.
     */
    @Override
    public void initViewState() {
        vv_view_videoNewsDetail_video = findViewById(R.id.vv_view_videoNewsDetail_video);

        tv_look_news = findViewById(R.id.tv_look_news);
        v_look_news = findViewById(R.id.v_look_news);

        tv_to_im = findViewById(R.id.tv_to_im);
        v_to_im = findViewById(R.id.v_to_im);

        recycler_view = findViewById(R.id.recycler_view);

        view_pager = findViewById(R.id.view_pager);

        findViewById(R.id.ll_look_news).setOnClickListener(this);
        tv_to_im.setOnClickListener(this);

        selectLookOrIMTab(selectIndex);
    }

    @Override
    public void loadData() {


    }

    private void goBack() {
        finishAnim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_view_newsComment_share:
                showBottomDialog();
                break;
            case R.id.ll_look_news:
                if (view_pager != null) {
                    view_pager.setCurrentItem(LOOK_INDEX);
                }
                break;
            case R.id.tv_to_im:
                if (view_pager != null) {
                    view_pager.setCurrentItem(IM_INDEX);
                }
                break;
        }
    }


    /**
     * Most fields come straight from the Intent extras rather than from mVideoDetailVo, apart from
     * pgcId and newsId. The share content is rebuilt so the token matches the current login.
     */
    private void showBottomDialog() {
        BottomDialog bottomDialog = new BottomDialog(this, ShareLayoutType.SHARE_LAYOUT_TOP_WITH_REPORT
                , getIntent().getStringExtra("columnId"),
                getIntent().getStringExtra("columnName"),
                getIntent().getStringExtra("title")
                , getIntent().getStringExtra("shareUrl"),
                getIntent().getStringExtra("cover")
                , getIntent().getStringExtra("newsVideoSourceUrl")
                , getIntent().getStringExtra("dataSourceId"),
                getIntent().getStringExtra("videoUrl"),
                getIntent().getStringExtra("keyNewsIdToDetail"),
                getIntent().getStringExtra("dataListToDetail"),
                mVideoDetailVo.getPgcId(),
                getIntent().getStringExtra("source"),
                getIntent().getStringExtra("authorName")
                , getIntent().getStringExtra("roomId")
                , newsId);
        bottomDialog.setShareContentVo(createShareContentVo());
        bottomDialog.setReferer("video_detail");
        bottomDialog.setTaskId(11);
        bottomDialog.show();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HappyVideo player = HappyVideoMgr.getCurrentHappyVideo();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 全屏时隐藏状态栏和导航栏
            if (player != null && player.currentScreen == 2) {
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // The listener stays installed after the device returns to portrait, so
                        // this check keeps it from hiding the bars there.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            int uiOptions = Build.VERSION.SDK_INT >= 19 ? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) : (View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                        }
                    }
                });
            }
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
        }
    }

    @Override
    public String getActionType() {
        // The news id passed in the Intent doubles as this screen's action type.
        return mVideoDetailVo.getId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HappyVideo player = HappyVideoMgr.getCurrentHappyVideo();
            if (player != null && player.isFullScreenNow) {
                goBack();
                return true;
            }
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (vv_view_videoNewsDetail_video != null) {
                vv_view_videoNewsDetail_video.destroy();
            }
            if (videoAdDialogUseManager != null){
                videoAdDialogUseManager.destroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        HappyVideo.releaseAllVideos();
        HappyMediaManager.textureView = null;
        HappyVideoMgr.completeAll();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);

        // 从后台返回时恢复播放
        if (pageStatus == 1) {
            if (NetworkUtils.isNetConnected(getApplicationContext())) {
                if (vv_view_videoNewsDetail_video != null) {
                    vv_view_videoNewsDetail_video.clickStartBtn();
                }
            }
            pageStatus = 0;
        }
        if (videoAdDialogUseManager != null){
            videoAdDialogUseManager.refresh();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorEventListener);
        HappyVideo.releaseAllVideos();
        // 标记进入后台，返回时恢复播放
        pageStatus = 1;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe
    public void Event(ClosePlayViewEvent event) {
        HappyVideo player = HappyVideoMgr.getCurrentHappyVideo();
        if (player != null && player.isFullScreenNow) {
            goBack();
            return;
        }
        goBack();
    }

    @Subscribe
    public void Event(VideoClickEvent event) {
        if (event.type == 1) {
            showBottomDialog();
        }


    }

    /**
     * Created once and reused, so the message, the type and the confirm action from its first
     * creation apply to every later showDialog call.
     */
    public ChatAlertDialog3 remindDialog;

    /**
     * Does nothing once the activity is finishing. On later calls, the message and type arguments
     * are ignored because the existing dialog is reused; for example, a first call with type 1
     * makes every later confirm open the login screen.
     */
    private void showDialog(final int type, String message) {
        if (isFinishing()) {
            return;
        }
        if (remindDialog == null) {
            remindDialog = new ChatAlertDialog3(this, message, "连接超时", "好的");
            remindDialog.setCanceledOnTouchOutside(true);
            // However the dialog closes (confirm, outside touch or back), the pager returns to the
            // video page, so a failed or refused room entry never leaves the chat page showing.
            remindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (view_pager != null) {
                        selectIndex = LOOK_INDEX;
                        view_pager.setCurrentItem(selectIndex);
                    }

                }
            });
            remindDialog.setClickListenerInterface(new ChatAlertDialog3.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    if (remindDialog != null) {
                        remindDialog.dismiss();

                    }
                    // Type 1 means login is needed; the login result returns through
                    // onActivityResult.
                    if (type == 1) {
                        toLogin();
                    }
                }

                @Override
                public void doCancel() {

                }
            });
        }
        // Prevents a second show while the reused dialog is already visible.
        if (remindDialog.isShowing()) {
            return;
        }
        remindDialog.show();
    }

    /**
     * Enters the video's chat room when its page is shown, once. A tourist is asked to log in;
     * the room's addresses come from the server off the main thread, and a failed entry shows
     * the timeout dialog, whose dismissal returns to the video page.
     */
    private void enterChatRoom() {
        // Returns early when there is no room page, the room was already entered, or an entry
        // request is still pending.
        if (chatRoomFragment == null || chatRoomFragment.enterRoomIsSuccess || chatRoomFragment.enterRequest != null) {
            return;
        }
        if (!McnApplication.getApplication().isLogin()) {
            showDialog(1, "登录后才能进入聊天室");
            return;
        }
        // The account id is read on the main thread before the background thread starts, and is
        // passed along with the room id when fetching addresses.
        final String accid = YunXinLoginHelper.getNimAccid();
        // getRoomAddress returns its list synchronously, so it runs on a plain thread, and the
        // result is posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> addresses = NetUtils.getRoomAddress(roomId, accid);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread. For example, two quick selections of the
                        // chat page start two threads; the first to arrive stores a request, and
                        // the second sees it and returns.
                        if (isFinishing() || chatRoomFragment.enterRequest != null) {
                            return;
                        }
                        // A null or empty address list is handled as a connection failure, and the
                        // room is not entered.
                        if (addresses == null || addresses.isEmpty()) {
                            showDialog(0, "聊天室连接失败，请稍后再试");
                            return;
                        }
                        // The request is stored on the fragment so that the guards here and in
                        // enterChatRoom see an entry in progress.
                        chatRoomFragment.enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(new EnterChatRoomData(roomId), 1);
                        chatRoomFragment.enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
                            @Override
                            public void onSuccess(EnterChatRoomResultData result) {
                                chatRoomFragment.enterRoomSuccess(result, true);
                            }

                            @Override
                            public void onFailed(int code) {
                                // Clearing the request lets the next selection of the chat page
                                // try again.
                                chatRoomFragment.enterRequest = null;
                                showDialog(0, "进入聊天室失败(" + code + ")");
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                // An exception is handled as a failure with code -1, so it shows
                                // the same dialog and clears the request.
                                onFailed(-1);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void toLogin() {
        Intent intent = LoginHomeActivity.createIntent(this, "chat_room_page", 0);
        startActivityForResult(intent, 8000);//请求码是8000
    }

    /**
     * Any index other than LOOK_INDEX styles the chat tab as selected: dark and bold for the
     * selected tab, lighter and normal for the other, with only the selected underline visible.
     */
    private void selectLookOrIMTab(int index) {
        if (index == LOOK_INDEX) {
            tv_look_news.setTextColor(Color.parseColor("#333333"));
            tv_look_news.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_to_im.setTextColor(Color.parseColor("#666666"));
            tv_to_im.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            showView(v_look_news, View.VISIBLE);
            showView(v_to_im, View.INVISIBLE);
        } else {
            tv_look_news.setTextColor(Color.parseColor("#666666"));
            tv_look_news.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_to_im.setTextColor(Color.parseColor("#333333"));
            tv_to_im.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            showView(v_look_news, View.INVISIBLE);
            showView(v_to_im, View.VISIBLE);
        }

    }

    /**
     * Skips null views, since the underline views come from findViewById and may be missing from a
     * layout.
     */
    private void showView(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refurbish(EventBusRoomVo vo) {
        if (vo.getActionType() == 6) {
            if (view_pager != null) {
                selectIndex = LOOK_INDEX;
                view_pager.setCurrentItem(selectIndex);
            }
        } else if (vo.getActionType() == 7) {
            String onlineAvatars = (String) vo.getObj();
            insertTopic();
            initAvatarList(onlineAvatars);
        }
    }

    /**
     * The recycler view is looked up again if it is null. The string is split on commas, so
     * "u1,u2,u3" gives three avatars, and an empty string gives one empty entry. Items are spaced
     * 4 dp apart on the left, converted to pixels.
     */
    private void initAvatarList(String onlineAvatars) {
        if (recycler_view == null) {
            recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        }
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);
        linearlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.addItemDecoration(new SpacesItemDecoration(UnitConvertUtils.dip2px(this, 4), 0, 0, 0));
        recycler_view.setLayoutManager(linearlayoutManager);
        String[] onlineStrs = onlineAvatars.split(",");

        MyAdapter adapter = new MyAdapter(Arrays.asList(onlineStrs));
        recycler_view.setAdapter(adapter);
    }

    /**
     * An inner class, so it can use the activity as the context for Glide and the layout inflater.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyVH> {

        public List<String> onlineAvatars;

        public MyAdapter(List<String> onlineAvatars) {
            this.onlineAvatars = onlineAvatars;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return this.onlineAvatars == null ? 0 : this.onlineAvatars.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyVH holder, int position) {

            // Each avatar is loaded as a circle; the same default image serves as placeholder and
            // error image.
            GlideLoadUtils.getInstance().glideLoadImgCircle(VideoNewsDetailActivity.this, this.onlineAvatars.get(position), holder.iv_head, new RequestOptions().placeholder(R.drawable.image_choose_normal)
                    .error(R.drawable.image_choose_normal));
        }


        @NonNull
        @Override
        public MyVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyVH(LayoutInflater.from(VideoNewsDetailActivity.this).inflate(R.layout.item_room_online, parent, false));
        }

        /**
         * Holds the single avatar image view of each inflated item.
         */
        public class MyVH extends RecyclerView.ViewHolder {

            public ImageView iv_head;

            public MyVH(@NonNull View itemView) {
                super(itemView);
                iv_head = itemView.findViewById(R.id.iv_head);
            }
        }
    }


    /**
     * The flag is cleared before the login check, so if no user exists on the first room event,
     * the topic is never recorded for this screen. The record copies the detail fields, the room
     * id, newsId and the current time in milliseconds. It takes over the stored _id when a topic
     * already exists for newsId.
     */
    private void insertTopic() {
        if (isCanInsertTopic) {
            isCanInsertTopic = false;
            if (McnApplication.getApplication().getCurrentUser() != null) {
                TopicVo topicVo = new TopicVo();
                topicVo.setVideoId(mVideoDetailVo.getId());
                topicVo.setNewsType(NewsType.VIDEO_NEWS.getValue());
                topicVo.setTitle(mVideoDetailVo.getTitle());
                topicVo.setThumb(mVideoDetailVo.getCover());
                topicVo.setWords(mVideoDetailVo.getTitle());
                topicVo.setPgcId(mVideoDetailVo.getPgcId());
                topicVo.setUserId(McnApplication.getApplication().getCurrentUser().userId);
                topicVo.setSelfPlatformVideo(0);
                topicVo.setColumnId(newsTypeId);
                topicVo.setColumnName(newsTypeName);
                topicVo.setVideo(mVideoDetailVo.getVideo());
                topicVo.setSource(mVideoDetailVo.getSource());
                topicVo.setShareUrl(mVideoDetailVo.getShareUrl());
                topicVo.setNickName(mVideoDetailVo.getNickName());
                topicVo.setCrawlerUrl(mVideoDetailVo.getCrawlerurl());
                topicVo.setDataSourceId(mVideoDetailVo.getDataSourceId());
                topicVo.setCover(mVideoDetailVo.getCover());
                topicVo.setEnterRoomTime(System.currentTimeMillis());
                topicVo.setRoomId(roomId);
                topicVo.setNewsId(newsId);
                if (topicModel == null) {
                    topicModel = ViewModelProviders.of(this).get(TopicModel.class);
                }
                TopicVo oldTopic = topicModel.queryTopic2(newsId);
                if (oldTopic != null) {
                    topicVo.set_id(oldTopic.get_id());
                }
                topicModel.insertTopic(topicVo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doubleCoin(EventBusDoubleCoinVo vo) {
        if (vo.getActionType() == 2) {
            NetUtils.isShowDoubleCoinDialog(mVideoDetailVo.getId(), 1, new McnCallBack() {
                @Override
                public void callBack(Object obj) {
                    if (obj instanceof DoubleCoinVo) {
                        if (((DoubleCoinVo) obj).isPopUpFlag()) {
                            int value = 0;
                            try {
                                value = Integer.valueOf(vo.getObj().toString());
                            } catch (Exception e) {
                            }
                            if (value >0){
                                videoAdDialogUseManager.showDoubleCoinBeforeDialog("恭喜获得" + value + "金币", 4, "", "");
                            }
                        }
                    }
                }
            });

        }
    }

    @Override
    public void playStatus(int status) {
        videoNewsDetailFragment.setReadTimerState(status);
    }
}

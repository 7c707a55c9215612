/*
 * Shows a news article detail screen, reading the article's fields from the launching Intent and
 * handing them to one NewsDetailFragmentOverride that sits in a ViewPager under a two-tab bar. The
 * second tab does not page: selecting it opens a separate short-video activity, and onStart
 * selects the first tab again. The share and report sheets are built from the same fields.
 * EventBus events switch the pager back to page 0, store the article with room data as a topic, or
 * ask the server whether to offer a double-coin reward dialog. That dialog is also limited by a
 * daily close record kept in SharedPreferences as "date_closeType_count".
 */
package com.dranero.mcn.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.DoubleCoinVo;
import com.dranero.mcn.Vo.EventBusDoubleCoinVo;
import com.dranero.mcn.Vo.EventBusRoomVo;
import com.dranero.mcn.Vo.RemoteAppConfigVo;
import com.dranero.mcn.Vo.ShareContentVo;
import com.dranero.mcn.Vo.TopicVo;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.enums.NewsType;
import com.dranero.mcn.enums.ShareContentType;
import com.dranero.mcn.enums.ShareLayoutType;
import com.dranero.mcn.fragment.detail.NewsDetailFragmentOverride;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.TopicModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.template.VideoAdDialogUseManager1;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.DeviceUtils;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.view.BottomDialog;
import com.dranero.mcn.view.EnhanceTabLayout;
import com.dranero.mcn.view.ReportDialog;
import com.dranero.mcn.yunxin.hotteam.adapter.HotTeamTabAdapter;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatAlertDialog3;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsDetailActivity extends BaseBusinessActivity {

    /**
     * Copied from the launching Intent in onCreate, then passed unchanged to the fragment, the
     * share sheet, the share content and the stored topic.
     */
    public String articleId;
    public String articleDes;
    public String columnId;
    public String newsUrl;
    public String columnName;
    public String articleTitle;
    public String urlThumb;
    public String dataSource;
    public String dataSourceId;
    public String mClickUrl;
    public int isExpand;
    public String shareUrl;
    /**
     * A non-empty roomId is the only case in which an initial selectIndex of 1 is kept.
     */
    public String roomId;
    /**
     * This and onlineUserCount are set only by an EventBus room event of action type 2, just
     * before insertTopic stores them.
     */
    public String roomMembAvatars;
    public String jumpSource;
    public int onlineUserCount;
    public int pageSource;
    public int selectIndex;
    public boolean taskAutoOpen;

    @BindView(R.id.vp_list)
    public ViewPager vp_list;
    @BindView(R.id.etl_tab)
    public EnhanceTabLayout etl_tab;

    public NewsDetailFragmentOverride newsDetailFragment;

    /**
     * Re-entry guard for insertTopic: cleared while a topic is being built and set again after the
     * insert.
     */
    public boolean isCanInsertTopic = true;

    public TopicModel topicModel;
    /**
     * Kept in step with the pager by onPageSelected; finishPage reads it to decide whether back
     * should close at once.
     */
    public int curSelectIndex;
    public ChatAlertDialog3 remindDialog;
    public VideoAdDialogUseManager1 videoAdDialogUseManager;

    /**
     * Keys written here must match the ones onCreate reads back. jumpSource and taskAutoOpen are
     * not put here, so they stay null and false unless a caller adds them to the Intent.
     */
    public static Intent createIntent(Context context, String articleId, String title, String desc, String columnId, String columnName, String clickUrl, String urlThumb, String dataSource, int isExpand, String newsUrl, String shareUrl, String dataSourceId, String roomId, int selectIndex, int pageSource) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("keyNewsIdToDetail", articleId);
        intent.putExtra("columnId", columnId);
        intent.putExtra("columnName", columnName);
        intent.putExtra("keyNewsImageToDetail", urlThumb);
        intent.putExtra("dataSource", dataSource);
        intent.putExtra("desc", desc);
        intent.putExtra("title", title);
        intent.putExtra("clickUrl", clickUrl);
        intent.putExtra("newsUrl", newsUrl);
        intent.putExtra("isExpand", isExpand);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("dataSourceId", dataSourceId);
        intent.putExtra("roomId", roomId);
        intent.putExtra("selectIndex", selectIndex);
        intent.putExtra("pageSource", pageSource);
        return intent;
    }

    /**
     * Reads the record written by the dismiss callback in onCreate, formatted
     * "date_closeType_count". It returns false only when the record is from today, has close type
     * -1, and its count exceeds closeAfterCount. Example: with closeAfterCount 2, "today_-1_3"
     * gives false and "today_-1_2" gives true. A type -1 record from another day is removed, and a
     * record that fails to parse is also removed; both then give true.
     */
    private boolean checkNeedShowDoubleCoin(int closeAfterCount) {
        // The date string is compared by exact equality, so it must use the same format as the one
        // the dismiss callback writes.
        String curTime = DateUtils.formartDate(System.currentTimeMillis(), DateUtils.DATE_FORMAT_DATE);
        String beforeRecord = SharedPreferencesUtils.getString("news_detail_double_coin_close_type", null);
        try {
            if (beforeRecord != null && beforeRecord.contains("_")) {
                String[] split = beforeRecord.split("_");
                String record = split[0];
                int type = Integer.parseInt(split[1]);
                if (type == -1) {
                    if (!record.equals(curTime)) {
                        SharedPreferencesUtils.removeStrList("news_detail_double_coin_close_type");
                    } else {
                        int clickCount = Integer.parseInt(split[2]);
                        if (clickCount > closeAfterCount) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SharedPreferencesUtils.removeStrList("news_detail_double_coin_close_type");
        }
        return true;
    }

    /**
     * The dialog is created on the first call and kept. Its message and the flag seen by doConfirm
     * are the ones from that first call, and later calls only show it again.
     */
    private void showDialog(int flag, String msg) {
        if (isFinishing()) {
            return;
        }
        if (remindDialog == null) {
            remindDialog = new ChatAlertDialog3(this, msg, "连接超时", "好的");
            //点击空白处是否消失
            remindDialog.setCanceledOnTouchOutside(true);
            // However the dialog is closed, the pager returns to the article page.
            remindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (vp_list != null) {
                        curSelectIndex = 0;
                        vp_list.setCurrentItem(curSelectIndex);
                    }
                }
            });
            remindDialog.setClickListenerInterface(new ChatAlertDialog3.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    if (remindDialog != null) {
                        remindDialog.dismiss();
                    }
                    if (flag == 1) {
                        toLogin();
                    }
                }

                @Override
                public void doCancel() {

                }

            });
        }
        // A second call while the dialog is visible does nothing, so it is never shown twice.
        if (remindDialog.isShowing()) {
            return;
        }
        remindDialog.show();
    }

    private void toLogin() {
        // The result of this request comes back through onActivityResult, which passes it on to
        // the share SDK and to the fragment.
        startActivityForResult(LoginHomeActivity.createIntent(this, "chat_room_page", 0), 8000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check keeps the activity from registering twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        Bundle params = intent.getExtras();
        // Must run before initViewState, which looks up iv_back and iv_point in this layout.
        setContentView(R.layout.activity_news_detail, ContentLayoutType.LAYOUT_TYPE_PROGRESS);
        articleId = getIntent().getStringExtra("keyNewsIdToDetail");
        urlThumb = getIntent().getStringExtra("keyNewsImageToDetail");
        columnId = getIntent().getStringExtra("columnId");
        columnName = getIntent().getStringExtra("columnName");
        dataSource = getIntent().getStringExtra("dataSource");
        dataSourceId = getIntent().getStringExtra("dataSourceId");
        articleDes = getIntent().getStringExtra("desc");
        articleTitle = getIntent().getStringExtra("title");

        mClickUrl = getIntent().getStringExtra("clickUrl");
        newsUrl = getIntent().getStringExtra("newsUrl");
        // The same key may hold a String or an int, so both forms are accepted. A String "1"
        // becomes 1, and an absent key leaves the field at 0. selectIndex and pageSource are read
        // the same way below.
        Object objIsExpand = params.get("isExpand");
        if (objIsExpand != null) {
            if (objIsExpand instanceof String) {
                isExpand = Integer.valueOf(String.valueOf(objIsExpand));
            } else {
                isExpand = (int) objIsExpand;
            }
        }
        LogUtils.d(TAG, "============detail bundle===========isExpand" + isExpand);
        shareUrl = getIntent().getStringExtra("shareUrl");
        roomId = getIntent().getStringExtra("roomId");
        jumpSource = getIntent().getStringExtra("jumpSource");
        Object objSelectIndex = params.get("selectIndex");
        if (objSelectIndex != null) {
            if (objSelectIndex instanceof String) {
                selectIndex = Integer.valueOf(String.valueOf(objSelectIndex));
            } else {
                selectIndex = (int) objSelectIndex;
            }
        }
        Object objPageSource = params.get("pageSource");
        if (objPageSource != null) {
            if (objPageSource instanceof String) {
                pageSource = Integer.valueOf(String.valueOf(objPageSource));
            } else {
                pageSource = (int) objPageSource;
            }
        }

        taskAutoOpen = getIntent().getBooleanExtra("taskAutoOpen", false);
        // Built only after every extra is read, because it takes all of them, including jumpSource
        // and taskAutoOpen, which createIntent never sets.
        newsDetailFragment = NewsDetailFragmentOverride.createInstance(this, articleId, articleTitle, articleDes, columnId, columnName, mClickUrl, urlThumb, dataSource, isExpand, newsUrl, shareUrl, dataSourceId, jumpSource, roomId, taskAutoOpen);

        topicModel = ViewModelProviders.of(this).get(TopicModel.class);
        // initListener puts newsDetailFragment into the adapter, so this call order depends on the
        // fragment having been created above.
        initViewState();
        loadData();
        initListener();
        LogUtils.d(TAG, "==========articleId=" + articleId + "   urlThumb=" + urlThumb + "  columnId="
                + columnId + "  columnName=" + columnName + "  dataSource=" + dataSource);
        LogUtils.d(TAG, "==========dataSourceId=" + dataSourceId + "   articleDes=" + articleDes
                + "  articleTitle=" + articleTitle + "  mClickUrl=" + mClickUrl + "  newsUrl=" + newsUrl);
        LogUtils.d(TAG, "==========isExpand=" + isExpand + "   shareUrl=" + shareUrl + "  roomId=" + roomId
                + "  jumpSource=" + jumpSource + "  selectIndex=" + selectIndex);

        // If the pop time is missing or not numeric, the caught exception leaves newsPopTime at 0.
        // The read-record check starts only when the remote config has a news pop section.
        RemoteAppConfigVo remoteAppConfigVo = mcnApplication.getRemoteAppConfigVo();
        if (remoteAppConfigVo != null && remoteAppConfigVo.getNewsPopConfig() != null) {
            String newsPopTimeStr = remoteAppConfigVo.getNewsPopConfig().getNewsPopTime();
            int newsPopTime = 0;
            try {
                newsPopTime = Integer.valueOf(newsPopTimeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startCheckReadRecord(1, articleId, newsPopTime);
        }
        // Skipped when the activity is recreated from saved state, so the in-app card message is
        // requested only on first creation.
        if (savedInstanceState == null) {
            InAppMessageManager.getInstance(this).setPlainTextSize(18, 16, 16);
            InAppMessageManager.getInstance(this).showCardMessage(this, "NewsDetailActivity", new IUmengInAppMsgCloseCallback() {

                @Override
                public void onClose() {
                }
            });
        }

        NetUtils.shuMeiReportUserAction();
        // Created here, and also refreshed in onResume and destroyed in onDestroy. The doubleCoin
        // event handler uses it to show the reward dialog.
        videoAdDialogUseManager = new VideoAdDialogUseManager1(this, McnApplication.getApplication().getRemoteAdKey("NewsDetailReward"), McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBallOne"), McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBallTwo"), McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBallThree"), McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBigImg"), McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg"), 3, 920, articleId, "NewsDetailRead");
        videoAdDialogUseManager.setVideoManagerBeforeDialog(new VideoAdDialogUseManager1.VideoAdManagerBeforeDialogDismiss() {
            // Writes the record that checkNeedShowDoubleCoin reads. A close of type -1 adds one to
            // today's type -1 count, and any other case starts at 1. Example: "d_-1_2" followed by
            // another -1 close on day d becomes "d_-1_3". A close of type 0 writes "d_0_1", which
            // the check ignores.
            @Override
            public void doubleCoinBeforeDialogDismiss(int closeType) {
                String curTime = DateUtils.formartDate(System.currentTimeMillis(), DateUtils.DATE_FORMAT_DATE);
                int clickCount = 1;
                if (closeType == -1) {
                    String beforeRecord = SharedPreferencesUtils.getString("news_detail_double_coin_close_type", null);
                    if (beforeRecord != null && beforeRecord.contains("_")) {
                        String[] split = beforeRecord.split("_");
                        int type = Integer.parseInt(split[1]);
                        String record = split[0];
                        if (record.equals(curTime) && type == -1) {
                            clickCount = clickCount + Integer.parseInt(split[2]);
                        }
                    }
                }
                SharedPreferencesUtils.putString("news_detail_double_coin_close_type", curTime + "_" + closeType + "_" + clickCount);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // All three share icons open the same bottom sheet; initViewState sets listeners only on
        // iv_back and iv_point.
        switch (view.getId()) {
            case R.id.iv_back:
                onClickLeft();
                break;
            case R.id.iv_share:
            case R.id.iv_point:
            case R.id.iv_act_homeChildNews_share:
                showBottomDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void initListener() {
        ViewCompat.setElevation(etl_tab, 10);
        // Both tabs are added by hand, but the adapter below holds only the article fragment, so
        // tab 1 has no page of its own.
        etl_tab.setupWithViewPager(vp_list);
        etl_tab.addTab("看一看", "", 0, false, "0");
        etl_tab.addTab("小视频", "", 0, false, "1");
        List<Fragment> lists = new ArrayList<>();
        lists.add(newsDetailFragment);
        HotTeamTabAdapter adapter = new HotTeamTabAdapter(getSupportFragmentManager(), lists);
        vp_list.setAdapter(adapter);
        etl_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.d(TAG, "onTabSelected:" + tab);
                // Tab 1 launches the short-video activity and records a click event instead of
                // paging. onStart selects tab 0 again so that a later tap on tab 1 fires
                // onTabSelected once more, rather than onTabReselected.
                if (tab.getPosition() == 1) {
                    startActivity(LittleVideoYiLanActivity.createIntent(context, "100000"));
                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("article_detail");
                    busyPointForClickVo.setSource("page_little_video");
                    busyPointForClickVo.setButtonType("button_news_detail_jump_action");
                    BuryingPointConstantUtils.buttonClick(context, busyPointForClickVo);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogUtils.d(TAG, "onTabSelected:" + tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                LogUtils.d(TAG, "onTabReselected:" + tab);
            }
        });
        vp_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                curSelectIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Without a room, a requested index of 1 falls back to the article page.
        if (TextUtils.isEmpty(roomId) && selectIndex == 1) {
            selectIndex = 0;
        }
        vp_list.setCurrentItem(selectIndex);
    }

    @Override
    public void initViewState() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_point).setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets every result first. The fragment then receives all of them as well,
        // including the login request 8000.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (newsDetailFragment != null) {
            newsDetailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClickLeft() {
        finishPage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. When finishPage leaves the activity open, nothing further
        // happens for this key press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getActionType() {
        return articleId;
    }

    /**
     * Off page 0 the activity closes at once. On page 0 it closes only if the fragment reports
     * that its web view cannot go back; otherwise it stays open.
     */
    private void finishPage() {
        if (curSelectIndex != 0) {
            finishAnim();
        } else {
            if (newsDetailFragment != null) {
                if (!newsDetailFragment.webViewCanGoBack()) {
                    finishAnim();
                }
            } else {
                finishAnim();
            }
        }
    }

    /**
     * Builds the share payload from the article fields. userId stays 0 unless a current user with
     * a non-empty token exists.
     */
    private ShareContentVo createShareContentVo() {
        ShareContentVo shareContentVo = new ShareContentVo();
        shareContentVo.setTitle(articleTitle);
        shareContentVo.setThumbUrl(urlThumb);
        shareContentVo.setShareType(ShareContentVo.ShareContentType.TEXT);
        shareContentVo.setChannelId(columnId);
        String token = "";
        int userId = 0;
        if (McnApplication.getApplication().getCurrentUser() != null && !TextUtils.isEmpty(McnApplication.getApplication().getCurrentUser().token)) {
            token = McnApplication.getApplication().getCurrentUser().token;
            userId = McnApplication.getApplication().getCurrentUser().userId;
        }
        // The separator keeps the query string valid: "a?x=1" gets "&", "a?" gets nothing, and "a"
        // gets "?". Example: "a" with no user gives "a?version=N&userId=0". When shareUrl is
        // empty, no URL is set.
        if (!TextUtils.isEmpty(shareUrl)) {
            String separator;
            if (shareUrl.contains("?")) {
                separator = shareUrl.endsWith("?") ? "" : "&";
            } else {
                separator = "?";
            }
            shareContentVo.setUrl(shareUrl + separator + "version=" + DeviceUtils.getCurrentVersionCode(this) + "&userId=" + userId);
        }
        shareContentVo.setShareId(articleId);
        shareContentVo.setDes("不一样的头条");
        return shareContentVo;
    }

    public BottomDialog dialog = null;

    private void showBottomDialog() {
        // A new sheet is built on every call and replaces the field. When no user is logged in,
        // the user id and nickname are passed as empty strings.
        dialog = new BottomDialog(this, ShareLayoutType.SHARE_LAYOUT_TOP_WITH_REPORT, mUserVo != null ? String.valueOf(mUserVo.userId) : "", mUserVo != null ? mUserVo.nickName : "", articleId, articleTitle, articleDes, columnId, columnName, mClickUrl, urlThumb, dataSource, isExpand, newsUrl, shareUrl, dataSourceId, roomId);
        dialog.setReportClickListener(new BottomDialog.ReportClickListener() {
            @Override
            public void report(Object param) {
                // The report dialog opens only if the share sheet was still showing, and the sheet
                // is closed first so the two never overlap.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    showReportDialog();
                }
            }
        });
        dialog.setShareContentVo(createShareContentVo());
        dialog.setReferer("article_detail");
        dialog.setShareContentType(ShareContentType.SHARE_CONTENT_TYPE_NEWS);
        dialog.setTaskId(11);
        dialog.show();
    }

    /**
     * 销毁弹框
     */
    private void dismissBottomDialog() {
        // Exceptions from dismiss are caught and logged, so teardown in onDestroy always continues
        // past this step.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示举报弹窗
     */
    private void showReportDialog() {
        // The only response to a chosen report item here is the toast.
        ReportDialog reportDialog = new ReportDialog(context, new ReportDialog.OnReportItemClickListener() {
            @Override
            public void reportItemClick() {
                ToastUtils.show(context, "举报成功");
            }
        });
        reportDialog.show();
    }

    @Override
    public void onDestroy() {
        // Tears down everything this activity opened: the reminder dialog, the video ad manager,
        // the EventBus subscription and the share sheet.
        super.onDestroy();
        if (remindDialog != null) {
            remindDialog.dismiss();
        }
        if (videoAdDialogUseManager != null) {
            videoAdDialogUseManager.destroy();
        }
        EventBus.getDefault().unregister(this);
        dismissBottomDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers resumes before onCreate has built the manager.
        if (videoAdDialogUseManager != null) {
            videoAdDialogUseManager.refresh();
        }
    }

    /**
     * Runs only for a logged-in user, and builds a topic from the article fields plus the room
     * data from the latest room event.
     */
    private void insertTopic() {
        if (isCanInsertTopic) {
            isCanInsertTopic = false;
            if (mUserVo != null) {
                TopicVo topicVo = new TopicVo();
                topicVo.setNewsId(articleId);
                topicVo.setNewsType(NewsType.WORD_IMAGE_NEWS.getValue());
                topicVo.setTitle(articleTitle);
                topicVo.setThumb(urlThumb);
                topicVo.setWords(articleDes);
                topicVo.setUserId(mUserVo.userId);
                topicVo.setColumnId(columnId);
                topicVo.setColumnName(columnName);
                topicVo.setContentUrl(newsUrl);
                topicVo.setNetworkContent(String.valueOf(isExpand));
                topicVo.setDataSource(dataSource);
                topicVo.setClickUrl(mClickUrl);
                topicVo.setShareUrl(shareUrl);

                topicVo.setRoomId(roomId);
                topicVo.setDataSourceId(dataSourceId);
                topicVo.setRoomMembAvatars(roomMembAvatars);
                topicVo.setOnlineUserCount(onlineUserCount);
                topicVo.setEnterRoomTime(System.currentTimeMillis());
                if (topicModel == null) {
                    topicModel = ViewModelProviders.of(this).get(TopicModel.class);
                }
                // When a topic already exists for this article, its _id is copied, so the insert
                // carries the stored row's id rather than a new one.
                TopicVo existTopicVo = topicModel.queryTopic2(articleId);
                if (existTopicVo != null) {
                    topicVo.set_id(existTopicVo.get_id());
                }
                topicModel.insertTopic(topicVo);
                isCanInsertTopic = true;
            }
        }
    }

    /**
     * Action type 1 returns the pager to the article page. Action type 2 expects a String payload
     * of member avatars plus a count, and stores the topic. Other action types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refurbish(EventBusRoomVo busRoomVo) {
        if (busRoomVo.getActionType() == 1) {
            if (vp_list != null) {
                curSelectIndex = 0;
                vp_list.setCurrentItem(curSelectIndex);
            }
        } else if (busRoomVo.getActionType() == 2) {
            roomMembAvatars = (String) busRoomVo.getObj();
            onlineUserCount = busRoomVo.getCount();
            insertTopic();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doubleCoin(EventBusDoubleCoinVo doubleCoinVo) {
        if (doubleCoinVo.getActionType() == 1) {
            // Asks the server about this article. The dialog appears only if the server asks for a
            // pop-up, isCanLoadRewardVideoAdForce is true, and today's close record allows it.
            NetUtils.isShowDoubleCoinDialog(articleId, 2, new McnCallBack() {
                @Override
                public void callBack(Object obj) {
                    if (obj instanceof DoubleCoinVo) {
                        DoubleCoinVo vo = (DoubleCoinVo) obj;
                        if (vo.isPopUpFlag() && isCanLoadRewardVideoAdForce.get()) {
                            int coin = 0;
                            try {
                                // The coin amount comes from the event payload. If it cannot be
                                // parsed, the message shows 0 coins.
                                coin = Integer.valueOf(doubleCoinVo.getObj().toString());
                            } catch (Exception e) {

                            }
                            if (checkNeedShowDoubleCoin(vo.getCloseAfterCount())) {
                                videoAdDialogUseManager.showDoubleCoinBeforeDialog("恭喜获得" + coin + "金币", 1, "", "");
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Runs on every start, including a return from the short-video activity, so tab 0 is
            // selected again. Missing tab views and exceptions are tolerated.
            if (etl_tab != null && etl_tab.getTabLayout() != null && etl_tab.getTabLayout().getTabAt(0) != null) {
                etl_tab.getTabLayout().getTabAt(0).select();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

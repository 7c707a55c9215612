/*
 * Drives the task tab. onResume re-reads the current user, redraws the sign-in row and fetches the
 * task list every time, so work done on other screens shows up on return. The new-user list and
 * the custom list are joined into one taskList, and newUserTaskCount marks where they meet so the
 * adapter can place group headers. Each row button leads to receiveReward for a finished task or
 * doTask otherwise. Task code 113 plays a rewarded video whose verify callback also ends in
 * receiveReward. AtomicBoolean flags block repeated taps while a request or an ad is in flight.
 */
package com.dranero.mcn.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.EventBusMsgVo;
import com.dranero.mcn.Vo.MainGuideTaskVo;
import com.dranero.mcn.Vo.SignInVo;
import com.dranero.mcn.Vo.TaskRewardVo;
import com.dranero.mcn.Vo.UserGuideTaskVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.listener.AbsRewardAdListener;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.SignInModel;
import com.dranero.mcn.model.TaskGuideStaticModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.util.Utils;
import com.dranero.mcn.util.ViewUtils;
import com.dranero.mcn.yunxin.IMEnterActivity;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.dranero.util.BaseConstants;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import observer.ResultObserver;

/**
 * 任务中心（MainActivity 的 TASK 标签页）
 * <p>
 * 顶部是每日签到入口（未签到时可直接签到，SignInModel → signV1）；下面是服务端下发的任务
 * （TaskGuideStaticModel.loadTaskGuideData → /task/floatHint：新手任务 + 自定义任务），
 * 每项显示名称、说明和奖励图标。已完成(progress == 1)的任务按钮为"领取"，走 /v1/task/taskReceive 领奖励；
 * 未完成的按钮按任务的跳转码去做（与 TaskGuideView 相同的跳转码）。页面回到前台时重新拉取。
 */
public class TaskActivity extends BaseBusinessActivity {

    public TextView tv_task_sign_title;
    public TextView tv_task_sign_btn;
    public RecyclerView rv_task;
    public TextView tv_task_empty;

    public TaskAdapter taskAdapter;
    /**
     * Shared with TaskAdapter, which reads it on every bind. Only loadData replaces it, and it
     * does so in place.
     */
    public List<UserGuideTaskVo> taskList = new ArrayList<>();
    /**
     * 新手任务条数（列表前面是新手任务，后面是自定义任务）
     */
    public int newUserTaskCount;
    /**
     * 本次已领过奖励的任务id
     */
    public Set<String> receivedTaskIds = new HashSet<>();
    public String source;

    /**
     * True means no sign-in request is pending. signIn claims it with compareAndSet(true, false),
     * and both the success and the error callback hand it back.
     */
    public AtomicBoolean signInMark = new AtomicBoolean(true);
    /**
     * Same claim-and-release guard for reward requests, shared by the row button and the
     * rewarded-video path.
     */
    public AtomicBoolean receiveMark = new AtomicBoolean(true);

    public SdkRewardVideoAd rewardVideoAd;
    /**
     * True when no rewarded video is loading or showing. It is released on error, on close, on
     * reward verification, or when the video finishes caching while this screen is not in front.
     */
    public AtomicBoolean isCanLoadRewardVideoAd = new AtomicBoolean(true);

    @Override
    public void initDataBefore() {
        super.initDataBefore();
        if (getIntent() != null) {
            source = getIntent().getStringExtra("source");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task, ContentLayoutType.LAYOUT_TYPE_PROGRESS);
        initViewState();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed here because refreshSignIn and signIn both decide from mUserVo, and sign-in
        // state may have changed elsewhere.
        mUserVo = McnApplication.getApplication().getCurrentUser();
        refreshSignIn();
        loadData();
    }

    @Override
    public void initViewState() {
        tv_task_sign_title = findViewById(R.id.tv_task_sign_title);
        tv_task_sign_btn = findViewById(R.id.tv_task_sign_btn);
        rv_task = findViewById(R.id.rv_task);
        tv_task_empty = findViewById(R.id.tv_task_empty);
        rv_task.setLayoutManager(new LinearLayoutManager(this));
        taskAdapter = new TaskAdapter();
        rv_task.setAdapter(taskAdapter);
    }

    @Override
    public void initListener() {
        tv_task_sign_btn.setOnClickListener(this);
        tv_task_empty.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_task_sign_btn) {
            signIn();
        } else if (v.getId() == R.id.tv_task_empty) {
            if (!McnApplication.getApplication().isLogin()) {
                startActivity(LoginHomeActivity.createIntent(this, "task_page", 4));
            } else {
                loadData();
            }
        }
    }

    @Override
    public void onRefresh(View view) {
        super.onRefresh(view);
        loadData();
    }

    /**
     * 签到入口：未登录提示登录；今日已签到时按钮置灰
     */
    private void refreshSignIn() {
        // Logged out or no user: the button invites login, and tapping it reaches signIn, which
        // opens the login screen.
        if (mUserVo == null || !McnApplication.getApplication().isLogin()) {
            tv_task_sign_title.setText("每日签到");
            tv_task_sign_btn.setText("去登录");
            tv_task_sign_btn.setEnabled(true);
            return;
        }
        String reward = mUserVo.signInReward == null ? "" : mUserVo.signInReward;
        // A reward type of 0 means coins; any other value means yuan. With signInReward "10" and
        // type 0 the title reads "每日签到 +10金币"; a null reward leaves only the unit.
        tv_task_sign_title.setText("每日签到 +" + reward + (mUserVo.signInRewardType == 0 ? "金币" : "元"));
        if (mUserVo.signIn == 0) {
            tv_task_sign_btn.setText("签到");
            tv_task_sign_btn.setEnabled(true);
        } else {
            tv_task_sign_btn.setText("已签到");
            tv_task_sign_btn.setEnabled(false);
        }
    }

    private void signIn() {
        if (!McnApplication.getApplication().isLogin()) {
            startActivity(LoginHomeActivity.createIntent(this, "task_page", 4));
            return;
        }
        // No user, or already signed in today: do nothing, without sending a request or a click
        // event.
        if (mUserVo == null || mUserVo.signIn != 0) {
            return;
        }
        if (!signInMark.compareAndSet(true, false)) {
            return;
        }
        SignInModel signInModel = ViewModelProviders.of(this).get(SignInModel.class);
        signInModel.signIn(new SignInModel.OnRepCallBack() {
            @Override
            public void onNext(SignInVo signInVo) {
                signInMark.set(true);
                UserVo userVo = McnApplication.getApplication().getCurrentUser();
                if (userVo != null) {
                    // Marks sign-in locally and saves it both to the application and through
                    // mUserModel. refreshSignIn and later resumes then show the disabled button
                    // without asking the server again.
                    userVo.signIn = 1;
                    McnApplication.getApplication().setCurrentUser(userVo);
                    mUserModel.updateUser(userVo);
                    mUserVo = userVo;
                }
                // The success toast appears only for a positive award; the button still updates
                // either way.
                if (signInVo != null && signInVo.getAward() > 0) {
                    ToastUtils.showCustomToast(TaskActivity.this, "签到成功", String.valueOf(signInVo.getAward()));
                }
                refreshSignIn();
            }

            @Override
            public void onError(Throwable e) {
                signInMark.set(true);
                if (e instanceof McnException) {
                    showToast(((McnException) e).msg);
                } else {
                    showToast("签到失败，请稍后重试");
                }
            }
        });
        // The click event goes out as soon as the request has started, before its result. Calls
        // stopped by the guards above send nothing.
        BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
        clickVo.setReferer("task_page");
        clickVo.setSource("task_page");
        clickVo.setButtonType("button_task_sign_in");
        BuryingPointConstantUtils.buttonClick(this, clickVo);
    }

    @Override
    public void loadData() {
        // When logged out, the empty label doubles as a login prompt; onClick sends taps on it to
        // the login screen. onLoadSuccess clears any loading state left from before.
        if (!McnApplication.getApplication().isLogin()) {
            taskList.clear();
            taskAdapter.notifyDataSetChanged();
            tv_task_empty.setText("登录后查看任务");
            tv_task_empty.setVisibility(View.VISIBLE);
            onLoadSuccess();
            return;
        }
        // The progress state appears only while the list is empty, so refreshing with rows on
        // screen keeps them visible.
        if (taskList.isEmpty()) {
            onLoadStart();
        }
        TaskGuideStaticModel.loadTaskGuideData(new ResultObserver<MainGuideTaskVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (isFinishing()) {
                    return;
                }
                // An error replaces the screen only when there is nothing to show; otherwise the
                // old rows stay.
                if (taskList.isEmpty()) {
                    onLoadError();
                }
            }

            @Override
            public void onNext(MainGuideTaskVo mainGuideTaskVo) {
                if (isFinishing()) {
                    return;
                }
                onLoadSuccess();
                // Rebuilds the list from scratch and resets the boundary. For example, 3 new-user
                // tasks and 4 custom tasks give 7 rows with newUserTaskCount 3.
                taskList.clear();
                newUserTaskCount = 0;
                if (mainGuideTaskVo != null) {
                    if (mainGuideTaskVo.getNewUserTask() != null) {
                        taskList.addAll(mainGuideTaskVo.getNewUserTask());
                        newUserTaskCount = mainGuideTaskVo.getNewUserTask().size();
                    }
                    if (mainGuideTaskVo.getUserDefinedTask() != null) {
                        taskList.addAll(mainGuideTaskVo.getUserDefinedTask());
                    }
                }
                taskAdapter.notifyDataSetChanged();
                if (taskList.isEmpty()) {
                    tv_task_empty.setText("暂无任务");
                    tv_task_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_task_empty.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 领取已完成任务的奖励（/v1/task/taskReceive，成功时 NetUtils 弹出金币提示）
     */
    private void receiveReward(final UserGuideTaskVo task) {
        if (!receiveMark.compareAndSet(true, false)) {
            return;
        }
        NetUtils.getTaskReward(this, String.valueOf(task.getTaskId()), new McnCallBack() {
            @Override
            public void callBack(Object obj) {
                receiveMark.set(true);
                if (obj instanceof TaskRewardVo) {
                    // Only a TaskRewardVo counts as success: the id is remembered and the row
                    // rebinds as claimed. Results that are neither this nor an McnException just
                    // release the guard.
                    receivedTaskIds.add(task.getTaskId());
                    taskAdapter.notifyDataSetChanged();
                } else if (obj instanceof McnException) {
                    showToast(((McnException) obj).msg);
                }
            }
        });
        // Sent whenever the guard passes, whatever the server later answers.
        BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
        clickVo.setReferer("task_page");
        clickVo.setSource("task_page");
        clickVo.setItemId(String.valueOf(task.getTaskId()));
        clickVo.setItemName(task.getTaskName());
        clickVo.setButtonType("button_task_receive");
        BuryingPointConstantUtils.buttonClick(this, clickVo);
    }

    /**
     * 去做任务：按任务的跳转码打开对应页面（跳转码与 TaskGuideView 相同）
     */
    private void doTask(UserGuideTaskVo task) {
        // Parsed once up front because codes 112 and 116 and the pageName branch all read it.
        HashMap extData = null;
        if (!StringUtils.isEmpty(task.getExtraData())) {
            extData = StringUtils.jsonStrToObject(task.getExtraData(), HashMap.class);
        }
        BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
        if (!StringUtils.isEmpty(task.getRedirectUrl())) {
            // redirectUrl carries a numeric page code; codes this switch does not know fall
            // through to default and open nothing.
            int targetPageCode = Integer.valueOf(task.getRedirectUrl());
            switch (targetPageCode) {
                case 101://首页tab
                    // Tab changes are posted to MainActivity with a tab index rather than started
                    // as activities, because this screen is itself one of its tabs.
                    EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 1));
                    clickVo.setSource("page_home");
                    break;
                case 102://视频tab
                    EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 2));
                    clickVo.setSource("page_video");
                    break;
                case 103://会话界面
                    startActivity(IMEnterActivity.createIntent(this));
                    clickVo.setSource("page_chat_main");
                    break;
                case 104://就是任务页
                    // Code 104 is this page itself, so nothing opens and the click event has no
                    // source.
                    break;
                case 105://个人中心
                case 114://每日福利
                    EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 5));
                    clickVo.setSource("my_page");
                    break;
                case 106://阅读书籍
                    startActivity(MainActivity.createIntent(this, 1, "1001"));
                    clickVo.setSource("book_home_page");
                    break;
                case 107://搜索
                    startActivity(new Intent(this, SearchActivity.class));
                    clickVo.setSource("page_hot_word_search_detail");
                    break;
                case 108://钱包
                    startActivity(new Intent(this, MyWalletActivity.class));
                    break;
                case 109://邀请好友
                    Intent invitation = new Intent(this, WebviewActivity.class);
                    invitation.putExtra("webViewPageTitle", getString(R.string.act_task_invitation));
                    // The invitation URL gets the current user's token appended after "&token=".
                    invitation.putExtra("webViewPageUrl", BaseConstants.INVITATION + "&token=" + McnApplication.getApplication().getCurrentUser().token);
                    startActivity(invitation);
                    clickVo.setSource("invite_page");
                    break;
                case 110://消息
                    startActivity(new Intent(this, SysNotifyListActivity.class));
                    break;
                case 111://设置
                    startActivity(new Intent(this, SettingActivity.class));
                    break;
                case 112://网页活动
                case 116://网页奖励
                    // Opens only when extraData has a string url; actionId falls back to an empty
                    // string.
                    if (extData != null && extData.get("url") instanceof String) {
                        String actionId = extData.get("actionId") instanceof String ? (String) extData.get("actionId") : "";
                        startActivity(ActWebActivity.creatIntent(this, (String) extData.get("url"), actionId));
                        clickVo.setSource("page_look_money");
                    }
                    break;
                case 113://看激励视频领奖励
                    String adKey = McnApplication.getApplication().getRemoteAdKey("userGuideTaskReward");
                    // With no ad key configured nothing plays, but the click is still tracked with
                    // the video source.
                    if (!StringUtils.isEmpty(adKey)) {
                        showRewardVideoAd(adKey, task);
                    }
                    clickVo.setSource("page_reward_video");
                    break;
                case 115://活动主页
                    EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 3));
                    clickVo.setSource("act_main_page");
                    break;
                default:
                    break;
            }
        } else if (extData != null && extData.get("pageName") != null) {
            if (extData.get("webViewPageUrl") instanceof String) {
                //网页地址后追加token
                extData.put("webViewPageUrl", extData.get("webViewPageUrl") + "&token=" + McnApplication.getApplication().getCurrentUser().token);
            }
            Utils.jumpTargetPage(this, (String) extData.get("pageName"), extData);
        }
        // Shared tracking fields are filled for every path, including codes that never set a
        // source.
        clickVo.setReferer("task_page");
        clickVo.setItemId(String.valueOf(task.getTaskId()));
        clickVo.setItemName(task.getTaskName());
        clickVo.setButtonType("button_task_do");
        BuryingPointConstantUtils.buttonClick(this, clickVo);
    }

    /**
     * 看完激励视频后领该任务的奖励
     */
    private void showRewardVideoAd(String adKey, final UserGuideTaskVo task) {
        // Allows one rewarded video at a time; every exit path of the listener below releases this
        // flag.
        if (!isCanLoadRewardVideoAd.compareAndSet(true, false)) {
            return;
        }
        // Reset per ad so that only the first click on this video is reported, through the
        // compareAndSet in onAdViewClick.
        isReportClickMark.set(false);
        rewardVideoAd = new SdkRewardVideoAd(this, adKey);
        rewardVideoAd.setRewardAdListener(new AbsRewardAdListener() {
            @Override
            public void onAdError(int i, String s) {
                isCanLoadRewardVideoAd.set(true);
                // Closes the loading dialog opened after loadAd, so a failed load does not leave
                // it on screen.
                dismissLoadDialog();
            }

            @Override
            public void onAdViewClick() {
                if (isReportClickMark.compareAndSet(false, true)) {
                    NetUtils.reportAdOperational(2);
                }
            }

            @Override
            public void onAdViewShow() {
                // Reported on every show, unlike clicks, which are reported once per ad.
                NetUtils.reportAdOperational(1);
            }

            @Override
            public void onAdClose() {
                isCanLoadRewardVideoAd.set(true);
            }

            @Override
            public void onCacheVideoFinish() {
                dismissLoadDialog();
                // Shows the cached video only while this screen is in front; otherwise it releases
                // the flag so a later tap can load again. The show call is posted to the UI
                // thread.
                if (isFront()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardVideoAd.show(TaskActivity.this);
                        }
                    });
                } else {
                    isCanLoadRewardVideoAd.set(true);
                }
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s) {
                isCanLoadRewardVideoAd.set(true);
                // The reward request still passes through receiveMark, so a tap on the row's claim
                // button at the same moment cannot send a second request.
                receiveReward(task);
            }
        });
        rewardVideoAd.loadAd();
        // Shown after loading starts; onAdError and onCacheVideoFinish dismiss it.
        showLoadDialog("视频加载中");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardVideoAd != null) {
            rewardVideoAd.destroyAd();
        }
    }

    public class TaskAdapter extends RecyclerView.Adapter<TaskHolder> {

        @NonNull
        @Override
        public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(TaskActivity.this).inflate(R.layout.item_task, parent, false);
            return new TaskHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
            final UserGuideTaskVo task = taskList.get(position);
            //分组标题：新手任务在前，自定义任务在后
            if (position == 0 || position == newUserTaskCount) {
                holder.tv_task_group.setVisibility(View.VISIBLE);
                holder.tv_task_group.setText(position < newUserTaskCount ? "新手任务" : "日常任务");
            } else {
                holder.tv_task_group.setVisibility(View.GONE);
            }
            holder.tv_task_name.setText(task.getTaskName());
            if (!StringUtils.isEmpty(task.getExplain())) {
                holder.tv_task_explain.setVisibility(View.VISIBLE);
                holder.tv_task_explain.setText(Html.fromHtml(task.getExplain()));
            } else {
                holder.tv_task_explain.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(task.getIcon())) { //任务奖励图标
                ViewUtils.imageCircleLoad(TaskActivity.this, task.getIcon(), holder.iv_task_icon, R.mipmap.icon_pop_guide_award, R.mipmap.icon_pop_guide_award);
            } else {
                holder.iv_task_icon.setImageResource(R.mipmap.icon_pop_guide_award);
            }
            // The local claimed set is checked first, so a task claimed this session stays
            // disabled even while the server still reports progress 1. The listener is cleared
            // because recycled views would otherwise keep an old task's click.
            if (receivedTaskIds.contains(task.getTaskId())) {
                holder.tv_task_btn.setText("已领取");
                holder.tv_task_btn.setEnabled(false);
                holder.tv_task_btn.setOnClickListener(null);
            } else if (task.getProgress() == 1) {
                holder.tv_task_btn.setText("领取");
                holder.tv_task_btn.setEnabled(true);
                holder.tv_task_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receiveReward(task);
                    }
                });
            } else {
                // Uses the server's button text when there is one; otherwise the default "去完成".
                holder.tv_task_btn.setText(StringUtils.isEmpty(task.getButtonContent()) ? "去完成" : task.getButtonContent());
                holder.tv_task_btn.setEnabled(true);
                holder.tv_task_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doTask(task);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return taskList.size();
        }
    }

    /**
     * Holds the row's views, looked up once per inflated row and reused on every bind.
     */
    public static class TaskHolder extends RecyclerView.ViewHolder {
        public TextView tv_task_group;
        public ImageView iv_task_icon;
        public TextView tv_task_name;
        public TextView tv_task_explain;
        public TextView tv_task_btn;

        public TaskHolder(View itemView) {
            super(itemView);
            tv_task_group = itemView.findViewById(R.id.tv_task_group);
            iv_task_icon = itemView.findViewById(R.id.iv_task_icon);
            tv_task_name = itemView.findViewById(R.id.tv_task_name);
            tv_task_explain = itemView.findViewById(R.id.tv_task_explain);
            tv_task_btn = itemView.findViewById(R.id.tv_task_btn);
        }
    }
}

/*
 * Shows a floating task-guide panel. When refreshTask is called and the user is logged in, it
 * fetches guide tasks through TaskGuideStaticModel and picks one of two layouts: a ViewFlipper of
 * unfinished new-user tasks, or a FrameLayout stack of user-defined task cards. Every task click
 * goes through dealTaskClick, which navigates by a numeric redirect code or by extra JSON data,
 * posts EventBus messages and sends a click analytics event. Code 113 plays a rewarded video ad
 * and then claims the task reward. initView registers the view on EventBus, so the host must call
 * close() to unregister it; close also clears the mask flag that a new-user click may have set.
 */
package com.dranero.mcn.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.BusyPointForViewShow;
import com.dranero.mcn.Vo.EventBusMsgVo;
import com.dranero.mcn.Vo.EventBusPageChangeVo;
import com.dranero.mcn.Vo.MainGuideTaskVo;
import com.dranero.mcn.Vo.UserGuideTaskVo;
import com.dranero.mcn.activity.ActWebActivity;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.MyWalletActivity;
import com.dranero.mcn.activity.SearchActivity;
import com.dranero.mcn.activity.SettingActivity;
import com.dranero.mcn.activity.SysNotifyListActivity;
import com.dranero.mcn.activity.WebviewActivity;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.listener.AbsRewardAdListener;
import com.dranero.mcn.model.TaskGuideStaticModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.Utils;
import com.dranero.mcn.util.ViewUtils;
import com.dranero.mcn.yunxin.IMEnterActivity;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.dranero.util.BaseConstants;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import observer.ResultObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view starts hidden. The host is expected to call setHome and setMain first and then
 * refreshTask, because the new-user and navigation branches read isHome and isMain at the moment
 * they run.
 */
public class TaskGuideView extends LinearLayout {
    /**
     * 当前Activity
     */
    public BaseBusinessActivity businessActivity;

    /**
     * Holds one page per new-user task whose progress is 0; the user steps through the pages with
     * each page's next arrow.
     */
    public ViewFlipper vf_view_userGuide;

    /**
     * Stacks user-defined task cards; a FrameLayout draws later children above earlier ones, so
     * the last card added is the one on top.
     */
    public FrameLayout fl_view_userGuide;

    /**
     * 是否显示了遮罩
     */
    public boolean isZheZhao = false;

    /**
     * 是否是在首页页面此浮层才显示
     */
    public boolean isHome = false;


    /**
     * Referer name
     */
    public String refererName;

    /**
     * source name
     */
    public String sourceName;

    /**
     * 是否在主页面中
     */
    public boolean isMain = true;

    /**
     * Log tag passed to LogUtils for load errors and the card count.
     */
    public String TAG = "TaskGuideView";

    /**
     * Every constructor ends in initView, so inflation, the hidden start state and EventBus
     * registration happen however the view is created.
     */
    public TaskGuideView(Context context) {
        super(context);
        initView();
    }

    public TaskGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TaskGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Built on the first code-113 click and reused after that; its listener reads rewardTaskId
     * when the reward arrives, so the most recently clicked task is the one rewarded.
     */
    public SdkRewardVideoAd sdkRewardVideoAd;
    /**
     * 防抖  控制看视频得奖励
     */
    public AtomicBoolean isCanLoadRewardVideoAdDouble = new AtomicBoolean(true);
    /**
     * 用来做防抖 用来上报视频广告点击
     */
    public AtomicBoolean isReportClickMark = new AtomicBoolean(false);
    /**
     * 当前激励视频对应的任务id
     */
    private String rewardTaskId;

    /**
     * If the context is not a BaseBusinessActivity, businessActivity stays null and loadData never
     * builds a panel, because both build calls require a non-null activity that is in front.
     */
    private void initView() {
        Context context = getContext();
        if (context instanceof BaseBusinessActivity) {
            businessActivity = (BaseBusinessActivity) context;
        }
        // Inflating with this as the parent attaches the layout as children of this LinearLayout,
        // so the lookups below find views inside it.
        View root = LayoutInflater.from(context).inflate(R.layout.view_user_guide_task_layout, this);
        vf_view_userGuide = root.findViewById(R.id.vf_view_userGuide);
        fl_view_userGuide = root.findViewById(R.id.fl_view_userGuide);
        isZheZhao = false;
        // isHome stays false until setHome(true), so by default only user-defined cards can
        // appear.
        isHome = false;  // 不是首页的时候 不展示
        setVisibility(View.GONE);

        // The check keeps a second initView on the same instance from registering twice;
        // greenrobot EventBus throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (businessActivity != null) {
            // The page is matched by the activity's simple class name. Any other activity leaves
            // refererName and sourceName null, and those nulls go into the analytics events.
            String name = businessActivity.getClass().getSimpleName();
            if ("HomeActivity".equals(name)) {
                refererName = "page_home";
                sourceName = "page_home";
            } else if ("VideoActivity".equals(name)) {
                refererName = "page_video";
                sourceName = "page_video";
            } else if ("ReadBookActivity".equals(name)) {
                refererName = "book_read_page";
                sourceName = "book_read_page";
            }
        }
    }


    /**
     * Results arrive in onNext, which first hands off any layout-type-2 task and then chooses
     * between the new-user panel, the user-defined cards, or hiding.
     */
    private void loadData() {
        TaskGuideStaticModel.loadTaskGuideData(new ResultObserver<MainGuideTaskVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d(TAG, "异常信息:" + e.toString());
                // A failed load hides the whole panel, whatever it showed before.
                setVisibility(View.GONE);
            }

            @Override
            public void onNext(MainGuideTaskVo mainGuideTaskVo) {
                // A null result changes nothing, so the panel keeps its current state.
                if (mainGuideTaskVo != null) {
                    // 处理自定义任务
                    List<UserGuideTaskVo> userTask = mainGuideTaskVo.getUserDefinedTask();
                    if (userTask != null && !userTask.isEmpty()) {
                        // Only the first task with layout type 2 is posted on EventBus, and the
                        // panel is hidden. Processing then continues below, so a later branch can
                        // make the panel visible again.
                        for (UserGuideTaskVo userGuideTaskVo : userTask) {
                            if (userGuideTaskVo.getLayoutType() == 2) {
                                EventBus.getDefault().post(userGuideTaskVo);
                                setVisibility(View.GONE);
                                break;
                            }
                        }

                    }
                    // 处理新手任务   用来判断展示新手任务和普通任务 是否是在首页展示新手任务
                    List<UserGuideTaskVo> newUserTask = mainGuideTaskVo.getNewUserTask();
                    // The new-user panel is only considered when isHome is set; otherwise the
                    // new-user tasks are ignored and the code goes straight to the user-defined
                    // cards.
                    if (newUserTask != null && !newUserTask.isEmpty() && isHome) {
                        int progress = 0;
                        for (UserGuideTaskVo task : newUserTask) {
                            // Counts finished tasks. For example, progress values [1, 0, 0] give
                            // progress = 1, and 1 < 3 selects the new-user panel labelled "1/3".
                            if (task.getProgress() == 1) {  // 统计进度为1的任务数
                                progress++;
                            }
                        }
                        // When every new-user task has progress 1, the code falls through to the
                        // user-defined cards exactly as the non-home branch does.
                        if (progress < newUserTask.size()) {
                            // 展示新手任务
                            if (businessActivity != null && businessActivity.isFront()) {
                                createNewUserGuideView(newUserTask, progress);
                            }
                        } else {
                            // 处理展示新手引导之后的 自定义任务
                            List<UserGuideTaskVo> userGuideTasks = mainGuideTaskVo.getUserDefinedTask();
                            if (userGuideTasks != null && !userGuideTasks.isEmpty()) {
                                // If the activity is not in front, nothing is built and the
                                // visibility is left as it was.
                                if (businessActivity != null && businessActivity.isFront()) {
                                    createUserGuideView(userGuideTasks);
                                }
                            } else {
                                setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // 处理展示新手引导之后的 自定义任务
                        List<UserGuideTaskVo> userGuideTasks = mainGuideTaskVo.getUserDefinedTask();
                        // An empty or missing user-defined list hides the panel; a non-empty one
                        // is built only while the activity is in front.
                        if (userGuideTasks != null && !userGuideTasks.isEmpty()) {
                            if (businessActivity != null && businessActivity.isFront()) {
                                createUserGuideView(userGuideTasks);
                            }
                        } else {
                            setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 主页面遮罩消失时重置状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainZheZhaoDisappear(EventBusPageChangeVo eventBusPageChangeVo) {
        // Only a page change naming MainActivity (compared case-insensitively) clears the mask
        // flag; every other page leaves it set.
        if ("MainActivity".equalsIgnoreCase(eventBusPageChangeVo.getChangePage())) {
            isZheZhao = false;
        }
    }

    /**
     * 判断遮罩是不是正在显示
     */
    public boolean isShowZheZhao() {
        // Reflects isZheZhao, which dealTaskClick sets only for a new-user click with code 101 and
        // which is cleared by the MainActivity page-change event or by close().
        return isZheZhao;
    }

    /**
     * 展示新手任务浮层
     *
     * @param newUserTask 新手任务
     * @param currProgress  当前任务做到了第几个
     */
    private void createNewUserGuideView(List<UserGuideTaskVo> newUserTask, int currProgress) {
        // 新手任务
        setVisibility(View.VISIBLE);
        // Hides the card stack so only the flipper shows. removeAllViews drops the pages from any
        // earlier load, so a refresh does not duplicate them.
        fl_view_userGuide.setVisibility(View.GONE);
        vf_view_userGuide.setVisibility(View.VISIBLE);
        vf_view_userGuide.removeAllViews();
        // One view-show event is reported each time the panel is built, not once per page.
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForClickVo();
        busyPointForViewShow.setViewName("view_task_new_user_guide");
        busyPointForViewShow.setPageName(refererName);
        busyPointForViewShow.setItemName("task_new_user_guide");
        busyPointForViewShow.setItemId("task_new_user_guide");
        BuryingPointConstantUtils.viewShow(businessActivity, busyPointForViewShow);
        for (UserGuideTaskVo task : newUserTask) {
            // Only tasks with progress 0 get a page. With [1, 0, 0] there are two pages, and both
            // read "1/3", because currProgress counts finished tasks rather than the page's
            // position. A task whose progress is neither 0 nor 1 is neither counted nor shown.
            if (task.getProgress() == 0) {
                View viewItem = businessActivity.getLayoutInflater().inflate(R.layout.view_new_user_guide_task, null);
                vf_view_userGuide.addView(viewItem);
                ImageView nextNewTask = viewItem.findViewById(R.id.iv_view_newUserGuideTask_next);
                TextView progress = viewItem.findViewById(R.id.tv_view_newUserGuideTask_progress);
                TextView taskName = viewItem.findViewById(R.id.tv_view_newUserGuideTask_des);
                TextView searchReward = viewItem.findViewById(R.id.tv_view_newUserGuideTask_search);
                // 设置进度
                progress.setText(businessActivity.getString(R.string.view_task_guide_progress, currProgress + "/" + newUserTask.size()));
                taskName.setText(task.getTaskName());
                searchReward.setText(task.getButtonContent());
                nextNewTask.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On the last page the arrow hides the whole view instead of letting the
                        // flipper wrap back to the first page; the pages stay attached until the
                        // next build.
                        if (vf_view_userGuide.getDisplayedChild() == vf_view_userGuide.getChildCount() - 1) {
                            // 如果是最后一个元素  点击直接就消失了
                            setVisibility(View.GONE);
                        } else {
                            // 展示下一个
                            vf_view_userGuide.showNext();
                        }
                        // The arrow click is reported whether it advanced the flipper or hid the
                        // panel.
                        BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                        clickVo.setReferer(refererName);
                        clickVo.setSource(sourceName);
                        clickVo.setButtonType("button_new_user_task_jump");
                        BuryingPointConstantUtils.buttonClick(businessActivity, clickVo);
                    }
                });
                // The task is kept in the view's tag, and the click handler reads it back from
                // there.
                viewItem.setTag(task);
                viewItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Object object = view.getTag();
                        if (object != null) {
                            UserGuideTaskVo userGuideTaskVo = (UserGuideTaskVo) object;
                            // Type 1 marks a new-user task. It selects the new-user button type in
                            // analytics and, for code 101, sets the mask.
                            dealTaskClick(userGuideTaskVo, 1);
                        }
                    }
                });
            }
        }

    }

    /**
     * setVisibility(VISIBLE) runs only inside the loop. If no card gets added, the view keeps its
     * previous visibility, though the stack itself is shown and emptied.
     */
    private void createUserGuideView(List<UserGuideTaskVo> userDefinedTask) {
        // 自定义任务
        fl_view_userGuide.setVisibility(View.VISIBLE);
        fl_view_userGuide.removeAllViews();
        vf_view_userGuide.setVisibility(View.GONE);

        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.createBusyPointForClickVo();
        busyPointForViewShow.setViewName("view_task_user_guide");
        busyPointForViewShow.setPageName(refererName);
        busyPointForViewShow.setItemName("task_user_guide");
        busyPointForViewShow.setItemId("task_user_guide");
        BuryingPointConstantUtils.viewShow(businessActivity, busyPointForViewShow);

        // Iterates from the end and stops at the first layout-type-2 task it meets. For [A, B(type
        // 2), C], only C is added and A is never shown. The first list item that is added ends up
        // last, and therefore on top.
        for (int index = userDefinedTask.size() - 1; index >= 0; index--) {
            UserGuideTaskVo userGuideTaskVo = userDefinedTask.get(index);
            if (userGuideTaskVo.getLayoutType() == 2) {
                break;
            }
            setVisibility(View.VISIBLE);
            // Inflated without a parent and then added, so each card is a separate child of the
            // FrameLayout.
            final View userView = businessActivity.getLayoutInflater().inflate(R.layout.view_user_guide_task, null);
            fl_view_userGuide.addView(userView);
            ImageView close = userView.findViewById(R.id.iv_pop_userGuideClose);
            TextView des = userView.findViewById(R.id.tv_pop_userGuideDes);
            TextView goSearch = userView.findViewById(R.id.tv_pop_userGuideGoSearch);
            ImageView icon = userView.findViewById(R.id.iv_pop_userGuideIcon);

            // The task's explain text is rendered as HTML markup.
            des.setText(Html.fromHtml(userGuideTaskVo.getExplain()));
            goSearch.setText(userGuideTaskVo.getButtonContent());
            close.setTag(userGuideTaskVo);
            userView.setTag(userGuideTaskVo);

            // Closing removes only this card and tells the server, through
            // loadGiveUpGuideTaskApiData, that the task was given up.
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    fl_view_userGuide.removeView(userView);
                    if (view.getTag() != null) {
                        UserGuideTaskVo tag = (UserGuideTaskVo) view.getTag();
                        TaskGuideStaticModel.loadGiveUpGuideTaskApiData(tag.getTaskId());
                    }
                    // This close event always uses the referer "page_home" and the host activity's
                    // class name as the item name, whatever refererName holds.
                    BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    clickVo.setReferer("page_home");
                    clickVo.setReferer("page_home");
                    clickVo.setItemName(businessActivity.getClass().getSimpleName());
                    clickVo.setButtonType("button_user_task_close");
                    BuryingPointConstantUtils.buttonClick(businessActivity, clickVo);
                }
            });
            // Tapping a card removes it, runs the navigation as a type-2 task, and then sends the
            // same give-up call as the close button.
            userView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    fl_view_userGuide.removeView(userView);
                    if (view.getTag() != null) {
                        UserGuideTaskVo tag = (UserGuideTaskVo) view.getTag();
                        dealTaskClick(tag, 2);
                        TaskGuideStaticModel.loadGiveUpGuideTaskApiData(tag.getTaskId());
                    }
                }
            });
            // The reward icon is loaded as a circle only when a URL is present; otherwise the
            // layout's own image stays. icon_pop_guide_award is used while loading and on error.
            if (!StringUtils.isEmpty(userGuideTaskVo.getIcon())) { //任务奖励图标
                ViewUtils.imageCircleLoad(businessActivity, userGuideTaskVo.getIcon(), icon, R.mipmap.icon_pop_guide_award, R.mipmap.icon_pop_guide_award);
            }
        }
        LogUtils.d(TAG, "=====" + fl_view_userGuide.getChildCount());
    }

    /**
     * @param userGuideTaskVo 任务实体类
     * @param type            任务类型  1 代表新手任务 2代表普通任务
     */
    private void dealTaskClick(UserGuideTaskVo userGuideTaskVo, int type) {
        // extraData is optional JSON parsed into a raw HashMap; it stays null when the string is
        // empty.
        String explain = userGuideTaskVo.getExtraData();
        HashMap extData = null;

        if (!StringUtils.isEmpty(explain)) {
            extData = StringUtils.jsonStrToObject(explain, HashMap.class);
        }
        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
        // A non-empty redirectUrl must be a decimal page code, because Integer.valueOf throws
        // NumberFormatException otherwise. A code outside 101–116 matches no case, so only the
        // click event is sent, with no source.
        if (!StringUtils.isEmpty(userGuideTaskVo.getRedirectUrl())) {
            int targetPageCode = Integer.valueOf(userGuideTaskVo.getRedirectUrl());
            switch (targetPageCode) {
                case 101://跳转到首页tab
                    // This is the only place that sets isZheZhao to true, and it happens only for
                    // new-user clicks; close() later posts 0 if the flag is still set.
                    if (type == 1) {  // 新手任务
                        EventBus.getDefault().post(3);
                        isZheZhao = true;
                    }
                    // Outside the main page, MainActivity is started with extras; inside it, the
                    // tab switch is requested through an EventBusMsgVo instead.
                    if (!isMain) {
                        businessActivity.startActivity(MainActivity.createIntent(businessActivity, 1, "5"));
                    } else {
                        EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 1));
                    }
                    busyPointForClickVo.setSource("page_home");
                    break;
                case 102://跳转到视频tab
                    // Unlike 101, code 102 starts MainActivity when outside and also posts the tab
                    // message in both cases.
                    if (!isMain) {
                        businessActivity.startActivity(MainActivity.createIntent(businessActivity, "0"));
                    }
                    EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 2));
                    busyPointForClickVo.setSource("page_video");
                    break;
                case 103://跳转到会话界面
                    busyPointForClickVo.setSource("page_chat_main");
                    // 跳转到 im
                    businessActivity.startActivity(IMEnterActivity.createIntent(businessActivity));
                    break;
                case 104: // 跳转到任务界面
                    // Codes 104, 105 and 115 follow the same pattern: start MainActivity when
                    // outside, then always post the tab message.
                    if (!isMain) {
                        businessActivity.startActivity(MainActivity.createIntent(businessActivity, ""));
                    }
                    // 跳转到 任务界面
                    EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 4));
                    busyPointForClickVo.setSource("task_page");
                    break;
                case 105: // 跳转到个人中心界面
                    if (!isMain) {
                        businessActivity.startActivity(MainActivity.createIntent(businessActivity, ""));
                    }
                    // 跳转到个人中心
                    EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 5));
                    busyPointForClickVo.setSource("my_page");
                    break;
                case 106: // 跳转到阅读书籍
                    // Code 106 always starts MainActivity, even when the view is already on the
                    // main page.
                    Intent intent1 = MainActivity.createIntent(businessActivity, 1, "1001");
                    businessActivity.startActivity(intent1);
                    busyPointForClickVo.setSource("book_home_page");
                    break;
                case 107: // 跳转到搜索界面
                    Intent intent2 = new Intent(businessActivity, SearchActivity.class);
                    businessActivity.startActivity(intent2);
                    busyPointForClickVo.setSource("page_hot_word_search_detail");
                    break;
                case 108: // 跳转到钱包界面
                    Intent intent3 = new Intent(businessActivity, MyWalletActivity.class);
                    businessActivity.startActivity(intent3);
                    // Codes 108, 110 and 111 only start an activity and set no analytics source.
                    break;
                case 109: // 跳转到邀请好友界面
                    Intent intent4 = new Intent(businessActivity, WebviewActivity.class);
                    intent4.putExtra("webViewPageTitle", businessActivity.getString(R.string.act_task_invitation));
                    // The current user's token is added to the invitation URL as an extra
                    // "&token=" parameter.
                    intent4.putExtra("webViewPageUrl", BaseConstants.INVITATION + "&token=" + McnApplication.getApplication().getCurrentUser().token);
                    businessActivity.startActivity(intent4);
                    busyPointForClickVo.setSource("invite_page");
                    break;
                case 110: // 跳转到消息界面
                    Intent intent5 = new Intent(businessActivity, SysNotifyListActivity.class);
                    businessActivity.startActivity(intent5);
                    break;
                case 111: // 跳转到设置界面
                    Intent intent6 = new Intent(businessActivity, SettingActivity.class);
                    businessActivity.startActivity(intent6);
                    break;
                case 112: // 跳转到网页活动
                    // Code 112 opens ActWebActivity only when extData holds a String "url", and
                    // actionId defaults to "". The source is set whenever extData exists, even if
                    // nothing is opened; code 116 sets its source only when "url" is non-null.
                    if (extData != null) {
                        Object pageName = extData.get("url");
                        if (pageName != null) {
                            String actionId = "";
                            if (pageName instanceof String) {
                                String url = (String) pageName;
                                Object actionIdTemp = extData.get("actionId");
                                if (actionIdTemp != null && actionIdTemp instanceof String) {
                                    actionId = (String) actionIdTemp;
                                }
                                businessActivity.startActivity(ActWebActivity.creatIntent(businessActivity, url, actionId));
                            }
                        }
                        busyPointForClickVo.setSource("page_look_money");
                    }
                    break;
                case 113:
                    // 看激励视频广告领取任务奖励
                    String userGuideTaskReward = McnApplication.getApplication().getRemoteAdKey("userGuideTaskReward");
                    if (!StringUtils.isEmpty(userGuideTaskReward)) {
                        showRewardVideoAdDouble(userGuideTaskReward, userGuideTaskVo.getTaskId());
                    }
                    busyPointForClickVo.setSource("page_reward_video");
                    break;
                case 114: // 跳转到每日福利
                    // Code 114 posts the same message as code 105 but never starts MainActivity.
                    EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 5));
                    busyPointForClickVo.setSource("page_daily_weal");
                    break;
                case 115: // 跳转到活动主页
                    if (!isMain) {
                        businessActivity.startActivity(MainActivity.createIntent(businessActivity, ""));
                    }
                    EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 3));
                    busyPointForClickVo.setSource("act_main_page");
                    break;
                case 116: // 跳转到网页奖励
                    if (extData != null) {
                        Object pageName = extData.get("url");
                        if (pageName != null) {
                            String actionId = "";
                            if (pageName instanceof String) {
                                String url = (String) pageName;
                                Object actionIdTemp = extData.get("actionId");
                                if (actionIdTemp != null && actionIdTemp instanceof String) {
                                    actionId = (String) actionIdTemp;
                                }
                                businessActivity.startActivity(ActWebActivity.creatIntent(businessActivity, url, actionId));
                            }
                            busyPointForClickVo.setSource("page_reward_default");
                        }
                    }
                    break;
            }
        } else {
            // Without a redirect code, navigation needs a "pageName" in extData, and that value
            // must be a String because of the cast below. A String "webViewPageUrl" gets the
            // user's token appended before Utils.jumpTargetPage runs.
            if (extData != null) {
                Object pageName = extData.get("pageName");
                if (pageName != null) {
                    //如果携带整个网页地址
                    if (extData.get("webViewPageUrl") != null) {
                        Object url = extData.get("webViewPageUrl");
                        if (url instanceof String) {
                            //网页地址后追加token
                            extData.put("webViewPageUrl", url + "&token=" + McnApplication.getApplication().getCurrentUser().token);
                        }
                    }
                    //页面跳转
                    Utils.jumpTargetPage(businessActivity, (String) pageName, extData);
                }
            }
        }
        // Every path, including unmatched codes, ends by reporting one click with the task's id
        // and name.
        busyPointForClickVo.setReferer(refererName);
        busyPointForClickVo.setItemId(userGuideTaskVo.getTaskId());
        busyPointForClickVo.setItemName(userGuideTaskVo.getTaskName());
        // Type 1 reports the new-user button type; any other value reports the user-task type.
        if (type == 1) {
            busyPointForClickVo.setButtonType("button_new_user_task_guide");
        } else {
            busyPointForClickVo.setButtonType("button_user_task_guide");
        }
        BuryingPointConstantUtils.buttonClick(businessActivity, busyPointForClickVo);
    }


    /**
     * The compareAndSet lets only one load run at a time; repeated taps are ignored until a
     * listener callback (error, show, click, close, cache finished or reward) sets the flag back
     * to true.
     */
    private void showRewardVideoAdDouble(String adKey, String taskId) {
        if (isCanLoadRewardVideoAdDouble.compareAndSet(true, false)) {
            // Resetting the mark allows exactly one click report for each load.
            isReportClickMark.set(false);
            rewardTaskId = taskId;
            // The ad object and its listener are built only once, with the first adKey; later
            // calls with a different key reuse the first object.
            if (sdkRewardVideoAd == null) {
                sdkRewardVideoAd = new SdkRewardVideoAd(businessActivity, adKey);
                sdkRewardVideoAd.setRewardAdListener(new AbsRewardAdListener() {
                    @Override
                    public void onAdError(int i, String s) {
                        isCanLoadRewardVideoAdDouble.set(true);
                        if (businessActivity != null) {
                            businessActivity.dismissLoadDialog();
                        }
                    }

                    @Override
                    public void onAdViewClick() {
                        // The first click after a load reports operation 2 and reopens the gate;
                        // further clicks report nothing.
                        if (isReportClickMark.compareAndSet(false, true)) {
                            NetUtils.reportAdOperational(2);
                            isCanLoadRewardVideoAdDouble.set(true);
                        }
                    }

                    @Override
                    public void onAdViewShow() {
                        // Every show reports operation 1.
                        NetUtils.reportAdOperational(1);
                        isCanLoadRewardVideoAdDouble.set(true);
                    }

                    @Override
                    public void onAdClose() {
                        isCanLoadRewardVideoAdDouble.set(true);
                    }

                    @Override
                    public void onCacheVideoFinish() {
                        // The cached video plays, on the UI thread, only while the activity is in
                        // front; otherwise the gate reopens and the loading dialog closes without
                        // showing the ad.
                        if (businessActivity != null && businessActivity.isFront()) {
                            businessActivity.dismissLoadDialog();
                            businessActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isCanLoadRewardVideoAdDouble.set(true);
                                    sdkRewardVideoAd.show(businessActivity);
                                }
                            });
                        } else {
                            isCanLoadRewardVideoAdDouble.set(true);
                            if (businessActivity != null) {
                                businessActivity.dismissLoadDialog();
                            }
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {
                        // The reward is claimed for rewardTaskId, the task stored by the latest
                        // call, and the callback ignores the result.
                        isCanLoadRewardVideoAdDouble.set(true);
                        NetUtils.getTaskReward(businessActivity, rewardTaskId, new McnCallBack() {
                            @Override
                            public void callBack(Object o) {
                            }
                        });
                    }
                });
            }
            // The loading dialog opened here is closed by onAdError or onCacheVideoFinish.
            sdkRewardVideoAd.loadAd();
            businessActivity.showLoadDialog("视频加载中");
        }
    }


    /**
     * 重新加载任务
     */
    public void refreshTask() {
        // Logged-out users never trigger a request; the panel is simply hidden.
        if (McnApplication.getApplication().isLogin()) {
            loadData();
        } else {
            setVisibility(View.GONE);
        }
    }


    /**
     * 设置是否是在首页展示引导浮层
     *
     * @param home
     */
    public void setHome(boolean home) {
        // Read by onNext on the next load, so it must be set before refreshTask.
        isHome = home;
    }

    /**
     * 设置是否在主页面中
     *
     * @param main true: 在MainActivity中
     */
    public void setMain(boolean main) {
        // When false, navigation codes start MainActivity before posting the tab message.
        isMain = main;
    }

    public void close() {
        // If a new-user click left the mask flag set, close posts 0 and clears the flag. It then
        // unregisters, after which EventBus stops delivering the MainActivity page-change event to
        // this view.
        if (isZheZhao) { //关闭蒙层
            EventBus.getDefault().post(0);
            isZheZhao = false;
        }
        EventBus.getDefault().unregister(this);
    }

}

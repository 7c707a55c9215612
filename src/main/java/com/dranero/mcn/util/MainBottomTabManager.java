/*
 * Drives the four-tab bottom bar of a TabHost main screen and keeps two parallel bars in step. One
 * bar is local, built from bundled drawables and strings. The other is a server bar whose icon
 * URLs come from the remote app config and are loaded through GlideLoadUtils. The constructor
 * looks up the views, registers four TabHost tabs that launch activities, and then picks a bar.
 * The shared field mainTabs decides which bar and which "_gif" overlays are in use: exactly four
 * entries means the server bar, otherwise the local one. If the config is absent, it is requested
 * and the bar is rebuilt for the current tab in the callback.
 */
package com.dranero.mcn.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.ActiveEventVo;
import com.dranero.mcn.Vo.BottomNavigatorBean;
import com.dranero.mcn.Vo.MainTabBean;
import com.dranero.mcn.Vo.RemoteAppConfigVo;
import com.dranero.mcn.Vo.UserGuideTaskVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.activity.ActWebActivity;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.MineActivity;
import com.dranero.mcn.activity.TaskActivity;
import com.dranero.mcn.activity.VideoActivity;
import com.dranero.mcn.data.DataAction;
import com.dranero.mcn.model.TaskGuideStaticModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.view.buryingpoint.TouchTextView;

import java.util.ArrayList;
import java.util.List;

public class MainBottomTabManager {
    public Activity activity;
    public TabHost mTabHost;

    /**
     * Parallel arrays indexed by the TAB_*_INDEX constants; each icon is taken from drawableSelect
     * when its index equals the selected tab and from drawableNormal otherwise.
     */
    public int[] drawableNormal = {R.mipmap.ic_main_home_n, R.mipmap.ic_main_video_n, R.mipmap.ic_main_task_n, R.mipmap.ic_main_mine_n};
    public int[] drawableSelect = {R.mipmap.ic_main_home_s, R.mipmap.ic_main_video_s, R.mipmap.ic_main_task_s, R.mipmap.ic_main_mine_s};
    public int[] tabNames = {R.string.nav_home, R.string.nav_video, R.string.nav_task, R.string.nav_mine};
    /**
     * Filled by initView2Arr. The local views show their icon as a top compound drawable with the
     * tab name as text; the server views only show a loaded image.
     */
    public TextView[] tabViewsLocal = new TextView[4];
    public ImageView[] tabViewsServer = new ImageView[4];

    /**
     * Every check of the form mainTabs.size() == TAB_SIZE is how the class tells that the server
     * bar is active.
     */
    public static final int TAB_SIZE = 4;
    /**
     * These indices must match the order of the addTab calls in initTabHost, because the config
     * callback treats mTabHost.getCurrentTab() as one of them.
     */
    public static final int TAB_HOME_INDEX = 0;
    public static final int TAB_VIDEO_INDEX = 1;
    public static final int TAB_TASK_INDEX = 2;
    public static final int TAB_MINE_INDEX = 3;

    /**
     * 中间动态leftTab按钮
     */
    public ViewGroup ll_act_main_tabContainer;//整个外容器
    /**
     * Toggled by showLocal so that it and ll_act_main_tabContainer are never both visible; each of
     * the center, guide and sign views has a plain and a "_gif" twin that follows the same split.
     */
    public ViewGroup ll_act_main_tabContainer_gif;//容器包括icon、name
    public ImageView main_tab_act_img;//png、gif的icon
    public ImageView main_tab_act_img_gif;

    /**
     * Both are set by initMainActionTab from the first matching active event and read by
     * actTabClick to open the web page.
     */
    public String mainActionUrl;
    public String actionId;

    /**
     * 任务引导
     */
    public UserGuideTaskVo guideTaskVo;//任务引导vo
    public ImageView iv_act_main_taskGuide;//引导弹窗
    public ImageView iv_act_main_taskGuide_gif;//引导弹窗

    /**
     * 任务界面图标
     */
    public ImageView iv_act_main_taskSign;//有界面新内容提示
    public ImageView iv_act_main_taskSign_gif;//有界面新内容提示
    /**
     * Either null or empty, meaning the local bar is used, or four entries whose list position
     * equals the tab index, because getServerTabList returns only complete lists.
     */
    public List<MainTabBean> mainTabs;  //底部导航资源地址

    /**
     *我的界面红点
     */
    public ImageView iv_mine_main_taskSign;//有界面新内容提示
    public ImageView iv_mine_main_taskSign_gif;//有界面新内容提示

    public MainBottomTabManager(Activity activity, TabHost mTabHost) {
        this.activity = activity;
        this.mTabHost = mTabHost;

        // findViewById returns null when the layout lacks an id, which is why most methods
        // null-check these views before use.
        ll_act_main_tabContainer = activity.findViewById(R.id.ll_act_main_tabContainer);
        ll_act_main_tabContainer_gif = activity.findViewById(R.id.ll_act_main_tabContainer_gif);
        main_tab_act_img = activity.findViewById(R.id.main_tab_act_img);
        main_tab_act_img_gif = activity.findViewById(R.id.main_tab_act_img_gif);


        iv_act_main_taskGuide = activity.findViewById(R.id.iv_act_main_taskGuide);
        iv_act_main_taskGuide_gif = activity.findViewById(R.id.iv_act_main_taskGuide_gif);


        iv_act_main_taskSign = activity.findViewById(R.id.iv_act_main_taskSign);
        iv_act_main_taskSign_gif = activity.findViewById(R.id.iv_act_main_taskSign_gif);

        iv_mine_main_taskSign = activity.findViewById(R.id.iv_mine_main_taskSign);
        iv_mine_main_taskSign_gif = activity.findViewById(R.id.iv_mine_main_taskSign_gif);


        // Order matters: initView2Arr fills the view arrays that initNavigation writes icons into.
        initView2Arr();
        initTabHost();
        initNavigation();
    }

    /**
     * 获取服务器返回的底部tab数据
     */
    private List<MainTabBean> getServerTabList(BottomNavigatorBean navigator) {
        // A null navigator yields null, which callers treat as "use the local bar".
        if (navigator == null) {
            return null;
        }

        List<MainTabBean> list = new ArrayList<>();

        // A slot is added only when both its selected and normal URLs are non-empty; all four
        // slots share the same refresh icon URL.
        if (!TextUtils.isEmpty(navigator.getFirstIconSel()) && !TextUtils.isEmpty(navigator.getFirstIconNorm())) {
            list.add(new MainTabBean(TAB_HOME_INDEX, navigator.getFirstIconSel(), navigator.getFirstIconNorm(), navigator.getRefreshIcon()));
        }
        if (!TextUtils.isEmpty(navigator.getSecondIconSel()) && !TextUtils.isEmpty(navigator.getSecondIconNorm())) {
            list.add(new MainTabBean(TAB_VIDEO_INDEX, navigator.getSecondIconSel(), navigator.getSecondIconNorm(), navigator.getRefreshIcon()));
        }
        if (!TextUtils.isEmpty(navigator.getThirdIconSel()) && !TextUtils.isEmpty(navigator.getThirdIconNorm())) {
            list.add(new MainTabBean(TAB_TASK_INDEX, navigator.getThirdIconSel(), navigator.getThirdIconNorm(), navigator.getRefreshIcon()));
        }
        if (!TextUtils.isEmpty(navigator.getFourthIconSel()) && !TextUtils.isEmpty(navigator.getFourthIconNorm())) {
            list.add(new MainTabBean(TAB_MINE_INDEX, navigator.getFourthIconSel(), navigator.getFourthIconNorm(), navigator.getRefreshIcon()));
        }

        // All or nothing: if, for example, only the third slot lacks a normal icon, the list holds
        // three entries and null is returned, so the whole bar stays local.
        if (list.size() == TAB_SIZE) {
            return list;
        } else {
            return null;
        }
    }

    /**
     * 隐藏中间动态tab
     */
    private void hideMainCenterTab() {
        if (main_tab_act_img != null) {
            main_tab_act_img.setVisibility(View.GONE);
        }
        if (main_tab_act_img_gif != null) {
            main_tab_act_img_gif.setVisibility(View.GONE);
        }
    }

    /**
     * 获取中间动态tab图片，并展示
     */
    private void initMainActionTab(boolean showTab) {
        // Stays true unless a usable event is found, so a missing config, an empty event list or
        // no match all end in hideMainCenterTab.
        boolean needHideActionTab = true;
        RemoteAppConfigVo mCurrentAppSetting = McnApplication.getApplication().getRemoteAppConfigVo();
        if (mCurrentAppSetting != null) {
            List<ActiveEventVo> activeSettingList = mCurrentAppSetting.getActiveSettingList();
            if (activeSettingList != null && activeSettingList.size() > 0) {
                // Hides the plain center image before scanning; showMainCenterTab then decides
                // again which of the two images to show.
                main_tab_act_img.setVisibility(View.GONE);
                for (ActiveEventVo event : activeSettingList) {
                    // Only the first event whose active type is "1" and that has both a URL and an
                    // icon is used; the break ignores any later matches.
                    if (event != null && "1".equals(event.getActiveType())
                            && !TextUtils.isEmpty(event.getActiveUrl()) && !TextUtils.isEmpty(event.getActiveIcon())) {
                        mainActionUrl = event.getActiveUrl();
                        // Concatenating with "" stores the event id as text.
                        actionId = event.getId() + "";
                        needHideActionTab = false;
                        showMainCenterTab(event.getActiveIcon(), showTab);
                        break;
                    }
                }
            }

        }
        if (needHideActionTab) {
            hideMainCenterTab();
        }
    }

    /**
     * 是否设置自定义底部导航，否则使用默认的
     */
    private void initNavigation() {
        // Shows the local bar with home selected first, so the bar has content while the server
        // data is checked and possibly swapped in.
        showLocal(true);
        setLocalTab(MainBottomTabManager.TAB_HOME_INDEX);
        setServerTabIfHasData(MainBottomTabManager.TAB_HOME_INDEX);
    }

    private void initTabHost() {
        // Each tab's content is an activity intent; the task and mine intents carry a "source"
        // extra that names their page.
        Intent homeIntent = new Intent(activity, HomeActivity.class);
        Intent videoIntent = new Intent(activity, VideoActivity.class);
        Intent taskIntent = new Intent(activity, TaskActivity.class);
        taskIntent.putExtra("source", "task_page");
        Intent mineIntent = new Intent(activity, MineActivity.class);
        mineIntent.putExtra("source", "my_page");

        TabHost.TabSpec homeSpec = mTabHost.newTabSpec("HOME").setIndicator("HOME").setContent(homeIntent);
        TabHost.TabSpec videoSpec = mTabHost.newTabSpec("VIDEO").setIndicator("VIDEO").setContent(videoIntent);
        TabHost.TabSpec taskSpec = mTabHost.newTabSpec("TASK").setIndicator("TASK").setContent(taskIntent);
        TabHost.TabSpec mineSpec = mTabHost.newTabSpec("MINE").setIndicator("MINE").setContent(mineIntent);

        // addTab order assigns tab indices 0 to 3 in home, video, task, mine order, which is the
        // same order as the TAB_*_INDEX constants.
        mTabHost.addTab(homeSpec);
        mTabHost.addTab(videoSpec);
        mTabHost.addTab(taskSpec);
        mTabHost.addTab(mineSpec);
    }

    /**
     * Both arrays are filled at the TAB_*_INDEX positions so that the loops elsewhere can address
     * a tab's view by its index.
     */
    private void initView2Arr() {
        TouchTextView home = activity.findViewById(R.id.tv_act_main_home);
        TouchTextView video = activity.findViewById(R.id.tv_act_main_video);
        TouchTextView task = activity.findViewById(R.id.tv_act_main_task);
        TouchTextView mine = activity.findViewById(R.id.tv_act_main_mine);
        tabViewsLocal[TAB_HOME_INDEX] = home;
        tabViewsLocal[TAB_VIDEO_INDEX] = video;
        tabViewsLocal[TAB_TASK_INDEX] = task;
        tabViewsLocal[TAB_MINE_INDEX] = mine;

        ImageView homeIv = activity.findViewById(R.id.iv_act_main_home_gif);
        ImageView videoIv = activity.findViewById(R.id.iv_act_main_video_gif);
        ImageView taskIv = activity.findViewById(R.id.iv_act_main_task_gif);
        ImageView mineIv = activity.findViewById(R.id.iv_act_main_mine_gif);
        tabViewsServer[TAB_HOME_INDEX] = homeIv;
        tabViewsServer[TAB_VIDEO_INDEX] = videoIv;
        tabViewsServer[TAB_TASK_INDEX] = taskIv;
        tabViewsServer[TAB_MINE_INDEX] = mineIv;
    }

    /**
     * Rewrites all four local tabs: the selected index gets its selected drawable and every other
     * tab its normal one, with the name taken from tabNames.
     */
    private void setLocalTab(int selectTabIndex) {
        for (int i = 0; i < TAB_SIZE; i++) {
            if (i == selectTabIndex) {
                setSingleLocalTabData(tabViewsLocal[i], activity.getResources().getDrawable(drawableSelect[i]), activity.getString(tabNames[i]));
            } else {
                setSingleLocalTabData(tabViewsLocal[i], activity.getResources().getDrawable(drawableNormal[i]), activity.getString(tabNames[i]));
            }
        }
    }

    /**
     * 初始化底部tab数据,必须4个都有，否则采用默认
     */
    private void setServerTabIfHasData(int selectTabIndex) {
        // Empties the previous list before mainTabs is replaced by the result of getServerTabList.
        if (mainTabs != null) {
            mainTabs.clear();
        }
        if (McnApplication.getApplication().getRemoteAppConfigVo() != null) {
            mainTabs = getServerTabList(McnApplication.getApplication().getRemoteAppConfigVo().getNavigator());

            // Server path: hides the local container, then loads the selected URL for
            // selectTabIndex and the normal URL for the other three.
            if (mainTabs != null && mainTabs.size() == TAB_SIZE) {
                showLocal(false);
                for (int i = 0; i < TAB_SIZE; i++) {
                    MainTabBean mainTabBean = mainTabs.get(i);
                    if (i == selectTabIndex) {
                        setSingleServerTabData(tabViewsServer[i], mainTabBean.getIconSelect());
                    } else {
                        setSingleServerTabData(tabViewsServer[i], mainTabBean.getIconNormal());
                    }
                }
            } else {
                // getServerTabList gave no complete list, so the local icons are written for the
                // requested tab.
                if (mainTabs != null) {
                    mainTabs.clear();
                }
                setLocalTab(selectTabIndex);
            }
            // Runs after the container visibility has been settled, because showMainCenterTab
            // reads that visibility to decide which center image to fill.
            initMainActionTab(mainTabs != null && mainTabs.size() == TAB_SIZE);
        } else {
            //数据为空的情况下再请求一次
            showLocal(true);
            DataAction.requestNetAppConfigNew("appConfig.json", new McnCallBack() {
                @Override
                public void callBack(Object object) {
                    if (object instanceof RemoteAppConfigVo) {
                        // Stores the fetched config so that the recursive call below takes the
                        // branch that has config instead of requesting again.
                        McnApplication.getApplication().setRemoteAppConfigVo((RemoteAppConfigVo) object);
                        if (mTabHost != null) {
                            int currentTab = mTabHost.getCurrentTab();
                            // A negative current tab is treated as home.
                            if (currentTab < 0) {
                                currentTab = TAB_HOME_INDEX;
                            }
                            // Rebuilds the bar for whichever tab is current when the response
                            // arrives, not for the selectTabIndex of the original call; a value
                            // outside 0 to 3 matches no case and changes nothing.
                            switch (currentTab) {
                                case TAB_HOME_INDEX:
                                    setServerTabIfHasData(TAB_HOME_INDEX);
                                    break;
                                case TAB_VIDEO_INDEX:
                                    setServerTabIfHasData(TAB_VIDEO_INDEX);
                                    break;
                                case TAB_TASK_INDEX:
                                    setServerTabIfHasData(TAB_TASK_INDEX);
                                    break;
                                case TAB_MINE_INDEX:
                                    setServerTabIfHasData(TAB_MINE_INDEX);
                                    break;
                            }
                        }
                    } else {
                        // The response was not a RemoteAppConfigVo, so the local icons are
                        // restored for the originally requested tab and the center tab is shown or
                        // hidden from whatever config is stored.
                        if (mainTabs != null) {
                            mainTabs.clear();
                        }
                        setLocalTab(selectTabIndex);
                        initMainActionTab(mainTabs != null && mainTabs.size() == TAB_SIZE);
                    }
                }
            });
        }
    }

    /**
     * A null view is skipped. Only the top drawable slot is set and the other three are cleared.
     */
    private void setSingleLocalTabData(TextView view, Drawable topDrawable, String name) {
        if (view != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
            view.setText(name);
        }
    }

    /**
     * An empty URL leaves the view unchanged. The ".gif" suffix check is case-sensitive, so
     * "a.gif" goes through glideLoadGif while "a.GIF" goes through glideLoadImg.
     */
    private void setSingleServerTabData(ImageView imageView, String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        if (imageView != null) {
            if (iconUrl.endsWith(".gif")) {
                GlideLoadUtils.getInstance().glideLoadGif(activity, iconUrl, imageView);
            } else {
                GlideLoadUtils.getInstance().glideLoadImg(activity, iconUrl, imageView);
            }
        }
    }


    /**
     * 显示、隐藏本地图标tab
     */
    private void showLocal(boolean show) {
        // show=true makes the local container visible and hides the server one; show=false does
        // the reverse.
        if (ll_act_main_tabContainer != null) {
            ll_act_main_tabContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (ll_act_main_tabContainer_gif != null) {
            ll_act_main_tabContainer_gif.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 展示、隐藏动态中间tab
     */
    private void showMainCenterTab(String showImg, boolean showHideTab) {
        // If either center image is missing, nothing changes.
        if (main_tab_act_img == null || main_tab_act_img_gif == null) {
            return;
        }
        if (TextUtils.isEmpty(showImg)) {
            hideMainCenterTab();
            return;
        }
        // Each center image is shown only when its own container is visible, so with the server
        // bar active only main_tab_act_img_gif gets the icon.
        if (ll_act_main_tabContainer.getVisibility() == View.VISIBLE) {
            main_tab_act_img.setVisibility(View.VISIBLE);
            if (showImg.endsWith(".gif")) {
                GlideLoadUtils.getInstance().glideLoadGif(activity, showImg, main_tab_act_img);
            } else {
                GlideLoadUtils.getInstance().glideLoadImg(activity, showImg, main_tab_act_img);
            }
        } else {
            main_tab_act_img.setVisibility(View.GONE);
        }

        if (ll_act_main_tabContainer_gif.getVisibility() == View.VISIBLE) {
            main_tab_act_img_gif.setVisibility(View.VISIBLE);
            if (showImg.endsWith(".gif")) {
                GlideLoadUtils.getInstance().glideLoadGif(activity, showImg, main_tab_act_img_gif);
            } else {
                GlideLoadUtils.getInstance().glideLoadImg(activity, showImg, main_tab_act_img_gif);
            }
        } else {
            main_tab_act_img_gif.setVisibility(View.GONE);
        }
    }

    /**
     * 展示任务界面小红点
     */
    private void showTaskSign() {
        // Shows the sign overlay that belongs to the active bar and hides its twin.
        boolean hasServerTab = mainTabs != null && mainTabs.size() == TAB_SIZE;
        if (hasServerTab) {
            iv_act_main_taskSign_gif.setVisibility(View.VISIBLE);
            iv_act_main_taskSign.setVisibility(View.GONE);
        } else {
            iv_act_main_taskSign_gif.setVisibility(View.GONE);
            iv_act_main_taskSign.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏任务界面小红点
     */
    public void hideTaskSign() {
        // Hides both sign views, skipping any that are null.
        if (iv_act_main_taskSign != null) {
            iv_act_main_taskSign.setVisibility(View.GONE);
        }
        if (iv_act_main_taskSign_gif != null) {
            iv_act_main_taskSign_gif.setVisibility(View.GONE);
        }
    }

    /**
     * 展示我的界面小红点
     */
    public void showMineSign() {
        // Same selection as showTaskSign, applied to the mine tab's sign views.
        boolean hasServerTab = mainTabs != null && mainTabs.size() == TAB_SIZE;
        if (hasServerTab) {
            iv_mine_main_taskSign_gif.setVisibility(View.VISIBLE);
            iv_mine_main_taskSign.setVisibility(View.GONE);
        } else {
            iv_mine_main_taskSign_gif.setVisibility(View.GONE);
            iv_mine_main_taskSign.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏我的界面小红点
     */
    public void hideMineSign() {
        // Hides both mine sign views, skipping any that are null.
        if (iv_mine_main_taskSign != null) {
            iv_mine_main_taskSign.setVisibility(View.GONE);
        }
        if (iv_mine_main_taskSign_gif != null) {
            iv_mine_main_taskSign_gif.setVisibility(View.GONE);
        }
    }

    /**
     * Updates only the icons of the active bar for the selected index; unlike
     * setServerTabIfHasData it neither reloads the config nor changes container visibility.
     */
    private void syncTabSelectState(int selectTabIndex) {
        if (mainTabs != null && mainTabs.size() == TAB_SIZE) {
            for (int i = 0; i < TAB_SIZE; i++) {
                if (i == selectTabIndex) {
                    setSingleServerTabData(tabViewsServer[i], mainTabs.get(i).getIconSelect());
                } else {
                    setSingleServerTabData(tabViewsServer[i], mainTabs.get(i).getIconNormal());
                }
            }
        } else {
            for (int i = 0; i < TAB_SIZE; i++) {
                if (i == selectTabIndex) {
                    setSingleLocalTabData(tabViewsLocal[i], activity.getResources().getDrawable(drawableSelect[i]), activity.getString(tabNames[i]));
                } else {
                    setSingleLocalTabData(tabViewsLocal[i], activity.getResources().getDrawable(drawableNormal[i]), activity.getString(tabNames[i]));
                }
            }
        }
    }

    /**
     * Resets the selection to the home tab when the host activity receives a new intent.
     */
    public void onNewIntent() {
        if (mTabHost != null) {
            homeTabClick();
        }
    }

    /**
     * With no current user nothing changes. A negative ifFirstTime always shows the sign;
     * otherwise the sign is hidden when signIn > 0 and shown when it is 0 or less.
     */
    public void autoCheckIsShouldShowTaskSign() {
        UserVo user = McnApplication.getApplication().getCurrentUser();
        if (user != null) { //新人
            if (user.ifFirstTime < 0) {
                showTaskSign();
            } else {//老人
                if (user.signIn > 0) {
                    hideTaskSign();
                } else {
                    showTaskSign();
                }
            }
        }
    }

    /**
     * Shows whichever guide image matches the active bar; if either guide view is null, nothing
     * changes.
     */
    public void showTaskGuidePop() {
        if (iv_act_main_taskGuide == null || iv_act_main_taskGuide_gif == null) {
            return;
        }
        boolean hasServerTab = mainTabs != null && mainTabs.size() == TAB_SIZE;
        if (hasServerTab) {
            iv_act_main_taskGuide.setVisibility(View.GONE);
            iv_act_main_taskGuide_gif.setVisibility(View.VISIBLE);
        } else {
            iv_act_main_taskGuide.setVisibility(View.VISIBLE);
            iv_act_main_taskGuide_gif.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the guide task whose id is reported when the guide is dismissed.
     */
    public void setGuideTaskVo(UserGuideTaskVo guideTaskVo) {
        this.guideTaskVo = guideTaskVo;
    }

    /**
     * Hides both guide images, then reports the guide task as given up only when a guideTaskVo has
     * been set; if either view is null, it returns before reporting.
     */
    public void hideTaskGuidePopAndLoadGiveUpGuideTask() {
        if (iv_act_main_taskGuide == null || iv_act_main_taskGuide_gif == null) {
            return;
        }
        iv_act_main_taskGuide.setVisibility(View.GONE);
        iv_act_main_taskGuide_gif.setVisibility(View.GONE);

        if (guideTaskVo != null) {
            TaskGuideStaticModel.loadGiveUpGuideTaskApiData(guideTaskVo.getTaskId());
        }
    }


    /**
     * index is used unchecked against the four-element arrays and list, so values outside 0 to 3
     * throw ArrayIndexOutOfBoundsException or IndexOutOfBoundsException.
     */
    public void setSingleTabIsSelect(int index, boolean selected) {
        if (mainTabs != null && mainTabs.size() == TAB_SIZE) {
            if (selected) {
                setSingleServerTabData(tabViewsServer[index], mainTabs.get(index).getIconSelect());
            } else {
                setSingleServerTabData(tabViewsServer[index], mainTabs.get(index).getIconNormal());
            }
        } else {
            if (selected) {
                setSingleLocalTabData(tabViewsLocal[index], activity.getResources().getDrawable(drawableSelect[index]), activity.getString(tabNames[index]));
            } else {
                setSingleLocalTabData(tabViewsLocal[index], activity.getResources().getDrawable(drawableNormal[index]), activity.getString(tabNames[index]));
            }
        }
    }

    /**
     * true hides both containers; false brings back the container that matches mainTabs, the same
     * choice showLocal makes.
     */
    public void hideBottomTab(boolean hideTabAll) {
        if (hideTabAll) {
            if (ll_act_main_tabContainer != null) {
                ll_act_main_tabContainer.setVisibility(View.GONE);
            }
            if (ll_act_main_tabContainer_gif != null) {
                ll_act_main_tabContainer_gif.setVisibility(View.GONE);
            }
        } else {
            if (mainTabs != null && mainTabs.size() == TAB_SIZE) {
                if (ll_act_main_tabContainer != null) {
                    ll_act_main_tabContainer.setVisibility(View.GONE);
                }
                if (ll_act_main_tabContainer_gif != null) {
                    ll_act_main_tabContainer_gif.setVisibility(View.VISIBLE);
                }
            } else {
                if (ll_act_main_tabContainer != null) {
                    ll_act_main_tabContainer.setVisibility(View.VISIBLE);
                }
                if (ll_act_main_tabContainer_gif != null) {
                    ll_act_main_tabContainer_gif.setVisibility(View.GONE);
                }
            }
        }
    }

//    **************************************** 点击事件 *****************************************

    /**
     * 主页
     */
    public void homeTabClick() {
        // Icons are updated before the TabHost switch; the same pattern is used by the other three
        // tab click methods.
        syncTabSelectState(TAB_HOME_INDEX);
        mTabHost.setCurrentTabByTag("HOME");
    }

    /**
     * 视频
     */
    public void videoTabClick() {
        syncTabSelectState(TAB_VIDEO_INDEX);
        mTabHost.setCurrentTabByTag("VIDEO");
    }

    /**
     * 任务
     */
    public void taskTabClick() {
        syncTabSelectState(TAB_TASK_INDEX);
        mTabHost.setCurrentTabByTag("TASK");
    }

    /**
     * 我的
     */
    public void mineTabClick() {
        syncTabSelectState(TAB_MINE_INDEX);
        mTabHost.setCurrentTabByTag("MINE");
    }

    /**
     * act点击
     */
    public void actTabClick() {
        // The query is appended with "?" as given, so a mainActionUrl of "u" and a headurl of "h"
        // open "u?urlImg=h"; with no current user no page is started.
        mTabHost.setCurrentTabByTag("ACT");

        UserVo user = McnApplication.getApplication().getCurrentUser();
        if (user != null) {
            activity.startActivity(ActWebActivity.creatIntent(activity, mainActionUrl + "?urlImg=" + user.headurl, actionId));
        }
    }

    /**
     * With the server bar active and a refresh URL present, that URL is loaded into the server
     * view. Otherwise the bundled refresh drawable and "click refresh" text are written into the
     * local view at index, including in server mode when the refresh URL is empty.
     */
    public void setTabData2Refresh(int index) {
        if (mainTabs != null && mainTabs.size() == TAB_SIZE) {
            if (!TextUtils.isEmpty(mainTabs.get(index).getIconRefresh())) {
                setSingleServerTabData(tabViewsServer[index], mainTabs.get(index).getIconRefresh());
            } else {
                setSingleLocalTabData(tabViewsLocal[index], activity.getResources().getDrawable(R.mipmap.home_refresh_btn), activity.getString(R.string.view_baseLayout_clickRefresh));
            }
        } else {
            setSingleLocalTabData(tabViewsLocal[index], activity.getResources().getDrawable(R.mipmap.home_refresh_btn), activity.getString(R.string.view_baseLayout_clickRefresh));
        }
    }
}

/*
 * Hosts a video screen that shows either a tabbed pager of VideoChildFragment pages, built from
 * the tab list in VideoTabModel, or a channel fragment in fl_contain, depending on the
 * application's YiLan show config. onCreate wires the pager to the tab layout, installs the
 * channel fragment, loads tabs only when the config is 0, and registers with EventBus. onResume
 * refreshes the remote app config when the stored request stamp differs from the current hour
 * stamp, then switches which container is visible. EventBus events select a tab by column id or
 * refresh the current page. While the current player is in screen mode 2, orientation changes
 * toggle immersive fullscreen and the back key leaves that mode.
 */
package com.dranero.mcn.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.EventBusSelectTopTabVo;
import com.dranero.mcn.Vo.EventBusTabVisibVo;
import com.dranero.mcn.Vo.EventBusUIVo;
import com.dranero.mcn.Vo.RemoteAppConfigVo;
import com.dranero.mcn.Vo.TabTypeVo;
import com.dranero.mcn.adapter.DefaultBaseFragmentAdapter;
import com.dranero.mcn.data.DataAction;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.dranero.mcn.fragment.main.VideoChildFragment;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.model.VideoTabModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.view.EnhanceTabLayout;
import com.dranero.mcn.view.TaskGuideView;
import com.dranero.util.UnitConvertUtils;
import com.dranero.video.HappyVideo;
import com.dranero.video.HappyVideoMgr;
import com.umeng.socialize.UMShareAPI;
import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.ui.category.ChannelFragment;
import com.yilan.sdk.ui.configs.FeedConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoActivity extends BaseBusinessActivity {

    @BindView(R.id.vp_video_content)
    public ViewPager vp_video_content;

    @BindView(R.id.tl_video_trip)
    public EnhanceTabLayout tl_home_trip;

    @BindView(R.id.vg_video_userTask)
    public TaskGuideView vg_video_userTask;

    public DefaultBaseFragmentAdapter fragmentAdapter;

    public long backTime;

    /**
     * Set true in onCreate and cleared at the end of the first onResume, so onResume does not call
     * loadData again right after onCreate has handled the first load.
     */
    public boolean isFirstRun = false; // 生命周期进入OnResume第一次调用loadData的标志

    /**
     * The two alternative content containers; switchVideoContent makes exactly one of them
     * visible.
     */
    public View ll_video_mcn;
    public View fl_contain;

    // 根据栏目columnId查找其tab在列表中的位置
    private int getTabPosition(String columnId) {
        // -1 means not found, and selectTopTab treats it as a no-op.
        if (tl_home_trip == null || TextUtils.isEmpty(columnId)) {
            return -1;
        }
        List<View> customTabViewList = tl_home_trip.getCustomViewList();
        if (customTabViewList == null || customTabViewList.size() <= 0) {
            return -1;
        }
        for (int i = 0, size = customTabViewList.size(); i < size; i++) {
            View view = customTabViewList.get(i);
            Object tag = view.getTag();
            // Untagged views are skipped but still count toward the index, so the result matches
            // the view's position in the list. For tags ["5", none, "7"] and columnId "7", the
            // result is 2.
            if (!(tag instanceof EnhanceTabLayout.TabEntity)) {
                continue;
            }
            if (columnId.equals(((EnhanceTabLayout.TabEntity) tag).columnId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Configures the shared FeedConfig before the ChannelFragment is placed; a clicked item opens
     * the detail activity with its MediaInfo.
     */
    private void initYiLan() {
        FeedConfig.getInstance()
                .setPlayerStyle(0)
                .setOnItemClickListener(new FeedConfig.OnClickListener() {
                    // 点击后进入宜览视频详情页面
                    @Override
                    public boolean onClick(Context context, MediaInfo mediaInfo) {
                        startActivity(VideoNewsDetailYiLanActivity.creatIntent(getApplicationContext(), mediaInfo));
                        return true;
                    }
                });
        ChannelFragment yiLanChannelFragment = new ChannelFragment();
        // Replaces whatever is in fl_contain. commitAllowingStateLoss lets the commit go through
        // even after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_contain, yiLanChannelFragment, "YiLanChannelFragment").commitAllowingStateLoss();
    }

    @Override
    public void initViewState() {

        ll_video_mcn = findViewById(R.id.ll_video_mcn);
        fl_contain = findViewById(R.id.fl_contain);

        ViewCompat.setElevation(tl_home_trip, 10);

        //绑定view和viewpager
        tl_home_trip.setupWithViewPager(vp_video_content);
        //设置缓存个数
        vp_video_content.setOffscreenPageLimit(1);
        //设置监听
        vp_video_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl_home_trip.getTabLayout()));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void loadData() {
        VideoTabModel mViewModel = ViewModelProviders.of(this).get(VideoTabModel.class);
        mViewModel.getVideoTabLiveData().observe(this, new Observer<List<TabTypeVo>>() {
            public void onChanged(@Nullable List<TabTypeVo> tabTypeVos) {
                // A null or empty list leaves the current tabs and pages untouched.
                if (tabTypeVos == null || tabTypeVos.size() <= 0) {
                    return;
                }
                List<LazyLoadBaseFragment> fragments = new ArrayList<>();
                if (tl_home_trip != null) {
                    tl_home_trip.clearTabs();
                }
                for (TabTypeVo tab : tabTypeVos) {
                    // The page id prefers columnId, then id, otherwise null. For example, columnId
                    // "" with id "12" gives "12".
                    String columnId = null;
                    if (!StringUtils.isEmpty(tab.getColumnId())) {
                        columnId = tab.getColumnId();
                    } else if (!StringUtils.isEmpty(tab.getId())) {
                        columnId = tab.getId();
                    }
                    // The page and its tab are added in the same iteration, so tab index i matches
                    // pager page i; getTabPosition and selectTopTab rely on this.
                    VideoChildFragment homeChildFragment = (VideoChildFragment) LazyLoadBaseFragment.newInstance(VideoChildFragment.class, columnId, tab.getName());
                    homeChildFragment.setFragmentName(tab.getName());
                    fragments.add(homeChildFragment);
                    if (tl_home_trip != null) {
                        tl_home_trip.addTab(tab.getName(), tab.getTextColor(),
                                UnitConvertUtils.sp2px(getApplicationContext(), tab.getTextSize()), tab.isProminent(), columnId);
                    }
                }

                // The adapter is created only once; later loads swap its fragment list instead of
                // resetting the pager.
                if (fragmentAdapter == null) {
                    fragmentAdapter = new DefaultBaseFragmentAdapter(getSupportFragmentManager(), fragments);
                    vp_video_content.setAdapter(fragmentAdapter);
                } else {
                    fragmentAdapter.setFragmentList(fragments);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to UMShareAPI so share flows started from this screen receive their
        // outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        HappyVideo happyVideo = HappyVideoMgr.getCurrentHappyVideo();
        // Landscape is acted on only while the current player is in screen mode 2; other landscape
        // changes return early.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 仅在全屏播放时处理
            if (happyVideo == null || happyVideo.currentScreen != 2) {
                return;
            }
            EventBus.getDefault().post(new EventBusTabVisibVo(true));
            // Re-applies the hide flags whenever system UI visibility changes, so bars that
            // reappear are hidden again.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View
                    .OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        int uiOptions;
                        // IMMERSIVE_STICKY needs API 19 (KITKAT); older devices fall back to
                        // LOW_PROFILE.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        } else {
                            uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
                        }
                        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                    }
                }
            });
        } else {
            // Clears FLAG_FULLSCREEN and drops the listener so the hide flags stop being
            // re-applied, then tells subscribers to show the tabs again.
            final WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
            EventBus.getDefault().post(new EventBusTabVisibVo(false));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        isFirstRun = true;
        //使用ProgressBar样式
        setContentView(R.layout.activity_video, ContentLayoutType.LAYOUT_TYPE_PROGRESS);
        ViewGroup containerView = findViewById(R.id.cl_video_root);
        // Adds statusHeight to the top padding so content starts below the status bar.
        containerView.setPadding(containerView.getPaddingLeft(), containerView.getPaddingTop() + statusHeight, containerView.getPaddingRight(), containerView.getPaddingBottom());
        // Views must be set up before loadData, which fills tl_home_trip and the pager.
        initViewState();
        initYiLan();

        //查看后台是否开启 展示宜览视频id
        if (McnApplication.getApplication().getYiLanShowConfig() == 0) {
            loadData();
        }
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectTopTab(EventBusSelectTopTabVo eventBusSelectTopTabVo) {
        if (eventBusSelectTopTabVo == null) {
            return;
        }
        int topTabPosition = getTabPosition(eventBusSelectTopTabVo.getTopTabColumnId());
        // Moves only when the position is found and falls within the adapter's page count.
        if (topTabPosition >= 0 && vp_video_content != null
                && vp_video_content.getAdapter() != null
                && vp_video_content.getAdapter().getCount() > topTabPosition) {
            vp_video_content.setCurrentItem(topTabPosition);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refurbish(EventBusUIVo eventBusUIVo) {
        if (eventBusUIVo == null) {
            return;
        }
        // Only action type 4 is handled; it refreshes the page currently shown in the pager.
        if (eventBusUIVo.getActionType() == 4) {
            // Returns when no adapter exists yet or the current page is not a VideoChildFragment.
            if (fragmentAdapter == null || !(fragmentAdapter.getItem(vp_video_content.getCurrentItem()) instanceof VideoChildFragment)) {
                return;
            }
            VideoChildFragment fragment = ((VideoChildFragment) fragmentAdapter.getItem(vp_video_content.getCurrentItem()));
            fragment.refreshData();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves player screen mode 2 and posts Boolean false; otherwise it goes to the home
        // activity. Either way the key is reported as unhandled, and super is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            HappyVideo happyVideo = HappyVideoMgr.getCurrentHappyVideo();
            if (happyVideo != null && happyVideo.currentScreen == 2) {
                HappyVideo.backPress();
                EventBus.getDefault().post(false);
            } else {
                toHomeActivity();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty so the default back action never finishes this activity; back handling lives in
     * onKeyDown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPause() {
        super.onPause();
        vg_video_userTask.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stamp has hour precision, so configs requested within the same hour compare equal.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        String currentTime = dateFormat.format(System.currentTimeMillis());
        String lastRequestTime = SharedPreferencesUtils.getString("appConfigRequestTime", "");
        if (!currentTime.equals(lastRequestTime)) {
            // The visible container is switched only when the callback delivers a
            // RemoteAppConfigVo; otherwise the cached config is used at once.
            DataAction.requestNetAppConfigNew("appConfig.json", new McnCallBack() {
                @Override
                public void callBack(Object result) {
                    if (result instanceof RemoteAppConfigVo) {
                        switchVideoContent(McnApplication.getApplication().getYiLanShowConfig());
                    }
                }
            });
        } else {
            switchVideoContent(McnApplication.getApplication().getYiLanShowConfig());
        }
        // Covers the case where onCreate skipped loadData because the config was nonzero, or the
        // adapter was never set.
        if (fragmentAdapter == null && !isFirstRun) {
            loadData();
        }
        isFirstRun = false;
        vg_video_userTask.refreshTask();//刷新任务
    }

    @Override
    public void onRefresh(View view) {
        super.onRefresh(view);
        // Pull-to-refresh reloads the user as well as the tab list.
        UserModel userModel = ViewModelProviders.of(this).get(UserModel.class);
        userModel.getUser();

        loadData();

    }

    //切换视频内容展示
    public void switchVideoContent(int showConfig) {
        // Views are looked up again if missing, since the config callback can arrive independently
        // of initViewState.
        if (fl_contain == null) {
            fl_contain = (View) findViewById(R.id.fl_contain);
        }
        if (ll_video_mcn == null) {
            ll_video_mcn = (View) findViewById(R.id.ll_video_mcn);
        }
        // 0 shows the MCN pager; any other value shows the channel container.
        if (showConfig == 0) { //展示mcn视频
            fl_contain.setVisibility(View.GONE);
            ll_video_mcn.setVisibility(View.VISIBLE);
        } else {
            fl_contain.setVisibility(View.VISIBLE);
            ll_video_mcn.setVisibility(View.GONE);
        }
    }
}

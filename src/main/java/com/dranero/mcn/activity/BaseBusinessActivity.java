/*
 * Base activity that records touch paths, reports page analytics, keeps the signed-in user in
 * sync, and shows forced reward-video ads after a set number of reads. onCreate must run first: it
 * sets mUserModel (read again in onStart), takes the previous top activity's name as
 * beforePageName, and observes user changes. onResume opens a session whose sessionId, trackList
 * and elapsed time onPause reports. A subclass starts the read check with startCheckReadRecord,
 * which looks up a per-content record; queryReadRecordCount then compares the per-type read total
 * with watched ads and calls either showRewardVideoAd or the showScreenAd hook. readType,
 * contentId, countStep and mReadRecordCountVo carry state between these asynchronous steps.
 */
package com.dranero.mcn.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dranero.book.BookConfig;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.EventBusMsgVo;
import com.dranero.mcn.Vo.ReadRecordCountVo;
import com.dranero.mcn.Vo.ReadRecordVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.listener.AbsRewardAdListener;
import com.dranero.mcn.model.ReadRecordCountModel;
import com.dranero.mcn.model.ReadRecordModel;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.StatusBarUtils;
import com.dranero.mcn.video.DefaultVideoView;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.dranero.util.BaseConstants;
import com.dranero.video.HappyVideo;
import com.dranero.video.HappyVideoMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;


import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses override getActionType, getPageName, userModelNotify and showScreenAd to plug into
 * the analytics and ad flow.
 */
public abstract class BaseBusinessActivity extends BaseActivity {
    public UserModel mUserModel;
    public McnApplication mcnApplication;
    public UserVo mUserVo;
    public String beforePageName;
    /**
     * lastY and startTime hold the raw Y and timestamp of the latest ACTION_DOWN; ACTION_UP uses
     * them to compute vertical speed in pixels per millisecond.
     */
    public double lastY;
    public long startTime;
    public long showTimeStart;
    /**
     * Elapsed milliseconds between onResume and onPause, kept as a string because openPageClose
     * receives it in that form.
     */
    public String showTime;
    /**
     * A new random UUID is made on each onResume, so the openPage and openPageClose reports of one
     * visible period share an id.
     */
    public String sessionId;
    /**
     * Each ACTION_DOWN appends "x,y,pressure" and the next ACTION_UP appends ",velocity" to that
     * last entry; the whole list goes out with the page-close report.
     */
    public List<String> trackList = new ArrayList<>();
    /**
     * 是否是栏目的父容器
     */
    public boolean isFragmentContainer = false;
    /**
     * 是否是第一次点击
     */
    public AtomicBoolean mark = new AtomicBoolean(true);
    /**
     * 是否是第一次查询
     */
    public AtomicBoolean mark1;
    /**
     * 是否是第一次查询
     */
    public AtomicBoolean mark2;
    /**
     * 每阅读多少条需强制观看一次激励视频
     */
    public int countStep = 50;
    /**
     * 是否应该显示强制观看视频广告
     */
    public boolean isShouldShowForceVideo = false;

    /**
     * Both models are obtained from ViewModelProviders on first use in startCheckReadRecord and
     * queryReadRecordCount.
     */
    public ReadRecordModel readRecordModel;
    public ReadRecordCountModel readRecordCountModel;
    /**
     * Count row from the latest query; onRewardVerify increments its adLookCount. It stays null
     * when the query returned no row, and then no increment is stored.
     */
    public ReadRecordCountVo mReadRecordCountVo;

    /**
     * Created on the first forced ad and reused afterwards; onDestroy releases it.
     */
    public SdkRewardVideoAd sdkRewardVideoAd;
    /**
     * 标识当前是否可加载激励视频广告/阻止连续点击广告
     */
    public AtomicBoolean isCanLoadRewardVideoAdForce = new AtomicBoolean(true);
    /**
     * 是否点击了广告
     */
    public AtomicBoolean isReportClickMark = new AtomicBoolean(false);
    /**
     * 当前阅读类型
     */
    public int readType;
    /**
     * 当前阅读的文章/视频id
     */
    public String contentId;

    /**
     * 顶部状态栏的高度
     */
    public int statusHeight;

    /**
     * 构造目标intent
     * @param activity 当前activity
     * @param targetActivity 被启动的目标activity
     * @param targetBundle 目标activity接收的参数
     **/
    public static Intent createIntent(Context activity, Class targetActivity, Bundle targetBundle) {
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtras(targetBundle);
        return intent;
    }

    /**
     * 启动目标
     * @param activity 当前activity
     * @param targetActivity 被启动的目标activity
     * @param targetBundle 目标activity接收的参数
     **/
    public static void startTargetActivity(Context activity, Class targetActivity, Bundle targetBundle) {
        Intent intent = createIntent(activity, targetActivity, targetBundle);
        // Activities derived from this class start through their own startActivityAnim; any other
        // Context falls back to plain startActivity.
        if (activity instanceof BaseBusinessActivity) {
            ((BaseBusinessActivity) activity).startActivityAnim(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 启动目标（无Bundle）
     * @param activity 当前activity
     * @param targetActivity 被启动的目标activity
     **/
    public static void startTargetActivity(Context activity, Class targetActivity) {
        Intent intent = new Intent(activity, targetActivity);
        if (activity instanceof BaseBusinessActivity) {
            ((BaseBusinessActivity) activity).startActivityAnim(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 启动目标（有Bundle）
     * @param activity 当前activity
     * @param targetActivity 被启动的目标activity
     * @param targetBundle 目标activity接收的Bundle参数
     * @param requestCode  RequestCode
     **/
    public static void startTargetActivityForResult(Activity activity, Class targetActivity, Bundle targetBundle, int requestCode) {
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtras(targetBundle);
        // Same routing as startTargetActivity, with a request code so the result comes back to the
        // caller.
        if (activity instanceof BaseBusinessActivity) {
            ((BaseBusinessActivity) activity).startActivityForResultAnim(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 启动目标（无Bundle）
     * @param activity 当前activity
     * @param targetActivity 被启动的目标activity
     * @param requestCode  RequestCode
     **/
    public static void startTargetActivityForResult(Activity activity, Class targetActivity, int requestCode) {
        Intent intent = new Intent(activity, targetActivity);
        if (activity instanceof BaseBusinessActivity) {
            ((BaseBusinessActivity) activity).startActivityForResultAnim(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void setFragmentContainer(boolean fragmentContainer) {
        isFragmentContainer = fragmentContainer;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startTime = System.currentTimeMillis();
            double downX = ev.getRawX();
            double downY = ev.getRawY();
            lastY = ev.getRawY();
            double pressure = ev.getPressure();
            trackList.add(downX + "," + downY + "," + pressure);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The flag is set back to true at the end of this branch, so each ACTION_UP that
            // reaches here updates the last entry once.
            if (mark.compareAndSet(true, false)) {
                if (trackList.size() > 0) {
                    // Only the newest entry, added by the latest ACTION_DOWN, gets the velocity.
                    String lastPoint = trackList.get(trackList.size() - 1);
                    if (lastPoint != null) {
                        // Example: down at y=800 and up at y=500 after 150 ms gives 300/150 = 2.0.
                        // The division is on doubles, so 0 ms elapsed yields Infinity (or NaN when
                        // Y is also unchanged) instead of throwing.
                        double velocity = Math.abs(lastY - ev.getRawY()) / (System.currentTimeMillis() - startTime);
                        String lastPointVelocity = lastPoint + "," + velocity;
                        trackList.set(trackList.size() - 1, lastPointVelocity);
                    }
                }
                mark.set(true);
            }
        }
        //点击其他地方隐藏弹窗
        DefaultVideoView.closePop();
        // closePop above runs for every touch event, not only down and up; dispatch then goes on
        // normally, so views still receive the event.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Duration is measured from showTimeStart, set in onResume; the string is computed even
        // when no user is signed in.
        showTime = (System.currentTimeMillis() - showTimeStart) + "";
        // Reports go out only for a user with a positive userId, the same condition as in
        // onResume, so start and end events pair up.
        if (null != mUserVo && mUserVo.userId > 0) {
            // Fragment containers skip onPageStart/onPageEnd here and in onResume, but still send
            // the resume, pause and open/close reports.
            if (!isFragmentContainer) {
                BuryingPointConstantUtils.onPageEnd(getPageName());
            }

            BuryingPointConstantUtils.onPagePause(context);
            BuryingPointConstantUtils.openPageClose(context, getPageName(), sessionId, trackList, showTime, getActionType());
        }
        //关闭弹窗
        DefaultVideoView.closePop();
    }

    /**
     * The default action type is empty; subclasses override it to tag openPage and openPageClose
     * reports.
     */
    public String getActionType() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering as top on every resume means that when the user returns here, the next
        // activity's onCreate reads this page as beforePageName.
        McnApplication.getApplication().setTopActivity(this);
        if (null != mUserVo && mUserVo.userId > 0) {
            if (!isFragmentContainer) {
                BuryingPointConstantUtils.onPageStart(getPageName());
            }
            BuryingPointConstantUtils.onPageResume(context);
            sessionId = UUID.randomUUID().toString();
            BuryingPointConstantUtils.openPage(context, getPageName(), beforePageName, sessionId, getActionType());
        }
        // The timer restarts on each resume regardless of login, so showTime covers only the
        // latest visible period.
        showTimeStart = System.currentTimeMillis();
    }

    /**
     * The simple class name is the default page key for analytics and for the next activity's
     * beforePageName.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // statusHeight stays 0 below KITKAT.
            statusHeight = StatusBarUtils.getStarusBarHeight(this);
        }

        mcnApplication = McnApplication.getApplication();
        // The application's current user seeds mUserVo so it is usable before the LiveData emits.
        mUserVo = mcnApplication.getCurrentUser();
        mUserModel = ViewModelProviders.of(this).get(UserModel.class);
        // Each emitted user updates mUserVo; a non-null one also pushes its token to BookConfig
        // and becomes the application's current user, while a null emission only clears mUserVo.
        mUserModel.getUser().observe(this, new Observer<UserVo>() {
            @Override
            public void onChanged(@Nullable UserVo userVo) {
                mUserVo = userVo;
                if (mUserVo != null) {
                    BookConfig.getInstance().setMcnToken(mUserVo.token);
                }
                if (mUserVo != null) {
                    mcnApplication.setCurrentUser(mUserVo);
                }
                // Cached YunXin login info is cleared whenever the application reports no login,
                // including after a null emission.
                if (!mcnApplication.isLogin()) {
                    YunXinLoginHelper.clearYunXinLoginUserInfo();
                }
                // The subclass hook receives the raw value, which may be null.
                userModelNotify(userVo);
            }
        });
        // The previous top activity must be read before the next line replaces it; swapping the
        // two would make beforePageName this page's own name.
        if(mcnApplication.getTopActivity()!=null){
            beforePageName = mcnApplication.getTopActivity().getClass().getSimpleName();
        }
        mcnApplication.setTopActivity(this);
        //设置状态栏黑色字体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag gives dark status icons on M and above;
            // setSystemUiVisibility replaces any flags set earlier on the decor view.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 通知userModel状态变化
     *
     * @param userVo
     */
    public void userModelNotify(@Nullable UserVo userVo) {

    }

    /**
     * 广告是强制或者非强制
     */
    public void showScreenAd() {

    }


    /**
     * A countStep of zero or less turns counting off: readType 3 goes straight to showScreenAd and
     * other types do nothing.
     */
    public void startCheckReadRecord(int readType, String contentId, int countStep) {
        if (countStep <= 0) {
            if (readType == 3) {
                isShouldShowForceVideo = false;
                showScreenAd();
            }
            return;
        }
        // The values are stored on fields because the asynchronous callbacks and
        // queryReadRecordCount read them, not the parameters.
        this.readType = readType;
        this.contentId = contentId;
        this.countStep = countStep;
        if (readRecordModel == null) {
            readRecordModel = ViewModelProviders.of(this).get(ReadRecordModel.class);
        }
        // A new flag per call means only the first onNext of this query is handled and later
        // emissions are ignored. onError and onCompleted do nothing, so a failed query ends the
        // check without any ad.
        mark1 = new AtomicBoolean(true);
        readRecordModel.getReadRecordData(this.readType, this.contentId, new rx.Observer<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                if (mark1.compareAndSet(true, false)) {
                    // A null or non-positive count means this content has no record yet: one is
                    // inserted for the current user and 0 is passed on, which counts as a new
                    // read. A positive count is passed unchanged and does not raise the total
                    // again.
                    if (integer == null || integer <= 0) {
                        ReadRecordVo readRecordVo = new ReadRecordVo();
                        readRecordVo.setContentId(BaseBusinessActivity.this.contentId);
                        readRecordVo.setUserId(McnApplication.getApplication().getCurrentUserId());
                        readRecordVo.setReadType(BaseBusinessActivity.this.readType);
                        readRecordModel.insertReadRecord(readRecordVo);
                    }

                    queryReadRecordCount(integer == null ? 0 : integer);
                }
            }
        });
    }


    private void queryReadRecordCount(int recordCount) {
        if (readRecordCountModel == null) {
            readRecordCountModel = ViewModelProviders.of(this).get(ReadRecordCountModel.class);
        }
        // This is the same first-emission guard as mark1, renewed on each query.
        mark2 = new AtomicBoolean(true);
        readRecordCountModel.getReadRecordCountData(readType, new rx.Observer<ReadRecordCountVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ReadRecordCountVo readRecordCountVo) {
                if (mark2.compareAndSet(true, false)) {
                    mReadRecordCountVo = readRecordCountVo;
                    // With no row yet, one starting at readCount 1 and adLookCount 0 is inserted,
                    // and no ad decision is made on this pass: neither forced video nor screen ad.
                    if (readRecordCountVo == null) {
                        ReadRecordCountVo tempReadRecordCountVo = new ReadRecordCountVo();
                        tempReadRecordCountVo.setReadCount(1);
                        tempReadRecordCountVo.setAdLookCount(0);
                        tempReadRecordCountVo.setReadType(readType);
                        tempReadRecordCountVo.setUserId(McnApplication.getApplication().getCurrentUserId());
                        readRecordCountModel.insertReadRecordCount(tempReadRecordCountVo);
                    } else {//更新阅读条目总数
                        if (recordCount == 0) {
                            readRecordCountVo.setReadCount(readRecordCountVo.getReadCount() + 1);
                            readRecordCountModel.updateReadRecordCount(readRecordCountVo);
                        }
                        // Integer division counts completed steps. With countStep 50, readCount
                        // 100 and adLookCount 1, 2 > 1 shows a forced video; readCount 99 gives 1,
                        // which is not above 1.
                        if ((readRecordCountVo.getReadCount() / countStep) > readRecordCountVo.getAdLookCount()) {
                            isShouldShowForceVideo = true;
                            showRewardVideoAd();
                        } else {
                            isShouldShowForceVideo = false;
                            // When no forced video is due, only readType 3 falls back to the
                            // screen ad.
                            if (readType == 3) {
                                showScreenAd();
                            }
                        }
                    }
                }
            }
        });
    }


    private void showRewardVideoAd() {
        // The flag blocks repeated loads until a listener callback sets it back to true, so a
        // second call while loading is skipped.
        if (isCanLoadRewardVideoAdForce.compareAndSet(true, false)) {
            // Click reporting is re-armed for each load, so onAdViewClick reports at most once per
            // load.
            isReportClickMark.set(false);
            if (sdkRewardVideoAd == null) {
                String viewId = "";
                // readType 1, 2 and 3 each select their own remote ad key; any other value leaves
                // viewId as its initial string.
                if (readType == 1) {
                    viewId = McnApplication.getApplication().getRemoteAdKey("forceLookRewardVideoNews");
                } else if (readType == 2) {
                    viewId = McnApplication.getApplication().getRemoteAdKey("forceLookRewardVideoVideo");
                } else if (readType == 3) {
                    viewId = McnApplication.getApplication().getRemoteAdKey("forceLookRewardVideoNovel");
                }

                sdkRewardVideoAd = new SdkRewardVideoAd(context, viewId);
                sdkRewardVideoAd.setRewardAdListener(new AbsRewardAdListener() {
                    @Override
                    public void onRewardVerify(boolean isVerify, int itemAmount, String itemName) {
                        // Every listener callback sets the flag back, so a later call can load
                        // again.
                        isCanLoadRewardVideoAdForce.set(true);
                        //自己记录广告看完的次数
                        if (readRecordCountModel != null && mReadRecordCountVo != null) {
                            // A watched ad raises the threshold: adLookCount going from 1 to 2,
                            // with readCount 100 and countStep 50, makes 2 > 2 false, so the next
                            // check shows no forced video.
                            mReadRecordCountVo.setAdLookCount(mReadRecordCountVo.getAdLookCount() + 1);
                            readRecordCountModel.updateReadRecordCount(mReadRecordCountVo);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        isCanLoadRewardVideoAdForce.set(true);
                        //强制看完后，如果是小说，就去加载插屏广告
                        if (readType == 3) {
                            showScreenAd();
                        }
                    }

                    @Override
                    public void onAdError(int errorCode, String errorDesc) {
                        super.onAdError(errorCode, errorDesc);
                        isCanLoadRewardVideoAdForce.set(true);
                    }

                    @Override
                    public void onAdViewShow() {
                        // A shown ad is reported with code 1; a click is reported with code 2,
                        // once per load.
                        NetUtils.reportAdOperational(1);
                        isCanLoadRewardVideoAdForce.set(true);
                    }

                    //下载视频成功后可以进行显示
                    @Override
                    public void onCacheVideoFinish() {
                        // runOnUiThread runs show on the UI thread, whichever thread delivered the
                        // cache callback.
                        runOnUiThread(new Runnable() { // 在UI线程中执行方法
                            @Override
                            public void run() {
                                isCanLoadRewardVideoAdForce.set(true);
                                sdkRewardVideoAd.show(context);
                            }
                        });
                    }

                    @Override
                    public void onAdViewClick() {
                        if (isReportClickMark.compareAndSet(false, true)) {
                            NetUtils.reportAdOperational(2);
                        }
                        isCanLoadRewardVideoAdForce.set(true);
                    }
                });
            }
            // Loading runs on every call that passes the flag, reusing the same ad object; the ad
            // is shown only after onCacheVideoFinish.
            sdkRewardVideoAd.loadAd();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press is checked.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            HappyVideo happyVideo = HappyVideoMgr.getCurrentHappyVideo();
            // When the current video's currentScreen equals 2, back goes to HappyVideo.backPress
            // and a Boolean false is posted on the default EventBus. Returning true then skips
            // super.onKeyDown.
            if (happyVideo != null && happyVideo.currentScreen == 2) {
                HappyVideo.backPress();
                EventBus.getDefault().post(false);
                return true;

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // LiveData.getValue returns null when nothing has been set yet, and that null replaces the
        // user taken in onCreate.
        mUserVo = mUserModel.getUser().getValue();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sdkRewardVideoAd != null) {
            // The listener is detached before destroyAd so no callback reaches this activity
            // afterwards, and the field is nulled.
            sdkRewardVideoAd.setRewardAdListener(null);
            sdkRewardVideoAd.destroyAd();
            sdkRewardVideoAd = null;
        }
    }

    public void toHomeActivity(){
        // A message goes to subscribers on the default EventBus; nothing is started here directly.
        EventBus.getDefault().post(new EventBusMsgVo("MainActivity", 1));
    }

    /**
     * 跳转到邀请好友页面
     */
    public void toInvitationFriendWeb() {
        // Nothing happens when no user is known; the token is appended with "&", so INVITATION
        // must already carry a query string.
        if (mUserVo != null) {
            Intent intent = new Intent(this.context, WebviewActivity.class);
            intent.putExtra("webViewPageTitle", getString(R.string.act_task_invitation));
            intent.putExtra("webViewPageUrl", BaseConstants.INVITATION + "&token=" + mUserVo.token);
            this.startActivity(intent);
        }
    }
}

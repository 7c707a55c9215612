/*
 * Runs the profile ("mine") screen: it shows the user's avatar, name, gold and balance, invitation
 * code, a banner ad, a server-configured entry grid and a benefit grid, and it drives the daily
 * sign-in dialog. onCreate builds the views, registers with EventBus and chooses between the
 * first-time invitation popup and the sign-in check. onResume calls loadData each time, which
 * fires independent requests for the user, wallet, banner and benefits, and their callbacks
 * re-render through initViewState and setData. The base-class field mUserVo, walletAccountInfo and
 * the flags invitationPopIsShow, getRewarding, isSignInOk, isResume and signInMark are shared by
 * these paths and decide when a sign-in dialog may appear. Dismissing the invitation popup leads
 * on to the sign-in check, and a successful sign-in leads on to a double-coin dialog.
 */
package com.dranero.mcn.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ixtario.task.core.XPandTaskAgent;
import com.bumptech.glide.request.RequestOptions;
import com.dranero.book.BookConfig;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.AdBean;
import com.dranero.mcn.Vo.IxtaRioLoginInfo;
import com.dranero.mcn.Vo.BenefitVo;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.EventBusMsgVo;
import com.dranero.mcn.Vo.EventBusTimeFrameVo;
import com.dranero.mcn.Vo.EventUnreadVo;
import com.dranero.mcn.Vo.MineAdConfigVo;
import com.dranero.mcn.Vo.SignInNewObj;
import com.dranero.mcn.Vo.SignInVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.Vo.WalletAccountVo;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.BenefitGridAdapter;
import com.dranero.mcn.adapter.MineAdGridAdapter;
import com.dranero.mcn.assdk.ixtario.TasksActivity;
import com.dranero.mcn.assdk.myplay.WowanIndex;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.business.drink.activity.DrinkActivity;
import com.dranero.mcn.listener.AbsRewardAdListener;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.AdModel;
import com.dranero.mcn.model.GetIxtaRioLoginInfoModel;
import com.dranero.mcn.model.GetMineAdEnterConfigModel;
import com.dranero.mcn.model.WalletAccountModel;
import com.dranero.mcn.init.LetoInit;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.template.VideoAdDialogUseManager1;
import com.dranero.mcn.util.CustomProgressDialog;
import com.dranero.mcn.util.DeviceUtils;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.mcn.util.ShowProgressDialog;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ToastUtils;
import com.dranero.mcn.util.Utils;
import com.dranero.mcn.util.jump.FunJumpUtils;
import com.dranero.mcn.view.CustomAlertDialog;
import com.dranero.mcn.view.MyGridView;
import com.dranero.mcn.view.SignInBeforeDialog;
import com.dranero.mcn.yunxin.IMEnterActivity;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.dranero.sspsdk.ads.SdkBannerAd;
import com.dranero.sspsdk.ads.SdkRewardVideoAd;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.callback.AdListener;
import com.dranero.util.BaseConstants;
import com.dranero.util.UnitConvertUtils;
import com.dranero.view.buryingpoint.TouchRelativeLayout;
import com.dranero.view.energyball.WaterModel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import observer.ResultObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 个人中心，我的页面
 */
public class MineActivity extends BaseBusinessActivity implements View.OnClickListener, SignInBeforeDialog.OnSignInCallBack, VideoAdDialogUseManager1.NotifyCallBack {

    @BindView(R.id.iv_act_mine_icon)
    public ImageView iv_act_mine_icon;

    @BindView(R.id.ll_name_root)
    public View ll_name_root;

    @BindView(R.id.tv_mine_name)
    public TextView tv_mine_name;

    @BindView(R.id.iv_user_level)
    public ImageView iv_user_level;

    /**
     * Made visible in initViewState whenever the logged-in user's status is non-zero, the same
     * condition under which onClick shows the forbidden dialog instead of acting.
     */
    @BindView(R.id.mine_account_forbidden)
    public TextView mine_account_forbidden;

    @BindView(R.id.rl_mine_head)
    public View rl_mine_head;

    @BindView(R.id.mine_gold)
    public TextView mine_gold;

    @BindView(R.id.mine_money)
    public TextView mine_money;

    /**
     * Its text depends on mUserVo.signIn. A tap either starts signIn() or posts an EventBus
     * message for another screen, as decided in onClick.
     */
    @BindView(R.id.mine_do_task)
    public TextView mine_do_task;

    @BindView(R.id.ll_cur_gold)
    public View ll_cur_gold;

    @BindView(R.id.ll_cur_balance)
    public View ll_cur_balance;

    @BindView(R.id.ll_tixian)
    public View ll_tixian;

    @BindView(R.id.mine_wallet_layout)
    public RelativeLayout mine_wallet_layout;

    @BindView(R.id.mine_setting_layout)
    public RelativeLayout mine_setting_layout;

    @BindView(R.id.mine_invite_layout)
    public RelativeLayout mine_invite_layout;

    @BindView(R.id.mine_history_layout)
    public RelativeLayout mine_history_layout;
    @BindView(R.id.mine_card_layout)
    public RelativeLayout mine_card_layout;

    @BindView(R.id.mine_native_ad_container)
    public LinearLayout mine_native_ad_container;

    @BindView(R.id.mine_sys_notify)
    public RelativeLayout mine_sys_notify;

    @BindView(R.id.mine_copy_qq)
    public TextView mine_copy_qq;

    @BindView(R.id.ll_invitation_and_code)
    public View ll_invitation_and_code;

    @BindView(R.id.rl_invitation_get_money)
    public View rl_invitation_get_money;

    @BindView(R.id.tv_invitation_get_money)
    public TextView tv_invitation_get_money;

    @BindView(R.id.rl_my_invitation_code)
    public View rl_my_invitation_code;

    @BindView(R.id.tv_invitation_code)
    public TextView tv_invitation_code;

    @BindView(R.id.v_red_circular_point)
    public View v_red_circular_point;

    @BindView(R.id.v_red_circular_point_sys_notify)
    public View v_red_circular_point_sys_notify;
    /**
     * Loading dialog shown by signIn() before getSignInInfo and dismissed at the start of that
     * request's callback, whatever the response is.
     */
    public CustomProgressDialog progressDialog;
    /**
     * Full-screen popup built by popInvitationPop. onPause dismisses it, and its dismiss listener
     * then runs the sign-in check.
     */
    public PopupWindow invitationPop;

    @BindView(R.id.mine_tab_ad_layout)
    public ViewGroup mine_tab_ad_layout;

    @BindView(R.id.mine_tab_ad_cutline)
    public View mine_tab_ad_cutline;

    @BindView(R.id.mine_tab_ad_title)
    public TextView mine_tab_ad_title;

    @BindView(R.id.mine_tab_ad_desc)
    public TextView mine_tab_ad_desc;
    @BindView(R.id.btn_test)
    public Button btn_test;

    /**
     * Found by findViewById in onCreate rather than bound. showIMUnreadUI and onUnread null-check
     * it or set it directly.
     */
    public TextView tv_all_unread;//im未读消息

    /**
     * First ad returned by loadTableAd. While it is null, a tap on mine_tab_ad_layout does
     * nothing.
     */
    public AdBean tabAdBena;

    //banner 加载的实体类
    public SdkBannerAd sdkBannerAd;
    /**
     * Grid of entries filled from GetMineAdEnterConfigModel. It is hidden when the config is empty
     * or fails, and its item taps go to jumpOneInFour.
     */
    public MyGridView ll_four_ad_contain;
    /**
     * Set once the banner loads or shows, and cleared on load failure or close. initAdInfo returns
     * early while it is true, so repeated onResume calls don't reload a visible banner.
     */
    public boolean sdkBannerShowing;
    /**
     * Filled from the remote key "mineBanner" only while it is still empty, so later remote
     * changes are not picked up once a value is set.
     */
    public String bannerAdId = "";
    public MineAdGridAdapter four_ad_adapter;
    /**
     * The list last passed to initLayout. jumpOneInFour indexes it by the tapped grid position.
     */
    public List<MineAdConfigVo> configVos;
    /**
     * True from the moment onCreate decides to show the invitation popup until that popup is
     * dismissed or fails to show. While it is true, signIn() returns at once and onResume skips
     * the sign-in check, so the two dialogs never stack.
     */
    public boolean invitationPopIsShow = false;
    public SignInBeforeDialog signInBeforeDialog;
    /**
     * Set in onResume and cleared in onPause. The sign-in request's callback shows its dialog only
     * while this is true.
     */
    public boolean isResume = false;
    /**
     * compareAndSet(true, false) in signIn() lets only one getSignInInfo request be outstanding.
     * Every exit path of that request's callback sets it back to true.
     */
    public AtomicBoolean signInMark = new AtomicBoolean(true); // 签到弹框单例

    /**
     * Latest wallet result from getAccountInfo. When getIsWithdraw() is 1, the withdraw row shows
     * a toast instead of opening the withdrawal screen.
     */
    public WalletAccountVo walletAccountInfo;
    public WalletAccountModel accountModel;

    /**
     * Created once at the end of onCreate with this activity as its NotifyCallBack. showVideoAd
     * forwards to it, and signIn checks whether its dialog is up.
     */
    public VideoAdDialogUseManager1 videoAdDialogUseManager; // 签到视频广告
    /**
     * Replaced by a new instance on every successful sign-in in showGlobalTemplateThird. onDestroy
     * destroys only the last one.
     */
    public VideoAdDialogUseManager1 videoAdDialogUseManager1; // 签到成功后的翻倍金币弹框

    /**
     * Three states: 0 means never requested, 1 means a request is in flight, and 2 means it
     * finished. An error also ends in 2, but with info left null. toIxtaRio() treats "2 with null
     * info" as a reason to request again.
     */
    public int isGetXpandLoginInfo = 0;//是否获取过小爪接口信息，0:未获取，1:获取中，2:获取过
    /**
     * Filled by getIxtaRioLoginInfo, set to null when that request errors, or replaced directly by
     * the refreshAdxInfo event. ixtaRioLogin reads it only after toIxtaRio has checked it is
     * non-null.
     */
    public IxtaRioLoginInfo info;

    public View ll_benefit_root;
    public TextView tv_more_benefit;
    public RecyclerView grid_benefit;

    /**
     * Obtained in onCreate. The copy handlers fetch it again if it is still null and skip copying
     * when the system returns none.
     */
    public ClipboardManager clip;//剪贴板管理类

    //点击的X
    public int clickx;

    //点击的Y
    public int clicky;

    /**
     * The four touch fields are overwritten on every ACTION_DOWN of any instrumented row and read
     * by onClick for the click report. Pressure and size are kept as the strings built on touch,
     * while the coordinates are converted with String.valueOf at report time.
     */
    public String pressure; //触屏压力

    public String clickSize; //触屏尺寸

    /**
     * Sends most rows to this activity's onClick. The rows that are click-reported also get a
     * touch listener that stores the raw down position, pressure and size into the shared fields
     * just before the click fires.
     */
    @Override
    public void initListener() {
        iv_act_mine_icon.setOnClickListener(this);
        ll_name_root.setOnClickListener(this);
        mine_do_task.setOnClickListener(this);
        ll_cur_gold.setOnClickListener(this);
        ll_cur_balance.setOnClickListener(this);
        ll_tixian.setOnClickListener(this);
        rl_invitation_get_money.setOnClickListener(this);
        rl_my_invitation_code.setOnClickListener(this);

        mine_wallet_layout.setOnClickListener(this);
        // Returning false leaves the event unconsumed, so the normal click still reaches onClick
        // after the coordinates are recorded.
        mine_wallet_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clickx = (int) event.getRawX();//在这里可以获取到点击的X坐标
                    clicky = (int) event.getRawY();//这是Y坐标
                    pressure = "" + event.getPressure();
                    clickSize = "" + event.getSize();
                }
                return false;
            }
        });
        mine_invite_layout.setOnClickListener(this);
        mine_invite_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clickx = (int) event.getRawX();//在这里可以获取到点击的X坐标
                    clicky = (int) event.getRawY();//这是Y坐标
                    pressure = "" + event.getPressure();
                    clickSize = "" + event.getSize();
                }
                return false;
            }
        });
        mine_history_layout.setOnClickListener(this);
        mine_history_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clickx = (int) event.getRawX();//在这里可以获取到点击的X坐标
                    clicky = (int) event.getRawY();//这是Y坐标
                    pressure = "" + event.getPressure();
                    clickSize = "" + event.getSize();
                }
                return false;
            }
        });
        mine_setting_layout.setOnClickListener(this);
        mine_setting_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clickx = (int) event.getRawX();//在这里可以获取到点击的X坐标
                    clicky = (int) event.getRawY();//这是Y坐标
                    pressure = "" + event.getPressure();
                    clickSize = "" + event.getSize();
                }
                return false;
            }
        });

        mine_sys_notify.setOnClickListener(this);
        mine_sys_notify.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clickx = (int) event.getRawX();//在这里可以获取到点击的X坐标
                    clicky = (int) event.getRawY();//这是Y坐标
                    pressure = "" + event.getPressure();
                    clickSize = "" + event.getSize();
                }
                return false;
            }
        });

        mine_card_layout.setOnClickListener(this);
        mine_card_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clickx = (int) event.getRawX();//在这里可以获取到点击的X坐标
                    clicky = (int) event.getRawY();//这是Y坐标
                    pressure = "" + event.getPressure();
                    clickSize = "" + event.getSize();
                }
                return false;
            }
        });
        // This row is a TouchRelativeLayout and is not bound. It reports its down-event data
        // through its own callback, which fills the same four fields that the OnTouchListeners
        // above fill.
        TouchRelativeLayout mine_im_layout = (TouchRelativeLayout) findViewById(R.id.mine_im_layout);
        mine_im_layout.setOnClickListener(this);
        mine_im_layout.setOnTouchDataListener(new TouchRelativeLayout.onTouchDataListener() {
            @Override
            public void touchData(View view, MotionEvent event, float downX, float downY, float downPressure, float downSize) {
                clickx = (int) downX;
                clicky = (int) downY;
                pressure = String.valueOf(downPressure);
                clickSize = String.valueOf(downSize);
            }
        });
        mine_copy_qq.setOnClickListener(this);
        mine_tab_ad_layout.setOnClickListener(this);
        // The test button appears only in debug builds and opens DrinkActivity; in other builds it
        // is hidden.
        if (Utils.isApkInDebug(context)) {
            btn_test.setVisibility(View.VISIBLE);
            btn_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MineActivity.this, DrinkActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            btn_test.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without touching views when there is no user yet or the activity is finishing. A
     * negative ifFirstTime is the not-logged-in case: default avatar, a login prompt and dash
     * placeholders, with the task button and invitation block hidden.
     */
    @Override
    public void initViewState() {
        if (mUserVo == null) {
            return;
        }
        //如果页面已被销毁，只取用户信息，不进行任何赋值操作
        if (isFinishing()) {
            return;
        }

        //判断用户是否登陆
        if (mUserVo.ifFirstTime < 0) {
            GlideLoadUtils.getInstance().glideLoadImg(this, R.drawable.ic_default_user_headphoto, iv_act_mine_icon);
            tv_mine_name.setText("点击登录");

            iv_user_level.setVisibility(View.GONE);

            mine_account_forbidden.setVisibility(View.INVISIBLE);

            mine_gold.setText(getString(R.string.heng_gang));
            mine_money.setText(getString(R.string.heng_gang));

            mine_do_task.setVisibility(View.GONE);

            ll_invitation_and_code.setVisibility(View.GONE);
        } else {
            // Loads the avatar cropped to a circle, with the default head photo used as both
            // placeholder and error image.
            GlideLoadUtils.getInstance().glideLoadImg(context, mUserVo.headurl, iv_act_mine_icon
                    , new RequestOptions().circleCrop().placeholder(R.mipmap.ic_default_user_headphoto).error(R.mipmap.ic_default_user_headphoto));

            tv_mine_name.setText(mUserVo.nickName);

            //用户等级
            iv_user_level.setVisibility(View.GONE);

            //注销状态
            mine_account_forbidden.setVisibility(mUserVo.status != 0 ? View.VISIBLE : View.INVISIBLE);

            //可签到或领金币
            String taskStr = "";
            // A signIn value of 0 offers sign-in with its reward. For example, signInReward "10"
            // with signInRewardType 0 gives "签到+10金币", and with any other type it gives "签到+10元".
            // Any other signIn value shows the generic task text.
            if (mUserVo.signIn == 0) {
                taskStr = "签到+" + mUserVo.signInReward;
                taskStr += mUserVo.signInRewardType == 0 ? "金币" : "元";
            } else {
                taskStr = "做任务领金币";
            }
            mine_do_task.setText(taskStr);
            mine_do_task.setVisibility(View.VISIBLE);

            //邀请码
            ll_invitation_and_code.setVisibility(View.VISIBLE);

            // The unit here is chosen the other way round from the sign-in label: a non-zero
            // invitationRewardType gives 元 and 0 gives 金币. Both values are formatted into the
            // invitation_reward string resource.
            tv_invitation_get_money.setText(getString(R.string.invitation_reward, mUserVo.invitationReward, mUserVo.invitationRewardType != 0 ? "元" : "金币"));
            // When the code is empty, the TextView keeps whatever text it had before.
            if (mUserVo != null && !TextUtils.isEmpty(mUserVo.invitationCode)) {
                tv_invitation_code.setText(mUserVo.invitationCode);
            }
        }
    }

    /**
     * Called on every onResume. The four requests run independently and their callbacks update
     * separate parts of the screen in whatever order they return.
     */
    @Override
    public void loadData() {
        getUseInfo();
        //获取账户信息
        getAccountInfo();
        //初始化我的页面广告位
        initAdInfo();
        //获取福利中心列表
        getBenefitList();
    }

    /**
     * The model comes from ViewModelProviders scoped to this activity and is cached in
     * accountModel. Only a WalletAccountVo result is used; anything else leaves the previous
     * wallet values on screen.
     */
    private void getAccountInfo() {
        if (accountModel == null) {
            accountModel = ViewModelProviders.of(this).get(WalletAccountModel.class);
        }
        accountModel.getWalletAccountData(new McnCallBack() {
            @Override
            public void callBack(Object result) {
                if (result instanceof WalletAccountVo) {
                    walletAccountInfo = (WalletAccountVo) result;
                    // setData fills gold and balance first, and initViewState then refreshes the
                    // rest of the header with the current mUserVo.
                    setData();

                    //初始化用户UI
                    initViewState();
                }
            }
        });
    }

    /**
     * Creates the banner only when none exists. Load and failure callbacks switch the container's
     * visibility on the UI thread. onAdClose destroys the ad and nulls it, which is what lets a
     * later loadData build a fresh banner.
     */
    private void initAdInfo() {
        //如果广告正在展示,return
        if (sdkBannerShowing) {
            return;
        }
        //如果MineBanner广告id不存在,从后台获取
        if (TextUtils.isEmpty(bannerAdId)) bannerAdId = McnApplication.getApplication().getRemoteAdKey("mineBanner");

        // Falls back to findViewById in case the bound field is null.
        if (mine_native_ad_container == null) mine_native_ad_container = findViewById(R.id.mine_native_ad_container);

        if (sdkBannerAd == null) {
            sdkBannerAd = new SdkBannerAd(this, bannerAdId, mine_native_ad_container);
            sdkBannerAd.setStopForeground(true);//设置广告无轮播
            sdkBannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdViewShow() {
                    sdkBannerShowing = true;
                }

                @Override
                public void onDataLoadSuccess(List<AdNativeInfoBean> listSdkBeans) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mine_native_ad_container != null) mine_native_ad_container.setVisibility(View.VISIBLE);
                            sdkBannerShowing = true;
                        }
                    });
                }

                @Override
                public void onDataLoadAdFailed(int adType, String eMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mine_native_ad_container != null) mine_native_ad_container.setVisibility(View.GONE);
                            sdkBannerShowing = false;
                        }
                    });
                }

                @Override
                public void onAdViewClick() {

                }

                @Override
                public void onAdClose() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sdkBannerShowing = false;
                            if (sdkBannerAd != null) {
                                sdkBannerAd.destroyAd();
                                sdkBannerAd = null;
                            }
                            if (mine_native_ad_container != null) {
                                mine_native_ad_container.removeAllViews();
                                mine_native_ad_container.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
            //加载
            sdkBannerAd.loadAd();
        }
    }

    /**
     * Stores the list for jumpOneInFour. The adapter is built only on the first call and is
     * attached to the grid again each time. Item taps pass their position to jumpOneInFour.
     */
    private void initLayout(List<MineAdConfigVo> configVos) {
        this.configVos = configVos;

        if (four_ad_adapter == null) four_ad_adapter = new MineAdGridAdapter(this, this.configVos);
        ll_four_ad_contain.setAdapter(four_ad_adapter);
        ll_four_ad_contain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jumpOneInFour(position);
            }
        });

    }

    /**
     * Only the sources "MyPlay", "IxtaRio" and "mcn" open a screen. The click is reported for any
     * source, including unknown ones.
     */
    private void jumpOneInFour(int position) {
        // An empty or missing list means nothing was configured, so the tap is ignored.
        if (configVos == null || configVos.size() <= 0) return;
        MineAdConfigVo vo = configVos.get(position);
        if (vo == null) return;
        if ("MyPlay".equals(vo.getSource())) toMyPlay(vo);
        else if ("IxtaRio".equals(vo.getSource())) toIxtaRio(vo);
        else if ("mcn".equals(vo.getSource())) toMcn(vo);

        // The report uses the entry id, turned into a string, as item id and the source as item
        // name. It is sent after the navigation attempt, whether or not a screen opened.
        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
        busyPointForClickVo.setReferer("my_page");
        busyPointForClickVo.setSource("my_page");
        busyPointForClickVo.setItemId(vo.getId() + "");
        busyPointForClickVo.setItemName(vo.getSource());
        busyPointForClickVo.setButtonType("button_mine_play_ad");
        BuryingPointConstantUtils.buttonClick(context, busyPointForClickVo);
    }

    /**
     * Logged-out users go to login. Otherwise the fetch state decides: 0 starts the request and
     * asks the user to wait, 1 only asks them to wait, and 2 either retries when the result was an
     * error or logs in. For example, a tap before the onStart request returns shows the waiting
     * toast, and a tap after a successful result opens the task list.
     */
    private void toIxtaRio(MineAdConfigVo vo) {
        if (!mcnApplication.isLogin()) {
            toLoginActivity();
        } else {
            switch (isGetXpandLoginInfo) {
                case 0:
                    getIxtaRioLoginInfo();
                    Toast.makeText(getApplicationContext(), "正在获取任务相关信息, 请稍后再点击.", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "正在获取任务相关信息, 请稍后再点击.", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    if (info == null) {
                        getIxtaRioLoginInfo();
                        Toast.makeText(getApplicationContext(), "正在获取任务相关信息, 请稍后再点击.", Toast.LENGTH_SHORT).show();
                    } else {
                        ixtaRioLogin();
                    }
                    break;
            }
        }
    }

    /**
     * Marks the request as in flight before sending it, and both outcomes end the state at 2.
     * onStart (when logged in), toIxtaRio and the return from login (request 9000) all call it.
     */
    private void getIxtaRioLoginInfo() {
        isGetXpandLoginInfo = 1;
        GetIxtaRioLoginInfoModel getIxtaRioLoginInfoModel = ViewModelProviders.of(this).get(GetIxtaRioLoginInfoModel.class);
        getIxtaRioLoginInfoModel.getIxtaRioLoginInfo(new HashMap<String, Object>(), new GetIxtaRioLoginInfoModel.CallBack() {
            @Override
            public void onNext(IxtaRioLoginInfo loginInfo) {
                isGetXpandLoginInfo = 2;
                info = loginInfo;
            }

            @Override
            public void onError(Throwable e) {
                isGetXpandLoginInfo = 2;
                info = null;
            }
        });
    }

    /**
     * Requires getC() to be 0, a non-empty token and a positive SDK user id. Only then does it log
     * the task SDK in and open TasksActivity; any other result shows a failure toast.
     */
    private void ixtaRioLogin() {
        if (info.getC() == 0 && !TextUtils.isEmpty(info.getToken()) && info.getSdkUserId() > 0) {
            XPandTaskAgent.loginByToken(info.getToken(), info.getSdkUserId());
            openTaskList();
        } else {
            Toast.makeText(this, "获取任务相关信息失败！", Toast.LENGTH_SHORT).show();
        }
    }

    private void openTaskList() {
        Intent intent = new Intent(this, TasksActivity.class);
        startActivity(intent);
    }

    /**
     * Does nothing while the popup is already showing. It builds a focusable popup sized to the
     * real screen, with clipping off so it can cover the full display. Closing it clears
     * invitationPopIsShow and runs showSignInDialog, which is how sign-in follows the popup.
     * Tapping the image opens the invitation web page.
     */
    private void popInvitationPop() {
        if (invitationPop != null && invitationPop.isShowing()) {
            return;
        }

        View popView = LayoutInflater.from(context).inflate(R.layout.view_incentive_pop, null);
        ImageView iv_view_incentivePop_content = popView.findViewById(R.id.iv_view_incentivePop_content);
        ImageView iv_view_incentivePop_close = popView.findViewById(R.id.iv_view_incentivePop_close);
        TextView tv_view_incentivePop_look = popView.findViewById(R.id.tv_view_incentivePop_look);

        tv_view_incentivePop_look.setVisibility(View.GONE);
        iv_view_incentivePop_close.setVisibility(View.VISIBLE);

        invitationPop = new PopupWindow(popView);
        invitationPop.setWidth(ScreenUtils.getScreenRealWidth(context));
        invitationPop.setHeight(ScreenUtils.getScreenRealHeight(context));
        invitationPop.setFocusable(true);
        invitationPop.setClippingEnabled(false);

        // With no user, an empty path is passed to the image loader.
        GlideLoadUtils.getInstance().glideLoadImg(context, mUserVo != null ? mUserVo.invitationIncentiveImage : "", iv_view_incentivePop_content);
        // 此处添加点击的响应方法
        iv_view_incentivePop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invitationPop.dismiss();
            }
        });
        invitationPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                invitationPopIsShow = false;

                showSignInDialog();
            }
        });
        iv_view_incentivePop_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("webViewPageTitle", getString(R.string.act_task_invitation));
                // The page URL is BaseConstants.INVITATION with "&token=" and the user token
                // appended; the token part is empty when there is no user.
                intent.putExtra("webViewPageUrl", BaseConstants.INVITATION + "&token=" + (mUserVo != null ? mUserVo.token : ""));
                startActivity(intent);
            }
        });
        try {
            // Waits 500 ms and then posts to the decor view, so showAtLocation runs on the UI
            // thread against the window's decor view. If the activity is finishing by then, the
            // flag is reset so a later sign-in is not blocked.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (invitationPop != null) {
                        if (!isFinishing()) {
                            getWindow().getDecorView().post(new Runnable() {
                                @Override
                                public void run() {
                                    invitationPop.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
                                }
                            });
                        } else {
                            invitationPopIsShow = false;
                        }
                    } else {
                        invitationPopIsShow = false;
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
            invitationPopIsShow = false;
        }
    }

    /**
     * 获取最新的基础数据
     */
    private void getUseInfo() {
        NetUtils.getUserToken(new McnCallBack() {
            @Override
            public void callBack(Object response) {
                try {
                    //判断返回对象
                    if (response instanceof UserVo) {

                        mUserVo = (UserVo) response;


                        //初始化用户UI
                        initViewState();

                        //初始化小说的用户数据
                        BookConfig.getInstance().setHttpLoadParams(getApplication(), mUserVo.token, Utils.getAppChannel(), DeviceUtils.getCurrentVersionCode(getApplication()), DeviceUtils.getCurrentVersionName(getApplication()), 1);
                    } else if (response instanceof Throwable) {
                        Log.i(TAG, ((Throwable) response).getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Most account actions treat a non-negative ifFirstTime as logged in and send other users to
     * login. For a logged-in user, a non-zero status shows the forbidden dialog instead. After any
     * click, the view is disabled and re-enabled one second later, which stops double taps.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_name_root:
            case R.id.iv_act_mine_icon:
                // With no user loaded yet, the avatar and name taps do nothing.
                if (mUserVo != null) {
                    if (mUserVo.ifFirstTime >= 0) {
                        if (mUserVo.status != 0) {
                            showForbiddenDialog();
                        }
                    } else {
                        toLoginActivity();
                    }
                }
                break;
            case R.id.mine_do_task:
                if (mUserVo != null && mUserVo.ifFirstTime >= 0) {
                    if (mUserVo.status != 0) {
                        showForbiddenDialog();
                        break;
                    }

                    // A signIn value of 0 starts the sign-in flow here. Otherwise an EventBusMsgVo
                    // for "TaskActivity" with value 4 is posted for a subscriber elsewhere to act
                    // on.
                    if (mUserVo.signIn == 0) {
                        signIn();
                    } else {
                        EventBus.getDefault().post(new EventBusMsgVo("TaskActivity", 4));
                    }
                }

                break;
            case R.id.ll_cur_gold:
                if (mUserVo != null) {
                    if (mUserVo.ifFirstTime >= 0)
                        toMyWalletActivity(0);
                    else
                        toLoginActivity();
                }

                break;
            case R.id.ll_cur_balance:
                if (mUserVo != null) {
                    if (mUserVo.ifFirstTime >= 0)
                        toMyWalletActivity(1);
                    else
                        toLoginActivity();
                }

                break;
            case R.id.ll_tixian:
                if (mUserVo != null) {
                    if (mUserVo.ifFirstTime >= 0) {
                        if (mUserVo.status != 0) {
                            showForbiddenDialog();
                            break;
                        }

                        // Blocks a second withdrawal while one is pending. toWalletForwardActivity
                        // also checks that the value is 0 before opening the screen.
                        if (walletAccountInfo != null && walletAccountInfo.getIsWithdraw() == 1) {
                            ToastUtils.show(MineActivity.this, "您正在提现, 不可重复提现");
                            break;
                        }

                        toWalletForwardActivity();
                    } else {
                        toLoginActivity();
                    }
                }

                break;
            case R.id.rl_my_invitation_code:
                if (mUserVo != null && mUserVo.ifFirstTime >= 0) {
                    // Copies the user's invitation code and confirms with a toast.
                    if (clip == null) clip = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
                    if (clip != null) {
                        clip.setText(mUserVo.invitationCode);
                        showToast("复制成功");
                    }
                }
                break;
            case R.id.rl_invitation_get_money:
            case R.id.mine_invite_layout:
                if (mUserVo != null)
                    if (mUserVo.ifFirstTime >= 0) {
                        toInvitationFriendWeb();
                    } else {
                        toLoginActivity();
                    }
                break;
            case R.id.mine_history_layout:
                Intent intent4 = new Intent(context, BrowsHistoryActivity.class);
                startActivity(intent4);
                break;
            case R.id.mine_setting_layout:
                Intent intent5 = new Intent(context, SettingActivity.class);
                // Opened for a result with request code 103. onActivityResult below only passes
                // such results to the share SDK; it acts on its own only for 9000.
                startActivityForResult(intent5, 103);
                break;
            case R.id.mine_sys_notify:
                if (mUserVo != null)
                    if (mUserVo.ifFirstTime >= 0) {
                        startActivity(new Intent(this, SysNotifyListActivity.class));
                    } else {
                        toLoginActivity();
                    }

                break;
            case R.id.mine_card_layout:
                if (mUserVo != null) {
                    if (mUserVo.ifFirstTime >= 0) {
                        Intent intent = new Intent(this, ActWebActivity.class);
                        intent.putExtra("webViewPageUrl", BaseConstants.MY_COUPON);
                        intent.putExtra("webViewPageTitle", "我的卡券");
                        startActivityForResult(intent, 0);
                    } else {
                        toLoginActivity();
                    }
                }
                break;
            case R.id.mine_wallet_layout:
                if (mUserVo != null) {
                    if (mUserVo.ifFirstTime >= 0)
                        toMyWalletActivity(0);
                    else
                        toLoginActivity();
                }
                // The wallet tap is reported even for logged-out users, with the last recorded
                // touch position, pressure and size.
                BuryingPointConstantUtils.buttonClick(context, "my_page", "mywallet_page", String.valueOf(clickx),
                        String.valueOf(clicky), pressure, clickSize, "mywallet_btn");
                break;
            case R.id.mine_im_layout:
                // The IM entry checks login through mcnApplication.isLogin() rather than
                // ifFirstTime, and the click is reported only on the logged-in path.
                if (mcnApplication.isLogin()) {
                    startActivity(IMEnterActivity.createIntent(MineActivity.this));
                    BuryingPointConstantUtils.buttonClick(context, "my_page", "im_enter_page", String.valueOf(clickx),
                            String.valueOf(clicky), pressure, clickSize, "MineIMBtnBtn");
                } else {
                    toLoginActivity();
                }
                break;
            case R.id.mine_copy_qq:
                if (clip == null) clip = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
                if (clip != null) {
                    clip.setText(getString(R.string.qq));
                    showToast("复制成功");
                }
                break;
            case R.id.mine_tab_ad_layout:
                // Only works after loadTableAd has stored an ad. The ad's click URL is opened in
                // AdWebviewActivity.
                if (tabAdBena != null) {
                    Intent intent = new Intent(context, AdWebviewActivity.class);
                    intent.putExtra("webViewPageUrl", tabAdBena.getClickUrl());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

        // Runs for every id, including the default case. Each view is re-enabled by the delayed
        // task in setClickable.
        v.setClickable(false);
        setClickable(v);
    }

    /**
     * Needs login. An action URL starting with "http" opens ActWebActivity with the URL and its
     * action id; any other non-empty value is passed to FunJumpUtils as an in-app jump. An empty
     * URL is ignored.
     */
    private void toMcn(MineAdConfigVo vo) {
        if (!mcnApplication.isLogin()) {
            toLoginActivity();
        } else {
            if (vo == null || TextUtils.isEmpty(vo.getActionUrl())) return;
            if (vo.getActionUrl().startsWith("http")) {
                startActivity(ActWebActivity.creatIntent(this, vo.getActionUrl(), vo.getActionId()));
            } else {
                FunJumpUtils.jumpActivity(this, vo.getActionUrl());
            }
        }
    }

    private void toMyPlay(MineAdConfigVo vo) {
        if (mcnApplication.isLogin()) {
            Intent i = new Intent(MineActivity.this, WowanIndex.class);
            i.putExtra("cid", BaseConstants.CID_MYPLAY);
            // With no user object, 0 is sent as the user id.
            i.putExtra("cuid", String.valueOf(mUserVo != null ? mUserVo.userId : 0));
            i.putExtra("deviceid", DeviceUtils.getDeviceIMEI(getApplicationContext()));
            startActivity(i);
        } else {
            toLoginActivity();
        }
    }

    /**
     * Uses request code 9000. On return, onActivityResult fetches the login info again and calls
     * getTaskReward with "303" two seconds later.
     */
    private void toLoginActivity() {
        startActivityForResult(LoginHomeActivity.createIntent(MineActivity.this, "my_page", 5), 9000);
    }

    /**
     * The gold row passes 0 and the balance and wallet rows pass 1 or 0 as tabIndex for
     * MyWalletActivity to pick its tab.
     */
    private void toMyWalletActivity(int index) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        intent.putExtra("tabIndex", index);
        startActivity(intent);
    }

    /**
     * The dialog is shown only while the activity is not finishing, and confirming dismisses it.
     */
    private void showForbiddenDialog() {
        final CustomAlertDialog alertDialog = new CustomAlertDialog(MineActivity.this, getString(R.string.account_forbidden_title), getString(R.string.account_forbidden_desc), getString(R.string.got_it));
        alertDialog.setClicklistener(new CustomAlertDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                alertDialog.dismiss();
            }
        });
        if (!isFinishing()) alertDialog.show();
    }

    /**
     * Asks AdModel for the ads with position 2 and platform 1 and uses only the first. An empty
     * list hides the ad row and its divider, and an error leaves their visibility as it was.
     */
    private void loadTableAd() {
        AdModel model = ViewModelProviders.of(this).get(AdModel.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("position", 2);
        params.put("platForm", 1);
        model.loadNetData(params, new ResultObserver<List<AdBean>>() {
            @Override
            public void onNext(List<AdBean> advertisementVOS) {

                if (advertisementVOS != null && advertisementVOS.size() > 0) {
                    tabAdBena = advertisementVOS.get(0);
                    mine_tab_ad_title.setText(tabAdBena.getTitle());
                    mine_tab_ad_desc.setText(tabAdBena.getDesc());
                    mine_tab_ad_layout.setVisibility(View.VISIBLE);
                    mine_tab_ad_cutline.setVisibility(View.VISIBLE);
                } else {
                    mine_tab_ad_layout.setVisibility(View.GONE);
                    mine_tab_ad_cutline.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Releases the banner, empties its container, destroys both video-ad managers and unregisters
     * from EventBus, matching the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sdkBannerAd != null) {
            sdkBannerAd.destroyAd();
            sdkBannerAd = null;
        }
        if (mine_native_ad_container != null) {
            mine_native_ad_container.removeAllViews();
        }

        if (videoAdDialogUseManager != null) videoAdDialogUseManager.destroy();

        if (videoAdDialogUseManager1 != null) videoAdDialogUseManager1.destroy();

        EventBus.getDefault().unregister(this);

    }

    /**
     * Reloads all data on every resume. The system-notify dot follows MainActivity's static unread
     * flag. The sign-in check runs only when no invitation popup is pending and no reward flow is
     * active. The IM badge is then set from the IM SDK's total unread count.
     */
    @Override
    public void onResume() {
        super.onResume();

        isResume = true;
        loadData();

        //显示系统消息未读点
        if (MainActivity.isHasSysNotifyUnRead)
            v_red_circular_point_sys_notify.setVisibility(View.VISIBLE);
        else
            v_red_circular_point_sys_notify.setVisibility(View.GONE);


        if (Utils.isApkInDebug(context)) {
            // Debug builds also show a toast with the device's developer-mode and root checks.
            toast("开发者模式:" + DeviceUtils.isDebugMode(context) + "  是否root:" + DeviceUtils.isRoot());
        }

        if (!invitationPopIsShow) {
            if (!getRewarding) {
                showSignInDialog();
            }
        }

        int unread = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        showIMUnreadUI(unread);
    }

    /**
     * Set by the sign-in dialog's getRewarding callback and cleared by dialog2Dismiss. While it is
     * true, onResume does not reopen the sign-in dialog.
     */
    public boolean getRewarding = false;

    /**
     * Clears isResume before dismissing. Dismissing the invitation popup fires its listener, which
     * may start a sign-in request; that request's callback then skips showing the dialog because
     * the activity is no longer resumed.
     */
    @Override
    public void onPause() {
        super.onPause();

        isResume = false;
        try {
            if (invitationPop != null && invitationPop.isShowing()) invitationPop.dismiss();
            if (signInBeforeDialog != null) signInBeforeDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * synchronized so two callers can't run the check at once. A true isSignInOk is used up: it is
     * reset and this one check is skipped. Otherwise the user is re-read from the application; a
     * logged-in account with non-zero status gets the forbidden dialog, and one not yet signed in
     * starts signIn().
     */
    private synchronized void showSignInDialog() {
        if (isSignInOk) {
            isSignInOk = false;
            return;
        }

        //更新用户信息
        mUserVo = mcnApplication.getCurrentUser();

        //判断是否登录
        if (mcnApplication.isLogin()) {

            //判断账号状态
            if (mUserVo.status != 0) {
                showForbiddenDialog();
            } else {

                //判断是否签到
                if (mUserVo.signIn == 0) signIn();

            }
        }
    }

    /**
     * Set from outside through setSignInOk. It suppresses exactly the next showSignInDialog call.
     */
    public boolean isSignInOk = false;

    public void setSignInOk(boolean signInOk) {
        isSignInOk = signInOk;
    }

    /**
     * Returns early while the invitation popup is pending, while a sign-in dialog is visible, or
     * while another request holds signInMark. It then shows a loading dialog and asks the server
     * for the sign-in list. A non-empty list builds a new SignInBeforeDialog; an empty or wrong
     * response shows a failure toast. Either way the mark is released.
     */
    private void signIn() {

        //弹出邀请码弹框, 返回.
        if (invitationPopIsShow) {
            return;
        }

        //正在签到
        if (signInBeforeDialog != null && signInBeforeDialog.isShowing()) return;

        //弹框单例
        if (!signInMark.compareAndSet(true, false)) return;

        //自定义loading
        progressDialog = ShowProgressDialog.showProgressDialog(MineActivity.this, "正在加载" + StringUtils.getSimpleStr("Mine"), true);

        NetUtils.getSignInInfo(new McnCallBack() {
            @Override
            public void callBack(Object response) {
                //关闭加载框
                ShowProgressDialog.dismissProgressDialog(progressDialog);

                if (response instanceof SignInNewObj && ((SignInNewObj) response).getSignInList() != null && ((SignInNewObj) response).getSignInList().size() > 0) {

                    //领取列表
                    SignInNewObj obj = (SignInNewObj) response;

                    String countDownCoinImg = "";
                    // The dialog gets the sign-in reward text only for a logged-in user; otherwise
                    // it gets an empty string.
                    if (mUserVo.ifFirstTime >= 0) countDownCoinImg = mUserVo.signInReward;

                    // Both early returns release signInMark themselves, because they skip the
                    // final release at the end of the callback.
                    if (videoAdDialogUseManager != null && videoAdDialogUseManager.hasDialogShow()) {
                        signInMark.set(true);
                        return;
                    }
                    if (signInBeforeDialog != null && signInBeforeDialog.isShowing()) {
                        signInMark.set(true);
                        return;
                    }

                    //销毁之前的弹框
                    try {
                        // Any earlier dialog is dismissed and dropped before a new one is built. A
                        // failing dismiss still clears the reference.
                        if (signInBeforeDialog != null) {
                            signInBeforeDialog.dismiss();
                            signInBeforeDialog = null;
                        }
                    } catch (Exception e) {
                        signInBeforeDialog = null;
                    }

                    signInBeforeDialog = new SignInBeforeDialog(MineActivity.this, obj, "", countDownCoinImg, getClass().getName());
                    signInBeforeDialog.setOnSignInCallBack(MineActivity.this);
                    // Shows the dialog only while resumed and not finishing, and only if the
                    // freshly read user still has signIn 0. A sign-in finished while the request
                    // was running therefore doesn't reopen it.
                    if (isResume && !MineActivity.this.isFinishing()) {
                        //更新用户信息
                        mUserVo = mcnApplication.getCurrentUser();

                        //判断是否签到
                        if (mUserVo.signIn == 0) signInBeforeDialog.show();
                    }
                } else {
                    try {
                        if (signInBeforeDialog != null) {
                            signInBeforeDialog.dismiss();
                            signInBeforeDialog = null;
                        }
                    } catch (Exception e) {
                        signInBeforeDialog = null;
                    }
                    ToastUtils.show(MineActivity.this, "签到失败, 请联系客服查询原因");

                }
                signInMark.set(true);
            }
        });

    }

    /**
     * Called by the sign-in dialog. It plays the sign-in video through the manager created in
     * onCreate, passing 1 as the second argument.
     */
    @Override
    public void showVideoAd(WaterModel waterModel) {
        if (videoAdDialogUseManager != null)
            videoAdDialogUseManager.showVideoAd(waterModel, 1);
    }

    @Override
    public void signInFail() {
    }

    /**
     * Blocks the sign-in dialog from reopening on resume until dialog2Dismiss clears the flag, and
     * closes the current dialog.
     */
    @Override
    public void getRewarding() {
        getRewarding = true;

        try {
            if (signInBeforeDialog != null) {
                signInBeforeDialog.dismiss();
                signInBeforeDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads three remote ad keys and falls back to fixed ids when a key is empty; the third key
     * fills three parameters. Each call replaces videoAdDialogUseManager1. The double-coin dialog
     * text is the award followed by 金币, for example an award of 20 gives "20金币". Nothing happens
     * while the activity is finishing.
     */
    private void showGlobalTemplateThird(final SignInVo signInBean) {
        if (!isFinishing()) {
            String btnTextAd = McnApplication.getApplication().getRemoteAdKey("SignInTemplateAgainBtn");
            String doubleBtnTextAd = McnApplication.getApplication().getRemoteAdKey("SignInTemplateDoubleBtn");
            String screenDialogTxstAd = McnApplication.getApplication().getRemoteAdKey("RegisterAndSignInBall");

            screenDialogTxstAd = TextUtils.isEmpty(screenDialogTxstAd) ? "1212" : screenDialogTxstAd;

            videoAdDialogUseManager1 = new VideoAdDialogUseManager1(this,
                    TextUtils.isEmpty(btnTextAd) ? "1208" : btnTextAd
                    , TextUtils.isEmpty(doubleBtnTextAd) ? "1209" : doubleBtnTextAd,
                    screenDialogTxstAd, screenDialogTxstAd, screenDialogTxstAd,
                    McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBigImg"),
                    McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg")
                    , 3, 20008, "", "mineSignIn");


            videoAdDialogUseManager1.showDoubleCoinEarlyDialog(signInBean.getAward() + "金币", 3, "", "", "SignInTemplateAgainBtn");
        }
    }

    /**
     * A null result is ignored. Otherwise the dialog is dismissed, user and wallet data are
     * reloaded so the header shows the new totals, and then the double-coin dialog opens.
     */
    @Override
    public void signInOk(SignInVo signInBean) {
        if (signInBean == null) return;
        try {
            if (signInBeforeDialog != null) signInBeforeDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        getUseInfo();
        getAccountInfo();
        showGlobalTemplateThird(signInBean);
    }

    /**
     * Clears the reward flag so the next onResume may run the sign-in check again.
     */
    @Override
    public void dialog2Dismiss() {
        getRewarding = false;
    }

    /**
     * Re-enables the view after 1000 ms through a Handler on the calling thread, which is the UI
     * thread when called from onClick.
     */
    private void setClickable(final View v) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        }, 1000);
    }

    /**
     * Real gold and balance appear only for a logged-in user with wallet data; in every other case
     * both fields show the heng_gang placeholder.
     */
    private void setData() {
        if (mUserVo != null && mUserVo.ifFirstTime >= 0 && walletAccountInfo != null) {
            mine_gold.setText(walletAccountInfo.getGold());
            mine_money.setText(walletAccountInfo.getRmb());
        } else {
            mine_gold.setText(getString(R.string.heng_gang));
            mine_money.setText(getString(R.string.heng_gang));
        }
    }

    /**
     * Opens the withdrawal screen with the current balance as "money" only when getIsWithdraw() is
     * 0. Another value shows a pending toast, and missing wallet data does nothing.
     */
    private void toWalletForwardActivity() {
        if (walletAccountInfo != null) {
            if (walletAccountInfo.getIsWithdraw() == 0) {
                Intent intent = new Intent(context, WalletForwardActivity.class);
                intent.putExtra("money", walletAccountInfo.getRmb());
                startActivity(intent);
            } else {
                ToastUtils.show(context, "正在提现, 请稍后..");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The game centre's permissions (grid entry 游戏中心): it opens once all are granted.
        LetoInit.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Every result is first passed to the share SDK. Only 9000, the login request, triggers a new
     * login-info fetch and a delayed task-reward call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9000) {
            // 用 token，重新获取一下初始化广告的token
            getIxtaRioLoginInfo();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetUtils.getTaskReward(getApplicationContext(), "303", null);
                }
            }, 2000);
        }
    }

    /**
     * Back goes to the home activity. super is not called for this key and false is returned, so
     * the default back handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toHomeActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化广告
     */
    private void initVideoAd() {
        final SdkRewardVideoAd rewardVideoAd = new SdkRewardVideoAd(this, "1174");
        rewardVideoAd.setRewardAdListener(new AbsRewardAdListener() {
            @Override
            public void onCacheVideoFinish() {
            }

            @Override
            public void onAdViewClick() {
            }

            @Override
            public void onAdError(int adType, String eMsg) {
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdLoad() {
                rewardVideoAd.show(MineActivity.this);
            }

            @Override
            public void onAdViewShow() {
            }

            @Override
            public void onRewardVerify(boolean success, int adType, String tips) {

            }
        });
        rewardVideoAd.loadAd();
    }

    /**
     * Zero or negative counts hide the badge. Counts above 99 show "99+", for example 150 gives
     * "99+" and 7 gives "7".
     */
    private void showIMUnreadUI(int unread) {
        if (tv_all_unread != null) {
            if (unread <= 0) {
                tv_all_unread.setVisibility(View.GONE);
            } else {
                if (unread > 99) {
                    tv_all_unread.setText("99+");
                } else {
                    tv_all_unread.setText(String.valueOf(unread));
                }
                tv_all_unread.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Delivered on the main thread. With no login or no IM account id, the badge is hidden
     * whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnread(EventUnreadVo vo) {
        if (!McnApplication.getApplication().isLogin() || TextUtils.isEmpty(YunXinLoginHelper.getNimAccid()))
            tv_all_unread.setVisibility(View.GONE);
        else {
            if (vo != null) showIMUnreadUI(vo.getNum());
        }
    }

    /**
     * Only action 3 refreshes the wallet; other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(EventBusTimeFrameVo vo) {
        if (vo != null && vo.getAction() == 3)
            getAccountInfo();
    }

    /**
     * Replaces the login info directly without touching isGetXpandLoginInfo. If that state is
     * still 0, the next entry tap requests the info again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdxInfo(IxtaRioLoginInfo vo) {
        info = vo;
    }

    /**
     * Fetches the task login info on every start while logged in, so an entry tap usually finds
     * state 2.
     */
    @Override
    public void onStart() {
        super.onStart();

        // 用 token，重新获取一下初始化广告的token
        if (mcnApplication.isLogin()) {
            getIxtaRioLoginInfo();
        }
    }

    /**
     * Order matters here: views, the entry-grid request and EventBus registration come first, then
     * the header, listeners and tab ad. After that comes the choice between the invitation popup
     * and the sign-in check, and the video-ad manager is built last. The sign-in request started
     * earlier returns asynchronously, and its callback null-checks that manager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_mine, ContentLayoutType.LAYOUT_TYPE_PROGRESS);
        tv_all_unread = (TextView) findViewById(R.id.tv_all_unread);
        initAdEnterLayout();
        // The isRegistered check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        clip = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
        setNoBackArrow();

        //适配沉浸式
        rl_mine_head.setPadding(rl_mine_head.getPaddingLeft(), rl_mine_head.getPaddingTop() + statusHeight, rl_mine_head.getPaddingRight(), rl_mine_head.getPaddingBottom());

        initBenefitView();

        //初始化用户UI
        initViewState();
        //初始化监听
        initListener();
        //加载我的页面跳转广告
        loadTableAd();

        // The update dot shows when the server's version code is greater than the installed one.
        // Without update info its visibility is left as laid out.
        if (mcnApplication.getUpdateVo() != null) {
            if (mcnApplication.getUpdateVo().getVersionCode() > DeviceUtils.getCurrentVersionCode(context)) {
                v_red_circular_point.setVisibility(View.VISIBLE);
            } else {
                v_red_circular_point.setVisibility(View.GONE);
            }
        }

        // For a logged-in user the stored flag is set to true before the popup is shown, so the
        // invitation popup appears at most once while that stored value lasts. Later launches go
        // straight to the sign-in check; logged-out users get neither.
        if (mcnApplication.isLogin()) {
            // 获取"是否播放过邀请好友弹框"的标志
            boolean isMineInvitationPop = McnApplication.getApplication().getAppConfig().isMineInvitationPop();
            if (!isMineInvitationPop) { // 为 false，之后置为 true；为 true，不改之
                McnApplication.getApplication().getAppConfig().setMineInvitationPop(true);
                invitationPopIsShow = true;
                popInvitationPop();
            } else {
                invitationPopIsShow = false;
                showSignInDialog();
            }
        } else {
            invitationPopIsShow = false;
        }

        videoAdDialogUseManager = new VideoAdDialogUseManager1(MineActivity.this,
                McnApplication.getApplication().getRemoteAdKey("signInVideoAd"),
                McnApplication.getApplication().getRemoteAdKey("signInVideoAd")
                , McnApplication.getApplication().getRemoteAdKey("signInVideoAd"),
                McnApplication.getApplication().getRemoteAdKey("signInVideoAd"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinBeforeDialogBigImg"),
                McnApplication.getApplication().getRemoteAdKey("DoubleCoinAfterDialogBigImg")
                , 3, 0, "mineSignInAgain", "mineSignInAgain");
        videoAdDialogUseManager.setNotifyCallBack(MineActivity.this);
    }

    /**
     * Requests the entry-grid config. A non-empty list shows and fills the grid, while an empty
     * list or an error hides it.
     */
    private void initAdEnterLayout() {
        if (ll_four_ad_contain == null) ll_four_ad_contain = (MyGridView) findViewById(R.id.ll_four_ad_contain);

        GetMineAdEnterConfigModel model = ViewModelProviders.of(this).get(GetMineAdEnterConfigModel.class);
        model.getMineAdEnterConfig(new HashMap<String, Object>(), new GetMineAdEnterConfigModel.CallBack() {
            @Override
            public void onNext(List<MineAdConfigVo> vos) {
                if (vos == null || vos.size() <= 0) hideAdEnter();
                else {
                    showAdEnter();
                    initLayout(vos);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideAdEnter();
            }
        });
    }

    private void showAdEnter() {
        if (ll_four_ad_contain != null) ll_four_ad_contain.setVisibility(View.VISIBLE);
    }

    private void hideAdEnter() {
        if (ll_four_ad_contain != null) ll_four_ad_contain.setVisibility(View.GONE);
    }

    /**
     * Detaches the WebView from its parent, then stops loading, turns off JavaScript, clears
     * history and child views, and destroys it.
     */
    private void webViewDestroy(WebView webView) {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
    }

    /**
     * Looks the views up once. The "more" link needs login and passes the full benefit list to
     * BenefitListActivity. The grid has two columns with spacing of 29 dp and 16 dp converted to
     * pixels.
     */
    private void initBenefitView() {
        if (tv_more_benefit == null) {
            tv_more_benefit = (TextView) findViewById(R.id.tv_more_benefit);
            ll_benefit_root = (View) findViewById(R.id.ll_benefit_root);
            grid_benefit = (RecyclerView) findViewById(R.id.grid_benefit);
        }

        tv_more_benefit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (McnApplication.getApplication().isLogin())
                    startActivity(BenefitListActivity.createIntent(MineActivity.this, benefitVos));
                else toLoginActivity();
            }
        });
        GridLayoutManager manage = new GridLayoutManager(this, 2);
        grid_benefit.setLayoutManager(manage);
        SpacingDecoration decoration = new SpacingDecoration(UnitConvertUtils.dip2px(getApplicationContext(), 29), UnitConvertUtils.dip2px(getApplicationContext(), 16), false);
        grid_benefit.addItemDecoration(decoration);
    }

    /**
     * Only an ArrayList result replaces benefitVos; another result keeps the previous list. An
     * empty list hides the section. Up to four items are shown, and the "more" link appears only
     * above four, for example six items show the first four plus the link. The adapter receives a
     * new list holding those items.
     */
    private void getBenefitList() {
        NetUtils.getBenefitList(new McnCallBack() {
            @Override
            public void callBack(Object response) {
                if (response instanceof ArrayList)
                    benefitVos = (ArrayList<BenefitVo>) response;
                if (benefitVos == null || benefitVos.size() <= 0) {
                    ll_benefit_root.setVisibility(View.GONE);
                } else {
                    ArrayList<BenefitVo> vos = new ArrayList<>();
                    if (benefitVos.size() <= 4) {
                        tv_more_benefit.setVisibility(View.GONE);
                        vos.addAll(benefitVos);
                    } else {
                        tv_more_benefit.setVisibility(View.VISIBLE);
                        vos.addAll(benefitVos.subList(0, 4));
                    }
                    BaseRecyclerAdapter<BenefitVo, BenefitGridAdapter.BenefitGridViewHolder> adapter = new BenefitGridAdapter(MineActivity.this, vos);
                    adapter.setOnRecyclerViewOptionListener(optionListener);
                    grid_benefit.setAdapter(adapter);
                    grid_benefit.setNestedScrollingEnabled(false);
                    ll_benefit_root.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * The tapped position indexes the full benefitVos list, which matches the grid because it
     * shows that list's first items in order. Logged-in taps open the benefit page and report the
     * click with its URL and title; logged-out taps go to login.
     */
    public BaseRecyclerAdapter.OnRecyclerViewOptionListener optionListener = new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
        @Override
        public void onRecyclerViewItemClick(View v, int position, MotionEvent event) {
            if (McnApplication.getApplication().isLogin()) {
                if (benefitVos != null && benefitVos.size() > position) {
                    BenefitVo vo = benefitVos.get(position);
                    startActivity(WebviewActivity.createIntent(MineActivity.this, vo.getUrl(), vo.getTitle()));

                    BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                    busyPointForClickVo.setReferer("my_page");
                    busyPointForClickVo.setSource("page_web_view");
                    busyPointForClickVo.setItemId(vo.getUrl());
                    busyPointForClickVo.setItemName(vo.getTitle());
                    busyPointForClickVo.setButtonType("button_mine_benefit");
                    BuryingPointConstantUtils.buttonClick(context, busyPointForClickVo);

                }
            } else {
                toLoginActivity();
            }
        }

        @Override
        public void onRecyclerViewItemLongClick(View v, int position) {
        }
    };

    /**
     * Full benefit list from the last list response. The grid shows a copy of at most its first
     * four entries, and the "more" link passes the whole list.
     */
    public ArrayList<BenefitVo> benefitVos;
}

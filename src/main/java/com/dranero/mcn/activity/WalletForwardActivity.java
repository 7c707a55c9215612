/*
 * Runs a withdrawal screen: it shows the balance, lets the user pick an amount from a grid, checks
 * a chain of conditions and then submits the payout request. onCreate calls initViewState, which
 * wires listeners and fills in the balance, and then loadData, which observes WalletAccountModel's
 * forward data. Each non-null result is stored in walletAccountInfo, and setData rebuilds the grid
 * and simulates a click on item 0. The grid click handler copies the chosen item into shared
 * fields that submit reads later, and submit calls startForward either directly or after a reward
 * video. needRefresh and onActivityResult trigger reloads when the user returns from a task or
 * binding screen.
 */
package com.dranero.mcn.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.SubmitForwardOkVo;
import com.dranero.mcn.Vo.WalletAccountVo;
import com.dranero.mcn.Vo.WalletForwardMoneyVo;
import com.dranero.mcn.adapter.WalletGridAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.control.subscribers.ProgressSubscriber;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.listener.OnGetRewardListener;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.model.WalletAccountModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.network.SubscriberOnNextListener;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.mcn.util.SimpleRewardVideoAdUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.jump.FunJumpUtils;
import com.dranero.mcn.view.MyGridView;
import com.dranero.mcn.view.dialog.WalletRuleDialog;
import com.dranero.mcn.view.dialog.WalletTipsDialog;

import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicBoolean;

import observer.ResultObserver;

/**
 * 提现
 */

public class WalletForwardActivity extends BaseBusinessActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Request code for BindPhoneNumberActivity, matched in onActivityResult to show a toast; the
     * payment binding screen uses request code 0 instead.
     */
    public static final int REQUEST_CODE_BIND_PHONE = 1000;
    @BindView(R.id.ll_coupon)
    public LinearLayout ll_coupon;
    @BindView(R.id.iv_coupon)
    public ImageView iv_coupon;
    @BindView(R.id.get_forward_wechat_btn)
    public RadioButton get_forward_wechat_btn;
    @BindView(R.id.get_forward_gridview)
    public MyGridView get_forward_gridview;
    @BindView(R.id.ll_forward_submit)
    public ViewGroup ll_forward_submit;
    @BindView(R.id.get_forward_wechat_bind)
    public TextView get_forward_wechat_bind;
    @BindView(R.id.get_forward_money)
    public TextView get_forward_money;

    @BindView(R.id.get_forward_progress_bar)
    public ProgressBar get_forward_progress_bar;
    @BindView(R.id.get_forward_task_btn)
    public TextView get_forward_task_btn;
    @BindView(R.id.get_forward_money_tips)
    public TextView get_forward_money_tips;
    @BindView(R.id.get_forward_submit)
    public TextView get_forward_submit;
    @BindView(R.id.get_forward_wechat_layout)
    public LinearLayout get_forward_wechat_layout;
    @BindView(R.id.get_forward_task_gold)
    public TextView get_forward_task_gold;
    @BindView(R.id.get_forward_progress_layout)
    public RelativeLayout get_forward_progress_layout;
    @BindView(R.id.get_forward_task_desc)
    public TextView get_forward_task_desc;
    @BindView(R.id.iv_forward_submit)
    public ImageView iv_forward_submit;

    @BindView(R.id.view_act_getForward_line)
    public View view_act_getForward_line; // 手机号：分隔线
    /**
     * Shown only while the current user has no mobile number; refreshBindPhone toggles it together
     * with the separator line.
     */
    @BindView(R.id.rl_act_getForward_phoneLayout)
    public ViewGroup rl_act_getForward_phoneLayout; // 手机号
    @BindView(R.id.tv_act_getForward_phoneBind)
    public TextView tv_act_getForward_phoneBind; // 手机号
    @BindView(R.id.tv_forward_method)
    public TextView tv_forward_method;
    @BindView(R.id.get_forward_rules_ly)
    public LinearLayout get_forward_rules_ly;
    /**
     * Latest forward data delivered by the observer in loadAccountModel. It is null until the
     * first callback, and onClick refuses every action while it is null.
     */
    public WalletAccountVo walletAccountInfo;
    /**
     * Built in setData over walletAccountInfo.getList(); the grid click handler clears and sets
     * the selected flag on both lists by the same index.
     */
    public WalletGridAdapter adapter;
    public WalletAccountModel accountModel;
    /**
     * Balance text, taken from the "money" intent extra or from getAccountInfo. submit compares it
     * with selectedMoney through StringUtils.compareStringNumber.
     */
    public String balance;
    /**
     * -1 means no amount has been chosen, and submit stops with a toast in that case; otherwise it
     * holds the chosen item's id, which is sent by startForward.
     */
    public int selectedID = -1;
    public String selectedMoney;
    /**
     * getIsWithdraw of the chosen item; submit refuses the request when this is empty or "0".
     */
    public String canSelected;
    /**
     * Id of the bind entry with type 2 found in setData. It stays -1 when there is none and is
     * passed unchanged to submitForwardData.
     */
    public int payType = -1;
    /**
     * Reset to false on every selection and set true only in the remark branch when cur >= target.
     * Items that have a coupon image or an empty remark therefore keep it false, and submit shows
     * WalletRuleDialog for them.
     */
    public boolean isFullProgress = false;
    /**
     * True when the chosen item's identity type is "0"; submit then needs an id card, a
     * just-finished binding or getIsModifyIdCard <= 0 before it goes on.
     */
    public boolean isRequireIdcard = false;
    /**
     * Set when the payment binding screen returns RESULT_OK. It lets submit pass the id card
     * condition, and nothing in this class clears it.
     */
    public boolean isModifyJustNow = false;
    public WalletForwardMoneyVo selectMoneyVo = null;
    /**
     * Set when the task button opens another screen, so that onResume reloads the progress once;
     * loadData clears it again.
     */
    public boolean needRefresh;
    /**
     * Jump target of the chosen item. When it is empty the task button is hidden and the progress
     * label width keeps its full size.
     */
    public String redirectUrl;
    // 保证不会加载多次激励视频广告
    public AtomicBoolean loadRewardVideoAdMark = new AtomicBoolean(true);

    /**** 获取余额 *****/
    private void getAccountInfo() {
        // Fetches only for a logged-in user; otherwise the balance text stays empty and balance
        // stays null.
        if (McnApplication.getApplication().isLogin()) {
            // ViewModelProviders returns the same WalletAccountModel instance for this activity
            // that loadAccountModel stores in accountModel.
            ViewModelProviders.of(this).get(WalletAccountModel.class).getWalletAccountData(new McnCallBack() {
                @Override
                public void callBack(Object o) {
                    // The response can arrive after the screen has started closing, so the views
                    // are left untouched then.
                    if (isFinishing()) return;
                    if (o instanceof WalletAccountVo) {
                        WalletAccountVo walletAccountVo = (WalletAccountVo) o;
                        // An empty rmb keeps the previous balance instead of overwriting it.
                        if (!TextUtils.isEmpty(walletAccountVo.getRmb())) {
                            balance = walletAccountVo.getRmb();
                            if (get_forward_money != null)
                                get_forward_money.setText(balance);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClickLeft() {
        super.onClickLeft();
        finishAnim();
    }

    /**
     * Enables submission only when getIs_withdraw_today is 0; any other value disables the submit
     * area and changes its label.
     */
    private void initBtnState() {
        if (walletAccountInfo == null) return;
        if (walletAccountInfo.getIs_withdraw_today() == 0) {
            ll_forward_submit.setEnabled(true);
            get_forward_submit.setText("立即提现");
        } else {
            ll_forward_submit.setEnabled(false);
            get_forward_submit.setText("今日已提现，明天再来哦~");
            get_forward_submit.setAlpha(0.9f);
        }
    }

    /*****
     * 获取提现部分数据
     *****/
    private void loadAccountModel() {
        // accountModel is created lazily here, and startForward relies on it being set before a
        // submission can happen.
        if (isFinishing()) return;
        if (accountModel == null) accountModel = ViewModelProviders.of(this).get(WalletAccountModel.class);
        accountModel.getForwardData().observe(this, new Observer<WalletAccountVo>() {
            @Override
            public void onChanged(@Nullable WalletAccountVo walletAccountVo) {
                // A null value means the fetch failed: the user sees a toast and walletAccountInfo
                // keeps its previous value.
                if (walletAccountVo != null) {
                    walletAccountInfo = walletAccountVo;
                    // The same getIsModifyIdCard value is read again in submit's id card
                    // condition.
                    if (walletAccountInfo.getIsModifyIdCard() == 0) {//不显示 微信提现
                        get_forward_wechat_layout.setVisibility(View.GONE);
                        tv_forward_method.setVisibility(View.GONE);
                    } else {//显示
                        get_forward_wechat_layout.setVisibility(View.VISIBLE);
                        tv_forward_method.setVisibility(View.VISIBLE);
                    }
                    setData();
                } else {
                    showToast("获取信息失败，请返回重试！");
                }
            }
        });
    }

    /**
     * Reads the ad key on every call, even when a load is already running and nothing new starts.
     */
    private void loadRewardVideoAd() {
        String adKey = McnApplication.getApplication().getRemoteAdKey("ti_xian_video_ad");
        if (loadRewardVideoAdMark.compareAndSet(true, false)) {
            SimpleRewardVideoAdUtils.load(WalletForwardActivity.this, adKey, new OnGetRewardListener() {
                @Override
                public void getReward(String s, boolean isPreLoadFailed, boolean isForceTypePrimary, boolean isRewarded) {
                    // 通知广告加载后才允许再次加载广告
                    loadRewardVideoAdMark.set(true);
                    // Submits when the preload failed or the video granted a reward; if the video
                    // closes without a reward, no request is sent and the user has to tap submit
                    // again.
                    if (isPreLoadFailed || isRewarded) {
                        // 发起提现申请
                        startForward();
                    }
                }
            });
        }
    }

    /**
     * Called only from the observer after its null check, so walletAccountInfo is non-null here.
     */
    private void setData() {
        // Checks the wechat radio button only when getIsWechat is "1"; any other value leaves its
        // state as it was.
        if (walletAccountInfo.getIsWechat().equals("1")) {
            get_forward_wechat_btn.setChecked(true);
        }
        if (walletAccountInfo.getBind() != null && walletAccountInfo.getBind().size() > 0) {
            // If several bind entries have type 2, payType ends up with the id of the last one.
            for (int i = 0; i < walletAccountInfo.getBind().size(); i++) {
                if (walletAccountInfo.getBind().get(i).getType() == 2) {//微信
                    get_forward_wechat_bind.setText(getResources().getString(R.string.bind));
                    payType = walletAccountInfo.getBind().get(i).getId();
                }
            }
        }
        // A new adapter is created on every data delivery, so selections from an earlier load are
        // dropped.
        adapter = new WalletGridAdapter(context, walletAccountInfo.getList());
        get_forward_gridview.setAdapter(adapter);
        WalletForwardMoneyVo defaultSelectMoneyVo = walletAccountInfo.getList() != null && walletAccountInfo.getList().size() > 0 ? walletAccountInfo.getList().get(0) : null;
        if (defaultSelectMoneyVo != null && iv_forward_submit != null) {
            iv_forward_submit.setVisibility(defaultSelectMoneyVo.isAdVideo() ? View.VISIBLE : View.GONE);
        }
        // Runs the grid click handler for position 0 so that the shared selection fields are
        // filled before any submit; with an empty list the handler returns at once and the
        // previous selection stays.
        get_forward_gridview.performItemClick(null, 0, 0);
        // Runs after the grid so the button state matches the newly loaded data.
        initBtnState();
        // 判断是否绑定过手机
        refreshBindPhone();
    }

    @Override
    public void loadData() {
        // Cleared before loading so that the next onResume does not reload again.
        needRefresh = false;
        loadAccountModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_forward);
        setPageTitle("我要提现");
        // Reopens the ad gate in case a previous load left it closed.
        loadRewardVideoAdMark.set(true);
        initViewState();
        loadData();
    }

    @Override
    public void initViewState() {
        // A non-empty "money" extra is shown directly; otherwise the balance is fetched from the
        // network.
        balance = getIntent().getStringExtra("money");
        if (!TextUtils.isEmpty(balance)) {
            get_forward_money.setText(balance);
        } else {
            getAccountInfo();
        }
        get_forward_wechat_btn.setOnCheckedChangeListener(this);
        get_forward_wechat_layout.setOnClickListener(this);
        ll_forward_submit.setOnClickListener(this);
        rl_act_getForward_phoneLayout.setOnClickListener(this);
        get_forward_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (walletAccountInfo != null) {
                    // Guards against a missing or empty list before any index is read.
                    if (walletAccountInfo.getList() != null && !walletAccountInfo.getList().isEmpty() && walletAccountInfo.getList().size() >= position) {
                        if (walletAccountInfo.getList().get(position) == null) {
                            return;
                        }
                        // Clears every selected flag first so that exactly one item shows as
                        // selected after this click.
                        for (int i = 0; i < walletAccountInfo.getList().size(); i++) {
                            walletAccountInfo.getList().get(i).setSelected(false);
                            adapter.getList().get(i).setSelected(false);
                        }

                        // Reset here so that an earlier item's full progress never carries over to
                        // this one.
                        isFullProgress = false;
                        canSelected = walletAccountInfo.getList().get(position).getIsWithdraw();
                        adapter.getList().get(position).setSelected(true);
                        walletAccountInfo.getList().get(position).setSelected(true);
                        selectedID = walletAccountInfo.getList().get(position).getId();
                        selectedMoney = walletAccountInfo.getList().get(position).getRmb();
                        redirectUrl = walletAccountInfo.getList().get(position).getRedirectUrl();
                        selectMoneyVo = walletAccountInfo.getList().get(position);
                        iv_forward_submit.setVisibility(selectMoneyVo.isAdVideo() ? View.VISIBLE : View.GONE);

                        adapter.notifyDataSetChanged();
                        // Only the exact string "0" requires an id card; null or any other value
                        // does not.
                        isRequireIdcard = "0".equals(walletAccountInfo.getList().get(position).getIdentityType());

                        BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                        clickVo.setReferer("withdraw_cash");
                        clickVo.setButtonType("button_wallet_selected_money");
                        clickVo.setSource("withdraw_cash");
                        clickVo.setItemName(selectedMoney);
                        clickVo.setItemId(selectedID + "");
                        BuryingPointConstantUtils.buttonClick(context, clickVo);
                        // A coupon image replaces the rules area, and isFullProgress stays false
                        // on this path.
                        if(!StringUtils.isEmpty(walletAccountInfo.getList().get(position).getCouponImg())){

                            get_forward_rules_ly.setVisibility(View.GONE);
                            ll_coupon.setVisibility(View.VISIBLE);
                            GlideLoadUtils.getInstance().glideLoadImg(WalletForwardActivity.this,walletAccountInfo.getList().get(position).getCouponImg(),iv_coupon,new RequestOptions());
                        }else{
                            ll_coupon.setVisibility(View.GONE);
                            // Without a remark there is nothing to show in the rules area, so the
                            // whole block is hidden.
                            if(StringUtils.isEmpty(walletAccountInfo.getList().get(position).getRemark())){
                                get_forward_rules_ly.setVisibility(View.GONE);
                            }else{
                                get_forward_rules_ly.setVisibility(View.VISIBLE);
                                get_forward_money_tips.setText(walletAccountInfo.getList().get(position).getRemark());
                                // The gold count, progress bar and description appear only when
                                // the item has task types.
                                if (TextUtils.isEmpty(walletAccountInfo.getList().get(position).getTaskTypes())){
                                    get_forward_task_gold.setVisibility(View.GONE);
                                    get_forward_progress_layout.setVisibility(View.GONE);
                                    get_forward_task_desc.setVisibility(View.GONE);
                                }else {
                                    get_forward_task_gold.setVisibility(View.VISIBLE);
                                    get_forward_progress_layout.setVisibility(View.VISIBLE);
                                    get_forward_task_desc.setVisibility(View.VISIBLE);
                                }
                                if (TextUtils.isEmpty(redirectUrl)){
                                    get_forward_task_btn.setVisibility(View.GONE);
                                }else {
                                    get_forward_task_btn.setVisibility(View.VISIBLE);
                                }
                                // When isProgress is true, cur is forced to target, so the bar is
                                // full and isFullProgress becomes true. Example: target 100 with
                                // getAllGold 40 gives a bar at 40 of 100, and submission stays
                                // blocked.
                                int target = walletAccountInfo.getList().get(position).getTaskGold();
                                int cur = walletAccountInfo.getList().get(position).isProgress() ?
                                        target : walletAccountInfo.getList().get(position).getAllGold();

                                get_forward_progress_bar.setMax(target);
                                get_forward_progress_bar.setProgress(cur);
                                isFullProgress = cur >= target;

                                if (isFinishing()) return;
                                if (get_forward_task_gold == null) {
                                    // Re-binds the label if the field was cleared, before it is
                                    // measured below.
                                    get_forward_task_gold = findViewById(R.id.get_forward_task_gold);
                                }
                                get_forward_task_gold.setText(String.valueOf(cur));
                                // Reserves 60dp of width whenever redirectUrl is non-empty, the
                                // same condition that shows get_forward_task_btn.
                                int valuePadding;
                                if (TextUtils.isEmpty(redirectUrl)) {
                                    valuePadding = 0;
                                } else {
                                    valuePadding = ScreenUtils.dip2px(WalletForwardActivity.this, 60);
                                }
                                // Before the grid has been measured this is 0 or negative, and the
                                // clamps below then put the label at padding 0.
                                int measuredWidth = get_forward_gridview.getMeasuredWidth() - valuePadding;
                                // 测量文字的宽度
                                TextPaint paint = get_forward_task_gold.getPaint();
                                String text = get_forward_task_gold.getText().toString();
                                float textSize = paint.measureText(text);

                                // 当前任务金币进度的百分比
                                float otherText = 0;
                                if (target != 0) {
                                    // Formats the ratio with the default DecimalFormat and parses
                                    // it back. If parsing throws, the ratio stays 0 and the label
                                    // sits at the left; a zero target also keeps it 0.
                                    DecimalFormat df = new DecimalFormat();
                                    String w = df.format((float) cur * 1.0f / (float) target);
                                    try {
                                        otherText = Float.parseFloat(w);
                                        if (otherText > 1) {
                                            otherText = 1;
                                        } else if (otherText < 0) {
                                            otherText = 0;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Turns the ratio into a pixel offset. Example: cur 40 and target
                                // 100 on a width of 600 give 240; with a text width of 30 the
                                // padding becomes 210.
                                otherText = otherText * measuredWidth;
                                if (otherText > measuredWidth) {
                                    otherText = measuredWidth;
                                }
                                if (otherText < 0) {
                                    otherText = 0;
                                }

                                // An offset no wider than the text itself is set to 0, so the
                                // label never starts left of the bar.
                                if (otherText <= textSize) {
                                    otherText = 0;
                                } else {
                                    // 进度接近末端时再向左偏移一点
                                    boolean nearEnd = measuredWidth - otherText <= 3;
                                    otherText -= textSize;
                                    if (nearEnd) {
                                        otherText -= 3;
                                    }
                                }
                                LinearLayout.LayoutParams layoutParams;
                                layoutParams = (LinearLayout.LayoutParams) get_forward_task_gold.getLayoutParams();
                                // The label gets the same width the offset was computed for, so
                                // the left padding lines it up with the bar's fill.
                                layoutParams.width = measuredWidth;
                                get_forward_task_gold.setLayoutParams(layoutParams);
                                get_forward_task_gold.setText(String.valueOf(cur));
                                get_forward_task_gold.setPadding((int) otherText, 0, 0, 0);
                                // A zero count is drawn in c_caca and any other count in c_fa2a.
                                if (cur == 0) {
                                    get_forward_task_gold.setTextColor(getResources().getColor(R.color.c_caca));
                                } else {
                                    get_forward_task_gold.setTextColor(getResources().getColor(R.color.c_fa2a));
                                }

                                get_forward_task_desc.setText(walletAccountInfo.getList().get(position).getContinueDocument());

                            }
                        }

                    }
                }
            }
        });
        get_forward_task_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only when FunJumpUtils resolves an intent. needRefresh makes onResume
                // reload the data, so progress earned on the task screen shows up on return.
                if (!TextUtils.isEmpty(redirectUrl)) {
                    Intent intent = FunJumpUtils.getTargetIntent(WalletForwardActivity.this, redirectUrl, null);
                    if (intent != null) {
                        startActivity(intent);
                        needRefresh = true;

                        BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
                        clickVo.setReferer("withdraw_cash");
                        clickVo.setButtonType("button_wallet_go_task");
                        clickVo.setSource("withdraw_cash");
                        clickVo.setItemName(selectedMoney + "去拿钱");
                        BuryingPointConstantUtils.buttonClick(context, clickVo);
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click is ignored with a toast until the first forward data has arrived.
        if (walletAccountInfo == null) {
            showToast("获取信息异常，请返回上一页重试！");
            return;
        }
        BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
        clickVo.setReferer("withdraw_cash");

        switch (v.getId()) {
            case R.id.rl_act_getForward_phoneLayout:
                // 跳转到绑定手机号
                startTargetActivityForResult(context, BindPhoneNumberActivity.class, REQUEST_CODE_BIND_PHONE);

                clickVo.setButtonType("button_wallet_bind_phone");
                clickVo.setSource("page_binding_phone");
                BuryingPointConstantUtils.buttonClick(context, clickVo);
                break;
            case R.id.ll_forward_submit://提交申请
                submit();
                break;
            // Checks the wechat option and opens BindPaymentActivity with type 0 under request
            // code 0, which onActivityResult handles.
            case R.id.get_forward_wechat_layout: //微信
                get_forward_wechat_btn.setChecked(true);
                Intent intent1 = new Intent(context, BindPaymentActivity.class);
                intent1.putExtra("type", 0);
                startActivityForResult(intent1, 0);

                clickVo.setButtonType("button_wallet_bind_wx");
                clickVo.setSource("binding_wx");
                BuryingPointConstantUtils.buttonClick(context, clickVo);
                break;
        }
    }

    /**
     * Called from onStart and setData, so the phone row updates after the user returns from
     * BindPhoneNumberActivity.
     */
    private void refreshBindPhone() {
        if(!StringUtils.isEmpty(mUserVo.mobile)) {
            rl_act_getForward_phoneLayout.setVisibility(View.GONE);
            view_act_getForward_line.setVisibility(View.VISIBLE);
        }else {
            tv_act_getForward_phoneBind.setText(getResources().getString(R.string.unbind));
            rl_act_getForward_phoneLayout.setVisibility(View.VISIBLE);
            view_act_getForward_line.setVisibility(View.GONE);
        }
    }

    // 保存账号并更新用户信息
    private void saveData(String account) {
        if (mUserVo == null) {
            mUserVo = mcnApplication.getCurrentUser();
        }
        if (mUserModel == null) {
            mUserModel = ViewModelProviders.of(this).get(UserModel.class);
        }
        if (!TextUtils.isEmpty(account) && !"null".equalsIgnoreCase(account)) {
            mUserVo.account = account;
        }
        mUserModel.updateUser(mUserVo);
    }

    /**
     * Registered in initViewState but does nothing; submit reads the check state directly.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // 判断是否绑定过手机
        refreshBindPhone();
    }

    /*****
     * 提交申请
     *****/
    private void submit() {
        // Checks run in a fixed order: ban status, selection, balance, task progress, payment
        // method, one-time use, id card and a server count. Each early exit logs the same click
        // event with its own description.
        final BusyPointForClickVo clickVo = BusyPointForClickVo.createBusyPointForClickVo();
        clickVo.setReferer("withdraw_cash");
        clickVo.setButtonType("button_wallet_money_submit");
        clickVo.setSource("withdraw_cash_success");
        clickVo.setItemName(selectedMoney);
        clickVo.setItemId(selectedID + "");
        if (mUserVo.status != 0) {
            showToast("您已被封禁，无权限提现！");
            clickVo.setDes("用户封禁");
            BuryingPointConstantUtils.buttonClick(context, clickVo);
            return;
        }
        if (selectedID == -1) {
            showToast("请选择提现金额！");
            clickVo.setDes("没有选择金额");
            BuryingPointConstantUtils.buttonClick(context, clickVo);
            return;
        }
        // When StringUtils.compareStringNumber(selectedMoney, balance) is true, the tips dialog is
        // shown and nothing is submitted.
        if (StringUtils.compareStringNumber(selectedMoney, balance)) {
            new WalletTipsDialog(this).show();
            clickVo.setDes("提现金额不能大于余额");
            BuryingPointConstantUtils.buttonClick(context, clickVo);
            return;
        }
        if (!isFullProgress) {
            // The dialog reuses the remark text. Its button label depends on whether the task
            // button is visible, and its click forwards to that button only when it is visible.
            String submitBtnText = get_forward_money_tips.getText().toString();
            String taskBtnText = get_forward_task_btn.getVisibility() == View.GONE ? "继续赚钱" : "去拿钱";
            new WalletRuleDialog(this, submitBtnText, taskBtnText, new WalletRuleDialog.SubmitInterface() {
                @Override
                public void onSubmitClick() {
                    //点击去赚钱
                    if (get_forward_task_btn.getVisibility() == View.VISIBLE) {//有去赚钱的按钮才能点击
                        get_forward_task_btn.performClick();
                    }
                }
            }).show();
            clickVo.setDes("不满足提现条件");
            BuryingPointConstantUtils.buttonClick(context, clickVo);
            return;
        }
        // The bind label's text serves as the binding state; setData and onActivityResult are the
        // places that change it.
        if (get_forward_wechat_btn.isChecked() && !get_forward_wechat_bind.getText().toString().equals(getString(R.string.unbind))) {
            if (StringUtils.isEmpty(canSelected) || canSelected.equals("0")) {//为0时不让兑换
                showToast("仅兑换一次！");
                clickVo.setDes("仅能兑换一次");
                BuryingPointConstantUtils.buttonClick(context, clickVo);
                return;
            }

            // Passes when no id card is required, when the user has an id card and
            // getIsModifyIdCard <= 0, or when a binding just succeeded; otherwise the payment
            // binding screen opens again.
            if (!isRequireIdcard || (!StringUtils.isEmpty(mUserVo.idCard) && walletAccountInfo.getIsModifyIdCard() <= 0) || isModifyJustNow) {

                // The server decides whether this amount may still be withdrawn. On true the
                // request goes through the ad or directly; errors are silently dropped.
                WalletAccountModel.walletForwardCount(selectedMoney, new ResultObserver<Boolean>() {
                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        if (aBoolean) {
                            // With a null selectMoneyVo nothing is submitted, but the click is
                            // still logged below with the description set earlier.
                            if (selectMoneyVo != null) {
                                if (selectMoneyVo.isAdVideo()) {
                                    // 需要观看广告
                                    clickVo.setDes("满足提现条件, 需看激励视频");
                                    loadRewardVideoAd();
                                } else {
                                    startForward();
                                    clickVo.setDes("提现成功");
                                }
                            }
                        } else {
                            showToast("此金额提现次数已达到上限");
                            clickVo.setDes("提现次数达到上限");
                        }
                        // Logged once after the decision, so the description matches the branch
                        // that ran.
                        BuryingPointConstantUtils.buttonClick(context, clickVo);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });

            } else {
                Intent intent = new Intent(context, BindPaymentActivity.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, 0);
                return;
            }
        } else if (get_forward_wechat_btn.isChecked()) {
            showToast("请绑定微信！");
            clickVo.setDes("没有选择提现方式");
            BuryingPointConstantUtils.buttonClick(context, clickVo);
        } else {
            clickVo.setDes("没有选择提现方式");
            BuryingPointConstantUtils.buttonClick(context, clickVo);
            showToast("请绑定微信！");
        }


    }

    /**
     * Uses accountModel from loadAccountModel and the payType and selectedID chosen earlier. Only
     * McnException failures produce a toast.
     */
    private void startForward() {
        accountModel.submitForwardData(payType, selectedID, new ProgressSubscriber(new SubscriberOnNextListener<SubmitForwardOkVo>() {
            @Override
            public void onError(Exception exception) {
                if (exception instanceof McnException) {
                    showToast("提交失败:" + ((McnException) exception).msg);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onNext(SubmitForwardOkVo result) {
                // On success it opens ForwardResultActivity with the amount and the server result,
                // returns RESULT_OK with the amount to the caller, and closes this screen.
                showToast("提交成功");
                Intent intent = new Intent(context, ForwardResultActivity.class);
                intent.putExtra("money", selectedMoney);
                intent.putExtra("SubmitForwardOkVo", result);
                startActivity(intent);
                setResult(RESULT_OK, new Intent().putExtra("money", selectedMoney));
                finish();
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 comes from the payment binding screen. RESULT_OK marks the option
            // bound and sets isModifyJustNow; any other result marks it unbound and unchecks it.
            // Both cases reload the data.
            case 0:
                if (resultCode == RESULT_OK) {
                    get_forward_wechat_bind.setText(getString(R.string.bind));
                    isModifyJustNow = true;
                } else {
                    get_forward_wechat_bind.setText(R.string.unbind);
                    get_forward_wechat_btn.setChecked(false);
                }
                loadData();
                break;
            case REQUEST_CODE_BIND_PHONE:
                // Only a toast here; the phone row itself is refreshed by onStart.
                if (resultCode == RESULT_OK) {
                    toast("绑定成功");
                }
                break;
            case 1:
                break;
        }
    }
}

/*
 * Lets a user bind a withdrawal account by entering a real name and ID number, authorizing WeChat
 * through UMShareAPI, and submitting all three. loadData fills the fields from the UserModel's
 * cached UserVo. If there is no cached user, it opens login with request code 0, and
 * onActivityResult reloads when login returns result 1. The account field holds the WeChat openid,
 * which loadData, the authorization callbacks and submit all read and write. submit checks the
 * agreement, name, ID and account in that order, then posts them through UserModel; a non-empty
 * reply makes saveData write them into the cached user and the screen finishes.
 */
package com.dranero.mcn.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.adapter.CommonWebViewActivity;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.util.AccountValidatorUtils;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.view.TextSpanClickable;
import com.dranero.util.BaseConstants;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import observer.ResultObserver;

/**
 * View fields are filled by BindPaymentActivity_ViewBinding, and both clickable rows are routed
 * through the single onClick below.
 */
public class BindPaymentActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.bind_wechat_layout)
    public LinearLayout bind_wechat_layout;
    @BindView(R.id.bind_wechat)
    public TextView bind_wechat;
    @BindView(R.id.bind_id_no)
    public EditText bind_id_no;
    @BindView(R.id.bind_real_name)
    public EditText bind_real_name;
    @BindView(R.id.bind_now)
    public TextView bind_now;
    @BindView(R.id.bind_wechat_tips)
    public TextView tips;
    @BindView(R.id.privacy_text)
    public TextView privacy_text;
    @BindView(R.id.checkbox_user_agree)
    public CheckBox checkbox_user_agree;
    /**
     * Agreement title shown as a link in both the tips text and the checkbox label; each span
     * covers its full length.
     */
    public String str = "《“云账户”费用结算服务协议》";

    /**
     * WeChat openid to bind; an empty string means not authorized, and the literal text "null" is
     * treated like empty wherever it is checked.
     */
    public String account;
    /**
     * Read from the edit texts in submit and written into the cached user by saveData.
     */
    public String name;
    public String id;
    /**
     * Assigned only in submit, so saveData works only after submit has run.
     */
    public UserModel userModel;
    /**
     * Request body built in submit on each attempt.
     */
    public Map<String, Object> map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_payment);
        setPageTitle("绑定提现账号");
        // Listeners and link spans are set up before loadData fills the fields or may leave for
        // login.
        initViewState();
        loadData();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initViewState() {
        bind_wechat_layout.setOnClickListener(this);
        bind_now.setOnClickListener(this);
        initTips();
        initAgree();
    }

    /**
     * Builds the tips as a fixed prefix, the agreement link and a notice; tapping the link opens
     * CommonWebViewActivity with the CLOUD_AGREEMENT url under the "url" extra.
     */
    private void initTips() {
        SpannableString spanStr = new SpannableString(str);
        TextSpanClickable clickabletv = new TextSpanClickable(this, str);
        spanStr.setSpan(clickabletv, 0, str.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        clickabletv.spanClicked = new TextSpanClickable.DefineTextSpanClicked() {//点击的处理
            @Override
            public void onTextSpanClicked() {
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("url", BaseConstants.CLOUD_AGREEMENT);
                context.startActivity(intent);
            }
        };
        tips.setText("此操作遵守");
        tips.setLongClickable(false);
        tips.append(spanStr);
        tips.append("，首先需绑定实名认证，在微信中进行授权。为保证资金准确提现到账，请务必如实填写。请确认绑定正确的微信账号，如个人原因造成绑定错误，损失由个人自行承担。");
        // LinkMovementMethod is what delivers taps to the span; without it the link text shows but
        // does nothing.
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        // Consuming long presses keeps the selection menu from appearing over the linked text.
        tips.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * Same link pattern as initTips, used for the label beside the agreement checkbox.
     */
    private void initAgree() {
        SpannableString spanStr = new SpannableString(str);
        TextSpanClickable clickabletv = new TextSpanClickable(this, str);
        spanStr.setSpan(clickabletv, 0, str.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        clickabletv.spanClicked = new TextSpanClickable.DefineTextSpanClicked() {//点击的处理
            @Override
            public void onTextSpanClicked() {
                Intent intent = new Intent(context, CommonWebViewActivity.class);
                intent.putExtra("url", BaseConstants.CLOUD_AGREEMENT);
                context.startActivity(intent);
            }
        };
        privacy_text.setText("我已阅读并同意");
        privacy_text.setLongClickable(false);
        privacy_text.append(spanStr);
        privacy_text.setMovementMethod(LinkMovementMethod.getInstance());
        privacy_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }


    @Override
    public void loadData() {
        // A local variable; the userModel field is not set here.
        UserModel userModel = ViewModelProviders.of(this).get(UserModel.class);
        UserVo userVo = userModel.getUser().getValue();
        if (userVo != null) {
            bind_real_name.setText(userModel.getUser().getValue().username);
            bind_id_no.setText(userModel.getUser().getValue().idCard);
            // The account counts as bound only when it is non-empty and not "null"; otherwise it
            // is reset to "" so that submit will ask for authorization.
            if (!TextUtils.isEmpty(userVo.account) && !"null".equalsIgnoreCase(userVo.account)) {
                account = userVo.account;
                bind_wechat.setText(getString(R.string.bind));
            } else {
                bind_wechat.setText(getString(R.string.unbind));
                account = "";
            }
        } else {
            // No cached user, so login opens tagged "binding_wx" with request code 0, which
            // onActivityResult matches.
            Intent intent = LoginHomeActivity.createIntent(context, "binding_wx", 0);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a login return with result 1 refreshes the fields, then after 2000 ms a task reward
        // with code "303" is requested.
        if (requestCode == 0 && resultCode == 1) {
            loadData();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetUtils.getTaskReward(getApplicationContext(), "303", null);
                }
            }, 2000);
        }
        // Every result is also passed to UMShareAPI so that WeChat authorization reaches its
        // UMAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bind_wechat_layout:
                authorization(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.bind_now: //  绑定
                submit();
                break;
        }
    }

    /**
     * 绑定微信
     *
     * @param shareMedia
     */
    private void authorization(SHARE_MEDIA shareMedia) {
        // Requests WeChat platform info; on completion the "openid" entry of the result map
        // becomes the account.
        UMShareAPI.get(this).getPlatformInfo(this, shareMedia, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
                LogUtils.d(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
                LogUtils.d(TAG, "onComplete 授权完成");
                // Looks the label up again in case the bindings were cleared before the callback
                // arrived.
                if (bind_wechat == null) {
                    bind_wechat = findViewById(R.id.bind_wechat);
                }
                // With a null or empty map the account keeps its earlier value, so a previous
                // openid still counts.
                if (map != null && map.size() > 0) {
                    account = map.get("openid");
                }
                // An empty or "null" openid counts as failure: the label shows go_author and the
                // account is cleared.
                if (TextUtils.isEmpty(account) || "null".equalsIgnoreCase(account)) {
                    bind_wechat.setText(getResources().getString(R.string.go_author));
                    showToast("授权失败");
                    account = "";
                } else {
                    bind_wechat.setText(getResources().getString(R.string.bind));
                    showToast("授权完成");
                }
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {
                LogUtils.d(TAG, "onError 授权失败");
                showToast("授权失败");
                // Only the label changes on error; any earlier account value is kept.
                if (bind_wechat != null) {
                    bind_wechat.setText(getResources().getString(R.string.unbind));
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int i) {
                LogUtils.d(TAG, "onCancel 授权取消");
            }
        });
    }

    /**
     * 查看是否已经绑定微信
     * */
    private boolean isBindWeChat() {
        return UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN);
    }

    /**
     * 从保存的状态中恢复微信授权结果
     */
    private void fetchAuthResultWithBundle(Bundle bundle) {
        // Handles a restored authorization the same way as onComplete above, without toasts; a
        // null bundle does nothing.
        if (bundle == null) {
            return;
        }
        UMShareAPI.get(this).fetchAuthResultWithBundle(this, bundle, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
                if (bind_wechat == null) {
                    bind_wechat = findViewById(R.id.bind_wechat);
                }
                if (map != null && map.size() > 0) {
                    account = map.get("openid");
                }
                if (TextUtils.isEmpty(account) || "null".equalsIgnoreCase(account)) {
                    bind_wechat.setText(getResources().getString(R.string.go_author));
                    account = "";
                } else {
                    bind_wechat.setText(getResources().getString(R.string.bind));
                }
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {
                if (bind_wechat != null) {
                    bind_wechat.setText(getResources().getString(R.string.unbind));
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int i) {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets UMShareAPI save pending authorization state alongside the activity's own state.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        setResult(1);
        super.onDestroy();
    }

    /**
     * Copies the submitted name and ID into the cached user, replaces the account only when it is
     * valid, then calls updateUser; with no cached user nothing changes.
     */
    private void saveData() {
        UserVo userVo = userModel.getUser().getValue();
        if (userVo != null) {
            userVo.username = name;
            userVo.idCard = id;
            if (!TextUtils.isEmpty(account) && !"null".equalsIgnoreCase(account)) {
                userVo.account = account;
            }
            userModel.updateUser(userVo);
        }
    }

    /**
     * 提交绑定账号数据
     */
    private void submit() {
        // Checks run in a fixed order: agreement, name, ID format through
        // AccountValidatorUtils.isIDCard, then account; the first failure shows a message and
        // stops.
        if (!checkbox_user_agree.isChecked()) {
            showToast("请先同意《“云账户”费用结算服务协议》");
            return;
        }
        name = bind_real_name.getText().toString();
        id = bind_id_no.getText().toString();
        if (StringUtils.isEmpty(name)) {
            showToast("请输入真实姓名");
            return;
        }
        if (StringUtils.isEmpty(id) || !AccountValidatorUtils.isIDCard(id)) {
            showToast("请输入真实身份证号");
            return;
        }
        // A blank, whitespace-only or "null" account starts WeChat authorization instead of
        // submitting, so the user must tap bind again afterwards.
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(account.trim()) || "null".equalsIgnoreCase(account)) {
            toast("获取微信授权失败, 请先绑定微信");
            authorization(SHARE_MEDIA.WEIXIN);
            return;
        } else {
            // Trimmed here so the request and saveData use the value without surrounding spaces.
            account = account.trim();
        }
        userModel = ViewModelProviders.of(this).get(UserModel.class);
        map = new HashMap<>();
        map.put("username", name);
        map.put("account", account);
        map.put("idcard", id);
        // "type" is sent as the integer 2, while the other entries are strings.
        map.put("type",2);
        userModel.submitWechatAccount(map, new ResultObserver<String>() {
            @Override
            public void onNext(String t) {
                // Any non-empty response counts as success; an empty reply keeps the screen open
                // for a retry.
                if (!StringUtils.isEmpty(t)) {
                    showToast("绑定成功");
                    saveData();
                    setResult(RESULT_OK);
                    BindPaymentActivity.this.finish();
                } else {
                    showToast("绑定失败，请重试！");
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Shows the msg of the error after casting it to McnException.
                showToast(((McnException) e).msg);
            }
        });
    }
}

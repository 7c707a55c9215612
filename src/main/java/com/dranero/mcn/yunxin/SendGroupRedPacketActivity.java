/*
 * Runs the screen for sending a gold-coin red packet to a group chat. onCreate reads the target,
 * group size and session type from the launching Intent, then wires up the views, loads the wallet
 * and attaches listeners. The wallet callback fills walletAccountInfo, balance and inputStatus.
 * The amount watcher uses those to cap rpAllMoney and derive rpAllGoldCoinNum, which in turn caps
 * rpAllCount in the count watcher. The submit button becomes clickable only when both the amount
 * and the count are positive, and a successful send returns RESULT_OK and closes the screen.
 */
package com.dranero.mcn.yunxin;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.WalletAccountVo;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.model.WalletAccountModel;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.CustomProgressDialog;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ShowProgressDialog;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;

public class SendGroupRedPacketActivity extends BaseBusinessActivity {

    public String tid;
    public int groupCount;

    public TextView tv_rp_rule_desc;
    public EditText et_peak_amount;
    public TextView tv_gold_coin_num;
    public EditText et_peak_num;
    public EditText et_peak_message;
    public Button btn_putin;
    public TextView pop_message;

    /**
     * The extra keys here must match the ones onCreate reads back; a missing groupCount reads as 0
     * there, which later caps the packet count at 0.
     */
    public static Intent createIntent(Context context, String tid, int groupCount, int sessionType){
        Intent intent = new Intent(context, SendGroupRedPacketActivity.class);
        intent.putExtra("targetAccount", tid);
        intent.putExtra("groupCount", groupCount);
        intent.putExtra("sessionType", sessionType);
        return intent;
    }

    /**
     * Stays null until the wallet callback receives a WalletAccountVo; the amount watcher,
     * computeGoldCoinNum and onClick each check for null.
     */
    public WalletAccountVo walletAccountInfo;
    /**
     * Integer balance from yuan2FenGetString, and the upper bound for the amount field together
     * with getRmbRpOneTime.
     */
    public int balance;
    public int rpAllMoney;
    public int rpAllGoldCoinNum;
    public int rpAllCount;

    /**
     * True only when the wallet loaded with a non-zero balance; while false, computeGoldCoinNum
     * yields 0, so no count above 0 can be kept.
     */
    public boolean inputStatus;
    public int sessionType;//云信消息类型

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_group_red_packet);
        tid = getIntent().getStringExtra("targetAccount");
        groupCount = getIntent().getIntExtra("groupCount", 0);
        sessionType = getIntent().getIntExtra("sessionType", 1);
        setPageTitle("发红包");
        initViewState();
        loadData();
        initListener();
    }

    @Override
    public void initViewState() {
        pop_message = findViewById(R.id.pop_message);
        et_peak_amount = findViewById(R.id.et_peak_amount);
        tv_gold_coin_num = findViewById(R.id.tv_gold_coin_num);
        tv_rp_rule_desc =  findViewById(R.id.tv_rp_rule_desc);
        et_peak_num = findViewById(R.id.et_peak_num);
        et_peak_message = findViewById(R.id.et_peak_message);
        btn_putin = findViewById(R.id.btn_putin);

        pop_message.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        WalletAccountModel model = ViewModelProviders.of(this).get(WalletAccountModel.class);
        // The callback branches on the payload. Anything other than a WalletAccountVo, an empty
        // getRmb, or a zero balance each show a red warning and lock all three inputs. Otherwise
        // the rule text shows the balance and the single-send limit, and the inputs are unlocked.
        model.getWalletAccountData(new McnCallBack() {
            @Override
            public void callBack(Object data) {

                //金币余额，单次最大
                if(data instanceof WalletAccountVo){
                    walletAccountInfo = ((WalletAccountVo) data);

                    if(!TextUtils.isEmpty(walletAccountInfo.getRmb())){
                        balance = StringUtils.yuan2FenGetString(walletAccountInfo.getRmb());
                        if(balance == 0){
                            tv_rp_rule_desc.setText("您的账户余额为0, 请先去赚取金币!");
                            tv_rp_rule_desc.setTextColor(Color.parseColor("#ff5d49"));
                            setEidtTextInputStatus(et_peak_amount, false);
                            setEidtTextInputStatus(et_peak_num, false);
                            setEidtTextInputStatus(et_peak_message, false);
                            inputStatus = false;
                        }else{
                            tv_rp_rule_desc.setText(getString(R.string.rp_rule_desc, walletAccountInfo.getRmb(), StringUtils.fen2YuanGetString(walletAccountInfo.getRmbRpOneTime())));
                            tv_rp_rule_desc.setTextColor(getResources().getColor(R.color.jrmf_b_gray));
                            // Each enabled field requests focus in turn, so et_peak_amount,
                            // enabled last, ends up with the focus.
                            setEidtTextInputStatus(et_peak_message, true);
                            setEidtTextInputStatus(et_peak_num, true);
                            setEidtTextInputStatus(et_peak_amount, true);
                            inputStatus = true;
                        }
                    }else{
                        tv_rp_rule_desc.setText("您的账户余额为0, 请先去赚取金币!");
                        tv_rp_rule_desc.setTextColor(Color.parseColor("#ff5d49"));
                        setEidtTextInputStatus(et_peak_amount, false);
                        setEidtTextInputStatus(et_peak_num, false);
                        setEidtTextInputStatus(et_peak_message, false);
                        inputStatus = false;
                    }

                }else{
                    tv_rp_rule_desc.setText("未获取到账户余额信息, 请检查您的网络状态!");
                    tv_rp_rule_desc.setTextColor(Color.parseColor("#ff5d49"));
                    setEidtTextInputStatus(et_peak_amount, false);
                    setEidtTextInputStatus(et_peak_num, false);
                    setEidtTextInputStatus(et_peak_message, false);
                    inputStatus = false;
                }

            }
        });
    }

    /**
     * Locking clears both focus flags so touches cannot give the field focus either; unlocking
     * restores both and pulls focus to the field.
     */
    private void setEidtTextInputStatus(EditText v, boolean status){
        if(status){
            v.setFocusableInTouchMode(true);
            v.setFocusable(true);
            v.requestFocus();
        }else{
            v.setFocusable(false);
            v.setFocusableInTouchMode(false);
        }

    }

    @Override
    public void initListener() {

        //红包金额
        et_peak_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {

                    // The cap is the smaller of the balance and getRmbRpOneTime; before the wallet
                    // loads, balance is 0, so any positive input is clamped to 0.
                    int maxFenremains = balance;
                    if(walletAccountInfo != null && balance > walletAccountInfo.getRmbRpOneTime()){
                        maxFenremains = walletAccountInfo.getRmbRpOneTime();
                    }

                    int fenInputRemaining = StringUtils.yuan2FenGetString(s.toString().trim());
                    if (fenInputRemaining > maxFenremains) {

                        //超过上限时填充为上限
                        rpAllMoney = maxFenremains;
                        String moneyStr =  StringUtils.fen2YuanGetString(rpAllMoney);
                        et_peak_amount.setText(moneyStr);
                        et_peak_amount.setSelection(moneyStr.length());
                    } else {
                        rpAllMoney = fenInputRemaining;
                    }

                }catch (Exception e){
                    // An unparsable amount resets the field to "0.00", and the cursor goes to
                    // index 4, the end of that text.
                    rpAllMoney = 0;
                    et_peak_amount.setText("0.00");
                    et_peak_amount.setSelection(4);
                }

                //算一下金币数
                rpAllGoldCoinNum = computeGoldCoinNum(rpAllMoney);
                if(null != tv_gold_coin_num){
                    tv_gold_coin_num.setText(getString(R.string.gold_coin_num, rpAllGoldCoinNum));
                }

                //金币数变化后重新校验红包个数
                if(et_peak_num.length() > 0){
                    // Setting the same text fires the count watcher again, so an existing count is
                    // clamped to the new coin total. Example: with 10 typed and coins dropping to
                    // 6, the field becomes 6.
                    et_peak_num.setText(et_peak_num.getText().toString());
                }

                setBtnBg();
            }
        });

        //红包个数
        et_peak_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //群人数和金币数取较小值
                int enablerp = groupCount > rpAllGoldCoinNum ? rpAllGoldCoinNum : groupCount;
                int endRpCount = 0;
                String rpCountStr;

                try {
                    // With no coins or an empty group, the count is forced to 0 and the watcher
                    // returns before the parse and the button update.
                    if (enablerp <= 0) {
                        rpAllCount = endRpCount;
                        return;
                    }

                    rpCountStr = s.toString().trim();
                    // An empty field makes Integer.valueOf throw, so the catch block writes "0"
                    // back into the field.
                    rpAllCount = Integer.valueOf(rpCountStr);


                    if (rpAllCount > enablerp) {
                        rpAllCount = enablerp;

                        endRpCount =  rpAllCount;
                        String limitStr = String.valueOf(endRpCount);
                        et_peak_num.setText(limitStr);
                        et_peak_num.setSelection(limitStr.length());
                    }

                    //以0开头
                    if(rpCountStr.length() >= 2 && rpCountStr.startsWith("0")){
                        endRpCount = rpAllCount;
                        String countStr = String.valueOf(endRpCount);
                        et_peak_num.setText(countStr);
                        et_peak_num.setSelection(countStr.length());
                    }

                }catch (Exception e){
                    rpAllCount = 0;
                    rpCountStr = String.valueOf(rpAllCount);
                    et_peak_num.setText(rpCountStr);
                    et_peak_num.setSelection(rpCountStr.length());
                }

                setBtnBg();
            }
        });

        //确定
        btn_putin.setOnClickListener(this);
        // Starts disabled; setBtnBg re-enables the button once both the amount and the count are
        // positive.
        btn_putin.setClickable(false);
        btn_putin.setBackgroundResource(R.mipmap.send_rp_no_click);
        btn_putin.setTextColor(Color.parseColor("#f6f6f6"));

    }

    //计算金币数
    private int computeGoldCoinNum(int fenPeakPrice){

        // Converts the amount with fen2YuanGetBigDecimal, multiplies it by the exchange rate and
        // truncates the result. Example: a converted value of 10.5 at rate 3 gives 31.5, which
        // becomes 31. It returns 0 when the inputs are locked, the wallet is missing, or the rate
        // is not positive.
        int goldcoin = 0;
        if(inputStatus){//账户可用
            if(walletAccountInfo != null && walletAccountInfo.getExchangeRate() > 0){

                float goldCoinFloat = StringUtils.fen2YuanGetBigDecimal(fenPeakPrice).floatValue()
                        * walletAccountInfo.getExchangeRate();

                goldcoin = (int)goldCoinFloat;//直接丢弃小数点
            }
        }

        return goldcoin;

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v.getId() == R.id.btn_putin){

            //分
            //红包总额为0
            if (rpAllMoney <=0 || rpAllGoldCoinNum <=0) {
                Toast.makeText(this, "请填写红包金额", Toast.LENGTH_SHORT).show();
                return;
            }


            //红包个数不规范
            if(rpAllCount <= 0){
                Toast.makeText(this, "请填写红包个数", Toast.LENGTH_SHORT).show();
                return;
            }


            //未成功获取账户信息
            if (walletAccountInfo == null) {
                Toast.makeText(this, "未获取到账户余额信息, 请检查您的网络状态!", Toast.LENGTH_SHORT).show();
                return;
            }

            if(TextUtils.isEmpty(walletAccountInfo.getRmb())){
                Toast.makeText(this, "您的账户余额为0, 请先去赚取金币!", Toast.LENGTH_SHORT).show();
                return;
            }

            String messge = et_peak_message.getText().toString().trim();
            // A blank message falls back to the default blessing text.
            if(TextUtils.isEmpty(messge)){
                messge = "恭喜发财，大吉大利！";
            }

            //生成群红包信息
            customProgressDialog = ShowProgressDialog.showProgressDialog(this, "正在加载", true);
            NetUtils.getGoldCoinRedPacketInfo(tid, rpAllMoney, rpAllGoldCoinNum, rpAllCount, messge, YunXinLoginHelper.getNimAccid(), sessionType, callBack);
        }

    }

    public CustomProgressDialog customProgressDialog;
    /**
     * Created with the activity and handed to NetUtils on each send. It dismisses the dialog
     * first, shows the Throwable's message on failure, and otherwise reports success and closes
     * the screen.
     */
    public McnCallBack callBack = new McnCallBack() {
        @Override
        public void callBack(Object data) {

            ShowProgressDialog.dismissProgressDialog(customProgressDialog);
            if(data instanceof Throwable){
                //至少有提示
                Toast.makeText(SendGroupRedPacketActivity.this, "红包发送失败: "+((Throwable)data).getMessage(), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(SendGroupRedPacketActivity.this, "红包发送成功", Toast.LENGTH_SHORT).show();
                readyPassOnRpInfo();
            }
        }
    };

    private void readyPassOnRpInfo(){
        // RESULT_OK tells the caller that the packet was sent.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void setBtnBg() {

        // Looks the button up again if the watcher fires before initViewState has stored it.
        if(btn_putin == null){
            btn_putin = findViewById(R.id.btn_putin);
        }

        // Resets to the disabled look first, so any failed condition leaves the button disabled
        // with no separate else branch.
        btn_putin.setClickable(false);
        btn_putin.setBackgroundResource(R.mipmap.send_rp_no_click);
        btn_putin.setTextColor(Color.parseColor("#f6f6f6"));

        if (rpAllCount > 0 && rpAllMoney > 0) {
            btn_putin.setClickable(true);
            btn_putin.setBackgroundResource(R.mipmap.send_rp_click);
            btn_putin.setTextColor(Color.parseColor("#ffffff"));
        }
    }
}

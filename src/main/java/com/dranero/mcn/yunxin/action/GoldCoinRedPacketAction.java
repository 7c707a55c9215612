/*
 * Chat-panel action that opens the red-packet send screen for the current team or one-to-one
 * session. onClick passes the container's activity, session type and account to
 * RedPacketHelper.startSendRpActivity, with a request code built by makeRequestCode from one of
 * the two constants. That screen's result comes back through onActivityResult, which hands only
 * RESULT_OK data on to sendRpMessage.
 */
package com.dranero.mcn.yunxin.action;

import android.app.Activity;
import android.content.Intent;

import com.dranero.mcn.R;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.yunxin.api.RedPacketHelper;
import com.dranero.mcn.yunxin.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 发送红包
 */
public class GoldCoinRedPacketAction extends BaseAction implements McnCallBack {
    /**
     * Request code for one-to-one sessions, wrapped by makeRequestCode before use;
     * CREATE_GROUP_RED_PACKET is the team counterpart.
     */
    public static final int CREATE_SINGLE_RED_PACKET = 10;
    public static final int CREATE_GROUP_RED_PACKET = 51;

    public GoldCoinRedPacketAction() {
        super(R.drawable.message_plus_rp_selector, R.string.red_packet);
    }

    @Override
    public void onClick() {
        // Only Team and P2P sessions open a screen; any other session type, chat rooms included,
        // makes the click do nothing.
        if (getContainer().sessionType == SessionTypeEnum.Team) {
            RedPacketHelper.startSendRpActivity(getContainer().activity, getContainer().sessionType, getContainer().account, makeRequestCode(CREATE_GROUP_RED_PACKET));
        } else if (getContainer().sessionType == SessionTypeEnum.P2P) {
            RedPacketHelper.startSendRpActivity(getContainer().activity, getContainer().sessionType, getContainer().account, makeRequestCode(CREATE_SINGLE_RED_PACKET));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, so sendRpMessage only ever sees data from a
        // completed send screen.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        sendRpMessage(data);
    }

    private void sendRpMessage(Intent data) {
    }


    @Override
    public void callBack(Object o) {


    }
}

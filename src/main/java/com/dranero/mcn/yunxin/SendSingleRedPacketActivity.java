/*
 * Opens a red-packet screen for a single chat, showing only its layout and title; its view, data
 * and listener hooks are left empty.
 */
package com.dranero.mcn.yunxin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;

public class SendSingleRedPacketActivity extends BaseBusinessActivity {

    /**
     * Stores the target under the same "targetAccount" key that the group screen uses.
     */
    public static Intent createIntent(Context context, String tid){
        Intent intent = new Intent(context, SendSingleRedPacketActivity.class);
        intent.putExtra("targetAccount", tid);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_single_red_packet);

        setPageTitle("发红包");
        initViewState();
        loadData();
        initListener();
    }

    @Override
    public void initViewState() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {

    }
}

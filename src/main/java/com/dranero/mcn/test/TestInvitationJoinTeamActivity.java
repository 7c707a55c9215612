/*
 * A test screen for instant messaging actions. It is opened with a team id through createIntent
 * and shows the logged-in account, or a login hint. Its three buttons send a fixed text to a team
 * session whose id is typed in edit1, invite one account into the team, and add one friend
 * directly and then message them.
 */
package com.dranero.mcn.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dranero.mcn.R;
import com.dranero.mcn.yunxin.api.RelationShipHelper;
import com.dranero.mcn.yunxin.api.SendMsgHelper;
import com.dranero.mcn.yunxin.api.TeamCreateHelper;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class TestInvitationJoinTeamActivity extends AppCompatActivity implements View.OnClickListener {

    public String tId;
    public EditText edit1, et_account1, et_account2;
    public TextView tv_cur_accid;

    /**
     * The extra key "teamId" must match what onCreate reads; if the screen is started without it,
     * tId is null.
     */
    public static Intent createIntent(Context context, String tId) {
        Intent intent = new Intent(context, TestInvitationJoinTeamActivity.class);
        intent.putExtra("teamId", tId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_invitation_join_team);

        tId = getIntent().getStringExtra("teamId");

        edit1 = findViewById(R.id.edit1);
        et_account1 = findViewById(R.id.et_account1);
        et_account2 = findViewById(R.id.et_account2);
        tv_cur_accid = findViewById(R.id.tv_cur_accid);

        // This only changes the label; the buttons below are wired whether or not an account is
        // logged in.
        String accid = YunXinLoginHelper.getNimAccid();
        if (!TextUtils.isEmpty(accid)) {
            tv_cur_accid.setText("当前登录用户accid: " + accid);
        } else {
            tv_cur_accid.setText("请先登录");
        }

        findViewById(R.id.tv_send_msg).setOnClickListener(this);
        findViewById(R.id.tv_join_team).setOnClickListener(this);
        findViewById(R.id.tv_add_friend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_send_msg:
                // The typed text is the target team session id; the message body is always the
                // fixed string.
                SendMsgHelper.sendTextMessage(this, edit1.getText().toString().trim(), SessionTypeEnum.Team,
                        "讨厌, 客官, 不可以哦...", false);
                break;

            case R.id.tv_join_team:
                String invitationAccid = et_account1.getText().toString().trim();
                // The input is trimmed first, so a field holding only spaces is rejected with the
                // toast as well.
                if (TextUtils.isEmpty(invitationAccid)) {
                    Toast.makeText(this, "被邀请accid不可为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The helper takes a list, so the single invitee is wrapped in a one-element list.
                List<String> invitationAccids = new ArrayList<>();
                invitationAccids.add(invitationAccid);

                // tId comes from the intent extra and is passed on as is.
                TeamCreateHelper.invitationJoinTeam(this, tId, invitationAccids);
                break;

            case R.id.tv_add_friend:
                String addAccid = et_account2.getText().toString().trim();
                if (TextUtils.isEmpty(addAccid)) {
                    Toast.makeText(this, "好友accid不可为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The friend is added with DIRECT_ADD and an empty message. The P2P text is sent
                // right after this call, without waiting on any result from it.
                RelationShipHelper.addFriend(this, addAccid, VerifyType.DIRECT_ADD, "");
                SendMsgHelper.sendTextMessage(this, addAccid, SessionTypeEnum.P2P, "Hi friend, where are you from?", false);
                break;
        }
    }

}

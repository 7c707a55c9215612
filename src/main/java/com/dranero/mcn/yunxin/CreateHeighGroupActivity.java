/*
 * Screen for creating a group chat. On creation it asks TeamOptionService whether the user may
 * create a group, and the answer shows either the creation form or a limit panel with the server's
 * reason. Tapping complete validates the name, adds the owner account and location, and calls
 * createTeam. On success it opens the new team's session and closes. The isCanCallCreate flag
 * blocks a second request while one is in flight.
 */
package com.dranero.mcn.yunxin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.util.CustomProgressDialog;
import com.dranero.mcn.util.LocationUtil;
import com.dranero.mcn.util.ShowProgressDialog;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.service.TeamOptionService;
import com.dranero.mcn.yunxin.uikit.api.NimUIKit;
import com.dranero.mcn.yunxin.uikit.entity.CreateTeamPermissionVo;

import java.util.HashMap;
import java.util.Map;

import observer.ResultObserver;

public class CreateHeighGroupActivity extends BaseBusinessActivity {

    @BindView(R.id.create_group_layout)
    public ViewGroup create_group_layout;
    @BindView(R.id.create_group_limit_layout)
    public ViewGroup create_group_limit_layout;
    @BindView(R.id.create_group_limit_reason)
    public TextView create_group_limit_reason;
    @BindView(R.id.create_group_invite)
    public View create_group_invite;
    @BindView(R.id.create_group_name)
    public EditText create_group_name;
    @BindView(R.id.create_group_complete)
    public View create_group_complete;

    /**
     * Cleared just before createTeam is called and set true again in both result callbacks, so
     * taps in between are ignored.
     */
    public boolean isCanCallCreate = true;
    /**
     * Kept in a field so that either createTeam callback can dismiss the dialog that submit
     * opened.
     */
    public CustomProgressDialog customProgressDialog;

    @Override
    public void initViewState() {

    }

    @Override
    public void initListener() {
        create_group_complete.setOnClickListener(this);
        create_group_invite.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The two panels are mutually exclusive: each callback makes exactly one of them visible.
        TeamOptionService.getTeamAllow(new ResultObserver<CreateTeamPermissionVo>() {
            @Override
            public void onError(Throwable e) {

                // Fallback lookup in case the bound fields are still null when this callback runs.
                if (create_group_limit_layout == null) {
                    create_group_limit_layout = (ViewGroup) findViewById(R.id.create_group_limit_layout);
                }
                if (create_group_layout == null) {
                    create_group_layout = (ViewGroup) findViewById(R.id.create_group_layout);
                }
                // A failed permission request counts as not allowed, but create_group_limit_reason
                // keeps whatever text it already had.
                create_group_limit_layout.setVisibility(View.VISIBLE);
                create_group_layout.setVisibility(View.GONE);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(CreateTeamPermissionVo createTeamPermissionVo) {

                if (create_group_limit_layout == null) {
                    create_group_limit_layout = (ViewGroup) findViewById(R.id.create_group_limit_layout);
                }
                if (create_group_layout == null) {
                    create_group_layout = (ViewGroup) findViewById(R.id.create_group_layout);
                }

                // A null result is also treated as denied. Only a non-null result supplies a
                // reason message for the limit panel.
                if (createTeamPermissionVo != null && createTeamPermissionVo.isAllow()) {
                    create_group_limit_layout.setVisibility(View.GONE);
                    create_group_layout.setVisibility(View.VISIBLE);
                } else {
                    create_group_limit_layout.setVisibility(View.VISIBLE);
                    create_group_layout.setVisibility(View.GONE);
                    if (createTeamPermissionVo != null) {
                        create_group_limit_reason.setText(createTeamPermissionVo.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first. Ids not listed in the switch get no further handling here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.create_group_complete:
                submit();
                break;
            case R.id.create_group_invite:
                toInvitationFriendWeb();
                break;
        }
    }

    /**
     * Checks the name in three steps: empty, checkTeamName, then length. It then builds the
     * request map with tname, owner, lat, lon and zipCode and sends it at most once at a time.
     */
    private void submit() {
        String nickname = create_group_name.getText().toString();
        if (StringUtils.isEmpty(nickname)) {
            showToast("请输入群名称");
            return;
        }
        if (!StringUtils.checkTeamName(nickname)) {
            showToast("群名不合法, 请输入最多10位组成的字母数字中文");
            return;
        }
        // This check runs after checkTeamName. For example, an 11-character name that passes
        // checkTeamName is still rejected here.
        if (nickname.length() > 10) {
            showToast("群名称不能多于10个字");
            return;
        }

        String owner = YunXinLoginHelper.getNimAccid();

        Map<String, Object> map = new HashMap<>();
        map.put("tname", nickname);
        map.put("owner", owner);

        String lat = LocationUtil.getLatitude(context);
        String lon = LocationUtil.getLongitude(context);
        String adcode = LocationUtil.getAdCode(context);


        // Location fields and the request itself depend on an area code. When LocationUtil returns
        // none, the method ends with no request and no message to the user.
        if (adcode != null && !TextUtils.isEmpty(adcode)) {
            map.put("lat", StringUtils.getLatOrLonRetainSix(lat));
            map.put("lon", StringUtils.getLatOrLonRetainSix(lon));
            map.put("zipCode", adcode);


            // A second tap while a request is pending skips this block entirely, so no extra
            // dialog or request is created.
            if (isCanCallCreate) {
                isCanCallCreate = false;
                customProgressDialog = ShowProgressDialog.showProgressDialog(CreateHeighGroupActivity.this, "正在加载...", true);

                TeamOptionService.createTeam(map, new ResultObserver() {
                    @Override
                    public void onError(Throwable e) {
                        ShowProgressDialog.dismissProgressDialog(customProgressDialog);
                        if (e instanceof McnException) {
                            McnException mcnException = (McnException) e;
                            // For code 1001 the toast shows the exception's msg field; every other
                            // error shows getMessage. Both paths re-enable creation.
                            if (mcnException.msgCode == 1001) {
                                showToast(mcnException.msg);
                                isCanCallCreate = true;
                                return;
                            }
                        }

                        showToast(e.getMessage());
                        isCanCallCreate = true;
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Object tId) {
                        // The result is converted to a string and used as the team id for the new
                        // session.
                        ShowProgressDialog.dismissProgressDialog(customProgressDialog);
                        //跳转至自己创建的群聊天页面
                        NimUIKit.startTeamSession(CreateHeighGroupActivity.this, tId.toString());
                        finish();
                        // finish() only schedules the close, so the flag is still restored for the
                        // remaining lifetime of this instance.
                        isCanCallCreate = true;
                    }
                });
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        setPageTitle("创建群");
        // Set again on each creation so that a recreated screen always starts able to submit.
        isCanCallCreate = true;
        // initListener uses the bound button views directly, so the view fields must already be
        // filled by this point.
        initListener();
        loadData();
    }

}

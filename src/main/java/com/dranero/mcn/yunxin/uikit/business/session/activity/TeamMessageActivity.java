/*
 * Runs the team chat screen. It hosts a TeamMessageFragment, a title bar, and a dropdown grid of
 * team actions shown inside a mask view, and it listens to NIM SDK, UIKit and EventBus events for
 * one team session. onCreate registers the observers and onDestroy unregisters them and dismisses
 * any dialogs. Each onResume reloads the team through requestTeamInfo, which passes it to
 * updateTeamInfo; that method refreshes the title, the invalid-team tip, teamType and the grid.
 * Grid actions and incoming kick or dismiss notices can leave the team: that path clears local
 * history where it is called, posts TeamMsgEvent(2), opens IMEnterActivity and finishes.
 */
package com.dranero.mcn.yunxin.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.RpEvent;
import com.dranero.mcn.Vo.TeamMsgEvent;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.WebviewActivity;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.CustomProgressDialog;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.LocationUtil;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ShowProgressDialog;
import com.dranero.mcn.util.StatusBarUtils;
import com.dranero.mcn.yunxin.IMEnterActivity;
import com.dranero.mcn.yunxin.api.SessionHelper;
import com.dranero.mcn.yunxin.api.TeamCreateHelper;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.hotteam.HotTeamListActivity;
import com.dranero.mcn.yunxin.service.TeamOptionService;
import com.dranero.mcn.yunxin.team.TeamMemberListActivity;
import com.dranero.mcn.yunxin.uikit.api.NimUIKit;
import com.dranero.mcn.yunxin.uikit.api.model.SimpleCallback;
import com.dranero.mcn.yunxin.uikit.api.model.contact.ContactChangedObserver;
import com.dranero.mcn.yunxin.uikit.api.model.session.SessionCustomization;
import com.dranero.mcn.yunxin.uikit.api.model.team.TeamDataChangedObserver;
import com.dranero.mcn.yunxin.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.dranero.mcn.yunxin.uikit.business.session.adapter.SessionTopGridAdapter;
import com.dranero.mcn.yunxin.uikit.business.session.fragment.MessageFragment;
import com.dranero.mcn.yunxin.uikit.business.session.fragment.TeamMessageFragment;
import com.dranero.mcn.yunxin.uikit.business.session.helper.MessageListPanelHelper;
import com.dranero.mcn.yunxin.uikit.business.team.activity.ModifyTeamNameActivity;
import com.dranero.mcn.yunxin.uikit.common.ToastHelper;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatAlertDialog1;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatAlertDialog3;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatChangeBigTeamAlertDialog;
import com.dranero.mcn.yunxin.uikit.entity.RedFlagNotify;
import com.dranero.mcn.yunxin.uikit.entity.SessionTopGridItemEntity;
import com.dranero.util.BaseConstants;
import com.dranero.util.HiddenAnimUtils;
import com.dranero.util.RxPermissionsUtils;
import com.dranero.mcn.util.ViewUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import observer.ResultObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群聊界面
 */
public class TeamMessageActivity extends BaseMessageActivity implements View.OnClickListener, SessionTopGridAdapter.onItemClickListener {


    /**
     * Root of the activity layout; onDestroy uses its window token to hide the soft keyboard.
     */
    public View team_msg_root;

    public RecyclerView recycler_view;

    public TextView tv_team_id;
    public TextView tv_title;

    /**
     * Measured height of the dropdown, taken in initTopGrid and passed to HiddenAnimUtils as the
     * distance of the show/hide animation.
     */
    public int topGridHeight;
    /**
     * Backdrop that holds the inflated dropdown. A tap on it closes the grid, and its visibility
     * follows the animation status in changeTopGridVisibleStatus.
     */
    public ViewGroup v_mask;
    public View dialogRootView;

    public View invalidTeamTipView;
    public TextView invalidTeamTipText;

    /**
     * Created in fragment(). updateTeamInfo and the member and contact observers call into it
     * directly, so they rely on fragment() having run before any team data arrives.
     */
    public TeamMessageFragment fragment;
    /**
     * Latest Team snapshot from updateTeamInfo. It stays null until the first lookup succeeds,
     * which is why the grid actions and confirm handlers check it.
     */
    public Team team;
    /**
     * Dialogs are kept in fields so onDestroy can dismiss any that are still showing.
     */
    public ChatAlertDialog1 alertDialog1;
    public ChatAlertDialog3 chatAlertDialog3;
    public ChatAlertDialog3 quitTeamDailog;
    public ChatAlertDialog3 changeBigTeamFailDialog;
    public ChatAlertDialog3 kickDialog;
    public ChatAlertDialog3 dismissTeamDialog;
    public ChatAlertDialog3 dismissTeamNotifyDialog;
    //更换大区群
    public ChatChangeBigTeamAlertDialog chatChangeBigTeamAlertDialog;
    /**
     * Team category code derived in updateTeamInfo from the team's server extension;
     * TeamCreateHelper uses it to choose which grid entries appear.
     */
    public int teamType;

    /**
     * Packs the session account, customization, return class and an optional anchor message into
     * extras. With msg null no "anchor" extra is added. fragment() later hands all of these extras
     * to the fragment as its arguments.
     */
    public static void start(Context context, String contactId, SessionCustomization customization,
                             Class<? extends Activity> backToClass, IMMessage msg) {
        Intent intent = new Intent(context, TeamMessageActivity.class);
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("backToClass",backToClass);
        if (msg != null) {
            intent.putExtra("anchor", msg);
        }
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.nim_team_message_activity;
    }

    @Override
    public void initToolBar() {
        team_msg_root = findViewById(R.id.team_msg_root);
        tv_title = findViewById(R.id.tv_title);
        v_mask = findViewById(R.id.v_mask);

        // Inflated with a null parent and then moved into v_mask. Clearing v_mask first means only
        // one copy of the dropdown exists even if this runs again.
        dialogRootView = LayoutInflater.from(this).inflate(R.layout.layout_imitate_top_dialog, null);
        ViewGroup tempSuperGroup = (ViewGroup) dialogRootView.getParent();
        if (tempSuperGroup != null) {
            tempSuperGroup.removeView(dialogRootView);
        }
        v_mask.removeAllViews();
        v_mask.addView(dialogRootView);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_point).setOnClickListener(this);
        v_mask.setOnClickListener(this);
        // The team id label and grid are looked up inside the inflated dropdown, not the activity
        // layout, because they live in dialogRootView.
        tv_team_id = dialogRootView.findViewById(R.id.tv_team_id);


        recycler_view = dialogRootView.findViewById(R.id.recycler_view);

    }

    /**
     * Rebuilt on every updateTeamInfo because the entries depend on teamType and team; teamType
     * must be set before this runs. Items flow into 4 columns, so 6 entries give 2 rows. The
     * height is read again after the adapter is attached, so the animation distance tracks the
     * current entries.
     */
    private void initTopGrid() {

        List<SessionTopGridItemEntity> list = TeamCreateHelper.getTeamRightTopFunctionList(teamType, team);

        recycler_view.setLayoutManager(new GridLayoutManager(this, 4));
        SessionTopGridAdapter sessionTopGridAdapter = new SessionTopGridAdapter(this, list, team);
        sessionTopGridAdapter.setOnItemClickListener(this);
        recycler_view.setAdapter(sessionTopGridAdapter);

        topGridHeight = ViewUtils.getViewMeasuredHeight(dialogRootView);

    }


    /**
     * Called from onCreate; updateTeamInfo fills these invalid-team tip views.
     */
    public void findViews() {
        invalidTeamTipView = findView(R.id.invalid_team_tip);
        invalidTeamTipText = (TextView) findView(R.id.invalid_team_text);
    }

    /**
     * Value of the "type" key that showCommandMessage matches in custom notification JSON.
     */
    public static final String RED_FLAG_NOTIFY = "RedFlagNotify";
    public static final String TIP_NOTIFY = "TipNotify";

    @Override
    public void onStop() {
        super.onStop();
        SessionHelper.teamMsgActivityIsResume = false;
        isResume=false;
    }

    /**
     * Ignored unless the screen is resumed. The content is parsed as JSON, and only the
     * RedFlagNotify type is handled: its "data" string is parsed and the current/total progress is
     * pushed to the fragment. Any exception, such as one from non-JSON content, is caught and
     * printed, so a malformed notification is dropped.
     */
    public void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }
        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            if (RED_FLAG_NOTIFY.equals(json.getString("type"))) { // redFlagNotify

                RedFlagNotify redFlagNotify = TeamCreateHelper.parserRedFlagNotifyData(json.getString("data"));
                if (redFlagNotify != null && fragment != null) {
                    fragment.setRedFlagProgress(redFlagNotify.getRedFlagCurProgress(), redFlagNotify.getRedFlagAllProgress());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 命令消息接收观察者
     */
    public Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Only custom notifications for this screen's sessionId with team session type reach
            // showCommandMessage.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.Team ) {
                return;
            }
            showCommandMessage(message);
        }
    };

    /**
     * 消息接收观察者
     */
    public Observer<List<IMMessage>> receiveMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            // Only the last message of each batch is inspected. For a batch of [kick notice, text]
            // the last item is text, so no dialog is shown.
            if (imMessages == null || imMessages.size() <= 0) {
                return;
            }
            IMMessage imMessage = imMessages.get(imMessages.size() - 1);
            if (imMessage.getMsgType() == MsgTypeEnum.notification && imMessage.getAttachment() instanceof MemberChangeAttachment) {
                MemberChangeAttachment memberChangeAttachment = (MemberChangeAttachment) imMessage.getAttachment();
                // The kick dialog appears only when the notice belongs to this session and the
                // current account is among the kicked targets.
                if (memberChangeAttachment.getType() == NotificationType.KickMember) {
                    if (sessionId.equals(imMessage.getSessionId()) && checkKickMemberIsHasMe(memberChangeAttachment.getTargets())) showKickMemberDialog();
                }else if(memberChangeAttachment.getType() == NotificationType.DismissTeam){
                    // A dismissal done by the current user is skipped here, because dismissTeam
                    // already handles that case with its own navigation.
                    if (sessionId.equals(imMessage.getSessionId()) && !YunXinLoginHelper.getNimAccid().equals(memberChangeAttachment.getOperator())) showDismissTeamNotifyDialog();
                }
            }
        }
    };

    /**
     * 检查被踢出的成员中是否有自己
     */

    private boolean checkKickMemberIsHasMe(ArrayList<String> targets) {
        // Compares each target with the current NIM account id and returns true at the first
        // match.
        for (String target : targets) {
            if (target.equals(YunXinLoginHelper.getNimAccid())) {
                return true;
            }
        }
        return false;
    }
    /**
     * 群解散 弹出提示
     */
    private void showDismissTeamNotifyDialog() {
        // Made non-cancelable, so the user can only leave through confirm. Confirm posts
        // TeamMsgEvent(2), opens IMEnterActivity and finishes; cancel does nothing.
        dismissTeamNotifyDialog = new ChatAlertDialog3(this,6);

        dismissTeamNotifyDialog.setClickListenerInterface(new ChatAlertDialog3.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                EventBus.getDefault().post(new TeamMsgEvent(2));
                startActivity(IMEnterActivity.createIntent(TeamMessageActivity.this));
                finish();
            }

            @Override
            public void doCancel(){

            }
        });
        dismissTeamNotifyDialog.setCancelable(false);
        dismissTeamNotifyDialog.show();
    }
    /**
     * 踢出群 弹出提示
     */
    private void showKickMemberDialog() {

        // Only outside taps are blocked here, so the back key can still close this dialog. The
        // dismiss notice uses setCancelable(false) instead.
        kickDialog = new ChatAlertDialog3(this,5);
        kickDialog.setClickListenerInterface(new ChatAlertDialog3.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                EventBus.getDefault().post(new TeamMsgEvent(2));
                startActivity(IMEnterActivity.createIntent(TeamMessageActivity.this));
                finish();
            }

            @Override
            public void doCancel(){

            }
        });
        kickDialog.setCanceledOnTouchOutside(false);
        kickDialog.show();

    }

    /**
     * Page analytics state. buryId is regenerated each onResume so a resume and the following
     * pause share an id. showTime is the visible duration in milliseconds as a string.
     */
    public String buryId;
    public String showTime;
    public long showTimeStart;

    @Override
    public boolean enableSensor() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // For example, resuming at 1000 ms and pausing at 4500 ms gives "3500". onResume passes
        // whatever showTime holds from the previous pause, which is null on the first visit.
        showTime = System.currentTimeMillis() - showTimeStart + "";
        BuryingPointConstantUtils.onPageEnd(TeamMessageActivity.class.getSimpleName());
        BuryingPointConstantUtils.onPagePause(this);
        BuryingPointConstantUtils.openPageClose(this, TeamMessageActivity.class.getSimpleName(), buryId, null, showTime, null);

    }

    /**
     * True from onResume until onStop, not onPause, so command messages are still handled while
     * the screen is paused but visible.
     */
    public boolean isResume = false;
    @Override
    public void onResume() {
        super.onResume();
        SessionHelper.teamMsgActivityIsResume = true;
        // Reloads the team on every resume so changes made on other screens, such as a rename,
        // show up here.
        requestTeamInfo();
        isResume = true;

        buryId = UUID.randomUUID().toString();
        BuryingPointConstantUtils.onPageStart(TeamMessageActivity.class.getSimpleName());
        BuryingPointConstantUtils.onPageResume(this);
        BuryingPointConstantUtils.openPageClose(this, TeamMessageActivity.class.getSimpleName(), buryId, null, showTime, null);
        showTimeStart = System.currentTimeMillis();
        if (fragment != null){
            fragment.refreshMessageList();
        }
    }

    /**
     * Updates are ignored until the first team is known. Only the team whose id matches the
     * current one is applied. A removal passes the removed team object through updateTeamInfo so
     * the title and tip reflect it.
     */
    public TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            if (TeamMessageActivity.this.team == null) {
                return;
            }
            for (Team t : teams) {
                if (t.getId().equals(TeamMessageActivity.this.team.getId())) {
                    updateTeamInfo(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            if (team == null || TeamMessageActivity.this.team == null){
                return;
            }
            if (team.getId().equals(TeamMessageActivity.this.team.getId())) {
                updateTeamInfo(team);
            }
        }
    };

    public Class<? extends Activity> backToClass;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarColor(this, R.color.trans_one);

        // EventBus rejects registering the same subscriber twice, hence the guard.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        backToClass = (Class<? extends Activity>) getIntent().getSerializableExtra("backToClass");


        findViews();
        // Paired with registerTeamUpdateObserver(false) in onDestroy.
        registerTeamUpdateObserver(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerTeamUpdateObserver(false);

        if(team_msg_root != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context. INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(team_msg_root.getWindowToken(), 0);
        }

        // Dismissing each dialog that is still open keeps its window from outliving the activity.
        // Any exception from a dismiss is caught so the EventBus unregister below still runs.
        try {
            if (alertDialog1 != null) {
                alertDialog1.dismiss();
                alertDialog1 = null;
            }
            if (chatAlertDialog3 != null) {
                chatAlertDialog3.dismiss();
                chatAlertDialog3 = null;
            }
            if (dismissTeamDialog != null) {
                dismissTeamDialog.dismiss();
                dismissTeamDialog = null;
            }
            if (quitTeamDailog != null) {
                quitTeamDailog.dismiss();
                quitTeamDailog = null;
            }
            if (changeBigTeamFailDialog != null) {
                changeBigTeamFailDialog.dismiss();
                changeBigTeamFailDialog = null;
            }
            if (kickDialog != null) {
                kickDialog.dismiss();
                kickDialog = null;
            }
            if (dismissTeamNotifyDialog != null) {
                dismissTeamNotifyDialog.dismiss();
                dismissTeamNotifyDialog = null;
            }
            if (chatChangeBigTeamAlertDialog != null) {
                chatChangeBigTeamAlertDialog.dismiss();
                chatChangeBigTeamAlertDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * A failed team lookup leaves the screen: it shows a toast, opens IMEnterActivity and
     * finishes.
     */
    private void onRequestTeamInfoFailed() {
        ToastHelper.showToast(TeamMessageActivity.this, "获取群组信息失败!");
        startActivity(IMEnterActivity.createIntent(TeamMessageActivity.this));
        finish();
    }

    /**
     * Tries the local team cache first and falls back to an asynchronous fetch. A failed fetch, or
     * one that returns null, ends the activity through onRequestTeamInfoFailed.
     */
    private void requestTeamInfo() {
        Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
        if (t != null) {
            updateTeamInfo(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(sessionId, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result, int code) {
                    if (success && result != null) {
                        updateTeamInfo(result);
                    } else {
                        onRequestTeamInfoFailed();
                    }
                }
            });
        }
    }

    /**
     * The same flag drives all five registrations. The observers are fields, so the same instances
     * that onCreate registered are the ones removed.
     */
    private void registerTeamUpdateObserver(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataChangedObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver,register);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveMessageObserver,register);
    }

    /**
     * 设置内容区域
     */
    @Override
    public MessageFragment fragment() {
        // Reuses the intent extras so account, customization, anchor and backToClass reach the
        // fragment; an empty Bundle is used when there are none. The "type" argument is always set
        // to team.
        Bundle arguments = getIntent().getExtras();
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putSerializable("type", SessionTypeEnum.Team);
        fragment = new TeamMessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;

    }

    /**
     * Member updates redraw the message list; member removals are ignored.
     */
    public TeamMemberDataChangedObserver teamMemberDataChangedObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            fragment.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> members) {
        }
    };

    /**
     * Every friend or blacklist change redraws the message list.
     */
    public ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> account) {
            fragment.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> account) {
            fragment.refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            fragment.refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            fragment.refreshMessageList();
        }
    };

    /**
     * A null team is ignored. The title is name plus member count, so a team "A" with 12 members
     * shows "A(12人)". The invalid tip is visible only when isMyTeam() is false.
     */
    private void updateTeamInfo(Team t) {

        if (t == null) {
            return;
        }
        this.team = t;
        fragment.setTeam(this.team);

        tv_team_id.setText(getString(R.string.team_id_is, this.team.getId()));

        tv_title.setText(this.team == null ? sessionId : (this.team.getName() + "(" + this.team.getMemberCount() + "人)"));

        invalidTeamTipText.setText(this.team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        invalidTeamTipView.setVisibility(this.team.isMyTeam() ? View.GONE : View.VISIBLE);
        // Must be set before initTopGrid, which reads teamType to build the grid.
        teamType = TeamCreateHelper.getTeamType(t.getExtServer()).getTeamType();
        initTopGrid();
    }

    @Override
    public void onClick(View v) {
        // Back goes to IMEnterActivity explicitly instead of relying on the back stack. The
        // options icon and the mask both toggle the dropdown.
        if (v.getId() == R.id.iv_back) {
            startActivity(IMEnterActivity.createIntent(TeamMessageActivity.this));
            finish();
        } else if (v.getId() == R.id.iv_point) {

            changeTopGridVisibleStatus();


        } else if (v.getId() == R.id.v_mask) {

            changeTopGridVisibleStatus();

        }
    }

    /**
     * Creates a new HiddenAnimUtils for each toggle. The mask is hidden when the listener reports
     * newStatus 2 with status 3 and shown when both are 1. Other combinations leave the mask
     * unchanged.
     */
    private void changeTopGridVisibleStatus() {
        HiddenAnimUtils.newInstance(TeamMessageActivity.this, dialogRootView, null, topGridHeight).toggle(new HiddenAnimUtils.OnAnimationProcessListener() {
            @Override
            public void process(int newStatus, int status, View target) {
                if (newStatus == 2 && status == 3) {
                    v_mask.setVisibility(View.GONE);
                } else if (newStatus == 1 && status == 1) {
                    v_mask.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    /**
     * Swaps the grid item icon: the Mute state loads more_ring and every other state loads
     * more_noring. Load errors are caught and printed.
     */
    private void changeNotifyImageSrc(View view, TeamMessageNotifyTypeEnum messageNotifyTypeEnum){
        if(view == null){
            return;
        }
        try {
            if(messageNotifyTypeEnum == TeamMessageNotifyTypeEnum.Mute){
                ImageView imageView = view.findViewById(R.id.iv_img);
                if(imageView != null) {
                    GlideLoadUtils.getInstance().glideLoadImg(TeamMessageActivity.this, R.drawable.more_ring, imageView);
                }
            }else {
                ImageView imageView = view.findViewById(R.id.iv_img);
                if(imageView != null) {
                    GlideLoadUtils.getInstance().glideLoadImg(TeamMessageActivity.this, R.drawable.more_noring, imageView);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void itemClick(View v, int position, SessionTopGridItemEntity data) {
        // Dispatches on the entry type. After every case, including unknown ones, the dropdown is
        // toggled, which closes the open grid.
        switch (data.getType()) {
            case 1: //修改群名

                // Request code 666 is matched in onActivityResult to reload the team after a
                // rename.
                startActivityForResult(ModifyTeamNameActivity.creatIntent(this, team.getId(), team.getCreator()), 666);
                break;
            case 2:
                startActivity(TeamMemberListActivity.createIntent(this,team));
                break;
            case 3: //邀请入群
                // Skipped when no user is logged in. The user's token is appended with "&" to the
                // invitation URL.
                if (McnApplication.getApplication().getCurrentUser() != null) {
                    Intent intent = new Intent(this, WebviewActivity.class);
                    intent.putExtra("webViewPageTitle", getString(R.string.act_task_invitation));
                    intent.putExtra("webViewPageUrl", BaseConstants.INVITATION + "&token=" + McnApplication.getApplication().getCurrentUser().token);
                    startActivity(intent);
                }

                break;
            case 4:  //群消息免打扰
                // Unmuting takes effect at once, while muting first asks for confirmation in a
                // dialog.
                if(team != null){
                    if(team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute){
                        SessionHelper.muteTeam(team.getId(),TeamMessageNotifyTypeEnum.All);
                        changeNotifyImageSrc(v,team.getMessageNotifyType());
                    }else {
                        chatAlertDialog3 = new ChatAlertDialog3(this,1);
                        chatAlertDialog3.setClickListenerInterface(new ChatAlertDialog3.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                SessionHelper.muteTeam(team.getId(),TeamMessageNotifyTypeEnum.Mute);
                                changeNotifyImageSrc(v,team.getMessageNotifyType());
                            }

                            @Override
                            public void doCancel() {

                            }
                        });
                        chatAlertDialog3.show();
                    }

                }

                break;
            case 5:  //解散群
                showDismissTeamDialog();
                break;
            case 7:    //退出群
                showQuitTeamDialog();
                break;
            case 6:   //更换大群
                if (team != null){
                    // With fine location granted, changeBigTeam(0) runs immediately. Otherwise the
                    // permission is requested with code 123, and onRequestPermissionsResult finds
                    // the result by permission name.
                    String permission = "android.permission.ACCESS_FINE_LOCATION";
                    if(RxPermissionsUtils.checkPermissionsIsGranted2(this,permission)){
                        changeBigTeam(0);
                    }else {
                        //申请定位权限
                        ActivityCompat.requestPermissions(this, new String[]{permission}, 123);

                    }

                }

                break;
            case 8:  //邀请群人
                startActivity(HotTeamListActivity.createIntent(this,0,1));
                break;
            default:break;
        }
        changeTopGridVisibleStatus();
    }


    public CustomProgressDialog customProgressDialog;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissions.length != grantResults.length || permissions.length <= 0) {
            return;
        }

        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals("android.permission.ACCESS_FINE_LOCATION")) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    customProgressDialog = ShowProgressDialog.showProgressDialog(this, "正在定位", true);

                    LocationUtil.getInstance(this).startAMapLocation(this, new McnCallBack() {
                        @Override
                        public void callBack(Object o) {
                            ShowProgressDialog.dismissProgressDialog(customProgressDialog);
                            changeBigTeam(0);
                        }
                    });

                } else {

                    Toast.makeText(this, "请开启定位权限", Toast.LENGTH_SHORT).show();

                }
                return;
            }
        }
    }

    //更换大区
    private void changeBigTeam(int operation) {
        // Returns silently when no area code is available. Operation 0 comes from the grid and the
        // permission path; 1 comes from confirming ChatChangeBigTeamAlertDialog.
        String zipCode = LocationUtil.getAdCode(this);

        if (zipCode == null || TextUtils.isEmpty(zipCode)) {

            return;

        }

        Map<String, Object> map = new HashMap<>();
        map.put("zipCode", zipCode);
        map.put("operation", operation);
        TeamOptionService.initLocation(map, new ResultObserver() {
            @Override
            public void onError(Throwable reason) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Object o) {
                // A null result is ignored. "20000" opens the dialog from
                // showChangeBigTeamFailDialog, and "20001" opens the confirmation whose confirm
                // resends with operation 1. Any other value is treated as success.
                if (o != null) {

                    if ("20000".equals(o.toString())) {

                        showChangeBigTeamFailDialog();

                    } else if ("20001".equals(o.toString())) {
                        showChangeBigTeamDialog();
                    } else {
                        Toast.makeText(TeamMessageActivity.this, "更换大区群成功", Toast.LENGTH_SHORT).show();
                        if(team!=null){
                            // On success it clears local history, then opens IMEnterActivity,
                            // posts TeamMsgEvent(2) and finishes. Errors and completion are not
                            // handled.
                            clearChattingHistory(team.getId());
                        }
                        startActivity(IMEnterActivity.createIntent(TeamMessageActivity.this));
                        EventBus.getDefault().post(new TeamMsgEvent(2));
                        finish();
                    }

                }
            }
        });

    }

    /**
     * 解散群 弹出提示
     */
    private void showDismissTeamDialog() {

        // Confirm calls dismissTeam only when team is known; cancel does nothing.
        dismissTeamDialog = new ChatAlertDialog3(this,3);
        dismissTeamDialog.setClickListenerInterface(new ChatAlertDialog3.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (team != null) {
                    dismissTeam();
                }
            }

            @Override
            public void doCancel(){


            }
        });
        dismissTeamDialog.show();

    }


    /**
     * 退群 弹出提示
     */
    private void showQuitTeamDialog() {

        // Confirm calls quitTeam only when team is known; cancel does nothing.
        quitTeamDailog = new ChatAlertDialog3(this,2);
        quitTeamDailog.setClickListenerInterface(new ChatAlertDialog3.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (team != null) {
                    quitTeam();
                }
            }

            @Override
            public void doCancel() {

            }
        });
        quitTeamDailog.show();

    }


    /**
     * Delivered on the main thread. Only action type 1 is handled, and it shows
     * showFightRpFailDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notify(RpEvent rpEvent) {
        if (rpEvent != null) {
            switch (rpEvent.getActionType()) {
                case 1:
                    showFightRpFailDialog(rpEvent);
                    break;
            }
        }
    }

    /**
     * 更换大区群成功提示
     */
    private void showChangeBigTeamDialog() {
        // The dialog shows the district name from LocationUtil.
        chatChangeBigTeamAlertDialog = new ChatChangeBigTeamAlertDialog(this, LocationUtil.getDistrictName(this));
        chatChangeBigTeamAlertDialog.setClickListenerInterface(new ChatChangeBigTeamAlertDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                changeBigTeam(1);
            }

            @Override
            public void doCancel() {


            }
        });
        chatChangeBigTeamAlertDialog.show();

    }

    /**
     * 更换大区群失败提示
     */
    private void showChangeBigTeamFailDialog() {
        // Has no click listener, so it only informs the user.
        changeBigTeamFailDialog = new ChatAlertDialog3(this,7);
        changeBigTeamFailDialog.show();

    }

    /**
     * 带参数返回当前动态流
     */
    private void showFightRpFailDialog(RpEvent rpEvent) {
        // Skipped while the activity is finishing. The message text is
        // rpEvent.getObject().toString(), and confirm opens MainActivity.
        if (!isFinishing()) {
            alertDialog1 = new ChatAlertDialog1(this, rpEvent.getObject().toString(),1);
            alertDialog1.setClickListenerInterface(new ChatAlertDialog1.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    startActivity(MainActivity.createIntent(TeamMessageActivity.this,1,""));
                }

                @Override
                public void doCancel(){
                }
            });
            alertDialog1.show();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads the team only for the rename request (666) when it returned RESULT_OK.
        if (requestCode == 666 && resultCode == RESULT_OK) {

            requestTeamInfo();

        }

    }

    /**
     * 解散群聊
     */

    private void dismissTeam() {

        // The callback receives a Throwable on failure and any other object on success. An
        // McnException with msgCode 1001 shows its message in a dialog, and every other failure
        // shows a toast. Success clears history, navigates, posts TeamMsgEvent(2) and finishes.
        NetUtils.dismissTeam(team.getId(), team.getCreator(), new McnCallBack() {
            @Override
            public void callBack(Object obj) {
                if(obj instanceof Throwable){

                    if(obj instanceof McnException){
                        McnException e = (McnException) obj;
                        if(1001 == e.msgCode){
                            new ChatAlertDialog3(TeamMessageActivity.this, 8, e.msg).show();
                            return;
                        }
                    }
                    Toast.makeText(TeamMessageActivity.this, "群解散失败", Toast.LENGTH_SHORT).show();

                }else {
                    Toast.makeText(TeamMessageActivity.this, "群已成功解散", Toast.LENGTH_SHORT).show();
                    if(team!=null){
                        clearChattingHistory(team.getId());
                    }

                    startActivity(IMEnterActivity.createIntent(TeamMessageActivity.this));
                    EventBus.getDefault().post(new TeamMsgEvent(2));
                    finish();
                }

            }
        });

    }

    /**
     * 清空群消息
     */
    private void clearChattingHistory(String team) {
        // Clears the SDK's local history for the team id, then notifies MessageListPanelHelper so
        // open message lists drop their messages.
        NIMClient.getService(MsgService.class).clearChattingHistory(team, SessionTypeEnum.Team);
        MessageListPanelHelper.getInstance().notifyClearMessages(team);
    }


    @Override
    public void onBackPressed() {
        // Super handles the default back behavior, then IMEnterActivity is opened, so back always
        // lands on that screen.
        super.onBackPressed();
        startActivity(IMEnterActivity.createIntent(TeamMessageActivity.this));
        finish();
    }

    /**
     * 退群
     */
    private void quitTeam() {

        // Only an McnException with msgCode 1001 shows a message, as a toast of e.msg; other
        // failures show nothing. Success follows the same path as dismissTeam: toast, clear
        // history, open IMEnterActivity, post TeamMsgEvent(2), finish.
        NetUtils.quitTeam(team.getId(), new McnCallBack() {


            @Override
            public void callBack(Object obj) {
                if (obj instanceof Throwable) {
                    if(obj instanceof McnException){
                        McnException e = (McnException) obj;
                        if(e.msgCode == 1001){
                            ToastHelper.showToast(getApplicationContext(),e.msg);
                            return;
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "退群成功", Toast.LENGTH_SHORT).show();
                    if(team!=null){
                        clearChattingHistory(team.getId());
                    }
                    startActivity(IMEnterActivity.createIntent(TeamMessageActivity.this));
                    EventBus.getDefault().post(new TeamMsgEvent(2));
                    finish();

                }

            }
        });

    }
}

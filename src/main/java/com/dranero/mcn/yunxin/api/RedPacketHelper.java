/*
 * Gates red-packet features behind a static flag set by init() and a non-empty NIM token, opens
 * the send screens, and handles grabbing gold-coin red packets. startSendRpActivity picks the
 * group screen for team and chat room sessions, with a member or online count, and the single
 * screen for the rest. The two open methods call NetUtils.fightGoldCoinRedPacket. On a successful
 * response they mark the message locally, notify the NIMOpenRpCallback when gold was won, and open
 * the detail screen. On server code 10007 they post an RpEvent instead. Until init() has run,
 * every entry point returns without doing anything.
 */
package com.dranero.mcn.yunxin.api;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.FightGoldCoinRedPacketVo;
import com.dranero.mcn.Vo.RpEvent;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.exception.McnException;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.CustomProgressDialog;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.ShowProgressDialog;
import com.dranero.mcn.yunxin.RpDetailActivity;
import com.dranero.mcn.yunxin.SendGroupRedPacketActivity;
import com.dranero.mcn.yunxin.SendSingleRedPacketActivity;
import com.dranero.mcn.yunxin.extension.ChatRoomRedPacketAttachment;
import com.dranero.mcn.yunxin.extension.GoldCoinRedPacketAttachment;
import com.dranero.mcn.yunxin.redpacket.NIMOpenRpCallback;
import com.dranero.mcn.yunxin.redpacket.RpOpenedMessageFilter;
import com.dranero.mcn.yunxin.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Api接口Helper类
 * <p/>
 * 目前功能： 1.初始化红包模块 2.根据是否群聊判断是创建单人红包还是群红包 3.创建红包打开窗口的实现 4.拆开红包的实现
 */
public class RedPacketHelper {

    /**
     * Shared by all entry points through checkValid; it stays false until init() runs, and nothing
     * here resets it.
     */
    public static boolean init; // 是否开启功能

    /**
     * 初始化红包
     * <p/>
     */
    public static void init() {
        init = true;

        // 开启拆包监听
        RpOpenedMessageFilter.startFilter();
    }

    /**
     * 是否开启
     *
     * @return
     */
    public static boolean isEnable() {
        return init;
    }

    /**
     * 判断NIM是否已登录
     *
     * @return
     */
    public static boolean checkValid() {
        // Both conditions must hold: a null or empty token from YunXinLoginHelper counts as not
        // logged in, even after init().
        return init && !TextUtils.isEmpty(YunXinLoginHelper.getNimToken());
    }

    /**
     * 跳转发送红包页面
     * <p/>
     *
     * @param activity
     * @param sessionType
     * @param requestCode
     */
    public static void startSendRpActivity(Activity activity, SessionTypeEnum sessionType,
                                            String targetAccount, int requestCode) {
        if (!checkValid()) {
            return;
        }

        // Only chat rooms also require the app-level login; team and P2P sessions pass with just a
        // valid NIM state.
        if (sessionType == SessionTypeEnum.ChatRoom && !McnApplication.getApplication().isLogin()) {
            Toast.makeText(activity.getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }

        if (sessionType == SessionTypeEnum.Team || sessionType == SessionTypeEnum.ChatRoom) {
            if (sessionType == SessionTypeEnum.Team) {
                // The member count comes from the local team provider, and a team not found there
                // sends 0. The final argument distinguishes team (1) from chat room (2) for the
                // group screen.
                Team team = NimUIKit.getTeamProvider().getTeamById(targetAccount);
                activity.startActivityForResult(SendGroupRedPacketActivity.createIntent(
                        activity, targetAccount, team != null ? team.getMemberCount() : 0, 1),
                        requestCode);
            } else {
                // The online count has to be fetched asynchronously, so the screen opens only in
                // onSuccess; on failure or exception no screen opens and no message is shown.
                NIMClient.getService(ChatRoomService.class).fetchRoomInfo(targetAccount).setCallback(new RequestCallback<ChatRoomInfo>() {
                    @Override
                    public void onSuccess(ChatRoomInfo info) {
                        activity.startActivityForResult(SendGroupRedPacketActivity.createIntent(
                                activity, targetAccount, info.getOnlineUserCount(),
                                2), requestCode);
                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
            }
        } else {
            // Every remaining session type, P2P included, opens the single-packet screen with just
            // the target account.
            activity.startActivityForResult(SendSingleRedPacketActivity.createIntent(activity,
                    targetAccount), requestCode);
        }
    }


    /**
     * Chat-room counterpart of startOpenRpDialog. It differs in a few ways: it requires a
     * non-empty NIM accid, accepts an empty team creator id, passes 2 as the last request value,
     * and reports through callback.sendChatRoomMessage. Its error event uses RpEvent type 3.
     */
    public static void startOpenChatRoomRpDialog(final Activity activity, final IMMessage message,
                                                 SessionTypeEnum sessionType, final ChatRoomRedPacketAttachment attachment, final NIMOpenRpCallback callback) {
        if (!checkValid()) {
            return;
        }
        if (attachment == null) {
            return;
        }
        final UserVo userVo = McnApplication.getApplication().getCurrentUser();
        // All three must hold, meaning a current user, app login and a non-empty NIM accid; any
        // one missing shows a re-login toast and stops.
        if (null == userVo || !McnApplication.getApplication().isLogin() || TextUtils.isEmpty(YunXinLoginHelper.getNimAccid())) {
            Toast.makeText(activity.getApplicationContext(), "登录账户异常, 请重新登录!", Toast.LENGTH_SHORT).show();
            return;
        }
        final String currentId = YunXinLoginHelper.getNimAccid();
        // The dialog is dismissed in both branches of the response callback, so each response path
        // closes it.
        CustomProgressDialog progressDialog = ShowProgressDialog.showProgressDialog(activity, "正在加载", true);

        // The fourth argument is 0 when the current NIM account created the team and 1 otherwise,
        // and an empty creator id also gives 1. For example, creator "a1" with current "a1" gives
        // 0, while creator "a1" with current "b2" gives 1. The trailing 2 marks this chat-room
        // path, where the team variant passes 1.
        NetUtils.fightGoldCoinRedPacket(attachment.gettId(), String.valueOf(userVo.userId), attachment.getRpId(), TextUtils.isEmpty(attachment.getTeamCreatorId()) ? 1 : attachment.getTeamCreatorId().equals(currentId) ? 0 : 1, attachment.getRedbagType(), attachment.getFromUId(), 2, new McnCallBack() {
            @Override
            public void callBack(Object o) {
                if (o instanceof FightGoldCoinRedPacketVo) {
                    // Records per NIM account, under the key "isFitToMe" plus the accid, that this
                    // user has grabbed the packet, and persists it with updateIMMessage. A null
                    // extension map is replaced so the put cannot fail.
                    Map<String, Object> localMap = message.getLocalExtension();
                    if (localMap == null) {
                        localMap = new HashMap<>();
                    }
                    localMap.put("isFitToMe" + YunXinLoginHelper.getNimAccid(), 1);
                    message.setLocalExtension(localMap);
                    NIMClient.getService(MsgService.class).updateIMMessage(message);
                    FightGoldCoinRedPacketVo packetVo = (FightGoldCoinRedPacketVo) o;
                    // Only a positive gold amount triggers the callback. bagIsEnd is true only
                    // when getIsLastRedBag() is exactly 1, meaning this grab took the last share.
                    if (packetVo.getGold() > 0) {
                        boolean bagIsEnd = packetVo.getIsLastRedBag() == 1 ? true : false;
                        callback.sendChatRoomMessage(packetVo.getToUId(), bagIsEnd, attachment);
                    }
                    ShowProgressDialog.dismissProgressDialog(progressDialog);
                    // The detail screen opens after every successful response, including one with
                    // 0 gold.
                    startRpDetailActivity(activity, attachment.getRpId(), attachment.gettId(), attachment.getFromUId(), attachment.getTeamCreatorId(), attachment.getRedbagType());
                } else {
                    ShowProgressDialog.dismissProgressDialog(progressDialog);
                    if (o instanceof McnException) {
                        McnException exception = (McnException) o;
                        // Only server code 10007 is surfaced, as an RpEvent carrying the server
                        // message; any other failure just closes the dialog.
                        if (exception.msgCode == 10007) {
                            EventBus.getDefault().post(new RpEvent(3, exception.msg));
                        }
                    }
                }
            }
        });
    }
    /**
     * 打开拆开红包窗口
     *
     * @param activity
     * @param message
     * @param sessionType
     * @param attachment
     */
    public static void startOpenRpDialog(final Activity activity, final IMMessage message,
                                         SessionTypeEnum sessionType, final GoldCoinRedPacketAttachment attachment,final NIMOpenRpCallback callback) {
        // Same flow as startOpenChatRoomRpDialog but for team and P2P gold-coin packets. It passes
        // 1 as the last request value, calls callback.sendMessage, and posts RpEvent type 1.
        if (!checkValid()) {
            return;
        }
        if (attachment == null) {
            return;
        }
        // Packets without a team creator id are ignored silently, before any login check or
        // dialog.
        if (attachment.getTeamCreatorId() == null || TextUtils.isEmpty(attachment.getTeamCreatorId())) {
            return;
        }
        UserVo userVo = McnApplication.getApplication().getCurrentUser();
        if (null == userVo || !McnApplication.getApplication().isLogin()) {
            Toast.makeText(activity.getApplicationContext(), "登录账户异常, 请重新登录!", Toast.LENGTH_SHORT).show();
            return;
        }else {
          // Unlike the chat-room path, the accid is not checked here. If it is null, equals(null)
          // returns false and the creator flag below becomes 1.
          String currentId=YunXinLoginHelper.getNimAccid();
            CustomProgressDialog progressDialog = ShowProgressDialog.showProgressDialog(activity, "正在加载", true);

            NetUtils.fightGoldCoinRedPacket(attachment.gettId(), String.valueOf(userVo.userId), attachment.getRpId(),
                    attachment.getTeamCreatorId().equals(currentId) ? 0 : 1,
                    attachment.getRedbagType(), attachment.getFromUId(),1,
                    new McnCallBack() {
                        @Override
                        public void callBack(Object o) {
                            if (o instanceof FightGoldCoinRedPacketVo) {
                                Map<String, Object> localMap = message.getLocalExtension();
                                if (localMap == null) {
                                    localMap = new HashMap<>();
                                }
                                localMap.put("isFitToMe" + YunXinLoginHelper.getNimAccid(), 1);
                                message.setLocalExtension(localMap);
                                NIMClient.getService(MsgService.class).updateIMMessage(message);
                                FightGoldCoinRedPacketVo packetVo = (FightGoldCoinRedPacketVo) o;
                                if (packetVo.getGold() > 0){
                                    boolean bagIsEnd = packetVo.getIsLastRedBag() == 1 ? true : false;
                                   callback.sendMessage(packetVo.getToUId(),bagIsEnd,attachment);
                                }
                                ShowProgressDialog.dismissProgressDialog(progressDialog);
                                startRpDetailActivity(activity, attachment.getRpId(), attachment.gettId(), attachment.getFromUId(), attachment.getTeamCreatorId(), attachment.getRedbagType());
                            } else {
                                ShowProgressDialog.dismissProgressDialog(progressDialog);
                                if (o instanceof McnException) {
                                    McnException exception = (McnException) o;
                                    if (exception.msgCode == 10007) {
                                        EventBus.getDefault().post(new RpEvent(1, exception.msg));
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 跳转红包详情页
     *
     */
    public static void startRpDetailActivity(Activity activity, String id, String t_id, String fromUId, String teamCreatorId, int bagType) {
        // The detail screen is gated the same way, so it also never opens before init() or without
        // a NIM token.
        if (!checkValid()) {
            return;
        }
        RpDetailActivity.start(activity, id, t_id, fromUId, teamCreatorId, bagType);
    }


}

/*
 * Static facade: every method hands its arguments unchanged to the same-named method of
 * NimUIKitImpl and returns its result, so behaviour and stored state live there. The configuration
 * calls (init, location provider, common team customization, message item registration) come
 * before the screens that rely on them.
 */
package com.dranero.mcn.yunxin.uikit.api;

import android.content.Context;

import com.dranero.mcn.yunxin.uikit.api.model.contact.ContactChangedObservable;
import com.dranero.mcn.yunxin.uikit.api.model.location.LocationProvider;
import com.dranero.mcn.yunxin.uikit.api.model.session.SessionCustomization;
import com.dranero.mcn.yunxin.uikit.api.model.team.TeamChangedObservable;
import com.dranero.mcn.yunxin.uikit.api.model.team.TeamProvider;
import com.dranero.mcn.yunxin.uikit.business.session.viewholder.MsgViewHolderBase;
import com.dranero.mcn.yunxin.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 云信 UIKit 对外接口
 */
public class NimUIKit {

    /**
     * 初始化, 须在 NIMClient.init 之后、主进程中调用
     */
    public static void init(Context context, UIKitOptions options) {
        NimUIKitImpl.init(context, options);
    }

    public static void setLocationProvider(LocationProvider locationProvider) {
        NimUIKitImpl.setLocationProvider(locationProvider);
    }

    /**
     * 打开群聊界面, 用 setCommonTeamSessionCustomization 设置的定制
     */
    public static void startTeamSession(Context context, String tid) {
        // Opens the team session with no per-call customization, so whatever
        // setCommonTeamSessionCustomization set beforehand is what applies.
        NimUIKitImpl.startTeamSession(context, tid, null, null);
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        NimUIKitImpl.setCommonTeamSessionCustomization(customization);
    }

    /**
     * 注册自定义消息的显示: 附件类型 -> 消息条目
     */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        // Keyed by attachment class, so register once for each custom attachment type, before
        // message lists bind items of that type.
        NimUIKitImpl.registerMsgItemViewHolder(attach, viewHolder);
    }

    public static TeamProvider getTeamProvider() {
        return NimUIKitImpl.getTeamProvider();
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return NimUIKitImpl.getTeamChangedObservable();
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return NimUIKitImpl.getContactChangedObservable();
    }

    /**
     * 进入聊天室成功后调用, 缓存自己在聊天室的身份
     */
    public static void enterChatRoomSuccess(EnterChatRoomResultData data, boolean independent) {
        // Call only after the SDK reports a successful entry, because the cached identity is what
        // chat-room sends later look up by room and own account. independent is forwarded
        // untouched.
        NimUIKitImpl.enterChatRoomSuccess(data, independent);
    }

    public static void exitedChatRoom(String roomId) {
        NimUIKitImpl.exitedChatRoom(roomId);
    }
}

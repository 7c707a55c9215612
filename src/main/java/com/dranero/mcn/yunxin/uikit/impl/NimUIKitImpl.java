/*
 * Static holder for the UIKit's shared state: the application context, options, providers and
 * change observables. init must run first, since it creates the providers and observables the
 * getters return; before that the getters return null. The other methods register message view
 * holders with MsgViewHolderFactory, open team sessions through TeamMessageActivity, and keep the
 * chat room provider in step as rooms are entered and left.
 */
package com.dranero.mcn.yunxin.uikit.impl;

import android.content.Context;

import com.dranero.mcn.yunxin.uikit.api.UIKitOptions;
import com.dranero.mcn.yunxin.uikit.api.model.chatroom.ChatRoomProvider;
import com.dranero.mcn.yunxin.uikit.api.model.contact.ContactChangedObservable;
import com.dranero.mcn.yunxin.uikit.api.model.location.LocationProvider;
import com.dranero.mcn.yunxin.uikit.api.model.session.SessionCustomization;
import com.dranero.mcn.yunxin.uikit.api.model.team.TeamChangedObservable;
import com.dranero.mcn.yunxin.uikit.api.model.team.TeamProvider;
import com.dranero.mcn.yunxin.uikit.business.session.activity.TeamMessageActivity;
import com.dranero.mcn.yunxin.uikit.business.session.viewholder.MsgViewHolderBase;
import com.dranero.mcn.yunxin.uikit.business.session.viewholder.MsgViewHolderFactory;
import com.dranero.mcn.yunxin.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * UIKit 的实现, NimUIKit 的静态方法都转到这里
 */
public final class NimUIKitImpl {

    private static Context context;
    private static UIKitOptions options;
    private static LocationProvider locationProvider;
    private static TeamProvider teamProvider;
    private static ChatRoomProvider chatRoomProvider;
    private static TeamChangedObservable teamChangedObservable;
    private static ContactChangedObservable contactChangedObservable;
    private static SessionCustomization commonTeamSessionCustomization;

    public static void init(Context context, UIKitOptions options) {
        // Only the application context is stored, so this static field never keeps the caller's
        // activity alive.
        NimUIKitImpl.context = context.getApplicationContext();
        // A null options argument becomes a default UIKitOptions.
        NimUIKitImpl.options = options != null ? options : new UIKitOptions();
        // Fills ScreenUtil from this context, so it stops using its system-metrics fallback.
        ScreenUtil.init(NimUIKitImpl.context);
        teamProvider = new TeamProvider();
        chatRoomProvider = new ChatRoomProvider();
        // Built from the provider created just above, so this order must stay.
        teamChangedObservable = new TeamChangedObservable(teamProvider);
        contactChangedObservable = new ContactChangedObservable();
    }

    public static Context getContext() {
        return context;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    public static ChatRoomProvider getChatRoomProvider() {
        return chatRoomProvider;
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return teamChangedObservable;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        commonTeamSessionCustomization = customization;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        // Adds to the factory's shared static table; a later call for the same attachment class
        // replaces the earlier holder.
        MsgViewHolderFactory.register(attach, viewHolder);
    }


    public static void startTeamSession(Context context, String tid, SessionCustomization customization, IMMessage anchor) {
        // A per-call customization wins. Otherwise the one set by
        // setCommonTeamSessionCustomization is passed, which may still be null.
        TeamMessageActivity.start(context, tid, customization != null ? customization : commonTeamSessionCustomization, null, anchor);
    }

    public static void enterChatRoomSuccess(EnterChatRoomResultData data, boolean independent) {
        if (data != null) {
            // Null data is ignored. Calling this before init throws, because chatRoomProvider is
            // created only there.
            chatRoomProvider.saveMember(data.getMember());
        }
    }

    public static void exitedChatRoom(String roomId) {
        // Also needs init to have run, for the same reason.
        chatRoomProvider.clearRoom(roomId);
    }
}

/*
 * Connects the app's custom message types to the NIM SDK and its UI kit, and gives entry points
 * for team sessions. init registers one parser that turns raw custom payloads into attachment
 * objects. It then maps each attachment class to the view holder that draws it, and installs a
 * team chat customization that adds the red-packet action. All of these registrations are global,
 * so init needs to run before team chats are opened.
 */
package com.dranero.mcn.yunxin.api;

import android.content.Context;

import com.dranero.mcn.yunxin.action.GoldCoinRedPacketAction;
import com.dranero.mcn.yunxin.extension.CustomAttachParser;
import com.dranero.mcn.yunxin.extension.CustomHintAttachment;
import com.dranero.mcn.yunxin.extension.CustomUnknownAttachment;
import com.dranero.mcn.yunxin.extension.DynamicArticleAttachment;
import com.dranero.mcn.yunxin.extension.GoldCoinRedPacketAttachment;
import com.dranero.mcn.yunxin.extension.ImgTextArticleAttachment;
import com.dranero.mcn.yunxin.extension.VideoArticleAttachment;
import com.dranero.mcn.yunxin.uikit.api.NimUIKit;
import com.dranero.mcn.yunxin.uikit.api.model.session.SessionCustomization;
import com.dranero.mcn.yunxin.uikit.business.session.actions.BaseAction;
import com.dranero.mcn.yunxin.uikit.common.ToastHelper;
import com.dranero.mcn.yunxin.uikit.impl.NimUIKitImpl;
import com.dranero.mcn.yunxin.viewholder.MsgViewHolderCustomHint;
import com.dranero.mcn.yunxin.viewholder.MsgViewHolderCustomUnknown;
import com.dranero.mcn.yunxin.viewholder.MsgViewHolderDynamicArticle;
import com.dranero.mcn.yunxin.viewholder.MsgViewHolderImgText;
import com.dranero.mcn.yunxin.viewholder.MsgViewHolderRedPacket;
import com.dranero.mcn.yunxin.viewholder.MsgViewHolderVideoArticle;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import java.util.ArrayList;

/**
 * 会话相关的初始化和入口: 自定义消息的解析与显示, 群聊界面的定制 (红包按钮)
 */
public class SessionHelper {

    /**
     * 群聊界面是否在前台 (TeamMessageActivity 维护)
     */
    public static boolean teamMsgActivityIsResume = false;

    /**
     * The parser is registered first so custom messages carry typed attachments, which the
     * per-class holder mappings below rely on.
     */
    public static void init() {
        // 自定义消息的解析
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());

        // 自定义消息的显示
        NimUIKit.registerMsgItemViewHolder(GoldCoinRedPacketAttachment.class, MsgViewHolderRedPacket.class);
        NimUIKit.registerMsgItemViewHolder(ImgTextArticleAttachment.class, MsgViewHolderImgText.class);
        NimUIKit.registerMsgItemViewHolder(VideoArticleAttachment.class, MsgViewHolderVideoArticle.class);
        NimUIKit.registerMsgItemViewHolder(DynamicArticleAttachment.class, MsgViewHolderDynamicArticle.class);
        NimUIKit.registerMsgItemViewHolder(CustomHintAttachment.class, MsgViewHolderCustomHint.class);
        NimUIKit.registerMsgItemViewHolder(CustomUnknownAttachment.class, MsgViewHolderCustomUnknown.class);

        // 群聊界面的定制
        NimUIKit.setCommonTeamSessionCustomization(getTeamCustomization());
    }

    /**
     * One customization object is shared by every team session. Assigning actions replaces the
     * field with a list holding only the gold-coin red packet action.
     */
    private static SessionCustomization getTeamCustomization() {
        SessionCustomization customization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new GoldCoinRedPacketAction());
        customization.actions = actions;
        return customization;
    }

    /**
     * Lets callers such as the message home list open a team chat by team id.
     */
    public static void startTeamSession(Context context, String tid) {
        NimUIKit.startTeamSession(context, tid);
    }

    /**
     * 设置群消息提醒: Mute 免打扰, All 全部提醒
     */
    public static void muteTeam(String tid, final TeamMessageNotifyTypeEnum notifyType) {
        // Asynchronous. The toast text follows the requested notifyType: Mute shows the muted
        // text, and any other value shows the unmuted text. Toasts use the kit's context because
        // no Activity is passed in.
        NIMClient.getService(TeamService.class).muteTeam(tid, notifyType).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ToastHelper.showToast(NimUIKitImpl.getContext(),
                        notifyType == TeamMessageNotifyTypeEnum.Mute ? "已开启消息免打扰" : "已关闭消息免打扰");
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showToast(NimUIKitImpl.getContext(), "设置失败, code:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(NimUIKitImpl.getContext(), "设置失败");
            }
        });
    }
}

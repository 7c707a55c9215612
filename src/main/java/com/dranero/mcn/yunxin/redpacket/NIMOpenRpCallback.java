/*
 * Builds and sends the custom message announcing that a red packet was opened, either in a chat
 * room or in a regular session. The constructor fixes the sender account, session id, session type
 * and ModuleProxy. Each send method then reads the logged-in NIM account, picks the account pair
 * for the new attachment, builds the message and hands it to the proxy. Both methods return
 * silently when the proxy is missing or no account is logged in.
 */
package com.dranero.mcn.yunxin.redpacket;

import android.text.TextUtils;

import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.extension.ChatRoomOpenRpAttachment;
import com.dranero.mcn.yunxin.extension.ChatRoomRedPacketAttachment;
import com.dranero.mcn.yunxin.extension.GoldCoinRedPacketAttachment;
import com.dranero.mcn.yunxin.extension.RedPacketOpenedAttachment;
import com.dranero.mcn.yunxin.uikit.business.session.module.ModuleProxy;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class NIMOpenRpCallback {
    public String sendUserAccount;
    public String sessionId;
    public SessionTypeEnum sessionType;
    public ModuleProxy proxy;

    public NIMOpenRpCallback(String sendUserAccount, String sessionId, SessionTypeEnum sessionType, ModuleProxy proxy) {
        this.sendUserAccount = sendUserAccount;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }

    /**
     * accountId must not be null, since equals is called on it. The values from getRpId, gettId,
     * getTeamCreatorId and getRedbagType are copied from the incoming attachment into the new one,
     * along with moneyState.
     */
    public void sendChatRoomMessage(String accountId, boolean moneyState, ChatRoomRedPacketAttachment attachment) {
        if (proxy == null) {
            return;
        }

        String account = YunXinLoginHelper.getNimAccid();
        if (TextUtils.isEmpty(account)) {
            return;
        }

        ChatRoomOpenRpAttachment rpAttachment = null;

        // When accountId equals the sender, sendUserAccount fills both account arguments;
        // otherwise the second argument is the logged-in account, not accountId. For example,
        // sender "a", accountId "b" and logged in as "c" gives obtain("a", "c", ...).
        if (accountId.equals(sendUserAccount)) {
            rpAttachment = ChatRoomOpenRpAttachment.obtain(sendUserAccount, sendUserAccount, attachment.getRpId(), moneyState, attachment.gettId()
                    , attachment.getTeamCreatorId(),attachment.getRedbagType());
        } else {
            rpAttachment = ChatRoomOpenRpAttachment.obtain(sendUserAccount, account, attachment.getRpId(), moneyState, attachment.gettId()
                    , attachment.getTeamCreatorId(),attachment.getRedbagType());
        }

        rpAttachment.getDesc(sessionType, sessionId);

        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enablePush = false; // 不推送
        config.enableUnreadCount = false;
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(sessionId,rpAttachment);

        proxy.sendMessage(message);
    }

    /**
     * Session variant of the same flow: a RedPacketOpenedAttachment is built from a
     * GoldCoinRedPacketAttachment and sent as an IMMessage to sessionId with sessionType.
     */
    public void sendMessage(String accountId, boolean moneyState, GoldCoinRedPacketAttachment attachment) {
        if (proxy == null) {
            return;
        }

        String account = YunXinLoginHelper.getNimAccid();
        if (TextUtils.isEmpty(account)) {
            return;
        }

        RedPacketOpenedAttachment rpAttachment = null;

        // Same account choice as the chat room variant: the second account is sendUserAccount only
        // when accountId equals it.
        if (accountId.equals(sendUserAccount)) {
            rpAttachment = RedPacketOpenedAttachment.obtain(sendUserAccount, sendUserAccount, attachment.getRpId(), moneyState, attachment.gettId()
                                                    , attachment.getTeamCreatorId(),attachment.getRedbagType());
        } else {
            rpAttachment = RedPacketOpenedAttachment.obtain(sendUserAccount, account, attachment.getRpId(), moneyState, attachment.gettId()
                                                    , attachment.getTeamCreatorId(),attachment.getRedbagType());
        }

        // The description from getDesc becomes the message's text content, sent alongside the
        // attachment.
        String content = rpAttachment.getDesc(sessionType, sessionId);

        // With this config the message is kept in history, sends no push notification and does not
        // raise the unread count.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false; // 不推送
        config.enableHistory = true;
        config.enableUnreadCount = false;
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, sessionType, content, rpAttachment, config);

        proxy.sendMessage(message);
    }
}

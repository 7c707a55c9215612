/*
 * Hooks into the NIM message filter so that red-packet-opened notices are dropped on receipt
 * unless the logged-in NIM account passes the attachment's belongTo check. Every other message
 * passes through untouched.
 */
package com.dranero.mcn.yunxin.redpacket;

import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.extension.RedPacketOpenedAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageFilter;

/**
 * 拆红包提示只留给发红包和领红包的人, 其他人收到时由 SDK 丢弃
 */
public class RpOpenedMessageFilter {

    public static void startFilter() {
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                if (message.getAttachment() instanceof RedPacketOpenedAttachment) {
                    RedPacketOpenedAttachment attachment = (RedPacketOpenedAttachment) message.getAttachment();
                    // Negated because a true result from shouldIgnore means the SDK discards the
                    // message.
                    return !attachment.belongTo(YunXinLoginHelper.getNimAccid());
                }
                return false;
            }
        });
    }
}

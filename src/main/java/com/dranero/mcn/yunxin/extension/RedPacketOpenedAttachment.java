/*
 * Custom attachment describing one red-packet claim: sender, opener, packet id, whether the packet
 * is now fully claimed, team, team creator and packet type. obtain and fill build it for sending,
 * packData writes it and parseData reads it back using the same KEY_ constants, so those two
 * methods must change together. belongTo and getDesc read the fields from the current account's
 * point of view.
 */
package com.dranero.mcn.yunxin.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dranero.mcn.yunxin.api.YunXinLoginHelper;
import com.dranero.mcn.yunxin.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 拆红包提示消息: 谁领了谁的红包. 只对发红包的人和领红包的人有意义 (见 RpOpenedMessageFilter).
 */
public class RedPacketOpenedAttachment extends CustomAttachment {

    /**
     * These keys are shared by packData and parseData; changing a value changes the message JSON
     * that every reader must match.
     */
    public static final String KEY_SEND = "sendPacketId";
    public static final String KEY_OPEN = "openPacketId";
    public static final String KEY_RP_ID = "redPacketId";
    public static final String KEY_DONE = "isGetDone";
    public static final String KEY_TEAM_ID = "teamId";
    public static final String KEY_TEAM_CREATOR_ID = "teamCreatorId";
    public static final String KEY_RP_TYPE = "redbagType";

    /** 发红包的人 */
    public String sendAccount;
    /** 领红包的人 */
    public String openAccount;
    public String redPacketId;
    /** 红包是否已被领完 */
    public boolean isRpGetDone;
    public String tId;
    public String teamCreatorId;
    public int redbagType;

    public RedPacketOpenedAttachment() {
        super(CustomAttachmentType.OpenedRedPacket);
    }

    /**
     * Lets subclasses such as ChatRoomOpenRpAttachment keep this payload under their own type
     * code.
     */
    protected RedPacketOpenedAttachment(int type) {
        super(type);
    }

    public static RedPacketOpenedAttachment obtain(String sendAccount, String openAccount, String packetId, boolean isGetDone,
                                                   String tId, String teamCreatorId, int redbagType) {
        RedPacketOpenedAttachment attachment = new RedPacketOpenedAttachment();
        attachment.fill(sendAccount, openAccount, packetId, isGetDone, tId, teamCreatorId, redbagType);
        return attachment;
    }

    protected void fill(String sendAccount, String openAccount, String packetId, boolean isGetDone,
                        String tId, String teamCreatorId, int redbagType) {
        this.sendAccount = sendAccount;
        this.openAccount = openAccount;
        this.redPacketId = packetId;
        this.isRpGetDone = isGetDone;
        this.tId = tId;
        this.teamCreatorId = teamCreatorId;
        this.redbagType = redbagType;
    }

    /**
     * 这条提示是否和 account 有关 (发红包或领红包的人)
     */
    public boolean belongTo(String account) {
        // False for a null account. Otherwise true when the account is the sender or the opener.
        return account != null && (account.equals(sendAccount) || account.equals(openAccount));
    }

    /**
     * 提示文字, 以当前账号的视角, 如 "你领取了张三的红包"、"张三领取了你的红包"
     */
    public String getDesc(SessionTypeEnum sessionType, String sessionId) {
        // There are four cases, by whether the current account is sender, opener, both or neither.
        // For example, me=A, send=A and open=B gives B's name followed by the text saying B
        // claimed your red packet.
        String me = YunXinLoginHelper.getNimAccid();
        String content;
        if (TextUtils.equals(me, sendAccount) && TextUtils.equals(me, openAccount)) {
            content = "你领取了自己的红包";
        } else if (TextUtils.equals(me, sendAccount)) {
            content = UserInfoHelper.getUserName(openAccount) + "领取了你的红包";
        } else if (TextUtils.equals(me, openAccount)) {
            content = "你领取了" + UserInfoHelper.getUserName(sendAccount) + "的红包";
        } else {
            content = UserInfoHelper.getUserName(openAccount) + "领取了" + UserInfoHelper.getUserName(sendAccount) + "的红包";
        }
        // The all-claimed note is added only for the sender. For example, me=A, send=A, open=A and
        // done=true gives the self-claim text followed by that note.
        if (isRpGetDone && TextUtils.equals(me, sendAccount)) {
            content += ", 你的红包已被领完";
        }
        return content;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_SEND, sendAccount);
        data.put(KEY_OPEN, openAccount);
        data.put(KEY_RP_ID, redPacketId);
        data.put(KEY_DONE, isRpGetDone);
        data.put(KEY_TEAM_ID, tId);
        data.put(KEY_TEAM_CREATOR_ID, teamCreatorId);
        data.put(KEY_RP_TYPE, redbagType);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        sendAccount = data.getString(KEY_SEND);
        openAccount = data.getString(KEY_OPEN);
        redPacketId = data.getString(KEY_RP_ID);
        // fastjson returns false and 0 for missing keys here, while the string fields become null.
        isRpGetDone = data.getBooleanValue(KEY_DONE);
        tId = data.getString(KEY_TEAM_ID);
        teamCreatorId = data.getString(KEY_TEAM_CREATOR_ID);
        redbagType = data.getIntValue(KEY_RP_TYPE);
    }
}

/*
 * Carries a chat-room red packet message between clients as a custom message attachment. The
 * public fields hold the packet's details, packData writes them into a JSON object under the KEY_
 * constants, and parseData reads them back from the same keys. CustomAttachment wraps that object
 * with the ChatRoomRedPacket type code, and CustomAttachParser picks this class when an incoming
 * message has that code.
 */
package com.dranero.mcn.yunxin.extension;

import com.alibaba.fastjson.JSONObject;

public class ChatRoomRedPacketAttachment extends CustomAttachment {

    /**
     * teamCreatorId   =>  创建者id
     * sendPacketId    =>  发送者id
     * teamId          =>  聊天室id
     * rpTypeTxt       =>  前缀文字
     * desc            =>  红包文字
     * redPacketId     =>  红包id
     * redbagType      =>  红包类型
     * rpBgUrl         =>  红包背景图
     */
    public static final String KEY_TEAM_CREATOR_ID = "teamCreatorId";
    /**
     * The JSON key names differ from the field names: KEY_SEND fills fromUId and KEY_TEAM_ID fills
     * tId, so renaming a key breaks messages exchanged with clients that use the old key.
     */
    public static final String KEY_SEND = "sendPacketId";
    public static final String KEY_TEAM_ID = "teamId";
    public static final String KEY_TYPE_TXT = "rpTypeTxt";
    public static final String KEY_DESC = "desc";
    public static final String KEY_RP_ID = "redPacketId";
    public static final String KEY_RP_TYPE = "redbagType";
    public static final String KEY_RP_BG_URL = "rpBgUrl";

    public String teamCreatorId;
    public String fromUId;
    public String tId;
    public String rpTypeTxt;
    public String desc;
    public String rpId;
    /**
     * Held as a primitive, so it stays 0 until set or parsed, and it is written to the JSON as a
     * number rather than a string.
     */
    public int redbagType;
    public String rpBgUrl;

    public ChatRoomRedPacketAttachment() {
        super(CustomAttachmentType.ChatRoomRedPacket);
    }

    /**
     * this() runs first so the type code is ChatRoomRedPacket before any field is assigned.
     */
    public ChatRoomRedPacketAttachment(String teamCreatorId, String sendId, String teamId, String typeText, String desc, String rpId, int rpType, String rpBgUrl) {
        this();
        this.teamCreatorId = teamCreatorId;
        this.fromUId = sendId;
        this.tId = teamId;
        this.rpTypeTxt = typeText;
        this.desc = desc;
        this.rpId = rpId;
        this.redbagType = rpType;
        this.rpBgUrl = rpBgUrl;
    }

    public String getTeamCreatorId() {
        return teamCreatorId;
    }

    public void setTeamCreatorId(String teamCreatorId) {
        this.teamCreatorId = teamCreatorId;
    }

    public String getRpTypeTxt() {
        return rpTypeTxt;
    }

    public void setRpTypeTxt(String rpTypeTxt) {
        this.rpTypeTxt = rpTypeTxt;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRpId() {
        return rpId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public int getRedbagType() {
        return redbagType;
    }

    public void setRedbagType(int redbagType) {
        this.redbagType = redbagType;
    }

    public String getRpBgUrl() {
        return rpBgUrl;
    }

    public void setRpBgUrl(String rpBgUrl) {
        this.rpBgUrl = rpBgUrl;
    }

    public String getFromUId() {
        return fromUId;
    }

    public void setFromUId(String fromUId) {
        this.fromUId = fromUId;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    @Override
    public JSONObject packData() {
        // fastjson leaves out null values when it serializes by default, so any unset string field
        // is missing from the sent JSON and comes back as null from parseData.
        JSONObject data = new JSONObject();
        data.put(KEY_TEAM_CREATOR_ID, teamCreatorId);
        data.put(KEY_SEND, fromUId);
        data.put(KEY_TEAM_ID, tId);
        data.put(KEY_TYPE_TXT, rpTypeTxt);
        data.put(KEY_DESC, desc);
        data.put(KEY_RP_ID, rpId);
        data.put(KEY_RP_TYPE, redbagType);
        data.put(KEY_RP_BG_URL, rpBgUrl);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        // fromJson already skips null input; this check also covers direct callers.
        if (data != null) {
            teamCreatorId = data.getString(KEY_TEAM_CREATOR_ID);
            fromUId = data.getString(KEY_SEND);
            tId = data.getString(KEY_TEAM_ID);
            rpTypeTxt = data.getString(KEY_TYPE_TXT);
            desc = data.getString(KEY_DESC);
            rpId = data.getString(KEY_RP_ID);
            redbagType = data.getInteger(KEY_RP_TYPE);
            rpBgUrl = data.getString(KEY_RP_BG_URL);
        }
    }
}

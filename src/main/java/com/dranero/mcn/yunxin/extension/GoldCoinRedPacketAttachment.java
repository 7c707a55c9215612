/*
 * Carries a gold-coin red packet message as a custom attachment. packData writes each field into a
 * fastjson JSONObject under a fixed key, and parseData reads it back under the same key. Packing
 * one instance and parsing the result into a new instance therefore restores every field. The full
 * constructor fills the fields directly; the no-argument constructor followed by parseData fills
 * them from a received payload.
 */
package com.dranero.mcn.yunxin.extension;

import com.alibaba.fastjson.JSONObject;

public class GoldCoinRedPacketAttachment extends CustomAttachment {
    /**
     * These JSON keys are public, so other code can read the same payload fields. Two field names
     * differ from their keys: fromUId is stored under KEY_SEND ("sendPacketId") and tId under
     * KEY_TEAM_ID ("teamId").
     */
    public static final String KEY_TEAM_CREATOR_ID = "teamCreatorId";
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
    public int redbagType;//红包类型
    public String rpBgUrl;

    /**
     * Used when the fields will come from parseData. It passes the same code 7 as the full
     * constructor, so both ways of building an instance give the superclass the same type value.
     */
    public GoldCoinRedPacketAttachment() {
        super(7);
    }

    public GoldCoinRedPacketAttachment(String teamCreatorId, String fromUId, String tId, String rpTypeTxt, String desc, String rpId, int redbagType, String rpBgUrl) {
        super(7);
        this.teamCreatorId = teamCreatorId;
        this.fromUId = fromUId;
        this.tId = tId;
        this.rpTypeTxt = rpTypeTxt;
        this.desc = desc;
        this.rpId = rpId;
        this.redbagType = redbagType;
        this.rpBgUrl = rpBgUrl;
    }

    @Override
    public JSONObject packData() {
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
        // A null payload leaves every field at whatever value it already had, and nothing is
        // thrown.
        if (data != null) {
            this.teamCreatorId = data.getString(KEY_TEAM_CREATOR_ID);
            this.fromUId = data.getString(KEY_SEND);
            this.tId = data.getString(KEY_TEAM_ID);
            this.rpTypeTxt = data.getString(KEY_TYPE_TXT);
            this.desc = data.getString(KEY_DESC);
            this.rpId = data.getString(KEY_RP_ID);
            this.redbagType = data.getInteger(KEY_RP_TYPE);
            this.rpBgUrl = data.getString(KEY_RP_BG_URL);
        }
    }

    public String getTeamCreatorId() {
        return teamCreatorId;
    }

    public void setTeamCreatorId(String teamCreatorId) {
        this.teamCreatorId = teamCreatorId;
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
}

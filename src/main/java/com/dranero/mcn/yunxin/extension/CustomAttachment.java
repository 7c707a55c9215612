/*
 * Base of every custom attachment. It keeps the integer type code. toJson wraps the subclass's
 * packData result in the type/data envelope, and fromJson passes non-null data to the subclass's
 * parseData.
 */
package com.dranero.mcn.yunxin.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {
    public int type;

    public CustomAttachment(int type) {
        this.type = type;
    }

    public abstract JSONObject packData();

    public abstract void parseData(JSONObject data);

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    /**
     * A null data object leaves every subclass field at its default value.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    public int getType() {
        return type;
    }
}

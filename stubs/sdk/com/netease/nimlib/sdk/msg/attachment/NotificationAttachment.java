/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.io.Serializable;

/** Attachment of a notification message (MsgTypeEnum.notification), made by the server. */
public class NotificationAttachment implements MsgAttachment, Serializable {
    protected NotificationType type;

    public NotificationAttachment(NotificationType type) {
        this.type = type;
    }

    public NotificationType getType() {
        return type;
    }

    protected JSONObject toJsonObject() {
        JSONObject o = new JSONObject();
        o.put("type", type.name());
        return o;
    }

    @Override
    public String toJson(boolean send) {
        return toJsonObject().toJSONString();
    }
}

/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.team.model;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;

/**
 * Team notification: members invited, kicked, leaving, or the team dismissed (then the targets
 * are all members).
 */
public class MemberChangeAttachment extends NotificationAttachment {
    private final String operator;
    private final ArrayList<String> targets;

    public MemberChangeAttachment(NotificationType type, String operator, ArrayList<String> targets) {
        super(type);
        this.operator = operator;
        this.targets = targets;
    }

    public String getOperator() {
        return operator;
    }

    public ArrayList<String> getTargets() {
        return targets;
    }

    @Override
    protected JSONObject toJsonObject() {
        JSONObject o = super.toJsonObject();
        o.put("operator", operator);
        o.put("targets", targets);
        return o;
    }
}

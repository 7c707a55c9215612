/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;

/** A snapshot of a team as the logged-in account sees it (it travels in intents). */
public interface Team extends Serializable {
    String getId();

    String getName();

    String getIcon();

    String getCreator();

    String getIntroduce();

    String getAnnouncement();

    String getExtension();

    String getExtServer();

    TeamTypeEnum getType();

    int getMemberCount();

    long getCreateTime();

    boolean isMyTeam();

    TeamMessageNotifyTypeEnum getMessageNotifyType();
}

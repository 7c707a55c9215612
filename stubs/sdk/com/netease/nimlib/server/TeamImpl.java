/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

/** The server keeps one TeamImpl per team; clients get snapshot() copies seen by one account. */
public class TeamImpl implements Team {
    final String id;
    String name;
    String icon;
    String creator;
    String introduce;
    String announcement;
    String extension;
    String extServer;
    final TeamTypeEnum type;
    final long createTime;
    int memberCount;
    boolean myTeam;
    TeamMessageNotifyTypeEnum messageNotifyType = TeamMessageNotifyTypeEnum.All;

    TeamImpl(String id, TeamTypeEnum type, String creator, long createTime) {
        this.id = id;
        this.type = type;
        this.creator = creator;
        this.createTime = createTime;
    }

    TeamImpl snapshot(boolean myTeam, TeamMessageNotifyTypeEnum notifyType) {
        TeamImpl t = new TeamImpl(id, type, creator, createTime);
        t.name = name;
        t.icon = icon;
        t.introduce = introduce;
        t.announcement = announcement;
        t.extension = extension;
        t.extServer = extServer;
        t.memberCount = memberCount;
        t.myTeam = myTeam;
        t.messageNotifyType = notifyType == null ? TeamMessageNotifyTypeEnum.All : notifyType;
        return t;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    @Override
    public String getIntroduce() {
        return introduce;
    }

    @Override
    public String getAnnouncement() {
        return announcement;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public String getExtServer() {
        return extServer;
    }

    @Override
    public TeamTypeEnum getType() {
        return type;
    }

    @Override
    public int getMemberCount() {
        return memberCount;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public boolean isMyTeam() {
        return myTeam;
    }

    @Override
    public TeamMessageNotifyTypeEnum getMessageNotifyType() {
        return messageNotifyType;
    }
}

/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.server;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

public class TeamMemberImpl implements TeamMember {
    final String tid;
    final String account;
    TeamMemberType type;
    String teamNick;
    final String invitorAccid;
    boolean inTeam = true;
    boolean mute;
    final long joinTime;

    TeamMemberImpl(String tid, String account, TeamMemberType type, String invitorAccid, long joinTime) {
        this.tid = tid;
        this.account = account;
        this.type = type;
        this.invitorAccid = invitorAccid;
        this.joinTime = joinTime;
    }

    /** The member as it was when it left the team. */
    TeamMemberImpl removed() {
        TeamMemberImpl m = new TeamMemberImpl(tid, account, type, invitorAccid, joinTime);
        m.teamNick = teamNick;
        m.inTeam = false;
        return m;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public TeamMemberType getType() {
        return type;
    }

    @Override
    public String getTeamNick() {
        return teamNick;
    }

    @Override
    public String getInvitorAccid() {
        return invitorAccid;
    }

    @Override
    public boolean isInTeam() {
        return inTeam;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public long getJoinTime() {
        return joinTime;
    }
}

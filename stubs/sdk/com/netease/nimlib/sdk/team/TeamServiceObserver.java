/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.server.NimServer;

import java.util.List;

public class TeamServiceObserver {

    /** A team of the logged-in account was created, joined or changed. */
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        NimServer.get().observe(NimServer.EV_TEAM_UPDATE, observer, register);
    }

    /** The logged-in account left, was kicked, or the team was dismissed (isMyTeam() is false). */
    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        NimServer.get().observe(NimServer.EV_TEAM_REMOVE, observer, register);
    }

    public void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register) {
        NimServer.get().observe(NimServer.EV_MEMBER_UPDATE, observer, register);
    }

    public void observeMemberRemove(Observer<List<TeamMember>> observer, boolean register) {
        NimServer.get().observe(NimServer.EV_MEMBER_REMOVE, observer, register);
    }
}

/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.server.NimFuture;
import com.netease.nimlib.server.NimServer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Teams of the logged-in account; see NimServer for the permission rules and codes. */
public class TeamService {

    /** The teams the logged-in account is a member of. */
    public InvocationFuture<List<Team>> queryTeamList() {
        return NimFuture.ok(NimServer.get().myTeams());
    }

    public List<Team> queryTeamListBlock() {
        return NimServer.get().myTeams();
    }

    public InvocationFuture<Team> queryTeam(String teamId) {
        Team t = NimServer.get().team(teamId);
        return t == null ? NimFuture.<Team>code(803) : NimFuture.ok(t);
    }

    public Team queryTeamBlock(String teamId) {
        return NimServer.get().team(teamId);
    }

    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        List<TeamMember> list = NimServer.get().members(teamId);
        return list == null ? NimFuture.<List<TeamMember>>code(803) : NimFuture.ok(list);
    }

    public InvocationFuture<TeamMember> queryTeamMember(String teamId, String account) {
        TeamMember m = NimServer.get().member(teamId, account);
        return m == null ? NimFuture.<TeamMember>code(804) : NimFuture.ok(m);
    }

    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        return NimServer.get().member(teamId, account);
    }

    /** The logged-in account owns the new team; members join at once. */
    public InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
                                                         String postscript, List<String> members) {
        // postscript is ignored here; in the SDK it is the note sent to the invited accounts.
        NimServer server = NimServer.get();
        ArrayList<String> failed = new ArrayList<>();
        Team t = server.createTeam(null, server.currentAccount(), fields, type, members, failed);
        if (t == null) {
            return NimFuture.code(408);
        }
        return NimFuture.ok(new CreateTeamResult(server.team(t.getId()), failed));
    }

    /** Succeeds with the accounts that joined. */
    public InvocationFuture<List<String>> addMembers(String teamId, List<String> accounts) {
        NimServer server = NimServer.get();
        List<String> added = new ArrayList<>();
        int code = server.addMembers(teamId, server.currentAccount(), accounts, added);
        return code == 200 ? NimFuture.ok(added) : NimFuture.<List<String>>code(code);
    }

    public InvocationFuture<Void> removeMembers(String teamId, List<String> members) {
        NimServer server = NimServer.get();
        return NimFuture.code(server.removeTeamMembers(teamId, server.currentAccount(), members));
    }

    public InvocationFuture<Void> quitTeam(String teamId) {
        NimServer server = NimServer.get();
        return NimFuture.code(server.leaveTeam(teamId, server.currentAccount()));
    }

    public InvocationFuture<Void> dismissTeam(String teamId) {
        NimServer server = NimServer.get();
        return NimFuture.code(server.dismissTeam(teamId, server.currentAccount()));
    }

    public InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        NimServer server = NimServer.get();
        return NimFuture.code(server.updateTeam(teamId, server.currentAccount(), field, value));
    }

    /** How the logged-in member is told of this team's messages (Team.getMessageNotifyType). */
    public InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
        return NimFuture.code(NimServer.get().muteTeam(teamId, notifyType));
    }
}

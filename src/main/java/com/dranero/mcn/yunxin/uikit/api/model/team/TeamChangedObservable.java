/*
 * Registers four NIM team observers at construction and relays their events to two lists: team
 * updates and removals go to TeamDataChangedObserver, member updates and removals to
 * TeamMemberDataChangedObserver. Team events first write through to the shared TeamProvider cache.
 * An observer that calls getTeamById from onUpdateTeams or onRemoveTeam therefore already sees the
 * new data. Member events touch no cache. Null or empty events are dropped before any observer is
 * called, and the SDK subscriptions last for the lifetime of the instance.
 */
package com.dranero.mcn.yunxin.uikit.api.model.team;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听 SDK 的群/群成员变化, 更新 TeamProvider 的缓存后分发给界面注册的观察者
 */
public class TeamChangedObservable {

    private final List<TeamDataChangedObserver> teamObservers = new ArrayList<>();
    private final List<TeamMemberDataChangedObserver> memberObservers = new ArrayList<>();
    /**
     * The same TeamProvider the app reads from. Its updateTeams and removeTeam are
     * package-private, so only this package writes into its cache.
     */
    private final TeamProvider teamProvider;

    private final Observer<List<Team>> teamUpdateObserver = new Observer<List<Team>>() {
        @Override
        public void onEvent(List<Team> teams) {
            if (teams == null || teams.isEmpty()) {
                return;
            }
            // The cache is updated before observers are notified; reversing the order would let
            // observers that re-query the provider read stale data.
            teamProvider.updateTeams(teams);
            for (TeamDataChangedObserver o : new ArrayList<>(teamObservers)) {
                o.onUpdateTeams(teams);
            }
        }
    };

    private final Observer<Team> teamRemoveObserver = new Observer<Team>() {
        @Override
        public void onEvent(Team team) {
            if (team == null) {
                return;
            }
            // The removed team stays cached with its latest data rather than being evicted.
            teamProvider.removeTeam(team);
            for (TeamDataChangedObserver o : new ArrayList<>(teamObservers)) {
                o.onRemoveTeam(team);
            }
        }
    };

    private final Observer<List<TeamMember>> memberUpdateObserver = new Observer<List<TeamMember>>() {
        @Override
        public void onEvent(List<TeamMember> members) {
            if (members == null || members.isEmpty()) {
                return;
            }
            // The copied list lets observers unregister from inside the callback.
            for (TeamMemberDataChangedObserver o : new ArrayList<>(memberObservers)) {
                o.onUpdateTeamMember(members);
            }
        }
    };

    private final Observer<List<TeamMember>> memberRemoveObserver = new Observer<List<TeamMember>>() {
        @Override
        public void onEvent(List<TeamMember> members) {
            if (members == null || members.isEmpty()) {
                return;
            }
            for (TeamMemberDataChangedObserver o : new ArrayList<>(memberObservers)) {
                o.onRemoveTeamMember(members);
            }
        }
    };

    public TeamChangedObservable(TeamProvider teamProvider) {
        this.teamProvider = teamProvider;
        TeamServiceObserver service = NIMClient.getService(TeamServiceObserver.class);
        // true registers with the SDK; nothing here ever passes false.
        service.observeTeamUpdate(teamUpdateObserver, true);
        service.observeTeamRemove(teamRemoveObserver, true);
        service.observeMemberUpdate(memberUpdateObserver, true);
        service.observeMemberRemove(memberRemoveObserver, true);
    }

    public synchronized void registerTeamDataChangedObserver(TeamDataChangedObserver o, boolean register) {
        if (o == null) {
            return;
        }
        if (register) {
            // The contains check keeps an observer from being added twice and so notified twice
            // for each event.
            if (!teamObservers.contains(o)) {
                teamObservers.add(o);
            }
        } else {
            teamObservers.remove(o);
        }
    }

    public synchronized void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver o, boolean register) {
        if (o == null) {
            return;
        }
        if (register) {
            if (!memberObservers.contains(o)) {
                memberObservers.add(o);
            }
        } else {
            memberObservers.remove(o);
        }
    }
}

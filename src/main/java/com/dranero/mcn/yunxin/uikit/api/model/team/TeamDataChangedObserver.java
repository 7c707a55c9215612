/*
 * When TeamChangedObservable calls these, TeamProvider's cache already holds the change.
 */
package com.dranero.mcn.yunxin.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * 群资料变化
 */
public interface TeamDataChangedObserver {
    void onUpdateTeams(List<Team> teams);

    void onRemoveTeam(Team team);
}

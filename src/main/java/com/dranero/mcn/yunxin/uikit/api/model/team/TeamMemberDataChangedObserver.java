/*
 * TeamChangedObservable calls these with non-empty lists and updates no cache beforehand.
 */
package com.dranero.mcn.yunxin.uikit.api.model.team;

import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

/**
 * 群成员变化
 */
public interface TeamMemberDataChangedObserver {
    void onUpdateTeamMember(List<TeamMember> members);

    void onRemoveTeamMember(List<TeamMember> members);
}

/*
 * Pairs an IM Team with a local flag that marks whether it is chosen as a visible scope.
 */
package com.dranero.mcn.Vo;

import com.netease.nimlib.sdk.team.model.Team;

import lombok.Data;

/**
 * 发布动态时可见范围中的一个群(本地使用)
 */
@Data
public class CommunityScopeTeamVo {
    public Team team;
    //是否选中
    public boolean select;
}

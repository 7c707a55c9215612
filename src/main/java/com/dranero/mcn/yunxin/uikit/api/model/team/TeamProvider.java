/*
 * Caches Team objects by id, fed by three paths: a synchronous local lookup, an asynchronous query
 * and pushes from TeamChangedObservable. Entries are only added or replaced, never removed.
 */
package com.dranero.mcn.yunxin.uikit.api.model.team;

import com.dranero.mcn.yunxin.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 群资料: 内存缓存, 没有时从 SDK 取. 群变化时由 TeamChangedObservable 更新缓存.
 */
public class TeamProvider {

    private final ConcurrentHashMap<String, Team> cache = new ConcurrentHashMap<>();

    /**
     * 同步取群资料, 先查缓存再查 SDK 本地数据, 都没有返回 null
     */
    public Team getTeamById(String teamId) {
        // A null id returns early because ConcurrentHashMap.get throws on a null key.
        if (teamId == null) {
            return null;
        }
        Team team = cache.get(teamId);
        if (team == null) {
            // A null result is not cached, so every call for an unknown id queries the SDK again.
            team = NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
            if (team != null) {
                cache.put(teamId, team);
            }
        }
        return team;
    }

    /**
     * 异步从 SDK 取群资料, 成功后写入缓存
     */
    public void fetchTeamById(String teamId, SimpleCallback<Team> callback) {
        NIMClient.getService(TeamService.class).queryTeam(teamId).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                if (team != null) {
                    cache.put(team.getId(), team);
                }
                if (callback != null) {
                    // The status is 200 whenever the query succeeds; a null team from the SDK
                    // still gives success false with status 200.
                    callback.onResult(team != null, team, 200);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onResult(false, null, code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    // -1 marks a thrown exception, as opposed to an SDK failure code.
                    callback.onResult(false, null, -1);
                }
            }
        });
    }

    void updateTeams(List<Team> teams) {
        for (Team team : teams) {
            cache.put(team.getId(), team);
        }
    }

    void removeTeam(Team team) {
        // 被移出或解散的群不再是"我的群", 缓存里换成最新的资料
        cache.put(team.getId(), team);
    }
}

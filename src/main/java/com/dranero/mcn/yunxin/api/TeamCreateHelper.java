/*
 * Collects team helpers built on the NIM TeamService and fastjson. They read a team type from the
 * server extension JSON and build a team chat's top-right menu from that type and from whether the
 * current account created the team. They also parse red-flag notice payloads, list joined teams
 * and invite members. The parse helpers never throw: bad input gives a default TeamType or null.
 */
package com.dranero.mcn.yunxin.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dranero.mcn.yunxin.uikit.common.ToastHelper;
import com.dranero.mcn.yunxin.uikit.entity.RedFlagNotify;
import com.dranero.mcn.yunxin.uikit.entity.SessionTopGridItemEntity;
import com.dranero.mcn.yunxin.uikit.entity.TeamType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * 群相关: 群类型、群聊右上角的功能菜单、红旗通知、我的群、邀请入群
 */
public class TeamCreateHelper {

    /** 群的服务端扩展 (extServer, JSON) 里群类型的 key */
    public static final String KEY_TEAM_TYPE = "teamType";

    /** 公会 (小群), 由服务端分配, 可更换 */
    public static final int TEAM_TYPE_GUILD = 1;
    /** 兴趣群, 由用户创建 */
    public static final int TEAM_TYPE_PERSON = 2;
    /** 大区群, 按定位所在区域分配 */
    public static final int TEAM_TYPE_BIG = 3;

    /**
     * 从群的 extServer ({"teamType":n}) 读群类型, 读不到为 0
     */
    public static TeamType getTeamType(String extServer) {
        // Null or empty input, a null parse result, JSON without the key and malformed JSON all
        // return the no-arg TeamType. For example, {"teamType":3} gives TeamType(3) and
        // {"other":1} gives TeamType().
        if (TextUtils.isEmpty(extServer)) {
            return new TeamType();
        }
        try {
            JSONObject json = JSON.parseObject(extServer);
            Integer type = json == null ? null : json.getInteger(KEY_TEAM_TYPE);
            return type == null ? new TeamType() : new TeamType(type);
        } catch (Exception e) {
            e.printStackTrace();
            return new TeamType();
        }
    }

    /**
     * 群聊右上角的功能菜单. 所有群都有群成员、邀请好友、消息免打扰;
     * 公会可更换公会, 大区群可更换大区; 其他群群主可改群名、解散群, 成员可退群.
     */
    public static List<SessionTopGridItemEntity> getTeamRightTopFunctionList(int teamType, Team team) {
        List<SessionTopGridItemEntity> list = new ArrayList<>();
        // Compared with the logged-in NIM account. A null team counts as not being the creator,
        // which leads to the member-only options.
        boolean isCreator = team != null && TextUtils.equals(team.getCreator(), YunXinLoginHelper.getNimAccid());
        // Only the creator of a team that is neither a guild nor a regional team can rename it.
        // For example, the creator of a type 2 team gets: rename, members, invite, mute, dissolve.
        if (teamType != TEAM_TYPE_GUILD && teamType != TEAM_TYPE_BIG && isCreator) {
            list.add(new SessionTopGridItemEntity(null, 0, "修改群名", SessionTopGridItemEntity.TYPE_TEAM_NAME));
        }
        list.add(new SessionTopGridItemEntity(null, 0, "群成员", SessionTopGridItemEntity.TYPE_TEAM_MEMBER));
        list.add(new SessionTopGridItemEntity(null, 0, "邀请好友", SessionTopGridItemEntity.TYPE_INVITATION_FRIEND));
        list.add(new SessionTopGridItemEntity(null, 0, "消息免打扰", SessionTopGridItemEntity.TYPE_NO_NOTIFY));
        // Exactly one last entry is appended. Guild and regional teams get their replace entry
        // whether or not the user is the creator. Other types, including unknown type 0, give
        // dissolve to the creator and leave to everyone else.
        if (teamType == TEAM_TYPE_GUILD) {
            list.add(new SessionTopGridItemEntity(null, 0, "更换公会", SessionTopGridItemEntity.TYPE_REPLACE_TEAM_MINI));
        } else if (teamType == TEAM_TYPE_BIG) {
            list.add(new SessionTopGridItemEntity(null, 0, "更换大区群", SessionTopGridItemEntity.TYPE_REPLACE_TEAM));
        } else if (isCreator) {
            list.add(new SessionTopGridItemEntity(null, 0, "解散群", SessionTopGridItemEntity.TYPE_CLEAR_TEAM));
        } else {
            list.add(new SessionTopGridItemEntity(null, 0, "退出群", SessionTopGridItemEntity.TYPE_SIGN_OUT_TEAM));
        }
        return list;
    }

    /**
     * 解析红旗通知的 data, 失败返回 null
     */
    public static RedFlagNotify parserRedFlagNotifyData(String data) {
        // Returns null for empty input or any parse error, so callers must check for null;
        // fastjson maps matching keys onto RedFlagNotify fields.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            return JSON.parseObject(data, RedFlagNotify.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 我加入的所有群
     */
    public static void queryTeamList(RequestCallback<List<Team>> callback) {
        // The caller's callback receives the result or error asynchronously.
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(callback);
    }

    /**
     * 邀请 accids 入群
     */
    public static void invitationJoinTeam(final Context context, String tid, List<String> accids) {
        // The list given to onSuccess is not read, so any completed request shows the success
        // toast. context is captured for use in the later callbacks.
        NIMClient.getService(TeamService.class).addMembers(tid, accids).setCallback(new RequestCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> failedAccounts) {
                ToastHelper.showToast(context, "邀请成功");
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showToast(context, "邀请失败, code:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(context, "邀请失败");
            }
        });
    }
}

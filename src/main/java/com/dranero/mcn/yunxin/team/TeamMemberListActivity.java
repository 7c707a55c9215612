/*
 * Shows a team's members and lets a member be removed after confirmation. The Team arrives in the
 * intent built by createIntent. getExtra reads it and derives teamType from its server extension,
 * or finishes the screen if it is missing. loadData fetches the members for the team id into the
 * list shared with the adapter. The adapter reports a chosen member back through callBack, which
 * opens a confirmation dialog; confirming sends the removal request and reloads the list on
 * success.
 */
package com.dranero.mcn.yunxin.team;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.dranero.mcn.Vo.TeamMemberVo;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.yunxin.api.TeamCreateHelper;
import com.dranero.mcn.yunxin.uikit.common.ui.dialog.ChatAlertDialog3;
import com.dranero.mcn.yunxin.uikit.entity.TeamType;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberListActivity extends AbsSimpleListActivity implements McnCallBack {

    public TeamMemberListAdapter teamMemberListAdapter;
    public List<TeamMemberVo> teamMembers = new ArrayList<>();
    public Team team;
    public TeamType teamType;
    public ChatAlertDialog3 removeMemberDialog;

    public static Intent createIntent(Context context, Team team) {
        Intent intent = new Intent(context, TeamMemberListActivity.class);
        // getExtra reads the team back under this same key, so the two must match.
        intent.putExtra("team_entity", team);
        return intent;
    }

    @Override
    public void getExtra() {
        team = (Team) getIntent().getSerializableExtra("team_entity");
        if (team != null) {
            // teamType is passed on to the adapter together with the team.
            teamType = TeamCreateHelper.getTeamType(team.getExtServer());
        } else {
            finishAnim();
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // the activity is closing when no team was passed in
        if (team == null) {
            return null;
        }
        teamMemberListAdapter = new TeamMemberListAdapter(this, teamMembers, team, teamType);
        teamMemberListAdapter.setMcnCallBack(this);
        return teamMemberListAdapter;
    }

    @Override
    public void loadData() {
        // the activity is closing when no team was passed in
        if (team == null) {
            return;
        }
        NetUtils.getMemberList(team.getId(), new McnCallBack() {
            @Override
            public void callBack(Object o) {
                // Only a List result replaces the members; any other result leaves the current
                // rows as they are. The list is cleared and refilled in place because the adapter
                // holds the same instance.
                if (o instanceof List) {
                    teamMembers.clear();
                    teamMembers.addAll((List<TeamMemberVo>) o);
                    teamMemberListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle("群成员");
        if (fl_root != null) {
            fl_root.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void callBack(Object o) {
        if (o instanceof TeamMemberVo) {
            showRemoveMemberDialog((TeamMemberVo) o);
        }
    }

    private void showRemoveMemberDialog(TeamMemberVo teamMember) {
        if (teamMember == null)
            return;
        // The member's nickname is handed to the dialog; cancelling does nothing.
        removeMemberDialog = new ChatAlertDialog3(TeamMemberListActivity.this, 4, teamMember.getNickName());
        removeMemberDialog.setClickListenerInterface(new ChatAlertDialog3.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                signOutTeam(teamMember);
            }

            @Override
            public void doCancel() {
            }
        });
        removeMemberDialog.show();
    }

    private void signOutTeam(TeamMemberVo teamMember) {
        showLoadDialog("正在加载");
        // Sends the team id, the team's creator and the member's user id. The loading dialog
        // closes on any result, and only a result that is not a Throwable reloads the member list.
        NetUtils.signOutTeam(team.getId(), team.getCreator(), teamMember.getUserid(), new McnCallBack() {
            @Override
            public void callBack(Object o) {
                dismissLoadDialog();
                if (!(o instanceof Throwable)) {
                    loadData();
                }
            }
        });
    }

}

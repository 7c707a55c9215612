/*
 * Lists the teams returned by TeamCreateHelper.queryTeamList and opens a team session when a row
 * is tapped. The adapter and the query share the teams list, so each query result replaces its
 * contents in place and notifyDataSetChanged redraws the rows. loadData runs the full query every
 * time and ignores pageNum, so refresh and load-more both reload the whole list.
 */
package com.dranero.mcn.yunxin.team;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.yunxin.api.TeamCreateHelper;
import com.dranero.mcn.yunxin.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class MineTeamListActivity extends AbsSimpleListActivity implements BaseRecyclerAdapter.OnRecyclerViewOptionListener {

    public MineTeamListAdapter mineTeamListAdapter;
    public List<Team> teams = new ArrayList<>();

    @Override
    public void getExtra() {

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The activity registers itself for row clicks, and the adapter wraps the same teams list
        // that the query fills.
        mineTeamListAdapter = new MineTeamListAdapter(this, teams);
        mineTeamListAdapter.setOnRecyclerViewOptionListener(this);
        return mineTeamListAdapter;
    }

    @Override
    public void loadData() {
        queryTeamList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate already runs getExtra, the view setup and the first loadData before the
        // title and white background are applied here.
        super.onCreate(savedInstanceState);
        setPageTitle("我的群组");
        if (fl_root != null){
            fl_root.setBackgroundColor(Color.WHITE);
        }
    }

    private void queryTeamList() {
        TeamCreateHelper.queryTeamList(new RequestCallback<List<Team>>() {
            @Override
            public void onSuccess(List<Team> param) {
                teams.clear();
                teams.addAll(param);
                if (mineTeamListAdapter == null) {
                    mineTeamListAdapter = new MineTeamListAdapter(MineTeamListActivity.this, teams);

                }
                mineTeamListAdapter.notifyDataSetChanged();
            }

            // Failures and exceptions leave the current list untouched.
            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    @Override
    public void onRecyclerViewItemClick(View view, int position, MotionEvent motionEvent) {
        // position indexes the same teams list that the adapter renders.
        NimUIKit.startTeamSession(this, teams.get(position).getId());
    }

    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {

    }
}

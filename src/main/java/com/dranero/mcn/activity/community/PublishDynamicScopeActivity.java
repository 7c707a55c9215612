/*
 * Lets the user pick which NIM teams a post is shared with, and returns the picks to the caller.
 * Team ids passed in under "commonDataKey" mark which rows start selected. loadData fetches the
 * team list from the NIM TeamService, wraps each team in a CommunityScopeTeamVo with a selection
 * flag, and hands the list to the adapter. The right title button selects or clears every row.
 * Leaving through back or the left title button collects the selected rows into a team-id-to-name
 * map, returns it under the same key, and refuses to leave while nothing is selected.
 */
package com.dranero.mcn.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CommunityScopeTeamVo;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.adapter.PublishDynamicScopeAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PublishDynamicScopeActivity extends BaseBusinessActivity {

    @BindView(R.id.rv_act_communityDynamicPublish_container)
    public RecyclerView rv_act_communityDynamicPublish_container;

    /**
     * Maps team id to team name for the selected rows. It is null until the first exit attempt,
     * and fillDataToSet rebuilds it on each attempt.
     */
    public HashMap<String, String> resultMap;
    /**
     * Holds the team ids preselected by the caller. When the extra is absent it stays null and
     * every team starts unselected.
     */
    public Set<String> selectData;
    public PublishDynamicScopeAdapter publishDynamicScopeAdapter;

    @Override
    public void initListener() {

    }

    @Override
    public void initDataBefore() {
        super.initDataBefore();
        Serializable dataSerializable = getIntent().getSerializableExtra("commonDataKey");
        if(dataSerializable!=null){
            // The cast requires the extra to be a Set of team ids; a different Serializable type
            // fails here with ClassCastException.
            selectData = (Set<String>) dataSerializable;
        }
    }

    @Override
    public void initViewState() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_act_communityDynamicPublish_container.setLayoutManager(linearLayoutManager);
        // The null guard keeps an existing adapter, and the rows it already holds, if
        // initViewState runs again.
        if(publishDynamicScopeAdapter==null){
            publishDynamicScopeAdapter = new PublishDynamicScopeAdapter(context);
            rv_act_communityDynamicPublish_container.setAdapter(publishDynamicScopeAdapter);
        }
    }

    @Override
    public void loadData() {
        // The query answers through the callback, so the list stays empty until onSuccess runs.
        NIMClient.getService(TeamService.class).queryTeamList()
                .setCallback(new RequestCallback<List<Team>>() {
                    @Override
                    public void onSuccess(List<Team> param) {
                        if(param!=null){
                            List<CommunityScopeTeamVo> data = new ArrayList<>();
                            for(Team team : param){
                                CommunityScopeTeamVo temp = new CommunityScopeTeamVo();
                                temp.setTeam(team);
                                // Example: with selectData {"a","c"} and teams a, b and c, rows a
                                // and c start selected and row b does not.
                                if(selectData!=null&&selectData.contains(team.getId())){
                                    temp.setSelect(true);
                                }else{
                                    temp.setSelect(false);
                                }
                                data.add(temp);
                            }
                            publishDynamicScopeAdapter.update(data);
                            // The label offers the opposite of the current state and compares only
                            // the two sizes. With 3 teams and 3 preselected ids it shows "全不选"
                            // (select none); otherwise it shows "全选" (select all).
                            if(selectData!=null&&param.size()==selectData.size()){
                                setTitleRight1Text("全不选");
                            }else{
                                setTitleRight1Text("全选");
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // Without the list nothing can be picked, and back would be refused.
                        toast("获取群列表失败");
                        finish();
                    }
                    @Override
                    public void onException(Throwable exception) {
                        // Exceptions take the same path as a failed query: a toast, then the
                        // screen closes.
                        onFailed(-1);
                    }
                });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_dynamic_publish_scope);
        setTitleCenterText("选择群");
        initViewState();
        initListener();
        // loadData runs last, so the adapter that onSuccess updates has already been created by
        // initViewState.
        loadData();
    }

    @Override
    public void onBackPressed() {
        // With no row selected, back only shows "select at least one group". Otherwise the map is
        // returned with RESULT_OK before the screen finishes.
        fillDataToSet();
        if(resultMap.isEmpty()){
            toast("请选择至少一个群");
        }else{
            Intent intent = new Intent();
            intent.putExtra("commonDataKey",resultMap);
            setResult(RESULT_OK,intent);
            super.onBackPressed();
        }
    }

    @Override
    public void onClickLeft() {
        // The left title button follows the same rule as back.
        fillDataToSet();
        if(resultMap.isEmpty()){
            toast("请选择至少一个群");
        }else{
            Intent intent = new Intent();
            intent.putExtra("commonDataKey",resultMap);
            setResult(RESULT_OK,intent);
            super.onClickLeft();
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        boolean flag;
        // The list is null before any rows are loaded; in that case the button changes nothing.
        List<CommunityScopeTeamVo> data = publishDynamicScopeAdapter.getListValue();
        if(data!=null){
            // Under "全选", every row is selected and the label flips to "全不选". Under any other
            // label, every row is cleared and the label flips back.
            if("全选".equals(getTitleRight1Text())){
                flag=true;
                setTitleRight1Text("全不选");
            }else{
                flag=false;
                setTitleRight1Text("全选");
            }
            for(CommunityScopeTeamVo vo : data){
                vo.setSelect(flag);
            }
            publishDynamicScopeAdapter.update(data);
        }
    }

    private void fillDataToSet(){
        // The map is cleared and refilled, so rows deselected since an earlier attempt drop out.
        // Teams with the same id would collapse into one entry.
        if(resultMap==null) resultMap = new HashMap<>();
        resultMap.clear();
        List<CommunityScopeTeamVo> data = publishDynamicScopeAdapter.getListValue();
        for(CommunityScopeTeamVo vo : data){
            if(vo.isSelect()){
                resultMap.put(vo.getTeam().getId(),vo.getTeam().getName());
            }
        }
    }
}

/*
 * Shows one user's profile page, with avatar, name, following and fan counts, a follow button and
 * a list of that user's posts, all filled from a single response. The user id comes from the extra
 * "communityTargetUser" and is the only input to both server calls. onCreate builds the list,
 * wires the back and follow buttons and loads the profile. Pressing follow sends the follow
 * request and, on success, reloads the whole profile, which is how the button label and counts
 * pick up the new state.
 */
package com.dranero.mcn.activity.community;

import android.os.Bundle;
import android.view.View;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.coorchice.library.SuperTextView;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.CommunityUserMainStateVo;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.adapter.CommunityDynamicUserMainStateAdapter;
import com.dranero.mcn.model.CommunityStaticModel;
import com.dranero.mcn.util.ViewUtils;
import com.dranero.mcn.yunxin.uikit.common.ui.imageview.HeadImageView;

import observer.ResultObserver;

/**
 * 用户主页
 * 1.用户信息
 * 2.状态
 */
public class DynamicUserMainActivity extends BaseBusinessActivity {
    @BindView(R.id.iv_act_communityUserMain_icon)
    public HeadImageView iv_act_communityUserMain_icon;

    @BindView(R.id.tv_act_communityUserMain_name)
    public TextView tv_act_communityUserMain_name;

    @BindView(R.id.tv_act_communityUserMain_attentionNum)
    public TextView tv_act_communityUserMain_attentionNum;

    @BindView(R.id.tv_act_communityUserMain_fansNum)
    public TextView tv_act_communityUserMain_fansNum;

    @BindView(R.id.stv_act_communityUserMain_attention)
    public SuperTextView stv_act_communityUserMain_attention;


    @BindView(R.id.ll_act_communityUserMain_backContainer)
    public ViewGroup ll_act_communityUserMain_backContainer;

    @BindView(R.id.rv_act_communityUserMain_dynamicState)
    public RecyclerView rv_act_communityUserMain_dynamicState;

    public CommunityDynamicUserMainStateAdapter mainStateAdapter;
    //主页用户的id，由头像点击传入
    public String targetUserId;

    @Override
    public void initDataBefore() {
        super.initDataBefore();
        targetUserId = getIntent().getStringExtra("communityTargetUser");
    }

    @Override
    public void initListener() {
        ll_act_communityUserMain_backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 关注/取消关注，返回新的关注状态
        stv_act_communityUserMain_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string result is not read; onNext only triggers a full reload, so the label
                // and counts come from the server again.
                CommunityStaticModel.loadCommunityAttentionApi(targetUserId, new ResultObserver<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown, and nothing is reloaded.
                        toast("操作失败，请稍后重试");
                    }

                    @Override
                    public void onNext(String state) {
                        loadData();
                    }
                });
            }
        });
    }

    @Override
    public void initViewState() {
        // The adapter is built here and filled later by the update call in loadData, on every
        // reload.
        rv_act_communityUserMain_dynamicState.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mainStateAdapter = new CommunityDynamicUserMainStateAdapter(context);
        rv_act_communityUserMain_dynamicState.setAdapter(mainStateAdapter);
    }

    @Override
    public void loadData() {
        // Each call fetches the entire profile, and a failed call leaves whatever was shown
        // before.
        CommunityStaticModel.loadCommunityMainUserState(targetUserId, new ResultObserver<CommunityUserMainStateVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CommunityUserMainStateVo o) {
                ViewUtils.imageLoad(context, o.getUserImg(), iv_act_communityUserMain_icon);
                tv_act_communityUserMain_name.setText(o.getUserName());
                tv_act_communityUserMain_attentionNum.setText(o.getAttentionNum());
                tv_act_communityUserMain_fansNum.setText(o.getFansNum());
                // Only the exact string "1" counts as followed; any other value, null included,
                // shows the follow label, since equals is called on the literal.
                stv_act_communityUserMain_attention.setText("1".equals(o.getIsFollow()) ? "已关注" : "关注");
                mainStateAdapter.update(o.getList());
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_user_main);

        initViewState();
        initListener();
        loadData();
    }
}

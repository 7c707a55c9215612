/*
 * Shows a fixed list of benefit entries passed in through the intent, with refresh off and no
 * loading of its own. When the user is logged in, tapping an entry opens its URL in
 * WebviewActivity and reports a button click; otherwise it starts login for a result, and a
 * successful login refreshes the inherited user model.
 */
package com.dranero.mcn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.BenefitVo;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.adapter.BaseRecyclerAdapter;
import com.dranero.mcn.adapter.BenefitListAdapter;
import com.dranero.mcn.buryingpoint.BuryingPointConstantUtils;
import com.dranero.mcn.login.LoginHomeActivity;
import com.dranero.mcn.yunxin.team.AbsSimpleListActivity;
import com.dranero.util.UnitConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利中心：页面
 */
public class BenefitListActivity extends AbsSimpleListActivity {

    public List<BenefitVo> benefitVos;
    public BenefitListAdapter benefitListAdapter;

    /**
     * The list travels as a Parcelable ArrayList under "benefitVos", which getExtra reads back.
     */
    public static Intent createIntent(Context context, ArrayList<BenefitVo> benefitVos) {
        Intent intent = new Intent(context, BenefitListActivity.class);
        intent.putParcelableArrayListExtra("benefitVos", benefitVos);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle("福利中心");
    }


    @Override
    public void getExtra() {
        // benefitVos stays null when the intent has no such extra; getAdapter builds the adapter
        // from it, so it relies on this having run first.
        if (getIntent() != null) {
            benefitVos = getIntent().getParcelableArrayListExtra("benefitVos");
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        benefitListAdapter = new BenefitListAdapter(this, benefitVos);
        benefitListAdapter.setOnRecyclerViewOptionListener(new BaseRecyclerAdapter.OnRecyclerViewOptionListener() {
            @Override
            public void onRecyclerViewItemClick(View v, int position, MotionEvent event) {
                if (McnApplication.getApplication().isLogin()){
                    // The bounds check skips positions past the end, and a null list opens
                    // nothing.
                    if (benefitVos != null && benefitVos.size() > position) {
                        BenefitVo benefitVo = benefitVos.get(position);
                        startActivity(WebviewActivity.createIntent(BenefitListActivity.this, benefitVo.getUrl(), benefitVo.getTitle()));

                        // 自定义事件点击=>button_mine_benefit'福利中心按钮'
                        BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.createBusyPointForClickVo();
                        // Each click reports referer and source "page_benefit", with the entry's
                        // URL as item id and its title as item name.
                        busyPointForClickVo.setReferer("page_benefit");
                        busyPointForClickVo.setSource("page_benefit");
                        busyPointForClickVo.setItemId(benefitVo.getUrl());
                        busyPointForClickVo.setItemName(benefitVo.getTitle());
                        busyPointForClickVo.setButtonType("button_mine_benefit");
                        BuryingPointConstantUtils.buttonClick(context,busyPointForClickVo);
                    }
                }else {
                    // When not logged in, no page opens and no click is reported; login is started
                    // instead.
                    toLoginActivity();
                }

            }

            @Override
            public void onRecyclerViewItemLongClick(View v, final int position) {


            }
        });
        return benefitListAdapter;
    }


    @Override
    public void initViewComplete() {
        super.initViewComplete();
        // Both refresh modes are off; loadData below is empty, so the list holds only what the
        // intent supplied.
        setRefreshMode(false, false);
        if (fl_root != null) {
            fl_root.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // The empty-state image is sized to 146×99 dp, converted to pixels for this screen; the
        // cast requires its layout params to be LinearLayout ones.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_no_data.getLayoutParams();
        layoutParams.width = UnitConvertUtils.dip2px(this, 146.0F);
        layoutParams.height = UnitConvertUtils.dip2px(this, 99.0F);
        iv_no_data.setLayoutParams(layoutParams);
    }


    @Override
    public void loadData() {
    }


    private void toLoginActivity(){
        // Request code 9000 ties the login result to the check in onActivityResult.
        startActivityForResult(LoginHomeActivity.createIntent(this, "my_page", 0), 9000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login refreshes the user; the inherited mUserModel observer then
        // updates mUserVo and the application's current user.
        if (requestCode == 9000 && resultCode == Activity.RESULT_OK) {
            //登陆成功、刷新用户信息
            if (mUserModel != null) {
                mUserModel.refreshUser();
            }
        }
    }
}

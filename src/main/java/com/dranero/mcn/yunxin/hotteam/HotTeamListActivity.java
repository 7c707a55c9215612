/*
 * Shows a two-page list of hot teams that only appears once fine location is granted, with a
 * two-tab header kept in step with a ViewPager. onCreate reads the start page and type from the
 * intent. It builds the pager at once if permission is already held, and otherwise asks for it and
 * lets onRequestPermissionsResult decide. Tab taps and swipes both write selectIndex and restyle
 * the header through selectTab.
 */
package com.dranero.mcn.yunxin.hotteam;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.yunxin.hotteam.adapter.HotTeamTabAdapter;
import com.dranero.util.RxPermissionsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门公会/兴趣群列表
 */
public class HotTeamListActivity extends BaseBusinessActivity implements ViewPager.OnPageChangeListener {

    /**
     * Content area and no-location panel; each permission outcome shows one and hides the other.
     */
    public View rl_content;
    public View ll_no_location;

    /**
     * Current page, 0 or 1; seeded from the intent, rewritten by onPageSelected and read by
     * selectTab.
     */
    public int selectIndex;
    public int type;

    /**
     * The extra keys must match the ones read in onCreate, where a missing extra falls back to 0
     * (first page, non-1 type).
     */
    public static Intent createIntent(Context ct, int selectIndex, int type) {
        Intent intent = new Intent(ct, HotTeamListActivity.class);
        intent.putExtra("selectIndex", selectIndex);
        intent.putExtra("type", type);
        return intent;
    }

    public TextView tv_tab1, tv_tab2;
    public View v_tab1, v_tab2;

    public ViewPager vp_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_team_list);
        selectIndex = getIntent().getIntExtra("selectIndex", 0);
        type = getIntent().getIntExtra("type", 0);
        // Only type 1 gets 热门公会; any other value, including the default 0, gets 热门兴趣群.
        if (type == 1) setPageTitle("热门公会");
        else setPageTitle("热门兴趣群");
        initViewState();

        // With location already granted the pager is built now; otherwise it is built only from
        // onRequestPermissionsResult.
        if (RxPermissionsUtils.checkPermissionsIsGranted2(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ll_no_location.setVisibility(View.GONE);
            rl_content.setVisibility(View.VISIBLE);

            loadData();
            initListener();
        } else {
            // The result handler matches on the permission name, not on this request code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
        }
    }

    @Override
    public void initViewState() {
        ll_no_location = findViewById(R.id.ll_no_location);
        rl_content = findViewById(R.id.rl_content);
        findViewById(R.id.ll_tab1).setOnClickListener(this);
        findViewById(R.id.ll_tab2).setOnClickListener(this);

        tv_tab1 = findViewById(R.id.tv_tab1);
        v_tab1 = findViewById(R.id.v_tab1);

        tv_tab2 = findViewById(R.id.tv_tab2);
        v_tab2 = findViewById(R.id.v_tab2);

        vp_list = findViewById(R.id.vp_list);
    }

    @Override
    public void onClick(View v) {
        // A tab tap only moves the pager; the header restyle follows through onPageSelected when
        // the page actually changes.
        super.onClick(v);
        if (v.getId() == R.id.ll_tab1) {
            vp_list.setCurrentItem(0);
        } else if (v.getId() == R.id.ll_tab2) {
            vp_list.setCurrentItem(1);
        }
    }

    @Override
    public void initListener() {
        // Registered before setCurrentItem so that a start on page 1 reaches onPageSelected.
        vp_list.addOnPageChangeListener(this);
        List<Fragment> fragments = new ArrayList<>();
        // Both pages get the same type and differ only in position, 0 or 1.
        fragments.add(HotTeamListFragment.newInstance(0, type));
        fragments.add(HotTeamListFragment.newInstance(1, type));

        HotTeamTabAdapter adapter = new HotTeamTabAdapter(getSupportFragmentManager(), fragments);
        vp_list.setAdapter(adapter);
        vp_list.setCurrentItem(selectIndex);

        // Styled explicitly because setCurrentItem on the page already shown (selectIndex 0 on a
        // fresh pager) fires no onPageSelected.
        selectTab();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        selectIndex = position;
        selectTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Skips empty or mismatched arrays, which an interrupted request can deliver.
        if (permissions.length != grantResults.length || permissions.length <= 0) return;
        for (int i = 0; i < permissions.length; i++) {
            // Only the fine-location entry decides the outcome, and the loop stops at it.
            if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    ll_no_location.setVisibility(View.GONE);
                    rl_content.setVisibility(View.VISIBLE);

                    loadData();
                    initListener();
                } else {
                    // On denial the no-location panel shows and the pager is never built.
                    ll_no_location.setVisibility(View.VISIBLE);
                    rl_content.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * The selected tab gets the darker color, bold, 18sp and a visible indicator; the other gets
     * the lighter color, 12sp and a hidden indicator. Values other than 0 and 1 leave the header
     * as it is.
     */
    private void selectTab() {
        if (selectIndex == 0) {
            tv_tab1.setTextColor(Color.parseColor("#3b3b3b"));
            tv_tab1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_tab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            v_tab1.setVisibility(View.VISIBLE);
            tv_tab2.setTextColor(Color.parseColor("#cccccc"));
            tv_tab2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            v_tab2.setVisibility(View.GONE);
        } else if (selectIndex == 1) {
            tv_tab2.setTextColor(Color.parseColor("#3b3b3b"));
            tv_tab2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_tab2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            v_tab2.setVisibility(View.VISIBLE);
            tv_tab1.setTextColor(Color.parseColor("#cccccc"));
            tv_tab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            v_tab1.setVisibility(View.GONE);
        }
    }

}

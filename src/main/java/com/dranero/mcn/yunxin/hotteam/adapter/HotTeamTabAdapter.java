package com.dranero.mcn.yunxin.hotteam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves a fixed list of tab fragments to a ViewPager through FragmentPagerAdapter. A null list
 * gives zero pages, and getItem indexes the list directly, so every index it receives must be
 * below getCount.
 */
public class HotTeamTabAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragmentList;

    public HotTeamTabAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;

    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragmentList != null ? fragmentList.get(i) : null;
    }
}

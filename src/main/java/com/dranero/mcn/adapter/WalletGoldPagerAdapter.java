/*
 * Pages through wallet tabs, with each list entry supplying both the fragment and the tab title
 * for its position.
 */
package com.dranero.mcn.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dranero.mcn.Vo.WalletGoldTabFragmentVo;

import java.util.List;

public class WalletGoldPagerAdapter extends FragmentStatePagerAdapter {
    public List<WalletGoldTabFragmentVo> tabFragmentVoList;

    public WalletGoldPagerAdapter(FragmentManager fm, List<WalletGoldTabFragmentVo> tabFragmentVoList) {
        super(fm);
        this.tabFragmentVoList = tabFragmentVoList;
    }

    @Override
    public int getCount() {
        return tabFragmentVoList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return tabFragmentVoList.get(position).getFragment();
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {

        return tabFragmentVoList.get(position).getTabName();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as removed on notifyDataSetChanged,
        // so a list set through setTabFragmentVoList rebuilds all pages instead of keeping old
        // fragments.
        return POSITION_NONE;
    }

    /**
     * Keeps the caller's list itself and refreshes the pages at once.
     */
    public void setTabFragmentVoList(List<WalletGoldTabFragmentVo> tabFragmentVoList) {
        this.tabFragmentVoList = tabFragmentVoList;
        notifyDataSetChanged();
    }
}

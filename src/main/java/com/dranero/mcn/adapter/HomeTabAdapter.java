/*
 * Feeds a ViewPager with one fragment per MainTabFragmentVo, and takes both the page's fragment
 * and its tab title from the same list entry. A null list counts as zero pages.
 * setTabFragmentVoList swaps the list and asks the pager to refresh. destroyItem and saveState are
 * overridden to do nothing, so the base class never removes a page's fragment and no pager state
 * is saved.
 */
package com.dranero.mcn.adapter;

import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.dranero.mcn.Vo.MainTabFragmentVo;

import java.util.List;

public class HomeTabAdapter extends FragmentStatePagerAdapter {
    public List<MainTabFragmentVo> tabFragmentVoList;

    public HomeTabAdapter(FragmentManager fm, List<MainTabFragmentVo> list) {
        super(fm);
        tabFragmentVoList = list;
    }

    @Override
    public int getCount() {
        if (tabFragmentVoList == null) {
            return 0;
        } else {
            return tabFragmentVoList.size();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Callers must keep position below getCount(); a null list yields null.
        return tabFragmentVoList != null ? tabFragmentVoList.get(position).getFragment() : null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //不调用Fragment的destroyView()
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A missing entry or tab type gives an empty title rather than null.
        String title = "";
        if (tabFragmentVoList != null && tabFragmentVoList.get(position) != null
                && tabFragmentVoList.get(position).getTabTypeVo() != null) {

            title = tabFragmentVoList.get(position).getTabTypeVo().getName();
        }
        return title;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    public void setTabFragmentVoList(List<MainTabFragmentVo> list) {
        this.tabFragmentVoList = list;
        notifyDataSetChanged();
    }
}

package com.dranero.mcn.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.dranero.mcn.fragment.LazyLoadBaseFragment;

import java.util.List;

/**
 * Pager adapter whose fragment list can be swapped; after a swap every page is rebuilt from the
 * new list.
 */
public class DefaultBaseFragmentAdapter extends LazyFragmentAdapter<LazyLoadBaseFragment> {

    public DefaultBaseFragmentAdapter(FragmentManager fm, List<LazyLoadBaseFragment> list) {
        super(fm, list);
    }

    public void setFragmentList(List<LazyLoadBaseFragment> list) {
        this.lazyFragmentAdapterList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // 列表被替换后旧页面全部重建
        return PagerAdapter.POSITION_NONE;
    }
}

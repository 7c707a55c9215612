package com.dranero.mcn.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dranero.mcn.fragment.LazyLoadBaseFragment;

import java.util.List;

/**
 * Pager adapter over fragments that are already built; a null list gives no pages.
 */
public class LazyFragmentAdapter<T extends LazyLoadBaseFragment> extends FragmentStatePagerAdapter {
    public List<T> lazyFragmentAdapterList;

    public LazyFragmentAdapter(FragmentManager fm, List<T> list) {
        super(fm);
        this.lazyFragmentAdapterList = list;
    }

    @Override
    public int getCount() {
        if (lazyFragmentAdapterList != null) {
            return lazyFragmentAdapterList.size();
        } else {
            return 0;
        }
    }

    @Override
    public T getItem(int position) {
        // A position past the end returns null instead of throwing.
        if( lazyFragmentAdapterList != null && lazyFragmentAdapterList.size()>position){
            return lazyFragmentAdapterList.get(position);
        }else{
            return null;
        }
    }

}

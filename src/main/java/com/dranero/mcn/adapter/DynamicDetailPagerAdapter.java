/*
 * Pages through a fixed list of prebuilt views in a ViewPager, using each view itself as its page
 * key. A page's view is added to the container when the page is created and removed when it is
 * destroyed.
 */
package com.dranero.mcn.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class DynamicDetailPagerAdapter extends PagerAdapter {
    /**
     * The list is public; callers that change it must call notifyDataSetChanged, as PagerAdapter
     * requires.
     */
    public List<View> viewList;

    public DynamicDetailPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        // The view must have no parent at this point, or addView throws.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(viewList.get(position));
    }
}

package com.dranero.mcn.adapter;

import android.support.v4.app.FragmentManager;

import com.dranero.mcn.fragment.LazyLoadBaseFragment;

import java.util.List;

/**
 * 书籍分类列表（全部/连载/完结）页面适配器。The list is kept by reference, so fragments added to
 * it before the pager reads the count are shown.
 */
public class BookCategoryListFragmentAdapter extends LazyFragmentAdapter<LazyLoadBaseFragment> {

    public BookCategoryListFragmentAdapter(List<LazyLoadBaseFragment> list, FragmentManager fm) {
        super(fm, list);
    }
}

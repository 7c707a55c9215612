/*
 * A placeholder tab page that only supplies its layout to LazyLoadBaseFragment and sets up nothing
 * in initView.
 */
package com.dranero.mcn.fragment.main;

import android.view.View;

import com.dranero.mcn.R;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;

/**
 * 小视频页签测试页面
 */
public class VideoChildTestFragment extends LazyLoadBaseFragment {



    @Override
    public int getLayoutRes() {
        return R.layout.fragment_video_child_test;
    }

    @Override
    public void initView(View view) {


    }

}

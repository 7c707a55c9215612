/*
 * Hosts the SDK's LittleVideoFragment as a child inside this lazily loaded tab and forwards
 * visibility and lifecycle calls to it. initLittleVideo creates the child at most once, registers
 * empty ad callbacks on LittleVideoConfig, and sets this class as the child's user callback.
 * onCreate, onHiddenChanged and setUserVisibleHint each call it first, since setUserVisibleHint
 * may arrive before onCreate. onViewCreated places the child in the rl_contain container. Tab
 * resume and pause post an EventBusHideGifVo.
 */
package com.dranero.mcn.fragment.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.EventBusHideGifVo;
import com.dranero.mcn.fragment.LazyLoadBaseFragment;
import com.yilan.sdk.player.UserCallback;
import com.yilan.sdk.player.entity.PlayData;
import com.yilan.sdk.ui.ad.entity.AdEntity;
import com.yilan.sdk.ui.configs.AdVideoCallback;
import com.yilan.sdk.ui.configs.LittleVideoConfig;
import com.yilan.sdk.ui.littlevideo.LittleVideoFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频界面
 */

public class LittleVideoYiLanFragment extends LazyLoadBaseFragment implements UserCallback {

    /**
     * Stays null until initLittleVideo runs. onPause and onResume call it directly and rely on
     * onCreate having created it.
     */
    public LittleVideoFragment fragment;


    private void initLittleVideo() {
        if (fragment == null) {
            // The callback is set on the object returned by LittleVideoConfig.getInstance(), so it
            // reaches beyond this fragment. Every handler in it is empty.
            LittleVideoConfig.getInstance().setAdVideoCallback(new AdVideoCallback() {
                @Override
                public void onVideoLoad(AdEntity adEntity) {

                }

                @Override
                public void onVideoAdStartPlay(AdEntity adEntity) {

                }

                @Override
                public void onVideoAdPaused(AdEntity adEntity) {

                }

                @Override
                public void onVideoAdContinuePlay(AdEntity adEntity) {

                }

                @Override
                public void onVideoAdComplete(AdEntity adEntity) {

                }

                @Override
                public void onVideoError(int i, AdEntity adEntity) {

                }
            });


            fragment = LittleVideoFragment.newInstance();
            fragment.setUserCallBack(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLittleVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_little_video_yilan;
    }

    @Override
    public void initView(View view) {


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // commitAllowingStateLoss lets the replace go through even after the state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.rl_contain, fragment).commitAllowingStateLoss();
    }


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Posts the value 1 on tab resume and 2 on tab pause to subscribers of EventBusHideGifVo.
        EventBus.getDefault().post(new EventBusHideGifVo(1));
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        EventBus.getDefault().post(new EventBusHideGifVo(2));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        initLittleVideo();
        // initLittleVideo runs first so that the child exists before the call is forwarded.
        fragment.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        initLittleVideo();
        fragment.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        fragment.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragment.onResume();
    }

    @Override
    public boolean event(int i, PlayData playData, int i1) {
        // Acts on no player event and returns false for all of them.
        return false;
    }


}

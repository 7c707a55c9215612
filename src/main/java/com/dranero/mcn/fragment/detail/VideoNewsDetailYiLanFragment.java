/*
 * Shows a video detail screen on top of the SDK's VideoFragment and reports the current news type
 * id to the hosting activity. The id comes from the "newsTypeId" argument in onCreate or, on a
 * repeat open, from the media info's refer page. onNewIntent then passes the media info, the id
 * and the isNewIntent flag through the listener that the host must implement.
 */
package com.dranero.mcn.fragment.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.ui.video.normal.VideoFragment;

/**
 视频详情
 */

public class VideoNewsDetailYiLanFragment extends VideoFragment {

    /**
     * Set to false in onCreate and to true only in onNewIntent, so the listener can tell a repeat
     * open from the first one.
     */
    public boolean isNewIntent = false;
    public MediaInfo mediaInfo;
    /**
     * Static, so every instance of this fragment shares one value, and the latest onCreate or
     * onNewIntent overwrites it.
     */
    public static String newsTypeId;

    public VideoNewsDetailYiLanFragment() {
        // Required empty public constructor
    }

    public static VideoNewsDetailYiLanFragment newInstance(String topic) {
        VideoNewsDetailYiLanFragment fragment = new VideoNewsDetailYiLanFragment();
        Bundle args = new Bundle();
        args.putString("newsTypeId", topic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Any other host fails right away with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            newsTypeId = getArguments().getString("newsTypeId");
        }
        isNewIntent = false;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that notifyNewsTypeId does nothing after detach.
        mListener = null;
    }

    public OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(MediaInfo mediaInfo, String id, boolean isNewIntent);
    }


    /**
     * 二次跳转时 SDK 传递新的 MediaInfo，从 referpage 中 "?" 之后的部分取出 newsTypeId
     */
    @Override
    public void onNewIntent(MediaInfo mediaInfo) {
        super.onNewIntent(mediaInfo);
        this.mediaInfo = mediaInfo;
        if (this.mediaInfo != null) {
            String referpage = this.mediaInfo.getReferpage();
            if (!TextUtils.isEmpty(referpage) && referpage.contains("?")) {
                // Keeps the text after the last '?'. For example, "list?7?42" gives "42". A refer
                // page without a '?' leaves the earlier id in place.
                newsTypeId = referpage.substring(referpage.lastIndexOf("?") + 1);
            }
        }
        isNewIntent = true;
        notifyNewsTypeId();
    }

    /**
     * 通知监听者当前的 newsTypeId
     */
    public void notifyNewsTypeId() {
        if (mListener != null) {
            mListener.onFragmentInteraction(mediaInfo, newsTypeId, isNewIntent);
        }
    }

}

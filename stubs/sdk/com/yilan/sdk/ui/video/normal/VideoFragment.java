/* Stand-in for the YiLan video SDK (not served): the video detail player. It "plays" the
 * MediaInfo given as argument "data" (events PREPARED, PLAYING; PAUSED on pause; COMPLETE after
 * the media's duration), offers the host's share callback, and lists the other media of
 * YLMediaStore; tapping one goes to onNewIntent. Built in code, no layout. */
package com.yilan.sdk.ui.video.normal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.player.UserCallback;
import com.yilan.sdk.player.entity.PlayData;
import com.yilan.sdk.ui.YLMediaStore;
import com.yilan.sdk.ui.configs.ShareCallback;
import com.yilan.sdk.ui.configs.YLUIConfig;

public class VideoFragment extends Fragment {

    /** Event types sent to UserCallback. */
    private static final int PREPARED = 1, PLAYING = 2, PAUSED = 3, COMPLETE = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UserCallback userCallback;
    private MediaInfo playing;
    private MediaInfo current;
    private TextView titleView;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            MediaInfo m = playing;
            playing = null;
            send(COMPLETE, m);
        }
    };

    public void setUserCallBack(UserCallback callback) {
        userCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (current == null && getArguments() != null) {
            current = (MediaInfo) getArguments().getSerializable("data");
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getContext());
        titleView.setText(current != null ? current.getTitle() : "");
        root.addView(titleView);
        Button share = new Button(getContext());
        share.setText("分享");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareCallback cb = YLUIConfig.getInstance().getShareCallback();
                if (cb != null && current != null) {
                    cb.onShare(getActivity(), current);
                }
            }
        });
        root.addView(share);
        for (final MediaInfo info : YLMediaStore.getAll()) {
            TextView item = new TextView(getContext());
            item.setText(info.getTitle());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNewIntent(info);
                }
            });
            root.addView(item);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        play();
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(complete);
        playing = null;
    }

    /**
     * Another video was chosen on this page.
     */
    public void onNewIntent(MediaInfo mediaInfo) {
        pause();
        current = mediaInfo;
        if (titleView != null) {
            titleView.setText(mediaInfo != null ? mediaInfo.getTitle() : "");
        }
        if (isResumed()) {
            play();
        }
    }

    /**
     * No video is decoded or drawn: play only sends PREPARED and PLAYING and posts a timer that
     * sends COMPLETE after the media's duration, whereas the SDK fragment plays the video itself.
     */
    private void play() {
        if (current == null || playing != null) {
            return;
        }
        playing = current;
        send(PREPARED, playing);
        send(PLAYING, playing);
        if (playing.getDuration() > 0) {
            handler.postDelayed(complete, playing.getDuration() * 1000L);
        }
    }

    private void pause() {
        if (playing == null) {
            return;
        }
        handler.removeCallbacks(complete);
        MediaInfo m = playing;
        playing = null;
        send(PAUSED, m);
    }

    private void send(int type, MediaInfo m) {
        if (userCallback != null && m != null) {
            userCallback.event(type, new PlayData(m.getVideo_id()), 0);
        }
    }
}

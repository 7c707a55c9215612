/* Stand-in for the YiLan video SDK (not served): the short-video player. It "plays" the media of
 * YLMediaStore one after another while visible and resumed (events PREPARED, PLAYING; PAUSED
 * when left; COMPLETE when "下一个" is tapped or the duration ends). Built in code, no layout. */
package com.yilan.sdk.ui.littlevideo;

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

import java.util.List;

public class LittleVideoFragment extends Fragment {

    /** Event types sent to UserCallback. */
    private static final int PREPARED = 1, PLAYING = 2, PAUSED = 3, COMPLETE = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UserCallback userCallback;
    private int index;
    private MediaInfo playing;
    private boolean shown = true;
    private TextView titleView;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            playNext();
        }
    };

    public static LittleVideoFragment newInstance() {
        return new LittleVideoFragment();
    }

    public void setUserCallBack(UserCallback callback) {
        userCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(getContext());
        MediaInfo m = currentMedia();
        titleView.setText(m != null ? m.getTitle() : "暂无视频");
        root.addView(titleView);
        Button nextButton = new Button(getContext());
        nextButton.setText("下一个");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        });
        root.addView(nextButton);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shown && getView() != null) {
            play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(next);
        playing = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibility(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibility(!hidden);
    }

    private void visibility(boolean visible) {
        shown = visible;
        if (!visible) {
            pause();
        } else if (isResumed() && getView() != null) {
            play();
        }
    }

    private MediaInfo currentMedia() {
        List<MediaInfo> all = YLMediaStore.getAll();
        return all.isEmpty() ? null : all.get(index % all.size());
    }

    /**
     * No video is decoded or drawn: play only sends PREPARED and PLAYING and posts a timer for the
     * media's duration, whereas the SDK fragment plays the video itself.
     */
    private void play() {
        MediaInfo m = currentMedia();
        if (m == null || playing != null) {
            return;
        }
        playing = m;
        if (titleView != null) {
            titleView.setText(m.getTitle());
        }
        send(PREPARED, m);
        send(PLAYING, m);
        if (m.getDuration() > 0) {
            handler.postDelayed(next, m.getDuration() * 1000L);
        }
    }

    private void pause() {
        if (playing == null) {
            return;
        }
        handler.removeCallbacks(next);
        MediaInfo m = playing;
        playing = null;
        send(PAUSED, m);
    }

    private void playNext() {
        handler.removeCallbacks(next);
        MediaInfo m = playing;
        playing = null;
        if (m != null) {
            send(COMPLETE, m);
        }
        index++;
        if (shown && isResumed()) {
            play();
        }
    }

    private void send(int type, MediaInfo m) {
        if (userCallback != null) {
            userCallback.event(type, new PlayData(m.getVideo_id()), 0);
        }
    }
}

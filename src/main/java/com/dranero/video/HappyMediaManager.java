package com.dranero.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * 全局唯一的播放内核：一个 VideoView（textureView），在页面播放器与全屏播放器之间挪动；
 * 准备好、播完、出错都转给当前播放器（HappyVideoMgr.getCurrentHappyVideo）
 */
public class HappyMediaManager {
    public static VideoView textureView;
    public static HappyDataSource currentDataSource;
    public static int currentVideoWidth, currentVideoHeight;

    /**
     * 新建播放内核并设置数据源，VideoView 挂到窗口后开始准备
     */
    public static VideoView prepare(Context context, HappyDataSource dataSource) {
        releaseMediaPlayer();
        currentDataSource = dataSource;
        textureView = new VideoView(context);
        textureView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                currentVideoWidth = mp.getVideoWidth();
                currentVideoHeight = mp.getVideoHeight();
                mp.setLooping(currentDataSource != null && currentDataSource.looping);
                HappyVideo current = HappyVideoMgr.getCurrentHappyVideo();
                if (current != null) {
                    current.onPrepared();
                }
            }
        });
        textureView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                HappyVideo current = HappyVideoMgr.getCurrentHappyVideo();
                if (current != null) {
                    current.onAutoCompletion();
                }
            }
        });
        textureView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                HappyVideo current = HappyVideoMgr.getCurrentHappyVideo();
                if (current != null) {
                    current.onError(what, extra);
                }
                return true;
            }
        });
        Object url = dataSource.getCurrentUrl();
        textureView.setVideoURI(Uri.parse(String.valueOf(url)));
        return textureView;
    }

    public static Object getCurrentUrl() {
        return currentDataSource == null ? null : currentDataSource.getCurrentUrl();
    }

    public static long getCurrentPosition() {
        return textureView == null ? 0 : textureView.getCurrentPosition();
    }

    public static long getDuration() {
        return textureView == null ? 0 : textureView.getDuration();
    }

    public static void seekTo(long time) {
        if (textureView != null) {
            textureView.seekTo((int) time);
        }
    }

    public static void pause() {
        if (textureView != null) {
            textureView.pause();
        }
    }

    public static void start() {
        if (textureView != null) {
            textureView.start();
        }
    }

    public static boolean isPlaying() {
        return textureView != null && textureView.isPlaying();
    }

    /**
     * 停止播放，把 VideoView 从父布局移除
     */
    public static void releaseMediaPlayer() {
        if (textureView != null) {
            textureView.stopPlayback();
            if (textureView.getParent() instanceof ViewGroup) {
                ((ViewGroup) textureView.getParent()).removeView(textureView);
            }
            textureView = null;
        }
        currentDataSource = null;
    }
}

/*
 * Keeps one process-wide MediaPlayer and the TextureView it renders into as static state shared by
 * every HappyVideo. prepare releases any previous player, builds a fresh TextureView and
 * MediaPlayer, and starts asynchronous preparation. Its listeners forward prepared, completion and
 * error events to HappyVideoMgr.getCurrentHappyVideo(). The first SurfaceTexture is kept and
 * re-attached whenever the TextureView gets a new parent, so the picture survives moves between
 * containers. Control methods do nothing, or return 0, until prepared is true, and
 * releaseMediaPlayer resets all shared fields.
 */
package com.dranero.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

/**
 * 全局唯一的播放内核：一个 MediaPlayer，画面画在一个 TextureView（textureView）上，
 * TextureView 在页面播放器与全屏播放器之间挪动（保留 SurfaceTexture，画面不断）；
 * 准备好（随即开始播放）、播完、出错都转给当前播放器（HappyVideoMgr.getCurrentHappyVideo）
 */
public class HappyMediaManager {
    public static TextureView textureView;
    public static MediaPlayer mediaPlayer;
    /**
     * Set by the first onSurfaceTextureAvailable after prepare and freed only in
     * releaseMediaPlayer; while it is non-null, later attaches reuse it.
     */
    public static SurfaceTexture savedSurfaceTexture;
    public static HappyDataSource currentDataSource;
    public static int currentVideoWidth, currentVideoHeight;
    //准备好之前不能 start / pause / seekTo
    public static boolean prepared;

    /**
     * Main-thread handler used to report a failed setDataSource asynchronously, after prepare has
     * returned.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 新建播放内核，设置数据源并开始异步准备；返回要挂到播放器上的 TextureView
     */
    public static TextureView prepare(Context context, HappyDataSource dataSource) {
        // Releasing first nulls savedSurfaceTexture, so the first texture of the new TextureView
        // becomes the saved one.
        releaseMediaPlayer();
        currentDataSource = dataSource;
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // First attach: remember this texture and point the player at it, skipping the
                // player if it has already been released.
                if (savedSurfaceTexture == null) {
                    savedSurfaceTexture = surfaceTexture;
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(new Surface(surfaceTexture));
                    }
                } else if (textureView != null) {
                    // Later attaches happen after the view has moved to another container;
                    // swapping the saved texture back in keeps frames flowing without reconnecting
                    // the player.
                    textureView.setSurfaceTexture(savedSurfaceTexture);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            // Returns false while a texture is saved, so it stays alive while the view is detached
            // during a move; it returns true, letting the system free it, only when nothing is
            // saved.
            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                //挪动时保留，释放时由 releaseMediaPlayer 释放
                return savedSurfaceTexture == null;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });

        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        prepared = false;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(dataSource.looping);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Callbacks from a player that has since been replaced or released fail this
                // identity check and are dropped.
                if (mp != mediaPlayer) {
                    return;
                }
                // Playback starts here automatically; start() calls made while preparing were
                // no-ops because prepared was still false.
                prepared = true;
                mp.start();
                HappyVideo current = HappyVideoMgr.getCurrentHappyVideo();
                if (current != null) {
                    current.onPrepared();
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // Cached for callers; reset to 0 in releaseMediaPlayer and by
                // HappyVideo.onCompletion.
                currentVideoWidth = width;
                currentVideoHeight = height;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                HappyVideo current = HappyVideoMgr.getCurrentHappyVideo();
                if (current != null) {
                    current.onAutoCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    HappyVideo current = HappyVideoMgr.getCurrentHappyVideo();
                    if (current != null) {
                        current.onError(what, extra);
                    }
                }
                // Returning true marks the error as handled, so MediaPlayer does not also invoke
                // the completion listener.
                return true;
            }
        });
        try {
            // The address object is turned into text with String.valueOf before parsing; any
            // exception from setDataSource or prepareAsync lands in the catch below.
            player.setDataSource(context, Uri.parse(String.valueOf(dataSource.getCurrentUrl())));
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            //打不开的地址：当前播放器（此时已是调用 startVideo 的那个）进入出错状态
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Posting delays the error until the caller has made itself the current
                    // player; the identity check drops it if another prepare has replaced this
                    // player meanwhile.
                    if (mediaPlayer != player) {
                        return;
                    }
                    HappyVideo current = HappyVideoMgr.getCurrentHappyVideo();
                    if (current != null) {
                        current.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                }
            });
        }
        // Callers add this view to a container, and its surface listener then connects the player.
        return textureView;
    }

    public static Object getCurrentUrl() {
        return currentDataSource == null ? null : currentDataSource.getCurrentUrl();
    }

    public static long getCurrentPosition() {
        // Position and duration read as 0 while preparing or after release.
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public static long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public static void seekTo(long time) {
        if (mediaPlayer != null && prepared) {
            // MediaPlayer.seekTo takes int milliseconds; seeks made before preparation are
            // ignored, not queued.
            mediaPlayer.seekTo((int) time);
        }
    }

    public static void pause() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
        }
    }

    /**
     * 准备好之后才真正开始；准备中调用时什么也不做（准备好会自己开始）
     */
    public static void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    public static boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /**
     * 停止并释放 MediaPlayer，把 TextureView 从父布局移除
     */
    public static void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // The static reference is cleared before release, so any callback arriving afterwards
            // fails the identity checks in the listeners.
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.setSurface(null);
            player.release();
        }
        prepared = false;
        // The view is detached from whichever container holds it and forgotten; the next prepare
        // builds a new one.
        if (textureView != null) {
            if (textureView.getParent() instanceof ViewGroup) {
                ((ViewGroup) textureView.getParent()).removeView(textureView);
            }
            textureView = null;
        }
        // This is the only place the kept texture is freed, because onSurfaceTextureDestroyed
        // returns false while it is saved.
        if (savedSurfaceTexture != null) {
            savedSurfaceTexture.release();
            savedSurfaceTexture = null;
        }
        currentDataSource = null;
        currentVideoWidth = 0;
        currentVideoHeight = 0;
    }
}

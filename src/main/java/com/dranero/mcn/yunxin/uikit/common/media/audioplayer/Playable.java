/*
 * Contract for a playable audio item: its duration, its path, and a sameness check against another
 * item.
 */
package com.dranero.mcn.yunxin.uikit.common.media.audioplayer;

/**
 * 可播放的音频
 */
public interface Playable {
    long getDuration();

    String getPath();

    boolean isAudioEqual(Playable audio);
}

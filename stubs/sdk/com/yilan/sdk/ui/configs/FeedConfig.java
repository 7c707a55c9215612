/* Stand-in for the YiLan video SDK (not served): feed settings and the item-click callback. */
package com.yilan.sdk.ui.configs;

import android.content.Context;

import com.yilan.sdk.entity.MediaInfo;

public class FeedConfig {

    public interface OnClickListener {
        /** Returns true when the host handled the click. */
        boolean onClick(Context context, MediaInfo mediaInfo);
    }

    private static final FeedConfig INSTANCE = new FeedConfig();
    private int playerStyle;
    private OnClickListener onItemClickListener;

    public static FeedConfig getInstance() {
        return INSTANCE;
    }

    public FeedConfig setPlayerStyle(int style) {
        playerStyle = style;
        return this;
    }

    public FeedConfig setOnItemClickListener(OnClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    /** Used by the stand-in ChannelFragment. */
    public OnClickListener getOnItemClickListener() {
        return onItemClickListener;
    }
}

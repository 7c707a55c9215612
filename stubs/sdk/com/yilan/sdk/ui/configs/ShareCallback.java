/* Stand-in for the YiLan video SDK (not served): the host shares a video. */
package com.yilan.sdk.ui.configs;

import android.content.Context;

import com.yilan.sdk.entity.MediaInfo;

public interface ShareCallback {
    void onShare(Context context, MediaInfo mediaInfo);
}

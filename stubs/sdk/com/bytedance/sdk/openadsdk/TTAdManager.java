/* Stand-in for the ByteDance Pangle/TT ad SDK (com.bytedance.sdk.openadsdk, not served): entry point that hands out ad loaders. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}

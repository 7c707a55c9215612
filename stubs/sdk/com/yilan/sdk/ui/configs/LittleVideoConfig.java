/* Stand-in for the YiLan video SDK (not served): little-video settings (the ad callback is kept;
 * no ads are served). */
package com.yilan.sdk.ui.configs;

public class LittleVideoConfig {

    private static final LittleVideoConfig INSTANCE = new LittleVideoConfig();
    private AdVideoCallback adVideoCallback;

    public static LittleVideoConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Only stored; this stub never calls the callback, unlike the SDK, which reports its ad
     * playback through it.
     */
    public LittleVideoConfig setAdVideoCallback(AdVideoCallback callback) {
        adVideoCallback = callback;
        return this;
    }
}

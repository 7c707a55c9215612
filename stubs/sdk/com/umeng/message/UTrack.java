/* Stand-in for the Umeng push SDK (not served): click tracking and the alias callback; tracked
 * clicks are counted in memory. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack instance;
    private int clicks;

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    /**
     * Only counts; the Umeng SDK reports the click.
     */
    public void trackMsgClick(UMessage msg) {
        clicks++;
    }
}

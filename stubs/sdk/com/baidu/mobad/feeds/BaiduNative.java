/* Stand-in for the Baidu Mobads SDK (com.baidu.mobads / com.baidu.mobad.feeds, not served): native ad loader. makeRequest answers on the main looper
 * with one placeholder NativeResponse. */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduNative {
    private final BaiduNativeNetworkListener listener;

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> nativeResponses);

        void onNativeFail(NativeErrorCode errorCode);
    }

    /**
     * context and adPlaceId are ignored here, while Baidu requests ads for the given placement.
     */
    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeResponse> responses = new ArrayList<>();
                responses.add(new NativeResponse());
                listener.onNativeLoad(responses);
            }
        });
    }
}

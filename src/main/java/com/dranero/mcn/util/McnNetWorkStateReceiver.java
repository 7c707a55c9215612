/*
 * A broadcast receiver that logs every network change. It shows a toast only when the state goes
 * from connected to disconnected, which it tracks in lastConnected.
 */
package com.dranero.mcn.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用级网络监听：网络从可用变为不可用时提示一次
 */
public class McnNetWorkStateReceiver extends BroadcastReceiver {

    private static final String TAG = "McnNetWorkStateReceiver";

    /**
     * 上一次收到广播时是否有网络(初始认为有)
     */
    private boolean lastConnected = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = NetworkUtils.isNetConnected(context);
        LogUtils.d(TAG, "网络状态变化 connected=" + connected + " state=" + NetworkUtils.getNetworkState(context));
        // Example: several disconnected broadcasts in a row give only one toast; a connected
        // broadcast must reset the flag before another toast can appear.
        if (lastConnected && !connected) {
            ToastUtils.show(context, "网络不给力，请检查网络设置");
        }
        // The flag is stored per receiver instance, and a new instance starts at true.
        lastConnected = connected;
    }
}

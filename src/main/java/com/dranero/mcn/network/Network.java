/*
 * Snapshot of a NetworkInfo, taken once in the constructor and never updated.
 */
package com.dranero.mcn.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 一次网络状态：是否连通，是否 WiFi
 */
public class Network {
    private final boolean connected;
    private final boolean wifi;

    public Network(NetworkInfo info) {
        this.connected = info != null && info.isConnected();
        // WiFi is reported only when connected, so a null info gives false for both.
        this.wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isWifi() {
        return wifi;
    }
}

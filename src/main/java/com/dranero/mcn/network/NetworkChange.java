/*
 * Lazily created singleton that registers a connectivity broadcast receiver on the application
 * context when it is constructed. On each broadcast it builds a Network from the active network
 * info and passes it to every registered Observer.
 */
package com.dranero.mcn.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dranero.mcn.McnApplication;

import java.util.Observable;

/**
 * 网络变化的被观察者：监听系统的网络变化广播，每次变化把当前 Network 通知给观察者
 */
public class NetworkChange extends Observable {
    private static NetworkChange instance;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager yields a disconnected Network.
            Network network = new Network(manager != null ? manager.getActiveNetworkInfo() : null);
            // setChanged must come before notifyObservers, because java.util.Observable sends
            // nothing otherwise.
            setChanged();
            notifyObservers(network);
        }
    };

    private NetworkChange() {
        McnApplication.getApplication().registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized NetworkChange getInstance() {
        if (instance == null) {
            instance = new NetworkChange();
        }
        return instance;
    }
}

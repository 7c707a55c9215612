/*
 * The empty update lets subclasses override it only when they need the Network argument.
 */
package com.dranero.mcn.network;

import java.util.Observable;
import java.util.Observer;

/**
 * 网络状态观察者，注册到 NetworkChange 上，arg 为 Network
 */
public abstract class NetworkWatcher implements Observer {
    @Override
    public void update(Observable o, Object arg) {
    }
}

/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk;

/** Event listener registered with the *Observer/*Observe services; called on the main thread. */
public interface Observer<T> {
    void onEvent(T t);
}

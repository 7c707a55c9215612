/* Stand-in for the Umeng in-app message SDK (not served): called when a card closes. */
package com.umeng.message.inapp;

public interface IUmengInAppMsgCloseCallback {
    void onClose();
}

/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.server.NimServer;

import java.util.List;

public class MsgServiceObserve {

    /** Messages that reach the logged-in account (not the ones it sends from this device). */
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        NimServer.get().observe(NimServer.EV_RECEIVE, observer, register);
    }

    /** Status changes of messages sent from this device. */
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        NimServer.get().observe(NimServer.EV_MSG_STATUS, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        NimServer.get().observe(NimServer.EV_RECENT, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        NimServer.get().observe(NimServer.EV_CUSTOM, observer, register);
    }
}

/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.server.NimServer;

public class FriendServiceObserve {

    /** Friends of the logged-in account added (FriendService.addFriend with DIRECT_ADD). */
    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        NimServer.get().observe(NimServer.EV_FRIEND, observer, register);
    }

    /** The stand-in keeps no black list, so this never fires. */
    public void observeBlackListChangedNotify(Observer<BlackListChangedNotify> observer, boolean register) {
        NimServer.get().observe(NimServer.EV_BLACKLIST, observer, register);
    }
}

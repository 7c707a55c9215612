/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.server.NimFuture;
import com.netease.nimlib.server.NimServer;

public class FriendService {

    public boolean isMyFriend(String account) {
        return NimServer.get().isMyFriend(account);
    }

    /** DIRECT_ADD: friends on both sides at once; VERIFY_REQUEST: a request is left with the account. */
    public InvocationFuture<Void> addFriend(AddFriendData data) {
        // The msg of data is not passed on here; the SDK delivers it to the account with a
        // VERIFY_REQUEST.
        return NimFuture.code(NimServer.get().addFriend(data.getAccount(), data.getVerifyType()));
    }
}

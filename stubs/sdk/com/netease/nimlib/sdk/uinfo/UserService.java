/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.server.NimServer;

public class UserService {

    /** Name and avatar the account was registered with on the server; null for an unknown account. */
    public UserInfo getUserInfo(String account) {
        // Read from the server's accounts; the SDK's getUserInfo reads only the local cache and
        // gives null until the user is fetched.
        return NimServer.get().userInfo(account);
    }
}

/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.server.NimFuture;
import com.netease.nimlib.server.NimServer;

public class AuthService {

    /** Succeeds with the same LoginInfo when the account exists with that token, else fails with 302. */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        int code = NimServer.get().login(info);
        return code == 200 ? NimFuture.ok(info) : NimFuture.<LoginInfo>code(code);
    }

    public void logout() {
        NimServer.get().logout();
    }
}

/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/** Set in SDKOptions; the stand-in asks it for the sender nick of outgoing messages. */
public interface UserInfoProvider {
    UserInfo getUserInfo(String account);
}

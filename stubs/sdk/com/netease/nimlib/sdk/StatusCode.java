/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk;

/** Online status of the account (AuthServiceObserver) or of a chat room (ChatRoomStatusChangeData). */
public enum StatusCode {
    /**
     * Fewer states than the NIM SDK's enum, which also has values such as SYNCING and
     * KICK_BY_OTHER_CLIENT.
     */
    UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, KICKOUT, PWD_ERROR
}

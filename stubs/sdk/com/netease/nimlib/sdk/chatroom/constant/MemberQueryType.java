/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.chatroom.constant;

/** NORMAL / ONLINE_NORMAL: members with a role (creator, admin, normal); GUEST: online guests, newest first. */
public enum MemberQueryType {
    NORMAL, ONLINE_NORMAL, GUEST
}

/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.friend.constant;

/** DIRECT_ADD makes both sides friends at once; VERIFY_REQUEST only leaves a request. */
public enum VerifyType {
    DIRECT_ADD, VERIFY_REQUEST
}

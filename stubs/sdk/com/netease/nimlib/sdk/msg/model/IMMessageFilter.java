/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.msg.model;

/** Registered with MsgService.registerIMMessageFilter: an incoming message it ignores is neither stored nor delivered. */
public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}

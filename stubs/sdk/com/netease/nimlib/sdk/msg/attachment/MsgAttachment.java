/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.msg.attachment;

/** Payload of a non-text message; custom ones are sent as toJson(true) and rebuilt by the registered parser. */
public interface MsgAttachment {
    String toJson(boolean send);
}

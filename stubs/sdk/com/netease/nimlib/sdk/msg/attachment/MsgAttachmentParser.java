/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.msg.attachment;

/** Registered with MsgService.registerCustomAttachmentParser; turns toJson text back into an attachment. */
public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}

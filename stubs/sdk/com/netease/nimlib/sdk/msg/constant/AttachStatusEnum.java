/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.msg.constant;

/** Transfer state of a file attachment (the stand-in keeps files local, so they are transferred at once). */
public enum AttachStatusEnum {
    def, transferring, transferred, fail
}

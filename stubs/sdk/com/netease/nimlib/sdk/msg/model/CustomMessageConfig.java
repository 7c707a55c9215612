/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Per-message switches; all on by default. */
public class CustomMessageConfig implements Serializable {
    /**
     * There are only three switches here; the SDK's class has more, such as enableRoaming and
     * enableSelfSync.
     */
    public boolean enableHistory = true;
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}

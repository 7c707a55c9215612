/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Anti-spam hint carried with a message (the stand-in screens nothing). */
public class NIMAntiSpamOption implements Serializable {
    public boolean enable;
    public String content;
}

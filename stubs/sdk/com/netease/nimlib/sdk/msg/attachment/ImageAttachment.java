/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

/**
 * This keeps no width or height, unlike the SDK's ImageAttachment, which has getWidth and
 * getHeight.
 */
public class ImageAttachment extends FileAttachment {
    public ImageAttachment(File file, String displayName) {
        super(file, displayName);
    }
}

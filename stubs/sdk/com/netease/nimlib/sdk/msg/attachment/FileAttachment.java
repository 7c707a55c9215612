/* Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.server.NimServer. */
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.server.NimServer;

import java.io.File;
import java.io.Serializable;

/** A file kept at its local path (the stand-in uploads nothing; the url is the file uri). */
public class FileAttachment implements MsgAttachment, Serializable {
    protected String path;
    protected long size;
    protected String displayName;

    public FileAttachment(File file, String displayName) {
        this.path = file.getAbsolutePath();
        this.size = file.length();
        this.displayName = displayName != null ? displayName : file.getName();
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUrl() {
        return "file://" + path;
    }

    public String getExtension() {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1);
    }

    /** Where a thumbnail of this file is to be written. */
    public String getThumbPathForSave() {
        return NimServer.get().storageDir() + "/thumb/" + Integer.toHexString(path.hashCode()) + "_" + size + ".jpg";
    }

    public String getThumbPath() {
        String p = getThumbPathForSave();
        return new File(p).exists() ? p : null;
    }

    protected JSONObject toJsonObject() {
        JSONObject o = new JSONObject();
        o.put("path", path);
        o.put("size", size);
        o.put("name", displayName);
        return o;
    }

    @Override
    public String toJson(boolean send) {
        return toJsonObject().toJSONString();
    }
}

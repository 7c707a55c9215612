package com.dranero.mcn.yunxin.uikit.common.media.model;

import java.io.Serializable;

/**
 * 选中的一张图片
 */
public class GLImage implements Serializable {

    private final String path;
    private final String mimeType;

    public GLImage(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }
}

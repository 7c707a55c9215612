/*
 * Serializable holder of one picked image's file path, so an ArrayList of these can travel as an
 * Intent extra.
 */
package com.dranero.mcn.yunxin.uikit.common.media.model;

import java.io.Serializable;

/**
 * 选中的一张图片
 */
public class GLImage implements Serializable {

    private final String path;

    public GLImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

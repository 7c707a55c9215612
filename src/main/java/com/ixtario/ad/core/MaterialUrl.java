/*
 * Name/url pair for one image asset, with public fields and no behavior.
 */
package com.ixtario.ad.core;

/**
 * 图片素材：name 为 image / image1 / image2 / image3 / icon
 */
public class MaterialUrl {
    public String name;
    public String url;
}

/*
 * Width and height pair built once per load and attached to each feed wrapper. The fields are
 * public and not checked.
 */
package com.dranero.sspsdk.bean;

/**
 * 信息流广告尺寸（px；-1 铺满，-2 自适应）
 */
public class EAdSize {

    public int width;
    public int height;

    public EAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

/* Stand-in for the Tencent GDT ad SDK (com.qq.e, not served): size of a native express ad in dp (-1 full width, -2 auto height). */
package com.qq.e.ads.nativ;

public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}

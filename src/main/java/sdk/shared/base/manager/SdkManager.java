/*
 * Process-wide singleton that creates one BitmapLoader on first use and hands the same instance to
 * every caller.
 */
package sdk.shared.base.manager;

import sdk.shared.base.net.image.BitmapLoader;

/**
 * SDK 公共层的单例，持有共用的图片加载器。
 */
public class SdkManager {

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference before the
     * constructor's writes are visible.
     */
    private static volatile SdkManager instance;
    private BitmapLoader bitmapLoader;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public synchronized BitmapLoader getBitmapLoader() {
        // Because the method is synchronized, two threads calling at once cannot each create a
        // loader with its own cache and thread pool.
        if (bitmapLoader == null) {
            bitmapLoader = new BitmapLoader();
        }
        return bitmapLoader;
    }
}

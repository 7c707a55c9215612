/* Stand-in for the Tencent GDT ad SDK (com.qq.e, not served): events of a NativeExpressADData2 ad. */
package com.qq.e.ads.nativ.express2;

public interface AdEventListener {
    void onClick();

    void onExposed();

    void onRenderSuccess();

    void onRenderFail();

    void onAdClosed();
}

/*
 * WebView subclass that turns every scroll-position change into a delta callback. The platform
 * calls onScrollChanged with the new and old offsets, and the override forwards the differences
 * plus the old offsets to whichever listener was set last.
 */
package com.dranero.view.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 能回调滚动的 WebView
 */
public class WebViewScroll extends WebView {
    public OnScrollChangedCallBack onScrollChangedCallBack;

    public WebViewScroll(Context context) {
        super(context);
    }

    public WebViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallBack != null) {
            //dx, dy 为本次滚动的距离
            onScrollChangedCallBack.onScroll(l - oldl, t - oldt, oldl, oldt);
        }
    }

    public void setOnScrollChangedCallBack(OnScrollChangedCallBack onScrollChangedCallBack) {
        this.onScrollChangedCallBack = onScrollChangedCallBack;
    }

    public interface OnScrollChangedCallBack {
        void onScroll(int dx, int dy, int oldx, int oldy);
    }
}

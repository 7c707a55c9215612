/*
 * A WebView that reports its content height each time the drawn view grows taller. Each draw
 * records a measured height only when it is larger than the largest seen so far, then posts a
 * message to its own handler. The handler calls the listener with that height later, outside the
 * draw pass. The handler holds the view only weakly, so a message still in the queue does not keep
 * the view alive.
 */
package com.dranero.mcn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class MyWebView extends WebView {

    /**
     * Largest measured height seen so far. It only ever increases and is never reset, so a page
     * that shrinks produces no further reports.
     */
    public int lastContentHeight = 0;

    public MyHandler myHandler;
    public OnContentChangeListener onContentChangeListener = null;

    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        myHandler = new MyHandler(this);
    }

    /**
     * Skips the call while no listener is set or no positive height has been recorded yet.
     */
    private void setContentHeight() {
        if (onContentChangeListener != null) {
            if (lastContentHeight > 0)
                onContentChangeListener.onContentChange(lastContentHeight);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A height equal to or smaller than the recorded maximum is ignored. For example, draws at
        // 800, 800 and 1200 px post a message only for 800 and for 1200.
        if (getMeasuredHeight() > 0 && getMeasuredHeight() > lastContentHeight) {
            lastContentHeight = getMeasuredHeight();
            if (myHandler != null) {
                myHandler.sendEmptyMessage(0x0001);
            }
        }
    }


    public interface OnContentChangeListener {
        void onContentChange(int height);
    }

    public void setOnContentChangeListener(OnContentChangeListener onContentChangeListener) {
        this.onContentChangeListener = onContentChangeListener;
    }


    public static class MyHandler extends Handler {
        /**
         * If the view has already been collected when the message arrives, the message is dropped
         * without notifying anyone.
         */
        public WeakReference<MyWebView> tWeakReference;

        public MyHandler(MyWebView mActivity) {
            tWeakReference = new WeakReference<MyWebView>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyWebView webView = tWeakReference.get();
            if (webView != null) {
                webView.setContentHeight();
            }
        }
    }
}

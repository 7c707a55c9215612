/*
 * Calls back once with a view's width and height: at once if both are already above zero,
 * otherwise on the next global layout, where the listener removes itself first and the size it
 * reports may still be zero.
 */
package com.dranero.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 一次性操作：等 View 完成布局（有了宽高）后回调一次，随即移除监听
 */
public class DisposableOperationManager {

    public static void disposableOperation(final View view, final McnFunction1 function1) {
        //已经布局过，直接回调
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            function1.function1(view.getWidth(), view.getHeight());
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                function1.function1(view.getWidth(), view.getHeight());
            }
        });
    }
}

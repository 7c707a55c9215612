/*
 * A callback with two int arguments; DisposableOperationManager passes a view's width and height
 * to it.
 */
package com.dranero.view;

/**
 * 两个 int 参数的回调，例如测量完成后的宽高
 */
public interface McnFunction1 {
    void function1(int width, int height);
}

/*
 * Restores ValueAnimator's global duration scale to 1 through reflection. It first calls the
 * hidden static setDurationScale(float), and only if that throws does it write the static
 * sDurationScale field directly.
 */
package com.dranero.util;

import android.animation.ValueAnimator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 开发者选项把"动画程序时长缩放"关掉后 ValueAnimator 会瞬间结束，这里把缩放恢复为 1
 */
public class ValueAnimatorUtils {

    public static void resetDurationScale() {
        try {
            Method method = ValueAnimator.class.getDeclaredMethod("setDurationScale", float.class);
            method.setAccessible(true);
            method.invoke(null, 1f);
            return;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only when the method call failed, because the early return skips this path on
        // success.
        try {
            Field field = ValueAnimator.class.getDeclaredField("sDurationScale");
            field.setAccessible(true);
            field.setFloat(null, 1f);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

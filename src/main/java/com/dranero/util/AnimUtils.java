/*
 * Builds attention-drawing animations for buttons with ObjectAnimator. tada combines scale and
 * rotation keyframes into one unstarted animator, tada1 starts it looping forever, and scaleAnim
 * loops a plain scale through the given values.
 */
package com.dranero.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 按钮类的提示动画
 */
public class AnimUtils {

    /**
     * 缩放 + 左右摇摆的"tada"动画，返回未启动的动画，由调用方设置重复并启动
     *
     * @param shakeFactor 摇摆强度(1.0 对应 ±3 度)
     */
    public static ObjectAnimator tada(View view, float shakeFactor, long duration) {
        // X and Y share the same keyframes so the view scales evenly: it shrinks to 0.9 by 10% of
        // the run, grows to 1.1 by 30%, holds until 90%, then returns to 1.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));
        // After holding left for two tenths, the sign flips every tenth; with shakeFactor 2 the
        // view swings between -6 and +6 degrees. It starts and ends at 0, so repeated cycles join
        // without a jump.
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -3f * shakeFactor),
                Keyframe.ofFloat(.2f, -3f * shakeFactor),
                Keyframe.ofFloat(.3f, 3f * shakeFactor),
                Keyframe.ofFloat(.4f, -3f * shakeFactor),
                Keyframe.ofFloat(.5f, 3f * shakeFactor),
                Keyframe.ofFloat(.6f, -3f * shakeFactor),
                Keyframe.ofFloat(.7f, 3f * shakeFactor),
                Keyframe.ofFloat(.8f, -3f * shakeFactor),
                Keyframe.ofFloat(.9f, 3f * shakeFactor),
                Keyframe.ofFloat(1f, 0));
        // duration is the length of one full cycle of all three properties.
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate)
                .setDuration(duration);
    }

    /**
     * 标准强度的tada，立即开始并一直重复
     */
    public static void tada1(View view, long duration) {
        ObjectAnimator animator = tada(view, 1f, duration);
        // Each repeat restarts at fraction 0, where scale is 1 and rotation 0, matching the end
        // state.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    /**
     * 按 values 依次缩放(如 1.0 -> 1.2 -> 1.0)，立即开始并一直重复
     */
    public static void scaleAnim(View view, long duration, float... values) {
        // Both axes get the same values; with 1.0, 1.2, 1.0 and 600 ms, the view peaks at 1.2 at
        // 300 ms. A single value animates from the view's current scale to it.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, values);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, values);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        animator.setDuration(duration);
        // Unless the first and last values match, each repeat jumps back to the first value.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}

/*
 * A floating egg view that starts hidden and becomes visible only when the server answers
 * showGoldenEgg without error for a logged-in user. Visibility drives the animation: the
 * overridden setVisibility starts a rotation shake whenever the view is shown and cancels it for
 * any other state. As a result, the close button and any outside code that hides the view also
 * stop the shake. Taps on the egg itself are left to the host. destroy marks the view so that a
 * late server reply no longer shows it.
 */
package com.dranero.mcn.view.goldenegg;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.network.McnCallBack;

/**
 * 金蛋：阅读 / 观看奖励后询问服务器（/advertising/ifShowGoldenEgg）是否出现金蛋，出现时左右摇晃；
 * 点金蛋由页面处理（看激励视频领金币），右上角的关闭按钮只隐藏金蛋。
 * 视图在代码里搭建。
 */
public class GoldenEgg extends FrameLayout {
    public TextView tv_egg;
    public TextView tv_close;
    public ObjectAnimator shakeAnim;
    /**
     * Set only by destroy and read only in the network callback, so a reply that arrives after the
     * host has finished is ignored.
     */
    public boolean destroyed;

    public GoldenEgg(Context context) {
        this(context, null);
    }

    public GoldenEgg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldenEgg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;

        tv_egg = new TextView(context);
        tv_egg.setText("金蛋");
        tv_egg.setGravity(Gravity.CENTER);
        tv_egg.setTextColor(Color.parseColor("#7E2912"));
        tv_egg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        GradientDrawable eggBg = new GradientDrawable();
        eggBg.setShape(GradientDrawable.OVAL);
        eggBg.setColors(new int[]{Color.parseColor("#FFE57F"), Color.parseColor("#FFB300")});
        tv_egg.setBackground(eggBg);
        // The egg is a 52x64 dp oval centered in the frame. The close button is added after it, so
        // it draws on top.
        LayoutParams eggParams = new LayoutParams((int) (52 * density), (int) (64 * density), Gravity.CENTER);
        addView(tv_egg, eggParams);

        tv_close = new TextView(context);
        tv_close.setText("×");
        tv_close.setGravity(Gravity.CENTER);
        tv_close.setTextColor(Color.WHITE);
        tv_close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        GradientDrawable closeBg = new GradientDrawable();
        closeBg.setShape(GradientDrawable.OVAL);
        closeBg.setColor(Color.parseColor("#66000000"));
        tv_close.setBackground(closeBg);
        // The close button is a 16dp circle in the top-end corner, over the egg.
        addView(tv_close, new LayoutParams((int) (16 * density), (int) (16 * density), Gravity.TOP | Gravity.END));
        tv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through the overridden setVisibility, so closing also cancels the
                // shake.
                setVisibility(GONE);
            }
        });
        // The view starts hidden. The override runs stopShake, which does nothing while shakeAnim
        // is still null.
        setVisibility(GONE);
    }

    /**
     * 询问服务器是否出现金蛋
     *
     * @param newsId 内容 id（小说为 "书id,章节id"）
     * @param type   1 视频 2 资讯 / 小说 / 小视频
     */
    public void showGoldenEgg(String newsId, int type) {
        // When the user is not logged in, no request is made and the egg keeps its current
        // visibility.
        if (!McnApplication.getApplication().isLogin()) {
            return;
        }
        NetUtils.isShowGoldenEgg(newsId, type, new McnCallBack() {
            @Override
            public void callBack(Object data) {
                // Errors arrive as a Throwable in data. Any other reply, whatever its content,
                // shows the egg and starts the shake.
                if (destroyed || data instanceof Throwable) {
                    return;
                }
                setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startShake();
        } else {
            stopShake();
        }
    }

    private void startShake() {
        // Guards against calls that arrive before tv_egg has been assigned.
        if (tv_egg == null) {
            return;
        }
        if (shakeAnim == null) {
            // The rotation keyframes in degrees swing left 12, right 12, then 8 each way and back
            // to 0, spread evenly across each 1000 ms cycle.
            shakeAnim = ObjectAnimator.ofFloat(tv_egg, "rotation", 0f, -12f, 12f, -8f, 8f, 0f);
            shakeAnim.setDuration(1000);
            shakeAnim.setStartDelay(600);
            //摇晃几次后停下，避免一直占用动画
            shakeAnim.setRepeatCount(3);
        }
        // isStarted is already true during the 600 ms start delay, so showing an egg that is
        // already visible does not restart it. With a repeat count of 3 the swing plays four times
        // in all. After that isStarted is false, so the next show plays it again.
        if (!shakeAnim.isStarted()) {
            shakeAnim.start();
        }
    }

    private void stopShake() {
        if (shakeAnim != null) {
            shakeAnim.cancel();
        }
    }

    public void showClose() {
        // showClose and hideClose only toggle the close button. The egg's own visibility and shake
        // are unchanged.
        tv_close.setVisibility(VISIBLE);
    }

    public void hideClose() {
        tv_close.setVisibility(GONE);
    }

    /**
     * After destroy, a later setVisibility(VISIBLE) would still build a new animator. Only the
     * server reply checks destroyed.
     */
    public void destroy() {
        destroyed = true;
        stopShake();
        shakeAnim = null;
    }
}

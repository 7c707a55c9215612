/*
 * A one-line status banner for detail pages that combines the timer state with the coins gained.
 * refreshText builds the text from readTimerVo's lotteryState, then the scrolled flag, and appends
 * the stored coin total; every setter ends by calling it. Totals are stored in SharedPreferences
 * under a key of user id, today's date, type and newsId. refreshGoldUI adds each reward to that
 * total, so the count restarts on a new day or a new item. start also plays a short horizontal
 * pulse on the banner.
 */
package com.dranero.mcn.view.news;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.ReadTimerVo;
import com.dranero.mcn.util.DateUtils;

/**
 * 详情页的“领金币”提示条：显示计时状态（计时中 / 继续滑动或播放 / 已达上限）和本篇今天已领的金币数。
 * 已领金币按 用户 + 日期 + 内容 记在 "ReaderTimerRel" 里。视图在代码里搭建。
 */
public class ReaderTimerRel extends RelativeLayout {
    public TextView tv_tips;
    public SharedPreferences sp;
    public ReadTimerVo readTimerVo;
    public String newsId, typeId;
    //0 资讯 1 视频
    public int type;
    public boolean scrolled;
    public ObjectAnimator startAnim;

    public ReaderTimerRel(Context context) {
        this(context, null);
    }

    public ReaderTimerRel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderTimerRel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sp = context.getSharedPreferences("ReaderTimerRel", Context.MODE_PRIVATE);
        float density = getResources().getDisplayMetrics().density;
        tv_tips = new TextView(context);
        tv_tips.setTextColor(Color.WHITE);
        tv_tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_tips.setGravity(Gravity.CENTER);
        int p = (int) (6 * density);
        tv_tips.setPadding(2 * p, p, 2 * p, p);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CCFC2A41"));
        bg.setCornerRadius(14 * density);
        tv_tips.setBackground(bg);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(tv_tips, lp);
    }

    /**
     * Call this before rewards arrive. key() uses type and newsId, so these values decide which
     * stored total is read and written.
     */
    public void setArticleInfo(String newsId, String typeId, int type) {
        this.newsId = newsId;
        this.typeId = typeId;
        this.type = type;
        refreshText();
    }

    /**
     * 计时器初始化完成：没有数据或不显示计时时隐藏
     */
    public void initUiState(ReadTimerVo vo) {
        this.readTimerVo = vo;
        // The banner hides for null or a status other than 1, but nothing here makes it visible
        // again.
        if (vo == null || vo.getStatus() != 1) {
            setVisibility(GONE);
            return;
        }
        refreshText();
    }

    /**
     * 领到阅读奖励后累计本篇已领金币
     */
    public void refreshGoldUI(ReadTimerVo vo) {
        if (vo == null) {
            return;
        }
        this.readTimerVo = vo;
        int reward = 0;
        try {
            // A non-numeric reward count leaves reward at 0, so nothing is added.
            reward = Integer.parseInt(vo.getRewardCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (reward > 0) {
            // The stored total is read, added to and written back. For example, a stored 20 plus a
            // reward of 10 gives 30.
            sp.edit().putInt(key(), getGainGold() + reward).apply();
        }
        refreshText();
    }

    /**
     * 开始计时：提示条弹一下
     */
    public void start() {
        scrolled = true;
        refreshText();
        // The pulse animator is created once and not restarted while running, so rapid calls
        // produce a single pulse.
        if (startAnim == null) {
            startAnim = ObjectAnimator.ofFloat(tv_tips, "scaleX", 1f, 1.08f, 1f);
            startAnim.setDuration(300);
        }
        if (!startAnim.isRunning()) {
            startAnim.start();
        }
    }

    /**
     * 是否在滑动（计时中）
     */
    public void setScrolled(boolean scrolled) {
        this.scrolled = scrolled;
        refreshText();
    }

    public int getGainGold() {
        return sp.getInt(key(), 0);
    }

    private String key() {
        // The date is read on every call, so the same item starts again from 0 after the date
        // changes.
        return McnApplication.getApplication().getCurrentUserId() + "_"
                + DateUtils.formartDate(System.currentTimeMillis(), DateUtils.DATE_FORMAT_DATE) + "_" + type + "_" + newsId;
    }

    private void refreshText() {
        StringBuilder text = new StringBuilder();
        // Limit states take priority over scrolled: -1 is the daily limit and 0 is the limit for
        // this item.
        if (readTimerVo != null && readTimerVo.getLotteryState() == -1) {
            text.append("今日阅读奖励已达上限");
        } else if (readTimerVo != null && readTimerVo.getLotteryState() == 0) {
            text.append(type == 1 ? "本视频奖励已领完" : "本篇奖励已领完");
        } else if (scrolled) {
            text.append("计时中，领金币");
        } else {
            text.append(type == 1 ? "播放视频领金币" : "滑动阅读领金币");
        }
        int gain = getGainGold();
        // The coin suffix is added only when the total is positive.
        if (gain > 0) {
            text.append(" · 已领").append(gain).append("金币");
        }
        tv_tips.setText(text);
    }

    /**
     * Only the pulse is cancelled. A later start would create a new animator.
     */
    public void destroy() {
        if (startAnim != null) {
            startAnim.cancel();
            startAnim = null;
        }
    }
}

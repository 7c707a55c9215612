/*
 * Runs a multi-row horizontal ticker. Each item view comes from the adapter, is placed just past
 * the right edge of its row, and is slid left by an ObjectAnimator at constant speed until it has
 * fully left; it is then removed and handed back to the adapter. Row occupancy is tracked only
 * through rowLast, the newest view in each row, and findRow reads its current translation to
 * decide whether a row has room. The caller's own items wait in selfQueue, and other items are
 * dropped while any of them wait. release cancels all of this and turns later calls into no-ops.
 */
package com.dranero.mcn.business.drink.view.cbarrage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 横向滚动的弹幕视图：分若干行，每条弹幕从右边进入、匀速向左移出。
 * <p>
 * 用法：setAdapter → setListener，视图有了宽度后回调 onPrepared，在其中设置行数、行高、间距、速度后 start，
 * 之后 addDanmaku 一条条加入。某行最后一条完全进入并留出间距后，该行才能放下一条；没有空行时，
 * 普通弹幕丢弃，自己发的弹幕排队等空行。屏幕上没有弹幕且无排队时回调 onIdle。
 */
public class CBarrageView extends FrameLayout {

    /**
     * 在空行中随机选一行
     */
    public static final int MODE_RANDOM = 0;
    /**
     * 从上到下选第一个空行
     */
    public static final int MODE_ORDER = 1;

    public BarrageDataAdapter adapter;
    public CBarrageViewListener listener;

    /**
     * Changing this field directly does not resize rowLast; setRowNum updates both.
     */
    public int rowNum = 3;
    /**
     * 行高(px)
     */
    public int rowHeight;
    /**
     * 同一行前后两条弹幕的间距(px)
     */
    public int itemGap;
    public int itemGravity = Gravity.CENTER_VERTICAL;
    /**
     * 一条弹幕走过整个视图宽度所用的毫秒数
     */
    public int rowSpeed = 8000;
    public int mode = MODE_RANDOM;

    public boolean prepared = false;
    public boolean started = false;
    public boolean released = false;
    /**
     * Set by start and used only to report elapsed time to onIdle.
     */
    public long startTime;

    /**
     * 每行最后放入的弹幕
     */
    public View[] rowLast = new View[rowNum];
    /**
     * 等待空行的自己发的弹幕
     */
    public LinkedList<Barrage> selfQueue = new LinkedList<>();
    public List<ObjectAnimator> runningAnimators = new ArrayList<>();
    public Random random = new Random();

    /**
     * One reusable runnable lets drainQueue cancel a pending retry before it schedules another, so
     * at most one retry is ever queued.
     */
    public Runnable drainRunnable = new Runnable() {
        @Override
        public void run() {
            drainQueue();
        }
    };

    public CBarrageView(Context context) {
        super(context);
        init();
    }

    public CBarrageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CBarrageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rowHeight = dp(35);
        itemGap = dp(14);
        setClipChildren(true);
    }

    public void setAdapter(BarrageDataAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 视图已有宽度时立即（post）回调 onPrepared，否则等到第一次得到宽度
     */
    public void setListener(CBarrageViewListener listener) {
        this.listener = listener;
        // If the first non-zero size has already arrived, onPrepared is posted now; otherwise
        // onSizeChanged posts it later.
        if (prepared) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (CBarrageView.this.listener != null && !released) {
                        CBarrageView.this.listener.onPrepared(CBarrageView.this);
                    }
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first non-zero width counts; later size changes never trigger onPrepared again.
        if (!prepared && w > 0) {
            prepared = true;
            if (listener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && !released) {
                            listener.onPrepared(CBarrageView.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * @param gap 间距(dp)
     */
    public void setItemGap(int gap) {
        this.itemGap = dp(gap);
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
        // A fresh array forgets the current last views, so rows that still hold moving items count
        // as free at once.
        this.rowLast = new View[rowNum];
    }

    /**
     * 弹幕在行内的竖直对齐方式（Gravity.TOP / CENTER / BOTTOM）
     */
    public void setItemGravity(int gravity) {
        this.itemGravity = gravity;
    }

    /**
     * @param height 行高(dp)
     */
    public void setRowHeight(int height) {
        this.rowHeight = dp(height);
    }

    /**
     * @param speed 一条弹幕走过视图宽度的毫秒数，越小越快
     */
    public void setRowSpeed(int speed) {
        this.rowSpeed = speed;
    }

    /**
     * @param mode {@link #MODE_RANDOM} 或 {@link #MODE_ORDER}
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void start() {
        if (released) {
            return;
        }
        started = true;
        startTime = SystemClock.elapsedRealtime();
        // Self items queued before start are shown now; other items added before start were
        // dropped rather than kept.
        drainQueue();
    }

    /**
     * 加入一条弹幕
     *
     * @param barrage 弹幕
     * @param self    是否是自己发的：自己发的优先，没有空行时排队
     */
    public void addDanmaku(Barrage barrage, boolean self) {
        if (released || barrage == null) {
            return;
        }
        if (self) {
            // Self items are queued even before start or without an adapter, and appear once
            // drainQueue is able to run.
            selfQueue.add(barrage);
            drainQueue();
            return;
        }
        // 自己发的还在排队时，别人的不插队
        if (!started || adapter == null || !selfQueue.isEmpty()) {
            return;
        }
        // If no row has room, the item is discarded.
        int row = findRow();
        if (row >= 0) {
            show(barrage, false, row);
        }
    }

    private void drainQueue() {
        removeCallbacks(drainRunnable);
        if (!started || released || adapter == null) {
            return;
        }
        while (!selfQueue.isEmpty()) {
            int row = findRow();
            if (row < 0) {
                // A row frees up as its last view moves, which raises no event, so waiting self
                // items are retried every 200ms; finished animations also call drainQueue.
                postDelayed(drainRunnable, 200);
                return;
            }
            show(selfQueue.removeFirst(), true, row);
        }
    }

    /**
     * @return 可放新弹幕的行，没有时 -1
     */
    private int findRow() {
        int width = getWidth();
        if (width <= 0) {
            return -1;
        }
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < rowNum; i++) {
            View last = rowLast[i];
            // A row has room once its last view's right edge plus itemGap fits within the width.
            // With width 1080, itemGap 42 and a last view 150 wide: at translationX 900 the sum is
            // 1092, so the row is full; at 880 it is 1072, so the row is free.
            if (last == null || last.getTranslationX() + last.getMeasuredWidth() + itemGap <= width) {
                if (mode == MODE_ORDER) {
                    return i;
                }
                free.add(i);
            }
        }
        if (free.isEmpty()) {
            return -1;
        }
        // MODE_RANDOM picks uniformly among the free rows; MODE_ORDER has already returned the
        // first free one.
        return free.get(random.nextInt(free.size()));
    }

    private void show(Barrage barrage, boolean self, final int row) {
        final View view = adapter.getView(barrage, self);
        // The width is left unconstrained so the item keeps its natural width, and the height is
        // capped at rowHeight.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.AT_MOST));
        int itemWidth = view.getMeasuredWidth();
        int itemHeight = view.getMeasuredHeight();
        int top = row * rowHeight;
        // Any vertical gravity other than TOP or BOTTOM, including none, centres the item; for
        // example, rowHeight 105, itemHeight 75 and row 2 give top 210 + 15 = 225.
        int vertical = itemGravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.BOTTOM) {
            top += rowHeight - itemHeight;
        } else if (vertical != Gravity.TOP) {
            top += (rowHeight - itemHeight) / 2;
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        params.topMargin = top;
        int width = getWidth();
        view.setTranslationX(width);
        addView(view, params);
        // Recorded before the animation starts, so findRow sees this row as occupied at once.
        rowLast[row] = view;

        // 速度固定为 宽度/rowSpeed，所以时长按要走的距离（视图宽 + 弹幕宽）算
        long duration = (long) rowSpeed * (width + itemWidth) / Math.max(width, 1);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", width, -itemWidth);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runningAnimators.remove(animator);
                if (released) {
                    return;
                }
                removeView(view);
                adapter.recycleView(view);
                // The bounds check covers a rowLast shrunk by setRowNum; the identity check leaves
                // the slot alone if a newer item has already been placed in this row.
                if (row < rowLast.length && rowLast[row] == view) {
                    rowLast[row] = null;
                }
                drainQueue();
                if (getChildCount() == 0 && selfQueue.isEmpty() && listener != null) {
                    listener.onIdle(SystemClock.elapsedRealtime() - startTime, CBarrageView.this);
                }
            }
        });
        runningAnimators.add(animator);
        animator.start();
    }

    /**
     * 停止并清空所有弹幕，之后不再接收新弹幕
     */
    public void release() {
        released = true;
        started = false;
        removeCallbacks(drainRunnable);
        // Cancelling an animator runs its end listener, which removes it from runningAnimators, so
        // the loop walks a copy of the list.
        for (ObjectAnimator animator : new ArrayList<>(runningAnimators)) {
            animator.cancel();
        }
        runningAnimators.clear();
        selfQueue.clear();
        removeAllViews();
        rowLast = new View[rowNum];
        // Together with released, this stops any onPrepared callback that was already posted from
        // reaching the old listener.
        listener = null;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface CBarrageViewListener {
        /**
         * 视图已有宽度，可以设置参数并 start
         */
        void onPrepared(CBarrageView barrageView);

        /**
         * 屏幕上的弹幕都走完且没有排队
         *
         * @param allTime 从 start 到现在的毫秒数
         */
        void onIdle(long allTime, CBarrageView barrageView);
    }
}

/*
 * Builds a vertical slider-captcha widget in code: a title, an inner PuzzleView that paints a
 * random picture with a dark gap, a SeekBar scaled 0..1000, and a hint line. Dragging the bar
 * feeds the fraction into PuzzleView.setOffset, which moves the block sideways. Touch-down records
 * the start time, and release runs checkResult, which asks isMatch and then updates the failure
 * counter, the hint and the listener. PuzzleView holds all the geometry state (bitmap, blockSize,
 * gap, offset). It regenerates that state whenever its size changes or the failure limit is hit.
 */
package com.dranero.view.verify.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

/**
 * 滑块拼图验证码：上方是随机生成的图片，图上挖一个缺口；拖动下方滑块让拼块移到缺口处。
 * 松手时拼块与缺口的横向误差在容差内即验证通过，回调 onAccess(用时毫秒, type)；
 * 否则失败次数加一，回调 onFailed；失败达到 maxFailedCount 次回调 onMaxFailed 并更换图片。
 * 回调返回的文字（不为空时）显示在提示栏。
 */
public class Captcha extends LinearLayout {

    //最多失败次数
    public int maxFailedCount = 3;
    /**
     * Counts failures since the last new puzzle. It goes back to 0 only when it reaches
     * maxFailedCount, never on success.
     */
    public int failCount;
    /**
     * Passed back unchanged to onAccess and onFailed, but not to onMaxFailed.
     */
    public int type;
    public CaptchaListener captchaListener;

    public PuzzleView puzzleView;
    public SeekBar seekBar;
    public TextView tv_hint;
    public Random random = new Random();
    //开始拖动的时间
    public long startTime;
    //验证通过后不再响应拖动
    public boolean accessed;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Captcha(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // dp scales by screen density and rounds; for example, 12dp at density 2.0 gives 12*2+0.5
        // = 24.5, truncated to 24 pixels.
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("请完成安全验证");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        puzzleView = new PuzzleView(context);
        // Fixed 160dp height; PuzzleView derives blockSize and the picture from whatever size it
        // is given here.
        LayoutParams puzzleParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(160));
        puzzleParams.topMargin = dp(10);
        addView(puzzleView, puzzleParams);

        seekBar = new SeekBar(context);
        // onProgressChanged divides by getMax, so changing this value changes only the step
        // fineness, not the geometry.
        seekBar.setMax(1000);
        LayoutParams seekParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        seekParams.topMargin = dp(12);
        addView(seekBar, seekParams);

        tv_hint = new TextView(context);
        tv_hint.setText("向右拖动滑块填充拼图");
        tv_hint.setTextColor(Color.parseColor("#999999"));
        tv_hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv_hint.setGravity(Gravity.CENTER);
        LayoutParams hintParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = dp(8);
        addView(tv_hint, hintParams);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires both for user drags and for the setProgress(0) after a failure, so
                // resetting the bar also moves the block back to the left edge.
                puzzleView.setOffset(progress / (float) seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // elapsedRealtime is monotonic, so wall-clock changes cannot distort the reported
                // duration, which runs from this last touch-down to release.
                startTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                checkResult();
            }
        });
    }

    public void setCaptchaListener(CaptchaListener captchaListener, int type) {
        this.captchaListener = captchaListener;
        this.type = type;
    }

    /**
     * 松手后判断拼块是否放进了缺口
     */
    private void checkResult() {
        // The bar is disabled after a pass, but this guard also ignores any release event that
        // still arrives.
        if (accessed) {
            return;
        }
        if (puzzleView.isMatch()) {
            accessed = true;
            seekBar.setEnabled(false);
            long time = SystemClock.elapsedRealtime() - startTime;
            String msg = captchaListener != null ? captchaListener.onAccess(time, type) : null;
            tv_hint.setTextColor(Color.parseColor("#1AAD19"));
            // The default text shows seconds with one decimal; for example, 2345 ms becomes 2.3.
            tv_hint.setText(msg != null ? msg : "验证通过，用时" + String.format("%.1f", time / 1000f) + "秒");
            return;
        }
        failCount++;
        tv_hint.setTextColor(Color.parseColor("#FC2A41"));
        // With maxFailedCount 3, the first two misses show the remaining tries (2, then 1). The
        // third miss calls onMaxFailed, zeroes the counter and draws a fresh picture with a new
        // gap.
        if (failCount >= maxFailedCount) {
            String msg = captchaListener != null ? captchaListener.onMaxFailed(maxFailedCount) : null;
            tv_hint.setText(msg != null ? msg : "失败次数过多，已更换图片");
            failCount = 0;
            puzzleView.newPuzzle();
        } else {
            String msg = captchaListener != null ? captchaListener.onFailed(failCount, type) : null;
            tv_hint.setText(msg != null ? msg : "验证失败，还可以尝试" + (maxFailedCount - failCount) + "次");
        }
        // Runs after newPuzzle and triggers onProgressChanged, which sets offset back to 0 through
        // setOffset.
        seekBar.setProgress(0);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 拼图区：随机图片 + 缺口 + 跟随滑块移动的拼块
     */
    public class PuzzleView extends View {
        /**
         * Null until the view has a non-zero size; while it is null, nothing is drawn and isMatch
         * returns false.
         */
        public Bitmap bitmap;
        public int blockSize;
        //缺口位置
        public int gapX, gapY;
        //滑块进度 0..1
        public float offset;
        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public PuzzleView(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Generates only once the view has real dimensions. newPuzzle repeats the check
            // because checkResult also calls it.
            if (w > 0 && h > 0) {
                newPuzzle();
            }
        }

        /**
         * 生成新的图片与缺口位置
         */
        public void newPuzzle() {
            int w = getWidth();
            int h = getHeight();
            if (w <= 0 || h <= 0) {
                return;
            }
            // Square block side is a third of the height or a fifth of the width, whichever is
            // smaller; for example, a 1000x320 px view gives min(106, 200) = 106.
            blockSize = Math.min(h / 3, w / 5);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setShader(new LinearGradient(0, 0, w, h, randomColor(), randomColor(), Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, p);
            p.setShader(null);
            for (int i = 0; i < 12; i++) {
                p.setColor(randomColor());
                // setColor resets alpha to that of the opaque colour, so alpha must be set
                // afterwards; the range is 120..239.
                p.setAlpha(120 + random.nextInt(120));
                // Math.max(1, ...) keeps the bound positive, since Random.nextInt throws for a
                // bound of 0 on very short views.
                canvas.drawCircle(random.nextInt(w), random.nextInt(h), h / 10f + random.nextInt(Math.max(1, h / 5)), p);
            }
            //缺口放在右侧区域，避免一开始就重合
            int minX = blockSize * 2;
            // In the 1000x320 example, minX is 212 and the bound is 682, so gapX lies in 212..893.
            // The block can travel to 894, so every gap is reachable.
            gapX = minX + random.nextInt(Math.max(1, w - blockSize - minX));
            // gapY lies in 0..h-blockSize-1, which keeps the whole gap inside the picture
            // vertically.
            gapY = random.nextInt(Math.max(1, h - blockSize));
            offset = 0;
            invalidate();
        }

        private int randomColor() {
            // Each channel is 60..255, so the colours are never very dark.
            return Color.rgb(60 + random.nextInt(196), 60 + random.nextInt(196), 60 + random.nextInt(196));
        }

        public void setOffset(float offset) {
            this.offset = offset;
            invalidate();
        }

        /**
         * 拼块当前左边的横坐标
         */
        public int getBlockX() {
            // Maps offset 0..1 onto 0..(width-blockSize) so the block never leaves the view; for
            // example, offset 0.5 with width 1000 and block 106 gives 447.
            return (int) (offset * (getWidth() - blockSize));
        }

        /**
         * 误差不超过拼块宽度的 1/8 即算对上
         */
        public boolean isMatch() {
            // Tolerance is blockSize/8 but at least 2 px. A block of 106 gives 13, so blockX 447
            // matches any gapX from 434 to 460.
            return bitmap != null && Math.abs(getBlockX() - gapX) <= Math.max(2, blockSize / 8);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap == null) {
                return;
            }
            canvas.drawBitmap(bitmap, 0, 0, null);
            //缺口
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(150, 0, 0, 0));
            // The darkening is painted on the view canvas, not into bitmap, so the source
            // rectangle below still holds the original pixels.
            canvas.drawRect(gapX, gapY, gapX + blockSize, gapY + blockSize, paint);
            //拼块：缺口处的图片，画在滑块位置
            int blockX = getBlockX();
            Rect src = new Rect(gapX, gapY, gapX + blockSize, gapY + blockSize);
            // Only x follows the slider; the block keeps gapY, so a match depends on horizontal
            // distance alone.
            Rect dst = new Rect(blockX, gapY, blockX + blockSize, gapY + blockSize);
            canvas.drawBitmap(bitmap, src, dst, null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.WHITE);
            canvas.drawRect(dst, paint);
        }
    }

    public interface CaptchaListener {
        /**
         * 验证通过
         *
         * @param time 用时（毫秒）
         * @return 提示文字，null 用默认
         */
        String onAccess(long time, int type);

        /**
         * 验证失败
         *
         * @param failCount 已失败次数
         */
        String onFailed(int failCount, int type);

        /**
         * 失败达到上限
         */
        String onMaxFailed(int maxFailedCount);
    }
}

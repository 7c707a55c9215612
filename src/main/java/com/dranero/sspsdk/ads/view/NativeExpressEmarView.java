/*
 * Self-renders one native material into a white card whose layout depends on AdLayoutType, and
 * reports its lifecycle through the owning EAdNativeExpressView's listener. render() builds the
 * content, installs the click handler, marks the view rendered and posts onRenderSuccess to the
 * main looper. Exposure fires from render() if the view is already attached, or later from
 * onAttachedToWindow, but never before render(). The isRendered, isExposed and isDestroyed flags
 * keep this order: nothing is exposed before render, nothing fires twice and nothing fires after
 * destroy. Images load asynchronously into RatioImageView cells whose height follows their width.
 */
package com.dranero.sspsdk.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.adcommon.ads.info.AdLayoutType;
import com.dranero.adcommon.utils.ScreenUtil;
import com.dranero.adcommon.utils.StringUtils;
import com.dranero.sspsdk.bean.AdNativeInfoBean;
import com.dranero.sspsdk.sdk.SdkManager;

import java.util.ArrayList;
import java.util.List;

import b.b.a.d.b.ImageError;
import b.b.a.d.e.ImageLoader;

/**
 * SDK 自己渲染的信息流广告（自有投放和百度原生素材），版式由 AdLayoutType 决定。
 * 回调通过所属的 EAdNativeExpressView 发出：render 之后渲染成功，第一次挂到窗口上算展示。
 * 展示和点击的上报由素材自己（AdNativeInfoBean.dealViewShow / dealClick）完成。
 */
public class NativeExpressEmarView extends FrameLayout {

    public AdNativeInfoBean adInfo;
    public AdLayoutType layoutType;
    /**
     * The owner: its listener receives every callback, and it is passed as the ad in each one.
     */
    public EAdNativeExpressView expressView;
    /**
     * Exposure waits until this is true, so attaching a view that has not been rendered reports
     * nothing.
     */
    public boolean isRendered = false;
    public boolean isExposed = false;
    /**
     * Set by destroy. It blocks render, the posted render callback, exposure and late images.
     */
    public boolean isDestroyed = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NativeExpressEmarView(Context context, EAdNativeExpressView expressView, AdNativeInfoBean adInfo, AdLayoutType layoutType) {
        super(context);
        this.expressView = expressView;
        this.adInfo = adInfo;
        // A null layout type falls back to ONE_IMAGE.
        this.layoutType = layoutType == null ? AdLayoutType.ONE_IMAGE : layoutType;
    }

    public void render() {
        if (isDestroyed) {
            return;
        }
        // Old content is cleared first, so calling render again rebuilds the card instead of
        // stacking a second one.
        removeAllViews();
        addView(createContent(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each click goes to the media listener first and then to the material, which reports it
        // and may open the landing page.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expressView.expressAdListener != null) {
                    expressView.expressAdListener.onADClicked(expressView);
                }
                adInfo.dealClick(v);
            }
        });
        isRendered = true;
        // 调用方在渲染成功后才把广告加进页面，所以这里不能用 View.post（未挂载时不会执行）
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed && expressView.expressAdListener != null) {
                    expressView.expressAdListener.onRenderSuccess(expressView);
                }
            }
        });
        // If the view is already attached, exposure fires right away, which means it reaches the
        // listener before the posted onRenderSuccess.
        if (getWindowToken() != null) {
            onExposure();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Handles the usual order, where the media adds the view inside onRenderSuccess.
        onExposure();
    }

    private void onExposure() {
        if (!isRendered || isExposed || isDestroyed) {
            return;
        }
        isExposed = true;
        if (expressView.expressAdListener != null) {
            expressView.expressAdListener.onADExposure(expressView);
        }
        // The material stores this view as its show view and reports through its own once-only
        // flag.
        adInfo.dealViewShow(this);
    }

    public void destroy() {
        isDestroyed = true;
        // Only the content is removed; the view itself stays wherever the media added it.
        removeAllViews();
    }

    private View createContent() {
        Context context = getContext();
        int padding = ScreenUtil.dip2px(context, 8);
        LinearLayout root = new LinearLayout(context);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        // Each case adds the children of root in display order. ONE_IMAGE and any other value
        // share the default layout.
        switch (layoutType) {
            case LEFT_IMAGE: {
                root.setOrientation(LinearLayout.HORIZONTAL);
                // Weights 1 and 2 give the image one third of the inner width and the text two
                // thirds. The image is 2:3 height to width, so a cell 240px wide is 160px tall.
                root.addView(createImage(adInfo.getAdImageUrl(), 2f / 3f),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                LinearLayout right = new LinearLayout(context);
                right.setOrientation(LinearLayout.VERTICAL);
                right.setPadding(padding, 0, 0, 0);
                right.addView(createTitle(Color.BLACK, 2));
                right.addView(createDescription());
                right.addView(createMark());
                root.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
                break;
            }
            case DOWN_IMAGE: {
                root.setOrientation(LinearLayout.VERTICAL);
                root.addView(createTitle(Color.BLACK, 2));
                root.addView(createDescription());
                // Title and description sit above a 16:9 picture. The ratio is 9/16, so a picture
                // 720px wide is 405px tall.
                root.addView(createImageWithMark(adInfo.getAdImageUrl(), 9f / 16f, false));
                break;
            }
            case ONE_IMAGE_WITH_TOP_TITLE: {
                root.setOrientation(LinearLayout.VERTICAL);
                // Shows only the picture, with a one-line white title laid over its top edge.
                root.addView(createImageWithMark(adInfo.getAdImageUrl(), 9f / 16f, true));
                break;
            }
            case THREE_IMAGE: {
                root.setOrientation(LinearLayout.VERTICAL);
                root.addView(createTitle(Color.BLACK, 2));
                LinearLayout images = new LinearLayout(context);
                images.setOrientation(LinearLayout.HORIZONTAL);
                // The list is copied, so adding the fallback does not change the material's own
                // list. A material with a single image fills the first cell.
                List<String> urls = new ArrayList<>(adInfo.getAdImageList());
                if (urls.isEmpty() && !StringUtils.isEmpty(adInfo.getAdImageUrl())) {
                    urls.add(adInfo.getAdImageUrl());
                }
                // There are always three equal cells with 4dp gaps, half of the 8dp padding. Cells
                // beyond the number of URLs get a null URL and stay as grey placeholders.
                for (int i = 0; i < 3; i++) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    if (i > 0) {
                        lp.leftMargin = padding / 2;
                    }
                    images.addView(createImage(i < urls.size() ? urls.get(i) : null, 2f / 3f), lp);
                }
                root.addView(images);
                root.addView(createMark());
                break;
            }
            case ONE_IMAGE:
            default: {
                root.setOrientation(LinearLayout.VERTICAL);
                // The default layout shows the picture with its corner mark and the description
                // below it, with no title.
                root.addView(createImageWithMark(adInfo.getAdImageUrl(), 9f / 16f, false));
                root.addView(createDescription());
                break;
            }
        }
        return root;
    }

    private TextView createTitle(int color, int maxLines) {
        TextView title = new TextView(getContext());
        title.setTextColor(color);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setMaxLines(maxLines);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(adInfo.getAdTitle());
        return title;
    }

    private TextView createDescription() {
        TextView description = new TextView(getContext());
        description.setTextColor(0xFF999999);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        description.setMaxLines(2);
        description.setEllipsize(TextUtils.TruncateAt.END);
        description.setText(adInfo.getAdDescription());
        return description;
    }

    /**
     * Plain grey label, used in layouts whose picture has no overlay mark.
     */
    private TextView createMark() {
        TextView mark = new TextView(getContext());
        mark.setText("广告");
        mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mark.setTextColor(0xFF999999);
        return mark;
    }

    /**
     * 大图，左下角“广告”角标；withTitle 时标题压在图片顶部
     */
    private View createImageWithMark(String url, float ratio, boolean withTitle) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(createImage(url, ratio), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (withTitle) {
            TextView title = createTitle(Color.WHITE, 1);
            title.setBackgroundColor(0x7F000000);
            int padding = ScreenUtil.dip2px(getContext(), 4);
            title.setPadding(padding, padding, padding, padding);
            frame.addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        TextView mark = new TextView(getContext());
        mark.setText("广告");
        mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mark.setTextColor(Color.WHITE);
        mark.setBackgroundColor(0x7F000000);
        // The mark is added last so it draws on top of both the picture and the title.
        frame.addView(mark, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        return frame;
    }

    private ImageView createImage(String url, float ratio) {
        final RatioImageView imageView = new RatioImageView(getContext(), ratio);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFEEEEEE);
        // An empty URL loads nothing and leaves the grey background as a placeholder.
        if (!StringUtils.isEmpty(url)) {
            SdkManager.getInstance().getSdkImageLoader().get(url, new ImageLoader.ImageResponseListener() {
                @Override
                public void onErrorResponse(ImageError error) {
                    // A failed image only records the reason on the owner. The render success
                    // already posted is not withdrawn, and no render failure is raised here.
                    if (expressView != null) {
                        expressView.setRenderFailStr("image error " + error);
                    }
                }

                @Override
                public void onResponse(ImageLoader.ImageResponse response, boolean isImmediate) {
                    // Images that arrive after destroy are dropped.
                    if (response.getBitmap() != null && !isDestroyed) {
                        imageView.setImageBitmap(response.getBitmap());
                    }
                }
            });
        }
        return imageView;
    }

    /**
     * 高度 = 宽度 × ratio 的图片
     */
    private static class RatioImageView extends ImageView {
        private final float ratio;

        RatioImageView(Context context, float ratio) {
            super(context);
            this.ratio = ratio;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height ignores heightMeasureSpec and follows the width: at ratio 2/3, 600px wide
            // gives 400px tall, and the int cast drops any fraction.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width * ratio));
        }
    }
}

/*
 * A single entry point for loading images into an ImageView with Glide. It offers plain, option,
 * GIF, circle, rounded-corner and play-once GIF variants. Every variant first passes a canLoad
 * guard. The guard rejects a null context and any Activity that is finishing or destroyed; the
 * Fragment variant applies the same check to its host Activity. As a result, Glide.with is only
 * reached for a live page. The singleton holds no state, and each call builds a new request. The
 * variants that take RequestOptions add their crop or corner transformation to the given options
 * before applying them.
 */
package com.dranero.mcn.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.Animatable2Compat;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Glide 加载图片的统一入口。
 * 页面已销毁时不再加载(Glide.with 对已销毁的 Activity 会抛异常)。
 * model 可以是网址、本地路径或资源id。
 */
public class GlideLoadUtils {

    /**
     * Created lazily by getInstance and only assigned inside that synchronized method.
     */
    private static GlideLoadUtils instance;

    private GlideLoadUtils() {
    }

    /**
     * synchronized makes the null check and the creation one step, so concurrent first calls still
     * build only one instance.
     */
    public static synchronized GlideLoadUtils getInstance() {
        if (instance == null) {
            instance = new GlideLoadUtils();
        }
        return instance;
    }

    /**
     * Activity 已结束或已销毁时返回 false
     */
    private boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        // Contexts that are not an Activity, such as the application context, are always allowed.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Both checks are kept: isFinishing covers the time between finish() and destruction,
            // and isDestroyed covers everything after.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private boolean canLoad(Fragment fragment) {
        // A fragment that is not attached returns null from getActivity, so nothing is loaded.
        return fragment != null && fragment.getActivity() != null && canLoad(fragment.getActivity());
    }

    public void glideLoadImg(Context context, Object model, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(model).into(imageView);
        }
    }

    public void glideLoadImg(Fragment fragment, Object model, ImageView imageView) {
        if (canLoad(fragment)) {
            // Glide.with(fragment) ties the request to the fragment's lifecycle instead of the
            // Activity's.
            Glide.with(fragment).load(model).into(imageView);
        }
    }

    public void glideLoadImg(Context context, Object model, ImageView imageView, RequestOptions options) {
        if (canLoad(context)) {
            Glide.with(context).load(model).apply(options).into(imageView);
        }
    }

    /**
     * 按gif播放(循环)
     */
    public void glideLoadGif(Context context, Object model, ImageView imageView) {
        if (canLoad(context)) {
            // asGif forces decoding into an animated GifDrawable; unlike loadOneTimeGif, no loop
            // count is set here.
            Glide.with(context).asGif().load(model).into(imageView);
        }
    }

    /**
     * 圆形图
     */
    public void glideLoadImgCircle(Context context, Object model, ImageView imageView, RequestOptions options) {
        if (canLoad(context)) {
            // circleCrop crops the image to a circle inside the view's bounds.
            Glide.with(context).load(model).apply(options.circleCrop()).into(imageView);
        }
    }

    /**
     * 四角圆角图，radiusDp 为圆角半径(dp)
     */
    public void glideLoadImgCorners(Context context, Object model, ImageView imageView, RequestOptions options, int radiusDp) {
        if (canLoad(context)) {
            // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
            // image. The dp radius is converted to pixels first, e.g. 8dp at density 2.0 becomes
            // 16px.
            RequestOptions corners = options.transforms(new CenterCrop(),
                    new RoundedCorners(ScreenUtils.dip2px(context, radiusDp)));
            Glide.with(context).load(model).apply(corners).into(imageView);
        }
    }

    /**
     * 指定哪些角是圆角，radiusDp 为圆角半径(dp)
     */
    public void glideLoadImgCorners2(Context context, Object model, ImageView imageView, RequestOptions options,
                                     int radiusDp, RoundedCornersTransformation.CornerType cornerType) {
        if (canLoad(context)) {
            RequestOptions corners = options.transforms(new CenterCrop(),
                    new RoundedCornersTransformation(ScreenUtils.dip2px(context, radiusDp), 0, cornerType));
            Glide.with(context).load(model).apply(corners).into(imageView);
        }
    }

    /**
     * 用 ImageView 自己的 Context 加载
     */
    public void loadImageWithImageView(ImageView imageView, Object model, RequestOptions options) {
        // The guard uses the view's own context, which is usually its Activity.
        if (canLoad(imageView.getContext())) {
            Glide.with(imageView).load(model).apply(options).into(imageView);
        }
    }

    /**
     * gif只播放一次，播完回调 listener
     */
    public void loadOneTimeGif(Context context, Object model, ImageView imageView, final GifListener listener) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).asGif().load(model).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide. A failed load never reaches
                // gifPlayComplete, so callers get no completion callback in that case.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // The loop count is set before the drawable is shown, so it plays exactly once;
                // the animation callback then fires when that single play ends.
                resource.setLoopCount(1);
                resource.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        if (listener != null) {
                            listener.gifPlayComplete();
                        }
                    }
                });
                // Returning false lets Glide still put the drawable into the ImageView.
                return false;
            }
        }).into(imageView);
    }

    /**
     * Callback used by loadOneTimeGif; it is called when a play-once GIF finishes its animation.
     */
    public interface GifListener {
        void gifPlayComplete();
    }
}

/*
 * Static view helpers. Image loading goes through the GlideLoadUtils singleton, with optional
 * placeholder and error images. Ad containers are emptied either with or without destroying their
 * EAdNativeExpressView children. WebViews get one shared settings profile plus a URL filter that
 * hands non-web schemes to the system. A view's natural height can be measured before it is laid
 * out.
 */
package com.dranero.mcn.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.dranero.sspsdk.ads.view.EAdNativeExpressView;

/**
 * 视图相关：图片加载、广告容器、WebView 设置、测量
 */
public class ViewUtils {

    public static void imageLoad(Context context, String url, ImageView imageView) {
        GlideLoadUtils.getInstance().glideLoadImg(context, url, imageView);
    }

    /**
     * defID 同时作为占位图和出错图
     */
    public static void imageLoad(Context context, String url, ImageView imageView, int defID) {
        // The same resource serves as both placeholder and error image.
        imageLoad(context, url, imageView, defID, defID);
    }

    public static void imageLoad(Context context, String url, ImageView imageView, int placeholderId, int errorId) {
        GlideLoadUtils.getInstance().glideLoadImg(context, url, imageView,
                new RequestOptions().placeholder(placeholderId).error(errorId));
    }

    public static void imageCircleLoad(Context context, String url, ImageView imageView) {
        // Empty RequestOptions, so there is no placeholder or error image.
        GlideLoadUtils.getInstance().glideLoadImgCircle(context, url, imageView, new RequestOptions());
    }

    public static void imageCircleLoad(Context context, String url, ImageView imageView, int placeholderId, int errorId) {
        GlideLoadUtils.getInstance().glideLoadImgCircle(context, url, imageView,
                new RequestOptions().placeholder(placeholderId).error(errorId));
    }

    /**
     * 清空广告容器(广告View只是移出，之后还可以再添加到别处)
     */
    public static void destroyAd(ViewGroup adParent) {
        if (adParent != null) {
            adParent.removeAllViews();
        }
    }

    /**
     * 销毁容器里的广告并清空容器
     */
    public static void destroyAd(Activity activity, ViewGroup adParent) {
        if (adParent == null) {
            return;
        }
        // Destroys each ad view before everything is removed; other children are only removed.
        for (int i = 0; i < adParent.getChildCount(); i++) {
            View child = adParent.getChildAt(i);
            if (child instanceof EAdNativeExpressView) {
                ((EAdNativeExpressView) child).destroy();
            }
        }
        adParent.removeAllViews();
    }

    /**
     * 网页里的非 http(s) 链接(如 weixin://、tel:、应用的 scheme)交给系统打开，返回 true 表示已处理；
     * http(s) 链接返回 false，由 WebView 自己加载
     */
    public static boolean filterShouldOverrideUrlLoading(Activity activity, String url) {
        // Null and http(s) URLs stay in the WebView; any other scheme is handed to the system.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app handles the scheme, the exception is printed and true is still returned,
            // so the WebView does not load it either.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * H5页面的通用设置
     */
    public static void setWebViewProperty(WebView webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript, DOM storage and database support let H5 pages run scripts and keep local
        // data.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // A wide viewport together with overview mode scales the page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21+, compatibility mode lets https pages load some http resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    /**
     * 宽度按当前宽度(未布局时不限)、高度不限测量后的高度
     */
    public static int getViewMeasuredHeight(View view) {
        // Before layout the width is 0, so the view is measured with no width limit. Wrapping text
        // then stays on one line, and the result can differ from the height after layout.
        int widthSpec = view.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An unconstrained height spec reports the full content height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        return view.getMeasuredHeight();
    }
}

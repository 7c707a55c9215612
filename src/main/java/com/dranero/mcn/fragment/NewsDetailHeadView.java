/*
 * Shows a news article in a WebView at the top of a detail screen, with a two-column hot-word grid
 * and a big-image ad container below it, all inflated from one layout when the view is built.
 * setData starts the load. The WebViewClient uses isLoading to keep in-place navigation during
 * loading and to size the page once it finishes: tall pages are clipped to 1.5 screen heights
 * behind an expand control that onClickListener later opens. The first time progress reaches 80%,
 * hadCallMethod lets the listener be notified and hot words and the ad be requested, once only.
 * The owner calls destroy to release the JS bridge and the WebView.
 */
package com.dranero.mcn.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.SearchHotWordInfoVo;
import com.dranero.mcn.activity.SearchActivity;
import com.dranero.mcn.activity.WebviewActivity;
import com.dranero.mcn.adapter.NewsDetailHotWordsAdapter;
import com.dranero.mcn.adapter.viewholder.NewsDetailBigImgAdTools;
import com.dranero.mcn.model.SearchStaticModel;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.JsTaskInterface;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.util.UnitConvertUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import observer.ResultObserver;

/**
 * 资讯详情Head View
 */
public class NewsDetailHeadView extends RelativeLayout {
    public WebView wv_view_homeChildNews_newsContent;
    public LinearLayout ll_view_homeChildNews_newsContentOther;
    public FragmentActivity context;
    /**
     * Starts true so that redirects before the first finish stay inside the WebView. onPageStarted
     * sets it true again, and onPageFinished flips it to false once per load through
     * compareAndSet.
     */
    public AtomicBoolean isLoading = new AtomicBoolean(true);
    /**
     * Set at the first 80% progress report and never reset in this class, so the 80% work runs
     * once per view instance even if the WebView later navigates.
     */
    public AtomicBoolean hadCallMethod = new AtomicBoolean(false);
    /**
     * realHeight is the content height in px, or 0 until a page finishes. adViewWidthHead is the
     * ad width minus 24dp. deviceHeight is the real screen height read in initView.
     */
    public int realHeight, adViewWidthHead, deviceHeight;
    public LinearLayout news_detail_expand_layout;
    public ImageView news_detail_expanding;
    public String newsUrl;
    public String dataSourceId;
    /**
     * Created lazily in initWebViewSetting, exposed to page scripts under the name "android", and
     * released in destroy.
     */
    public JsTaskInterface jsTaskInterface;
    public OnHeadWebLoadListener onHeadWebLoadListener;
    // 热词相关
    public LinearLayout ll_ad_contain;
    public RecyclerView rv_view_homeChildNews_hotWords;
    public RecyclerView.LayoutManager layoutManager;
    public NewsDetailHotWordsAdapter newsDetailHotWordsAdapter;
    /**
     * Becomes true only after a non-empty hot-word response. A failed or empty response leaves it
     * false.
     */
    public boolean isRequestHotWords = false;

    public NewsDetailHeadView(Context context) {
        super(context);
        initView(context);
    }

    public NewsDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewsDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A FragmentActivity is required for ViewModelProviders and for starting activities. With any
     * other context the view hides itself before inflating, and every child view field stays null.
     */
    private void initView(Context context) {
        if (context instanceof FragmentActivity) {
            this.context = (FragmentActivity) context;
        } else {
            setVisibility(GONE);
            return;
        }
        deviceHeight = ScreenUtils.getScreenRealHeight(context);
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflated with a null root, so the layout's root attributes are not applied until addView
        // attaches it with this layout's default params.
        View homeChildNewsHead = inflate.inflate(R.layout.layout_news_detail_head, null);
        wv_view_homeChildNews_newsContent = homeChildNewsHead.findViewById(R.id.wv_view_homeChildNews_newsContent);
        news_detail_expand_layout = homeChildNewsHead.findViewById(R.id.news_detail_expand_layout);
        news_detail_expanding = homeChildNewsHead.findViewById(R.id.news_detail_expanding);
        ll_view_homeChildNews_newsContentOther = homeChildNewsHead.findViewById(R.id.ll_view_homeChildNews_newsContentOther);
        ll_ad_contain = homeChildNewsHead.findViewById(R.id.ll_ad_contain);
        rv_view_homeChildNews_hotWords = homeChildNewsHead.findViewById(R.id.rv_view_homeChildNews_hotWords);
        // Must run after the views are found and context is set, because initWebViewSetting reads
        // context for the debuggable flag and the ViewModel.
        initListener();
        addView(homeChildNewsHead);
    }

    private void initListener() {
        initWebViewSetting(wv_view_homeChildNews_newsContent);
        initWebViewListener(wv_view_homeChildNews_newsContent);
    }

    /**
     * The bridge is torn down first. The WebView is then detached from its parent before
     * WebView.destroy, with JavaScript turned off and history cleared beforehand. The WebView is
     * not loaded again after this.
     */
    public void destroy() {
        if (jsTaskInterface != null) {
            jsTaskInterface.destroy();
        }
        if (wv_view_homeChildNews_newsContent != null) {
            ViewGroup ViewGroup = (ViewGroup) wv_view_homeChildNews_newsContent.getParent();
            if (ViewGroup != null) {
                ViewGroup.removeView(wv_view_homeChildNews_newsContent);
            }
            wv_view_homeChildNews_newsContent.getSettings().setJavaScriptEnabled(false);
            wv_view_homeChildNews_newsContent.clearHistory();
            wv_view_homeChildNews_newsContent.removeAllViews();
            wv_view_homeChildNews_newsContent.setVisibility(GONE);
            wv_view_homeChildNews_newsContent.destroy();
        }
    }

    public WebView getWebView() {
        return wv_view_homeChildNews_newsContent;
    }

    /**
     * set Data
     */
    public void setData(String newsUrl, int adViewWidth, String dataSourceId) {
        this.newsUrl = newsUrl;
        this.dataSourceId = dataSourceId;
        // Example: with adViewWidth 1080 px on a density-3 screen, 24dp is 72 px, so
        // adViewWidthHead is 1008. With an empty URL nothing loads, but the expand click listener
        // is still attached.
        this.adViewWidthHead = adViewWidth - UnitConvertUtils.dip2px(McnApplication.getApplication(), 24.0F);
        if (!TextUtils.isEmpty(newsUrl)) {
            // Resetting isLoading before loadUrl keeps redirects of the new article inside the
            // WebView rather than opening WebviewActivity.
            isLoading.set(true);
            if (wv_view_homeChildNews_newsContent != null) {
                wv_view_homeChildNews_newsContent.setTag(newsUrl);
                wv_view_homeChildNews_newsContent.loadUrl(newsUrl);
            }
        }
        if (news_detail_expand_layout != null) {
            news_detail_expand_layout.setOnClickListener(onClickListener);
        }
    }

    private void initWebViewListener(final WebView wb) {
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // While loading, the default handling keeps navigation in place. Once loaded,
                // every navigation is taken over (returns true): a non-empty URL opens
                // WebviewActivity under the extra "webViewPageUrl", and an empty one is dropped,
                // so the header page itself never changes.
                if (isLoading.get()) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    // 网页加载完毕后，第三方链接用新页面打开
                    if (!TextUtils.isEmpty(url)) {
                        Intent toWebview = new Intent(context, WebviewActivity.class);
                        toWebview.putExtra("webViewPageUrl", url);
                        context.startActivity(toWebview);
                    }
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start, including each redirect, marks the view as loading again until
                // the next onPageFinished.
                super.onPageStarted(view, url, favicon);
                // 开始加载
                isLoading.set(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // compareAndSet lets only the first finish of a load compute the height. The post
                // delays measuring until the pending layout pass has run.
                if (isLoading.compareAndSet(true, false) && wb != null) {
                    wb.post(new Runnable() {
                        @Override
                        public void run() {
                            if (wb != null) {
                                // For data source "5" or that host the measured height is not
                                // used. With deviceHeight 2000, realHeight becomes 3001, which is
                                // at least 3000, so expandWebView(false) always clips the page and
                                // shows the expand control.
                                if ("5".equals(dataSourceId) || newsUrl.contains("lobby.qiyu3.com")) {
                                    // 按屏幕高度的1.5倍计算
                                    realHeight = (int) (deviceHeight * 1.5) + 1;
                                } else {
                                    // Example with deviceHeight 2000: a measured 2500 is below
                                    // 3000 and is shown in full, while a measured 4000 is clipped
                                    // to 3000 behind the expand control.
                                    realHeight = wb.getMeasuredHeight();
                                }
                                expandWebView(false);
                            }
                        }
                    });
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (TextUtils.isEmpty(newsUrl)) {
                    return;
                }
                // Only failures of the main article URL with host-lookup, connect or timeout codes
                // count. Subresource failures and other codes are ignored.
                if (newsUrl.equals(failingUrl) &&
                        (errorCode == WebViewClient.ERROR_HOST_LOOKUP
                                || errorCode == WebViewClient.ERROR_CONNECT
                                || errorCode == WebViewClient.ERROR_TIMEOUT)) {
                    if (onHeadWebLoadListener != null) {
                        onHeadWebLoadListener.onPageError();
                    }
                }
            }

            /**
             * 主页面返回 404 或 500 时回调页面错误
             * @param view
             * @param request 包含url
             * @param errorResponse
             */
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only the main article URL counts, and only status 404 or 500 reports an error;
                // other statuses and subresource errors are ignored.
                if (Build.VERSION.SDK_INT >= 21) {
                    // 5.0以上执行
                    if (TextUtils.isEmpty(newsUrl)) {
                        return;
                    }
                    if (newsUrl.equals(request.getUrl().toString())) {
                        int statusCode = errorResponse.getStatusCode();
                        if (404 == statusCode || 500 == statusCode) {
                            if (onHeadWebLoadListener != null) {
                                onHeadWebLoadListener.onPageError();
                            }
                        }
                    }
                }
            }

            // Cancelling stops the load on any certificate error. No onPageError is sent from
            // here.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        });
        wb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Below API 23 the title is checked instead, as a substring match. A title
                // containing "404", "500" or "Error" anywhere counts as a failed page.
                if (Build.VERSION.SDK_INT < 23) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                        if (onHeadWebLoadListener != null) {
                            onHeadWebLoadListener.onPageError();
                        }
                    }
                }
            }

            @Override
            public void onProgressChanged(final WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // onPageFinished is delivered to the listener right away, while headWebLoad, the
                // hot words and the ad are posted. The listener therefore sees onPageFinished
                // first, and the posted work runs after this callback returns.
                if (newProgress >= 80) {
                    // 页面加载达到 80% 的时候，对某些布局，占位其中
                    if (hadCallMethod.compareAndSet(false, true)) {
                        wb.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onHeadWebLoadListener != null) {
                                    onHeadWebLoadListener.headWebLoad(view.getUrl());
                                }
                                if (!isRequestHotWords) {
                                    loadHotWords();
                                }
                                // The ad is loaded only into an empty container, so it is never
                                // added twice.
                                if (ll_ad_contain.getChildCount() == 0) {
                                    NewsDetailBigImgAdTools.loadBigImgAd(context, ll_view_homeChildNews_newsContentOther, ll_ad_contain, adViewWidthHead);
                                }
                            }
                        });
                        if (onHeadWebLoadListener != null) {
                            onHeadWebLoadListener.onPageFinished();
                        }
                    }
                }
            }
        });
    }

    private void initWebViewSetting(WebView wb) {
        if (wb == null) {
            return;
        }
        // JavaScript is needed for the bridge. LOAD_NO_CACHE with app cache off makes every open
        // fetch the article again. SINGLE_COLUMN with a wide viewport and overview mode fits the
        // content to the view width.
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setAllowFileAccess(true);
        wb.getSettings().setSavePassword(true);
        wb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wb.getSettings().setLoadWithOverviewMode(true);
        wb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wb.getSettings().setBuiltInZoomControls(false);
        wb.getSettings().setSupportZoom(true);
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setAppCacheEnabled(false);
        wb.getSettings().setDomStorageEnabled(true);
        wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= 17) {
            wb.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // The check is strictly greater than 21, so API 21 keeps the default mixed-content
        // behaviour.
        if (Build.VERSION.SDK_INT > 21) {
            wb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Remote debugging of page content is switched on only for debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        wb.getSettings().setBlockNetworkImage(false);
        wb.getSettings().setAllowUniversalAccessFromFileURLs(false);
        //注入js
        if (jsTaskInterface == null) {
            jsTaskInterface = new JsTaskInterface(
                    context,
                    wb,
                    ViewModelProviders.of(context).get(UserModel.class)
            );
        }
        wb.addJavascriptInterface(jsTaskInterface, "android");
    }

    private void loadHotWords() {
        // A null layoutManager means the grid is not set up yet. The two-column grid refuses
        // vertical scrolling, so it lays out its items inside the scrolling header instead of
        // scrolling on its own.
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(context, 2) {
                @Override
                public boolean canScrollVertically() {
                    // 禁止滚动
                    return false;
                }
            };
            rv_view_homeChildNews_hotWords.setLayoutManager(layoutManager);
            newsDetailHotWordsAdapter = new NewsDetailHotWordsAdapter(context);
            rv_view_homeChildNews_hotWords.setAdapter(newsDetailHotWordsAdapter);
        }
        SearchStaticModel.loadHotWord(
                new ResultObserver<SearchHotWordInfoVo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides the grid and leaves isRequestHotWords false.
                        rv_view_homeChildNews_hotWords.setVisibility(GONE);
                    }

                    @Override
                    public void onNext(SearchHotWordInfoVo vo) {
                        // A null or empty response returns before any change, so the grid keeps
                        // its current visibility.
                        if (vo == null || vo.getData() == null || vo.getData().isEmpty()) {
                            return;
                        }
                        rv_view_homeChildNews_hotWords.setVisibility(VISIBLE);
                        // 展示热词
                        bindSearchWordsData(vo.getData());
                        isRequestHotWords = true;
                        // The search URL and JS are stored in static fields of SearchActivity, so
                        // every screen reading them sees the latest response. A literal
                        // placeholder word is stripped from the URL before storing.
                        if (!StringUtils.isEmpty(vo.getSearchUrl())) {
                            // 设置热词URL
                            SearchActivity.HOT_WOAD_SEARCH_URL = vo.getSearchUrl().replace("自然搜索词", "");
                            SearchActivity.HOT_WORD_SEARCH_JS = vo.getJsCode();
                        }
                    }
                });
    }

    private void bindSearchWordsData(List<SearchHotWordInfoVo.WordData> wordsList) {
        // Only an empty adapter is filled, so a repeated response never appends duplicates. The
        // count is kept even for the two columns: 13 words become 10, 7 become 6, 8 and 10 stay as
        // they are.
        if (newsDetailHotWordsAdapter.getItemCount() == 0) {
            if (wordsList.size() > 9) {
                // >=10个，取前10个
                wordsList = wordsList.subList(0, 10);
            } else if (wordsList.size() > 0 && wordsList.size() % 2 != 0) {
                // <10个，且非双数时，-1 补单双
                wordsList = wordsList.subList(0, wordsList.size() - 1);
            }
            newsDetailHotWordsAdapter.addAdminTail(wordsList);
        }
    }

    /**
     * For data source "5" or that host, realHeight is a set value rather than a measurement, so
     * the WebView gets WRAP_CONTENT and sizes to its content. Other pages use the measured
     * realHeight. If the page has not finished yet, realHeight is 0 and the click does nothing.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ("5".equals(dataSourceId) || newsUrl.contains("lobby.qiyu3.com")) {
                // 直接移除展开布局，高度自适应
                news_detail_expand_layout.setVisibility(GONE);
                ViewGroup.LayoutParams par = wv_view_homeChildNews_newsContent.getLayoutParams();
                par.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                wv_view_homeChildNews_newsContent.setLayoutParams(par);
            } else {
                expandWebView(true);
            }
        }
    };

    public void setOnHeadWebLoadListener(OnHeadWebLoadListener onHeadWebLoadListener) {
        this.onHeadWebLoadListener = onHeadWebLoadListener;
    }

    /**
     * onPageFinished fires at 80% progress rather than at the real finish. onPageError can come
     * from several callbacks and may fire more than once per load. headWebLoad receives the
     * WebView's current URL.
     */
    public interface OnHeadWebLoadListener {
        void onPageFinished();

        void onPageError();

        void headWebLoad(String currentUrl);
    }

    // 不展开，则按屏幕高度的1.5倍设置，并设置展开按钮，点击时按真实高度设置
    // 展开，按webview 真实高度展示
    private void expandWebView(boolean isExpanding) {
        // Does nothing until realHeight has been computed. Collapsed, pages at least 1.5 screen
        // heights tall are clipped; for example, with deviceHeight 2340 the limit is 3510, so 3600
        // becomes 3510 with the expand control shown, and 3000 is shown in full. Any exception
        // from loading the GIF or changing the layout is printed and swallowed, leaving the height
        // unchanged.
        try {
            if (realHeight <= 0) {
                return;
            }
            if (isExpanding) {
                news_detail_expand_layout.setVisibility(GONE);
                ViewGroup.LayoutParams par = wv_view_homeChildNews_newsContent.getLayoutParams();
                par.height = realHeight;
                wv_view_homeChildNews_newsContent.setLayoutParams(par);
            } else {
                if (realHeight >= deviceHeight * 1.5) {
                    GlideLoadUtils.getInstance().glideLoadGif(context,R.drawable.detailpage_expand_bg, news_detail_expanding);
                    news_detail_expand_layout.setVisibility(VISIBLE);
                    news_detail_expand_layout.setBackgroundResource(R.mipmap.news_detail_expand);
                    ViewGroup.LayoutParams par = wv_view_homeChildNews_newsContent.getLayoutParams();
                    par.height = (int) (deviceHeight * 1.5f);
                    wv_view_homeChildNews_newsContent.setLayoutParams(par);
                } else {
                    ViewGroup.LayoutParams par = wv_view_homeChildNews_newsContent.getLayoutParams();
                    par.height = realHeight;
                    wv_view_homeChildNews_newsContent.setLayoutParams(par);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Drives a news-detail list whose first row, when its item has a web URL, hosts a WebView showing
 * the article, while every other row shows a recommended article or an ad view. Binding the head
 * row sets up the WebView once, loads the URL and stores that holder in the shared `holder` field,
 * which the WebView callbacks, expandWebView and loadHotWords all read afterwards. When page
 * progress first reaches 80 the listener is told and hot words are requested. When the page
 * finishes, its measured height decides whether the WebView is capped behind an expand bar or
 * shown in full. The atomic flags mark, isLoading and hadCallMethod keep each of these steps to
 * one run, or to the right loading phase.
 */
package com.dranero.mcn.adapter;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.RecommendNewsVo;
import com.dranero.mcn.Vo.SearchHotWordInfoVo;
import com.dranero.mcn.activity.SearchActivity;
import com.dranero.mcn.activity.WebviewActivity;
import com.dranero.mcn.model.SearchStaticModel;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.GlideLoadUtils;
import com.dranero.mcn.util.JsTaskInterface;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.ScreenUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ViewUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import observer.ResultObserver;

@Deprecated
public class NewsCommentAdapterOverride extends BaseRecyclerAdapter<RecommendNewsVo, NewsCommentAdapterOverride.NewsDetailBaseHolder> {

    /**
     * View type of the head row that holds the article WebView; getItemViewType only returns it
     * for position 0.
     */
    public static final int WEB_VIEW_TYPE = 0;
    /**
     * View type of every row that is not the head row: a recommended article or an ad.
     */
    public static final int RECOMMEND_TYPE = 1;

    public final String TAG = NewsCommentAdapterOverride.class.getSimpleName();


    public FragmentActivity context;
    public String source;
    /**
     * 是否已经请求过热词
     */
    public boolean isRequestHotWords = false;
    /**
     * Called with the WebView's current URL the first time page progress reaches 80; may be null,
     * and it is checked before use.
     */
    public OnHeadWebLoadListener onHeadWebLoadListener;
    public String newsUrl;
    /**
     * 是否正在加载页面
     */
    public AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Last head holder bound in bindWebViewData; it is null until then, and the WebView callbacks,
     * expandWebView and loadHotWords all dereference it, so they rely on a head row having been
     * bound first.
     */
    public NewsDetailWebViewHolder holder;
    /**
     * Measured WebView height, set after the page finishes; while it is 0 or less, expandWebView
     * does nothing.
     */
    public int realHeight;
    /**
     * Full screen height read once in the constructor; 1.5 times this value is the cutoff for
     * collapsing long articles.
     */
    public int deviceHeight;
    /**
     * Flips from false to true at the first progress of at least 80 and is never reset here, so
     * the listener call and the hot-word request run at most once per adapter.
     */
    public AtomicBoolean hadCallMethod = new AtomicBoolean(false);
    /**
     * True until the first head bind with a non-empty URL; after that, rebinding the head row
     * skips all WebView setup and loading.
     */
    public AtomicBoolean mark = new AtomicBoolean(true);
    /**
     * Created lazily in initWebViewSetting and then reused, so callers of getJsTaskInterface get
     * null until the head WebView has been set up.
     */
    public JsTaskInterface jsTaskInterface;
    /**
     * Created together with layoutManager in loadHotWords; bindSearchWordsData dereferences it, so
     * it must only run after loadHotWords.
     */
    public NewsDetailHotWordsAdapter newsDetailHotWordsAdapter;
    /**
     * A null value means the hot-word grid has not been created yet; loadHotWords checks this so
     * the grid is set up only once.
     */
    public RecyclerView.LayoutManager layoutManager;

    public NewsCommentAdapterOverride(@NonNull FragmentActivity context, List<RecommendNewsVo> list, String source) {
        super(context, list);
        this.context = context;
        this.source = source;
        mark.set(true);
        deviceHeight = ScreenUtils.getScreenRealHeight(context);
    }


    @Override
    public int getItemCount() {
        // A null backing list counts as an empty list instead of throwing.
        return listValue == null ? 0 : listValue.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the head row, and only when its item has a non-empty web URL; if
        // the first item's URL is empty, every row renders as a recommendation.
        if (position == 0 && !TextUtils.isEmpty(getItemData(position).getWebUrl())) {
            return WEB_VIEW_TYPE;
        } else {
            return RECOMMEND_TYPE;
        }
    }

    public JsTaskInterface getJsTaskInterface() {
        return jsTaskInterface;
    }

    public void setOnHeadWebLoadListener(OnHeadWebLoadListener onHeadWebLoadListener) {
        this.onHeadWebLoadListener = onHeadWebLoadListener;
    }

    @Override
    public void bindData(NewsDetailBaseHolder newsDetailBaseHolder, RecommendNewsVo s, int i) {
        // Uses the same rule as onCreateViewHolder, so the cast always matches the holder type
        // that was created for this position.
        if (getItemViewType(i) == WEB_VIEW_TYPE) {
            bindWebViewData((NewsDetailWebViewHolder) newsDetailBaseHolder, s, i);
        } else {
            bindRecommendData((NewsDetailRecommendHolder) newsDetailBaseHolder, s, i);
        }
    }

    /**
     * Holders are recycled, so both containers are reset before each bind. An item counts as an ad
     * when isAd is above 0 or it carries an express view; an ad with no view leaves an empty ad
     * container showing.
     */
    private void bindRecommendData(NewsDetailRecommendHolder holder, RecommendNewsVo vo, int position) {
        holder.ll_ad_contain.setVisibility(View.GONE);
        holder.cl_item.setVisibility(View.VISIBLE);
        if (vo.getIsAd() > 0 || vo.getAdNativeExpressView() != null) {
            holder.cl_item.setVisibility(View.GONE);
            holder.ll_ad_contain.setVisibility(View.VISIBLE);
            FrameLayout view = vo.getAdNativeExpressView();
            if (view != null) {
                holder.ll_ad_contain.removeAllViews();
                // A View can only have one parent, so the shared ad view is detached from the row
                // that last showed it before it is added here.
                ViewGroup temp = (ViewGroup) view.getParent();
                if (temp != null) {
                    temp.removeView(view);
                }
                holder.ll_ad_contain.addView(view);
            }
        } else {

            //设置文章时间
            holder.tv_item_detailRecommend_publishTime.setText(DateUtils.dynamicTime(vo.getCreateTime()));
            // Made visible again because an earlier bind of this recycled holder may have hidden
            // it.
            holder.iv_item_detailRecommend_img.setVisibility(View.VISIBLE);
            // Video items show their cover and nickname; other items show their first image, or
            // hide the image when there is none, plus contentSrc.
            if (!StringUtils.isEmpty(vo.getVideo())) {
                holder.ll_item_detailRecommend_videoLayout.setVisibility(View.VISIBLE);
                ViewUtils.imageLoad(context, vo.getCover(), holder.iv_item_detailRecommend_img);
                holder.ll_item_detailRecommend_videoLayout.setVisibility(View.VISIBLE);
                holder.tv_item_detailRecommend_source.setText(vo.getNickName());
                holder.tv_item_detailRecommend_title.setText(vo.getTitle());
            } else {
                holder.ll_item_detailRecommend_videoLayout.setVisibility(View.GONE);
                if (vo.getImageList() != null && !vo.getImageList().isEmpty()) {
                    ViewUtils.imageLoad(context, vo.getImageList().get(0).getUrl(), holder.iv_item_detailRecommend_img);
                } else {
                    holder.iv_item_detailRecommend_img.setVisibility(View.GONE);
                }

                holder.ll_item_detailRecommend_videoLayout.setVisibility(View.GONE);

                holder.tv_item_detailRecommend_source.setText(vo.getContentSrc());
                holder.tv_item_detailRecommend_title.setText(vo.getTitle());
            }
        }
    }

    /**
     * 赋值热词信息
     */
    private void bindSearchWordsData(List<SearchHotWordInfoVo.WordData> searchData) {
        // Fills only an empty grid, so a repeated response never appends duplicates. The list is
        // trimmed to an even count for the two-column grid: 15 words become 10, 7 become 6, 8 stay
        // 8, and 9 become 8.
        if (newsDetailHotWordsAdapter.getItemCount() == 0) {
            //防止热词展示不全
            if (searchData.size() > 9) {
                searchData = searchData.subList(0, 10);
            } else if (searchData.size() > 0 && searchData.size() % 2 != 0) {
                searchData = searchData.subList(0, searchData.size() - 1);
            }

            newsDetailHotWordsAdapter.addAdminTail(searchData);
        }
    }

    private void bindWebViewData(NewsDetailWebViewHolder newsDetailWebViewHolder, RecommendNewsVo s, int position) {
        holder = newsDetailWebViewHolder;
        newsUrl = s.getWebUrl();

        // compareAndSet makes this setup run for only the first bind with a URL; an empty URL
        // leaves mark true so a later bind can still set it up.
        if (!TextUtils.isEmpty(newsUrl) && mark.compareAndSet(true, false)) {

            initWebViewSetting(newsDetailWebViewHolder.wv_view_homeChildNews_newsContent);
            initWebViewListener(newsDetailWebViewHolder.wv_view_homeChildNews_newsContent);
            // The tag stores the URL that was last loaded, so the same URL is not loaded again.
            // isLoading is set before loadUrl so that redirects during the first load stay inside
            // the WebView.
            String temp = (String) newsDetailWebViewHolder.wv_view_homeChildNews_newsContent.getTag();
            if (!newsUrl.equals(temp)) {
                isLoading.set(true);
                newsDetailWebViewHolder.wv_view_homeChildNews_newsContent.setTag(newsUrl);
                newsDetailWebViewHolder.wv_view_homeChildNews_newsContent.loadUrl(newsUrl);
            }
            // The expand layout comes from findViewById, so it can be null; the click handler is
            // attached only when it exists.
            if (holder.news_detail_expand_layout != null) {
                holder.news_detail_expand_layout.setOnClickListener(onClickListener);
            }
        }
    }

    @Override
    @NonNull
    public NewsDetailBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NewsDetailWebViewHolder webViewHolder = null;
        NewsDetailRecommendHolder recommendHolder = null;
        if (viewType == WEB_VIEW_TYPE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_detail_head, parent, false);
            webViewHolder = new NewsDetailWebViewHolder(view);
            return webViewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_detail_recommend, parent, false);
            recommendHolder = new NewsDetailRecommendHolder(view);
            return recommendHolder;
        }
    }

    /**
     * Shared click handler for the expand bar; it shows the WebView at its full measured height.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            expandWebView(true);
        }
    };

    /**
     * With isClick, hides the bar and shows the full height. Otherwise it caps long pages: with
     * deviceHeight 2000 the cutoff is 3000, so a realHeight of 4200 is cut to 3000 behind the
     * expand bar, and 2500 is shown at 2500. Exceptions such as a null holder are only printed.
     */
    private void expandWebView(boolean isClick) {
        try {
            if (realHeight <= 0) {
                return;
            }
            if (isClick) {
                holder.news_detail_expand_layout.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = holder.wv_view_homeChildNews_newsContent.getLayoutParams();
                params.height = realHeight;
                holder.wv_view_homeChildNews_newsContent.setLayoutParams(params);
            } else {
                if (realHeight >= deviceHeight * 1.5) {
                    GlideLoadUtils.getInstance().glideLoadGif(context, R.drawable.detailpage_expand_bg, holder.news_detail_expanding);
                    holder.news_detail_expand_layout.setVisibility(View.VISIBLE);
                    holder.news_detail_expand_layout.setBackgroundResource(R.mipmap.news_detail_expand);
                    ViewGroup.LayoutParams params = holder.wv_view_homeChildNews_newsContent.getLayoutParams();
                    params.height = (int) (deviceHeight * 1.5f);
                    holder.wv_view_homeChildNews_newsContent.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = holder.wv_view_homeChildNews_newsContent.getLayoutParams();
                    params.height = realHeight;
                    holder.wv_view_homeChildNews_newsContent.setLayoutParams(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebViewListener(final WebView webView) {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                //webView页面加载完成
                if (isLoading.compareAndSet(true, false)) {
                    holder.wv_view_homeChildNews_newsContent.post(new Runnable() {
                        @Override
                        public void run() {
                            realHeight = ViewUtils.getViewMeasuredHeight(view);
                            expandWebView(false);
                        }
                    });
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start, redirects included, sets isLoading again, which re-arms the
                // finish handling and keeps navigation inside the WebView.
                isLoading.set(true);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }


            // Returning true marks the URL as handled, so the head WebView stays on the article;
            // an empty URL is also swallowed and nothing happens.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //如果还没加载完，url就已经跳转，那么可用直接展示，否则打开新界面浏览url
                // webView就不变化
                if (!isLoading.get()) {
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("webViewPageUrl", url);
                        context.startActivity(intent);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d(TAG, "===============onProgressChanged=" + newProgress);
                /**
                 * 如果加载超过了80%，并且没有结束加载时，那么可以展示后续的内容
                 * webView新闻和热词的展示后置
                 */
                if (newProgress >= 80 && hadCallMethod.compareAndSet(false, true)) {
                    holder.wv_view_homeChildNews_newsContent.post(new Runnable() {

                        @Override
                        public void run() {
                            if (onHeadWebLoadListener != null) {
                                onHeadWebLoadListener.headWebLoad(view.getUrl());
                            }
                            // isRequestHotWords only turns true after a non-empty response, so
                            // this check skips the request only when hot words have already been
                            // bound.
                            if (!isRequestHotWords) {
                                loadHotWords();
                            }
                            int childCount = holder.ll_ad_contain.getChildCount();
                        }
                    });
                }
            }
        });
    }

    /**
     * Applies the WebView settings and registers the script bridge. It is called before the
     * listener is installed and before loadUrl, so the first page loads with these settings.
     */
    private void initWebViewSetting(WebView webView) {
        //开启脚本支持
        webView.getSettings().setJavaScriptEnabled(true);  //启用js
        webView.getSettings().setAllowFileAccess(true);  //设置可以访问文件
        webView.getSettings().setSavePassword(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //设置适应屏幕而布局
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(false); //设置是否使用其内置的变焦机制，必须和setSupportZoom()配合使用
        webView.getSettings().setSupportZoom(true); //支持缩放
        webView.getSettings().setUseWideViewPort(true);//这个属性用来设置是否支持viewport属性。默认值是false，如果为true，那么当前WebView将会使用viewport。

        //设置不使用缓存
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        if (android.os.Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT > 21) {
            WebSettings settings = webView.getSettings();
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Remote debugging of web contents is turned on only when the app is built with the
        // debuggable flag and the API level is 19 or higher.
        if (Build.VERSION.SDK_INT >= 19 && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {

            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.getSettings().setBlockNetworkImage(false);// 不阻止网络图片加载
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);//不允许file协议下的js跨域访问
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // One bridge instance is kept for the adapter, built with the activity-scoped UserModel,
        // and exposed to page scripts under the name "android".
        if (jsTaskInterface == null) {
            jsTaskInterface = new JsTaskInterface(context, webView, ViewModelProviders.of(context).get(UserModel.class));
        }
        webView.addJavascriptInterface(jsTaskInterface, "android");

    }

    /**
     * Creates the two-column hot-word grid once, then requests the words. An error hides the grid,
     * and only a non-empty response shows and fills it.
     */
    private void loadHotWords() {
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(context, 2);
            holder.rv_view_homeChildNews_hotWords.setLayoutManager(layoutManager);
            newsDetailHotWordsAdapter = new NewsDetailHotWordsAdapter(context);
            holder.rv_view_homeChildNews_hotWords.setAdapter(newsDetailHotWordsAdapter);
        }
        SearchStaticModel.loadHotWord(new ResultObserver<SearchHotWordInfoVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                holder.rv_view_homeChildNews_hotWords.setVisibility(View.GONE);
            }

            @Override
            public void onNext(SearchHotWordInfoVo vo) {
                if (vo != null && vo.getData() != null && !vo.getData().isEmpty()) {
                    holder.rv_view_homeChildNews_hotWords.setVisibility(View.VISIBLE);
                    bindSearchWordsData(vo.getData());
                    isRequestHotWords = true;
                    if (!StringUtils.isEmpty(vo.getSearchUrl())) {
                        // The search URL and script are stored in static fields of SearchActivity,
                        // so they are shared across the app; every occurrence of the fixed phrase
                        // is removed from the URL first.
                        SearchActivity.HOT_WOAD_SEARCH_URL = vo.getSearchUrl().replace("自然搜索词", "");
                        SearchActivity.HOT_WORD_SEARCH_JS = vo.getJsCode();
                    }
                }
            }
        });
    }


    /**
     * Common holder type that lets one adapter return either the head holder or the recommend
     * holder.
     */
    public static class NewsDetailBaseHolder extends RecyclerView.ViewHolder {

        public NewsDetailBaseHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of the head row: the article WebView, the expand bar and its animated image,
     * an ad container, and the hot-word grid.
     */
    public static class NewsDetailWebViewHolder extends NewsDetailBaseHolder {
        public final WebView wv_view_homeChildNews_newsContent;
        public final LinearLayout ll_view_homeChildNews_newsContentOther;
        public final LinearLayout news_detail_expand_layout;
        public final LinearLayout ll_ad_contain;
        public final ImageView news_detail_expanding;
        public RecyclerView rv_view_homeChildNews_hotWords;

        public NewsDetailWebViewHolder(@NonNull View itemView) {
            super(itemView);
            wv_view_homeChildNews_newsContent = itemView.findViewById(R.id.wv_view_homeChildNews_newsContent);
            news_detail_expand_layout = itemView.findViewById(R.id.news_detail_expand_layout);
            news_detail_expanding = itemView.findViewById(R.id.news_detail_expanding);
            ll_view_homeChildNews_newsContentOther = itemView.findViewById(R.id.ll_view_homeChildNews_newsContentOther);
            ll_ad_contain = itemView.findViewById(R.id.ll_ad_contain);
            rv_view_homeChildNews_hotWords = itemView.findViewById(R.id.rv_view_homeChildNews_hotWords);
        }
    }

    /**
     * Holds the views of a recommend row: the article layout, an ad container that replaces it for
     * ads, and the image, video badge, source, title and time views.
     */
    public static class NewsDetailRecommendHolder extends NewsDetailBaseHolder {

        public final ViewGroup cl_item;
        public final LinearLayout ll_ad_contain;
        public final ImageView iv_item_detailRecommend_img;
        public final LinearLayout ll_item_detailRecommend_videoLayout;
        public final TextView tv_item_detailRecommend_source;
        public final TextView tv_item_detailRecommend_title;
        public final TextView tv_item_detailRecommend_publishTime;

        public NewsDetailRecommendHolder(@NonNull View itemView) {
            super(itemView);
            cl_item = itemView.findViewById(R.id.cl_item);
            ll_ad_contain = itemView.findViewById(R.id.ll_ad_contain);
            iv_item_detailRecommend_img = itemView.findViewById(R.id.iv_item_detailRecommend_img);
            ll_item_detailRecommend_videoLayout = itemView.findViewById(R.id.ll_item_detailRecommend_videoLayout);
            tv_item_detailRecommend_source = itemView.findViewById(R.id.tv_item_detailRecommend_source);
            tv_item_detailRecommend_title = itemView.findViewById(R.id.tv_item_detailRecommend_title);
            tv_item_detailRecommend_publishTime = itemView.findViewById(R.id.tv_item_detailRecommend_publishTime);
        }
    }

    /**
     * Callback that receives the head WebView's current URL once page progress first reaches 80.
     */
    public interface OnHeadWebLoadListener {
        void headWebLoad(String webUrl);
    }
}

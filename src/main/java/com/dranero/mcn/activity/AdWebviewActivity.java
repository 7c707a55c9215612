/*
 * Shows an ad URL taken from the "webViewPageUrl" extra under a title bar, with the title from the
 * optional "title" extra. onCreate checks the URL and inflates the layout. initViewState then
 * finds the views, applies the shared ViewUtils WebView settings, installs the page client and the
 * script bridge, and starts the load through loadData. The bar's back button walks the page
 * history, and its close button finishes the activity at once.
 */
package com.dranero.mcn.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.util.JsTaskInterface;
import com.dranero.mcn.util.StatusBarUtils;
import com.dranero.mcn.util.ViewUtils;
import com.dranero.mcn.yunxin.uikit.common.util.string.StringUtil;

/**
 * 广告webview
 */
public class AdWebviewActivity extends BaseBusinessActivity implements View.OnClickListener {
    public final String TAG = "AdWebviewActivity";
    public WebView wv_act_webview;
    public String url;

    public JsTaskInterface jsTaskInterface;


    @SuppressLint("AddJavascriptInterface")
    private void addJavascriptInterface(WebView webView) {
        jsTaskInterface = new JsTaskInterface(this, webView, mUserModel);
        webView.addJavascriptInterface(jsTaskInterface, "android");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("webViewPageUrl");
        // An empty URL shows a toast and finishes before any layout is inflated, so the views stay
        // null.
        if (StringUtil.isEmpty(url)) {
            showToast("地址为空");
            finish();
            return;
        }
        String title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_ad_webview, ContentLayoutType.LAYOUT_TYPE_NORMAL);
        // Must follow setContentView, because it looks up the views and also starts the page load.
        initViewState();
        // 设置状态栏为全透明
        StatusBarUtils.setStatusBarColor(this, R.color.transparent);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
    }


    @Override
    public void initViewState() {
        wv_act_webview = findViewById(R.id.wv_act_webview);
        back = findViewById(R.id.back);
        webView_close = findViewById(R.id.webView_close);
        back.setOnClickListener(this);
        webView_close.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        // WebView settings come from ViewUtils.setWebViewProperty rather than being set one by one
        // here.
        ViewUtils.setWebViewProperty(wv_act_webview);
        wv_act_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Certificate errors cancel the load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean returnValue = false;
                // Uses the same URL filter as ActWebActivity: URLs it handles are not loaded in
                // the WebView.
                if (ViewUtils.filterShouldOverrideUrlLoading(AdWebviewActivity.this, url)) {
                    returnValue = true;
                } else {
                    returnValue = super.shouldOverrideUrlLoading(view, url);
                }

                return returnValue;
            }
        });

        // The bridge is added before loadData, so the first page can already reach "android".
        addJavascriptInterface(wv_act_webview);
        loadData();
    }

    @Override
    public void loadData() {
        wv_act_webview.loadUrl(url);
    }

    @Override
    public void initListener() {

    }

    public ImageView back;
    public ImageView webView_close;
    public TextView tv_title;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // The title-bar back button steps back through the page history and closes the
                // activity only when there is no history left.
                if (wv_act_webview.canGoBack()) {
                    wv_act_webview.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.webView_close:
                finish();
                break;
        }

    }


    /**
     * 返回键：网页可后退时后退
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed only while there is history; otherwise default handling
            // runs, which normally closes the activity.
            if (wv_act_webview.canGoBack()) {
                wv_act_webview.goBack();//返回上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 释放webView内存泄漏
     */
    private void webViewDestroy(WebView webView) {
        if (webView != null) {
            //释放webView内存泄漏
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the script bridge before the base class tears down the activity.
        if (jsTaskInterface != null) {
            jsTaskInterface.destroy();
        }
        super.onDestroy();
    }
}

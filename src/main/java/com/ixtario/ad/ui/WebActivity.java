/*
 * Full-screen WebView activity with JavaScript and DOM storage enabled; a missing url extra leaves
 * a blank page.
 */
package com.ixtario.ad.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 广告落地页：打开 intent 里 "url" 指定的网页，页面内跳转仍在本页完成，返回键先回退网页历史
 */
public class WebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in code rather than from a layout, so this field is the only reference the
        // activity keeps.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy and the field set to null, so a late onBackPressed
            // falls through to the default behavior instead of touching a destroyed view.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}

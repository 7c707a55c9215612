package com.dranero.mcn.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.activity.CodeScreen;

import butterknife.ButterKnife;

/**
 * 通用网页页（用户协议、隐私政策、关于我们、提现帮助等）：打开 "url"，标题用 "title"，没有时用网页标题。
 * 页面在代码里搭建（WebView 的 id 为 R.id.common_webview，由 CommonWebViewActivity_ViewBinding 绑定）。
 */
public class CommonWebViewActivity extends BaseBusinessActivity {
    public WebView common_webview;
    public String url;
    public String title;
    public TextView tv_title;

    @Override
    public void initDataBefore() {
        super.initDataBefore();
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setId(R.id.common_webview);
        LinearLayout root = CodeScreen.withTitleBar(this, title, webView);
        tv_title = CodeScreen.titleOf(root);
        setContentView(root);
        ButterKnife.bind(this);
        initViewState();
        initListener();
        loadData();
    }

    @Override
    public void initViewState() {
        WebSettings settings = common_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void initListener() {
        common_webview.setWebViewClient(new WebViewClient());
        common_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                super.onReceivedTitle(view, webTitle);
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(webTitle)) {
                    tv_title.setText(webTitle);
                }
            }
        });
    }

    @Override
    public void loadData() {
        if (!TextUtils.isEmpty(url)) {
            common_webview.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (common_webview != null && common_webview.canGoBack()) {
            common_webview.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (common_webview != null) {
            common_webview.destroy();
        }
        super.onDestroy();
    }
}

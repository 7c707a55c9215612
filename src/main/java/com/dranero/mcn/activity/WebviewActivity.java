/*
 * Hosts one WebView that shows a URL passed in an Intent, with an optional page title.
 * createIntent writes the two extras that onCreate reads. onCreate then calls initViewState to set
 * up the WebView, its clients and a script bridge, and calls loadData to start loading and to
 * watch the user LiveData. The back key and the left title action both step back through web
 * history before the page closes, and onDestroy releases the bridge.
 */
package com.dranero.mcn.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.util.JsTaskInterface;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ViewUtils;
import com.umeng.socialize.UMShareAPI;

/**
 * The type Web activity.
 */
public class WebviewActivity extends BaseBusinessActivity {

    @BindView(R.id.wv_act_webview)
    public WebView wv_act_webview;
    public String url;
    public JsTaskInterface jsTaskInterface;

    /**
     * Exposes a JsTaskInterface to page scripts under the name "android", and keeps the instance
     * so onDestroy can release it.
     */
    private void addJavascriptInterface(WebView webView) {
        jsTaskInterface = new JsTaskInterface(WebviewActivity.this, webView, mUserModel);
        webView.addJavascriptInterface(jsTaskInterface, "android");
    }

    /**
     * Create intent intent.
     *
     * @param context     the context
     * @param url         the url
     * @param webViewName the page title
     * @return the intent
     */
    public static Intent createIntent(Context context, String url, String webViewName) {
        // These extra keys must match the ones onCreate reads.
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("webViewPageUrl", url);
        intent.putExtra("webViewPageTitle", webViewName);
        return intent;
    }

    @Override
    public void onClickLeft() {
        finishPage();
    }

    /**
     * Goes back in web history while possible, and closes the activity only when there is no
     * earlier page or no view.
     */
    private void finishPage() {
        if (wv_act_webview != null) {
            if (wv_act_webview.canGoBack()) {
                wv_act_webview.goBack();
            } else {
                finishAnim();
            }
        } else {
            finishAnim();
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("webViewPageUrl");
        String webViewPageTitle = getIntent().getStringExtra("webViewPageTitle");
        setContentView(R.layout.activity_webview);
        if (!StringUtils.isEmpty(webViewPageTitle)) {
            setPageTitle(webViewPageTitle);
        }
        // initViewState must run before loadData, so the clients and the bridge are in place
        // before loadUrl starts the first page.
        initViewState();
        loadData();
    }

    @Override
    public void initViewState() {
        ViewUtils.setWebViewProperty(wv_act_webview);
        wv_act_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The app-level filter gets first say on each URL; the default handling decides
                // only when the filter returns false.
                return ViewUtils.filterShouldOverrideUrlLoading(WebviewActivity.this, url) || super.shouldOverrideUrlLoading(view, url);
            }
        });
        wv_act_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        addJavascriptInterface(wv_act_webview);
    }

    @Override
    public void loadData() {
        wv_act_webview.loadUrl(url);
        // Keeps mUserVo in step with the observed user for as long as this activity lives.
        ViewModelProviders.of(this).get(UserModel.class).getUser().observe(this, (@Nullable UserVo mUserVo) -> {
            this.mUserVo = mUserVo;
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that it moves back through web history instead of finishing the
        // activity at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the UMeng share SDK so that flows started from this page receive
        // their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Releases the bridge before the base teardown; it is null if initViewState never ran.
        if (jsTaskInterface != null) {
            jsTaskInterface.destroy();
        }
        super.onDestroy();
    }
}

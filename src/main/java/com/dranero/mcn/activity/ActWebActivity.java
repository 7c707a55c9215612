/*
 * Shows a web page named in the launching intent, adds the activity id as a "type" query
 * parameter, and lets page scripts call into the app through a JsTaskInterface bridge. onCreate
 * reads the extras, inflates the layout, configures the WebView in initViewState, then loads the
 * page. The back key walks the WebView history before finishing. onPause takes transient audio
 * focus, and onResume gives it back, resumes the page and reruns loadData. onDestroy tears down
 * the WebView and the bridge.
 */
package com.dranero.mcn.activity;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranero.mcn.R;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.model.UserModel;
import com.dranero.mcn.util.JsTaskInterface;
import com.dranero.mcn.util.LogUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.ViewUtils;
import com.umeng.socialize.UMShareAPI;

/**
 * 活动webview
 */
public class ActWebActivity extends BaseBusinessActivity {

    /**
     * Created in addJavascriptInterface and destroyed in onDestroy; it stays null if onCreate
     * finishes early.
     */
    public JsTaskInterface jsTaskInterface;
    public WebView wv_act_web;
    /**
     * Read from the "webViewPageId" extra; it is appended as the type parameter and prefixed to
     * getActionType's result.
     */
    public String actionId;//活动id


    /**
     * 创建一个该页面的意图
     *
     * @param context
     * @param url
     * @param id
     * @return
     */
    public static Intent creatIntent(Context context, String url, String id) {
        // The extra keys must match the ones onCreate reads, or the page URL arrives null and the
        // activity closes at once.
        Intent intent = new Intent(context, ActWebActivity.class);
        intent.putExtra("webViewPageUrl", url);
        intent.putExtra("webViewPageId", id);
        return intent;
    }


    @SuppressLint("AddJavascriptInterface")
    @Override
    public void initViewState() {
        // Needs wv_act_web to be found already; onCreate calls this only after findViewById.
        wv_act_web.getSettings().setJavaScriptEnabled(true);// 设置支持javascript脚本
        wv_act_web.getSettings().setAllowFileAccess(true); // 允许访问文件
        wv_act_web.getSettings().setSavePassword(true);// 存储密码
        wv_act_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置排版适应屏幕
        wv_act_web.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        wv_act_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        wv_act_web.getSettings().setBuiltInZoomControls(false);//不使用内置缩放控件
        wv_act_web.getSettings().setSupportZoom(true);//可以缩放
        wv_act_web.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        wv_act_web.getSettings().setAppCacheEnabled(false);
        wv_act_web.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE together with the disabled app cache makes every load go to the network.
        wv_act_web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_act_web.getSettings().setTextZoom(100);//文字缩放比例固定为100
        // 视频播放相关的设置
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            wv_act_web.getSettings().setMediaPlaybackRequiresUserGesture(false);// 设置支持视频playsInline
        }
        if (android.os.Build.VERSION.SDK_INT > 21) {
            wv_act_web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Remote debugging of page content is turned on only for builds flagged debuggable, on API
        // 19 and up.
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        wv_act_web.getSettings().setBlockNetworkImage(false);
        wv_act_web.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wv_act_web.getSettings().setAllowFileAccessFromFileURLs(false);
        wv_act_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onFinishSubmit also runs from onProgressChanged at 100, so it can run more than
                // once for one load.
                onFinishSubmit();
            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                onPreSubmit();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled rather than continued.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean returnValue = false;
                // URLs that ViewUtils.filterShouldOverrideUrlLoading handles return true, so the
                // WebView does not load them; other URLs get the default behaviour.
                if (ViewUtils.filterShouldOverrideUrlLoading(ActWebActivity.this, url)) {
                    returnValue = true;
                } else {
                    returnValue = super.shouldOverrideUrlLoading(view, url);
                }

                return returnValue;
            }
        });
        wv_act_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    onFinishSubmit();
                }
            }
        });
        // The bridge is added before onCreate calls loadUrl, so the first page can already reach
        // it.
        addJavascriptInterface(wv_act_web);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pageUrl = getIntent().getStringExtra("webViewPageUrl");
        // A missing or empty URL finishes the activity before the layout exists; the return keeps
        // the rest of onCreate from touching a null WebView.
        if (pageUrl == null || TextUtils.isEmpty(pageUrl)) {
            finish();
            return;
        } else {
            // Any URL containing "openArea" turns off swipe-back for this page.
            if (pageUrl.contains("openArea")) {
                //openArea 页面禁用侧滑返回
                setSwipeBackEnable(false);
            }
        }
        setContentView(R.layout.activity_act_web, ContentLayoutType.LAYOUT_TYPE_NORMAL);
        wv_act_web = findViewById(R.id.wv_act_web);
        actionId = getIntent().getStringExtra("webViewPageId");

        if (TextUtils.isEmpty(pageUrl)) {
            finish();
        }
        //调整webView配置属性
        initViewState();
        if (pageUrl.contains("?")) {
            pageUrl += "&type=" + actionId;
        } else {
            pageUrl += "?type=" + actionId;
        }
        wv_act_web.loadUrl(pageUrl);
    }

    /**
     * 向页面添加通道
     *
     * @param webView
     */
    @SuppressLint("AddJavascriptInterface")
    private void addJavascriptInterface(WebView webView) {
        // Uses mUserModel from the base activity; page scripts reach this object under the name
        // "android".
        jsTaskInterface = new JsTaskInterface(this, webView, mUserModel);
        webView.addJavascriptInterface(jsTaskInterface, "android");
    }

    @Override
    public String getActionType() {
        LogUtils.d(TAG, "=============活动===========actionId:" + actionId + "   url=" + wv_act_web.getUrl());
        if (!StringUtils.isEmpty(actionId)) {
            return actionId + "_" + wv_act_web.getUrl();
        }
        return wv_act_web.getUrl();
    }


    @Override
    public void initListener() {

    }


    @Override
    public void loadData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Calls the page's appResume() function; below KitKat the same call is sent as a
            // javascript: URL.
            wv_act_web.evaluateJavascript("javascript:appResume()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    LogUtils.d(TAG, "11");
                }
            });
        } else {
            //为安卓4.4以下定制的webView页面刷新js方法
            wv_act_web.loadUrl("javascript:appResume()");
        }
        //从ViewModel获取主用户userModel数据
        UserModel userModel = ViewModelProviders.of(this).get(UserModel.class);
        //观察用户userVo数据更新
        userModel.getUser().observe(this, new Observer<UserVo>() {
            @Override
            public void onChanged(@Nullable UserVo mUserVo) {
                ActWebActivity.this.mUserVo = mUserVo;
            }
        });
    }



    /**
     * 返回上一页或者finish
     */
    private void finishPage() {
        // Goes back one step while the WebView has history; otherwise it closes the activity, and
        // it also closes if the WebView was never created.
        if (wv_act_web != null) {
            if (wv_act_web.canGoBack()) {
                wv_act_web.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 返回键：网页可后退时后退，否则关闭页面
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage();
            // The back key is always consumed here, so the base class never sees it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 页面暂停时申请的音频焦点，恢复或销毁时释放
     */
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener listener;

    @Override
    public void onPause() {
        super.onPause();
        // The no-op listener is kept in a field because the same instance must be passed when
        // focus is abandoned in onResume or onDestroy.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focuschange) {

            }
        };
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (wv_act_web != null) {
            wv_act_web.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers the first onResume, which comes before any onPause has requested
        // focus.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        if (wv_act_web != null) {
            wv_act_web.onResume();
            // This calls the page's resume() function, and the loadData call below then also calls
            // appResume().
            wv_act_web.loadUrl("javascript:resume()");
        }
        //重新加载用户信息
        loadData();
    }


    @Override
    public void onDestroy() {
        try {
            if (wv_act_web != null) {
                // The WebView is detached from its parent and stopped before destroy. Exceptions
                // are swallowed so that the bridge cleanup and super.onDestroy still run.
                ViewGroup parent = (ViewGroup) wv_act_web.getParent();
                if (parent != null) {
                    parent.removeView(wv_act_web);
                }
                wv_act_web.stopLoading();
                wv_act_web.getSettings().setJavaScriptEnabled(false);
                wv_act_web.clearHistory();
                wv_act_web.removeAllViews();
                wv_act_web.setVisibility(View.GONE);
                wv_act_web.destroy();
            }
        } catch (Exception e) {
        }
        if (jsTaskInterface != null) {
            jsTaskInterface.destroy();
        }
        super.onDestroy();
        // Releases focus still held if the activity is destroyed while paused.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
            listener = null;
        }
    }

    private void imgReset() {
        wv_act_web.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{"
                + "var img = objs[i];       "
                + "img.style.maxWidth = '100%'; img.style.height = 'auto';  "
                + "}" +
                "})()");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so that share or login flows started from the
        // page get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

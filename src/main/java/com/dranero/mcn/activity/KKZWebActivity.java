/*
 * Shows a task web page in a WebView and counts it toward a reading task, where each distinct URL
 * opened under the same day, user and task may add one to the task's count. onCreate derives spKey
 * and records the starting URL's hash, and loadData fetches the task's KKZSpeedVo. The WebView
 * clients set the page-finished, progress and canAdd flags, which computeCount consumes when the
 * user scrolls. shouldOverrideUrlLoading records navigations to new URLs the same way. onStop adds
 * the seconds elapsed since startTime and reports the count and total seconds for taskId.
 */
package com.dranero.mcn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dranero.book.utils.MD5Utils;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.R;
import com.dranero.mcn.Vo.KKZSpeedVo;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.util.DateUtils;
import com.dranero.mcn.util.JsTaskInterface;
import com.dranero.mcn.util.NetUtils;
import com.dranero.mcn.util.StringUtils;
import com.dranero.mcn.util.Utils;
import com.dranero.mcn.util.ViewUtils;
import com.dranero.util.KKZSpUtils;
import com.dranero.view.simple.WebViewScroll;

import java.util.concurrent.atomic.AtomicBoolean;

public class KKZWebActivity extends BaseBusinessActivity {
    public WebViewScroll webView;
    public TextView tv_hint;
    /**
     * Last progress value from the WebChromeClient, from 0 to 100; computeCount acts only at 100
     * and then resets it to 0, so one full load allows one check.
     */
    public int newProgress = 0;
    /**
     * Set when a page finishes and cleared by computeCount, so only one scroll per loaded page can
     * count.
     */
    public boolean isPageFinish = false;
    public String taskId;
    public KKZSpeedVo kkzSpeedVo;
    public long startTime;
    public JsTaskInterface jsTaskInterface;

    public String spKey; // SharedPreference中保存的key，用于过滤地址；
    /**
     * Gate that lets shouldOverrideUrlLoading record only the first navigation after each finished
     * page; onPageFinished sets it back to true.
     */
    public AtomicBoolean shouldOverrideUrlLoading = new AtomicBoolean(true);
    public AtomicBoolean canAdd = new AtomicBoolean(false);   // 是否可以增加阅读进度；
    /**
     * URL last recorded; a navigation to this same URL is not checked again.
     */
    public String curUrl;

    public static Intent createIntent(Context context, String url, String taskId) {
        Intent intent = new Intent(context, KKZWebActivity.class);
        intent.putExtra("kkz_url", url);
        intent.putExtra("taskId", taskId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zzk_web);
        String url = "";
        String urlKey = "";
        if (getIntent() != null) {
            url = getIntent().getStringExtra("kkz_url");
            taskId = getIntent().getStringExtra("taskId");
            // The key is the 16-character MD5 of the yyyyMMdd date, the current user id and
            // taskId, so the set of seen URLs is kept per day, user and task; a new day gives a
            // new key and an empty record.
            spKey = MD5Utils.strToMd5By16(DateUtils.formatNow("yyyyMMdd") + McnApplication.getApplication().getCurrentUserId() + taskId);
            urlKey = MD5Utils.strToMd5By16(url);
        }
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_hint.setVisibility(View.GONE);
        webView = (WebViewScroll) findViewById(R.id.webView);
        startTime = System.currentTimeMillis();

        // 首次加载网页时处理；
        if (!TextUtils.isEmpty(url)) {
            // The stored value is URL hashes joined by "&". For example, the first URL A today
            // stores "hA" with canAdd true; reopening A finds hA and sets canAdd false; then URL B
            // stores "hA&hB" with canAdd true.
            String result = KKZSpUtils.getString(this, spKey, "");
            if (!TextUtils.isEmpty(result)) {
                if (!result.contains(urlKey)) {
                    canAdd.set(true);
                    result = result + "&" + urlKey;
                    // putStringWithApply用于异步保存数据到SharedPreference中；
                    KKZSpUtils.putStringWithApply(getApplicationContext(), spKey, result);
                } else {
                    canAdd.set(false);
                }
            } else {
                result = urlKey;
                // No record exists under today's key, so clearAll runs before this URL's hash
                // becomes the first entry; the first URL of the day always counts.
                KKZSpUtils.clearAll(getApplicationContext());
                canAdd.set(true);
                KKZSpUtils.putStringWithApply(getApplicationContext(), spKey, result);

            }
            curUrl = url;

            webView.loadUrl(curUrl);
        }
        setPageTitle(getIntent().getStringExtra("title"));
        initViewState();
        loadData();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initViewState() {
        // JavaScript must be enabled for the page to call jsTaskInterface, which page scripts see
        // under the name "android".
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        jsTaskInterface = new JsTaskInterface(this, webView, mUserModel);
        webView.addJavascriptInterface(jsTaskInterface, "android");

        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setBlockNetworkImage(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Re-arms URL recording for the next navigation and marks the page as countable
                // for computeCount.
                shouldOverrideUrlLoading.set(true);
                isPageFinish = true;
            }

            // 记录新打开的地址，未记录过的地址才可以增加阅读进度；
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the first link followed after a page finish is recorded; later navigations
                // before the next finish skip the check. Unlike onCreate, an empty record here
                // leaves canAdd false.
                if (shouldOverrideUrlLoading.compareAndSet(true, false)) {
                    if(!curUrl.equals(url)){
                        String key = MD5Utils.strToMd5By16(url);
                        String result = KKZSpUtils.getString(KKZWebActivity.this, spKey, "");
                        if (!TextUtils.isEmpty(result) && !result.contains(key)) {
                            canAdd.set(true);
                            result = result + "&" + key;
                            KKZSpUtils.putStringWithApply(getApplicationContext(), spKey, result);
                        } else {
                            canAdd.set(false);
                        }
                        curUrl = url;
                    }
                }
                // Returns true when ViewUtils handles the URL itself; otherwise the default
                // WebViewClient result decides.
                return ViewUtils.filterShouldOverrideUrlLoading(KKZWebActivity.this, url) || super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                KKZWebActivity.this.newProgress = newProgress;
            }
        });
        webView.setOnScrollChangedCallBack(new WebViewScroll.OnScrollChangedCallBack() {
            @Override
            public void onScroll(int dx, int dy, int oldx, int oldy) {
                // Any scroll whose previous vertical offset is at least 1 pixel triggers a count
                // check.
                if (Math.abs(oldy) >= 1) {
                    computeCount();
                }
            }
        });

    }

    /**
     * Adds one to the task's count at most once per finished page load. It needs the task data
     * loaded, progress at 100, isPageFinish and canAdd, and it consumes all three flags. For
     * example, count 2 of allSpeed 5 becomes 3, and the hint shows allSpeed, gold and 3; at 5 the
     * finished hint kkz_progress_hint2 is shown.
     */
    private void computeCount() {
        if (kkzSpeedVo != null && newProgress == 100) {
            newProgress = 0;
            if (isPageFinish) {
                isPageFinish = false;
                if (canAdd.compareAndSet(true, false)) {
                    kkzSpeedVo.setCurrentCount(kkzSpeedVo.getCurrentCount() + 1);
                    if (kkzSpeedVo.isComplete()) {
                        tv_hint.setText(getResources().getString(R.string.kkz_progress_hint2, kkzSpeedVo.getAllSpeed()));
                    } else {
                        if (kkzSpeedVo.getCurrentCount() >= kkzSpeedVo.getAllSpeed()) {
                            tv_hint.setText(getResources().getString(R.string.kkz_progress_hint2, kkzSpeedVo.getAllSpeed()));
                        } else {
                            tv_hint.setText(getResources().getString(R.string.kkz_progress_hint, kkzSpeedVo.getAllSpeed(), kkzSpeedVo.getGold(), kkzSpeedVo.getCurrentCount()));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadData() {
        NetUtils.getKKZSpeedByTaskId(new McnCallBack() {
            @Override
            public void callBack(Object obdata) {
                if (obdata instanceof KKZSpeedVo) {
                    kkzSpeedVo = (KKZSpeedVo) obdata;
                    taskId = String.valueOf(kkzSpeedVo.getTaskId());
                    // A completed task and a count that has reached allSpeed both show the
                    // finished hint; otherwise the in-progress hint shows allSpeed, gold and the
                    // current count.
                    if (kkzSpeedVo.isComplete()) {
                        tv_hint.setText(getResources().getString(R.string.kkz_progress_hint2, kkzSpeedVo.getAllSpeed()));
                    } else {
                        if (kkzSpeedVo.getCurrentCount() >= kkzSpeedVo.getAllSpeed()) {
                            tv_hint.setText(getResources().getString(R.string.kkz_progress_hint2, kkzSpeedVo.getAllSpeed()));
                        } else {
                            tv_hint.setText(getResources().getString(R.string.kkz_progress_hint, kkzSpeedVo.getAllSpeed(), kkzSpeedVo.getGold(), kkzSpeedVo.getCurrentCount()));
                        }
                    }
                    tv_hint.setVisibility(View.VISIBLE);
                } else {
                    tv_hint.setVisibility(View.GONE);
                }
            }
        }, taskId);

    }

    @Override
    public String getActionType() {
        if (!StringUtils.isEmpty(taskId)) return taskId;
        return super.getActionType();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the JS interface before the WebView it is attached to is destroyed.
        if (jsTaskInterface != null) jsTaskInterface.destroy();
        webViewDestroy(webView);
    }


    /**
     * 回到页面时重新计时，离开前已计入的时长不再重复计入
     */
    @Override
    public void onRestart() {
        super.onRestart();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (kkzSpeedVo != null) {
            // Counts whole seconds since startTime, truncated, so 90.7 s adds 90. The total is
            // stored, then the count and seconds are sent; nothing is sent before the task data
            // has arrived.
            int second = (int) ((System.currentTimeMillis() - startTime) / 1000);
            kkzSpeedVo.setCurrentSecond(kkzSpeedVo.getCurrentSecond() + second);
            if (Utils.isApkInDebug(this)) toast("调用进度接口");
            NetUtils.notifyKKZSpeedByTaskId(null, taskId, kkzSpeedVo.getCurrentCount(), kkzSpeedVo.getCurrentSecond());
        }
    }

    /**
     * 销毁webView
     */
    private void webViewDestroy(WebView webView) {
        if (webView != null) {
            // Detaches the WebView from its parent first, because a WebView should be out of the
            // view hierarchy before destroy is called.
            ViewGroup mGroup = (ViewGroup) webView.getParent();
            if (mGroup != null) {
                mGroup.removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.destroy();
        }
    }
}

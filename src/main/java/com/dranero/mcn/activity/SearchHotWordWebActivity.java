/*
 * Shows a search result page in a WebView and requests a reward for staying on it. loadData loads
 * the address, reports the search word to the server when there is one, and schedules
 * rewardRunnable after READ_SECONDS. The handler and the rewardRequested flag are shared with
 * getReward and onDestroy, so the reward is requested at most once and not after the screen is
 * destroyed. Each finished page load runs the shared script from SearchActivity.
 */
package com.dranero.mcn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranero.mcn.Vo.ReadTimerVo;
import com.dranero.mcn.Vo.SearchHotWordInfoVo;
import com.dranero.mcn.model.SearchStaticModel;
import com.dranero.mcn.util.DeviceUtils;
import com.dranero.mcn.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import observer.ResultObserver;

/**
 * 热搜词搜索结果页（搜索赚金币）：打开搜索地址（热搜词自带的地址，或 SearchActivity.HOT_WOAD_SEARCH_URL + 词），
 * 页面加载完注入 SearchActivity.HOT_WORD_SEARCH_JS；打开时提交搜索任务（/hotSearch/kwd），
 * 浏览 READ_SECONDS 秒后领取搜索奖励（/hotSearch/isDraw），有金币时提示。
 * 热搜词从 "commonDataKey"（SearchHotWordInfoVo.WordData）传入，没有时只打开搜索地址。页面在代码里搭建。
 */
public class SearchHotWordWebActivity extends BaseBusinessActivity {
    //浏览多少秒后领取奖励
    public static final int READ_SECONDS = 10;

    public WebView webView;
    public SearchHotWordInfoVo.WordData wordData;
    /**
     * A main-looper handler, so the delayed reward call runs on the UI thread. onDestroy clears
     * its pending callbacks.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set before the reward request is sent, so a second run of getReward returns early.
     */
    public boolean rewardRequested;

    public Runnable rewardRunnable = new Runnable() {
        @Override
        public void run() {
            getReward();
        }
    };

    @Override
    public void initDataBefore() {
        super.initDataBefore();
        wordData = getIntent().getParcelableExtra("commonDataKey");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // The title falls back to a generic label when no word, or an empty word, was passed.
        setContentView(CodeScreen.withTitleBar(this, wordData != null && !TextUtils.isEmpty(wordData.getVocabulary()) ? wordData.getVocabulary() : "搜索", webView));
        initViewState();
        initListener();
        loadData();
    }

    @Override
    public void initViewState() {
        WebSettings settings = webView.getSettings();
        // JavaScript must be enabled for the injected script to run.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    @Override
    public void initListener() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, including pages reached by links or by going
                // back.
                if (!TextUtils.isEmpty(SearchActivity.HOT_WORD_SEARCH_JS)) {
                    view.loadUrl("javascript:" + SearchActivity.HOT_WORD_SEARCH_JS);
                }
            }
        });
    }

    @Override
    public void loadData() {
        webView.loadUrl(getSearchUrl());
        if (wordData != null && !TextUtils.isEmpty(wordData.getVocabulary())) {
            submitTask(wordData.getVocabulary());
        }
        // The reward is requested 10 × 1000 = 10000 ms after loading starts, unless the screen is
        // destroyed first.
        handler.postDelayed(rewardRunnable, READ_SECONDS * 1000L);
    }

    /**
     * Returns the search prefix alone when there is no word, the word's own address when it starts
     * with "http", and otherwise the prefix plus the URL-encoded word.
     */
    private String getSearchUrl() {
        if (wordData == null) {
            return SearchActivity.HOT_WOAD_SEARCH_URL;
        }
        if (!TextUtils.isEmpty(wordData.getUrl()) && wordData.getUrl().startsWith("http")) {
            return wordData.getUrl();
        }
        try {
            return SearchActivity.HOT_WOAD_SEARCH_URL + URLEncoder.encode(wordData.getVocabulary(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            return SearchActivity.HOT_WOAD_SEARCH_URL + wordData.getVocabulary();
        }
    }

    /**
     * 提交搜索任务
     */
    private void submitTask(String word) {
        SearchStaticModel.submitHotWordTask(word, DeviceUtils.getDeviceIMEI(this), new ResultObserver<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String s) {
            }
        });
    }

    /**
     * 浏览够时长后领取搜索奖励
     */
    private void getReward() {
        // The isFinishing check covers a screen that is already closing when the delayed call
        // fires.
        if (rewardRequested || isFinishing()) {
            return;
        }
        rewardRequested = true;
        SearchStaticModel.loadGetHotWordReward(DeviceUtils.getDeviceIMEI(this), 1, new ResultObserver<ReadTimerVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ReadTimerVo vo) {
                if (vo == null || isFinishing()) {
                    return;
                }
                // A reward count that is missing or not a number leaves gold at 0, so no toast is
                // shown.
                int gold = 0;
                try {
                    gold = Integer.parseInt(vo.getRewardCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (gold > 0) {
                    // The toast text falls back to a generic label when the reward description is
                    // empty.
                    ToastUtils.showCustomToast(SearchHotWordWebActivity.this, TextUtils.isEmpty(vo.getRewardDesc()) ? "搜索奖励" : vo.getRewardDesc(), String.valueOf(gold));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and leaves the screen only when there is
        // nothing to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback, including the reward, before the WebView is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        webView.destroy();
        super.onDestroy();
    }
}

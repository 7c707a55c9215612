package com.dranero.mcn.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.NewsDetailActivity;
import com.dranero.mcn.adapter.NewsCommentAdapterOverride;
import com.dranero.mcn.fragment.detail.NewsDetailFragmentOverride;
import com.dranero.mcn.fragment.main.HomeChildFragment;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeProbeTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void probe() {
        com.dranero.mcn.util.LogUtils.isDebug = true;
        Map<String, Object> user = HomeFlow.newUser();
        HomeActivity home = HomeFlow.open(user);
        HomeChildFragment f0 = (HomeChildFragment) home.homeTabAdapter.getItem(0);
        AppDriver.idleUntil(() -> false, 8000);
        System.out.println("PROBE topmark=" + f0.getTopMark.get() + " n=" + f0.homeChildContentAdapter.getItemCount() + " parent=" + home.getParent() + " ad4=" + f0.sdkNativeExpressAd4 + " key=" + HomeChildFragment.nativeAdTopImgTxt);
        for (java.util.Map<String, Object> c : AppDriver.server().calls()) {
            System.out.println("PROBE call0 " + c.get("path") + " " + c.get("resultCode") + " " + c.get("params"));
        }
        HomeChildFragment f = HomeFlow.feed(home, 0);
        int pos = HomeFlow.row(f, 1002);
        System.out.println("PROBE row=" + pos);
        HomeFlow.tapRow(f.rv_fragment_homeChild_content, pos, R.id.cl_item_homeChildContent_root);
        NewsDetailActivity detail = HomeFlow.follow(NewsDetailActivity.class);
        NewsDetailFragmentOverride nf = detail.newsDetailFragment;
        AppDriver.idleUntil(() -> nf.newsCommentAdapterOverride != null, 5000);
        System.out.println("PROBE adapter=" + nf.newsCommentAdapterOverride + " url=" + nf.newsUrl);
        RecyclerView rv = nf.swipe_target;
        AppDriver.idleUntil(() -> rv.findViewHolderForAdapterPosition(0) != null, 3000);
        NewsCommentAdapterOverride.NewsDetailWebViewHolder h = (NewsCommentAdapterOverride.NewsDetailWebViewHolder) rv.findViewHolderForAdapterPosition(0);
        WebView wv = h.wv_view_homeChildNews_newsContent;
        System.out.println("PROBE web url=" + shadowOf(wv).getLastLoadedUrl());
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
        shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
        AppDriver.idleUntil(() -> false, 2000);
        System.out.println("PROBE timer vis=" + nf.reader_time_ctrl.getVisibility() + " vo=" + nf.reader_time_ctrl.readTimerVo);
        for (int i = 0; i < 8; i++) {
            long t = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0);
            MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0);
            rv.dispatchTouchEvent(down);
            rv.dispatchTouchEvent(up);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("PROBE progress=" + nf.reader_time_ctrl.mCurProgress + " center=" + nf.reader_time_ctrl.reader_center_txt.getText());
        }
        AppDriver.idleUntil(() -> false, 2000);
        System.out.println("PROBE gold=" + AppDriver.server().store().gold(Store.l(user, "userId")));
        System.out.println("PROBE texts=" + AppDriver.texts(detail.getWindow().getDecorView()));
        for (java.util.Map<String, Object> c : AppDriver.server().calls()) {
            System.out.println("PROBE call " + c.get("path") + " " + c.get("resultCode") + " " + c.get("params"));
        }
    }
}

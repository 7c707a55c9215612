/*
 * Tests the ad SDK's full path, with the test class acting as the screen that hosts the ad. Before
 * each test, host sets the static XPandAdAgent fields and builds a plain Activity whose views are
 * registered with the SDK by generated id. Each test then calls AdController.loadAd, waits until
 * Listener records the loaded ad or the error, and binds and clicks the views. The appkey of the
 * server's "xpandAdApp" record is swapped to APP_KEY before each test and put back after, so the
 * server checks signatures with the key the client signs with. Tracking and download results are
 * read back from the Store's xpandAdTracks and xpandDownloads rows.
 */
package com.dranero.mcn.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.server.Store;
import com.ixtario.ad.core.ContentUrl;
import com.ixtario.ad.core.ImageLoader;
import com.ixtario.ad.core.MaterialUrl;
import com.ixtario.ad.core.XPandAdAgent;
import com.ixtario.ad.core.XPandAdData;
import com.ixtario.ad.core.XPandErr;
import com.ixtario.ad.core.XpandAdListener;
import com.ixtario.ad.ui.WebActivity;
import com.ixtario.ad.util.AdController;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * The xpand ad unit (com.ixtario.ad): AdController.loadAd → getad (signed with the app key and the
 * server minute) → bindView into the host's views → exposure and click tracking → web page or
 * APK download and install. Nothing in the app hosts it yet, so the test is the host: it sets
 * the SDK's configuration (XPandAdAgent) and lays out the ad views, as an integrating screen would.
 */
@RunWith(RobolectricTestRunner.class)
public class XpandAdUnitTest {
    /**
     * This value is put into the server's xpandAdApp record in host as well as into
     * XPandAdAgent.appKey; when the two differ, the load fails with error 1002, as the refusal
     * test shows.
     */
    private static final String APP_KEY = "9a1ea643898cd9fb54f98d9ee3ab8e2e";
    /**
     * The server answers this ad id with a web ad and GAME_AD with an APK download ad, as the two
     * tests show.
     */
    private static final String WATER_AD = "3f6c1a2b9d8e47f0a1b2c3d4e5f60718";
    private static final String GAME_AD = "5b0e9c7d2a4f4e6b8c1d3f5a7b9c2e40";

    private Activity host;
    private FrameLayout box;
    private ImageView image;
    private TextView title;
    private TextView description;
    private TextView close;
    private Listener listener;
    /**
     * Holds the server's own appkey so restore can put it back after each test.
     */
    private Object serverKey;

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Before
    public void host() {
        AppDriver.grantPermissions();
        Map<String, Object> account = AppDriver.server().store().map("xpandAdApp");
        // Read before it is overwritten on the next line; restore writes this value back.
        serverKey = account.get("appkey");
        account.put("appkey", APP_KEY);
        Context app = McnApplication.getApplication();
        // The SDK takes its configuration from these static fields, so they are set before any
        // AdController is created in the tests.
        XPandAdAgent.appContext = app;
        XPandAdAgent.appKey = APP_KEY;
        // The authority is built from the package name, and the download test checks that the
        // install Uri carries the same one through getFileProviderAuth.
        XPandAdAgent.fileProviderAuth = app.getPackageName() + ".fileprovider";

        // setup runs create, start and resume, so the content view set below hangs in a live
        // window when the pre-draw callback is dispatched.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        box = new FrameLayout(host);
        LinearLayout column = new LinearLayout(host);
        column.setOrientation(LinearLayout.VERTICAL);
        image = new ImageView(host);
        title = new TextView(host);
        description = new TextView(host);
        close = new TextView(host);
        close.setText("关闭");
        TextView flag = new TextView(host);
        flag.setText("广告");
        // The 240 by 160 size matches the bitmap that loader sets, so the picture fills the image
        // view.
        column.addView(image, new LinearLayout.LayoutParams(240, 160));
        for (TextView t : new TextView[]{title, description, flag, close}) {
            column.addView(t, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        box.addView(column);
        host.setContentView(box);
        // The SDK finds the views by these ids inside the box passed to bindView, so each view
        // gets a distinct generated id before it is registered.
        XPandAdAgent.mcsImage = id(image);
        XPandAdAgent.tcsTitle = id(title);
        XPandAdAgent.tcsDescription = id(description);
        XPandAdAgent.closeBtn = id(close);
        XPandAdAgent.adFlag = id(flag);
        // A new listener per test means loaded and failed start out null.
        listener = new Listener();
    }

    @After
    public void restore() {
        AppDriver.server().store().map("xpandAdApp").put("appkey", serverKey);
    }

    @Test
    public void webAdIsShownTrackedAndOpensItsPage() {
        AdController controller = new AdController();
        // loadAd answers asynchronously; success reaches onADLoaded, which sets listener.loaded,
        // so the test waits for that field.
        controller.loadAd(host, WATER_AD, listener, loader());
        assertTrue(AppDriver.idleUntil(() -> listener.loaded != null, 5000));
        // After bindView the ad's title and description are written into the registered TextViews,
        // which the next two lines check.
        controller.bindView(box, true);
        assertEquals("清晨喝水提醒", title.getText().toString());
        assertEquals("每天八杯水，打卡领金币", description.getText().toString());

        // the first frame with the picture on screen counts as the exposure
        box.getViewTreeObserver().dispatchOnPreDraw();
        assertTrue(listener.displayed);
        assertEquals(View.VISIBLE, close.getVisibility());
        // tracked counts the Store's track rows for this ad and event, so a count of exactly 1
        // means a single exposure request.
        assertTrue(AppDriver.idleUntil(() -> tracked(WATER_AD, "show") == 1, 5000));

        box.performClick();
        assertTrue(listener.clicked);
        Intent page = AppDriver.nextStarted(WebActivity.class, 2000);
        assertNotNull(page);
        // The landing page lives on the fake server, so the expected URL is built from its
        // baseUrl.
        assertEquals(AppDriver.server().baseUrl() + "ad/landing?id=1", page.getStringExtra("url"));
        assertTrue(AppDriver.idleUntil(() -> tracked(WATER_AD, "click") == 1, 5000));
        // a second tap is not tracked again
        box.performClick();
        // A condition that is never true makes idleUntil just run the loopers for 500 ms, which
        // gives a second click track time to arrive before the count is checked.
        AppDriver.idleUntil(() -> false, 500);
        assertEquals(1, tracked(WATER_AD, "click"));

        // Closing empties the title and hides the close view; the listener's onAdClosed returns
        // false here.
        close.performClick();
        assertEquals("", title.getText().toString());
        assertEquals(View.INVISIBLE, close.getVisibility());
    }

    @Test
    public void downloadAdFetchesTheApkAndStartsItsInstall() {
        AdController controller = new AdController();
        controller.loadAd(host, GAME_AD, listener, loader());
        assertTrue(AppDriver.idleUntil(() -> listener.loaded != null, 5000));
        controller.bindView(box, true);
        box.getViewTreeObserver().dispatchOnPreDraw();
        box.performClick();

        // The download ad asks for confirmation in a support-library AlertDialog; the cast fails
        // if the latest dialog is of another type.
        android.support.v7.app.AlertDialog prompt = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(prompt.getWindow().getDecorView()).contains("需要下载安装包，是否继续？"));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(() -> false, 200);
        assertTrue(ShadowToast.showedToast("资源后台下载中..."));

        Intent install = null;
        // The install intent appears only after the download finishes, so the loop polls for up to
        // 8 s of wall time and runs the loopers for 200 ms each round.
        long end = System.currentTimeMillis() + 8000;
        while (install == null && System.currentTimeMillis() < end) {
            AppDriver.idleUntil(() -> false, 200);
            Intent i;
            // Each round drains every started activity, and only the intent typed as an Android
            // package is kept, so other starts in between are skipped.
            while ((i = shadowOf(McnApplication.getApplication()).getNextStartedActivity()) != null) {
                if ("application/vnd.android.package-archive".equals(i.getType())) {
                    install = i;
                }
            }
        }
        assertNotNull("the downloaded apk is handed to the installer", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The content scheme, the FileProvider authority set in host and the read-grant flag show
        // that the APK reaches the installer through the provider, not as a bare file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals(XPandAdAgent.getFileProviderAuth(), install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The server keeps one xpandDownloads row per download of the APK file, so exactly one
        // here means a single download.
        assertEquals(1, AppDriver.server().store().findAll("xpandDownloads", "file", "download/xpand_game.apk").size());
    }

    @Test
    public void requestSignedWithAnotherKeyIsRefused() {
        // The client now signs with a key that differs from APP_KEY, which the server holds, so
        // the request fails with 1002 through onAdFailed and nothing is loaded.
        XPandAdAgent.appKey = "00112233445566778899aabbccddeeff";
        AdController controller = new AdController();
        controller.loadAd(host, WATER_AD, listener, loader());
        assertTrue(AppDriver.idleUntil(() -> listener.failed != null, 5000));
        assertEquals(1002, listener.failed.code);
        assertNull(listener.loaded);

        // an ad id the server doesn't know
        listener = new Listener();
        // The matching key is set again, so the unknown ad id is the only cause left; it gives
        // 1003.
        XPandAdAgent.appKey = APP_KEY;
        new AdController().loadAd(host, "0123456789abcdef0123456789abcdef", listener, loader());
        assertTrue(AppDriver.idleUntil(() -> listener.failed != null, 5000));
        assertEquals(1003, listener.failed.code);
    }

    // ------------------------------------------------------------------ helpers

    private static int id(View v) {
        // generateViewId returns an id that does not clash with the layout's resource ids; setId
        // assigns it, because the SDK looks views up by id.
        v.setId(View.generateViewId());
        return v.getId();
    }

    /**
     * Counts this ad's track rows whose event matches the name; for example, two "show" rows and
     * one "click" row give 1 for "click".
     */
    private static int tracked(String adid, String event) {
        int n = 0;
        for (Map<String, Object> r : AppDriver.server().store().findAll("xpandAdTracks", "adid", adid)) {
            n += event.equals(r.get("event")) ? 1 : 0;
        }
        return n;
    }

    /** The host's image loader: the picture is there at once. */
    private static ImageLoader loader() {
        // The SDK calls this for each picture, and setting a blank 240 by 160 bitmap at once means
        // no image download is waited for.
        return (adData, imageView, url, width, height, isMain) ->
                imageView.setImageBitmap(Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888));
    }

    /**
     * Each callback is stored in a field that the tests poll with idleUntil. The four onAdViewBind
     * overloads are required by the interface and do nothing.
     */
    private static final class Listener implements XpandAdListener {
        XPandAdData loaded;
        XPandErr failed;
        boolean displayed;
        boolean clicked;

        @Override
        public void onAdFailed(XPandErr err) {
            failed = err;
        }

        @Override
        public void onADLoaded(XPandAdData adData) {
            loaded = adData;
        }

        @Override
        public void onAdViewBind(MaterialUrl image, ContentUrl description) {
        }

        @Override
        public void onAdViewBind(MaterialUrl image, List<ContentUrl> contents) {
        }

        @Override
        public void onAdViewBind(List<MaterialUrl> materials, ContentUrl description) {
        }

        @Override
        public void onAdViewBind(List<MaterialUrl> materials, List<ContentUrl> contents) {
        }

        @Override
        public void onAdClicked() {
            clicked = true;
        }

        @Override
        public boolean onAdClosed() {
            return false;
        }

        @Override
        public void onAdDisplay() {
            displayed = true;
        }
    }
}

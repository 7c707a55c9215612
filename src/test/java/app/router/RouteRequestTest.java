package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import app.router.callback.ResponseCallback;
import app.router.request.DirectRequest;
import app.router.request.JsonRouteBuilder;
import app.router.request.RequestBuilder;
import app.router.request.UrlRequest;
import app.router.stat.StatManager;

import com.dranero.mcn.AppDriver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A request routed to a quick app through app.router, and one whose target the phone does not have. */
@RunWith(RobolectricTestRunner.class)
public class RouteRequestTest {
    private final List<ResponseCallback.Response2> answers = Collections.synchronizedList(new ArrayList<>());
    private final List<Map> reported = Collections.synchronizedList(new ArrayList<>());
    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onResponse(Response2 response) {
            answers.add(response);
        }
    };

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Before
    public void phone() {
        // a phone that refuses intents nothing can open, as a real one does
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        StatManager.getInstance().customStat = reported::add;
    }

    @After
    public void defaultStat() {
        StatManager.getInstance().customStat = null;
    }

    /** The quick-app platform installed: it opens oaps://instant links. */
    static void installPlatform() {
        ComponentName platform = new ComponentName("com.nearme.instant.platform", "com.nearme.instant.platform.LauncherActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(platform);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("oaps");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(platform, filter);
    }

    @Test
    public void routeRequestToQuickApp() throws Exception {
        installPlatform();
        RequestBuilder builder = new RequestBuilder("mcn", "s3cret");
        builder.setUrl("oaps://instant/app?id=com.example.quickgame&path=/level");
        builder.setCallback(callback);
        JsonRouteBuilder json = new JsonRouteBuilder();
        json.setType("game");
        json.setMethod("open");
        builder.putParam(json.toJson());
        RouteExecutor request = builder.build();
        assertTrue(request instanceof UrlRequest);
        request.execute(RuntimeEnvironment.getApplication());

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        Uri link = opened.getData();
        assertEquals("oaps", link.getScheme());
        assertEquals("instant", link.getHost());
        assertEquals("com.example.quickgame", link.getQueryParameter("id"));
        assertEquals("game", new JSONObject(link.getQueryParameter("f")).getString("t"));
        JSONObject options = new JSONObject(opened.getStringExtra("options"));
        assertEquals("mcn", options.getString("origin"));
        assertEquals("s3cret", options.getString("secret"));

        // the quick app answers on the callback uri the request handed over, as another app writes to the app's provider
        Uri answer = Uri.parse(opened.getStringExtra("callback"));
        ContentValues values = new ContentValues();
        values.put("code", 1);
        values.put("msg", "opened");
        RuntimeEnvironment.getApplication().getContentResolver().insert(answer, values);
        assertTrue(AppDriver.idleUntil(() -> !answers.isEmpty(), 10000));
        assertEquals(1, answers.get(0).getCode());
        assertEquals("opened", answers.get(0).getMsg());
        assertTrue("a success is not reported as a failure", reported.isEmpty());
    }

    @Test
    public void requestWithoutUrlGoesToTheQuickAppPlatform() throws Exception {
        installPlatform();
        RequestBuilder builder = new RequestBuilder("mcn", "s3cret");
        JsonRouteBuilder json = new JsonRouteBuilder();
        json.setType("game");
        builder.putParam(json.toJson());
        builder.build().execute(RuntimeEnvironment.getApplication());

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        Uri link = opened.getData();
        assertEquals("oaps://instant/app", link.getScheme() + "://" + link.getHost() + link.getPath());
        assertEquals("game", new JSONObject(link.getQueryParameter("f")).getString("t"));
    }

    @Test
    public void routeToUnknownTargetIsRefused() {
        // no quick-app platform, and no app for this link: the phone refuses both
        RequestBuilder instant = new RequestBuilder("mcn", "s3cret");
        instant.setUrl("oaps://instant/app?id=com.example.quickgame");
        instant.setCallback(callback);
        instant.build().execute(RuntimeEnvironment.getApplication());
        RequestBuilder direct = new RequestBuilder("mcn", "s3cret");
        direct.setUrl("nowhere://page");
        direct.setCallback(callback);
        RouteExecutor request = direct.build();
        assertTrue(request instanceof DirectRequest);
        request.execute(RuntimeEnvironment.getApplication());

        assertEquals(2, answers.size());
        for (ResponseCallback.Response2 r : answers) {
            assertEquals(-1, r.getCode());
            assertTrue(r.getMsg(), r.getMsg().startsWith("fail to navigate"));
        }
        assertEquals(2, reported.size());
        assertTrue(String.valueOf(reported.get(0).get("failMsg")).startsWith("fail to navigate"));
    }
}

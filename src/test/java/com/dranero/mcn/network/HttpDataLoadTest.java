/*
 * Exercises HttpDataLoad, the app's request layer, against the test server. It checks how a
 * request's parameters are encrypted for the wire and how result codes become a retry or an error.
 * startApp brings the app to its HOME tab before each test so that a token exists. load() sends
 * one request through loadApiData and holds the test, idling the looper, until the subscriber gets
 * a value or an error. The server's call log and store show what was actually sent and which
 * tokens are valid.
 */
package com.dranero.mcn.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dranero.mcn.AppDriver;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.exception.McnException;
import com.dranero.server.StubServer;
import com.dranero.server.Store;
import com.dranero.server.WireCodec;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/** The app's request layer against the backend stand-in: the wire form and the result codes it maps. */
@RunWith(RobolectricTestRunner.class)
public class HttpDataLoadTest {
    private StubServer server;
    private McnApplication app;

    @BeforeClass
    public static void startServer() {
        AppDriver.server();
    }

    /** Requests are made while a screen is up: the app is started and its HOME tab is on top. */
    @Before
    public void startApp() {
        server = AppDriver.server();
        app = McnApplication.getApplication();
        // Goes from the splash screen to the main screen within 20 s. Requests depend on the token
        // this start-up obtains.
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        AppDriver.openTab(main, "HOME");
        assertNotNull("tourist token", app.token());
    }

    /** Sends one request through HttpDataLoad and waits for its answer: the obj, or the error. */
    private Object load(Map<String, Object> params) {
        // A one-slot array lets the anonymous subscriber hand back its result. onNext and onError
        // both write to it, and onCompleted leaves it untouched.
        final Object[] answer = new Object[1];
        HttpDataLoad.loadApiData(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                answer[0] = e;
            }

            @Override
            public void onNext(Object o) {
                answer[0] = o;
            }
        }, params);
        // Fails the test if nothing arrives within 15 s. A null obj passed to onNext would also
        // look like no answer.
        assertTrue("an answer", AppDriver.idleUntil(() -> answer[0] != null, 15000));
        return answer[0];
    }

    @Test
    public void requestIsSentEncryptedWithTheCommonFields() throws Exception {
        Map<String, Object> plain = new HashMap<>();
        plain.put("token", "t1");
        plain.put("newsId", "42");
        // encryptRequest keeps token in the clear next to value and hides every field inside
        // value. WireCodec decrypts value with that token, which shows the token also travels
        // inside the payload.
        Map<String, Object> wire = HttpDataLoad.encryptRequest(plain);
        assertEquals("t1", wire.get("token"));
        assertFalse(String.valueOf(wire.get("value")).contains("42"));
        Map<String, String> decoded = WireCodec.split(WireCodec.decrypt((String) wire.get("value"), "t1"));
        assertEquals("42", decoded.get("newsId"));
        assertEquals("t1", decoded.get("token"));

        Object tabs = load(ApiParamProvider.getHomeTapParam());
        assertFalse(((List<?>) tabs).isEmpty());
        // The last recorded call is the getHomeTabs request. Its params, as the server recorded
        // them, include the common fields the app adds itself: platform, phone id and cheat id.
        List<Map<String, Object>> calls = server.calls();
        @SuppressWarnings("unchecked")
        Map<String, String> sent = (Map<String, String>) calls.get(calls.size() - 1).get("params");
        assertEquals("getHomeTabs", sent.get("apiNameKey"));
        assertEquals(app.token(), sent.get("token"));
        assertEquals("1", sent.get("appPlatform"));
        assertNotNull(sent.get("phoneId"));
        assertNotNull(sent.get("appCheatId"));
    }

    @Test
    public void resultCodesReachTheCallerAsTheAppMapsThem() {
        // 10086: the token has expired; a tourist gets a new one and the request is sent again.
        String old = app.token();
        // After revocation the app has to fetch a new tourist token and retry. load therefore
        // still returns a List, and the token changes.
        server.store().revokeToken(old);
        Object afterExpiry = load(ApiParamProvider.getHomeTapParam());
        assertTrue(String.valueOf(afterExpiry), afterExpiry instanceof List);
        assertNotEquals(old, app.token());
        assertTrue(Store.isTourist(server.store().userByToken(app.token())));

        // 18800: a new tourist token is fetched and the request is sent again.
        old = app.token();
        // failNext makes the next call to the column path answer 18800. The app must then replace
        // the token and resend, as with 10086.
        server.failNext("/home/data/v1/column", 18800, "请重新进入");
        Object afterReset = load(ApiParamProvider.getHomeTapParam());
        assertTrue(String.valueOf(afterReset), afterReset instanceof List);
        assertNotEquals(old, app.token());

        // Any other code reaches the caller as an McnException with that code.
        Object error = load(ApiParamProvider.getWalletAccount());
        assertTrue(error instanceof McnException);
        assertEquals(10010, ((McnException) error).msgCode);
    }
}

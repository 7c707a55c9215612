/*
 * End-to-end start tests: each brings up the app through AppDriver.startThrough, answers the
 * user-agreement dialog, and checks the result against the StubServer's store. Accepting must
 * leave a tourist token, a stored agreement flag, and four tabs that open, with HOME showing every
 * home column. Refusing must finish the HOME tab and kill the process.
 */
package com.dranero.mcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Process;

import com.dranero.mcn.activity.HomeActivity;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;
import com.dranero.mcn.util.SharedPreferencesUtils;
import com.dranero.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.Map;

/** The start: a new install from the launcher to the main screen and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void newInstallGetsTouristTokenAndShowsHomeColumns() {
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        String token = McnApplication.getApplication().token();
        // Read before the agreement is answered, so the token was obtained during the start
        // itself.
        assertNotNull("tourist token from the stand-in", token);
        assertTrue(Store.isTourist(AppDriver.server().store().userByToken(token)));

        AppDriver.answerAgreement(true);
        // With a default of false, this fails unless accepting actually wrote share_key_agreement.
        assertTrue(SharedPreferencesUtils.getBoolean("share_key_agreement", false));
        assertEquals("HOME", main.getTabHost().getCurrentTabTag());
        for (String tag : new String[]{"HOME", "VIDEO", "TASK", "MINE"}) {
            Activity tab = AppDriver.openTab(main, tag).get();
            assertTrue(tag + " opens", !tab.isFinishing());
            if ("HOME".equals(tag)) {
                assertTrue(tab instanceof HomeActivity);
                List<String> texts = AppDriver.texts(tab.getWindow().getDecorView());
                // The name of each column the store holds under scope home must appear among the
                // HOME tab's visible texts; order and extra texts do not matter.
                for (Map<String, Object> column : AppDriver.server().store().findAll("columns", "scope", "home")) {
                    assertTrue("column " + column.get("name"), texts.contains(column.get("name")));
                }
            }
        }
    }

    @Test
    public void refusedAgreementLeavesTheApp() {
        MainActivity main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000).get();
        // HOME is opened before refusing so that its finishing can be checked afterwards.
        Activity home = AppDriver.openTab(main, "HOME").get();
        AppDriver.answerAgreement(false);
        assertTrue(home.isFinishing());
        // ShadowProcess records the kill instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

/*
 * Runs one cold start through AppDriver and prints, rather than asserts, the visible texts of the
 * main screen and then of its current tab. The splash gets 20 seconds to hand on, and the
 * agreement is accepted before the screen is read. The tab then gets 3 more seconds of looper time
 * to fill in before its texts are printed.
 */
package com.dranero.mcn;

import android.app.Activity;

import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (README): the stand-in server, the app from its manifest, the splash handing
 * on to the main screen, the user agreement accepted, then what the main screen and its HOME tab
 * show. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @BeforeClass
    public static void server() {
        // Runs in @BeforeClass, so the addresses already point at the StubServer when the
        // application is created.
        AppDriver.server();
    }

    @Test
    public void start() {
        ActivityController<MainActivity> main = AppDriver.startThrough(SplashActivity.class, MainActivity.class, 20000);
        AppDriver.answerAgreement(true);
        MainActivity activity = main.get();
        System.out.println("== " + activity.getClass().getSimpleName() + ", tab " + activity.getTabHost().getCurrentTabTag());
        for (String text : AppDriver.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        // Opens whichever tab MainActivity selected, by its tag rather than by a fixed name.
        Activity home = AppDriver.openTab(activity, activity.getTabHost().getCurrentTabTag()).get();
        AppDriver.idleUntil(() -> false, 3000);
        System.out.println("== " + home.getClass().getSimpleName());
        for (String text : AppDriver.texts(home.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}

/*
 * Subclass of McnApplication for tests that clears UserModel's request flag every time the
 * application is created.
 */
package com.dranero.mcn;

import com.dranero.mcn.model.UserModel;

/**
 * The app's own application, started as in a fresh process. Robolectric keeps static fields from
 * one test to the next in a class but drops the main looper's pending messages at each test's end,
 * so a token request that ended just then never clears UserModel's "one request at a time" flag,
 * and the next test's application would never ask for its user.
 */
public class FreshProcessApplication extends McnApplication {
    @Override
    public void onCreate() {
        // Must come before super.onCreate, where the application asks for its user, which the flag
        // would otherwise block.
        UserModel.isRequesting = false;
        super.onCreate();
    }
}

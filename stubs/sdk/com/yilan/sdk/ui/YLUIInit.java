/* Stand-in for the YiLan video SDK (not served): init builder; build() fills YLMediaStore. */
package com.yilan.sdk.ui;

import android.app.Application;

public class YLUIInit {

    private static final YLUIInit INSTANCE = new YLUIInit();
    private Application application;
    private String accessKey;
    private String accessToken;

    public static YLUIInit getInstance() {
        return INSTANCE;
    }

    public YLUIInit setApplication(Application app) {
        application = app;
        return this;
    }

    public YLUIInit setAccessKey(String key) {
        accessKey = key;
        return this;
    }

    public YLUIInit setAccessToken(String token) {
        accessToken = token;
        return this;
    }

    public void build() {
        if (application != null) {
            YLMediaStore.load(application);
        }
    }
}

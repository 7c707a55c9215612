/* Stand-in for the Umeng in-app message SDK (not served): no cards are ever delivered, so
 * showCardMessage shows nothing and never calls back. */
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Context;

public class InAppMessageManager {

    private static InAppMessageManager instance;
    private boolean debugMode;

    public static synchronized InAppMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new InAppMessageManager();
        }
        return instance;
    }

    public void setInAppMsgDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Sizes are ignored here; the Umeng SDK applies them to plain-text cards.
     */
    public void setPlainTextSize(int titleSize, int contentSize, int buttonSize) {
    }

    public void showCardMessage(Activity activity, String label, IUmengInAppMsgCloseCallback callback) {
    }
}

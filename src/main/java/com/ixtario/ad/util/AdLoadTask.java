/*
 * Fetches an ad for one slot and type, away from the caller's thread. It asks the owner's Util
 * helper using the agent's application context and stores the result on the owner's binder. It
 * then posts an AdDeliverer to the handler, so the listener is notified on the handler's thread.
 */
package com.ixtario.ad.util;

import android.os.Handler;

import com.ixtario.ad.core.XPandAdAgent;
import com.ixtario.ad.core.XPandAdData;
import com.ixtario.ad.core.XpandAdListener;

/**
 * Async task to load Ad
 */
public class AdLoadTask implements Runnable {
    public final AdController owner;
    public final String adSlot;
    public final String adType;
    public final Handler handler;
    public final XpandAdListener listener;

    public AdLoadTask(AdController owner, String adSlot, String adType, Handler handler, XpandAdListener listener) {
        this.owner = owner;
        this.adSlot = adSlot;
        this.adType = adType;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        Util helper = this.owner.getHelper();
        XPandAdData ad = helper.requestAd(XPandAdAgent.getAppContext(), this.adSlot, this.adType);

        AdController.AdBinder binder = this.owner.getBinder();
        // The binder is set before delivery is posted, so the data is in place when the deliverer
        // runs.
        binder.setAdData(ad);

        AdController.AdDeliverer res = owner.new AdDeliverer(ad, this.listener);
        handler.post(res);
    }
}

/*
 * Background task started by TrackingReporter.reportExposure. It sends every exposure tracking URL
 * in data.extck through the tracker's retrying request, then stores on the tracker whether any of
 * them succeeded.
 */
package com.ixtario.ad.util;

import com.ixtario.ad.core.XPandAdData;

/**
 * Thread for reporting that the given Ad is exposed on the screen.
 */
public class ExposureReporter implements Runnable {

    public final TrackingReporter tracker;
    public final XPandAdData data;
    public final String userAgent;

    public ExposureReporter(TrackingReporter tracker, XPandAdData data, String userAgent) {
        this.tracker = tracker;
        this.data = data;
        this.userAgent = userAgent;
    }

    @Override
    public void run() {
        // A null ad or list returns without updating the tracker, leaving exposed true.
        if (data == null || data.extck == null)
            return;

        boolean success = false;

        for (String exposureUrl : this.data.extck) {
            if (TrackingReporter.reportUrl(this.tracker, exposureUrl, this.userAgent)) {
                AdLog.log("Successfully reported exposure successfully:", exposureUrl);
                success = true;
            } else {
                AdLog.log("Failed to report exposure:", exposureUrl);
            }
        }

        // An all-failed or empty list writes false, so a later reportExposure call can try again.
        synchronized (this.tracker) {
            TrackingReporter.setExposed(this.tracker, success);
        }
    }
}

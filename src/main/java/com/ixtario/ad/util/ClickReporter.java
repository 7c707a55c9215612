/*
 * Background task started by TrackingReporter.reportClick. It sends every click tracking URL in
 * data.ctck through the tracker's retrying request, then records on the tracker whether at least
 * one of them succeeded.
 */
package com.ixtario.ad.util;

import com.ixtario.ad.core.XPandAdData;

/**
 * Thread for reporting that the given Ad is clicked on the screen.
 */
public class ClickReporter implements Runnable {
    public final TrackingReporter tracker; // Tracker to set results
    public final XPandAdData data;  // Ad to be reported
    public final String userAgent;

    public ClickReporter(TrackingReporter tracker, XPandAdData data, String userAgent) {
        this.tracker = tracker;
        this.data = data;
        this.userAgent = userAgent;
    }

    @Override
    public void run() {
        // Null data or a null list ends the task without touching the tracker, so clicked stays
        // true.
        if (data == null || data.ctck == null) {
            return;
        }

        boolean success = false;
        for (String clickTrackingUrl : this.data.ctck) {
            if (TrackingReporter.reportUrl(this.tracker, clickTrackingUrl, this.userAgent)) {
                AdLog.log("Successfully reported click successfully:", clickTrackingUrl);
                success = true;
            } else {
                AdLog.log("Failed to report click:", clickTrackingUrl);
            }
        }

        // This overwrites the true that reportClick set. If every URL fails, or ctck is empty,
        // clicked returns to false and a later click can report again; the lock is the same one
        // reportClick uses.
        synchronized (this.tracker) {
            TrackingReporter.setClicked(this.tracker, success);
        }
    }
}

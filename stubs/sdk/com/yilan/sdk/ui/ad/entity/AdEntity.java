/* Stand-in for the YiLan video SDK (not served): an in-feed ad; the stand-in serves none. */
package com.yilan.sdk.ui.ad.entity;

public class AdEntity {

    private final String reqId;

    public AdEntity(String reqId) {
        this.reqId = reqId;
    }

    public String getReqId() {
        return reqId;
    }
}

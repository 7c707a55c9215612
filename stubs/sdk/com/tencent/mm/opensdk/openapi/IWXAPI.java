/* Stand-in for the WeChat OpenSDK (not served): the API handle. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /**
     * Returns whether WeChat took the request.
     */
    boolean sendReq(BaseReq req);
}

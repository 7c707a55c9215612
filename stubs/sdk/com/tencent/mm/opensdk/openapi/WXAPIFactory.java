/* Stand-in for the WeChat OpenSDK (not served): WeChat is not installed here, so requests are
 * not taken (sendReq returns false). */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                Log.d("WXAPI", "WeChat not installed; request dropped for app " + appId);
                return false;
            }
        };
    }
}

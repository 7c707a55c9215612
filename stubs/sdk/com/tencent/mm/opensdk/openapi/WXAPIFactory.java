/* Stand-in for the WeChat OpenSDK (not served): a request is taken only when WeChat
 * (com.tencent.mm) is installed; then WeChat is opened from its launcher entry, the request riding
 * along as extras (a mini-program request's userName and path), and sendReq returns true.
 * Otherwise the request is dropped (false). */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public class WXAPIFactory {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                // Only opens WeChat's launcher entry with the request as extras, unlike the
                // OpenSDK, which delivers requests through WeChat's own entry points.
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
                if (launch == null) {
                    Log.d("WXAPI", "WeChat not installed; request dropped for app " + appId);
                    return false;
                }
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launch.putExtra("appId", appId);
                if (req instanceof WXLaunchMiniProgram.Req) {
                    WXLaunchMiniProgram.Req mini = (WXLaunchMiniProgram.Req) req;
                    launch.putExtra("userName", mini.userName);
                    launch.putExtra("path", mini.path);
                    launch.putExtra("miniprogramType", mini.miniprogramType);
                }
                context.startActivity(launch);
                return true;
            }
        };
    }
}

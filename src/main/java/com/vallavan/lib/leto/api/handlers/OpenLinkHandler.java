/*
 * Opens the url field of the JSON parameter with whatever app handles a view intent. It reports 0
 * when an activity was started and 1 when the url is empty or no app can handle it.
 */
package com.vallavan.lib.leto.api.handlers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.remote.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = { "openLink" })
public final class OpenLinkHandler implements ApiHandler {

    public Context context;

    public OpenLinkHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(String apiName, String data, ResultCallback callback) {
        // Unparsable data falls back to an empty object, so the call ends in the code 1 reply
        // instead of throwing.
        JSONObject param;
        try {
            param = new JSONObject(data);
        } catch (JSONException e) {
            param = new JSONObject();
        }
        String action = apiName;
        if ("openLink".equals(action)) {
            String url = param.optString("url");
            if (!TextUtils.isEmpty(url)) {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.setData(Uri.parse(url));
                // The new-task flag is needed because the stored context may not be an activity,
                // and Android refuses to start an activity from such a context without it.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    callback.onResult(1, null);
                    return;
                }
                callback.onResult(0, null);
                return;
            }

            callback.onResult(1, null);
        }
    }
}

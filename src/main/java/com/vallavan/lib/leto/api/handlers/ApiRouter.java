/*
 * Adapts the remote handler interface to a HandlerRegistry built once from the given context, so
 * every remote call is looked up by its API name.
 */
package com.vallavan.lib.leto.api.handlers;

import android.content.Context;

import com.vallavan.lib.leto.remote.ResultCallback;
import com.vallavan.lib.leto.remote.RemoteApiHandler;

public final class ApiRouter implements RemoteApiHandler {

    public HandlerRegistry router;

    public ApiRouter(Context context) {
        router = new HandlerRegistry(context);
    }

    @Override
    public void handle(String apiName, String data, ResultCallback callback) {
        router.dispatch(apiName, data, callback);
    }
}

/*
 * Maps API names to handler instances, filled in the constructor from each handler class's LetoApi
 * annotation, and routes each call by exact name.
 */
package com.vallavan.lib.leto.api.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.remote.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public final class HandlerRegistry {

    public Map<String, ApiHandler> handlers = new HashMap<>();

    public HandlerRegistry(Context context) {
        register(new OpenLinkHandler(context));
        register(new OpenPageForResultHandler());
    }

    /**
     * A class without the annotation or with no names is skipped silently. Empty names are
     * ignored, and a name already present is overwritten by the handler registered later.
     */
    private void register(ApiHandler handler) {
        LetoApi api = handler.getClass().getAnnotation(LetoApi.class);
        if (api == null) {
            return;
        }
        String[] names = api.names();
        if (names.length == 0) {
            return;
        }
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                handlers.put(name, handler);
            }
        }
    }

    public final void dispatch(String key, String param, ResultCallback callback) {
        ApiHandler handler = handlers.get(key);
        if (handler != null) {
            handler.handle(key, param, callback);
            return;
        }
        // An unknown name is answered with result code 2 and no data.
        callback.onResult(2, null);
    }
}

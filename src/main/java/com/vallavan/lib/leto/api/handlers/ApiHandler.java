/*
 * Contract for one named API: handle the call and report through the callback.
 */
package com.vallavan.lib.leto.api.handlers;

import com.vallavan.lib.leto.remote.ResultCallback;

public interface ApiHandler {

    void handle(String apiName, String param, ResultCallback callback);
}

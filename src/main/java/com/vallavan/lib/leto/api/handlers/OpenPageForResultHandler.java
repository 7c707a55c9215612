/*
 * Answers with code 3 and a JSON description of an activity to open. The description names a fixed
 * package and class and carries the caller's data string, unparsed, under params. Code 1 is sent
 * if building that object fails.
 */
package com.vallavan.lib.leto.api.handlers;

import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.remote.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = { "openPageForResult" })
public final class OpenPageForResultHandler implements ApiHandler {

    @Override
    public void handle(String apiName, String data, ResultCallback callback) {
        JSONObject param = new JSONObject();
        try {
            param.put("package", "com.vallavan.lib.leto.sample");
            param.put("name", "com.vallavan.lib.leto.sample.ForResultActivity");
            param.put("params", data);
        } catch (JSONException e) {
            callback.onResult(1, null);
            return;
        }
        callback.onResult(3, param);
    }
}

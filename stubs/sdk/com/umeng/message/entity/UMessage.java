/* Stand-in for the Umeng push SDK (not served): one push message, read from its JSON body. */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    public String title;
    public String text;
    public String ticker;
    public String custom;
    public String activity;
    public String url;
    public int builder_id;

    private final JSONObject raw;

    public UMessage(JSONObject json) {
        raw = json;
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = json;
        }
        title = body.optString("title", null);
        text = body.optString("text", null);
        ticker = body.optString("ticker", null);
        custom = body.optString("custom", null);
        activity = body.optString("activity", null);
        url = body.optString("url", null);
        builder_id = body.optInt("builder_id", 0);
    }

    public JSONObject getRaw() {
        return raw;
    }
}

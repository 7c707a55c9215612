/*
 * Builds a navigation URL from the request's uri and params and hands it to Navigator. Extras are
 * first folded into the JSON string held under "f", and missing scheme, host and path get
 * defaults.
 */
package app.router.request;

import android.content.Context;
import android.text.TextUtils;

import app.router.url.UrlUtils;
import app.router.util.Navigator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 使用URl传递的方式
 *
 */
public final class UrlRequest extends BaseRequest {

	public UrlRequest(RequestBuilder builder) {
		super(builder);
	}

	@Override
	public final void execute(Context context) {
		Map<String, Object> fields = new HashMap<>();
		if (!TextUtils.isEmpty(uri)) {
			fields.putAll(UrlUtils.parseUrl(uri));
		}

		if (null != extras && extras.size() > 0) {
			// Extras are merged only when params already holds "f". Any exception leaves "f"
			// unchanged, because it is rewritten only after every put succeeds.
			if (params.containsKey("f")) {
				String json = (String) params.get("f");
				try {
					JSONObject jo = new JSONObject(json);
					Set<String> keys = extras.keySet();
					for (String k : keys) {
						jo.put(k, extras.get(k));
					}
					params.put("f", jo.toString());
				} catch (Exception e) {
					// ignore
				}
			}
		}

		// Params go in after the parsed uri fields, so a key present in both takes the params
		// value.
		fields.putAll(params);

		// Defaults fill only keys absent from both sources. For example, an empty uri with empty
		// params yields scheme "oaps", host "instant" and path "/app".
		if (!fields.containsKey("scheme")) {
			fields.put("scheme", "oaps");
		}
		if (!fields.containsKey("host")) {
			fields.put("host", "instant");
		}
		if (!fields.containsKey("path")) {
			fields.put("path", "/app");
		}

		String url = UrlUtils.buildUrl(fields);

		Navigator.navigate(context.getApplicationContext(), url, params, options, extras, bundle, callback);
	}

}

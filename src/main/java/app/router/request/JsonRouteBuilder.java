/*
 * Collects route fields in a map under short keys and serializes them as a single JSON object.
 */
package app.router.request;

import app.router.RouteBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json格式参数
 *
 */
public final class JsonRouteBuilder extends RouteBuilder {

	public Map json;

	public JsonRouteBuilder() {
		this.json = new HashMap();
	}

	/**
	 * The type is stored under "t" and setMethod uses "m"; calling either again overwrites the
	 * earlier value.
	 */
	@Override
	public final RouteBuilder setType(String type) {
		json.put("t", type);
		return this;
	}

	public final RouteBuilder setMethod(String method) {
		json.put("m", method);
		return this;
	}

	@Override
	public final String toJson() {
		// Copies each entry into a JSONObject, so the keys must be Strings. A JSONException, for
		// example from a non-finite double, stops the copying, but the object built so far is
		// still returned.
		JSONObject object = new JSONObject();
		try {
			Set<String> keys = json.keySet();
			for (String k : keys) {
				object.put(k, json.get(k));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object.toString();
	}

}

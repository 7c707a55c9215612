/*
 * Launches a target URL with a VIEW intent and, when a callback is given, sets up a one-off result
 * channel. Params, options and extras are sent as JSON string extras, and bundle entries as plain
 * string extras. A per-call content URI is registered with a CallbackObserver before
 * startActivity, so a result written to that URI right away is still seen. All results, including
 * the local launch-failure result, reach the caller through the same CallbackWrapper.
 */
package app.router.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import app.router.callback.CallbackWrapper;
import app.router.callback.ResponseCallback;
import app.router.observer.CallbackObserver;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 跳转执行：以 ACTION_VIEW 打开目标 url，参数放在 intent 里；
 * 有回调时生成一个回调 uri 一并传给目标，目标把结果(列 code、msg，code 为 1 表示成功)写到该 uri 并通知，
 * CallbackObserver 收到通知后用 queryResponse 读取结果
 *
 */
public final class Navigator {

	public static final String EXTRA_PARAMS = "params";
	public static final String EXTRA_OPTIONS = "options";
	public static final String EXTRA_EXTRAS = "extras";
	public static final String EXTRA_CALLBACK = "callback";

	public static void navigate(Context context, String url, Map params, Map options, Map extras, Map bundle,
								ResponseCallback callback) {
		// One wrapper is shared by the observer and by the failure branch below, so the caller
		// sees a single callback path whether the launch fails here or the target answers later.
		ResponseCallback wrapper = new CallbackWrapper(callback);
		// A null url becomes an empty Uri instead of throwing here. Whatever startActivity then
		// does with it falls into the catch below.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url == null ? "" : url));
		// Required when the context is not an Activity. Without it, startActivity from an
		// application or service context throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (null != params) {
			// new JSONObject(Map) serializes the whole map. For example, {id=3} arrives at the
			// target as the string {"id":3} under the "params" key.
			intent.putExtra(EXTRA_PARAMS, new JSONObject(params).toString());
		}
		if (null != options) {
			intent.putExtra(EXTRA_OPTIONS, new JSONObject(options).toString());
		}
		if (null != extras) {
			intent.putExtra(EXTRA_EXTRAS, new JSONObject(extras).toString());
		}
		if (null != bundle) {
			for (Object k : bundle.keySet()) {
				Object v = bundle.get(k);
				// Each bundle entry becomes a String extra named String.valueOf(key), so a numeric
				// value 5 arrives as "5". A null value is still put, as a null String.
				intent.putExtra(String.valueOf(k), v == null ? null : v.toString());
			}
		}

		CallbackObserver observer = null;
		if (null != callback) {
			// The random UUID makes each navigation's URI unique, so two pending callbacks never
			// observe each other's result. The "<package>.router" authority is where
			// ResponseProvider stores responses.
			Uri callbackUri = Uri.parse("content://" + context.getPackageName() + ".router/response/"
					+ UUID.randomUUID().toString());
			intent.putExtra(EXTRA_CALLBACK, callbackUri.toString());
			observer = new CallbackObserver(context, params, wrapper, callbackUri);
			// notifyForDescendants is false, so only a change on exactly this URI wakes the
			// observer. It is registered before launching so that an early result is not lost.
			context.getContentResolver().registerContentObserver(callbackUri, false, observer);
		}

		try {
			context.startActivity(intent);
			Logger.debug("router_navigate", url);
		} catch (Exception e) {
			// Unregister before reporting failure, so the observer no longer listens on a URI that
			// no target will ever write.
			if (null != observer) {
				context.getContentResolver().unregisterContentObserver(observer);
			}
			ResponseCallback.Response2 response = new ResponseCallback.Response2();
			response.setCode(-1);
			response.setMsg("fail to navigate: " + e.getMessage());
			wrapper.onResponse(response);
		}
	}

	/**
	 * 读取回调 uri 上的结果，没有时返回 null
	 */
	public static Cursor queryResponse(Context context, Uri uri) {
		try {
			// ResponseProvider.query returns null for a URI with no stored row, and this path also
			// returns null when the query throws, so callers must handle null either way.
			return context.getContentResolver().query(uri, null, null, null, null);
		} catch (Exception e) {
			Logger.error("router_query", "fail to query response: " + e.getMessage());
			return null;
		}
	}

}

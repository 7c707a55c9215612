/*
 * Converts between urls and flat maps. parseUrl splits the scheme, host, path and query parameters
 * into map entries, and buildUrl joins such a map back into a url. Both methods use the reserved
 * keys scheme, host and path, which lets UrlRequest edit a url as a map.
 */
package app.router.url;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * URl相关操作
 *
 */
public final class UrlUtils {

	/**
	 * Form-encodes the value's string as UTF-8, so a space becomes + and & becomes %26; null gives
	 * an empty string.
	 */
	public static String encodeValue(Object value) {
		if (null != value) {
			try {
				return URLEncoder.encode(value.toString(), "utf-8");
			} catch (UnsupportedEncodingException e){
				e.printStackTrace();
				return value.toString();
			}
		}
		return "";
	}

	public static String buildUrl(Map params) {
		// Works on a copy, so removing the reserved keys leaves the caller's map unchanged.
		Map<String, Object> fields = new HashMap<>();
		fields.putAll(params);

		if (fields.containsKey("scheme") && fields.containsKey("host") && fields.containsKey("path")) {
			StringBuilder url = new StringBuilder();
			url.append(fields.remove("scheme"));
			url.append("://");
			url.append(fields.remove("host"));
			url.append(fields.remove("path"));

			if (fields.size() > 0) {
				url.append("?");
			} else {
				return url.toString();
			}

			// The remaining keys follow HashMap order. Keys are not encoded but values are, so {a:
			// "x y"} appends a=x+y.
			for (String k : fields.keySet()) {
				if (url.charAt(url.length() - 1) != '?') {
					url.append("&");
				}
				url.append(k);
				url.append("=");
				url.append(encodeValue(fields.get(k)));
			}
			return url.toString();
		} else {
			return "";
		}
	}

	public static Map parseUrl(String url) {
		Map<String, String> map = new HashMap<>();
		if (TextUtils.isEmpty(url)) {
			return map;
		}

		Uri uri = Uri.parse(url);
		// A url without a scheme, host or path yields an empty map, so its query parameters are
		// dropped as well.
		if (null == uri || TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getHost()) || TextUtils.isEmpty(uri.getPath())) {
			return map;
		}

		map.put("scheme", uri.getScheme());
		map.put("host", uri.getHost());
		map.put("path", uri.getPath());

		Set<String> keys = uri.getQueryParameterNames();
		if (null != keys && !keys.isEmpty()) {
			for (String k : keys) {
				if (!TextUtils.isEmpty(k)) {
					// getQueryParameter returns the decoded first value of a repeated key, and a
					// query key named scheme, host or path overwrites the parsed part.
					map.put(k, uri.getQueryParameter(k));
				}
			}
		}

		return map;

	}

}

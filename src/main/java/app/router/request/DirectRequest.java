/*
 * Routing request that passes the builder's url and all of its maps unchanged to
 * Navigator.navigate, using the given context.
 */
package app.router.request;

import android.content.Context;

import app.router.util.Navigator;

/**
 * 使用全部参数传递的方式
 *
 */
public final class DirectRequest extends BaseRequest {

	public DirectRequest(RequestBuilder builder) {
		super(builder);
	}

	@Override
	public final void execute(Context context) {
		Navigator.navigate(context, uri, params, options, extras, bundle, callback);
	}

}

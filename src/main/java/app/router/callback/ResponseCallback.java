/*
 * Base callback that turns a result cursor into a Response2 with a code and a message, then passes
 * it to the subclass's abstract onResponse.
 */
package app.router.callback;

import android.database.Cursor;

import app.router.util.CursorUtils;

import java.util.Map;

/**
 * Callback接口
 *
 */
public abstract class ResponseCallback {
	
	public abstract void onResponse(Response2 response);

	/**
	 * Reads the cursor with CursorUtils.toMap; the map must hold code as a Long and msg as a
	 * String, or the casts throw. A null map gives code -1 with "fail to get response". The params
	 * argument is not read here.
	 */
	public void onResponse(Map params, Cursor cursor) {
		Map<String, Object> data = CursorUtils.toMap(cursor);
		Response2 response2 = new Response2();
		if (null != data) {
			response2.setCode(Long.valueOf((Long)data.get("code")).intValue());
			response2.setMsg((String) data.get("msg"));
		} else {
			response2.setCode(-1);
			response2.setMsg("fail to get response");
		}
		onResponse(response2);
	}

	/**
	 * Response信息
	 *
	 */
	public static class Response2 {

		/**
		 * Renders as code#msg, for example 1#ok, which is the same shape RouterException uses for
		 * its message.
		 */
		@Override
		public String toString() {
			return code + "#" + msg;
		}

		public int code;
		public String msg;

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public String getMsg() {
			return msg;
		}

	}

}

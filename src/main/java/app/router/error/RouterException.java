/*
 * Checked exception whose message joins a numeric code and a text as code#message.
 */
package app.router.error;

/**
 * Router异常信息
 *
 */
public final class RouterException extends Exception {

	public RouterException(int code, String message) {
		super(code + "#" + message);
	}

}

/*
 * Exception that carries an HTTP status code along with its message; BitmapLoader throws it for a
 * non-200 answer or an image it cannot decode.
 */
package sdk.shared.base.net.error;

/**
 * 网络请求错误：HTTP 状态码（没有响应时为 -1）和原因。
 */
public class RequestError extends Exception {

    public int statusCode;

    public RequestError(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    /**
     * A wrapped failure has no HTTP answer, so its code is -1.
     */
    public RequestError(Throwable cause) {
        super(cause);
        this.statusCode = -1;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "RequestError{statusCode=" + statusCode + ", message=" + getMessage() + "}";
    }
}

/*
 * Rewraps a shared-layer RequestError as an image error, copying its status code and message.
 */
package b.b.a.d.b;

import sdk.shared.base.net.error.RequestError;

/**
 * 图片请求失败，包装底层的 RequestError。
 */
public class ImageError extends RequestError {

    public ImageError(RequestError error) {
        super(error.getStatusCode(), error.getMessage());
    }
}

/*
 * Adapts the shared BitmapLoader to the SDK's own listener and response types. Every load goes
 * through the loader held by SdkManager. Each loader callback is converted into a fresh
 * ImageResponse or ImageError before it is forwarded, so callers never see BitmapLoader types.
 */
package b.b.a.d.e;

import android.graphics.Bitmap;

import b.b.a.d.b.ImageError;
import sdk.shared.base.manager.SdkManager;
import sdk.shared.base.net.error.RequestError;
import sdk.shared.base.net.image.BitmapLoader;

/**
 * 广告SDK的图片加载入口，交给公共层的 BitmapLoader（同一份缓存），回调规则与它相同：
 * 先立刻回调一次（未缓存时 bitmap 为 null），加载完成后再回调一次。
 */
public class ImageLoader {

    public ImageResponse get(String url, final ImageResponseListener listener) {
        // The same listener may be called more than once for one request; use isImmediate to tell
        // the first answer from the later one.
        BitmapLoader.BitmapHandle handle = SdkManager.getInstance().getBitmapLoader().load(url, new BitmapLoader.BitmapListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                listener.onErrorResponse(new ImageError(error));
            }

            @Override
            public void onResponse(BitmapLoader.BitmapHandle response, boolean isImmediate) {
                // A new ImageResponse is built per callback, so the bitmap a caller holds from an
                // earlier call is not updated in place.
                listener.onResponse(new ImageResponse(response.getUrl(), response.getImage()), isImmediate);
            }
        });
        // This snapshot reflects the handle at call time, so its bitmap is null whenever the image
        // was not already cached.
        return new ImageResponse(handle.getUrl(), handle.getImage());
    }

    /**
     * Immutable pair of the request URL and the decoded bitmap; the bitmap may be null.
     */
    public static class ImageResponse {
        private final String requestUrl;
        private final Bitmap bitmap;

        public ImageResponse(String requestUrl, Bitmap bitmap) {
            this.requestUrl = requestUrl;
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    public interface ImageResponseListener {
        void onErrorResponse(ImageError error);

        void onResponse(ImageResponse response, boolean isImmediate);
    }
}

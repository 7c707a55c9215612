/*
 * Loads images by URL: a size-bounded memory cache is checked first, misses are downloaded on a
 * pool of three threads, and results are posted to the main looper. The waiting map links these
 * steps. load registers listeners per URL under the map's lock, and only the first listener for a
 * URL starts a download. deliver removes the whole list on the main thread and answers each entry.
 * Every listener therefore gets one immediate callback from load on the caller's thread, then at
 * most one later callback on the main thread.
 */
package sdk.shared.base.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sdk.shared.base.log.Logger;
import sdk.shared.base.net.error.RequestError;

/**
 * 广告图片加载：内存缓存 + 后台下载，结果回到主线程。
 * <p>
 * 与常见的图片请求队列一样，load 先立刻回调一次 onResponse(handle, true)：命中缓存时带图片，
 * 否则图片为 null；下载完成后再回调 onResponse(handle, false)，失败回调 onErrorResponse。
 * 同一个地址同时只下载一次，等待中的监听都会收到结果。
 */
public class BitmapLoader {

    private static final String TAG = "BitmapLoader";

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a URL to the listeners waiting for its download; a key stays present from the first
     * load until its result is handed out, and the map is only touched while holding its own lock.
     */
    private final Map<String, List<BitmapListener>> waiting = new HashMap<>();

    public BitmapLoader() {
        // Cache budget in kilobytes, one eighth of the heap limit: a maxMemory of 256 MB gives
        // 262144 / 8 = 32768 KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Measures each bitmap in kilobytes to match the budget unit, so a 1000x1000
                // ARGB_8888 image (4,000,000 bytes) counts as 3906.
                return value.getByteCount() / 1024;
            }
        };
    }

    public BitmapHandle load(final String url, BitmapListener listener) {
        // LruCache rejects a null key, so a null url skips the lookup.
        Bitmap cached = url == null ? null : cache.get(url);
        if (cached != null) {
            BitmapHandle handle = new BitmapHandle(url, cached);
            listener.onResponse(handle, true);
            return handle;
        }
        BitmapHandle empty = new BitmapHandle(url, null);
        // The immediate callback fires even for an empty url, so the listener sees onResponse with
        // a null image before onErrorResponse.
        listener.onResponse(empty, true);
        if (url == null || url.length() == 0) {
            listener.onErrorResponse(new RequestError(-1, "image url is empty"));
            return empty;
        }
        synchronized (waiting) {
            List<BitmapListener> listeners = waiting.get(url);
            // A download for this url is already running; the listener joins its list and is
            // answered when that download finishes, so no second request goes out.
            if (listeners != null) {
                listeners.add(listener);
                return empty;
            }
            listeners = new ArrayList<>();
            listeners.add(listener);
            waiting.put(url, listeners);
        }
        // Started outside the lock; the list is already registered, so a load for the same url
        // that arrives meanwhile joins it instead of starting another download.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                RequestError error = null;
                try {
                    bitmap = download(url);
                } catch (RequestError e) {
                    error = e;
                } catch (Exception e) {
                    // Any other failure, such as an IOException or a malformed URL, becomes a
                    // RequestError with status -1.
                    error = new RequestError(e);
                }
                deliver(url, bitmap, error);
            }
        });
        return empty;
    }

    private Bitmap download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each give up after 10 seconds; a timeout surfaces as an exception
        // and so as a -1 error.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // Any status other than 200, for example 404, fails with that status as the
                // error's code.
                throw new RequestError(code, "http " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            byte[] data = out.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                // Bytes that cannot be decoded fail with status 200, because the HTTP exchange
                // itself succeeded.
                throw new RequestError(code, "image decode failed");
            }
            return bitmap;
        } finally {
            // Runs on every path, including the throws above.
            connection.disconnect();
        }
    }

    private void deliver(final String url, final Bitmap bitmap, final RequestError error) {
        if (bitmap != null) {
            // Cached on the worker thread before the post, so any load from this point on is
            // served from the cache instead of joining the list.
            cache.put(url, bitmap);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<BitmapListener> listeners;
                synchronized (waiting) {
                    // Removing the list under the lock ends this round; a later load for the url
                    // that misses the cache starts a fresh download.
                    listeners = waiting.remove(url);
                }
                if (listeners == null) {
                    return;
                }
                for (BitmapListener listener : listeners) {
                    if (bitmap != null) {
                        // Each listener gets its own handle, and all handles share one Bitmap
                        // object.
                        listener.onResponse(new BitmapHandle(url, bitmap), false);
                    } else {
                        // On this path error is always set, since download either returns a
                        // non-null bitmap or throws.
                        Logger.debug(TAG, "load failed url=" + url + " error=" + error);
                        listener.onErrorResponse(error);
                    }
                }
            }
        });
    }

    /**
     * 一次加载的结果。
     */
    public static class BitmapHandle {
        private final String url;
        private final Bitmap image;

        public BitmapHandle(String url, Bitmap image) {
            this.url = url;
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public Bitmap getImage() {
            return image;
        }
    }

    public interface BitmapListener {
        void onErrorResponse(RequestError error);

        /**
         * isImmediate is true for the synchronous call from load and false for the posted download
         * result.
         */
        void onResponse(BitmapHandle response, boolean isImmediate);
    }
}

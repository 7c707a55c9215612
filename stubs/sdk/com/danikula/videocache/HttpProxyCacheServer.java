/* Stand-in for AndroidVideoCache (com.danikula.videocache, not served). No local proxy runs: the
 * proxy URL is the original URL, so the whole video is "available" at once; a registered listener
 * is kept and told 100% on the main looper, as the real server reports once a file is cached. */
package com.danikula.videocache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpProxyCacheServer {
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();

    /**
     * The context is ignored and no server is started, unlike AndroidVideoCache, whose constructor
     * opens a local proxy socket.
     */
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        return url;
    }

    public void registerCacheListener(final CacheListener cacheListener, final String url) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(url, list);
        }
        list.add(cacheListener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The cache file is passed as null, whereas the library hands the listener the
                // file being cached.
                cacheListener.onCacheAvailable(null, url, 100);
            }
        });
    }
}

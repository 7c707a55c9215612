/* Stand-in for the AMap POI search (not served). The POIs are a setting, never values in code:
 * a JSON array [{"title","lat","lon","province","city","adName"}] under key "pois" of the
 * SharedPreferences "amap_settings", else the System property "amap.pois"; none set gives an
 * empty list. A search keeps those inside the bound's radius and returns the requested page on
 * the main thread with code 1000. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword;
        final String type;
        final String city;
        int pageSize = 20;
        int pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        // search() runs here, synchronously on the calling thread, and only the callback is posted
        // to the main thread, whereas AMap's searchPOIAsyn does the search off the calling thread.
        final ArrayList<PoiItem> page = search();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(new PoiResult(page), 1000);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        ArrayList<PoiItem> all = new ArrayList<>();
        String json = context.getSharedPreferences("amap_settings", Context.MODE_PRIVATE).getString("pois", null);
        if (json == null) {
            json = System.getProperty("amap.pois", "");
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray arr = new JSONArray(json);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject o = arr.getJSONObject(i);
                    LatLonPoint p = new LatLonPoint(o.getDouble("lat"), o.getDouble("lon"));
                    if (bound != null && bound.center != null && distance(bound.center, p) > bound.radius) {
                        continue;
                    }
                    // Only the keyword is matched, as a substring of the title; the query's type
                    // and city are ignored here, while AMap filters the search by both.
                    if (query != null && !TextUtils.isEmpty(query.keyword)
                            && !o.optString("title").contains(query.keyword)) {
                        continue;
                    }
                    all.add(new PoiItem(o.optString("title"), p, o.optString("province"),
                            o.optString("city"), o.optString("adName")));
                }
            } catch (Exception e) {
                all.clear();
            }
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        int size = query != null ? Math.max(1, query.pageSize) : 20;
        int num = query != null ? Math.max(1, query.pageNum) : 1;
        for (int i = (num - 1) * size; i < all.size() && i < num * size; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static double distance(LatLonPoint a, LatLonPoint b) {
        double r = 6371000;
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude()))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }
}

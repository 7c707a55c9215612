/* Stand-in for the YiLan video SDK (not served): the small in-memory media store that the
 * stand-in fragments list. YLUIInit.build() fills it from the asset "yilan/media.json" when the
 * app ships one (array of {video_id, title, image, h5_url, share_url, referpage, duration}),
 * otherwise with the SDK's own few sample videos (the real SDK serves its catalogue itself). */
package com.yilan.sdk.ui;

import android.content.Context;

import com.yilan.sdk.entity.MediaInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YLMediaStore {

    private static final List<MediaInfo> MEDIA = new ArrayList<>();

    public static synchronized void add(MediaInfo info) {
        MEDIA.add(info);
    }

    public static synchronized List<MediaInfo> getAll() {
        return Collections.unmodifiableList(new ArrayList<>(MEDIA));
    }

    static synchronized void load(Context context) {
        MEDIA.clear();
        try {
            InputStream in = context.getAssets().open("yilan/media.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONArray arr = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                MEDIA.add(new MediaInfo(o.optString("video_id"), o.optString("title"),
                        o.optString("image"), o.optString("h5_url"), o.optString("share_url"),
                        o.optString("referpage"), o.optInt("duration")));
            }
        } catch (Exception e) {
            // no media shipped
        }
        if (MEDIA.isEmpty()) {
            MEDIA.add(new MediaInfo("yl_v1001", "海边日落延时摄影", "", "", "", "list?2", 60));
            MEDIA.add(new MediaInfo("yl_v1002", "三分钟学会手冲咖啡", "", "", "", "list?5", 45));
            MEDIA.add(new MediaInfo("yl_v1003", "小狗第一次学游泳", "", "", "", "list?8", 30));
        }
    }
}

package com.dranero.server;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static com.dranero.server.StubServer.Auth.LOGIN;
import static com.dranero.server.StubServer.Auth.NONE;
import static com.dranero.server.StubServer.Auth.TOKEN;

/**
 * 广告与上报路径。
 * <p>
 * 自家广告 SDK（com.dranero.sspsdk.sdk.SdkManager）以不加密的表单 POST 到 mssp/*，带 appKey、sdkVersion、channel、debug：
 * 广告位配置来自种子表 adPlaces（adPlaceId、adType、requestTime、isSwitchRequest、adWidth、adHeight、showAdLogo、
 * platforms[{channelName, placeId, appId}]），自有投放（emar）的素材来自 adCreatives（adTypes、title、description、
 * imageUrl、imageList、iconUrl、videoUrl、videoDuration），按广告位轮换先后，落地页为本服务的 /ad/landing?id=N。
 * 上报记在 adReports；App 的广告展示/点击记在 adOperations，埋点记在 events。
 */
final class AdApis {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private AdApis() {
    }

    static void register(StubServer s) {
        // SdkManager.requestAdPlaceConfig（adPlaceId, adType）→ 广告位配置
        s.api("/mssp/adPlaceConfig", NONE, c -> {
            Map<String, Object> p = place(c);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("adPlaceId", Store.s(p, "adPlaceId"));
            for (String k : new String[]{"requestTime", "isSwitchRequest", "adWidth", "adHeight", "showAdLogo"}) {
                v.put(k, Store.i(p, k));
            }
            v.put("platforms", p.get("platforms") instanceof List ? p.get("platforms") : new ArrayList<>());
            return v;
        });
        // SdkManager.requestDspAd（adPlaceId, placeId, adType, adWidth, adHeight）→ 素材列表
        s.api("/mssp/dspAd", NONE, c -> {
            Map<String, Object> p = place(c);
            boolean emar = false;
            for (Object o : Records.values(p, "platforms")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> pf = (Map<String, Object>) o;
                emar |= "emar".equals(pf.get("channelName")) && Store.same(pf.get("placeId"), c.str("placeId"));
            }
            if (!emar) {
                throw new ApiError(ApiError.NOT_FOUND, "不是该广告位的自有投放位");
            }
            String adType = c.str("adType", Store.s(p, "adType"));
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> a : c.store.list("adCreatives")) {
                for (Object t : Records.values(a, "adTypes")) {
                    if (Store.same(t, adType)) {
                        ads.add(creative(c, a));
                    }
                }
            }
            // 同一广告位每次请求换一个打头的素材
            Map<String, Object> served = c.store.map("dspServed");
            String key = Store.s(p, "adPlaceId");
            int n = Store.toInt(served.containsKey(key) ? served.get(key) : 0);
            served.put(key, n + 1);
            if (!ads.isEmpty()) {
                Collections.rotate(ads, -(n % ads.size()));
            }
            return ads;
        });
        // SdkManager.reportStatus（adPlaceId, channelName, placeId, status 6 请求成功 / 7 失败 / 8 展示 / 9 点击, msg, error[, adTag]）
        s.api("/mssp/report", NONE, c -> {
            Map<String, Object> r = new LinkedHashMap<>(c.params);
            r.put("time", c.store.now());
            c.store.add("adReports", r);
            return null;
        });
        // ApiService.reportAdOperational（type 1 展示 / 2 点击）
        s.api("/ad/reportAdOperational", LOGIN, c -> {
            Records.add(c, "adOperations", "type", c.num("type", 0));
            return null;
        });
        // ApiService.buryingPoint（q 埋点 JSON, ac 类型）→ 事件编号
        s.api("/event/v1/el", TOKEN, c -> {
            Object q = c.str("q");
            try {
                q = q == null ? null : MAPPER.readValue((String) q, Object.class);
            } catch (Exception e) {
                // 不是 JSON 时原样保存
            }
            return String.valueOf(Records.add(c, "events", "ac", c.str("ac"), "q", q).get("id"));
        });
    }

    static Map<String, Object> place(ApiCall c) {
        Map<String, Object> p = c.store.find("adPlaces", "adPlaceId", c.require("adPlaceId"));
        if (p == null) {
            throw new ApiError(ApiError.NOT_FOUND, "广告位不存在");
        }
        return p;
    }

    static Map<String, Object> creative(ApiCall c, Map<String, Object> a) {
        List<String> images = new ArrayList<>();
        for (Object u : Records.values(a, "imageList")) {
            images.add(c.abs(String.valueOf(u)));
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("title", a.get("title"));
        v.put("description", a.get("description"));
        v.put("imageUrl", c.abs(Store.s(a, "imageUrl")));
        v.put("imageList", images);
        v.put("iconUrl", c.abs(Store.s(a, "iconUrl")));
        v.put("videoUrl", c.abs(Store.s(a, "videoUrl")));
        v.put("videoDuration", Store.i(a, "videoDuration"));
        v.put("landingUrl", c.baseUrl + "ad/landing?id=" + Store.s(a, "id"));
        // SDK 用 org.json 的 optString 读，null 会读成 "null"，所以没有的字段不发
        v.values().removeIf(Objects::isNull);
        return v;
    }
}

package com.dranero.server;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.dranero.server.StubServer.Auth.NONE;
import static com.dranero.server.StubServer.Auth.TOKEN;

/**
 * 启动时调用的路径：游客 token、远程配置、开屏间隔、首页/视频 tab、云信登录信息、版本检查。
 */
final class StartApis {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private StartApis() {
    }

    static void register(StubServer s) {
        // ApiService.generateToken：明文参数（deviceInfo 为 PhoneVo 的 JSON）；带有效 token 时回该用户的最新资料
        // （App 用它刷新当前用户），否则建一个新游客
        s.api("/login/v1/tourists", NONE, c -> c.user != null ? UserApis.userVo(c, c.user, c.token) : tourist(c));
        // ApiService.getAppConfig → RemoteAppConfigVo
        s.api("/setting/appConfig", NONE, c -> {
            Map<String, Object> cfg = new LinkedHashMap<>(c.store.map("appConfig"));
            cfg.put("serverTime", String.valueOf(c.store.now()));
            return cfg;
        });
        // ApiService.splashBgTime → AdConfigBean
        s.api("/home/data/v2/get/splashBgTime", TOKEN, c -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("splashBgTime", String.valueOf(c.store.setting("splashBgTime", 180)));
            return r;
        });
        // ApiService.getHomeTabs → List<TabTypeVo>
        s.api("/home/data/v1/column", TOKEN, c -> columns(c, "home"));
        // ApiService.getVideoTabs（type=1）→ List<TabTypeVo>
        s.api("/home/data/v1/column/get", TOKEN, c -> columns(c, "video"));
        // ApiService.checkUpdate → UpdateVo（最新版本；是否更新由 App 比较 versionCode）
        s.api("/setting/version", TOKEN, c -> new LinkedHashMap<>(c.store.map("version")));
    }

    static Object tourist(ApiCall c) {
        Map<String, Object> user = c.store.newUser(true);
        String deviceInfo = c.str("deviceInfo");
        if (deviceInfo != null) {
            try {
                user.put("deviceInfo", MAPPER.readValue(deviceInfo, Map.class));
            } catch (Exception e) {
                user.put("deviceInfo", deviceInfo);
            }
        }
        user.put("appFirstChannel", c.str("appChannel"));
        String token = c.store.issueToken(user);
        return UserApis.userVo(c, user, token);
    }

    /** scope 为 home 或 video 的栏目，按 sort 升序，投影成 TabTypeVo */
    static List<Map<String, Object>> columns(ApiCall c, String scope) {
        List<Map<String, Object>> cols = new ArrayList<>(c.store.findAll("columns", "scope", scope));
        cols.sort(Comparator.comparingInt(r -> Store.i(r, "sort")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> col : cols) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", Store.s(col, "id"));
            v.put("columnId", Store.s(col, "columnId"));
            v.put("name", Store.s(col, "name"));
            v.put("type", Store.i(col, "type"));
            v.put("textColor", Store.s(col, "textColor"));
            v.put("textSize", Store.i(col, "textSize"));
            v.put("prominent", Boolean.TRUE.equals(col.get("prominent")));
            v.put("sort", Store.i(col, "sort"));
            out.add(v);
        }
        return out;
    }

    static Map<String, Object> imLogin(Map<String, Object> user) {
        if (user.get("imToken") == null) {
            user.put("imToken", UUID.randomUUID().toString().replace("-", ""));
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("accid", "mcn" + Store.l(user, "userId"));
        v.put("token", user.get("imToken"));
        v.put("name", user.get("nickName"));
        return v;
    }
}

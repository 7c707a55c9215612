package com.dranero.server;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 任务墙 SDK（com.ixtario.task，ApiUrl.baseUrl = BaseConstants.BaseUrl + "sdk/"）与自投广告 SDK（com.ixtario.ad，
 * BaseConstants.BaseUrl + "adxhomeclient/"）的服务端。它们用的是 SDK 自己的协议，不是 App 的 token + value / HttpResult：
 * 请求是 POST 的 JSON（Gson 写出），回答也是裸 JSON，结果码在 "c"（登录回答在 "code"）。
 * <p>
 * 任务墙：sdkuserlogin（LoginHelper 的签名登录：sign = md5("appiid=…;appkey=…;appsecret=…;appuserid=…;time=…;")）、
 * sdkreqtasklist（TaskRequest：token、sdkuseriid、pagecnt 每页条数、currpage 从 0 起的页）→ TaskListResponse {c, allcnt, data}、
 * sdklogstarttask（StartTaskLogRequest）、sdkfinishtask（TaskSession）、sdklogreqmoretasks / sdklogreqsimplelist（LogRequest）、
 * gettime（GET）→ {c, t 秒}。token 与 sdkuseriid 对不上时回 c = 6（身份过期，SDK 据此回调 onLoginExpired，App 带 expire=1
 * 重取 /v1/adx）。App 用户的身份来自 /v1/adx（用户的 xpandToken，sdkUserId = 9000000 + userId），
 * 签名登录的身份记在 xpandLogins（appiid、appuserid、sdkuseriid、token）。
 * 种子表 xpandTasks（ntk 形状：taskiid、taskname、award、bannerurl、iconurl、jumppath、downpath、package、tasktype、
 * usetime、des、deeplink，另有 gold 完成后给 App 用户的金币）；对象 xpandApp（appkey、appsecret，与 App 的
 * BaseConstants.APP_KEY_IXTARIO / APP_SECRET_IXTARIO 相同）。
 * 产生的表：xpandStarts（开始任务）、xpandFinishes（完成任务，每人每个任务一次，金币流水名“任务墙奖励”）、xpandLogs（页面日志）。
 * <p>
 * 广告：adxhomeclient/gettime（GET）→ {c, t}；adxhomeclient/getad（Data：adid、sig = HMAC-SHA1(appkey, adid ‖ 服务器分钟)）
 * → XPandAdData {c, d, tcs, mcs, cu, cat, deeplink, deeplinkpackage, xcxinfo, extck, ctck}；监测地址 adxhomeclient/track?e=show|click&adid=…
 * 记在 xpandAdTracks。种子表 xpandAds（adid、title、description、image、icon、clickUrl、cat、deeplink、deeplinkpackage）；
 * 对象 xpandAdApp（appkey）。下载类广告（cat 2）的安装包由 download/<文件> 给出（见 {@link #apk}）。
 * <p>
 * GET 的路径用 {@link StubServer#page} 登记；POST 的路径要读请求体，由 {@link #serve} 回答（见 {@link #POSTS}）。
 */
public final class XpandSdkApis {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** 身份过期（TaskFragmentHelper / QueryTask / IdentityCheckTask 认的码） */
    static final int EXPIRED = 6;
    static final int NO_TASK = 3;
    static final int NOT_STARTED = 4;
    static final int FINISHED = 5;
    /** sdkuserlogin：签名不对 */
    static final int BAD_SIGN = 1;
    /** getad：签名不对 / 广告位不存在 */
    static final int AD_BAD_SIGN = 1002;
    static final int AD_NOT_FOUND = 1003;

    /** 带 JSON 请求体、由 {@link #serve} 回答的路径 */
    public static final Set<String> POSTS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "/sdk/sdkuserlogin", "/sdk/sdkreqtasklist", "/sdk/sdklogstarttask", "/sdk/sdkfinishtask",
            "/sdk/sdklogreqmoretasks", "/sdk/sdklogreqsimplelist", "/adxhomeclient/getad")));

    private XpandSdkApis() {
    }

    static void register(StubServer s) {
        Store st = s.store();
        // task.util.Util.getServerTime / ad.util.Util.getServerTime → Time {c, t}
        s.page("/sdk/gettime", (path, query, baseUrl) -> serve(st, path, new byte[0], baseUrl));
        s.page("/adxhomeclient/gettime", (path, query, baseUrl) -> serve(st, path, new byte[0], baseUrl));
        // TrackingReporter 的曝光/点击监测（GET）
        s.page("/adxhomeclient/track", (path, query, baseUrl) -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("adid", query.get("adid"));
            r.put("event", query.get("e"));
            r.put("time", st.now());
            st.add("xpandAdTracks", r);
            return new StubServer.Reply(200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
        });
        // 下载类广告（cat 2）与任务的安装包：只给 xpandAds.clickUrl / xpandTasks.downpath 里出现过的 download/ 文件，记在 xpandDownloads
        s.page("/download/", (path, query, baseUrl) -> {
            String name = path.substring(1);
            boolean known = false;
            for (Map<String, Object> a : st.list("xpandAds")) {
                known |= name.equals(Store.s(a, "clickUrl"));
            }
            for (Map<String, Object> t : st.list("xpandTasks")) {
                known |= name.equals(Store.s(t, "downpath"));
            }
            if (!known) {
                return StubServer.Reply.notFound();
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("file", name);
            r.put("time", st.now());
            st.add("xpandDownloads", r);
            return new StubServer.Reply(200, "application/vnd.android.package-archive", apk(name));
        });
    }

    /** 安装包的内容：zip 文件头加上文件名（够让下载、校验、安装流程走通） */
    static byte[] apk(String name) {
        byte[] head = {'P', 'K', 3, 4};
        byte[] tail = name.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[head.length + tail.length];
        System.arraycopy(head, 0, out, 0, head.length);
        System.arraycopy(tail, 0, out, head.length, tail.length);
        return out;
    }

    /** 回答一个 SDK 路径：body 为请求体（GET 时为空），回裸 JSON */
    public static StubServer.Reply serve(Store st, String path, byte[] body, String baseUrl) throws Exception {
        Map<String, Object> req = body.length == 0 ? new LinkedHashMap<>()
                : MAPPER.readValue(body, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        Object answer;
        synchronized (st) {
            switch (path) {
                case "/sdk/gettime":
                case "/adxhomeclient/gettime":
                    answer = result(0, null, "t", st.now() / 1000);
                    break;
                case "/sdk/sdkuserlogin":
                    answer = login(st, req);
                    break;
                case "/sdk/sdkreqtasklist":
                    answer = taskList(st, req, baseUrl);
                    break;
                case "/sdk/sdklogstarttask":
                    answer = startTask(st, req);
                    break;
                case "/sdk/sdkfinishtask":
                    answer = finishTask(st, req);
                    break;
                case "/sdk/sdklogreqmoretasks":
                case "/sdk/sdklogreqsimplelist":
                    answer = pageLog(st, path, req);
                    break;
                case "/adxhomeclient/getad":
                    answer = getAd(st, req, baseUrl);
                    break;
                default:
                    return StubServer.Reply.notFound();
            }
        }
        return new StubServer.Reply(200, "application/json; charset=utf-8", MAPPER.writeValueAsBytes(answer));
    }

    static Map<String, Object> result(int c, String des, Object... kv) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("c", c);
        if (des != null) {
            v.put("des", des);
        }
        for (int i = 0; i + 1 < kv.length; i += 2) {
            v.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return v;
    }

    // ------------------------------------------------------------------ 任务墙

    /**
     * token 与 sdkuseriid 对应的身份：{sdkuseriid, userId（App 用户，签名登录的为 0）}，对不上为 null
     */
    static Map<String, Object> identity(Store st, Map<String, Object> req) {
        String token = Store.s(req, "token");
        long sdkUid = Store.l(req, "sdkuseriid");
        if (token == null || token.isEmpty()) {
            return null;
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("sdkuseriid", sdkUid);
        Map<String, Object> user = st.userById(sdkUid - 9_000_000L);
        if (user != null && token.equals(Store.s(user, "xpandToken"))) {
            v.put("userId", Store.l(user, "userId"));
            return v;
        }
        Map<String, Object> login = st.find("xpandLogins", "sdkuseriid", sdkUid);
        if (login != null && token.equals(Store.s(login, "token"))) {
            v.put("userId", 0L);
            return v;
        }
        return null;
    }

    /** LoginHelper.LoginInfo {appiid, appuserid, time, sign} → UserInfo {code, token, sdkuseriid, des}；每次登录换新 token */
    static Object login(Store st, Map<String, Object> req) throws Exception {
        Map<String, Object> app = st.map("xpandApp");
        String plain = "appiid=" + Store.l(req, "appiid") + ";appkey=" + Store.s(app, "appkey") + ";appsecret="
                + Store.s(app, "appsecret") + ";appuserid=" + Store.s(req, "appuserid") + ";time=" + Store.l(req, "time") + ";";
        Map<String, Object> v = new LinkedHashMap<>();
        if (Store.s(req, "appuserid") == null || !hex(MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8)))
                .equalsIgnoreCase(String.valueOf(req.get("sign")))) {
            v.put("code", BAD_SIGN);
            v.put("des", "签名错误");
            return v;
        }
        Map<String, Object> login = null;
        for (Map<String, Object> r : st.findAll("xpandLogins", "appuserid", Store.s(req, "appuserid"))) {
            if (Store.l(r, "appiid") == Store.l(req, "appiid")) {
                login = r;
            }
        }
        if (login == null) {
            login = new LinkedHashMap<>();
            login.put("appiid", Store.l(req, "appiid"));
            login.put("appuserid", Store.s(req, "appuserid"));
            login.put("sdkuseriid", st.nextId("xpandLogins", "sdkuseriid", 8_000_001L));
            st.add("xpandLogins", login);
        }
        login.put("token", java.util.UUID.randomUUID().toString().replace("-", ""));
        login.put("time", st.now());
        v.put("code", 0);
        v.put("token", login.get("token"));
        v.put("sdkuseriid", Store.l(login, "sdkuseriid"));
        v.put("des", "");
        return v;
    }

    /** TaskRequest → TaskListResponse：第 currpage 页（从 0 起）、每页 pagecnt 条；做完的任务 status 为 1 */
    static Object taskList(Store st, Map<String, Object> req, String baseUrl) {
        Map<String, Object> who = identity(st, req);
        List<Map<String, Object>> tasks = st.list("xpandTasks");
        if (who == null) {
            return result(EXPIRED, "身份过期", "allcnt", 0, "data", new ArrayList<>());
        }
        int size = Store.i(req, "pagecnt") > 0 ? Store.i(req, "pagecnt") : 10;
        int from = Math.max(0, Store.i(req, "currpage")) * size;
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> t : tasks.subList(Math.min(from, tasks.size()), Math.min(from + size, tasks.size()))) {
            Map<String, Object> v = new LinkedHashMap<>();
            // jumppath 是小程序的页面路径（tasktype 1），原样给出
            for (String k : new String[]{"appid", "orginid", "taskiid", "taskname", "tkl", "award", "des", "package",
                    "tasktype", "usetime", "deeplink", "jumppath"}) {
                if (t.get(k) != null) {
                    v.put(k, t.get(k));
                }
            }
            for (String k : new String[]{"bannerurl", "iconurl", "downpath"}) {
                if (t.get(k) != null) {
                    v.put(k, abs(baseUrl, Store.s(t, k)));
                }
            }
            v.put("status", finished(st, who, t) ? 1 : 0);
            data.add(v);
        }
        return result(0, null, "allcnt", tasks.size(), "data", data);
    }

    static boolean finished(Store st, Map<String, Object> who, Map<String, Object> task) {
        for (Map<String, Object> r : st.findAll("xpandFinishes", "sdkuseriid", who.get("sdkuseriid"))) {
            if (Store.same(r.get("taskiid"), task.get("taskiid"))) {
                return true;
            }
        }
        return false;
    }

    /** StartTaskLogRequest：记下开始做任务 */
    static Object startTask(Store st, Map<String, Object> req) {
        Map<String, Object> who = identity(st, req);
        if (who == null) {
            return result(EXPIRED, "身份过期");
        }
        if (st.find("xpandTasks", "taskiid", Store.l(req, "taskiid")) == null) {
            return result(NO_TASK, "任务不存在");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("sdkuseriid", who.get("sdkuseriid"));
        r.put("taskiid", Store.l(req, "taskiid"));
        r.put("imei", Store.s(req, "imei"));
        r.put("model", Store.s(req, "model"));
        r.put("time", st.now());
        st.add("xpandStarts", r);
        return result(0, "");
    }

    /** TaskSession：开始过、还没完成的任务记为完成；App 用户得到任务的 gold 金币 */
    static Object finishTask(Store st, Map<String, Object> req) {
        Map<String, Object> who = identity(st, req);
        if (who == null) {
            return result(EXPIRED, "身份过期");
        }
        Map<String, Object> task = st.find("xpandTasks", "taskiid", Store.l(req, "taskiid"));
        if (task == null) {
            return result(NO_TASK, "任务不存在");
        }
        if (finished(st, who, task)) {
            return result(FINISHED, "任务已完成");
        }
        boolean started = false;
        for (Map<String, Object> r : st.findAll("xpandStarts", "sdkuseriid", who.get("sdkuseriid"))) {
            started |= Store.same(r.get("taskiid"), task.get("taskiid"));
        }
        if (!started) {
            return result(NOT_STARTED, "任务未开始");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("sdkuseriid", who.get("sdkuseriid"));
        r.put("userId", who.get("userId"));
        r.put("taskiid", Store.l(task, "taskiid"));
        r.put("gold", Store.i(task, "gold"));
        r.put("time", st.now());
        st.add("xpandFinishes", r);
        if (Store.l(who, "userId") > 0 && Store.i(task, "gold") > 0) {
            st.addCoins(Store.l(who, "userId"), Store.i(task, "gold"), "任务墙奖励", Store.s(task, "taskname"));
        }
        return result(0, "");
    }

    /** LogRequest：任务列表页打开的日志 */
    static Object pageLog(Store st, String path, Map<String, Object> req) {
        Map<String, Object> who = identity(st, req);
        if (who == null) {
            return result(EXPIRED, "身份过期");
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("path", path);
        r.put("sdkuseriid", who.get("sdkuseriid"));
        r.put("imei", Store.s(req, "imei"));
        r.put("model", Store.s(req, "model"));
        r.put("time", st.now());
        st.add("xpandLogs", r);
        return result(0, "");
    }

    // ------------------------------------------------------------------ 广告

    /** Data → XPandAdData；sig 按本分钟或上一分钟算都认 */
    static Object getAd(Store st, Map<String, Object> req, String baseUrl) throws Exception {
        String adid = Store.s(req, "adid");
        Map<String, Object> ad = adid == null ? null : st.find("xpandAds", "adid", adid);
        Map<String, Object> v = new LinkedHashMap<>();
        if (ad == null) {
            v.put("c", AD_NOT_FOUND);
            v.put("d", "广告位不存在");
            return v;
        }
        String appkey = Store.s(st.map("xpandAdApp"), "appkey");
        long minute = st.now() / 60_000L;
        String sig = Store.s(req, "sig") == null ? "" : Store.s(req, "sig");
        if (!sig.equalsIgnoreCase(signature(appkey, adid, minute)) && !sig.equalsIgnoreCase(signature(appkey, adid, minute - 1))) {
            v.put("c", AD_BAD_SIGN);
            v.put("d", "签名错误");
            return v;
        }
        List<Map<String, Object>> tcs = new ArrayList<>();
        tcs.add(named("title", "text", Store.s(ad, "title")));
        tcs.add(named("description", "text", Store.s(ad, "description")));
        List<Map<String, Object>> mcs = new ArrayList<>();
        mcs.add(named("image", "url", abs(baseUrl, Store.s(ad, "image"))));
        if (ad.get("icon") != null) {
            mcs.add(named("icon", "url", abs(baseUrl, Store.s(ad, "icon"))));
        }
        String track = baseUrl + "adxhomeclient/track?adid=" + adid + "&e=";
        v.put("c", 0);
        v.put("d", "");
        v.put("tcs", tcs);
        v.put("mcs", mcs);
        v.put("cu", abs(baseUrl, Store.s(ad, "clickUrl")));
        v.put("cat", Store.i(ad, "cat") > 0 ? Store.i(ad, "cat") : 1);
        v.put("deeplink", Store.s(ad, "deeplink"));
        v.put("deeplinkpackage", Store.s(ad, "deeplinkpackage"));
        v.put("extck", Collections.singletonList(track + "show"));
        v.put("ctck", Collections.singletonList(track + "click"));
        return v;
    }

    static Map<String, Object> named(String name, String key, String value) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("name", name);
        v.put(key, value);
        return v;
    }

    /**
     * 与 ad.util.Util.computeSignature 相同的算法：HMAC-SHA1，密钥为 appkey 的 16 字节，数据为 adid 的 16 字节加上
     * 小端的分钟数；appkey 或 adid 不是 32 位十六进制时为空串（App 那边同样得到空串）
     */
    static String signature(String appkey, String adid, long minute) throws Exception {
        if (appkey == null || adid == null || appkey.length() != 32 || adid.length() != 32) {
            return "";
        }
        byte[] data = new byte[24];
        try {
            System.arraycopy(unhex(adid), 0, data, 0, 16);
            for (int i = 0; i < 8; i++) {
                data[16 + i] = (byte) ((minute >>> (8 * i)) & 0xff);
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(unhex(appkey), "HmacSHA1"));
            return hex(mac.doFinal(data)).toUpperCase();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    static byte[] unhex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String abs(String baseUrl, String url) {
        if (url == null || url.isEmpty() || url.startsWith("http://") || url.startsWith("https://") || url.contains("://")) {
            return url;
        }
        return baseUrl + (url.startsWith("/") ? url.substring(1) : url);
    }
}

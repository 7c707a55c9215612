package com.dranero.server;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * 后端替身的内存数据。根是一个 Map：每个键是一张“表”（记录列表）或一个配置对象，
 * 开始时从 stubs/server/seed.json 读入，之后全部改动只在内存里。
 * <p>
 * 种子里的表：appConfig（RemoteAppConfigVo 形状）、settings（服务端规则参数）、version（UpdateVo）、
 * users、tokens（token → userId）、columns、news、videos、books、chapters、banners、comments、tasks。
 * 运行中产生的表：smsCodes（mobile → 验证码记录）、coinLog（金币流水）、commentLikes、follows、
 * readRewards、taskRewards、signIns、bookTipped、newsCounts、userActions、uploads。
 * <p>
 * 记录都是 Map（值为 String / Number / Boolean / List / Map），测试可直接读写；
 * 所有访问都在 this 上同步，服务线程与测试线程可同时使用。
 */
public class Store {
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Map<String, Object> root;
    private final Random random = new Random();
    private long clockOffset;

    public Store(Map<String, Object> root) {
        this.root = root;
        prepare();
    }

    public static Store load(String path) throws IOException {
        Map<String, Object> root = MAPPER.readValue(new File(path), new TypeReference<LinkedHashMap<String, Object>>() {
        });
        return new Store(root);
    }

    /** 种子里以 ageMinutes 给出的时间换成绝对毫秒 */
    private void prepare() {
        long now = now();
        for (String table : new String[]{"news", "videos", "books", "comments"}) {
            // 评论的时间字段按 NewsCommentVo 叫 creatDate
            String field = "comments".equals(table) ? "creatDate" : "createTime";
            for (Map<String, Object> r : list(table)) {
                if (!r.containsKey(field) && r.containsKey("ageMinutes")) {
                    r.put(field, now - l(r, "ageMinutes") * 60_000L);
                }
            }
        }
    }

    // ------------------------------------------------------------------ 时间

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** 测试用：把服务端时钟往后拨（例如跨天签到） */
    public synchronized void shiftClock(long millis) {
        clockOffset += millis;
    }

    public synchronized String today() {
        return dayOf(now());
    }

    public static String dayOf(long millis) {
        return LocalDate.from(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault())).toString();
    }

    // ------------------------------------------------------------------ 表

    public synchronized Map<String, Object> root() {
        return root;
    }

    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> list(String name) {
        Object v = root.get(name);
        if (!(v instanceof List)) {
            v = new ArrayList<Map<String, Object>>();
            root.put(name, v);
        }
        return (List<Map<String, Object>>) v;
    }

    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> map(String name) {
        Object v = root.get(name);
        if (!(v instanceof Map)) {
            v = new LinkedHashMap<String, Object>();
            root.put(name, v);
        }
        return (Map<String, Object>) v;
    }

    public synchronized Map<String, Object> add(String table, Map<String, Object> record) {
        list(table).add(record);
        return record;
    }

    public synchronized Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> r : list(table)) {
            if (same(r.get(field), value)) {
                return r;
            }
        }
        return null;
    }

    public synchronized List<Map<String, Object>> findAll(String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : list(table)) {
            if (same(r.get(field), value)) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized int removeAll(String table, String field, Object value) {
        int n = 0;
        for (Iterator<Map<String, Object>> it = list(table).iterator(); it.hasNext(); ) {
            if (same(it.next().get(field), value)) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    /** 表中数值字段的最大值 + 1（至少 start） */
    public synchronized long nextId(String table, String field, long start) {
        long max = start - 1;
        for (Map<String, Object> r : list(table)) {
            max = Math.max(max, l(r, field));
        }
        return max + 1;
    }

    public Map<String, Object> settings() {
        return map("settings");
    }

    public synchronized int setting(String key, int def) {
        Object v = settings().get(key);
        return v == null ? def : toInt(v);
    }

    public synchronized String settingStr(String key, String def) {
        Object v = settings().get(key);
        return v == null ? def : String.valueOf(v);
    }

    // ------------------------------------------------------------------ 用户与 token

    public synchronized Map<String, Object> userById(long userId) {
        return find("users", "userId", userId);
    }

    public synchronized Map<String, Object> userByMobile(String mobile) {
        return mobile == null ? null : find("users", "mobile", mobile);
    }

    public synchronized Map<String, Object> userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Object id = map("tokens").get(token);
        return id == null ? null : userById(toLong(id));
    }

    /** 为用户发一个新 token */
    public synchronized String issueToken(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        map("tokens").put(token, l(user, "userId"));
        return token;
    }

    public synchronized void revokeToken(String token) {
        map("tokens").remove(token);
    }

    /** 新建用户（游客或注册用户），userId 从 10001 起递增 */
    public synchronized Map<String, Object> newUser(boolean tourist) {
        Map<String, Object> u = new LinkedHashMap<>();
        long id = nextId("users", "userId", 10001);
        u.put("userId", id);
        u.put("tourist", tourist);
        u.put("nickName", (tourist ? "游客" : "用户") + id);
        u.put("status", 0);
        u.put("loginCount", 0);
        u.put("createTime", now());
        u.put("invitationCode", Long.toString(id * 7919L, 36).toUpperCase());
        return add("users", u);
    }

    public static boolean isTourist(Map<String, Object> user) {
        return user == null || Boolean.TRUE.equals(user.get("tourist"));
    }

    // ------------------------------------------------------------------ 短信验证码

    /** 生成并保存验证码（同号重发会覆盖） */
    public synchronized String newSmsCode(String mobile) {
        int len = setting("smsCodeLength", 4);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(random.nextInt(10));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", sb.toString());
        r.put("time", now());
        map("smsCodes").put(mobile, r);
        return sb.toString();
    }

    /** 测试用：读出发给某号码的验证码，没有则 null */
    @SuppressWarnings("unchecked")
    public synchronized String smsCode(String mobile) {
        Object r = map("smsCodes").get(mobile);
        return r instanceof Map ? s((Map<String, Object>) r, "code") : null;
    }

    /** 校验验证码：正确且未过期则消耗掉并返回 true */
    @SuppressWarnings("unchecked")
    public synchronized boolean useSmsCode(String mobile, String code) {
        Object o = map("smsCodes").get(mobile);
        if (!(o instanceof Map) || code == null) {
            return false;
        }
        Map<String, Object> r = (Map<String, Object>) o;
        long ttl = setting("smsCodeMinutes", 5) * 60_000L;
        if (!code.equals(s(r, "code")) || now() - l(r, "time") > ttl) {
            return false;
        }
        map("smsCodes").remove(mobile);
        return true;
    }

    // ------------------------------------------------------------------ 金币流水

    public synchronized Map<String, Object> addCoins(long userId, int gold, String name, String cause) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userId", userId);
        r.put("gold", gold);
        r.put("name", name);
        r.put("cause", cause);
        r.put("createdate", now());
        return add("coinLog", r);
    }

    /** 用户当前金币（流水之和） */
    public synchronized int gold(long userId) {
        int sum = 0;
        for (Map<String, Object> r : findAll("coinLog", "userId", userId)) {
            sum += i(r, "gold");
        }
        return sum;
    }

    // ------------------------------------------------------------------ 取值工具

    public static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return String.valueOf(a).equals(String.valueOf(b));
    }

    public static String s(Map<String, Object> r, String k) {
        Object v = r == null ? null : r.get(k);
        return v == null ? null : String.valueOf(v);
    }

    public static int i(Map<String, Object> r, String k) {
        Object v = r == null ? null : r.get(k);
        return v == null ? 0 : toInt(v);
    }

    public static long l(Map<String, Object> r, String k) {
        Object v = r == null ? null : r.get(k);
        return v == null ? 0 : toLong(v);
    }

    public static int toInt(Object v) {
        return (int) toLong(v);
    }

    public static long toLong(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        try {
            return (long) Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

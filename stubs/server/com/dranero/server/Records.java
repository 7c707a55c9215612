package com.dranero.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 各处理类共用的小工具：按用户、按天记流水，金币折算零钱，分页，相对时间。
 */
final class Records {
    private Records() {
    }

    /** 新建一条当前用户的记录（userId、day、time，再加上成对给出的字段）并存入 table */
    static Map<String, Object> add(ApiCall c, String table, Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", c.store.nextId(table, "id", 1));
        r.put("userId", c.userId());
        r.put("day", c.store.today());
        r.put("time", c.store.now());
        for (int i = 0; i + 1 < kv.length; i += 2) {
            r.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return c.store.add(table, r);
    }

    /** 当前用户在 table 里的记录；field 不为 null 时只要 field 等于 value 的 */
    static List<Map<String, Object>> mine(ApiCall c, String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : c.store.findAll(table, "userId", c.userId())) {
            if (field == null || Store.same(r.get(field), value)) {
                out.add(r);
            }
        }
        return out;
    }

    /** 同 mine，只数今天的 */
    static int today(ApiCall c, String table, String field, Object value) {
        int n = 0;
        for (Map<String, Object> r : mine(c, table, field, value)) {
            if (c.store.today().equals(Store.s(r, "day"))) {
                n++;
            }
        }
        return n;
    }

    /** 用户今天得到的金币（金币流水里今天的正数之和） */
    static int earnedToday(Store st, long userId) {
        int sum = 0;
        for (Map<String, Object> r : st.findAll("coinLog", "userId", userId)) {
            if (Store.i(r, "gold") > 0 && st.today().equals(Store.dayOf(Store.l(r, "createdate")))) {
                sum += Store.i(r, "gold");
            }
        }
        return sum;
    }

    /** 金币按 goldRate（多少金币 = 1 元）折成元，两位小数，不足一分的舍去 */
    static String money(Store st, long gold) {
        long cents = gold * 100 / Math.max(1, st.setting("goldRate", 10000));
        return String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    /** 元（如 "0.3"）折成金币 */
    static int goldOf(Store st, String rmb) {
        return (int) Math.round(Double.parseDouble(rmb) * st.setting("goldRate", 10000));
    }

    /** 种子里以 ageMinutes 给出时间的记录，第一次用到时换成绝对毫秒写回 field */
    static long time(Store st, Map<String, Object> r, String field) {
        if (r.get(field) == null) {
            r.put(field, st.now() - Store.l(r, "ageMinutes") * 60_000L);
        }
        return Store.l(r, field);
    }

    /** 种子里的一个值列表（如根下的 hotWords、settings 里的 signInCycle），没有则为空 */
    static List<?> values(Store st, String key) {
        return values(st.root(), key);
    }

    static List<?> values(Map<String, Object> parent, String key) {
        Object v = parent.get(key);
        return v instanceof List ? (List<?>) v : new ArrayList<>();
    }

    /** 按 field 倒序（新的在前） */
    static void newestFirst(List<Map<String, Object>> list, String field) {
        list.sort(Comparator.comparingLong((Map<String, Object> r) -> Store.l(r, field)).reversed());
    }

    /** PageBean：第 pageNum 页的 list 与 hasNextPage */
    static Map<String, Object> pageBean(List<?> all, int pageNum, int pageSize) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("list", FeedApis.page(all, pageNum, pageSize));
        v.put("hasNextPage", Math.max(1, pageNum) * pageSize < all.size());
        return v;
    }
}

package com.dranero.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import static com.dranero.server.StubServer.Auth.LOGIN;
import static com.dranero.server.StubServer.Auth.TOKEN;

/**
 * 我的 tab 的路径：签到日历、签到、签到宝箱、福利列表、任务平台登录信息、广告入口与广告条、系统通知。
 * <p>
 * 签到按 settings.signInCycle（7 天一轮的金币数）连续计天，断签从第一天重来；记在 signIns（userId、day、gold），
 * 金币流水名“签到奖励”（goldType 20008）。宝箱在 settings.signInBoxes（openCondition 连续天数、rewardMaxGold），
 * 每段连续签到每个宝箱开一次，记在 signBoxOpens。
 * 种子表：benefits、mineAdEnters、mcnAds、sysNotices（userId 为空的发给所有人）。
 */
final class MineApis {
    private static final long DAY = 86_400_000L;

    private MineApis() {
    }

    static void register(StubServer s) {
        // ApiService.getSignInInfo → SignInNewObj：这一轮 7 天，backgroundType（SignInBeforeGridAdapter 的读法）
        // 2 已签 / 3 今天待签 / 1 这一轮最后一天的大奖 / 0 未到；signInBoxList 为底部宝箱，openStatus 1 为这段连续签到里已开
        s.api("/mcn/signIn/client/select/info", TOKEN, c -> {
            List<Integer> cycle = cycle(c.store);
            boolean signed = signedOn(c, 0);
            int streak = streak(c);
            int todayIdx = (signed ? streak - 1 : streak) % cycle.size();
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < cycle.size(); i++) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("rewardGold", cycle.get(i));
                d.put("backgroundType", i < todayIdx || (i == todayIdx && signed) ? 2 : i == todayIdx ? 3
                        : i == cycle.size() - 1 ? 1 : 0);
                list.add(d);
            }
            List<Map<String, Object>> boxes = new ArrayList<>();
            for (Map<String, Object> box : boxes(c.store)) {
                int days = Store.i(box, "openCondition");
                boolean opened = boxOpened(c, days, since(c, streak));
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("openCondition", days);
                b.put("openStatus", opened ? 1 : 0);
                b.put("rewardMaxGold", Store.i(box, "rewardMaxGold"));
                b.put("showTipView", !opened);
                boxes.add(b);
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("signInList", list);
            v.put("signInBoxList", boxes);
            return v;
        });
        // ApiService.signInApi → SignInVo：每天一次
        s.api("/home/data/v1/task/signV1", LOGIN, c -> {
            if (signedOn(c, 0)) {
                throw new ApiError(ApiError.ALREADY_DONE, "今天已经签到过了");
            }
            int gold = nextSignInGold(c.store, c.userId());
            Records.add(c, "signIns", "gold", gold);
            c.store.addCoins(c.userId(), gold, "签到奖励", "连续签到第" + streak(c) + "天").put("goldType", 20008);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("award", gold);
            return v;
        });
        // ApiService.signBoxAward（goldType = 宝箱的连续天数；不是时开第一个可开的）→ 得到的金币
        s.api("/mcn/signIn/signBoxAward", LOGIN, MineApis::openBox);
        // ApiService.getBenefitList → ArrayList<BenefitVo>
        s.api("/benefit/getAll", TOKEN, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : c.store.list("benefits")) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("title", b.get("title"));
                v.put("desc", b.get("desc"));
                v.put("icon", c.abs(Store.s(b, "icon")));
                v.put("bigImg", c.abs(Store.s(b, "bigImg")));
                v.put("url", c.abs(Store.s(b, "url")));
                out.add(v);
            }
            return out;
        });
        // ApiService.getIxtaRioLoginInfo（expire=1 时换新 token）→ IxtaRioLoginInfo
        s.api("/v1/adx", LOGIN, c -> {
            if (c.user.get("xpandToken") == null || c.num("expire", 0) == 1) {
                c.user.put("xpandToken", UUID.randomUUID().toString().replace("-", ""));
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("c", 0);
            v.put("token", c.user.get("xpandToken"));
            v.put("sdkUserId", 9_000_000L + c.userId());
            return v;
        });
        // ApiService.getMineAdEnterConfig → List<MineAdConfigVo>
        s.api("/v1/advertising", TOKEN, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : c.store.list("mineAdEnters")) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("id", Store.i(a, "id"));
                v.put("source", a.get("source"));
                v.put("adEnterName", a.get("adEnterName"));
                v.put("imgUrl", c.abs(Store.s(a, "imgUrl")));
                v.put("actionUrl", c.abs(Store.s(a, "actionUrl")));
                v.put("actionId", Store.s(a, "actionId"));
                out.add(v);
            }
            return out;
        });
        // ApiService.adList（position, platForm）→ List<AdBean>
        s.api("/home/data/v1/get/mcn/ad", TOKEN, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : c.store.findAll("mcnAds", "position", c.str("position"))) {
                if (a.get("platForm") == null || Store.same(a.get("platForm"), c.str("platForm"))) {
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("title", a.get("title"));
                    v.put("desc", a.get("desc"));
                    v.put("clickUrl", c.abs(Store.s(a, "clickUrl")));
                    out.add(v);
                }
            }
            return out;
        });
        // ApiService.getSysNotifyNum → Integer：发给该用户的通知总数（App 与上次看过的数比较）
        s.api("/sysEnt/getMsgCount", TOKEN, c -> notices(c).size());
        // ApiService.getSysNotifyList（pageNum）→ PageBean<SysNotifyVo>，新的在前
        s.api("/sysEnt/getMsg", TOKEN, c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> n : notices(c)) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("content", n.get("content"));
                v.put("nick", n.get("nick"));
                v.put("headUrl", c.abs(Store.s(n, "headUrl")));
                v.put("createTime", Store.l(n, "createTime"));
                list.add(v);
            }
            return Records.pageBean(list, c.num("pageNum", 1), c.store.setting("sysNotifyPageSize", 10));
        });
    }

    static List<Integer> cycle(Store st) {
        List<Integer> out = new ArrayList<>();
        for (Object g : Records.values(st.settings(), "signInCycle")) {
            out.add(Store.toInt(g));
        }
        if (out.isEmpty()) {
            out.add(Store.toInt(st.settingStr("signInReward", "0")));
        }
        return out;
    }

    /** daysAgo 天前是否签到 */
    static boolean signedOn(ApiCall c, int daysAgo) {
        return signedOn(c.store, c.userId(), daysAgo);
    }

    static boolean signedOn(Store st, long userId, int daysAgo) {
        String day = Store.dayOf(st.now() - daysAgo * DAY);
        for (Map<String, Object> r : st.findAll("signIns", "userId", userId)) {
            if (day.equals(Store.s(r, "day"))) {
                return true;
            }
        }
        return false;
    }

    /** 连续签到天数：今天签了从今天算，否则从昨天算 */
    static int streak(ApiCall c) {
        return streak(c.store, c.userId());
    }

    static int streak(Store st, long userId) {
        int from = signedOn(st, userId, 0) ? 0 : 1;
        int n = 0;
        while (signedOn(st, userId, from + n)) {
            n++;
        }
        return n;
    }

    /** 下一次签到（今天没签是今天，签了是明天）得的金币，同 signV1 的算法 */
    static int nextSignInGold(Store st, long userId) {
        List<Integer> cycle = cycle(st);
        return cycle.get(streak(st, userId) % cycle.size());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> boxes(Store st) {
        return (List<Map<String, Object>>) Records.values(st.settings(), "signInBoxes");
    }

    /** 这一段连续签到的第一天，区分不同段的同一宝箱 */
    static String since(ApiCall c, int streak) {
        return Store.dayOf(c.store.now() - (signedOn(c, 0) ? streak - 1 : streak) * DAY);
    }

    static boolean boxOpened(ApiCall c, int days, String since) {
        for (Map<String, Object> r : Records.mine(c, "signBoxOpens", "openCondition", days)) {
            if (since.equals(Store.s(r, "since"))) {
                return true;
            }
        }
        return false;
    }

    static Object openBox(ApiCall c) {
        int streak = streak(c);
        String since = since(c, streak);
        List<Map<String, Object>> boxes = boxes(c.store);
        int wanted = c.num("goldType", -1);
        boolean named = false;
        for (Map<String, Object> box : boxes) {
            named |= Store.i(box, "openCondition") == wanted;
        }
        for (Map<String, Object> box : boxes) {
            int days = Store.i(box, "openCondition");
            boolean opened = boxOpened(c, days, since);
            if ((named && days != wanted) || opened || streak < days) {
                continue;
            }
            int max = Math.max(1, Store.i(box, "rewardMaxGold"));
            int gold = ThreadLocalRandom.current().nextInt(max / 2 + 1, max + 1);
            Records.add(c, "signBoxOpens", "openCondition", days, "since", since, "gold", gold);
            c.store.addCoins(c.userId(), gold, "签到宝箱", "连续签到" + days + "天宝箱");
            return gold;
        }
        throw new ApiError(ApiError.ALREADY_DONE, named && streak < wanted
                ? "连续签到" + wanted + "天才能开启哦" : "没有可以开启的宝箱");
    }

    /** 发给当前用户（或所有人）的系统通知，新的在前 */
    static List<Map<String, Object>> notices(ApiCall c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : c.store.list("sysNotices")) {
            if (n.get("userId") == null || Store.l(n, "userId") == c.userId()) {
                Records.time(c.store, n, "createTime");
                out.add(n);
            }
        }
        Records.newestFirst(out, "createTime");
        return out;
    }
}

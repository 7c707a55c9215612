package com.dranero.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dranero.server.StubServer.Auth.LOGIN;
import static com.dranero.server.StubServer.Auth.TOKEN;

/**
 * 钱包路径：账户、金币/零钱明细、提现页、提现次数、提现申请、绑定提现账户、看视频翻倍、今日剩余可领金币。
 * <p>
 * 金币余额是金币流水（coinLog）之和，零钱按 settings.goldRate（多少金币 = 1 元）由金币折算；
 * 提现时记一条负的金币流水。提现档位在种子表 withdrawTiers（id、rmb、times 每人可提次数 0 为不限、
 * taskGold 今日需获得的金币、identityType "0" 需实名、adVideo、remark、taskTypes、redirectUrl、continueDocument、couponImg）；
 * 提现记录在 withdrawals（tierId、accountId、rmb、gold、time），提交后 withdrawReviewMinutes 分钟内为审核中。
 * 绑定的提现账户在 payAccounts（type 2 微信、account、username、idCard）。
 */
final class WalletApis {
    /** 账号被禁用、提现中、今日已提现、档位用完、余额不足等 */
    static final int WITHDRAW_DENIED = 10301;

    private WalletApis() {
    }

    static void register(StubServer s) {
        // ApiService.walletAccount → WalletAccountVo（余额部分）
        s.api("/home/data/v1/get/user/account", LOGIN, c -> account(c, false));
        // ApiService.walletForwardInfo → WalletAccountVo（含提现档位与绑定账户）
        s.api("/home/data/v1/user/withdraw/page", LOGIN, c -> account(c, true));
        // ApiService.walletGoldList（type 0 金币 / 1 零钱, page_no 从 0 起, page_size）→ List<WalletGoldItemVo>
        s.api("/home/data/v1/get/user/payroll", LOGIN, WalletApis::payroll);
        // ApiService.walletForwardCount（rmb）→ Boolean：该金额的档位还能提
        s.api("/home/data/v1/user/withdraw/count", LOGIN, c -> {
            Map<String, Object> tier = null;
            for (Map<String, Object> t : c.store.list("withdrawTiers")) {
                if (Double.parseDouble(Store.s(t, "rmb")) == Double.parseDouble(c.require("rmb"))) {
                    tier = t;
                }
            }
            return tier != null && left(c, tier);
        });
        // ApiService.submitForwardInfo（id = 绑定账户 id, withdraw_id = 档位 id[, code]）→ SubmitForwardOkVo
        s.api("/home/data/v1/add/withdraw/rmb/new", LOGIN, WalletApis::withdraw);
        // ApiService.bindForwardInfo（username, account, idcard, type 2）→ String
        s.api("/home/data/v1/binding/add/account", LOGIN, c -> {
            int type = c.num("type", 2);
            Map<String, Object> acc = Records.mine(c, "payAccounts", "type", type).stream().findFirst()
                    .orElseGet(() -> Records.add(c, "payAccounts", "type", type));
            acc.put("account", c.require("account"));
            acc.put("username", c.require("username"));
            acc.put("idCard", c.require("idcard"));
            c.user.put("account", acc.get("account"));
            c.user.put("username", acc.get("username"));
            c.user.put("idCard", acc.get("idCard"));
            return "绑定成功";
        });
        // ApiService.doubleReward（goldType）→ DoubleRewardVo：把今天该类最近一笔未翻倍的奖励再发一次
        s.api("/home/data/v1/task/doubleSignGold", LOGIN, WalletApis::doubleGold);
        // ApiService.surplusGold → SurplusGoldVo：今天还能领的金币（dailyGoldLimit 减今天已得）
        s.api("/advertising/select/surplus/gold", TOKEN, c -> {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("surplusGold", surplus(c));
            return v;
        });
    }

    static int surplus(ApiCall c) {
        return Math.max(0, c.store.setting("dailyGoldLimit", 5000) - Records.earnedToday(c.store, c.userId()));
    }

    static Object account(ApiCall c, boolean page) {
        Store st = c.store;
        int gold = st.gold(c.userId());
        long earned = 0;
        for (Map<String, Object> r : st.findAll("coinLog", "userId", c.userId())) {
            earned += Math.max(0, Store.i(r, "gold"));
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("gold", String.valueOf(gold));
        v.put("rmb", Records.money(st, gold));
        v.put("sumRmb", Records.money(st, earned));
        v.put("todayRmb", Records.money(st, Records.earnedToday(st, c.userId())));
        v.put("rate", st.setting("goldRate", 10000));
        v.put("exchangeRate", st.setting("goldRate", 10000));
        v.put("rmbRpOneTime", st.setting("rmbRpOneTime", 200));
        // App 的读法：1 表示有一笔提现在审核中，不能再提
        v.put("isWithdraw", pending(c) ? 1 : 0);
        v.put("is_withdraw_today", Records.today(c, "withdrawals", null, null) > 0 ? 1 : 0);
        // 0 时不显示微信提现；已实名为 -1（不再改），未实名为 1
        v.put("isModifyIdCard", st.setting("wechatWithdrawOn", 1) == 0 ? 0 : c.user.get("idCard") != null ? -1 : 1);
        v.put("isWechat", String.valueOf(st.setting("wechatWithdrawOn", 1)));
        if (page) {
            int today = Records.earnedToday(st, c.userId());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> t : st.list("withdrawTiers")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", Store.i(t, "id"));
                m.put("title", t.get("title"));
                m.put("rmb", Store.s(t, "rmb"));
                m.put("isWithdraw", left(c, t) ? "1" : "0");
                m.put("redirectUrl", Store.s(t, "redirectUrl"));
                m.put("identityType", Store.s(t, "identityType"));
                m.put("taskGold", Store.i(t, "taskGold"));
                m.put("allGold", today);
                m.put("progress", today >= Store.i(t, "taskGold"));
                m.put("adVideo", Boolean.TRUE.equals(t.get("adVideo")));
                m.put("couponImg", c.abs(Store.s(t, "couponImg")));
                m.put("remark", t.get("remark"));
                m.put("taskTypes", Store.s(t, "taskTypes"));
                m.put("continueDocument", t.get("continueDocument"));
                list.add(m);
            }
            List<Map<String, Object>> bind = new ArrayList<>();
            for (Map<String, Object> a : Records.mine(c, "payAccounts", null, null)) {
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("id", Store.i(a, "id"));
                b.put("type", Store.i(a, "type"));
                bind.add(b);
            }
            v.put("list", list);
            v.put("bind", bind);
        }
        return v;
    }

    /** 该档位当前用户还能提 */
    static boolean left(ApiCall c, Map<String, Object> tier) {
        int times = Store.i(tier, "times");
        return times <= 0 || Records.mine(c, "withdrawals", "tierId", Store.i(tier, "id")).size() < times;
    }

    static boolean pending(ApiCall c) {
        long review = c.store.setting("withdrawReviewMinutes", 10) * 60_000L;
        for (Map<String, Object> w : Records.mine(c, "withdrawals", null, null)) {
            if (c.store.now() - Store.l(w, "time") < review) {
                return true;
            }
        }
        return false;
    }

    static Object withdraw(ApiCall c) {
        Map<String, Object> tier = c.store.find("withdrawTiers", "id", c.require("withdraw_id"));
        Map<String, Object> acc = c.store.find("payAccounts", "id", c.require("id"));
        if (tier == null) {
            throw new ApiError(ApiError.NOT_FOUND, "提现金额不存在");
        }
        int gold = Records.goldOf(c.store, Store.s(tier, "rmb"));
        String deny = Store.i(c.user, "status") != 0 ? "账号异常，暂不能提现"
                : pending(c) ? "您正在提现, 不可重复提现"
                : Records.today(c, "withdrawals", null, null) > 0 ? "今日已提现，明天再来哦~"
                : !left(c, tier) ? "仅兑换一次！"
                : Records.earnedToday(c.store, c.userId()) < Store.i(tier, "taskGold") ? "未满足提现条件"
                : acc == null || Store.l(acc, "userId") != c.userId() ? "请绑定微信！"
                : "0".equals(Store.s(tier, "identityType")) && c.user.get("idCard") == null ? "请先完成实名认证"
                : c.store.gold(c.userId()) < gold ? "余额不足" : null;
        if (deny != null) {
            throw new ApiError(WITHDRAW_DENIED, deny);
        }
        Records.add(c, "withdrawals", "tierId", Store.i(tier, "id"), "accountId", Store.i(acc, "id"),
                "rmb", Store.s(tier, "rmb"), "gold", gold);
        c.store.addCoins(c.userId(), -gold, "提现", "提现" + Store.s(tier, "rmb") + "元");
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("title", "提现申请已提交");
        v.put("time", "预计" + c.store.setting("withdrawReviewMinutes", 10) + "分钟内到账");
        return v;
    }

    static Object payroll(ApiCall c) {
        boolean money = c.num("type", 0) == 1;
        List<Map<String, Object>> all = new ArrayList<>();
        if (money) {
            long review = c.store.setting("withdrawReviewMinutes", 10) * 60_000L;
            for (Map<String, Object> w : Records.mine(c, "withdrawals", null, null)) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("name", "提现");
                v.put("cause", c.store.now() - Store.l(w, "time") < review ? "审核中" : "已到账");
                v.put("gold", 0);
                v.put("rmb", -Double.parseDouble(Store.s(w, "rmb")));
                v.put("createdate", Store.l(w, "time"));
                all.add(v);
            }
        } else {
            for (Map<String, Object> r : c.store.findAll("coinLog", "userId", c.userId())) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("name", r.get("name"));
                v.put("cause", r.get("cause"));
                v.put("gold", Store.i(r, "gold"));
                v.put("rmb", 0);
                v.put("createdate", Store.l(r, "createdate"));
                all.add(v);
            }
        }
        Records.newestFirst(all, "createdate");
        // WalletGoldFragment 的第一页是 page_no 0
        return FeedApis.page(all, c.num("page_no", 0) + 1, c.num("page_size", 10));
    }

    /**
     * 今天最近一笔还没翻倍的那类奖励再发一次，受今日剩余额度限制。那类奖励：金币流水的 goldType 等于请求的 goldType，
     * 或流水名等于 settings.doubleGoldTypes 里该 goldType 对应的名字（如阅读奖励）。
     */
    @SuppressWarnings("unchecked")
    static Object doubleGold(ApiCall c) {
        String goldType = c.require("goldType");
        Object types = c.store.settings().get("doubleGoldTypes");
        String name = types instanceof Map ? Store.s((Map<String, Object>) types, goldType) : null;
        Map<String, Object> last = null;
        for (Map<String, Object> r : c.store.findAll("coinLog", "userId", c.userId())) {
            boolean kind = Store.same(r.get("goldType"), goldType) || (name != null && name.equals(r.get("name")));
            if (kind && !Boolean.TRUE.equals(r.get("doubled"))
                    && Store.i(r, "gold") > 0 && c.store.today().equals(Store.dayOf(Store.l(r, "createdate")))) {
                last = r;
            }
        }
        if (last == null) {
            throw new ApiError(ApiError.ALREADY_DONE, "没有可以翻倍的奖励");
        }
        int gold = Math.min(Store.i(last, "gold"), surplus(c));
        if (gold <= 0) {
            throw new ApiError(ApiError.ALREADY_DONE, "今天的金币已经领完了");
        }
        last.put("doubled", true);
        c.store.addCoins(c.userId(), gold, "翻倍奖励", last.get("name") + "看视频翻倍");
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("gold", gold);
        return v;
    }
}

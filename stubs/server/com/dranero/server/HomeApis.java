package com.dranero.server;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dranero.server.StubServer.Auth.LOGIN;
import static com.dranero.server.StubServer.Auth.TOKEN;

/**
 * 首页 tab 的路径：时段金币、按钮状态（顶部 gif / 时段自动领取）、福袋、活动入口、活动弹窗、
 * 裂变红包弹窗、热搜词与搜索奖励，以及新版本安装包的下载。
 * <p>
 * 产生的表：timeFrameDraws、buttonClicks、luckyBagClicks、fissionShows、hotWordSearches、hotWordDraws。
 * 种子里的配置：settings 的 timeFrame* / buttonDailyLimit* / luckyBag* / hotWord*，表 actives、homeNotices、
 * hotWords，对象 fission。
 */
final class HomeApis {
    private HomeApis() {
    }

    static void register(StubServer s) {
        // ApiService.timeFrame（timeType 0 查状态 / 1 领取）→ TimeFrameVo
        s.api("/home/data/v1/timeFrame/draw", LOGIN, HomeApis::timeFrame);
        // ApiService.getButtonState（type 0 查询 / 1 记一次点击，flag 2 顶部 gif / 3 时段自动领取）→ Integer：
        // 今天次数到上限为 1，否则 2
        s.api("/activity/book/getButtonState", TOKEN, c -> {
            int flag = c.num("flag", 0);
            if (c.num("type", 0) == 1) {
                Records.add(c, "buttonClicks", "flag", flag);
            }
            int limit = c.store.setting("buttonDailyLimit" + flag, 1);
            return Records.today(c, "buttonClicks", "flag", flag) >= limit ? 1 : 2;
        });
        // ApiService.getLuckyBag（columnid, isClick）→ RedBagBean；未配置福袋时为 null
        s.api("/activity/book/LuckyBag", TOKEN, HomeApis::luckyBag);
        // ApiService.activeLocations（location）→ ArrayList<ActiveListVo>
        s.api("/activity/getActivityLocations", TOKEN, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : c.store.findAll("actives", "location", c.str("location"))) {
                Map<String, Object> set = new LinkedHashMap<>();
                set.put("id", Store.i(a, "activyId"));
                set.put("activeType", Store.s(a, "activeType"));
                set.put("activeUrl", c.abs(Store.s(a, "activeUrl")));
                set.put("activeIcon", c.abs(Store.s(a, "icon")));
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("activyId", Store.i(a, "activyId"));
                v.put("icon", c.abs(Store.s(a, "icon")));
                v.put("activeSetting", set);
                out.add(v);
            }
            return out;
        });
        // ApiService.getHomeActionDialogConfig（pageType）→ ActionEnterVo；没有该页的活动时为 null
        s.api("/notice/get", TOKEN, c -> {
            Map<String, Object> n = c.store.find("homeNotices", "pageType", c.str("pageType", "1"));
            if (n == null) {
                return null;
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("actionId", Store.s(n, "actionId"));
            v.put("actionUrl", c.abs(Store.s(n, "actionUrl")));
            v.put("name", Store.s(n, "name"));
            v.put("imgUrl", c.abs(Store.s(n, "imgUrl")));
            v.put("showMethod", Store.i(n, "showMethod"));
            return v;
        });
        // ApiService.showActionRedPacketDialog（type）→ ActionRpShowControlVo：每人每天弹一次
        s.api("/v1/user/fission/index", LOGIN, c -> {
            Map<String, Object> f = c.store.map("fission");
            Map<String, Object> v = new LinkedHashMap<>();
            if (f.isEmpty() || Records.today(c, "fissionShows", null, null) > 0) {
                v.put("dialogType", 0);
                return v;
            }
            Records.add(c, "fissionShows", "type", c.str("type"));
            v.put("dialogType", Store.i(f, "dialogType"));
            v.put("actionId", Store.s(f, "actionId"));
            v.put("actionUrl", c.abs(Store.s(f, "actionUrl")));
            v.put("beHelpUserId", String.valueOf(c.userId()));
            v.put("desc1", Store.s(f, "desc1"));
            v.put("desc2", Store.s(f, "desc2"));
            v.put("headUrl", c.abs(Store.s(c.user, "headurl")));
            return v;
        });
        // ApiService.getHotWordEnableApi → "1" 显示首页搜索框
        s.api("/hotSearch/offNo", TOKEN, c -> c.store.settingStr("hotWordOn", "0"));
        // ApiService.getSearchHotWordApi → SearchHotWordInfoVo；搜索页为本服务的 /search
        s.api("/hotSearch/getHotSearchUrl", TOKEN, c -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Object w : Records.values(c.store, "hotWords")) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("vocabulary", String.valueOf(w));
                d.put("url", c.baseUrl + "search?q=" + URLEncoder.encode(String.valueOf(w), "UTF-8"));
                data.add(d);
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("data", data);
            v.put("searchUrl", c.baseUrl + "search?q=自然搜索词");
            v.put("jsCode", c.store.settingStr("hotWordJs", null));
            return v;
        });
        // ApiService.getSubmitHotWordTaskApi（kwd, deviceid）：记一次搜索 → 今天的搜索次数
        s.api("/hotSearch/kwd", LOGIN, c -> {
            Records.add(c, "hotWordSearches", "kwd", c.require("kwd"), "deviceId", c.str("deviceid"));
            return String.valueOf(Records.today(c, "hotWordSearches", null, null));
        });
        // ApiService.getHotWordUserDrawApi → SearchUserTaskInfoVo：今天搜了几次、领了几次
        s.api("/hotSearch/userDraw", LOGIN, c -> {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("searchCount", Records.today(c, "hotWordSearches", null, null));
            v.put("drawCount", Records.today(c, "hotWordDraws", null, null));
            v.put("drawLimit", c.store.setting("hotWordDrawDaily", 5));
            return v;
        });
        // 新版本安装包：/update/<文件名>，内容是 version 里发布的 apk（字节）；没有发布时 404
        s.page("/update/", (path, query, baseUrl) -> {
            Object apk = s.store().map("version").get("apk");
            if (!(apk instanceof byte[])) {
                return StubServer.Reply.notFound();
            }
            return new StubServer.Reply(200, "application/vnd.android.package-archive", (byte[]) apk);
        });
        // ApiService.getSubmitRewardGoldApi（deviceid, num 领取次数）→ ReadTimerVo：每次搜索可领一次，每天有上限
        s.api("/hotSearch/isDraw", LOGIN, HomeApis::hotWordDraw);
    }

    /**
     * 每 timeFrameMinutes 分钟可领一次 timeFrameGold 金币（金币流水 goldType 901）。
     * 查询：可领 isDraw 1，否则 isDraw 0 与剩余秒数；领取：成功 isDraw 0 与金币，还没到时间 isDraw 2。
     */
    static Object timeFrame(ApiCall c) {
        int gold = c.store.setting("timeFrameGold", 30);
        long interval = c.store.setting("timeFrameMinutes", 30) * 60_000L;
        long last = 0;
        for (Map<String, Object> r : Records.mine(c, "timeFrameDraws", null, null)) {
            last = Math.max(last, Store.l(r, "time"));
        }
        long left = last == 0 ? 0 : Math.max(0, last + interval - c.store.now());
        int timeType = c.num("timeType", 0);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("timeType", timeType);
        if (timeType == 0) {
            v.put("isDraw", left == 0 ? 1 : 0);
            v.put("gold", gold);
        } else if (left > 0) {
            v.put("isDraw", 2);
            v.put("gold", 0);
        } else {
            Records.add(c, "timeFrameDraws", "gold", gold);
            c.store.addCoins(c.userId(), gold, "时段奖励", "首页时段金币").put("goldType", 901);
            left = interval;
            v.put("isDraw", 0);
            v.put("gold", gold);
        }
        v.put("nextDrawTime", String.valueOf((left + 999) / 1000));
        return v;
    }

    /** 每天 luckyBagCount 个福袋，登录用户点开一个得 luckyBagGold 金币 */
    static Object luckyBag(ApiCall c) {
        int count = c.store.setting("luckyBagCount", 0);
        if (count <= 0) {
            return null;
        }
        int clicked = Records.today(c, "luckyBagClicks", null, null);
        if (c.num("isClick", 0) == 1 && !c.isTourist() && clicked < count) {
            int gold = c.store.setting("luckyBagGold", 10);
            Records.add(c, "luckyBagClicks", "columnId", c.str("columnid"), "gold", gold);
            c.store.addCoins(c.userId(), gold, "福袋奖励", "首页福袋");
            clicked++;
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("redBagCount", count);
        v.put("clickCount", clicked);
        v.put("rest", count - clicked);
        v.put("imgUrl", c.abs(c.store.settingStr("luckyBagImg", null)));
        v.put("imgHeight", c.store.setting("luckyBagImgHeight", 60));
        return v;
    }

    /**
     * 没领过奖的搜索各可领一次 hotWordRewardGold，num 为这次领几次（默认 1），每天最多 hotWordDrawDaily 次
     */
    static Object hotWordDraw(ApiCall c) {
        int searches = Records.today(c, "hotWordSearches", null, null);
        int draws = Records.today(c, "hotWordDraws", null, null);
        int limit = c.store.setting("hotWordDrawDaily", 5);
        int gold = c.store.setting("hotWordRewardGold", 20);
        int reward = 0;
        for (int n = Math.max(1, c.num("num", 1)); n > 0 && draws < limit && draws < searches; n--) {
            Records.add(c, "hotWordDraws", "gold", gold);
            c.store.addCoins(c.userId(), gold, "搜索奖励", "热搜词搜索");
            reward += gold;
            draws++;
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("status", reward > 0 ? 1 : 0);
        v.put("rewardCount", String.valueOf(reward));
        v.put("otherRewardCount", "0");
        v.put("rewardDesc", "搜索奖励");
        v.put("lotteryState", draws >= limit ? -1 : draws < searches ? 1 : 0);
        v.put("tipStatus", reward == 0 ? 1 : 0);
        return v;
    }
}

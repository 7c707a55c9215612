package com.dranero.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static com.dranero.server.StubServer.Auth.LOGIN;
import static com.dranero.server.StubServer.Auth.TOKEN;

/**
 * 视频 tab 的路径：视频详情、播放地址、发布者主页与视频列表、关注/取消关注、我的关注；
 * 阅读奖励后的金蛋（ifShowGoldenEgg，goldenEggs 表）与看完激励视频的随机金币（getRandomGold，randomGolds 表）。
 * 发布者由 videos 的 pgcId/nickName/headUrl 得出（publishers 表里有同 id 记录时取其 sign）；
 * 关注记在 follows 表（userId、pgcId）。
 */
final class VideoApis {
    private VideoApis() {
    }

    static void register(StubServer s) {
        // ApiService.getVideoDetail（id, newstype, source, pgcid）→ VideoDetailVo
        s.api("/home/data/v3/column/list/getvideo/info", TOKEN, c -> {
            Map<String, Object> r = video(c, c.require("id"));
            String id = Store.s(r, "id");
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", id);
            v.put("newsId", id);
            v.put("title", r.get("title"));
            v.put("cover", c.abs(Store.s(r, "cover")));
            v.put("video", c.abs(Store.s(r, "video")));
            v.put("pgcId", Store.s(r, "pgcId"));
            v.put("nickName", r.get("nickName"));
            v.put("source", r.get("source"));
            v.put("shareUrl", c.abs(Store.s(r, "video")));
            v.put("crawlerurl", c.abs(Store.s(r, "video")));
            v.put("dataSourceId", Store.s(r, "dateSourceId"));
            v.put("commentNum", FeedApis.commentCount(c, id));
            v.put("whether", follows(c, Store.s(r, "pgcId")) ? 1 : 0);
            return v;
        });
        // ApiService.getVideoPlayUrl（video_id）→ VideoPlayVo
        s.api("/home/data/v3/column/list/movieurls", TOKEN, c -> {
            Map<String, Object> r = video(c, c.require("video_id"));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", Store.s(r, "id"));
            v.put("video", c.abs(Store.s(r, "video")));
            v.put("cover", c.abs(Store.s(r, "cover")));
            v.put("time", r.get("time"));
            return v;
        });
        // ApiService.getPublisherInfo（id）→ PublisherInfoVo
        s.api("/home/data/v3/userpgc/info/get", TOKEN, c -> {
            String pgcId = c.require("id");
            List<Map<String, Object>> videos = c.store.findAll("videos", "pgcId", pgcId);
            if (videos.isEmpty()) {
                throw new ApiError(ApiError.NOT_FOUND, "发布者不存在");
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", Store.i(videos.get(0), "pgcId"));
            v.put("nickName", videos.get(0).get("nickName"));
            v.put("headUrl", c.abs(Store.s(videos.get(0), "headUrl")));
            v.put("sign", Store.s(c.store.find("publishers", "id", pgcId), "sign"));
            v.put("attention", c.store.findAll("follows", "pgcId", pgcId).size());
            v.put("videoNum", videos.size());
            v.put("whether", follows(c, pgcId) ? 1 : 0);
            return v;
        });
        // ApiService.getPublisherVideo（id, page_no, page_size）→ PublisherVideoVo
        s.api("/home/data/v3/userpgc/listvideo/get", TOKEN, c -> {
            List<Map<String, Object>> all = c.store.findAll("videos", "pgcId", c.require("id"));
            Records.newestFirst(all, "createTime");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : FeedApis.page(all, c.num("page_no", 1), c.num("page_size", 10))) {
                list.add(FeedApis.video(c, r));
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("videoList", list);
            return v;
        });
        // ApiService.attentionPgc（userpgcid, status 1 关注 / 2 取消）
        s.api("/home/data/v1/column/list/post/whether", LOGIN, c -> {
            String pgcId = c.require("userpgcid");
            if (c.store.find("videos", "pgcId", pgcId) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "发布者不存在");
            }
            for (Map<String, Object> r : Records.mine(c, "follows", "pgcId", pgcId)) {
                c.store.list("follows").remove(r);
            }
            if ("1".equals(c.str("status"))) {
                Records.add(c, "follows", "pgcId", Store.toLong(pgcId));
            }
            return null;
        });
        s.api("/advertising/ifShowGoldenEgg", LOGIN, VideoApis::goldenEgg);
        s.api("/activity/book/getRandomGold", LOGIN, VideoApis::randomGold);
        // ApiService.myAttentionList（type, page_no, page_size）→ List<MyAttentionVo>，新关注的在前
        s.api("/home/data/v1/column/listpgc/get", LOGIN, c -> {
            List<Map<String, Object>> mine = Records.mine(c, "follows", null, null);
            Records.newestFirst(mine, "time");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : FeedApis.page(mine, c.num("page_no", 1), c.num("page_size", 10))) {
                Map<String, Object> r = c.store.find("videos", "pgcId", f.get("pgcId"));
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("id", Store.i(f, "pgcId"));
                v.put("nickname", Store.s(r, "nickName"));
                v.put("sign", Store.s(c.store.find("publishers", "id", f.get("pgcId")), "sign"));
                v.put("headurl", c.abs(Store.s(r, "headUrl")));
                out.add(v);
            }
            return out;
        });
    }

    /**
     * ApiService.isShowGoldenEgg（newsId, type 1 视频 / 2 资讯、小说、小视频）→ GoldenEggVo：
     * 出金蛋时回空对象；同一内容每天一次、每人每天最多 goldenEggDaily 个（默认 5），超出回 10201
     */
    static Object goldenEgg(ApiCall c) {
        String newsId = c.require("newsId");
        if (Records.today(c, "goldenEggs", null, null) >= c.store.setting("goldenEggDaily", 5)) {
            throw new ApiError(ApiError.ALREADY_DONE, "今天的金蛋已经砸完了");
        }
        for (Map<String, Object> r : Records.mine(c, "goldenEggs", "newsId", newsId)) {
            if (c.store.today().equals(Store.s(r, "day")) && Store.same(r.get("type"), c.str("type"))) {
                throw new ApiError(ApiError.ALREADY_DONE, "这条内容今天已经出过金蛋了");
            }
        }
        Records.add(c, "goldenEggs", "newsId", newsId, "type", c.str("type"));
        return new LinkedHashMap<String, Object>();
    }

    /**
     * ApiService.getRandomGold（gold = 业务类型, id = goldType）→ 本次金币：看完激励视频（金蛋等）后的随机金币，
     * 在 randomGoldMax（默认 50）的一半到全额之间；同一 goldType 每人每天最多 randomGoldDaily 次（默认 10），超出回 10201
     */
    static Object randomGold(ApiCall c) {
        String goldType = c.require("id");
        if (Records.today(c, "randomGolds", "goldType", goldType) >= c.store.setting("randomGoldDaily", 10)) {
            throw new ApiError(ApiError.ALREADY_DONE, "今天的奖励已经领完了");
        }
        int max = Math.max(2, c.store.setting("randomGoldMax", 50));
        int gold = ThreadLocalRandom.current().nextInt(max / 2 + 1, max + 1);
        Records.add(c, "randomGolds", "goldType", goldType, "type", c.str("gold"), "gold", gold);
        c.store.addCoins(c.userId(), gold, "看视频奖励", "看完激励视频 " + goldType);
        return gold;
    }

    static Map<String, Object> video(ApiCall c, String id) {
        Map<String, Object> r = c.store.find("videos", "id", id);
        if (r == null) {
            throw new ApiError(ApiError.NOT_FOUND, "视频不存在或已删除");
        }
        return r;
    }

    static boolean follows(ApiCall c, String pgcId) {
        return c.user != null && !Records.mine(c, "follows", "pgcId", pgcId).isEmpty();
    }
}

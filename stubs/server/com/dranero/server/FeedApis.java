package com.dranero.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dranero.server.StubServer.Auth.LOGIN;
import static com.dranero.server.StubServer.Auth.TOKEN;

/**
 * 首页/视频信息流与详情页的路径：栏目列表（分页）、置顶、顶部广告条、小说提示、新闻详情、评论、
 * 阅读计时奖励、推荐、阅读/分享计数、行为上报、翻倍金币弹窗。
 * <p>
 * news 记录：id、columnId、title、words、contentSrc、createTime（或 ageMinutes）、layoutType、images（地址列表）、
 * content（正文段落）、isUp、hasVideo、videoUrl、dateSource、dateSourceId、roomId。
 * videos 记录：id、columnId、title、cover、video、time、createTime、pgcId、nickName、headUrl、source、isUp。
 * columns 里 all=true 的栏目（如“推荐”）汇集所有内容。
 */
final class FeedApis {
    private FeedApis() {
    }

    static void register(StubServer s) {
        // ApiService.getHomeChildNews（columnid, pageNum, pageSize, city）→ List<HomeChildNewsVo>，不含置顶
        s.api("/home/data/v1/column/list", TOKEN, c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> n : inColumn(c, "news", c.str("columnid"))) {
                if (Store.i(n, "isUp") != 1) {
                    items.add(n);
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : page(items, c.num("pageNum", 1), c.num("pageSize", 10))) {
                out.add(homeNews(c, n));
            }
            return out;
        });
        // ApiService.homeIsTopImgTxt（newsType = 栏目）→ 置顶条目
        s.api("/home/data/v1/getNewsRoof", TOKEN, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> n : inColumn(c, "news", c.str("newsType"))) {
                if (Store.i(n, "isUp") == 1) {
                    out.add(homeNews(c, n));
                }
            }
            return out;
        });
        // ApiService.getVideoChildNews（newstype = 栏目, page_no, page_size）→ List<VideoChildNewsVo>
        s.api("/home/data/v3/column/list/getvideo", TOKEN, c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> v : inColumn(c, "videos", c.str("newstype"))) {
                if (Store.i(v, "isUp") != 1) {
                    items.add(v);
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : page(items, c.num("page_no", 1), c.num("page_size", 10))) {
                out.add(video(c, v));
            }
            return out;
        });
        // ApiService.homeIsTopVideo（newsType）→ 置顶视频
        s.api("/home/data/v1/getVideoRoof", TOKEN, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> v : inColumn(c, "videos", c.str("newsType"))) {
                if (Store.i(v, "isUp") == 1) {
                    out.add(video(c, v));
                }
            }
            return out;
        });
        // ApiService.homeTopBannerAd（channelId）→ ArrayList<AdInfoBean>；channelId 为 "all" 的广告条各栏目都有
        s.api("/banner/adPage", TOKEN, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            String channel = c.str("channelId");
            for (Map<String, Object> b : c.store.list("banners")) {
                if ("all".equals(Store.s(b, "channelId")) || Store.same(b.get("channelId"), channel)) {
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("id", Store.i(b, "id"));
                    v.put("imgUrl", c.abs(Store.s(b, "imgUrl")));
                    out.add(v);
                }
            }
            return out;
        });
        // ApiService.getBookTip → BookTip：每个用户只提示一次“能看小说啦”
        s.api("/book/novelTips", TOKEN, c -> {
            Map<String, Object> v = new LinkedHashMap<>();
            boolean tipped = c.store.map("bookTipped").containsKey(String.valueOf(c.userId()));
            boolean tip = !c.isTourist() && !tipped && !c.store.list("books").isEmpty();
            if (tip) {
                c.store.map("bookTipped").put(String.valueOf(c.userId()), c.store.now());
            }
            v.put("tip", tip);
            v.put("tipContent", tip ? c.store.settingStr("bookTipContent", null) : null);
            return v;
        });
        // ApiService.getNewsDetail（article_id, dateSource）→ NewsDetailVo，dataUrl 指向本服务的正文页
        s.api("/home/data/v1/column/details", TOKEN, c -> {
            Map<String, Object> n = news(c, c.require("article_id"));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", Store.i(n, "id"));
            v.put("dataUrl", pageUrl(c, n));
            return v;
        });
        // ApiService.getComment（newsid, page）→ List<NewsCommentVo>
        s.api("/home/data/v3/column/comment/get", TOKEN, c -> comments(c, c.require("newsid"), c.num("page", 1), false));
        // ApiService.getCommentNew（newsId, pageNum, dataSource）→ List<NewsCommentVo>
        s.api("/home/data/v1/column/toutiao/comments", TOKEN, c -> comments(c, c.require("newsId"), c.num("pageNum", 1), true));
        // ApiService.sendComment（newsid, content, typeid, title）→ 新评论 id
        s.api("/home/data/v3/news/comment/add", LOGIN, c -> {
            String content = c.require("content");
            Map<String, Object> r = new LinkedHashMap<>();
            long id = c.store.nextId("comments", "id", 1);
            r.put("id", id);
            r.put("newsId", c.require("newsid"));
            r.put("userId", c.userId());
            r.put("content", content);
            r.put("creatDate", c.store.now());
            r.put("type", 1);
            r.put("typeId", c.str("typeid"));
            c.store.add("comments", r);
            return String.valueOf(id);
        });
        // ApiService.likeComment（commentid, type）：每人每条一次
        s.api("/home/data/v1/news/comment/like", LOGIN, c -> {
            String commentId = c.require("commentid");
            if (c.store.find("comments", "id", commentId) == null) {
                throw new ApiError(ApiError.NOT_FOUND, "评论不存在");
            }
            if (liked(c, commentId)) {
                throw new ApiError(ApiError.ALREADY_DONE, "已经点过赞了");
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("commentId", commentId);
            r.put("userId", c.userId());
            c.store.add("commentLikes", r);
            return null;
        });
        // ApiService.deleteComment（id）：只能删自己的
        s.api("/home/data/v1/news/comment/delete", LOGIN, c -> {
            String id = c.require("id");
            Map<String, Object> r = c.store.find("comments", "id", id);
            if (r == null) {
                throw new ApiError(ApiError.NOT_FOUND, "评论不存在");
            }
            if (Store.l(r, "userId") != c.userId()) {
                throw new ApiError(ApiError.BAD_PARAM, "只能删除自己的评论");
            }
            c.store.list("comments").remove(r);
            c.store.removeAll("commentLikes", "commentId", id);
            return null;
        });
        // ApiService.submitReadData（type, percentage, newsId, typeId, place）→ ReadTimerVo
        s.api("/home/data/v1/user/read/payrollV1", LOGIN, FeedApis::readTimer);
        // ApiService.getRecommendApi（type 1 图文 / 2 视频, pageSize）→ List<RecommendNewsVo>，新的在前
        s.api("/home/data/v3/column/list/videoOrArticle", TOKEN, c -> {
            List<Map<String, Object>> items = new ArrayList<>(c.store.list(c.num("type", 1) == 2 ? "videos" : "news"));
            items.sort(Comparator.comparingLong((Map<String, Object> r) -> Store.l(r, "createTime")).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : page(items, 1, c.num("pageSize", 20))) {
                out.add(recommend(c, r));
            }
            return out;
        });
        // ApiService.postNewsCount（type 1 阅读 / 2 分享, id）
        s.api("/home/data/v1/news/read/do", TOKEN, c -> {
            String key = c.require("id") + (c.num("type", 1) == 2 ? ":share" : ":read");
            Map<String, Object> counts = c.store.map("newsCounts");
            counts.put(key, Store.toInt(counts.containsKey(key) ? counts.get(key) : 0) + 1);
            return null;
        });
        // ApiService.reportUserAction（id, action_type, duration）与 shuMeiReportUserAction：记入 userActions
        s.api("/home/data/v1/upUserAction", TOKEN, FeedApis::recordAction);
        s.api("/home/data/v3/views/details", TOKEN, FeedApis::recordAction);
        // ApiService.isShowDoubleCoinDialog（newsId, type）→ DoubleCoinVo：每天最多弹 doubleCoinDaily 次
        s.api("/advertising/seeContentHint", LOGIN, c -> {
            int shown = 0;
            for (Map<String, Object> r : c.store.findAll("doubleCoinShows", "userId", c.userId())) {
                if (c.store.today().equals(Store.s(r, "day"))) {
                    shown++;
                }
            }
            boolean pop = shown < c.store.setting("doubleCoinDaily", 3);
            if (pop) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("userId", c.userId());
                r.put("newsId", c.str("newsId"));
                r.put("day", c.store.today());
                c.store.add("doubleCoinShows", r);
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("popUpFlag", pop);
            v.put("closeAfterCount", c.store.setting("doubleCoinCloseAfterCount", 2));
            return v;
        });
    }

    // ------------------------------------------------------------------ 查询

    /** 栏目下的内容，按时间倒序；all=true 的栏目给出全部 */
    static List<Map<String, Object>> inColumn(ApiCall c, String table, String columnId) {
        Map<String, Object> col = c.store.find("columns", "columnId", columnId);
        boolean all = col != null && Boolean.TRUE.equals(col.get("all"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : c.store.list(table)) {
            if (all || Store.same(r.get("columnId"), columnId)) {
                out.add(r);
            }
        }
        out.sort(Comparator.comparingLong((Map<String, Object> r) -> Store.l(r, "createTime")).reversed());
        return out;
    }

    /** 第 pageNum 页（从 1 起，小于 1 按 1），超出末页为空 */
    static <T> List<T> page(List<T> items, int pageNum, int pageSize) {
        if (pageSize <= 0) {
            pageSize = 10;
        }
        int from = (Math.max(1, pageNum) - 1) * pageSize;
        if (from >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize)));
    }

    static Map<String, Object> news(ApiCall c, String id) {
        Map<String, Object> n = c.store.find("news", "id", id);
        if (n == null) {
            throw new ApiError(ApiError.NOT_FOUND, "内容不存在或已删除");
        }
        return n;
    }

    static String pageUrl(ApiCall c, Map<String, Object> n) {
        return c.baseUrl + "news/page?id=" + Store.s(n, "id");
    }

    static String columnName(ApiCall c, String columnId) {
        Map<String, Object> col = c.store.find("columns", "columnId", columnId);
        return col == null ? null : Store.s(col, "name");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> images(ApiCall c, Map<String, Object> n) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object imgs = n.get("images");
        if (imgs instanceof List) {
            for (Object u : (List<Object>) imgs) {
                Map<String, Object> img = new LinkedHashMap<>();
                img.put("url", c.abs(String.valueOf(u)));
                out.add(img);
            }
        }
        return out;
    }

    static int commentCount(ApiCall c, String newsId) {
        return c.store.findAll("comments", "newsId", newsId).size();
    }

    // ------------------------------------------------------------------ 投影

    /** news 记录 → HomeChildNewsVo */
    static Map<String, Object> homeNews(ApiCall c, Map<String, Object> n) {
        List<Map<String, Object>> images = images(c, n);
        String url = pageUrl(c, n);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", Store.s(n, "id"));
        v.put("newsId", Store.s(n, "id"));
        v.put("groupId", Store.s(n, "id"));
        v.put("title", n.get("title"));
        v.put("words", n.get("words"));
        v.put("contentSrc", n.get("contentSrc"));
        v.put("createTime", Store.l(n, "createTime"));
        v.put("cover", images.isEmpty() ? null : images.get(0).get("url"));
        v.put("imageList", images);
        v.put("layoutType", Store.i(n, "layoutType"));
        v.put("hasVideo", Store.i(n, "hasVideo"));
        v.put("videoUrl", c.abs(Store.s(n, "videoUrl")));
        v.put("clickUrl", url);
        v.put("newsUrl", url);
        v.put("shareUrl", url + "&share=1");
        v.put("dateSource", Store.s(n, "dateSource"));
        v.put("dateSourceId", Store.s(n, "dateSourceId"));
        v.put("roomId", Store.s(n, "roomId"));
        v.put("expand", 0);
        v.put("isUp", Store.i(n, "isUp"));
        v.put("isAd", 0);
        return v;
    }

    /** videos 记录 → VideoChildNewsVo */
    static Map<String, Object> video(ApiCall c, Map<String, Object> r) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", Store.i(r, "id"));
        v.put("newsId", Store.s(r, "id"));
        v.put("title", r.get("title"));
        v.put("cover", c.abs(Store.s(r, "cover")));
        v.put("video", c.abs(Store.s(r, "video")));
        v.put("time", r.get("time"));
        v.put("createTime", Store.l(r, "createTime"));
        v.put("pgcId", Store.i(r, "pgcId"));
        v.put("nickName", r.get("nickName"));
        v.put("headUrl", c.abs(Store.s(r, "headUrl")));
        v.put("commentNum", String.valueOf(commentCount(c, Store.s(r, "id"))));
        v.put("source", r.get("source"));
        v.put("shareUrl", c.abs(Store.s(r, "video")));
        v.put("crawlerUrl", c.abs(Store.s(r, "video")));
        v.put("dateSourceId", Store.s(r, "dateSourceId"));
        v.put("roomId", Store.s(r, "roomId"));
        v.put("isAd", 0);
        v.put("isUp", Store.i(r, "isUp"));
        v.put("isSelfPlatform", Store.i(r, "isSelfPlatform"));
        v.put("isRefresh", 0);
        return v;
    }

    /** news 或 videos 记录 → RecommendNewsVo */
    static Map<String, Object> recommend(ApiCall c, Map<String, Object> r) {
        boolean isVideo = r.containsKey("video");
        String columnId = Store.s(r, "columnId");
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("newsId", Store.s(r, "id"));
        v.put("title", r.get("title"));
        v.put("words", r.get("words"));
        v.put("columnId", columnId);
        v.put("columnName", columnName(c, columnId));
        v.put("newstype", isVideo ? "2" : "1");
        v.put("newstypeName", isVideo ? "视频" : "图文");
        String url = isVideo ? c.abs(Store.s(r, "video")) : pageUrl(c, r);
        v.put("clickUrl", url);
        v.put("newsUrl", url);
        v.put("shareUrl", url);
        v.put("dateSource", Store.s(r, "dateSource"));
        v.put("dateSourceId", Store.s(r, "dateSourceId"));
        v.put("roomId", Store.s(r, "roomId"));
        v.put("expand", 0);
        v.put("contentSrc", isVideo ? r.get("source") : r.get("contentSrc"));
        v.put("nickName", r.get("nickName"));
        v.put("pgcId", Store.i(r, "pgcId"));
        List<Map<String, Object>> images = images(c, r);
        v.put("cover", isVideo ? c.abs(Store.s(r, "cover")) : images.isEmpty() ? null : images.get(0).get("url"));
        v.put("video", isVideo ? c.abs(Store.s(r, "video")) : null);
        v.put("crawlerUrl", isVideo ? c.abs(Store.s(r, "video")) : null);
        v.put("createTime", Store.l(r, "createTime"));
        v.put("imageList", images);
        v.put("isAd", 0);
        return v;
    }

    static boolean liked(ApiCall c, String commentId) {
        for (Map<String, Object> r : c.store.findAll("commentLikes", "commentId", commentId)) {
            if (Store.l(r, "userId") == c.userId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 某新闻的评论（新的在前）第 page 页 → List<NewsCommentVo>；
     * 头条来源的评论带 toutiaoCommentId（App 只在本地记点赞），自有评论不带（点赞走服务器）
     */
    static List<Map<String, Object>> comments(ApiCall c, String newsId, int page, boolean toutiao) {
        List<Map<String, Object>> all = c.store.findAll("comments", "newsId", newsId);
        all.sort(Comparator.comparingLong((Map<String, Object> r) -> Store.l(r, "creatDate")).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : page(all, page, c.store.setting("commentPageSize", 10))) {
            String id = Store.s(r, "id");
            Map<String, Object> author = r.get("userId") == null ? null : c.store.userById(Store.l(r, "userId"));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", Store.i(r, "id"));
            v.put("userId", r.get("userId") == null ? null : Store.i(r, "userId"));
            v.put("nickName", author != null ? author.get("nickName") : r.get("nickName"));
            v.put("headUrl", c.abs(author != null ? Store.s(author, "headurl") : Store.s(r, "headUrl")));
            v.put("level", Store.i(r, "level"));
            v.put("content", r.get("content"));
            v.put("creatDate", Store.l(r, "creatDate"));
            v.put("like", c.store.findAll("commentLikes", "commentId", id).size() + Store.i(r, "like"));
            v.put("ifPraised", liked(c, id) ? 1 : 0);
            v.put("type", r.containsKey("type") ? Store.i(r, "type") : 1);
            v.put("toutiaoCommentId", toutiao ? id : null);
            v.put("totalComments", all.size());
            v.put("noMoreComments", 0);
            out.add(v);
        }
        return out;
    }

    // ------------------------------------------------------------------ 阅读计时奖励

    /**
     * percentage 为 0 是进入页面时的查询，其它值是转满一圈后的领取。
     * lotteryState：1 可继续计时，-1 今日已达上限，0 本篇已达上限；tipStatus 1 时 App 显示上限提示。
     */
    static Object readTimer(ApiCall c) {
        String newsId = c.str("newsId");
        int perDay = c.store.setting("readRewardDaily", 20);
        int perItem = c.store.setting("readRewardPerItem", 3);
        int gold = c.store.setting("readRewardGold", 10);
        boolean claim = c.num("percentage", 0) != 0;
        int reward = 0;
        int state = readState(c, newsId, perDay, perItem);
        if (claim && state == 1) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("userId", c.userId());
            r.put("newsId", newsId);
            r.put("type", c.str("type"));
            r.put("day", c.store.today());
            r.put("gold", gold);
            c.store.add("readRewards", r);
            c.store.addCoins(c.userId(), gold, "阅读奖励", "阅读资讯/视频");
            reward = gold;
            state = readState(c, newsId, perDay, perItem);
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("status", c.store.setting("readTimerOn", 1));
        v.put("newsId", newsId);
        v.put("rewardCount", String.valueOf(reward));
        v.put("otherRewardCount", "0");
        v.put("rewardDesc", "阅读奖励");
        v.put("lotteryState", state);
        v.put("tipStatus", state != 1 && reward == 0 ? 1 : 0);
        v.put("piece", c.store.setting("readPiece", 5));
        v.put("pieceSecond", c.store.setting("readPieceSecond", 6));
        return v;
    }

    private static int readState(ApiCall c, String newsId, int perDay, int perItem) {
        int today = 0;
        int item = 0;
        for (Map<String, Object> r : c.store.findAll("readRewards", "userId", c.userId())) {
            if (c.store.today().equals(Store.s(r, "day"))) {
                today++;
                if (Store.same(r.get("newsId"), newsId)) {
                    item++;
                }
            }
        }
        return today >= perDay ? -1 : item >= perItem ? 0 : 1;
    }

    static Object recordAction(ApiCall c) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("path", c.path);
        r.put("userId", c.userId());
        r.put("id", c.str("id"));
        r.put("actionType", c.str("action_type"));
        r.put("duration", c.str("duration"));
        r.put("time", c.store.now());
        c.store.add("userActions", r);
        return null;
    }
}

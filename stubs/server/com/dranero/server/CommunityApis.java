package com.dranero.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dranero.server.StubServer.Auth.LOGIN;
import static com.dranero.server.StubServer.Auth.TOKEN;

/**
 * 社区（动态）的路径：动态列表（关注 / 附近 / 热门 / 某标签）、标签、关注、评论与回复、评论点赞、
 * 金币打赏与打赏列表、用户主页。
 * <p>
 * 种子表：
 * dynamicTags（id、title、imgUrl、color 不带 #）；
 * dynamics（id、uId 发布者、tagId、content、pictures 地址列表、address 区县名、addressCode 区域编码、
 * look 浏览数、createTime 或 ageMinutes、deleted）；
 * dynamicComments（id、dId、uId、content、createTime 或 ageMinutes）——主评论；
 * dynamicReplies（id、cId 主评论、dId、uId 回复者、tUserId 被回复者、status "0" 回复主评论 / "1" 回复回复、content、
 * createTime 或 ageMinutes）；
 * dynamicFollows（userId 关注者、tId 被关注者）；dynamicRewards（userId 打赏者、dId、tId 作者、gold、type、time）。
 * 运行中产生：dynamicPraises（userId、cId）以及上面几张表的新记录。
 * 打赏从打赏者的金币流水里扣除、记到作者的金币流水上。
 */
final class CommunityApis {
    /** 金币不足 */
    static final int GOLD_NOT_ENOUGH = 10301;

    private CommunityApis() {
    }

    static void register(StubServer s) {
        // ApiService.getCommunityDynamicApi（type 1 关注 / 2 附近 address / 3 热门；或 address + tagId 不带 type；
        // pageNum, pageSize）→ PageBean<CommunityMsgVo>
        s.api("/dynamic/getDynamic", TOKEN, c -> {
            String type = c.str("type");
            String address = c.str("address");
            String tagId = c.str("tagId");
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> d : live(c)) {
                boolean in;
                if ("1".equals(type)) {
                    in = follows(c, c.userId(), Store.l(d, "uId"));
                } else if ("2".equals(type)) {
                    in = address != null && address.equals(Store.s(d, "addressCode"));
                } else if ("3".equals(type)) {
                    in = true;
                } else {
                    in = (tagId == null || Store.same(d.get("tagId"), tagId))
                            && (address == null || address.equals(Store.s(d, "addressCode")));
                }
                if (in) {
                    items.add(d);
                }
            }
            if ("3".equals(type)) {
                // 热门：收到的打赏金币 + 10×评论与回复数 + 浏览数，高的在前，同分新的在前
                newest(c, items);
                items.sort(Comparator.comparingLong((Map<String, Object> d) -> heat(c, d)).reversed());
            } else {
                newest(c, items);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : items) {
                out.add(msgVo(c, d));
            }
            return Records.pageBean(out, c.num("pageNum", 1), c.num("pageSize", 20));
        });
        // ApiService.getCommunityDynamicTagApi → List<CommunityDynamicTagVo>
        s.api("/dynamic/getDynamicLabels", TOKEN, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : c.store.list("dynamicTags")) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("id", Store.s(t, "id"));
                v.put("title", t.get("title"));
                v.put("imgUrl", c.abs(Store.s(t, "imgUrl")));
                out.add(v);
            }
            return out;
        });
        // ApiService.getCommunityAttentionStateApi（tId 用户）→ "1" 已关注 / "0" 未关注
        s.api("/dynamic/isFollow", TOKEN, c -> follows(c, c.userId(), user(c, c.require("tId"))) ? "1" : "0");
        // ApiService.getCommunityAttentionApi（tId 用户）：已关注则取消，未关注则关注；返回新的状态
        s.api("/dynamic/follow", LOGIN, c -> {
            long target = user(c, c.require("tId"));
            if (target == c.userId()) {
                throw new ApiError(ApiError.BAD_PARAM, "不能关注自己");
            }
            List<Map<String, Object>> mine = Records.mine(c, "dynamicFollows", "tId", target);
            if (!mine.isEmpty()) {
                c.store.list("dynamicFollows").removeAll(mine);
                return "0";
            }
            Records.add(c, "dynamicFollows", "tId", target);
            return "1";
        });
        // ApiService.getCommunityDynamicCommentApi（dId, pageNum, pageSize）→ PageBean<CommunityDynamicCommentVo>，
        // 先评论的在前（新评论接在后面），每条带全部回复
        s.api("/dynamic/getDynamicInteract", TOKEN, c -> {
            Map<String, Object> d = dynamic(c, c.require("dId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : oldest(c, c.store.findAll("dynamicComments", "dId", d.get("id")))) {
                out.add(commentVo(c, r));
            }
            return Records.pageBean(out, c.num("pageNum", 1), c.num("pageSize", 20));
        });
        // ApiService.getCommunityDynamicReplyCommentApi（cId, pageNum；不带 pageSize，按 20）→ PageBean<回复>
        s.api("/dynamic/getChildComment", TOKEN, c -> {
            Map<String, Object> main = comment(c, c.require("cId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : oldest(c, c.store.findAll("dynamicReplies", "cId", main.get("id")))) {
                out.add(replyVo(c, r));
            }
            return Records.pageBean(out, c.num("pageNum", 1), c.num("pageSize", 20));
        });
        // ApiService.submitCommunityCommentToDynamicApi（dId, content）→ 新的 CommunityDynamicCommentVo
        s.api("/dynamic/commentDynamic", LOGIN, c -> {
            Map<String, Object> d = dynamic(c, c.require("dId"));
            String content = c.require("content").trim();
            if (content.isEmpty()) {
                throw new ApiError(ApiError.BAD_PARAM, "评论内容不能为空");
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", c.store.nextId("dynamicComments", "id", 1));
            r.put("dId", d.get("id"));
            r.put("uId", c.userId());
            r.put("content", content);
            r.put("createTime", c.store.now());
            return commentVo(c, c.store.add("dynamicComments", r));
        });
        // ApiService.submitCommunityCommentToCommentApi（dId, cId 主评论, tUserId 被回复者, status, content）→ 新回复
        s.api("/dynamic/replyComment", LOGIN, c -> {
            Map<String, Object> main = comment(c, c.require("cId"));
            String content = c.require("content").trim();
            if (content.isEmpty()) {
                throw new ApiError(ApiError.BAD_PARAM, "回复内容不能为空");
            }
            long to = user(c, c.str("tUserId", Store.s(main, "uId")));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", c.store.nextId("dynamicReplies", "id", 1));
            r.put("cId", main.get("id"));
            r.put("dId", main.get("dId"));
            r.put("uId", c.userId());
            r.put("tUserId", to);
            r.put("status", "1".equals(c.str("status")) ? "1" : "0");
            r.put("content", content);
            r.put("createTime", c.store.now());
            return replyVo(c, c.store.add("dynamicReplies", r));
        });
        // ApiService.getCommunityCommentPraiseApi（cId, type "1" 赞 / "0" 取消）→ 该评论的新点赞数
        s.api("/dynamic/commentPraise", LOGIN, c -> {
            Map<String, Object> main = comment(c, c.require("cId"));
            Object cId = main.get("id");
            List<Map<String, Object>> mine = Records.mine(c, "dynamicPraises", "cId", cId);
            if ("1".equals(c.str("type"))) {
                if (!mine.isEmpty()) {
                    throw new ApiError(ApiError.ALREADY_DONE, "已经点过赞了");
                }
                Records.add(c, "dynamicPraises", "cId", cId);
            } else {
                if (mine.isEmpty()) {
                    throw new ApiError(ApiError.ALREADY_DONE, "还没有点赞");
                }
                c.store.list("dynamicPraises").removeAll(mine);
            }
            return c.store.findAll("dynamicPraises", "cId", cId).size();
        });
        // ApiService.getCommunityRewardApi（dId, tId 作者, type 1 列表卡片 / 2 详情页, gold）→ 打赏的金币数
        s.api("/dynamic/reward", LOGIN, c -> {
            Map<String, Object> d = dynamic(c, c.require("dId"));
            long author = Store.l(d, "uId");
            int gold = c.num("gold", 0);
            if (gold <= 0) {
                throw new ApiError(ApiError.BAD_PARAM, "打赏金币数不正确");
            }
            if (author == c.userId()) {
                throw new ApiError(ApiError.BAD_PARAM, "不能打赏自己的动态");
            }
            if (c.store.gold(c.userId()) < gold) {
                throw new ApiError(GOLD_NOT_ENOUGH, "金币不足");
            }
            c.store.addCoins(c.userId(), -gold, "打赏动态", "打赏动态" + Store.s(d, "id"));
            c.store.addCoins(author, gold, "动态获赏", "动态" + Store.s(d, "id") + "收到打赏");
            Records.add(c, "dynamicRewards", "dId", d.get("id"), "tId", author, "gold", gold, "type", c.str("type"));
            return String.valueOf(gold);
        });
        // ApiService.getCommunityRewardUserApi（dId, pageNum, pageSize）→ PageBean<CommunityRewardVo>，新的在前
        s.api("/dynamic/getRewardList", TOKEN, c -> {
            Map<String, Object> d = dynamic(c, c.require("dId"));
            List<Map<String, Object>> rewards = new ArrayList<>(c.store.findAll("dynamicRewards", "dId", d.get("id")));
            for (Map<String, Object> r : rewards) {
                Records.time(c.store, r, "time");
            }
            Records.newestFirst(rewards, "time");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : rewards) {
                Map<String, Object> u = c.store.userById(Store.l(r, "userId"));
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("dId", Store.s(d, "id"));
                v.put("uId", Store.s(r, "userId"));
                v.put("userName", Store.s(u, "nickName"));
                v.put("userImg", c.abs(Store.s(u, "headurl")));
                v.put("gold", Store.s(r, "gold"));
                v.put("createTime", ImApis.ago(c.store, Store.l(r, "time")));
                out.add(v);
            }
            return Records.pageBean(out, c.num("pageNum", 1), c.num("pageSize", 20));
        });
        // ApiService.getCommunityMainUserStateApi（tId 用户）→ CommunityUserMainStateVo：用户信息、关注数、粉丝数、
        // 是否已关注，list 为他发布的动态（新的在前）
        s.api("/dynamic/getUserDynamic", TOKEN, c -> {
            long userId = user(c, c.require("tId"));
            Map<String, Object> u = c.store.userById(userId);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("uId", String.valueOf(userId));
            v.put("userName", Store.s(u, "nickName"));
            v.put("userImg", c.abs(Store.s(u, "headurl")));
            v.put("attentionNum", String.valueOf(c.store.findAll("dynamicFollows", "userId", userId).size()));
            v.put("fansNum", String.valueOf(c.store.findAll("dynamicFollows", "tId", userId).size()));
            v.put("isFollow", follows(c, c.userId(), userId) ? "1" : "0");
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> d : live(c)) {
                if (Store.l(d, "uId") == userId) {
                    posts.add(d);
                }
            }
            newest(c, posts);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> d : posts) {
                Map<String, Object> m = msgVo(c, d);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", m.get("id"));
                row.put("uId", m.get("uId"));
                row.put("userName", m.get("userName"));
                row.put("userImg", m.get("userImg"));
                row.put("content", m.get("content"));
                row.put("picture", m.get("picture"));
                row.put("createTime", Records.time(c.store, d, "createTime"));
                row.put("lookNum", String.valueOf(Store.i(d, "look")));
                row.put("gold", m.get("gold"));
                row.put("commentNum", String.valueOf(commentCount(c, d)));
                list.add(row);
            }
            v.put("list", list);
            return v;
        });
    }

    // ------------------------------------------------------------------ 取数

    /** 未删除的动态 */
    private static List<Map<String, Object>> live(ApiCall c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : c.store.list("dynamics")) {
            if (!Boolean.TRUE.equals(d.get("deleted"))) {
                out.add(d);
            }
        }
        return out;
    }

    private static Map<String, Object> dynamic(ApiCall c, String id) {
        Map<String, Object> d = c.store.find("dynamics", "id", id);
        if (d == null || Boolean.TRUE.equals(d.get("deleted"))) {
            throw new ApiError(ApiError.NOT_FOUND, "动态不存在或已删除");
        }
        return d;
    }

    private static Map<String, Object> comment(ApiCall c, String id) {
        Map<String, Object> r = c.store.find("dynamicComments", "id", id);
        if (r == null) {
            throw new ApiError(ApiError.NOT_FOUND, "评论不存在");
        }
        return r;
    }

    /** 参数里的用户 id，用户不存在时报错 */
    private static long user(ApiCall c, String id) {
        Map<String, Object> u = id == null ? null : c.store.userById(Store.toLong(id));
        if (u == null) {
            throw new ApiError(ApiError.NOT_FOUND, "用户不存在");
        }
        return Store.l(u, "userId");
    }

    private static boolean follows(ApiCall c, long userId, long target) {
        for (Map<String, Object> f : c.store.findAll("dynamicFollows", "userId", userId)) {
            if (Store.l(f, "tId") == target) {
                return true;
            }
        }
        return false;
    }

    private static int rewardGold(ApiCall c, Map<String, Object> d) {
        int sum = 0;
        for (Map<String, Object> r : c.store.findAll("dynamicRewards", "dId", d.get("id"))) {
            sum += Store.i(r, "gold");
        }
        return sum;
    }

    private static int commentCount(ApiCall c, Map<String, Object> d) {
        return c.store.findAll("dynamicComments", "dId", d.get("id")).size()
                + c.store.findAll("dynamicReplies", "dId", d.get("id")).size();
    }

    private static long heat(ApiCall c, Map<String, Object> d) {
        return rewardGold(c, d) + 10L * commentCount(c, d) + Store.i(d, "look");
    }

    private static void newest(ApiCall c, List<Map<String, Object>> list) {
        for (Map<String, Object> r : list) {
            Records.time(c.store, r, "createTime");
        }
        Records.newestFirst(list, "createTime");
    }

    private static List<Map<String, Object>> oldest(ApiCall c, List<Map<String, Object>> list) {
        List<Map<String, Object>> out = new ArrayList<>(list);
        for (Map<String, Object> r : out) {
            Records.time(c.store, r, "createTime");
        }
        out.sort(Comparator.comparingLong((Map<String, Object> r) -> Store.l(r, "createTime")));
        return out;
    }

    // ------------------------------------------------------------------ 投影成 App 的 bean

    /** CommunityMsgVo */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> msgVo(ApiCall c, Map<String, Object> d) {
        Map<String, Object> u = c.store.userById(Store.l(d, "uId"));
        Map<String, Object> tag = c.store.find("dynamicTags", "id", d.get("tagId"));
        StringBuilder pictures = new StringBuilder();
        Object p = d.get("pictures");
        if (p instanceof List) {
            for (Object url : (List<Object>) p) {
                if (pictures.length() > 0) {
                    pictures.append(',');
                }
                pictures.append(c.abs(String.valueOf(url)));
            }
        }
        int gold = rewardGold(c, d);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", Store.s(d, "id"));
        v.put("uId", Store.s(d, "uId"));
        v.put("userName", Store.s(u, "nickName"));
        v.put("userImg", c.abs(Store.s(u, "headurl")));
        v.put("address", Store.s(d, "address"));
        v.put("label", tag == null ? null : Store.s(tag, "title"));
        v.put("labelColor", tag == null ? null : Store.s(tag, "color"));
        v.put("content", Store.s(d, "content"));
        v.put("picture", pictures.length() == 0 ? null : pictures.toString());
        v.put("gold", gold > 0 ? String.valueOf(gold) : null);
        return v;
    }

    /** CommunityDynamicCommentVo，带全部回复 */
    private static Map<String, Object> commentVo(ApiCall c, Map<String, Object> r) {
        Map<String, Object> u = c.store.userById(Store.l(r, "uId"));
        Object id = r.get("id");
        boolean praised = !Records.mine(c, "dynamicPraises", "cId", id).isEmpty();
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", Store.s(r, "id"));
        v.put("dId", Store.s(r, "dId"));
        v.put("uId", Store.s(r, "uId"));
        v.put("fromUName", Store.s(u, "nickName"));
        v.put("fromUImg", c.abs(Store.s(u, "headurl")));
        v.put("content", Store.s(r, "content"));
        v.put("createTime", Records.time(c.store, r, "createTime"));
        v.put("praiseNum", String.valueOf(c.store.findAll("dynamicPraises", "cId", id).size()));
        v.put("isPraise", praised ? "1" : "0");
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Map<String, Object> rr : oldest(c, c.store.findAll("dynamicReplies", "cId", id))) {
            replies.add(replyVo(c, rr));
        }
        v.put("replyList", replies);
        return v;
    }

    /** CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo */
    private static Map<String, Object> replyVo(ApiCall c, Map<String, Object> r) {
        Map<String, Object> from = c.store.userById(Store.l(r, "uId"));
        Map<String, Object> to = c.store.userById(Store.l(r, "tUserId"));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", Store.s(r, "id"));
        v.put("cid", Store.s(r, "cId"));
        v.put("fromUId", Store.s(r, "uId"));
        v.put("fromUName", Store.s(from, "nickName"));
        v.put("fromUImg", c.abs(Store.s(from, "headurl")));
        v.put("tuserName", Store.s(to, "nickName"));
        v.put("content", Store.s(r, "content"));
        v.put("createTime", Records.time(c.store, r, "createTime"));
        v.put("status", Store.s(r, "status"));
        return v;
    }
}

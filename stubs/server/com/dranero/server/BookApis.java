package com.dranero.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.dranero.server.StubServer.Auth.LOGIN;
import static com.dranero.server.StubServer.Auth.TOKEN;

/**
 * 书城路径：书城各栏目（热门/猜你喜欢/新书/精选/排行/精荐，按 type）、关键词搜索、搜索热词、书城 banner、
 * 书籍详情、目录、章节内容、书架（加入/删除/列表）、分类与分类书单、阅读时长奖励。
 * <p>
 * 种子表 books：id、name、author、brief、keyWords、wordCount、cover、grade、completeStatus（N 连载中 / Y 已完结）、
 * bookCategory、categoryId、platformId、createTime（或 ageMinutes）、lookNum（基础阅读数）、shelfCount（基础收藏数）、
 * classic（精选）、pick（精荐的先后，缺省为不在精荐里）。
 * 种子表 chapters：bookId、chapterId、title、content（段落用 \n 分开）。
 * 种子表 bookCategories：id、pid（1 女生 / 2 男生）、name、cover；bookKeywords：keyword、type（0 搜索页热词 / 1 书城搜索框提示）；
 * bookBanners：channel（1 书城 / 2 搜索页）、type（1 H5 / 2 书籍详情 / 3 畅销榜 / 4 活动页 / 5 邀请页）、imgUrl、actionUrl、actionId、bookId。
 * settings：bookReadSeconds（奖励圆环一圈的秒数）、bookReadGold（一圈的金币）、bookReadDaily（每天可领圈数）、
 * bookReadPerChapter（每章可领圈数）。
 * 产生的表：bookViews（详情浏览）、bookShelves（书架）、bookReads（读到的章节）、bookSearches（搜索词）、
 * bookReadRewards（阅读奖励，金币流水名“阅读奖励”，goldType 940，与阅读页的翻倍弹框一致）。
 */
final class BookApis {
    private BookApis() {
    }

    static void register(StubServer s) {
        // ApiService.getBooksByType / getHotBookList / getBookListByWord / getSearchRank（type, pageNum, pageSize,
        // completeStatus, search）→ PageBean<书>：带 search 是关键词搜索，否则按 type 出栏目
        s.api("/book/popularHotList", TOKEN, c -> {
            List<Map<String, Object>> books = c.str("search") != null ? search(c, c.str("search")) : byType(c, c.num("type", 0));
            String status = c.str("completeStatus");
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> b : books) {
                if (status == null || status.equalsIgnoreCase(Store.s(b, "completeStatus"))) {
                    items.add(item(c, b, items.size() + 1));
                }
            }
            return Records.pageBean(items, c.num("pageNum", 1), c.num("pageSize", 10));
        });
        // ApiService.getSearchKeys（type 0 搜索页热词 / 1 书城搜索框提示, pageNum, pageSize）→ PageBean<BookSearchVo>：
        // 按被搜次数排，次数相同按种子顺序；status 1 表示有人搜过
        s.api("/book/search/keyword", TOKEN, c -> {
            int type = c.num("type", 0);
            List<Map<String, Object>> words = new ArrayList<>();
            for (Map<String, Object> k : c.store.list("bookKeywords")) {
                if (Store.i(k, "type") == type) {
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("keyword", Store.s(k, "keyword"));
                    v.put("status", searches(c, Store.s(k, "keyword")) > 0 ? 1 : 0);
                    words.add(v);
                }
            }
            words.sort(Comparator.comparingInt((Map<String, Object> v) -> -searches(c, Store.s(v, "keyword"))));
            return Records.pageBean(words, c.num("pageNum", 1), c.num("pageSize", 9));
        });
        // ApiService.getBookMainBannerInfo（type = 1 书城 / 2 搜索页）→ List<BookBannerVo>
        s.api("/v1/banner", TOKEN, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> b : c.store.findAll("bookBanners", "channel", c.num("type", 1))) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("type", Store.i(b, "type"));
                v.put("imgUrl", c.abs(Store.s(b, "imgUrl")));
                v.put("actionUrl", c.abs(Store.s(b, "actionUrl")));
                v.put("actionId", Store.s(b, "actionId"));
                v.put("bookId", Store.s(b, "bookId"));
                out.add(v);
            }
            return out;
        });
        // ApiService.getBookDetail（bookId）→ BookBean：记一次浏览
        s.api("/book/articleBrief", TOKEN, c -> {
            Map<String, Object> b = book(c, c.require("bookId"));
            Records.add(c, "bookViews", "bookId", Store.l(b, "id"));
            return detail(c, b);
        });
        // ApiService.getChapterListByBookId（bookId，查询串）与 BookApi.getChapterListByBookId（表单 token + value，
        // 头 PhoneTime）→ {bookId, chapters:[{bookId, chapterId, title}]}
        s.api("/book/chapterList", TOKEN, c -> {
            Map<String, Object> b = book(c, c.require("bookId"));
            List<Map<String, Object>> chapters = new ArrayList<>();
            for (Map<String, Object> ch : chapters(c, b)) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("bookId", Store.s(b, "id"));
                v.put("chapterId", Store.s(ch, "chapterId"));
                v.put("title", Store.s(ch, "title"));
                chapters.add(v);
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("bookId", Store.s(b, "id"));
            v.put("chapters", chapters);
            return v;
        });
        // BookApi.getChapterContentByChapterId（bookId, chapterId）→ {bookId, chapterId, title, content}：记下读到的章节
        s.api("/book/bookContent", TOKEN, c -> {
            Map<String, Object> b = book(c, c.require("bookId"));
            Map<String, Object> ch = null;
            for (Map<String, Object> x : chapters(c, b)) {
                if (Store.same(x.get("chapterId"), c.require("chapterId"))) {
                    ch = x;
                }
            }
            if (ch == null) {
                throw new ApiError(ApiError.NOT_FOUND, "章节不存在");
            }
            if (c.user != null) {
                Records.add(c, "bookReads", "bookId", Store.l(b, "id"), "chapterId", Store.s(ch, "chapterId"));
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("bookId", Store.s(b, "id"));
            v.put("chapterId", Store.s(ch, "chapterId"));
            v.put("title", Store.s(ch, "title"));
            v.put("content", Store.s(ch, "content"));
            return v;
        });
        // ApiService.operationMyShelf（bookIds 逗号分开, type 1 加入 / 其它为移出）→ BookBean（第一本，joinShelf 为新状态）
        s.api("/book/operationMyShelf", LOGIN, c -> {
            boolean add = c.num("type", 1) == 1;
            Map<String, Object> first = null;
            for (String id : c.require("bookIds").split(",")) {
                Map<String, Object> b = book(c, id.trim());
                if (add && !onShelf(c, b)) {
                    Records.add(c, "bookShelves", "bookId", Store.l(b, "id"));
                } else if (!add) {
                    unshelve(c, b);
                }
                if (first == null) {
                    first = b;
                }
            }
            return detail(c, first);
        });
        // ApiService.operationAddMyShelf（bookIds 逗号分开）→ 从书架移出，obj 为空
        s.api("/book/operationDelMyShelf", LOGIN, c -> {
            for (String id : c.require("bookIds").split(",")) {
                unshelve(c, book(c, id.trim()));
            }
            return null;
        });
        // ApiService.bookShelf（pageSize，不带页码）→ PageBean<BookShelfVo>，后加入的在前；id 为书的 id
        s.api("/book/myShelfList", LOGIN, c -> {
            List<Map<String, Object>> rows = Records.mine(c, "bookShelves", null, null);
            Records.newestFirst(rows, "time");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : rows) {
                Map<String, Object> b = c.store.find("books", "id", r.get("bookId"));
                if (b != null) {
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("id", Store.l(b, "id"));
                    v.put("cover", c.abs(Store.s(b, "cover")));
                    v.put("name", Store.s(b, "name"));
                    v.put("author", Store.s(b, "author"));
                    v.put("platformId", Store.l(b, "platformId"));
                    out.add(v);
                }
            }
            return Records.pageBean(out, c.num("pageNum", 1), c.num("pageSize", 100));
        });
        // ApiService.bookCategory（pid 1 女生 / 2 男生, pageNum, pageSize）→ PageBean<BookCategoryDetailVo>（分类）
        s.api("/book/bookCategory", TOKEN, c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> k : c.store.findAll("bookCategories", "pid", c.num("pid", 1))) {
                int count = c.store.findAll("books", "categoryId", Store.s(k, "id")).size();
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("id", Store.l(k, "id"));
                v.put("name", Store.s(k, "name"));
                v.put("cover", c.abs(Store.s(k, "cover")));
                v.put("brief", "共" + count + "本");
                v.put("sort", out.size() + 1);
                out.add(v);
            }
            return Records.pageBean(out, c.num("pageNum", 1), c.num("pageSize", 20));
        });
        // ApiService.bookCategoryList（categoryId, pageNum, pageSize, completeStatus）→ PageBean<BookCategoryDetailVo>
        s.api("/book/bookListByCategoryId", TOKEN, c -> {
            String status = c.str("completeStatus");
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> b : hottest(c, c.store.findAll("books", "categoryId", c.require("categoryId")))) {
                if (status == null || status.equalsIgnoreCase(Store.s(b, "completeStatus"))) {
                    items.add(item(c, b, items.size() + 1));
                }
            }
            return Records.pageBean(items, c.num("pageNum", 1), c.num("pageSize", 10));
        });
        // ApiService.getReadBookReward（bookId, chapterId, type 1 开始计时 / 2 转满一圈领取）→ BookReward
        s.api("/book/bookArawd", LOGIN, BookApis::readReward);
    }

    // ------------------------------------------------------------------ 书

    static Map<String, Object> book(ApiCall c, String id) {
        Map<String, Object> b = c.store.find("books", "id", id);
        if (b == null) {
            throw new ApiError(ApiError.NOT_FOUND, "书籍不存在");
        }
        return b;
    }

    static List<Map<String, Object>> chapters(ApiCall c, Map<String, Object> b) {
        List<Map<String, Object>> out = c.store.findAll("chapters", "bookId", b.get("id"));
        out.sort(Comparator.comparingLong((Map<String, Object> ch) -> Store.l(ch, "chapterId")));
        return out;
    }

    /** 列表里的一本书：BookBean、BookSearchResultVo、BookCategoryDetailVo 的字段都给出，App 按各自的类取用 */
    static Map<String, Object> item(ApiCall c, Map<String, Object> b, int sort) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", Store.l(b, "id"));
        v.put("name", Store.s(b, "name"));
        v.put("author", Store.s(b, "author"));
        v.put("brief", Store.s(b, "brief"));
        v.put("keyWords", Store.s(b, "keyWords"));
        v.put("wordCount", Store.i(b, "wordCount"));
        v.put("cover", c.abs(Store.s(b, "cover")));
        v.put("grade", b.get("grade"));
        v.put("completeStatus", Store.s(b, "completeStatus"));
        v.put("bookCategory", Store.s(b, "bookCategory"));
        v.put("category", Store.s(b, "bookCategory"));
        v.put("categoryId", Store.s(b, "categoryId"));
        v.put("platformId", Store.l(b, "platformId"));
        v.put("lookNum", lookNum(c, b));
        v.put("joinShelf", onShelf(c, b) ? 1 : 0);
        v.put("sort", sort);
        return v;
    }

    /** BookBean：列表字段加上章数、最新章节、第一章开头、当前用户读到的章节号 */
    static Map<String, Object> detail(ApiCall c, Map<String, Object> b) {
        Map<String, Object> v = item(c, b, 0);
        v.remove("sort");
        List<Map<String, Object>> chapters = chapters(c, b);
        v.put("bookChapter", chapters.size());
        v.put("chapter", chapters.isEmpty() ? null : Store.s(chapters.get(chapters.size() - 1), "title"));
        v.put("content", chapters.isEmpty() ? null : Store.s(chapters.get(0), "content"));
        v.put("startChargeChapter", Store.i(b, "startChargeChapter"));
        v.put("category2", Store.s(b, "bookCategory"));
        v.put("copyright", Store.s(b, "copyright"));
        return v;
    }

    static int lookNum(ApiCall c, Map<String, Object> b) {
        return Store.i(b, "lookNum") + c.store.findAll("bookViews", "bookId", Store.l(b, "id")).size();
    }

    static int shelfCount(ApiCall c, Map<String, Object> b) {
        return Store.i(b, "shelfCount") + c.store.findAll("bookShelves", "bookId", Store.l(b, "id")).size();
    }

    static boolean onShelf(ApiCall c, Map<String, Object> b) {
        return c.user != null && !Records.mine(c, "bookShelves", "bookId", Store.l(b, "id")).isEmpty();
    }

    static void unshelve(ApiCall c, Map<String, Object> b) {
        c.store.list("bookShelves").removeAll(Records.mine(c, "bookShelves", "bookId", Store.l(b, "id")));
    }

    /** 按阅读数从多到少 */
    static List<Map<String, Object>> hottest(ApiCall c, List<Map<String, Object>> books) {
        List<Map<String, Object>> out = new ArrayList<>(books);
        out.sort(Comparator.comparingInt((Map<String, Object> b) -> -lookNum(c, b)));
        return out;
    }

    /**
     * 书城栏目：0 热门（阅读数）、1 猜你喜欢（不在书架上的书，与书架上的书同类的在前，再按评分）、2 新书（上架时间）、
     * 3 精选（classic，按评分）、4 排行/畅销（收藏数）、5 精荐（pick 先后）
     */
    static List<Map<String, Object>> byType(ApiCall c, int type) {
        List<Map<String, Object>> all = new ArrayList<>(c.store.list("books"));
        switch (type) {
            case 0:
                return hottest(c, all);
            case 1: {
                Set<String> liked = new HashSet<>();
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> b : all) {
                    if (onShelf(c, b)) {
                        liked.add(Store.s(b, "categoryId"));
                    } else {
                        out.add(b);
                    }
                }
                out.sort(Comparator.comparingInt((Map<String, Object> b) -> liked.contains(Store.s(b, "categoryId")) ? 0 : 1)
                        .thenComparingDouble(b -> -grade(b)));
                return out;
            }
            case 2:
                all.sort(Comparator.comparingLong((Map<String, Object> b) -> Records.time(c.store, b, "createTime")).reversed());
                return all;
            case 3: {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> b : all) {
                    if (Boolean.TRUE.equals(b.get("classic"))) {
                        out.add(b);
                    }
                }
                out.sort(Comparator.comparingDouble(b -> -grade(b)));
                return out;
            }
            case 4:
                all.sort(Comparator.comparingInt((Map<String, Object> b) -> -shelfCount(c, b)));
                return all;
            case 5: {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> b : all) {
                    if (b.get("pick") != null) {
                        out.add(b);
                    }
                }
                out.sort(Comparator.comparingInt(b -> Store.i(b, "pick")));
                return out;
            }
            default:
                return new ArrayList<>();
        }
    }

    static double grade(Map<String, Object> b) {
        Object g = b.get("grade");
        return g instanceof Number ? ((Number) g).doubleValue() : 0;
    }

    /** 书名、作者、关键词、分类里含有 word 的书（书名含有的在前），并记下这次搜索 */
    static List<Map<String, Object>> search(ApiCall c, String word) {
        String w = word.trim();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userId", c.userId());
        r.put("keyword", w);
        r.put("day", c.store.today());
        r.put("time", c.store.now());
        c.store.add("bookSearches", r);
        List<Map<String, Object>> byName = new ArrayList<>();
        List<Map<String, Object>> other = new ArrayList<>();
        for (Map<String, Object> b : c.store.list("books")) {
            if (contains(b, "name", w)) {
                byName.add(b);
            } else if (contains(b, "author", w) || contains(b, "keyWords", w) || contains(b, "bookCategory", w)) {
                other.add(b);
            }
        }
        byName.addAll(other);
        return byName;
    }

    static boolean contains(Map<String, Object> b, String field, String w) {
        String v = Store.s(b, field);
        return v != null && !w.isEmpty() && v.contains(w);
    }

    /** 某个词被搜过的次数（所有用户） */
    static int searches(ApiCall c, String word) {
        return c.store.findAll("bookSearches", "keyword", word).size();
    }

    // ------------------------------------------------------------------ 阅读奖励

    /**
     * type 1（开始阅读/换章）回 type 1：圆环一圈的秒数与一圈的金币；type 2（转满一圈）发金币并回 type 2。
     * lotteryState：1 可继续计时，-1 今日已达上限，0 本章已达上限；不能再领时的领取回 ALREADY_DONE。
     */
    static Object readReward(ApiCall c) {
        Map<String, Object> b = book(c, c.require("bookId"));
        String chapterId = c.str("chapterId", "0");
        int gold = c.store.setting("bookReadGold", 15);
        int state = readState(c, b, chapterId);
        int type = c.num("type", 1);
        int reward = 0;
        if (type == 2) {
            if (state != 1) {
                throw new ApiError(ApiError.ALREADY_DONE, state == -1 ? "今日阅读奖励已领完" : "本章阅读奖励已领完");
            }
            Records.add(c, "bookReadRewards", "bookId", Store.l(b, "id"), "chapterId", chapterId, "gold", gold);
            c.store.addCoins(c.userId(), gold, "阅读奖励", "阅读小说《" + Store.s(b, "name") + "》").put("goldType", 940);
            reward = gold;
            state = readState(c, b, chapterId);
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("bookId", Store.i(b, "id"));
        v.put("bookChapterId", (int) Store.toLong(chapterId));
        v.put("gold", type == 2 ? reward : gold);
        v.put("circleSecond", c.store.setting("bookReadSeconds", 45));
        v.put("type", type == 2 ? 2 : 1);
        v.put("lotteryState", state);
        v.put("additionalMsg", null);
        v.put("additionalGold", 0);
        return v;
    }

    private static int readState(ApiCall c, Map<String, Object> b, String chapterId) {
        int today = 0;
        int chapter = 0;
        for (Map<String, Object> r : Records.mine(c, "bookReadRewards", null, null)) {
            if (c.store.today().equals(Store.s(r, "day"))) {
                today++;
                if (Store.same(r.get("bookId"), b.get("id")) && Store.same(r.get("chapterId"), chapterId)) {
                    chapter++;
                }
            }
        }
        return today >= c.store.setting("bookReadDaily", 20) ? -1
                : chapter >= c.store.setting("bookReadPerChapter", 2) ? 0 : 1;
    }
}

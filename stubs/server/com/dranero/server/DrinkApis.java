package com.dranero.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import static com.dranero.server.StubServer.Auth.LOGIN;
import static com.dranero.server.StubServer.Auth.TOKEN;

/**
 * 喝水打卡路径（DrinkControlModel）：今天的杯子、喝一杯、领这杯的金币、换杯子主题、弹幕列表、发弹幕、弹幕点赞。
 * <p>
 * 种子对象 drink：cups（id 第几杯、time 这杯的时间 "HH:mm"、gold 金币，最后一杯是宝箱）、notices（提示栏文字）、
 * resultImages（喝完后的结果图）、barrageSize（弹幕列表条数）、defaultCupId；种子表 drinkThemes（DrinkConfigVo 形状，cupId 为主键）、
 * drinkDanmu（弹幕：id、userId、comment）。
 * 一天的杯子按顺序喝：下一杯是今天还没喝的最小 id，到了它的时间才能喝，喝早了回 {@link #TOO_EARLY}。
 * 喝过的杯子记在 drinkRecords（userId、day、time、cupId、gold、goldTaken），金币在喝过之后由 /drinkWater/add/gold 领一次，
 * 金币流水名“喝水奖励”（goldType 30039，与喝水页的翻倍弹框一致）。选的主题记在用户的 drinkCupId；点赞记在 drinkPraises。
 * 杯子的动图（主题的 cupDynamicOneUrl / cupDynamicTwoUrl，App 按 GIF 加载、播完一遍才算喝下）由 /drink/gif/&lt;名字&gt;.gif 给出：
 * 几帧水位由低到高的 GIF，不循环。
 */
final class DrinkApis {
    /** 还没到这杯的时间 / 不是下一杯 */
    static final int TOO_EARLY = 10211;

    private DrinkApis() {
    }

    static void register(StubServer s) {
        s.page("/drink/gif/", (path, query, baseUrl) -> new StubServer.Reply(200, "image/gif", gif(path.substring(10), 120, 160)));
        // ApiService.getDrinkInfo → DrinkVo：下一杯、是否喝完、距下一杯的秒数、今天的杯子、提示、主题
        s.api("/drinkWater/select/info", TOKEN, DrinkApis::info);
        // ApiService.drinkWater（id 第几杯, remark）→ DrinkItemVo
        s.api("/drinkWater/add/info", TOKEN, c -> {
            int id = c.num("id", 0);
            Map<String, Object> cup = cup(c, id);
            if (record(c, id) != null) {
                throw new ApiError(ApiError.ALREADY_DONE, "这杯水已经喝过了");
            }
            int next = next(c);
            if (id != next) {
                throw new ApiError(TOO_EARLY, "请先喝第" + next + "杯水");
            }
            if (wait(c, cup) > 0) {
                throw new ApiError(TOO_EARLY, "还没到喝水时间，" + Store.s(cup, "time") + "再来吧");
            }
            Records.add(c, "drinkRecords", "cupId", id, "gold", Store.i(cup, "gold"), "remark", c.str("remark"), "goldTaken", false);
            return item(cup);
        });
        // ApiService.drinkGold（id 第几杯）→ DrinkItemVo：喝过的杯子领一次金币
        s.api("/drinkWater/add/gold", LOGIN, c -> {
            int id = c.num("id", 0);
            Map<String, Object> cup = cup(c, id);
            Map<String, Object> r = record(c, id);
            if (r == null) {
                throw new ApiError(TOO_EARLY, "先喝了这杯水再领金币");
            }
            if (Boolean.TRUE.equals(r.get("goldTaken"))) {
                throw new ApiError(ApiError.ALREADY_DONE, "这杯水的金币已经领过了");
            }
            r.put("goldTaken", true);
            c.store.addCoins(c.userId(), Store.i(r, "gold"), "喝水奖励", "喝第" + id + "杯水").put("goldType", 30039);
            return item(cup);
        });
        // ApiService.changeCupTheme（cupId）→ 选中的 cupId
        s.api("/drinkWater/change/cup/info", TOKEN, c -> {
            Map<String, Object> theme = c.store.find("drinkThemes", "cupId", c.require("cupId"));
            if (theme == null) {
                throw new ApiError(ApiError.NOT_FOUND, "主题不存在");
            }
            c.user.put("drinkCupId", Store.i(theme, "cupId"));
            return Store.i(theme, "cupId");
        });
        // ApiService.getBarrageList → DrinkBarrageVo：最近 barrageSize 条弹幕（旧的在前），颜色取当前用户的主题
        s.api("/drinkWater/select/bulletScreen", TOKEN, c -> {
            List<Map<String, Object>> all = c.store.list("drinkDanmu");
            int size = Store.i(drink(c), "barrageSize");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> d : all.subList(Math.max(0, all.size() - (size > 0 ? size : 30)), all.size())) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("bulletScreenId", Store.s(d, "id"));
                v.put("userid", Store.s(d, "userId"));
                v.put("comment", Store.s(d, "comment"));
                list.add(v);
            }
            Map<String, Object> theme = theme(c);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("bulletScreenList", list);
            v.put("bulletScreenBgColor", Store.s(theme, "bulletScreenBgColor"));
            v.put("bulletScreenFontColor", Store.s(theme, "bulletScreenFontColor"));
            return v;
        });
        // ApiService.sendDrinkDanmu（comment）→ 新弹幕的 id
        s.api("/drinkWater/add/bulletScreen/info", TOKEN, c -> {
            String comment = c.require("comment").trim();
            if (comment.isEmpty()) {
                throw new ApiError(ApiError.BAD_PARAM, "弹幕内容不能为空");
            }
            return Store.l(Records.add(c, "drinkDanmu", "comment", comment), "id");
        });
        // ApiService.praiseBarrage（bulletScreenId, userId 弹幕作者）→ 这条弹幕的点赞数；每人每条只能赞一次
        s.api("/drinkWater/praise/bulletScreen", TOKEN, c -> {
            Map<String, Object> d = c.store.find("drinkDanmu", "id", c.require("bulletScreenId"));
            if (d == null) {
                throw new ApiError(ApiError.NOT_FOUND, "弹幕不存在");
            }
            if (!Records.mine(c, "drinkPraises", "bulletScreenId", Store.l(d, "id")).isEmpty()) {
                throw new ApiError(ApiError.ALREADY_DONE, "已经赞过了");
            }
            Records.add(c, "drinkPraises", "bulletScreenId", Store.l(d, "id"), "toUserId", d.get("userId"));
            return c.store.findAll("drinkPraises", "bulletScreenId", Store.l(d, "id")).size();
        });
    }

    static Map<String, Object> drink(ApiCall c) {
        return c.store.map("drink");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> cups(ApiCall c) {
        return (List<Map<String, Object>>) Records.values(drink(c), "cups");
    }

    static Map<String, Object> cup(ApiCall c, int id) {
        for (Map<String, Object> cup : cups(c)) {
            if (Store.i(cup, "id") == id) {
                return cup;
            }
        }
        throw new ApiError(ApiError.NOT_FOUND, "没有第" + id + "杯");
    }

    /** 当前用户今天喝第 id 杯的记录，没喝过为 null */
    static Map<String, Object> record(ApiCall c, int id) {
        for (Map<String, Object> r : Records.mine(c, "drinkRecords", "cupId", id)) {
            if (c.store.today().equals(Store.s(r, "day"))) {
                return r;
            }
        }
        return null;
    }

    /** 下一杯：今天还没喝的最小 id；都喝过为最后一杯的 id + 1 */
    static int next(ApiCall c) {
        int last = 0;
        for (Map<String, Object> cup : cups(c)) {
            if (record(c, Store.i(cup, "id")) == null) {
                return Store.i(cup, "id");
            }
            last = Store.i(cup, "id");
        }
        return last + 1;
    }

    /** 离这杯的时间还有多少秒，到了为 0 */
    static long wait(ApiCall c, Map<String, Object> cup) {
        long at = LocalDate.parse(c.store.today()).atTime(LocalTime.parse(Store.s(cup, "time")))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return Math.max(0, (at - c.store.now() + 999) / 1000);
    }

    static Map<String, Object> item(Map<String, Object> cup) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", Store.i(cup, "id"));
        v.put("rewardGold", Store.i(cup, "gold"));
        return v;
    }

    /** 当前用户选的主题（没选过为 defaultCupId，再没有为第一个） */
    static Map<String, Object> theme(ApiCall c) {
        Object chosen = c.user == null ? null : c.user.get("drinkCupId");
        Map<String, Object> t = c.store.find("drinkThemes", "cupId", chosen != null ? chosen : drink(c).get("defaultCupId"));
        List<Map<String, Object>> all = c.store.list("drinkThemes");
        return t != null || all.isEmpty() ? t : all.get(0);
    }

    static Object info(ApiCall c) {
        List<Map<String, Object>> cups = cups(c);
        int next = next(c);
        boolean done = next > cups.size() || cups.isEmpty();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> cup : cups) {
            list.add(item(cup));
        }
        List<String> notices = new ArrayList<>();
        for (Object n : Records.values(drink(c), "notices")) {
            notices.add(String.valueOf(n));
        }
        List<String> images = new ArrayList<>();
        for (Object img : Records.values(drink(c), "resultImages")) {
            images.add(c.abs(String.valueOf(img)));
        }
        Map<String, Object> hint = new LinkedHashMap<>();
        hint.put("noticeList", notices);
        // 提示跟着下一杯走：第 n 杯显示第 n 条（条数不够时循环）
        hint.put("showNum", notices.isEmpty() ? 0 : Math.max(0, Math.min(next, cups.size()) - 1) % notices.size());
        Map<String, Object> chosen = theme(c);
        List<Map<String, Object>> configs = new ArrayList<>();
        int selected = 0;
        for (Map<String, Object> t : c.store.list("drinkThemes")) {
            if (t == chosen) {
                selected = configs.size();
            }
            Map<String, Object> v = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : t.entrySet()) {
                v.put(e.getKey(), e.getKey().endsWith("Url") ? c.abs(Store.s(t, e.getKey())) : e.getValue());
            }
            configs.add(v);
        }
        Map<String, Object> style = new LinkedHashMap<>();
        style.put("configList", configs);
        style.put("selectNum", selected);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", next);
        v.put("status", done ? 2 : 1);
        v.put("intervalTime", done ? 0 : wait(c, cup(c, next)));
        v.put("list", list);
        v.put("imageList", images);
        v.put("bulletScreenNum", c.store.list("drinkDanmu").size());
        v.put("waterNotice", hint);
        v.put("style", style);
        return v;
    }

    /** 水位由低到高的几帧 GIF（每帧 0.1 秒，不循环），水的颜色由名字决定 */
    static byte[] gif(String name, int w, int h) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(ios);
            writer.prepareWriteSequence(null);
            Color water = new Color(0x40 + (name.hashCode() & 0x3f), 0x90, 0xE0);
            for (int frame = 1; frame <= 4; frame++) {
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, w, h);
                g.setColor(water);
                g.fillRect(0, h - h * frame / 4, w, h * frame / 4);
                g.dispose();
                IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(img), null);
                String format = meta.getNativeMetadataFormatName();
                IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
                IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
                control.setAttribute("disposalMethod", "none");
                control.setAttribute("userInputFlag", "FALSE");
                control.setAttribute("transparentColorFlag", "FALSE");
                control.setAttribute("delayTime", "10");
                control.setAttribute("transparentColorIndex", "0");
                root.appendChild(control);
                meta.setFromTree(format, root);
                writer.writeToSequence(new IIOImage(img, null, meta), null);
            }
            writer.endWriteSequence();
        } finally {
            writer.dispose();
        }
        return out.toByteArray();
    }
}

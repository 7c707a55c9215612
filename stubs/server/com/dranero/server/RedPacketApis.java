package com.dranero.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.server.NimServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.dranero.server.StubServer.Auth.LOGIN;

/**
 * 群/聊天室里的金币红包：发（扣金币，红包消息由服务端以发送者身份推进群或聊天室）、抢（拼手气，得金币）、
 * 详情、看视频翻倍。由 ImApis 登记。
 * <p>
 * redPackets 记录：id、tid（群 tid 或聊天室 roomId）、sessionType（1 群 2 聊天室）、fromAccid、fromUserId、gold、count、
 * desc、redbagType（1 用户发的金币红包 2 系统红包，可看视频翻倍）、creator（群主云信号）、parts（未领的份额）、time。
 * redPacketGrabs 记录：rpId、userId、accid、gold、doubled 及 Records.add 的 id/day/time。
 * 可调的 settings：goldRate、rmbRpOneTime（单次最多发多少分）、rpFightDaily、rpExpireHours、rpBgUrl。
 */
final class RedPacketApis {
    static final int PERSON = 1;
    static final int SYSTEM = 2;
    /** 今日抢红包次数已用完（App 弹窗后引导去首页） */
    static final int FIGHT_LIMIT = 10007;

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Random RANDOM = new Random();

    private RedPacketApis() {
    }

    static void register(StubServer s) {
        // ApiService.getGoldCoinRedPacketInfo（tId, accid, rmb 分, count, desc, sessionType 1 群 / 2 聊天室）→ 红包 id
        s.api("/redbag/personSendRedBag", LOGIN, RedPacketApis::send);
        // ApiService.fightGoldCoinRedPacket（tId, userId, redBagId, userType, redBagType, sendUserId, fromType）
        // → FightGoldCoinRedPacketVo；gold 为这次新抢到的（已抢过、抢完、过期时为 0）
        s.api("/redbag/userFightRedBagReady", LOGIN, RedPacketApis::fight);
        // ApiService.checkGoldCoinRedPacketStatus（redBagId, groupId, userId）→ FightGoldCoinRedPacketVo：我抢到的与是否已抢完
        s.api("/redbag/userFightReadyRedBag", LOGIN, c -> {
            Map<String, Object> rp = packet(c);
            Map<String, Object> grab = grabOf(c, rp);
            return fightVo(grab == null ? 0 : Store.i(grab, "gold"), parts(rp).isEmpty(), ImApis.nimAccount(c, c.user));
        });
        // ApiService.getRedPacketDetail（redBagId, groupId, userId = 发红包的云信号）→ RedPacketDetailDataVo
        s.api("/redbag/userFightRedBagList", LOGIN, RedPacketApis::detail);
        // ApiService.lookVideoDoubleDraw（groupId, sendUserId, redBagId）→ LookVideoDoubleVo：再得一次抢到的金币
        s.api("/redbag/lookVideoDoubleDraw", LOGIN, c -> {
            Map<String, Object> rp = packet(c);
            Map<String, Object> grab = grabOf(c, rp);
            if (grab == null || Boolean.TRUE.equals(grab.get("doubled")) || Store.i(rp, "redbagType") == PERSON || expired(c, rp)) {
                throw new ApiError(ApiError.ALREADY_DONE, "奖励翻倍次数用完");
            }
            int gold = Store.i(grab, "gold");
            grab.put("doubled", true);
            c.store.addCoins(c.userId(), gold, "红包翻倍", "看视频翻倍红包金币");
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("doubleGoldCoinNum", gold);
            return v;
        });
    }

    static Object send(ApiCall c) {
        String tid = c.require("tId");
        int rmb = c.num("rmb", 0);
        int count = c.num("count", 0);
        int sessionType = c.num("sessionType", 1) == 2 ? 2 : 1;
        String desc = c.str("desc", "恭喜发财，大吉大利！");
        if (rmb <= 0 || count <= 0) {
            throw new ApiError(ApiError.BAD_PARAM, "请填写红包金额和个数");
        }
        int oneTime = c.store.setting("rmbRpOneTime", 200);
        if (rmb > oneTime) {
            throw new ApiError(ApiError.BAD_PARAM, "单次最多可发" + String.format("%d.%02d", oneTime / 100, oneTime % 100) + "元");
        }
        int gold = (int) ((long) rmb * c.store.setting("goldRate", 10000) / 100);
        if (gold < count) {
            throw new ApiError(ApiError.BAD_PARAM, "每个红包至少1金币");
        }
        if (c.store.gold(c.userId()) < gold) {
            throw new ApiError(ApiError.BAD_PARAM, "金币余额不足");
        }
        String me = ImApis.nimAccount(c, c.user);
        String creator;
        if (sessionType == 2) {
            Map<String, Object> room = c.store.find("chatRooms", "roomId", tid);
            if (room == null) {
                throw new ApiError(ApiError.NOT_FOUND, "聊天室不存在");
            }
            creator = Store.s(room, "creator");
        } else {
            Map<String, Object> team = ImApis.team(c, tid);
            if (!ImApis.isMember(c.store, tid, me)) {
                throw new ApiError(ImApis.TEAM_ERROR, "您已不在该群");
            }
            ImApis.ensureNim(c, team);
            creator = Store.s(team, "owner");
        }
        Map<String, Object> rp = newPacket(c, tid, sessionType, me, c.userId(), gold, count, desc, PERSON, creator);
        c.store.addCoins(c.userId(), -gold, "发红包", sessionType == 2 ? "聊天室红包" : "群红包");
        return Store.s(rp, "id");
    }

    /** 系统号往群里发一个可翻倍的红包（公会小红旗攒满时） */
    static Map<String, Object> systemPacket(ApiCall c, Map<String, Object> team, int gold, int count, String desc) {
        ImApis.ensureNim(c, team);
        return newPacket(c, Store.s(team, "tid"), 1, ImApis.sysAccid(c), 0, Math.max(gold, count), count, desc, SYSTEM,
                Store.s(team, "owner"));
    }

    /** 建红包记录、按拼手气分好份额，并以发送者身份把红包消息推进群/聊天室；推送失败则不留记录 */
    private static Map<String, Object> newPacket(ApiCall c, String tid, int sessionType, String fromAccid, long fromUserId,
                                                 int gold, int count, String desc, int redbagType, String creator) {
        Map<String, Object> rp = new LinkedHashMap<>();
        rp.put("id", c.store.nextId("redPackets", "id", 1));
        rp.put("tid", tid);
        rp.put("sessionType", sessionType);
        rp.put("fromAccid", fromAccid);
        rp.put("fromUserId", fromUserId);
        rp.put("gold", gold);
        rp.put("count", count);
        rp.put("desc", desc);
        rp.put("redbagType", redbagType);
        rp.put("creator", creator);
        rp.put("parts", split(gold, count));
        rp.put("time", c.store.now());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("teamCreatorId", creator);
        data.put("sendPacketId", fromAccid);
        data.put("teamId", tid);
        data.put("rpTypeTxt", redbagType == PERSON ? "金币红包" : "小红旗红包");
        data.put("desc", desc);
        data.put("redPacketId", Store.s(rp, "id"));
        data.put("redbagType", redbagType);
        data.put("rpBgUrl", c.abs(c.store.settingStr("rpBgUrl", null)));
        Map<String, Object> attach = new LinkedHashMap<>();
        // 7 群金币红包，12 聊天室红包（CustomAttachmentType）
        attach.put("type", sessionType == 2 ? 12 : 7);
        attach.put("data", data);
        String json;
        try {
            json = MAPPER.writeValueAsString(attach);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
        String content = "[红包]" + desc;
        int code = sessionType == 2 ? NimServer.get().sendToRoom(tid, fromAccid, content, json)
                : NimServer.get().sendCustom(fromAccid, SessionTypeEnum.Team, tid, content, json);
        if (code != 200) {
            throw new ApiError(ImApis.TEAM_ERROR, (sessionType == 2 ? "请先进入聊天室" : "红包发送失败") + "(" + code + ")");
        }
        return c.store.add("redPackets", rp);
    }

    /** 拼手气：每份至少 1，其余随机分，每份最多是剩余平均数的两倍 */
    private static List<Integer> split(int gold, int count) {
        List<Integer> parts = new ArrayList<>();
        int left = gold - count;
        for (int i = 0; i < count - 1; i++) {
            int cap = Math.min(left, 2 * left / (count - i));
            int extra = cap <= 0 ? 0 : RANDOM.nextInt(cap + 1);
            parts.add(1 + extra);
            left -= extra;
        }
        parts.add(1 + left);
        return parts;
    }

    static Object fight(ApiCall c) {
        Map<String, Object> rp = packet(c);
        String me = ImApis.nimAccount(c, c.user);
        List<Object> parts = parts(rp);
        int got = 0;
        if (grabOf(c, rp) == null && !parts.isEmpty() && !expired(c, rp)) {
            if (Records.mine(c, "redPacketGrabs", "day", c.store.today()).size() >= c.store.setting("rpFightDaily", 20)) {
                throw new ApiError(FIGHT_LIMIT, "今日抢红包次数已用完, 去看看资讯赚更多金币吧");
            }
            got = Store.toInt(parts.remove(0));
            Records.add(c, "redPacketGrabs", "rpId", Store.s(rp, "id"), "accid", me, "gold", got, "doubled", false);
            c.store.addCoins(c.userId(), got, "抢红包", Store.i(rp, "sessionType") == 2 ? "聊天室红包" : "群红包");
        }
        return fightVo(got, got > 0 && parts.isEmpty(), me);
    }

    static Object detail(ApiCall c) {
        Map<String, Object> rp = packet(c);
        Map<String, Object> grab = grabOf(c, rp);
        boolean expired = expired(c, rp);
        List<Map<String, Object>> grabs = c.store.findAll("redPacketGrabs", "rpId", Store.s(rp, "id"));
        Records.newestFirst(grabs, "time");
        int best = -1;
        if (parts(rp).isEmpty()) {
            for (Map<String, Object> g : grabs) {
                best = Math.max(best, Store.i(g, "gold"));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : grabs) {
            Map<String, Object> u = c.store.userById(Store.l(g, "userId"));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("avatar", c.abs(Store.s(u, "headurl")));
            v.put("userName", Store.s(u, "nickName"));
            v.put("fightRpTime", String.valueOf(Store.l(g, "time")));
            v.put("fightGoldCoinNum", Store.i(g, "gold"));
            v.put("desc", Store.i(g, "gold") == best ? "手气最佳" : null);
            if (Store.i(g, "gold") == best) {
                best = -1;
            }
            list.add(v);
        }
        Map<String, Object> sender = ImApis.userOfAccid(c.store, Store.s(rp, "fromAccid"));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("avatar", c.abs(sender == null ? c.store.settingStr("imSysAvatar", null) : Store.s(sender, "headurl")));
        v.put("fightGoldCoinNum", grab == null ? 0 : Store.i(grab, "gold"));
        v.put("rpOverdue", expired ? 2 : 1);
        v.put("drawDoubleCount", grab != null && !Boolean.TRUE.equals(grab.get("doubled"))
                && Store.i(rp, "redbagType") != PERSON && !expired ? 1 : 0);
        v.put("rpSubNum", Store.i(rp, "count"));
        v.put("fightRpNum", grabs.size());
        v.put("list", list);
        return v;
    }

    private static Map<String, Object> packet(ApiCall c) {
        Map<String, Object> rp = c.store.find("redPackets", "id", c.require("redBagId"));
        if (rp == null) {
            throw new ApiError(ApiError.NOT_FOUND, "红包不存在");
        }
        return rp;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> parts(Map<String, Object> rp) {
        Object v = rp.get("parts");
        if (!(v instanceof List)) {
            v = new ArrayList<>();
            rp.put("parts", v);
        }
        return (List<Object>) v;
    }

    private static Map<String, Object> grabOf(ApiCall c, Map<String, Object> rp) {
        for (Map<String, Object> g : Records.mine(c, "redPacketGrabs", "rpId", Store.s(rp, "id"))) {
            return g;
        }
        return null;
    }

    private static boolean expired(ApiCall c, Map<String, Object> rp) {
        return c.store.now() - Store.l(rp, "time") > c.store.setting("rpExpireHours", 24) * 3_600_000L;
    }

    /** toUId：抢红包的人（调用者）的云信号 */
    private static Map<String, Object> fightVo(int gold, boolean last, String toUId) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("gold", gold);
        v.put("isLastRedBag", last ? 1 : 0);
        v.put("toUId", toUId);
        return v;
    }
}

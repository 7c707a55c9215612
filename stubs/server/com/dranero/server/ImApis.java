package com.dranero.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.server.NimServer;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.dranero.server.StubServer.Auth.LOGIN;
import static com.dranero.server.StubServer.Auth.TOKEN;

/**
 * 云信（IM）相关路径：云信登录信息（同时在 NimServer 开号）、群（建群、热门群、加入/更换公会、兴趣群、大区群、
 * 成员、改名、踢人、退群、解散）、群里发消息的任务上报（公会的小红旗）、文章/视频下的聊天室。
 * 红包路径在 RedPacketApis，由这里一并登记。
 * <p>
 * 群以 store 为准，NimServer（云信替身）里的群是它的镜像：用到时按 store 建，之后每次变动同步过去。
 * teams 记录：tid、name、owner（群主云信号）、icon、teamType（1 公会 2 兴趣群 3 大区群）、lat、lon、zipCode、
 * redFlag（公会小红旗进度）、createTime；teamMembers 记录：tid、accid、joinTime、lastMessageTime。
 * 用户的云信号是 "mcn" + userId；公会与大区群里另有一个系统号（settings.imSysAccid，默认 mcnsys），大区群归它所有。
 * 运行中产生的表：teamJoins（加入/更换的流水，按天限次）、chatRooms（roomId、name、creator）、roomCounts、roomVisits、
 * teamCommunities（区县 → 定位附近的小区）。
 * 可调的 settings：teamCreateMax、teamNameMax、hotTeamPageSize、guildChangeDaily、teamJoinDaily、interestTeamMax、
 * redFlagTarget、redFlagTaskUrl、redFlagRpGold、imSysAccid、imSysName、imSysAvatar、teamIcon；regions（zipCode → 地名）。
 */
final class ImApis {
    static final int GUILD = 1;
    static final int INTEREST = 2;
    static final int REGION = 3;
    /** App 对这个码直接显示 msg（ChatAlertDialog3 / toast） */
    static final int TEAM_ERROR = 1001;

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private ImApis() {
    }

    static void register(StubServer s) {
        // ApiService.getYunXinLoginInfo → YunXinLoginInfoVo；同时在云信替身里开号（或更新昵称头像）
        s.api("/v1/im/login", TOKEN, c -> {
            Map<String, Object> v = StartApis.imLogin(c.user);
            nimAccount(c, c.user);
            return v;
        });
        // ApiService.refreshNimToken → Boolean；新 token 同步到云信替身
        s.api("/v1/im/refresh/token", TOKEN, c -> {
            c.user.put("imToken", UUID.randomUUID().toString().replace("-", ""));
            nimAccount(c, c.user);
            return Boolean.TRUE;
        });
        // ApiService.getTeamAllow → CreateTeamPermissionVo：自己建的兴趣群不到 teamCreateMax 个才能建
        s.api("/v1/team/allow", LOGIN, c -> {
            int max = c.store.setting("teamCreateMax", 1);
            Map<String, Object> v = new LinkedHashMap<>();
            boolean allow = owned(c, accid(c.user), INTEREST).size() < max;
            v.put("allow", allow);
            v.put("msg", allow ? "" : "每人最多可创建" + max + "个群");
            return v;
        });
        // ApiService.createTeam（tname, owner, lat, lon, zipCode）→ 新群 tid
        s.api("/v1/team", LOGIN, ImApis::createTeam);
        // ApiService.getHotTeamList（type 1 热门 / 2 附近, lon, lat, pageNum, teamType 1 公会 / 其余兴趣群）→ List<TeamEntity>
        s.api("/v1/team/hotTeamList", TOKEN, ImApis::hotTeams);
        // ApiService.changeMiniTeam（toTid, toOwner, operation 0 询问 / 1 确认）→ ChangeMiniTeamVo
        s.api("/v1/team/change/community", LOGIN, ImApis::changeGuild);
        // ApiService.joinPersonTeam（tid, owner, operation）→ 加入后是第几位群友
        s.api("/v1/team/interest", LOGIN, ImApis::joinInterest);
        // ApiService.initLocation（zipCode, operation）→ "20000" 已在本区 / "20001" 需确认 / 大区群 tid
        s.api("/v1/team/init", LOGIN, ImApis::initLocation);
        // ApiService.sendCommunities（province, city, district, teamCommunityInfos 定位附近的小区 JSON）：记下该区县附近的小区
        s.api("/v1/team/community", TOKEN, c -> {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("province", c.str("province"));
            v.put("city", c.str("city"));
            v.put("communities", c.str("teamCommunityInfos"));
            c.store.map("teamCommunities").put(c.require("district"), v);
            return c.str("district");
        });
        // ApiService.getMemberList（tid）→ List<TeamMemberVo>，群主在前，其余按入群先后
        s.api("/v1/team/members", TOKEN, ImApis::members);
        // ApiService.modifyTeamName（tid, owner, name）→ 新群名；只有群主能改
        s.api("/v1/team/name", LOGIN, c -> {
            Map<String, Object> team = team(c, c.require("tid"));
            String me = nimAccount(c, c.user);
            if (!me.equals(Store.s(team, "owner"))) {
                throw new ApiError(TEAM_ERROR, "只有群主可以修改群名");
            }
            String name = checkName(c, c.str("name"));
            ensureNim(c, team);
            nim(NimServer.get().updateTeam(Store.s(team, "tid"), me, TeamFieldEnum.Name, name), "修改群名失败");
            team.put("name", name);
            return name;
        });
        // ApiService.signOutTeam（tid, owner, member）→ 被移除的云信号；只有群主能移除，群主本人不能被移除
        s.api("/v1/team/kick", LOGIN, c -> {
            Map<String, Object> team = team(c, c.require("tid"));
            String me = nimAccount(c, c.user);
            String member = c.require("member");
            if (!me.equals(Store.s(team, "owner"))) {
                throw new ApiError(TEAM_ERROR, "只有群主可以移除群成员");
            }
            if (member.equals(me)) {
                throw new ApiError(TEAM_ERROR, "不能移除群主");
            }
            if (!isMember(c.store, Store.s(team, "tid"), member)) {
                throw new ApiError(TEAM_ERROR, "该成员已不在群里");
            }
            removeMember(c, team, member, me);
            return member;
        });
        // ApiService.quitTeam（tid）→ tid；群主不能退（只能解散）
        s.api("/v1/team/leave", LOGIN, c -> {
            Map<String, Object> team = team(c, c.require("tid"));
            String me = nimAccount(c, c.user);
            if (!isMember(c.store, Store.s(team, "tid"), me)) {
                throw new ApiError(TEAM_ERROR, "您已不在该群");
            }
            if (me.equals(Store.s(team, "owner"))) {
                throw new ApiError(TEAM_ERROR, "群主不能退群, 可以解散该群");
            }
            removeMember(c, team, me, null);
            return Store.s(team, "tid");
        });
        // ApiService.dismissTeam（tid, owner）→ tid；只有群主能解散，群和成员一并删除
        s.api("/v1/team/remove", LOGIN, c -> {
            Map<String, Object> team = team(c, c.require("tid"));
            String tid = Store.s(team, "tid");
            String me = nimAccount(c, c.user);
            if (!me.equals(Store.s(team, "owner"))) {
                throw new ApiError(TEAM_ERROR, "只有群主可以解散群");
            }
            ensureNim(c, team);
            nim(NimServer.get().dismissTeam(tid, me), "解散群失败");
            c.store.removeAll("teamMembers", "tid", tid);
            c.store.list("teams").remove(team);
            return tid;
        });
        // ApiService.teamTaskAbout（tId, userId, userType, messageType 0 分享文章/视频 1 其他, teamType）→ 小红旗进度 "当前/目标"
        s.api("/v1/redbagTask/userSendMessage", LOGIN, ImApis::userSendMessage);
        // ApiService.getRoomAddress（roomId, accId）→ 聊天室地址列表；第一次请求时开出这个聊天室
        s.api("/dynamic/getRoomAddr", TOKEN, c -> {
            String roomId = c.require("roomId");
            nimAccount(c, c.user);
            chatRoom(c, roomId);
            List<String> addr = new ArrayList<>();
            URI uri = URI.create(c.baseUrl);
            addr.add(uri.getHost() + ":" + uri.getPort());
            return addr;
        });
        // ApiService.reportRoomUserCount（newId, num）：记下文章聊天室的在线人数
        s.api("/dynamic/upRoomPNum", TOKEN, c -> {
            int num = c.num("num", 0);
            c.store.map("roomCounts").put(c.require("newId"), num);
            return num;
        });
        // ApiService.inAndOutRoomNotify（newId, type）：进出聊天室的流水
        s.api("/dynamic/inOutRoom", TOKEN, c -> {
            Records.add(c, "roomVisits", "newId", c.require("newId"), "type", c.num("type", 0));
            return c.str("newId");
        });
        RedPacketApis.register(s);
    }

    // ------------------------------------------------------------------ 路径

    static Object createTeam(ApiCall c) {
        String me = nimAccount(c, c.user);
        int max = c.store.setting("teamCreateMax", 1);
        if (owned(c, me, INTEREST).size() >= max) {
            throw new ApiError(TEAM_ERROR, "每人最多可创建" + max + "个群");
        }
        String name = checkName(c, c.str("tname"));
        if (c.str("zipCode") == null) {
            throw new ApiError(TEAM_ERROR, "未获取到定位信息");
        }
        Map<String, Object> team = newTeam(c, name, me, INTEREST, c.str("lat"), c.str("lon"), c.str("zipCode"));
        return Store.s(team, "tid");
    }

    static Object hotTeams(ApiCall c) {
        int teamType = c.num("teamType", GUILD) == GUILD ? GUILD : INTEREST;
        boolean nearby = "2".equals(c.str("type"));
        String me = accid(c.user);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> t : c.store.findAll("teams", "teamType", teamType)) {
            Map<String, Object> v = new LinkedHashMap<>();
            String tid = Store.s(t, "tid");
            v.put("tid", tid);
            v.put("onlineNum", members(c.store, tid).size());
            v.put("distance", distance(t, c.str("lat"), c.str("lon")));
            v.put("redbagNum", c.store.findAll("redPackets", "tid", tid).size());
            v.put("type", teamType);
            v.put("isIn", isMember(c.store, tid, me) ? 1 : 0);
            v.put("teamHeadUrl", c.abs(Store.s(t, "icon")));
            v.put("teamName", Store.s(t, "name"));
            v.put("owner", Store.s(t, "owner"));
            all.add(v);
        }
        if (nearby) {
            // 没有坐标的群排在最后
            all.sort(Comparator.comparingLong(v -> {
                long d = Store.l(v, "distance");
                return d < 0 ? Long.MAX_VALUE : d;
            }));
        } else {
            all.sort(Comparator.comparingInt((Map<String, Object> v) -> Store.i(v, "redbagNum"))
                    .thenComparingInt(v -> Store.i(v, "onlineNum")).reversed());
        }
        for (Map<String, Object> v : all) {
            v.put("distance", Math.max(0, Store.l(v, "distance")));
        }
        return FeedApis.page(all, c.num("pageNum", 1), c.store.setting("hotTeamPageSize", 20));
    }

    static Object changeGuild(ApiCall c) {
        Map<String, Object> team = team(c, c.require("toTid"));
        String tid = Store.s(team, "tid");
        if (Store.i(team, "teamType") != GUILD) {
            throw new ApiError(TEAM_ERROR, "该群不是公会");
        }
        String me = nimAccount(c, c.user);
        if (isMember(c.store, tid, me)) {
            throw new ApiError(TEAM_ERROR, "您已是该公会成员");
        }
        List<Map<String, Object>> mine = joined(c, me, GUILD);
        Map<String, Object> old = mine.isEmpty() ? null : mine.get(0);
        if (old != null) {
            if (me.equals(Store.s(old, "owner"))) {
                throw new ApiError(TEAM_ERROR, "您是「" + Store.s(old, "name") + "」的会长, 不能更换公会");
            }
            int daily = c.store.setting("guildChangeDaily", 1);
            if (Records.today(c, "teamJoins", "change", true) >= daily) {
                throw new ApiError(40002, "每天只能更换" + daily + "次公会, 明天再来吧");
            }
            if (c.num("operation", 0) != 1) {
                throw new ApiError(40001, "您已是「" + Store.s(old, "name") + "」公会成员, 更换后将退出原公会, 是否继续?");
            }
            removeMember(c, old, me, null);
        }
        addMember(c, team, me);
        Records.add(c, "teamJoins", "tid", tid, "teamType", GUILD, "change", old != null);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("tid", tid);
        v.put("name", Store.s(team, "name"));
        v.put("curProgress", Store.i(team, "redFlag"));
        v.put("allProgress", c.store.setting("redFlagTarget", 10));
        v.put("taskUrl", c.store.settingStr("redFlagTaskUrl", "/#/RedFlag"));
        return v;
    }

    static Object joinInterest(ApiCall c) {
        Map<String, Object> team = team(c, c.require("tid"));
        String tid = Store.s(team, "tid");
        if (Store.i(team, "teamType") != INTEREST) {
            throw new ApiError(TEAM_ERROR, "该群不是兴趣群");
        }
        String me = nimAccount(c, c.user);
        if (isMember(c.store, tid, me)) {
            throw new ApiError(TEAM_ERROR, "您已在该群");
        }
        if (Records.today(c, "teamJoins", "teamType", INTEREST) >= c.store.setting("teamJoinDaily", 5)) {
            throw new ApiError(30002, "今日可加入群数已用完");
        }
        // 自己建的群不算在上限里
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> t : joined(c, me, INTEREST)) {
            if (!me.equals(Store.s(t, "owner"))) {
                mine.add(t);
            }
        }
        int max = c.store.setting("interestTeamMax", 5);
        if (mine.size() >= max) {
            Map<String, Object> oldest = mine.get(0);
            if (c.num("operation", 0) != 1) {
                throw new ApiError(30001, "最多可加入" + max + "个兴趣群, 继续加入将退出最早加入的「"
                        + Store.s(oldest, "name") + "」, 是否继续?");
            }
            removeMember(c, oldest, me, null);
        }
        addMember(c, team, me);
        Records.add(c, "teamJoins", "tid", tid, "teamType", INTEREST, "change", false);
        return members(c.store, tid).size();
    }

    static Object initLocation(ApiCall c) {
        String zip = c.require("zipCode");
        String me = nimAccount(c, c.user);
        List<Map<String, Object>> mine = joined(c, me, REGION);
        Map<String, Object> cur = mine.isEmpty() ? null : mine.get(0);
        if (cur != null && zip.equals(Store.s(cur, "zipCode"))) {
            return "20000";
        }
        if (cur != null && c.num("operation", 0) != 1) {
            return "20001";
        }
        Map<String, Object> target = null;
        for (Map<String, Object> t : c.store.findAll("teams", "teamType", REGION)) {
            if (zip.equals(Store.s(t, "zipCode"))) {
                target = t;
            }
        }
        if (target == null) {
            Object region = c.store.map("regions").get(zip);
            target = newTeam(c, (region == null ? zip : String.valueOf(region)) + "大区群", sysAccid(c), REGION, null, null, zip);
        }
        if (cur != null) {
            removeMember(c, cur, me, null);
        }
        addMember(c, target, me);
        return Store.s(target, "tid");
    }

    static Object members(ApiCall c) {
        Map<String, Object> team = team(c, c.require("tid"));
        String tid = Store.s(team, "tid");
        String owner = Store.s(team, "owner");
        String sys = c.store.settingStr("imSysAccid", "mcnsys");
        List<Map<String, Object>> list = new ArrayList<>(members(c.store, tid));
        list.sort(Comparator.comparingInt((Map<String, Object> m) -> owner.equals(Store.s(m, "accid")) ? 0 : 1)
                .thenComparingLong(m -> Store.l(m, "joinTime")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            String accid = Store.s(m, "accid");
            Map<String, Object> user = userOfAccid(c.store, accid);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("userid", accid);
            v.put("nickName", sys.equals(accid) ? c.store.settingStr("imSysName", "官方小助手") : Store.s(user, "nickName"));
            v.put("headUrl", c.abs(sys.equals(accid) ? c.store.settingStr("imSysAvatar", null) : Store.s(user, "headurl")));
            v.put("level", Store.i(user, "level"));
            v.put("lastMessageTimeDesc", spoke(c.store, m));
            int sent = 0;
            for (Map<String, Object> rp : c.store.findAll("redPackets", "tid", tid)) {
                sent += accid.equals(Store.s(rp, "fromAccid")) ? 1 : 0;
            }
            v.put("redBagCount", sent);
            v.put("sysAccid", sys.equals(accid));
            out.add(v);
        }
        return out;
    }

    static Object userSendMessage(ApiCall c) {
        Map<String, Object> team = team(c, c.require("tId"));
        String tid = Store.s(team, "tid");
        String me = nimAccount(c, c.user);
        for (Map<String, Object> m : members(c.store, tid)) {
            if (me.equals(Store.s(m, "accid"))) {
                m.put("lastMessageTime", c.store.now());
            }
        }
        int target = c.store.setting("redFlagTarget", 10);
        int progress = Store.i(team, "redFlag");
        // 公会里每分享一篇文章/视频得一面小红旗，攒满时系统号往群里发一个可翻倍的红包，进度从头开始
        if (Store.i(team, "teamType") == GUILD && c.num("messageType", 1) == 0 && isMember(c.store, tid, me)) {
            progress++;
            if (progress >= target) {
                int count = Math.max(1, members(c.store, tid).size() - 1);
                RedPacketApis.systemPacket(c, team, c.store.setting("redFlagRpGold", 500), count, "小红旗攒满啦, 大家一起抢红包!");
                progress = 0;
            }
            team.put("redFlag", progress);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tid", tid);
            data.put("redFlagCurProgress", progress);
            data.put("redFlagAllProgress", target);
            Map<String, Object> notify = new LinkedHashMap<>();
            notify.put("type", "RedFlagNotify");
            notify.put("data", data);
            try {
                NimServer.get().sendCustomNotification(sysAccid(c), SessionTypeEnum.Team, tid, MAPPER.writeValueAsString(notify));
            } catch (JsonProcessingException e) {
                throw new IllegalStateException(e);
            }
        }
        return progress + "/" + target;
    }

    // ------------------------------------------------------------------ 账号

    static String accid(Map<String, Object> user) {
        return "mcn" + Store.l(user, "userId");
    }

    /** 云信号对应的用户（"mcn" + userId），系统号或不认识的号为 null */
    static Map<String, Object> userOfAccid(Store st, String accid) {
        if (accid == null || !accid.startsWith("mcn")) {
            return null;
        }
        long id = Store.toLong(accid.substring(3));
        return id == 0 ? null : st.userById(id);
    }

    /** 在云信替身里开号（或更新 token、昵称、头像），返回云信号 */
    static String nimAccount(ApiCall c, Map<String, Object> user) {
        Map<String, Object> v = StartApis.imLogin(user);
        String accid = Store.s(v, "accid");
        NimServer.get().registerAccount(accid, Store.s(v, "token"), Store.s(user, "nickName"), c.abs(Store.s(user, "headurl")));
        return accid;
    }

    /** 系统号（公会、大区群里的官方账号），第一次用到时开号 */
    static String sysAccid(ApiCall c) {
        String sys = c.store.settingStr("imSysAccid", "mcnsys");
        if (NimServer.get().userInfo(sys) == null) {
            NimServer.get().registerAccount(sys, UUID.randomUUID().toString().replace("-", ""),
                    c.store.settingStr("imSysName", "官方小助手"), c.abs(c.store.settingStr("imSysAvatar", null)));
        }
        return sys;
    }

    private static void registerAny(ApiCall c, String accid) {
        if (accid.equals(c.store.settingStr("imSysAccid", "mcnsys"))) {
            sysAccid(c);
            return;
        }
        Map<String, Object> user = userOfAccid(c.store, accid);
        if (user != null) {
            nimAccount(c, user);
        }
    }

    // ------------------------------------------------------------------ 群

    static Map<String, Object> team(ApiCall c, String tid) {
        Map<String, Object> team = c.store.find("teams", "tid", tid);
        if (team == null) {
            throw new ApiError(TEAM_ERROR, "该群不存在或已解散");
        }
        return team;
    }

    static List<Map<String, Object>> members(Store st, String tid) {
        return st.findAll("teamMembers", "tid", tid);
    }

    static boolean isMember(Store st, String tid, String accid) {
        for (Map<String, Object> m : members(st, tid)) {
            if (Store.same(m.get("accid"), accid)) {
                return true;
            }
        }
        return false;
    }

    /** accid 所在的某类群，按入群先后 */
    static List<Map<String, Object>> joined(ApiCall c, String accid, int teamType) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : c.store.findAll("teamMembers", "accid", accid)) {
            Map<String, Object> t = c.store.find("teams", "tid", m.get("tid"));
            if (t != null && Store.i(t, "teamType") == teamType) {
                rows.add(m);
            }
        }
        rows.sort(Comparator.comparingLong(m -> Store.l(m, "joinTime")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : rows) {
            out.add(c.store.find("teams", "tid", m.get("tid")));
        }
        return out;
    }

    static List<Map<String, Object>> owned(ApiCall c, String accid, int teamType) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : c.store.findAll("teams", "owner", accid)) {
            if (Store.i(t, "teamType") == teamType) {
                out.add(t);
            }
        }
        return out;
    }

    static String ext(Map<String, Object> team) {
        return "{\"teamType\":" + Store.i(team, "teamType") + "}";
    }

    private static String checkName(ApiCall c, String name) {
        if (name == null || name.trim().isEmpty()) {
            throw new ApiError(TEAM_ERROR, "请输入群名称");
        }
        name = name.trim();
        int max = c.store.setting("teamNameMax", 10);
        if (name.length() > max) {
            throw new ApiError(TEAM_ERROR, "群名称不能多于" + max + "个字");
        }
        if (c.store.find("teams", "name", name) != null) {
            throw new ApiError(TEAM_ERROR, "群名「" + name + "」已被使用");
        }
        return name;
    }

    private static void nim(int code, String what) {
        if (code != 200) {
            throw new ApiError(TEAM_ERROR, what + "(" + code + ")");
        }
    }

    private static Map<String, Object> memberRow(ApiCall c, String tid, String accid) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tid", tid);
        m.put("accid", accid);
        m.put("joinTime", c.store.now());
        return c.store.add("teamMembers", m);
    }

    /** 新建群（公会、大区群里带上系统号），同时在云信替身里建 */
    static Map<String, Object> newTeam(ApiCall c, String name, String owner, int teamType, String lat, String lon, String zip) {
        String tid = String.valueOf(c.store.nextId("teams", "tid", 20001));
        Map<String, Object> team = new LinkedHashMap<>();
        team.put("tid", tid);
        team.put("name", name);
        team.put("owner", owner);
        team.put("icon", c.store.settingStr("teamIcon", null));
        team.put("teamType", teamType);
        team.put("lat", lat);
        team.put("lon", lon);
        team.put("zipCode", zip);
        team.put("redFlag", 0);
        team.put("createTime", c.store.now());
        registerAny(c, owner);
        List<String> others = new ArrayList<>();
        if (teamType != INTEREST && !owner.equals(sysAccid(c))) {
            others.add(sysAccid(c));
        }
        if (NimServer.get().createTeam(tid, owner, name, c.abs(Store.s(team, "icon")), TeamTypeEnum.Advanced, ext(team), others) == null) {
            throw new ApiError(TEAM_ERROR, "建群失败");
        }
        c.store.add("teams", team);
        memberRow(c, tid, owner);
        for (String a : others) {
            memberRow(c, tid, a);
        }
        return team;
    }

    /** 云信替身里还没有这个群（种子里的群或替身被清空过）时按 store 建出来 */
    static void ensureNim(ApiCall c, Map<String, Object> team) {
        String tid = Store.s(team, "tid");
        if (NimServer.get().team(tid) != null) {
            return;
        }
        String owner = Store.s(team, "owner");
        if (Store.i(team, "teamType") != INTEREST && !isMember(c.store, tid, sysAccid(c)) && !owner.equals(sysAccid(c))) {
            memberRow(c, tid, sysAccid(c));
        }
        registerAny(c, owner);
        List<String> others = new ArrayList<>();
        for (Map<String, Object> m : members(c.store, tid)) {
            String a = Store.s(m, "accid");
            if (!a.equals(owner)) {
                registerAny(c, a);
                others.add(a);
            }
        }
        if (NimServer.get().createTeam(tid, owner, Store.s(team, "name"), c.abs(Store.s(team, "icon")),
                TeamTypeEnum.Advanced, ext(team), others) == null) {
            throw new ApiError(TEAM_ERROR, "群同步失败");
        }
        if (!isMember(c.store, tid, owner)) {
            memberRow(c, tid, owner);
        }
    }

    static void addMember(ApiCall c, Map<String, Object> team, String accid) {
        String tid = Store.s(team, "tid");
        ensureNim(c, team);
        registerAny(c, accid);
        nim(NimServer.get().addTeamMembers(tid, Store.s(team, "owner"), Collections.singletonList(accid)), "加入群失败");
        memberRow(c, tid, accid);
    }

    /** 退群（by 为 null）或被 by 移除 */
    static void removeMember(ApiCall c, Map<String, Object> team, String accid, String by) {
        String tid = Store.s(team, "tid");
        ensureNim(c, team);
        NimServer nim = NimServer.get();
        nim(by == null ? nim.leaveTeam(tid, accid) : nim.removeTeamMembers(tid, by, Collections.singletonList(accid)),
                by == null ? "退群失败" : "移除成员失败");
        for (Iterator<Map<String, Object>> it = c.store.list("teamMembers").iterator(); it.hasNext(); ) {
            Map<String, Object> m = it.next();
            if (Store.same(m.get("tid"), tid) && Store.same(m.get("accid"), accid)) {
                it.remove();
            }
        }
    }

    /** 群到请求坐标的距离（米），任一方没有坐标为 -1 */
    private static long distance(Map<String, Object> team, String lat, String lon) {
        try {
            double lat1 = Double.parseDouble(Store.s(team, "lat"));
            double lon1 = Double.parseDouble(Store.s(team, "lon"));
            double lat2 = Double.parseDouble(lat);
            double lon2 = Double.parseDouble(lon);
            double dLat = Math.toRadians(lat2 - lat1);
            double dLon = Math.toRadians(lon2 - lon1);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                    * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String spoke(Store st, Map<String, Object> member) {
        if (member.get("lastMessageTime") == null) {
            return "暂未发言";
        }
        return ago(st, Store.l(member, "lastMessageTime")) + "发言";
    }

    /** App 原样显示的时间：刚刚、N分钟前、N小时前、N天前 */
    static String ago(Store st, long time) {
        long minutes = Math.max(0, st.now() - time) / 60_000L;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }

    // ------------------------------------------------------------------ 聊天室

    /** 文章/视频的聊天室：第一次用到时开出来，名字取 roomId 相同的新闻或视频的标题，房主是系统号 */
    static Map<String, Object> chatRoom(ApiCall c, String roomId) {
        Map<String, Object> room = c.store.find("chatRooms", "roomId", roomId);
        if (room == null) {
            Map<String, Object> item = c.store.find("news", "roomId", roomId);
            if (item == null) {
                item = c.store.find("videos", "roomId", roomId);
            }
            room = new LinkedHashMap<>();
            room.put("roomId", roomId);
            room.put("name", item == null ? "聊天室" + roomId : Store.s(item, "title"));
            room.put("creator", sysAccid(c));
            c.store.add("chatRooms", room);
        }
        // 替身被清空过时重新开出（已有时不变）
        NimServer.get().createChatRoom(roomId, Store.s(room, "name"), Store.s(room, "creator"));
        return room;
    }
}

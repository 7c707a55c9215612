package com.dranero.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dranero.server.StubServer.Auth.LOGIN;
import static com.dranero.server.StubServer.Auth.TOKEN;

/**
 * 任务路径：任务引导配置（新手任务 + 自定义任务）、放弃引导任务、看看赚进度。
 * <p>
 * 种子表 guideTasks：taskId、group（new 新手 / user 自定义）、taskName、explain、buttonContent、icon、layoutType、
 * redirectUrl、extraData、done（完成条件：signIn 签过到、read 领过阅读奖励、bindAccount 绑过提现账户、search 搜过热搜词）。
 * 完成的任务在 tasks 表里有同 taskId 的奖励，由 /v1/task/taskReceive 领取；领过（daily 的今天领过）或放弃过
 * （guideGiveUps）的自定义任务不再下发。
 * 种子表 kkzTasks：taskId、allSpeed（要看的篇数）、gold；进度按天记在 kkzProgress。
 */
final class TaskApis {
    private TaskApis() {
    }

    static void register(StubServer s) {
        // ApiService.guidePageConfigApi → MainGuideTaskVo
        s.api("/task/floatHint", TOKEN, c -> {
            List<Map<String, Object>> newUser = new ArrayList<>();
            List<Map<String, Object>> user = new ArrayList<>();
            for (Map<String, Object> t : c.store.list("guideTasks")) {
                if ("new".equals(t.get("group"))) {
                    newUser.add(guideTask(c, t));
                } else if (Records.mine(c, "guideGiveUps", "taskId", t.get("taskId")).isEmpty() && !rewarded(c, t)) {
                    user.add(guideTask(c, t));
                }
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("userDefinedTask", user);
            v.put("newUserTask", newUser);
            return v;
        });
        // ApiService.giveUpGuideTaskApi（taskId）→ String
        s.api("/task/giveUpTask", TOKEN, c -> {
            Map<String, Object> t = c.store.find("guideTasks", "taskId", c.require("taskId"));
            if (t == null) {
                throw new ApiError(ApiError.NOT_FOUND, "任务不存在");
            }
            if (Records.mine(c, "guideGiveUps", "taskId", t.get("taskId")).isEmpty()) {
                Records.add(c, "guideGiveUps", "taskId", t.get("taskId"));
            }
            return String.valueOf(t.get("taskId"));
        });
        // ApiService.getKKZSpeedByTaskId（taskId）→ KKZSpeedVo；taskId 为空时取第一个看看赚任务
        s.api("/lookMakeMoney/currentProgress", TOKEN, c -> kkzVo(c, kkzTask(c)));
        // ApiService.notifyKKZSpeedByTaskId（taskId, progress 篇数, secondProgress 秒数）→ 本次得到的金币
        s.api("/lookMakeMoney/saveProgress", LOGIN, c -> {
            Map<String, Object> task = kkzTask(c);
            Map<String, Object> p = progress(c, task);
            p.put("count", Math.max(Store.i(p, "count"), c.num("progress", 0)));
            p.put("seconds", Math.max(Store.i(p, "seconds"), c.num("secondProgress", 0)));
            if (Boolean.TRUE.equals(p.get("complete")) || Store.i(p, "count") < Store.i(task, "allSpeed")) {
                return 0;
            }
            p.put("complete", true);
            int gold = Store.i(task, "gold");
            c.store.addCoins(c.userId(), gold, "看看赚奖励", "浏览" + Store.i(task, "allSpeed") + "篇内容");
            return gold;
        });
    }

    static Map<String, Object> guideTask(ApiCall c, Map<String, Object> t) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("taskId", Store.i(t, "taskId"));
        v.put("taskName", t.get("taskName"));
        v.put("explain", t.get("explain"));
        v.put("buttonContent", t.get("buttonContent"));
        v.put("icon", c.abs(Store.s(t, "icon")));
        v.put("layoutType", Store.i(t, "layoutType"));
        v.put("progress", done(c, Store.s(t, "done")) ? 1 : 0);
        v.put("redirectUrl", Store.s(t, "redirectUrl"));
        v.put("extraData", Store.s(t, "extraData"));
        return v;
    }

    static boolean done(ApiCall c, String what) {
        String table = "signIn".equals(what) ? "signIns" : "read".equals(what) ? "readRewards"
                : "bindAccount".equals(what) ? "payAccounts" : "search".equals(what) ? "hotWordSearches" : null;
        return table != null && c.user != null && !Records.mine(c, table, null, null).isEmpty();
    }

    /** tasks 表里同 taskId 的奖励领过（daily 的看今天） */
    static boolean rewarded(ApiCall c, Map<String, Object> t) {
        Map<String, Object> task = c.store.find("tasks", "taskId", Store.s(t, "taskId"));
        boolean daily = task != null && Boolean.TRUE.equals(task.get("daily"));
        for (Map<String, Object> r : Records.mine(c, "taskRewards", "taskId", Store.s(t, "taskId"))) {
            if (!daily || c.store.today().equals(Store.s(r, "day"))) {
                return true;
            }
        }
        return false;
    }

    static Map<String, Object> kkzTask(ApiCall c) {
        String id = c.str("taskId");
        Map<String, Object> task = id == null ? (c.store.list("kkzTasks").isEmpty() ? null : c.store.list("kkzTasks").get(0))
                : c.store.find("kkzTasks", "taskId", id);
        if (task == null) {
            throw new ApiError(ApiError.NOT_FOUND, "任务不存在");
        }
        return task;
    }

    /** 当前用户今天这个看看赚任务的进度记录（没有则新建） */
    static Map<String, Object> progress(ApiCall c, Map<String, Object> task) {
        for (Map<String, Object> p : Records.mine(c, "kkzProgress", "taskId", task.get("taskId"))) {
            if (c.store.today().equals(Store.s(p, "day"))) {
                return p;
            }
        }
        return Records.add(c, "kkzProgress", "taskId", task.get("taskId"), "count", 0, "seconds", 0, "complete", false);
    }

    static Map<String, Object> kkzVo(ApiCall c, Map<String, Object> task) {
        Map<String, Object> p = progress(c, task);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("taskId", Store.i(task, "taskId"));
        v.put("allSpeed", Store.i(task, "allSpeed"));
        v.put("currentCount", Store.i(p, "count"));
        v.put("currentSecond", Store.i(p, "seconds"));
        v.put("gold", Store.i(task, "gold"));
        v.put("complete", Boolean.TRUE.equals(p.get("complete")));
        return v;
    }
}

package com.dranero.server;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.dranero.server.StubServer.Auth.LOGIN;

/**
 * 小游戏路径：猎豹小游戏的玩游戏时长奖励。
 * <p>
 * 每满 cmGameSecondsPerGold 秒（设置，默认 10）得 1 金币；少于 cmGameMinSeconds 秒（默认 30）不给，
 * 每人每天最多 cmGameDailyGold 金币（默认 100）。发放记在 cmGameAwards 表（userId、gameId、playSecond、gold、day）
 * 并记入金币流水。不能领取时 gold 为 -1，desc 说明原因。
 */
final class GameApis {
    private GameApis() {
    }

    static void register(StubServer s) {
        // ApiService.getCmGameReward（gameId, playSecond）→ CmGameRewardVo
        s.api("/lieBao/getAward", LOGIN, c -> {
            String gameId = c.require("gameId");
            int seconds = c.num("playSecond", 0);
            Map<String, Object> v = new LinkedHashMap<>();
            int given = 0;
            for (Map<String, Object> r : Records.mine(c, "cmGameAwards", null, null)) {
                if (c.store.today().equals(Store.s(r, "day"))) {
                    given += Store.i(r, "gold");
                }
            }
            int left = c.store.setting("cmGameDailyGold", 100) - given;
            if (seconds < c.store.setting("cmGameMinSeconds", 30)) {
                v.put("gold", -1);
                v.put("desc", "游戏时间太短，多玩一会儿再来领奖励吧");
                return v;
            }
            if (left <= 0) {
                v.put("gold", -1);
                v.put("desc", "今天的小游戏奖励已领完，明天再来吧");
                return v;
            }
            int gold = Math.min(left, seconds / Math.max(1, c.store.setting("cmGameSecondsPerGold", 10)));
            Records.add(c, "cmGameAwards", "gameId", gameId, "playSecond", seconds, "gold", gold);
            c.store.addCoins(c.userId(), gold, "小游戏奖励", "玩小游戏 " + gameId);
            v.put("gold", gold);
            v.put("desc", "");
            return v;
        });
    }
}

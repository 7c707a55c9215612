/*
 * Turns each drink action into the parameter map that the request layer sends. Every method makes
 * a new HashMap and puts the endpoint name under "apiNameKey", then adds that action's own
 * arguments. Because each call returns a fresh map and the class holds no state, a caller may
 * change the returned map without affecting later calls.
 */
package com.dranero.mcn.business.drink.module;

import java.util.HashMap;
import java.util.Map;

public class DrinkParamProvider {

    /**
     * 喝水
     */
    public static Map<String, Object> drinkWater(int drinkId) {
        Map<String, Object> params = new HashMap<>();
        params.put("apiNameKey", "drinkWater");
        // Only drinkWater sends this fixed "remark" value of 1. Apart from it, drinkWater sends
        // the same keys as drinkGold.
        params.put("remark",1 );
        params.put("id", drinkId);
        return params;
    }

    /**
     * 喝金币
     */
    public static Map<String, Object> drinkGold(int drinkId) {
        Map<String, Object> params = new HashMap<>();
        params.put("apiNameKey", "drinkGold");
        params.put("id", drinkId);
        return params;
    }

    /**
     * 喝水发弹幕
     */
    public static Map<String, Object> sendDrinkDanmu(String danmu) {
        Map<String, Object> params = new HashMap<>();
        params.put("apiNameKey", "sendDrinkDanmu");
        params.put("comment", danmu);
        return params;
    }

    /**
     * 获取弹幕列表
     */
    public static Map<String, Object> getBarrageList() {
        Map<String, Object> params = new HashMap<>();
        params.put("apiNameKey", "getBarrageList");
        return params;
    }

    /**
     * 弹幕点赞
     */
    public static Map<String, Object> praiseBarrage(String userid, String video_id) {
        Map<String, Object> params = new HashMap<>();
        params.put("apiNameKey", "praiseBarrage");
        // The argument named video_id goes out as "bulletScreenId" and userid goes out as
        // "userId". Callers must pass the barrage id second.
        params.put("bulletScreenId", video_id);
        params.put("userId", userid);
        return params;
    }

    /**
     * 获取各种数据
     */
    public static Map<String, Object> getDrinkInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("apiNameKey", "getDrinkInfo");
        return params;
    }

    /**
     * 切换杯子主题
     *
     * @param cupId 表索引id
     */
    public static Map<String, Object> changeCupTheme(int cupId) {
        Map<String, Object> params = new HashMap<>();
        params.put("apiNameKey", "changeCupTheme");
        params.put("cupId", cupId);
        return params;
    }
}

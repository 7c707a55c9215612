/*
 * Each static method builds the request parameters for one drink action with DrinkParamProvider
 * and passes them, with the caller's ResultObserver, to HttpDataLoad.loadApiData. No method
 * returns a value, so the result reaches the caller only through the observer it supplies. The
 * class keeps no state, so calls need no order and may be made from any caller.
 */
package com.dranero.mcn.business.drink.module;

import com.dranero.mcn.Vo.DrinkBarrageVo;
import com.dranero.mcn.Vo.DrinkItemVo;
import com.dranero.mcn.Vo.DrinkVo;
import com.dranero.mcn.network.HttpDataLoad;

import observer.ResultObserver;

public class DrinkControlModel {

    /**
     * 喝水
     */
    public static void drinkWater(int drinkId, ResultObserver<DrinkItemVo> observer) {
        HttpDataLoad.loadApiData(observer, DrinkParamProvider.drinkWater(drinkId));
    }

    /**
     * 金币
     */
    public static void drinkGold(int drinkId, ResultObserver<DrinkItemVo> observer) {
        HttpDataLoad.loadApiData(observer, DrinkParamProvider.drinkGold(drinkId));
    }

    /**
     * 发送弹幕
     */
    public static void sendDrinkDanmu(String danmu, ResultObserver observer) {
        HttpDataLoad.loadApiData(observer, DrinkParamProvider.sendDrinkDanmu(danmu));
    }

    /**
     * 获取弹幕列表
     */
    public static void getBarrageList(ResultObserver<DrinkBarrageVo> observer) {
        HttpDataLoad.loadApiData(observer, DrinkParamProvider.getBarrageList());
    }

    /**
     * 弹幕点赞
     */
    public static void praiseBarrage(String userid, String videoId, ResultObserver observer) {
        HttpDataLoad.loadApiData(observer, DrinkParamProvider.praiseBarrage(userid, videoId));
    }

    /**
     * 获取各种数据
     */
    public static void getDrinkInfo(ResultObserver<DrinkVo> observer) {
        HttpDataLoad.loadApiData(observer, DrinkParamProvider.getDrinkInfo());
    }

    /**
     * 切换杯子主题
     *
     * @param cupId    杯子表索引id
     */
    public static void changeCupTheme(int cupId, ResultObserver observer) {
        HttpDataLoad.loadApiData(observer, DrinkParamProvider.changeCupTheme(cupId));
    }

}

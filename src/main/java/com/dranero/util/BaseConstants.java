/*
 * Holds server and page address strings plus third-party keys. The addresses are mutable statics,
 * and each page address is concatenated from TASK_URL_BASE once, when the class initializes.
 * Assigning TASK_URL_BASE later therefore changes none of them unless each one is reassigned too.
 */
package com.dranero.util;

/**
 * 服务器地址、H5页面地址与第三方key。
 * 地址都不是final：McnApplication.initServer() 会用设置里的 "BaseUrlKey" / "tasekUrlBaseKey" 覆盖，
 * 并按同样的规则从 TASK_URL_BASE 重新拼出各个H5页面。默认指向本机的服务。
 */
public class BaseConstants {

    /**
     * 接口根地址(ApiService 的路径都以 "/" 开头)
     */
    public static String BaseUrl = "http://127.0.0.1:18080/";

    /**
     * H5任务页根地址，下面的页面都由它拼出
     */
    public static String TASK_URL_BASE = "http://127.0.0.1:18080/task";

    //新年限时任务
    public static String TIME_TASK_URL = TASK_URL_BASE + "/#/HomeNewYears";
    //关于我们
    public static String ABOUT_US = TASK_URL_BASE + "/#/about";
    //用户协议
    public static String USER_AGREEMENT = TASK_URL_BASE + "/#/Agreement";
    //收入分享，后面直接接参数
    public static String SHARE = TASK_URL_BASE + "/#/IncomeShare?";
    //邀请好友，后面直接接参数
    public static String INVITATION = TASK_URL_BASE + "/#/Invitation?";
    //云账户协议
    public static String CLOUD_AGREEMENT = TASK_URL_BASE + "/#/CostAgreement";

    // initServer() 不覆盖下面三个页面，它们只用默认根地址
    //隐私政策
    public static String USER_PRIVACY = TASK_URL_BASE + "/#/Privacy";
    //我的卡券
    public static String MY_COUPON = TASK_URL_BASE + "/#/MyCoupon";
    //阅读/观看奖励说明页
    public static String TASK_REWARD_URL_BASE = TASK_URL_BASE + "/#/TaskReward";

    //网易云信 appKey
    public static final String NIM_APP_KEY = "YOUR_NIM_APP_KEY";
    //ixtario 任务墙
    public static final String APP_KEY_IXTARIO = "YOUR_IXTARIO_APP_KEY";
    /**
     * These keys are final, unlike the address fields, so they are compile-time constants inlined
     * into callers and cannot be reassigned at runtime.
     */
    public static final String APP_SECRET_IXTARIO = "YOUR_IXTARIO_APP_SECRET";
    //我玩(MyPlay)渠道id
    public static final String CID_MYPLAY = "YOUR_MYPLAY_CID";
}

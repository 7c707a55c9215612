/*
 * Holds only string constants that name pages, buttons, dialogs and content kinds, grouped into
 * nested interfaces by feature area, with general page and button names at the top level. No
 * method or mutable state is defined, so nothing needs to be called in any order; callers read
 * values directly, as in BuryingPointConstant.Task.BUTTON_TASK_SIGN_IN. Each field is a static
 * final String set to a literal, which makes it a compile-time constant that Java copies into the
 * class files of code using it, so a changed value only reaches callers that are recompiled.
 * Several constants share one value, so a value alone does not always show which constant produced
 * it.
 */
package com.dranero.mcn.buryingpoint;

/**
 * The class declares no instance fields, methods or constructor, so it only has the implicit
 * default one; the nested interfaces act as namespaces, and a field inside an interface is public
 * static final even without those modifiers written out.
 */
public class BuryingPointConstant {
    /**
     * Values here are plain lowercase strings, and String.equals compares them case by case, so
     * code that matches an incoming value against one of these must use exactly the same letters.
     */
    public static final String BUTTON_CHECKIN_BTN = "checkin_btn";
    /**
     * Top-level names start with BUTTON_ or PAGE_, but the values do not always carry a matching
     * prefix, as with collection_btn here and page_video further down.
     */
    public static final String BUTTON_COLLECTION_BTN = "collection_btn";
    public static final String BUTTON_COMMENT_BTN = "comment_btn";
    /**
     * Like its neighbours, this value ends in _btn, a suffix that only part of the BUTTON_
     * constants use; a check on that suffix alone would miss values such as home_channel or
     * look_first.
     */
    public static final String BUTTON_DISLIKE_BTN = "dislike_btn";
    //首页-频道
    public static final String BUTTON_HOME_CHANNEL = "home_channel";
    //视频-频道
    public static final String BUTTON_VIDEO_CHANNEL = "video_channel";
    //首页-入口弹窗-引导
    public static final String BUTTON_ACTION_ENTER_DIALOG_GUIDE = "home_action_enter_dialog_guide";
    //作者区域
    public static final String BUTTON_AUTHOR_AREA = "author_area";
    //页面-主活动页
    public static final String BUTTON_ACTION_PAGE = "action_page";
    //页面-浮窗
    public static final String BUTTON_FLOAT_WINDOWS = "float_window";
    //页面-IM UI2.0
    public static final String BUTTON_IM_PAPE = "im_page";
    // 个人页-钱包主页
    public static final String BUTTON_MYWALLET_BTN = "mywallet_btn";
    // 个人页-退出登录
    public static final String BUTTON_LOGOUT_BTN = "logout_btn";
    // 个人页-IM 主入口
    public static final String BUTTON_MINE_IM_BTN = "MineIMBtnBtn";
    //分享点击
    public static final String BUTTON_SHARE_BTN = "share_btn";
    /**
     * A top-level button value with no web_ or button_ prefix, unlike the values grouped in the
     * nested interfaces.
     */
    public static final String BUTTON_LUCK_BTN = "luck_btn";
    /**
     * This value, task_page, is the same text as PAGE_TASK_PAGE below, so the string by itself
     * cannot tell whether it came from this button constant or from the page constant.
     */
    public static final String BUTTON_TAST_PAPE = "task_page";
    //页面-浏览期
    public static final String BUTTON_LOOK_FIRST = "look_first";
    /**
     * Holds my_page, the same text as PAGE_MY_PAGE, so equals returns true between the two and
     * either constant can match the other's value.
     */
    public static final String BUTTON_MY_PAGE = "my_page";
    //播放按钮点击
    public static final String BUTTON_PLAY_BTN = "play_btn";
    //重播按钮点击
    public static final String BUTTON_REPLAY_BTN = "replay_btn";
    /**
     * invite_btn differs from BUTTON_WEB_INVITE_FRIEND and BUTTON_WEB_TO_INVITE, which carry a
     * web_ prefix; each is a separate value despite the shared invite wording.
     */
    public static final String BUTTON_INVITE_BTN = "invite_btn";
    public static final String BUTTON_MORE_BTN = "more_btn";
    //页面-登录弹窗
    public static final String BUTTON_LOGIN_GUIDE = "login_guide";
    //页面-验证码弹窗
    public static final String BUTTON_VERIFY_CODE = "verify_code";
    /**
     * home_page is also the value of News.PAGE_HOME, while the top-level PAGE_HOME is page_home
     * with the words reversed, so the two PAGE_HOME constants are not interchangeable.
     */
    public static final String BUTTON_HOME_PAGE = "home_page";
    //页面-全民邀请
    public static final String BUTTON_INVITE_GUIDE = "invite_guide";
    /**
     * video_page and PAGE_VIDEO's page_video use the same two words in opposite order and are
     * therefore distinct strings.
     */
    public static final String BUTTON_VIDEO_PAGE = "video_page";
    //首页打开动作页面
    public static final String HOME_ACTION_ENTER_DIALOG = "home_action_enter_dialog";
    //任务页打开动作页面
    public static final String TASK_ACTION_ENTER_DIALOG = "task_action_enter_dialog";
    //首页-推荐
    public static final String BUTTON_HOME_RECOMMEND = "home_recommend";
    //视频-推荐
    public static final String BUTTON_VIDEO_RECOMMEND = "video_recommend";
    //首页计时界面计时按钮
    public static final String BUTTON_HOME_TIME_FRAME = "time_btn";
    //详情页-浏览
    public static final String BUTTON_DETAIL_TO_TIME = "timer_btn";
    //h5签到
    public static final String BUTTON_WEB_SIGN_IN = "web_signin_btn";
    //h5立即阅读
    public static final String BUTTON_WEB_TO_READ_VIDEO = "web_towatch_btn";
    //h5阅读
    public static final String BUTTON_WEB_TO_READ = "web_to_read";
    //h5抽奖
    public static final String BUTTON_WEB_TO_LOTTERY = "web_to_lottery";
    //h5分享
    public static final String BUTTON_WEB_TO_SHARE = "web_to_share";
    //h5去登录
    public static final String BUTTON_WEB_TO_REGISTER = "web_login_btn";
    //h5填写邀请码
    public static final String BUTTON_WEB_TO_EDIT_INVITATION_CODE = "web_tcode_btn";
    //h5 开启推送
    public static final String BUTTON_WEB_TO_OPEN_NOTIFICATION = "web_push_btn";
    //h5立即阅读 新用户
    public static final String BUTTON_WEB_TO_READ_NEW_USER = "web_toread3_btn";
    //h5立即阅读(视频) 新用户
    public static final String BUTTON_WEB_TO_READ_VIDEO_NEW_USER = "web_towatch3_btn";
    //邀请好友入口
    public static final String BUTTON_WEB_TO_INVITE = "web_invite";
    //点击提交邀请码
    public static final String BUTTON_WEB_SUBMIT_INVITATION = "web_submit_invitation";
    //邀请好友页面中提交邀请码按钮点击
    public static final String BUTTON_WEB_FILL_CODE = "web_fill_code";
    //邀请好友界面显示预计收益点击
    public static final String BUTTON_WEB_SHOW_INCOME = "web_show_income";
    //邀请好友立即邀请按钮点击
    public static final String BUTTON_WEB_INVITE_FRIEND = "web_invite_friend";
    //邀请好友页面显示好友列表点击
    public static final String BUTTON_WEB_FRIEND_LIST = "web_friend_list";
    //视频流
    public static final String PAGE_VIDEO = "page_video";
    //文章列表页分享点击
    public static final String PAGE_SHARE_POP = "page_share_pop";
    //专区-一级目录页
    public static final String PAGE_HOME = "page_home";
    //专区-分享结果页
    public static final String PAGE_FORWARD_RESULT = "page_forward_result";
    //专区-webview
    public static final String PAGE_WEB_VIEW = "page_web_view";
    //动作页-webview
    public static final String PAGE_ACT_WEB = "page_act_web";
    //页面-抽奖
    public static final String PAGE_WEB_LOTTERY = "page_web_lottery";
    //页面-输入邀请码
    public static final String PAGE_INVITATION_CODE = "invitation_code";
    //页面-邀请页面
    public static final String PAGE_INVITE_PAGE = "invite_page";
    //页面-任务页面
    public static final String PAGE_TASK_PAGE = "task_page";
    //页面-历史页面
    public static final String PAGE_HISTORY_PAGE = "history_page";
    //聊天室
    public static final String PAGE_CHAT_ROOM = "chat_room_page";

    /**
     * PAGE_VIDEO_DETAIL and PAGE_ARTICLE_DETAIL have no page_ prefix while the neighbouring
     * PAGE_WEB_READ_REWARD_RULE does, so a constant's kind cannot be read from its value.
     */
    public static final String PAGE_VIDEO_DETAIL = "video_detail";
    /**
     * Starts with page_web_, the same prefix as PAGE_WEB_LOTTERY and PAGE_WEB_FILL_CODE.
     */
    public static final String PAGE_WEB_READ_REWARD_RULE = "page_web_read_reward_rule";

    public static final String PAGE_ARTICLE_DETAIL = "article_detail";

    /**
     * page_web_fill_code differs from BUTTON_WEB_FILL_CODE's web_fill_code only by its page_
     * prefix, so the two remain distinct values.
     */
    public static final String PAGE_WEB_FILL_CODE = "page_web_fill_code";

    //作者详情页
    public static final String PAGE_AUTHOR_PAGE = "author_page";

    /**
     * chat_team_msg_page follows the chat_..._page pattern of PAGE_CHAT_ROOM, not the page_chat_
     * pattern used inside IM.
     */
    public static final String PAGE_TEAM_MSG = "chat_team_msg_page";

    //第二层级 活动的主入口
    public static final String PAGE_SECOND_ACT_PAGE = "act_main_page";
	
	//第一层级 活动的主入口
    public static final String PAGE_MAIN_ACT_PAGE = "act_main_page";

    //页面-我的
    public static final String PAGE_MY_PAGE = "my_page";
    //页面-我的关注
    public static final String PAGE_MYFOLLOW_PAGE = "myfollow_page";
    //页面-我的收藏
    public static final String PAGE_MYCOLLECTION_PAGE = "mycollection_page";
    //页面-设置
    public static final String PAGE_SETTING_PAGE = "setting_page";
    //页面-IM入口
    public static final String PAGE_IM_ENTER = "im_enter_page";
    //页面-IM频道
    public static final String PAGE_IM_CHANNEL = "im_channel";

    /**
     * Top-level page value with a _page suffix; the login-related BUTTON_LOGIN_GUIDE value
     * login_guide is a separate string.
     */
    public static final String PAGE_LOGIN_PAGE = "login_page";

    /**
     * Holds home_recommend, the same text as BUTTON_HOME_RECOMMEND, so page and button events
     * built from these two carry an identical value.
     */
    public static final String PAGE_HOME_RECOMMEND = "home_recommend";
    /**
     * Equal to BUTTON_HOME_CHANNEL; both hold home_channel, so equals cannot separate them.
     */
    public static final String PAGE_HOME_CHANNEL = "home_channel";

    /**
     * Equal to BUTTON_VIDEO_RECOMMEND; both hold video_recommend.
     */
    public static final String PAGE_VIDEO_RECOMMEND = "video_recommend";
    /**
     * Equal to BUTTON_VIDEO_CHANNEL; both hold video_channel.
     */
    public static final String PAGE_VIDEO_CHANNEL = "video_channel";

    //默认来源
    public interface Default {
        /**
         * Default has only this member, read as
         * BuryingPointConstant.Default.DEFAULT_CONTENT_SOURCE.
         */
        public static final String DEFAULT_CONTENT_SOURCE = "ertoutiao";
    }

    //专区-首页
    public interface News {
        /**
         * Inside News an unqualified PAGE_HOME means this field, home_page, and not the top-level
         * PAGE_HOME, because the innermost declaration hides the enclosing one.
         */
        public static final String PAGE_HOME = "home_page";
    }

    /**
     * Groups one view_dialog_ value with two button_ values, all starting with the same evaluation
     * wording.
     */
    public interface Evaluation {
        /**
         * Uses the view_dialog_ prefix, which Drink.VIEW_DIALOG_DRINK_CALENDAR also uses.
         */
        public static final String VIEW_DIALOG_EVALUATION = "view_dialog_evaluation";

        /**
         * Submit and cancel differ only in their last word, so the pair stays distinct under exact
         * matching.
         */
        public static final String BUTTON_EVALUATION_SUBMIT = "button_evaluation_submit";

        public static final String BUTTON_EVALUATION_CANCEL = "button_evaluation_cancel";
    }

    //任务
//    1.    弹窗-签到
//    2.    签到按钮
//    3.    弹窗-签到领取现金
    public interface Task {
//        弹窗来源 1=签到；2=入口弹窗；3=打工推荐入口
//        所有奖励弹窗的入口对应的埋点，请用dialog_source字段

        //任务-视频激励广告
        public static final String BUTTON_HOME_REWARD_VIDEO = "button_home_reward_video";
        //任务
//    1.    签到入口
        public static final String BUTTON_TASK_SIGN_IN = "web_button_task_sign_in";
        // 签到-正式首页
        public static final String BUTTON_TASK_SIGN_IN_main= "web_button_task_sign_in_main";
        // 开红包
        public static final String BUTTON_TASK_OPEN_RED_BAG = "web_task_open_red_bag";
//    2.    开宝箱
        public static final String BUTTON_TASK_SIGN_IN_BOX = "web_button_task_sign_in_box";
//    3.    日历满签领取奖励
        public static final String BUTTON_TASK_CALENDAR_REWARD = "web_button_task_calendar_reward";
//    4.    阅读推送
        public static final String BUTTON_TASK_READ_PUSH = "web_button_task_read_push";
//    5.    时间换奖励
        public static final String BUTTON_TASK_TIME_TO_REWARD = "web_button_task_time_to_reward";
//    6.    小说阅读任务
        public static final String BUTTON_TASK_NOVEL_REWARD = "web_button_task_novel_reward";
//    7.    趣味游戏任务
        public static final String BUTTON_TASK_FUNNY_GAME = "web_button_task_funny_game";
//    8.    有效聊天任务
        public static final String BUTTON_TASK_EFFECTIVE_CHAT = "web_button_task_effective_chat";
//    9.    游戏大厅任务
        public static final String BUTTON_TASK_GAME_LOBBY = "web_button_task_game_lobby";
//    10. 看赚任务不需要
        public static final String BUTTON_TASK_LOOK_MONEY = "web_button_task_look_money";
//    11. 试玩赚钱不需要
        public static final String BUTTON_TASK_TRY_MONEY = "web_button_task_try_money";
//    12. 淘宝红包不需要
        public static final String BUTTON_TASK_TAOBAO_RED_PACKET = "web_button_task_taobao_red_packet";
//    13. 巨量金币不需要
        public static final String BUTTON_TASK_LARGE_GOLD = "web_button_task_large_gold";
        // 搜索任务搜索赚钱
        public static final String BUTTON_TASK_SEARCH_MONEY = "web_button_task_search_money";
        // 趣味游戏
        public static final String BUTTON_TASK_XIANWAN_MONEY= "web_button_task_xianwan_money";
//    14. 看赚任务跳任务平台|仙玩赚钱显示下载

        public static final String BUTTON_TASK_LOOK_MONEY_FORWARD = "web_button_task_look_money_forward";
//    15. 搜索任务跳任务平台
        public static final String BUTTON_TASK_SEARCH_MONEY_FORWARD = "web_button_task_search_money_forward";
//    16. 试玩赚钱显示下载
        public static final String BUTTON_TASK_TRY_MONEY_FORWARD = "web_button_task_try_money_forward";
//    17. 仙玩赚钱跳任务平台|显示下载
        public static final String BUTTON_TASK_XIANWAN_MONEY_FORWARD = "web_button_task_xianwan_money_forward";
//    18. 淘宝红包跳任务平台|下载
        public static final String BUTTON_TASK_TAOBAO_RED_PACKET_FORWARD = "web_button_task_taobao_red_packet_forward";
//    19. 游戏大厅跳任务平台|下载
        public static final String BUTTON_TASK_GAME_LOBBY_FORWARD = "web_button_task_game_lobby_forward";
//    20. 巨量金币跳任务平台|显示下载
        public static final String BUTTON_TASK_LARGE_GOLD_FORWARD = "web_button_task_large_gold_forward";

        //刮刮乐-滑动
        public static final String BUTTON_ACTION_GUAGUALE_SLIP = "web_button_action_guaguale_slip";
        //刮刮乐-滑动-未触及更多
        public static final String BUTTON_ACTION_GUAGUALE_NO_CHANGE_SHARE = "web_button_action_guaguale_no_chance_share";
        //刮刮乐-滑动-触及更多
        public static final String BUTTON_ACTION_GUAGUALE_CHANCE_SHARE = "web_button_action_guaguale_chance_share";

//    幸运大转盘开始转动
        public static final String BUTTON_LUCKYWHEEL_START = "button_luckyWheel_start";

//=============================================================》
//        弹窗-签到
        public static final String PAGE_DIALOG_SIGN_IN = "page_dialog_sign_in";
//        视频签到弹窗
        public static final String PAGE_DIALOG_SIGN_IN_FOR_VIDEO = "page_dialog_sign_in_for_video";
//    签到按钮
        public static final String BUTTON_DIALOG_SIGN_IN = "button_dialog_sign_in";
//    签到-签到天数
        public static final String BUTTON_DIALOG_SIGN_IN_DAY = "button_dialog_sign_in_day";
//        弹窗-签到领取现金
        public static final String BUTTON_DIALOG_SIGN_IN_COIN = "button_dialog_sign_in_coin";
        /**
         * button_dialog_sign_in_box is distinct from BUTTON_TASK_SIGN_IN_BOX, whose value starts
         * with web_button_task_; both constants end in SIGN_IN_BOX yet never compare equal.
         */
        public static final String BUTTON_DIALOG_SIGN_IN_BOX = "button_dialog_sign_in_box";
//        三种金币动画（50,200,500）的弹窗
        public static final String PAGE_DIALOG_DOUBLE_COIN = "page_dialog_double_coin";
//        弹窗-金币双倍领取按钮
        public static final String BUTTON_DIALOG_DOUBLE_COIN_DOUBLE = "button_dialog_double_coin_double";
//        50金币动画点击后的奖励领取成功弹窗
        public static final String PAGE_DIALOG_DOUBLE_COIN_OK = "page_dialog_double_coin_ok";
//        领取成功页面的领取金币按钮
        public static final String BUTTON_DIALOG_DOUBLE_COIN_COIN = "button_dialog_double_coin_coin";
//        50金币动画点击后的奖励领取成功弹窗动作广告按钮
        public static final String BUTTON_DIALOG_DOUBLE_ACTION = "button_dialog_double_action";
//        三种弹窗的其他位置
        public static final String BUTTON_DIALOG_DOUBLE_OTHER = "button_dialog_double_other";
//        游戏相关
        public static final String BUTTON_DIALOG_DOUBLE_COIN_BALL = "button_dialog_double_coin_ball";
//    页面-奖励广告
        public static final String DOUBLE_COIN_AFTER_GET_MORE_COIN_BTN = "double_coin_after_get_more_coin_btn";
//        首页新用户任务引导
        public static final String BUTTON_NEW_USER_TASK_GUIDE = "button_new_user_task_guide";
//        用户任务引导的跳转按钮
        public static final String BUTTON_NEW_USER_TASK_JUMP = "button_new_user_task_jump";
//        用户任务引导的underline按钮
        public static final String BUTTON_USER_TASK_GUIDE = "button_user_task_guide";
//        用户任务引导中的关闭按钮
        public static final String BUTTON_USER_TASK_GUIDE_CLOSE = "button_user_task_close";
    }

    /**
     * Drink mixes page_, button_ and view_dialog_ prefixes; every value in it contains the word
     * drink except the two calendar buttons at the end.
     */
    public interface Drink {
        /**
         * The one page_ value here that names the whole drink screen rather than a tip or result.
         */
        public static final String PAGE_DRINK_HOME = "page_drink_home";
        public static final String BUTTON_DRINK = "button_drink";
        /**
         * The constant name ends in GOLD while its value ends in get_coin; matching uses the
         * value, so the name gives no hint of the text sent.
         */
        public static final String BUTTON_DRINK_GOLD = "button_drink_get_coin";
        /**
         * page_drink_get_coin shares the get_coin ending with BUTTON_DRINK_GOLD but keeps a page_
         * prefix, so the two values never collide.
         */
        public static final String PAGE_DRINK_SUCCESS = "page_drink_get_coin";
        /**
         * The five DANMU values all start with button_drink_danmu, so a prefix check on that text
         * would match every one of them at once.
         */
        public static final String BUTTON_DRINK_DANMU = "button_drink_danmu";
        public static final String BUTTON_DRINK_DANMU_SEND = "button_drink_danmu_send";
        public static final String BUTTON_DRINK_DANMU_ALL = "button_drink_danmu_all";
        public static final String BUTTON_DRINK_DANMU_COMMENT = "button_drink_danmu_comment";
        public static final String BUTTON_DRINK_DANMU_PRAISE = "button_drink_danmu_praise";
        /**
         * A button_drink_ value outside the danmu group.
         */
        public static final String BUTTON_DRINK_RECORD = "button_drink_record";
        /**
         * page_drink_tip is the page value; the two buttons below extend the same tip wording with
         * _go and _close.
         */
        public static final String PAGE_DRINK_TIP = "page_drink_tip";
        public static final String BUTTON_DRINK_TIP_GO = "button_drink_tip_go";
        public static final String BUTTON_DRINK_TIP_CLOSE = "button_drink_tip_close";

        /**
         * Uses view_dialog_ as Evaluation does; the two calendar buttons below lack the drink word
         * in their values.
         */
        public static final String VIEW_DIALOG_DRINK_CALENDAR = "view_dialog_drink_calendar";
        public static final String BUTTON_CALENDAR_CAN_HINT = "button_calendar_can_hint";
        /**
         * button_calendar_cancel differs from Evaluation.BUTTON_EVALUATION_CANCEL, so the cancel
         * buttons of the two groups do not share a value.
         */
        public static final String BUTTON_CALENDAR_CANCEL = "button_calendar_cancel";
    }

    //奖励
    public interface Reward {
        //    促活
//    提现方式弹窗
//    资讯原文页弹窗激励广告
//    每日福利
//    开宝箱
//    转盘
        //默认埋点
        public static final String PAGE_REWARD_DEFAULT = "page_reward_default";
        //提现方式弹窗
        public static final String PAGE_TO_H5 = "page_to_h5";
        // 资讯原文页弹窗激励广告
        public static final String PAGE_REWARD_VIDEO = "page_reward_video";
        // 每日福利
        public static final String PAGE_DAILY_WEAL = "page_daily_weal";
        // 看赚
        public static final String PAGE_LOOK_MONEY = "page_look_money";
        //点击保趣按钮
        public static final String BUTTON_OTHER_SDK_BAOQU = "button_other_sdk_baoqu";
    }

    /**
     * Book page values end in _page or name a list, while its button values start with
     * button_book_ or button_banner_book_.
     */
    public interface Book {
        //书籍--单独活动参与入口
        public static final String BUTTON_BOOK_GO_BOOK = "button_book_go_book";
//    入口-福利中心|每日福利弹窗|资讯原文页弹窗
//    书籍首页页面
        public static final String PAGE_BOOK_HOME_PAGE = "book_home_page";
//        1.    书籍首页按钮点击参数
        public static final String BUTTON_BOOK_HOME_PAGE_SEARCH_BTN = "button_book_home_page_search";
        /**
         * The seven values from here through REMIND_CHANGE share the prefix
         * button_book_home_page_, and so does the search value above even though its constant name
         * ends in _BTN.
         */
        public static final String BUTTON_BOOK_HOME_PAGE_SHELF = "button_book_home_page_shelf";
        public static final String BUTTON_BOOK_HOME_PAGE_CATEGORY = "button_book_home_page_category";
        public static final String BUTTON_BOOK_HOME_PAGE_BEST_SELLER = "button_book_home_page_best_seller";
        public static final String BUTTON_BOOK_HOME_PAGE_CLASSIC = "button_book_home_page_classic";
        /**
         * The three _change values below differ only in their middle word: hot, like or remind.
         */
        public static final String BUTTON_BOOK_HOME_PAGE_HOT_CHANGE = "button_book_home_page_hot_change";
        public static final String BUTTON_BOOK_HOME_PAGE_LIKE_CHANGE = "button_book_home_page_like_change";
        public static final String BUTTON_BOOK_HOME_PAGE_REMIND_CHANGE = "button_book_home_page_remind_change";
//    任务-温馨提示弹窗
        public static final String BUTTON_BOOK_TIP = "button_book_tip";
//    书籍搜索页面
        public static final String PAGE_BOOK_SEARCH = "book_search_page";
//        搜索按钮埋点（除热门搜索以外地方的搜索）
        public static final String BUTTON_BOOK_SEARCH_PAGE_SEARCH = "button_book_search_page_search";
        //    搜索结果列表
        public static final String PAGE_BOOK_SEARCH_RESULT = "book_search_result";
//    书籍详情页
        public static final String PAGE_BOOK_DETAIL_PAGE = "book_detail_page";
        //书籍详情页
        public static final String BUTTON_BOOK_DETAIL_PAGE_READ = "button_book_detail_page_read";
        /**
         * Shares button_book_detail_page_ with the read button above; only the last word, read or
         * add, tells them apart.
         */
        public static final String BUTTON_BOOK_DETAIL_PAGE_ADD = "button_book_detail_page_add";
//    书城-男生女生分类页面
        public static final String PAGE_BOOK_CATEGORY_PAGE = "book_category_page";
//        点击进入男生|女生（标识）
        public static final String BUTTON_BOOK_CATEGORY_PAGE_BOY = "button_book_category_page_boy";
        /**
         * Boy and girl values differ only in the final word of button_book_category_page_.
         */
        public static final String BUTTON_BOOK_CATEGORY_PAGE_GIRL = "button_book_category_page_girl";
//        书籍一级分类下的二级分类页面（书籍一级分类页面和轮播会过去）
        public static final String PAGE_BOOK_CATEGORY_DETAIL_PAGE = "book_category_detail_page";
//    书籍货架页面
        public static final String PAGE_BOOK_SHELF_PAGE = "book_shelf_page";
//    互动的外层banner轮播图弹窗 这三个按钮由一个配置表来配置，所以按钮的值按下面的填写
        public static final String BUTTON_BANNER_BOOK_DETAIL = "button_banner_book_detail";
        /**
         * Shares the button_banner_book_ prefix with the detail, action and invitation values, so
         * that prefix alone does not tell which banner button was used.
         */
        public static final String BUTTON_BANNER_BOOK_H5 = "button_banner_book_h5";
        public static final String BUTTON_BANNER_BOOK_BEST_SELLER = "button_banner_book_best_seller";
        //互动弹窗中
        public static final String BUTTON_BANNER_BOOK_ACTION = "button_banner_book_action";
        /**
         * Its value ends in invitation while the other banner values end in detail, h5,
         * best_seller or action.
         */
        public static final String BUTTON_BANNER_BOOK_INVITATION = "button_banner_book_invitation";
//    书籍阅读页面
        public static final String PAGE_BOOK_READ_PAGE = "book_read_page";
//        阅读页面埋点
        public static final String BUTTON_BOOK_READ_PAGE_ADD_SHELF = "button_book_read_page_add_shelf";
//     书辑排行榜单
        public static final String PAGE_BOOK_BEST_SELLER = "book_best_seller";
    }

    //相亲相爱IM
    public interface IM {
        /**
         * page_chat_room differs from the top-level PAGE_CHAT_ROOM value chat_room_page; inside IM
         * an unqualified PAGE_CHAT_ROOM refers to this field.
         */
        public static final String PAGE_CHAT_ROOM = "page_chat_room";

        /**
         * IM button values start with btn_ instead of the button_ prefix used in most other
         * groups.
         */
        public static final String BUTTON_CHAT_ROOM_PROVE = "btn_chat_room_prove";

        /**
         * The value spells mgs while the constant name spells MSG; any code that compares against
         * it must use the value's letters.
         */
        public static final String PAGE_CHAT_MSG_LIST = "page_chat_mgs_list";

        public static final String PAGE_CHAT_MAIN = "page_chat_main";

        public static final String PAGE_CHAT_RED_BAG_NUMBER = "page_chat_red_bag_number";

        //发红包
        public static final String BUTTON_CHAT_RED_BAG = "btn_chat_red_bag";

        /**
         * The value ends in _desc though the constant name does not, as does
         * PAGE_SESSION_LARGE_TASK.
         */
        public static final String PAGE_SESSION_LITTLE_TASK = "page_session_little_task_desc";


        /**
         * Differs from PAGE_SESSION_LITTLE_TASK only in large versus little.
         */
        public static final String PAGE_SESSION_LARGE_TASK = "page_session_large_task_desc";

        // 任务发起人
        public static final String BUTTON_SESSION_TASK_INVITE = "btn_session_task_invite";
        // 任务聊天
        public static final String BUTTON_SESSION_TASK_CHAT = "btn_session_task_chat";
        // 任务分享
        public static final String BUTTON_SESSION_TASK_SHARE = "btn_session_task_share";
        // 任务阅读
        public static final String BUTTON_SESSION_TASK_READ = "btn_session_task_read";
        // 具体说明任务
        public static final String BUTTON_CHAT_TASK_DES = "btn_chat_task_des";
//        区【小】分享阅读任务按钮点击
        public static final String BUTTON_DISTRICT_SESSION_TASK_READ = "btn_district_session_task_read";
        //        图片点击
        public static final String BUTTON_MESSAGE_IMG = "btn_message_img";
        //        语音点击
        public static final String BUTTON_MESSAGE_VOICE = "btn_message_voice";
        //        消息点击
        public static final String BUTTON_MESSAGE_SEND  = "btn_message_send";
    }

    //提现验证
    public interface Cash {

//======================
        // 提现页——绑定完支付宝
        public static final String PAGE_BINDING_ZHFB = "binding_zhfb";
        // 提现页——绑定完微信
        public static final String PAGE_BINDING_WX = "binding_wx";
        //页面-我的钱包
        public static final String PAGE_MYWALLET_PAGE = "mywallet_page";


        /**
         * The three bind buttons share the prefix button_wallet_bind_ and differ only in their
         * last word.
         */
        public static final String BUTTON_WALLET_BIND_PHONE = "button_wallet_bind_phone";
        /**
         * The value's last word differs from the last word of the constant's name, so the name
         * cannot be used to guess the text sent.
         */
        public static final String BUTTON_WALLET_BIND_ZHUB = "button_wallet_bind_alipay";
        public static final String BUTTON_WALLET_BIND_WX = "button_wallet_bind_wx";
        public static final String BUTTON_WALLET_QUICK_DIALOG_CLOSE = "button_wallet_quick_dialog_close";
        /**
         * button_wallet_ values from here down to SELECTED_MONEY share that prefix with the bind
         * buttons above.
         */
        public static final String BUTTON_WALLET_MONEY_SUBMIT = "button_wallet_money_submit";
        public static final String BUTTON_WALLET_GO_TASK = "button_wallet_go_task";
        public static final String BUTTON_WALLET_SELECTED_MONEY = "button_wallet_selected_money";
        /**
         * Starts with page_ while the values around it start with button_, and ends in _show.
         */
        public static final String PAGE_WITHDRAW_QUICK_DIALOG_SHOW = "page_withdraw_quick_dialog_show";
        //=====================
        public static final String PAGE_WITHDRAW_CASH = "withdraw_cash";
        //页面-提取成功
        public static final String PAGE_WITHDRAW_CASH_SUCCESS = "withdraw_cash_success";
        // 高级任务入口界面
        public static final String BUTTON_HIGH_ENTER = "button_high_enter";
    }
    /**
     * Login has one member, read as BuryingPointConstant.Login.PAGE_BINDING_PHONE.
     */
    public interface Login{
        //提现页-绑定手机弹窗
        public static final String PAGE_BINDING_PHONE = "page_binding_phone";
    }


    /**
     * Holds one page_dialog_ value and one button_ value.
     */
    public interface ViewPage {
        //页面导航-首页
        //页面-浏览期弹窗
        public static final String PAGE_DIALOG_EARLY_POP = "page_dialog_early_pop";
        //首页-浏览期弹窗
        public static final String BUTTON_DOUBLE_COIN_EARLY_GET_MORE_COIN = "button_double_coin_early_get_more_coin";
    }

    //内容
    public interface ContentType {
        /**
         * The name ends in ACTION but the value is active; only the value is compared.
         */
        public static final String CONTENT_ACTION = "active";
        /**
         * The value article is a single word with no page_ or button_ prefix, like the other
         * ContentType values.
         */
        public static final String CONTENT_NEWS = "article";
        /**
         * video stands alone here; the values page_video, video_page and video_detail are other
         * strings and never equal it.
         */
        public static final String CONTENT_VIDEO = "video";
    }

    //首页
    public interface Home {

//退出弹窗 页面
        public static final String PAGE_DIALOG_EXIT_APP = "page_dialog_exit_app";
//        退出弹窗 按钮
        public static final String BUTTON_DIALOG_EXIT_APP_CLOSE_DIALOG = "button_dialog_exit_app_close_dialog";
        /**
         * The three exit-dialog buttons share the prefix button_dialog_exit_app_ and differ in
         * their last part only.
         */
        public static final String BUTTON_DIALOG_EXIT_APP_SHOW_VIDEO = "button_dialog_exit_app_show_video";
        public static final String BUTTON_DIALOG_EXIT_APP_EXIT = "button_dialog_exit_app_exit";




        //首页刷新次数
        public static final String BUTTON_HOME_REFRESH_TIME = "button_home_refresh_time";
        //首页加载更多次数
        public static final String BUTTON_HOME_LOAD_MORE_TIME = "button_home_load_more_time";
//        热词点击search，要传1
        public static final String BUTTON_HOME_HOT_WORD_INPUT = "button_home_hot_word_input";

/**大气泡*/
        public static final String BUTTON_HOME_LUCKY_BAG_BUBBLE = "button_home_lucky_bag_bubble";
//        标题上的红包点击，要传11
        public static final String ITEM_HOME_LUCKY_BAG = "item_home_lucky_bag";

        /**搜索框*/
        public static final String BUTTON_HOME_HOT_WORD_SEARCH = "button_home_hot_word_search";

    }

    /**热词搜索*/
    public interface HotWordSearch{
        // 搜索结果页
        public static final String PAGE_HOT_WORD_SEARCH_RESULT = "page_hot_word_search_result";
        // 搜索详情界面
        public static final String PAGE_HOT_WORD_SEARCH_DETAIL = "page_hot_word_search_detail";

        /**
         * The three values from here share button_hot_word_search_detail_ and differ in their last
         * word: search, word or reward.
         */
        public static final String BUTTON_HOT_WORD_SEARCH_DETAIL_SEARCH = "button_hot_word_search_detail_search";
        public static final String BUTTON_HOT_WORD_SEARCH_DETAIL_WORD = "button_hot_word_search_detail_word";
        public static final String BUTTON_HOT_WORD_SEARCH_DETAIL_REWARD = "button_hot_word_search_detail_reward";
    }

    //小视频
    public interface LittleVideo{
        //页面导航-小视频页面
        public static final String PAGE_LITTLE_VIDEO = "page_little_video";
        //小视频切换下一个视频
        public static final String BUTTON_LITTLE_VIDEO_NEXT = "button_little_video_next";
        //小视频-点击金蛋奖励
        public static final String BUTTON_LITTLE_VIDEO_GOLDEN_EGG = "button_little_video_golden_egg";
    }

    //资讯原文页
    public interface NewsDetail{
        //资讯原文页-金蛋展示
        public static final String VIEW_NEWS_DETAIL_EGG = "view_news_detail_egg";
        //资讯原文页-点击下一篇资讯按钮
        public static final String BUTTON_NEWS_DETAIL_NEXT_NEWS = "button_news_detail_next_news";
        //资讯原文页-点击红包按钮
        public static final String BUTTON_NEWS_DETAIL_REG_BAG = "button_news_detail_reg_bag";
        //资讯原文页-点击动作广告按钮
        public static final String BUTTON_NEWS_DETAIL_JUMP_ACTION = "button_news_detail_jump_action";
        //资讯原文页-点击金蛋奖励
        public static final String BUTTON_NEWS_DETAIL_GOLDEN_EGG = "button_news_detail_golden_egg";
    }

    /**
     * Holds one page_ value and two button_mine_ values.
     */
    public interface MinePage{
        //        页面点击-卡片-我的权益
        public static final String PAGE_BENEFIT = "page_benefit";
        //        页面点击-卡片-我的权益-视频按钮
        public static final String BUTTON_MINE_PLAY_AD = "button_mine_play_ad";
        /**
         * button_mine_benefit differs from PAGE_BENEFIT's page_benefit by prefix and the added
         * mine word.
         */
        public static final String BUTTON_MINE_BENEFIT = "button_mine_benefit";
    }
    
    
    /**
     * Community has a single member, read as
     * BuryingPointConstant.Community.PAGE_COMMUNITY_MAIN_DYNAMIC.
     */
    public interface Community{

        public static final String PAGE_COMMUNITY_MAIN_DYNAMIC = "page_community_main_dynamic";

    }

}

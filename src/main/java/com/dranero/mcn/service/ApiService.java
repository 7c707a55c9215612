/*
 * Declares the Retrofit contract the app uses to talk to its server, one abstract method per
 * endpoint, each fixing the HTTP verb, the path and the payload type. The caller passes every
 * parameter as a plain Map. GET methods and a few POSTs put the map in the query string through
 * @QueryMap, while @FormUrlEncoded POSTs send it as form fields through @FieldMap. A Retrofit
 * instance builds the implementation, and paths that begin with "/" replace any path segment of
 * its base URL. Nothing is sent until the caller executes or enqueues the returned Call, and a
 * Call runs only once, so a retry needs clone(). The interface keeps no state and imposes no call
 * order, and Retrofit throws IllegalArgumentException if the map, or any key or value in it, is
 * null.
 */
package com.dranero.mcn.service;

import com.dranero.book.bean.BookChapterPackage;
import com.dranero.mcn.Vo.ActionEnterVo;
import com.dranero.mcn.Vo.ActionRpShowControlVo;
import com.dranero.mcn.Vo.ActiveListVo;
import com.dranero.mcn.Vo.AdBean;
import com.dranero.mcn.Vo.AdConfigBean;
import com.dranero.mcn.Vo.AdInfoBean;
import com.dranero.mcn.Vo.IxtaRioLoginInfo;
import com.dranero.mcn.Vo.BenefitVo;
import com.dranero.mcn.Vo.BookBannerVo;
import com.dranero.mcn.Vo.BookBean;
import com.dranero.mcn.Vo.BookCategoryDetailVo;
import com.dranero.mcn.Vo.BookReward;
import com.dranero.mcn.Vo.BookSearchResultVo;
import com.dranero.mcn.Vo.BookSearchVo;
import com.dranero.mcn.Vo.BookShelfVo;
import com.dranero.mcn.Vo.BookTip;
import com.dranero.mcn.Vo.ChangeMiniTeamVo;
import com.dranero.mcn.Vo.CmGameRewardVo;
import com.dranero.mcn.Vo.CommunityDynamicCommentVo;
import com.dranero.mcn.Vo.CommunityDynamicTagVo;
import com.dranero.mcn.Vo.CommunityMsgVo;
import com.dranero.mcn.Vo.CommunityRewardVo;
import com.dranero.mcn.Vo.CommunityUserMainStateVo;
import com.dranero.mcn.Vo.DoubleCoinVo;
import com.dranero.mcn.Vo.DoubleRewardVo;
import com.dranero.mcn.Vo.DrinkBarrageVo;
import com.dranero.mcn.Vo.DrinkItemVo;
import com.dranero.mcn.Vo.DrinkVo;
import com.dranero.mcn.Vo.FightGoldCoinRedPacketVo;
import com.dranero.mcn.Vo.GoldenEggVo;
import com.dranero.mcn.Vo.HomeChildNewsVo;
import com.dranero.mcn.Vo.HttpResult;
import com.dranero.mcn.Vo.KKZSpeedVo;
import com.dranero.mcn.Vo.LookVideoDoubleVo;
import com.dranero.mcn.Vo.MainGuideTaskVo;
import com.dranero.mcn.Vo.MaterielVo;
import com.dranero.mcn.Vo.MineAdConfigVo;
import com.dranero.mcn.Vo.MyAttentionVo;
import com.dranero.mcn.Vo.NewsCommentVo;
import com.dranero.mcn.Vo.NewsDetailVo;
import com.dranero.mcn.Vo.PageBean;
import com.dranero.mcn.Vo.PatchBean;
import com.dranero.mcn.Vo.PublisherInfoVo;
import com.dranero.mcn.Vo.PublisherVideoVo;
import com.dranero.mcn.Vo.ReadTimerVo;
import com.dranero.mcn.Vo.RecommendNewsVo;
import com.dranero.mcn.Vo.RedBagBean;
import com.dranero.mcn.Vo.RedPacketDetailDataVo;
import com.dranero.mcn.Vo.RemoteAppConfigVo;
import com.dranero.mcn.Vo.ScoreStatusVo;
import com.dranero.mcn.Vo.SearchHotWordInfoVo;
import com.dranero.mcn.Vo.SearchUserTaskInfoVo;
import com.dranero.mcn.Vo.SignInNewObj;
import com.dranero.mcn.Vo.SignInVo;
import com.dranero.mcn.Vo.SubmitForwardOkVo;
import com.dranero.mcn.Vo.SurplusGoldVo;
import com.dranero.mcn.Vo.SysNotifyVo;
import com.dranero.mcn.Vo.TabTypeVo;
import com.dranero.mcn.Vo.TaskRewardVo;
import com.dranero.mcn.Vo.TeamMemberVo;
import com.dranero.mcn.Vo.TeamTaskConfigVo;
import com.dranero.mcn.Vo.TimeFrameVo;
import com.dranero.mcn.Vo.UpdateVo;
import com.dranero.mcn.Vo.UserVo;
import com.dranero.mcn.Vo.VideoChildNewsVo;
import com.dranero.mcn.Vo.VideoDetailVo;
import com.dranero.mcn.Vo.VideoPlayVo;
import com.dranero.mcn.Vo.WalletAccountVo;
import com.dranero.mcn.Vo.WalletGoldItemVo;
import com.dranero.mcn.Vo.YunXinLoginInfoVo;
import com.dranero.mcn.yunxin.hotteam.TeamEntity;
import com.dranero.mcn.yunxin.uikit.entity.CreateTeamPermissionVo;
import com.dranero.view.energyball.WaterModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * Retrofit checks each method's annotations the first time that method is called, unless
 * validateEagerly is set, so a malformed entry fails only when it is first used. Every response
 * body is parsed into HttpResult with the declared type argument as its payload type.
 */
public interface ApiService {

    /**
     * 发送短信
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/login/v1/verification")
    Call<HttpResult<String>> sendMessage(@FieldMap Map<String, Object> params);

    /**
     * 手机号登录
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/login/v1/phone")
    Call<HttpResult<UserVo>> loginWithPhone(@FieldMap Map<String, Object> params);

    /**
     * 游客登录
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/login/v1/tourists")
    Call<HttpResult<UserVo>> generateToken(@FieldMap Map<String, Object> params);

    /**
     * The refreshed token comes back as an untyped Object payload, so the caller has to inspect or
     * cast it. Its path shares the /v1/im prefix with getYunXinLoginInfo.
     */
    @GET("/v1/im/refresh/token")
    Call<HttpResult<Object>> refreshNimToken(@QueryMap Map<String, Object> params);

    /**
     * 微信登录
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/login/v1/weixin")
    Call<HttpResult<UserVo>> loginWithWX(@FieldMap Map<String, Object> params);

    /**
     * This is a plain GET, so every map entry is appended to the URL after its toString()
     * conversion.
     */
    @GET("/setting/appConfig")
    Call<HttpResult<RemoteAppConfigVo>> getAppConfig(@QueryMap Map<String, Object> params);

    /**
     * 二级栏目
     *
     * @param params
     * @return
     */
    @GET("/home/data/v1/column")
    Call<HttpResult<List<TabTypeVo>>> getHomeTabs(@QueryMap Map<String, Object> params);

    /**
     * 视频首页二级栏目
     *
     * @param params
     * @return
     */
    @GET("/home/data/v1/column/get")
    Call<HttpResult<List<TabTypeVo>>> getVideoTabs(@QueryMap Map<String, Object> params);

    /**
     * 首页新闻列表
     *
     * @param params
     * @return
     */
    @Headers("cacheApi:true")
    @GET("/home/data/v1/column/list")
    Call<HttpResult<List<HomeChildNewsVo>>> getHomeChildNews(@QueryMap Map<String, Object> params);

    /**
     * The static cacheApi:true header goes out on every call, as it does for getHomeChildNews.
     * This method reads the v3 video list path, not the v1 column list.
     */
    @Headers("cacheApi:true")
    @GET("/home/data/v3/column/list/getvideo")
    Call<HttpResult<List<VideoChildNewsVo>>> getVideoChildNews(@QueryMap Map<String, Object> params);

    /**
     * 判断首页是否有置顶图文
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/home/data/v1/getNewsRoof")
    Call<HttpResult<List<HomeChildNewsVo>>> homeIsTopImgTxt(@FieldMap Map<String, Object> params);


    /**
     * 判断首页是否有置顶视频
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/home/data/v1/getVideoRoof")
    Call<HttpResult<List<VideoChildNewsVo>>> homeIsTopVideo(@FieldMap Map<String, Object> params);

    /**
     * 用户行为上报
     */
    @FormUrlEncoded
    @POST("/home/data/v1/upUserAction")
    Call<HttpResult<Object>> reportUserAction(@FieldMap Map<String, Object> params);

    /**
     * 评分弹窗状态
     */
    @GET("/mcn/comment/ifShow/window")
    Call<HttpResult<ScoreStatusVo>> getScoreStatus(@QueryMap Map<String, Object> params);

    /**
     * 评分提交
     */
    @FormUrlEncoded
    @POST("/mcn/comment/submit/comment")
    Call<HttpResult<Object>> submitScore(@FieldMap Map<String, Object> params);

    /**
     * 更新用户信息
     */
    @FormUrlEncoded
    @POST("/user/upUserInfo")
    Call<HttpResult<Object>> updateUserInfo(@FieldMap Map<String, Object> params);

    /**
     * 检查版本更新
     */
    @GET("/setting/version")
    Call<HttpResult<UpdateVo>> checkUpdate(@QueryMap Map<String, Object> params);

    /**
     * 上传图片
     */
    @Multipart
    @POST("/user/upUserHeadImg")
    Call<HttpResult<Object>> uploadSingleImg(@Part MultipartBody.Part patViewVo, @QueryMap Map<String, Object> params);

    /**
     * 阅读进度数据上报
     */
    @FormUrlEncoded
    @POST("/home/data/v1/user/read/payrollV1")
    Call<HttpResult<ReadTimerVo>> submitReadData(@FieldMap Map<String, Object> params);

    /**
     * 新闻阅读数提交接口
     */
    @FormUrlEncoded
    @POST("/home/data/v1/news/read/do")
    Call<HttpResult<Object>> postNewsCount(@FieldMap Map<String, Object> params);

    /**
     * 签到接口
     */
    @FormUrlEncoded
    @POST("/home/data/v1/task/signV1")
    Call<HttpResult<SignInVo>> signInApi(@FieldMap Map<String, Object> params);

    /**
     * 领取任务奖励
     */
    @GET("/v1/task/taskReceive")
    Call<HttpResult<TaskRewardVo>> getTaskReward(@QueryMap Map<String, Object> params);

    /**
     * 资讯详情页面
     */
    @GET("/home/data/v1/column/details")
    Call<HttpResult<NewsDetailVo>> getNewsDetail(@QueryMap Map<String, Object> params);

    /**
     * 视频详情页面
     */
    @GET("/home/data/v3/column/list/getvideo/info")
    Call<HttpResult<VideoDetailVo>> getVideoDetail(@QueryMap Map<String, Object> params);

    /**
     * 视频播放地址
     */
    @GET("/home/data/v3/column/list/movieurls")
    Call<HttpResult<VideoPlayVo>> getVideoPlayUrl(@QueryMap Map<String, Object> params);

    /**
     * 获取新闻详情评论
     */
    @GET("/home/data/v3/column/comment/get")
    Call<HttpResult<List<NewsCommentVo>>> getComment(@QueryMap Map<String, Object> params);

    /**
     * 获取新闻详情评论
     */
    @GET("/home/data/v1/column/toutiao/comments")
    Call<HttpResult<List<NewsCommentVo>>> getCommentNew(@QueryMap Map<String, Object> params);

    /**
     * Ad entries come back as a List of AdBean from a GET, with filters such as the slot given as
     * query parameters.
     */
    @GET("/home/data/v1/get/mcn/ad")
    Call<HttpResult<List<AdBean>>> adList(@QueryMap Map<String, Object> params);

    /**
     * 领取奖励
     */
    @FormUrlEncoded
    @POST("/v1/task/getAwardByTaskId")
    Call<HttpResult<Integer>> getAwardByTaskId(@FieldMap Map<String, Object> params);

    /**
     * 新增签到模块
     */
    @GET("/mcn/signIn/client/select/info")
    Call<HttpResult<SignInNewObj>> getSignInInfo(@QueryMap Map<String, Object> params);

    /**
     * This GET on /v1/adx returns IxtaRioLoginInfo. Its parameters travel in the URL.
     */
    @GET("/v1/adx")
    Call<HttpResult<IxtaRioLoginInfo>> getIxtaRioLoginInfo(@QueryMap Map<String, Object> params);

    /**
     * This is a report call. Its Object payload carries no typed result, so callers act on success
     * or failure only.
     */
    @FormUrlEncoded
    @POST("/ad/reportAdOperational")
    Call<HttpResult<Object>> reportAdOperational(@FieldMap Map<String, Object> params);

    /**
     * 视频观看浮标
     */
    @GET("/home/data/v1/timeFrame/draw")
    Call<HttpResult<TimeFrameVo>> timeFrame(@QueryMap Map<String, Object> params);

    /**
     * The account data is posted as form fields, and the server's answer is read as a bare String
     * payload.
     */
    @FormUrlEncoded
    @POST("/home/data/v1/binding/add/account")
    Call<HttpResult<String>> bindForwardInfo(@FieldMap Map<String, Object> params);

    /**
     * This GET returns the splash timing settings wrapped in AdConfigBean.
     */
    @GET("/home/data/v2/get/splashBgTime")
    Call<HttpResult<AdConfigBean>> splashBgTime(@QueryMap Map<String, Object> params);

    /**
     * 获取推荐内容
     **/
    @GET("/home/data/v3/column/list/videoOrArticle")
    Call<HttpResult<List<RecommendNewsVo>>> getRecommendApi(@QueryMap Map<String, Object> params);

    /**
     * 一键关注、取消
     **/
    @FormUrlEncoded
    @POST("/home/data/v1/column/list/post/whether")
    Call<HttpResult<Object>> attentionPgc(@FieldMap Map<String, Object> params);

    /**
     * 我的关注
     **/
    @GET("/home/data/v1/column/listpgc/get")
    Call<HttpResult<List<MyAttentionVo>>> myAttentionList(@QueryMap Map<String, Object> params);

    /**
     * 头条评论
     **/
    @FormUrlEncoded
    @POST("/home/data/v3/news/comment/add")
    Call<HttpResult<String>> sendComment(@FieldMap Map<String, Object> params);

    /**
     * 头条点赞
     **/
    @FormUrlEncoded
    @POST("/home/data/v1/news/comment/like")
    Call<HttpResult<Object>> likeComment(@FieldMap Map<String, Object> params);

    /**
     * 删除评论
     **/
    @FormUrlEncoded
    @POST("/home/data/v1/news/comment/delete")
    Call<HttpResult<Object>> deleteComment(@FieldMap Map<String, Object> params);

    /**
     * Form POST to the red-bag task message endpoint. The reply is a String payload.
     */
    @FormUrlEncoded
    @POST("/v1/redbagTask/userSendMessage")
    Call<HttpResult<String>> teamTaskAbout(@FieldMap Map<String, Object> params);


    /**
     * Form POST to the generic task-finish path, used here for share data. The reply is a String.
     */
    @FormUrlEncoded
    @POST("/home/data/v1/task/finish")
    Call<HttpResult<String>> submitShareInfo(@FieldMap Map<String, Object> params);

    /**
     * 提现信息提交
     **/
    @FormUrlEncoded
    @POST("/home/data/v1/add/withdraw/rmb/new")
    Call<HttpResult<SubmitForwardOkVo>> submitForwardInfo(@FieldMap Map<String, Object> params);

    /**
     * 资讯视频提现账号信息数据查询
     **/
    @FormUrlEncoded
    @POST("/home/data/v1/get/user/account")
    Call<HttpResult<WalletAccountVo>> walletAccount(@FieldMap Map<String, Object> params);

    /**
     * 资讯,视频阅读金币记录查询
     **/
    @GET("/home/data/v1/get/user/payroll")
    Call<HttpResult<List<WalletGoldItemVo>>> walletGoldList(@QueryMap Map<String, Object> params);

    /**
     * 提现记录数量
     **/
    @FormUrlEncoded
    @POST("/home/data/v1/user/withdraw/count")
    Call<HttpResult<Boolean>> walletForwardCount(@FieldMap Map<String, Object> params);

    /**
     * 提现记录分页
     **/
    @FormUrlEncoded
    @POST("/home/data/v1/user/withdraw/page")
    Call<HttpResult<WalletAccountVo>> walletForwardInfo(@FieldMap Map<String, Object> params);

    /**
     * 绑定手机号
     **/
    @FormUrlEncoded
    @POST("/login/v1/bindingPhone")
    Call<HttpResult<String>> bindPhoneNumberApi(@FieldMap Map<String, Object> params);

    /**
     * 首页顶部banner广告
     **/
    @FormUrlEncoded
    @POST("/banner/adPage")
    Call<HttpResult<ArrayList<AdInfoBean>>> homeTopBannerAd(@FieldMap Map<String, Object> params);

    /**
     * 上报阅读数据
     **/
    @FormUrlEncoded
    @POST("/home/data/v3/views/details")
    Call<HttpResult<Object>> shuMeiReportUserAction(@FieldMap Map<String, Object> params);

    /**
     * Claims the sign-in box award. The Object payload means no typed result is parsed.
     */
    @FormUrlEncoded
    @POST("/mcn/signIn/signBoxAward")
    Call<HttpResult<Object>> signBoxAward(@FieldMap Map<String, Object> params);

    /**
     * This GET returns the remaining-gold state as SurplusGoldVo.
     */
    @GET("/advertising/select/surplus/gold")
    Call<HttpResult<SurplusGoldVo>> surplusGold(@QueryMap Map<String, Object> params);

    /**
     * Form POST for doubling the sign-in gold. The result is parsed into DoubleRewardVo.
     */
    @FormUrlEncoded
    @POST("/home/data/v1/task/doubleSignGold")
    Call<HttpResult<DoubleRewardVo>> doubleReward(@FieldMap Map<String, Object> params);

    /**
     * pgc用户主页header用户信息接口
     **/
    @GET("/home/data/v3/userpgc/info/get")
    Call<HttpResult<PublisherInfoVo>> getPublisherInfo(@QueryMap Map<String, Object> params);

    /**
     * pgc用户主页视频列表接口
     **/
    @GET("/home/data/v3/userpgc/listvideo/get")
    Call<HttpResult<PublisherVideoVo>> getPublisherVideo(@QueryMap Map<String, Object> params);

    /**
     * 获取小说书架
     */
    @FormUrlEncoded
    @POST("/book/myShelfList")
    Call<HttpResult<PageBean<BookShelfVo>>> bookShelf(@FieldMap Map<String, Object> params);

    /**
     * 获取小说详情
     */
    @POST("/book/articleBrief")
    Call<HttpResult<BookBean>> getBookDetail(@QueryMap Map<String, Object> params);

    /**
     * 获取小说全部章节列表
     */
    @POST("/book/chapterList")
    Call<HttpResult<BookChapterPackage.MixTocBean>> getChapterListByBookId(@QueryMap Map<String, Object> params);

    /**
     * 操作小说书架
     */
    @POST("/book/operationMyShelf")
    Call<HttpResult<BookBean>> operationMyShelf(@QueryMap Map<String, Object> params);

    @POST("/book/operationDelMyShelf")
    Call<HttpResult<BookBean>> operationAddMyShelf(@QueryMap Map<String, Object> params);

    /**
     * 根据关键词获取小说列表
     */
    @FormUrlEncoded
    @POST("/book/popularHotList")
    Call<HttpResult<PageBean<BookSearchResultVo>>> getBookListByWord(@FieldMap Map<String, Object> params);


    /**
     * 根据分类id获取小说列表
     */
    @FormUrlEncoded
    @POST("/book/bookListByCategoryId")
    Call<HttpResult<PageBean<BookCategoryDetailVo>>> bookCategoryList(@FieldMap Map<String, Object> params);

    /*
     * 获取小说上方关键字
     */
    @GET("/book/search/keyword")
    Call<HttpResult<PageBean<BookSearchVo>>> getSearchKeys(@QueryMap Map<String, Object> params);

    /*
     * 搜索记录
     */
    @GET("/book/keyword")
    Call<HttpResult<List<BookSearchVo>>> getSeachHistory(@QueryMap Map<String, Object> params);

    /*
     * 删除搜索记录
     */
    @FormUrlEncoded
    @POST("/book/keyword/delete")
    Call<HttpResult<PageBean<BookSearchResultVo>>> delSeachHistory(@FieldMap Map<String, Object> params);

    /**
     * 获取全部分类
     */
    @FormUrlEncoded
    @POST("/book/bookCategory")
    Call<HttpResult<PageBean<BookCategoryDetailVo>>> bookCategory(@FieldMap Map<String, Object> params);


    /**
     * Same path as getBookListByWord, getHotBookList and getSearchRank. Only the declared payload
     * type differs (here PageBean of BookBean), so the server's reply must fit whichever type the
     * caller picked, and the parameters decide which listing comes back.
     */
    @FormUrlEncoded
    @POST("/book/popularHotList")
    Call<HttpResult<PageBean<BookBean>>> getBooksByType(@FieldMap Map<String, Object> params);
    /**
     * 获取小说首页排行榜
     */
    @FormUrlEncoded
    @POST("/book/popularHotList")
    Call<HttpResult<PageBean<BookCategoryDetailVo>>> getHotBookList(@FieldMap Map<String, Object> params);

    /**
     * 获取小说书城吸顶广告
     */
    @GET("/v1/banner")
    Call<HttpResult<List<BookBannerVo>>> getBookMainBannerInfo(@QueryMap Map<String, Object> params);

    /**
     * 小说阅读奖励
     */
    @POST("/book/bookArawd")
    Call<HttpResult<BookReward>> getReadBookReward(@QueryMap Map<String, Object> params);

    /**
     * 获取小说提示
     */
    @POST("/book/novelTips")
    Call<HttpResult<BookTip>> getBookTip(@QueryMap Map<String, Object> params);

    /**
     * The concrete ArrayList type argument makes the converter produce an ArrayList of
     * ActiveListVo, not just any List.
     */
    @FormUrlEncoded
    @POST("/activity/getActivityLocations")
    Call<HttpResult<ArrayList<ActiveListVo>>> activeLocations(@FieldMap Map<String, Object> params);

    /**
     * 埋点上报
     */
    @FormUrlEncoded
    @POST("/event/v1/el")
    Call<HttpResult<String>> buryingPoint(@FieldMap Map<String, Object> params);

    /**
     * HttpResult is used as a raw type here. The payload therefore has no compile-time type, and
     * callers can use only the wrapper itself.
     */
    @FormUrlEncoded
    @POST("/drinkWater/change/cup/info")
    Call<HttpResult> changeCupTheme(@FieldMap Map<String, Object> params);

    /**
     * Posts to /v1/team/change/community, which is distinct from /v1/team/community used by
     * sendCommunities. The reply parses into ChangeMiniTeamVo.
     */
    @FormUrlEncoded
    @POST("/v1/team/change/community")
    Call<HttpResult<ChangeMiniTeamVo>> changeMiniTeam(@FieldMap Map<String, Object> params);

    /**
     * Path userFightReadyRedBag differs only in word order from userFightRedBagReady in
     * fightGoldCoinRedPacket. Both parse into FightGoldCoinRedPacketVo, so check the path before
     * swapping one for the other.
     */
    @FormUrlEncoded
    @POST("/redbag/userFightReadyRedBag")
    Call<HttpResult<FightGoldCoinRedPacketVo>> checkGoldCoinRedPacketStatus(@FieldMap Map<String, Object> params);

    /**
     * Creates a team by posting form fields to the /v1/team root. The Object payload is left
     * untyped.
     */
    @FormUrlEncoded
    @POST("/v1/team")
    Call<HttpResult<Object>> createTeam(@FieldMap Map<String, Object> params);

    /**
     * Posts to /v1/team/remove. Together with quitTeam (leave) and signOutTeam (kick), it is one
     * of three separate team-exit endpoints.
     */
    @FormUrlEncoded
    @POST("/v1/team/remove")
    Call<HttpResult<Object>> dismissTeam(@FieldMap Map<String, Object> params);

    /**
     * Both drinkGold and drinkWater parse into DrinkItemVo. This one posts to add/gold, the other
     * to add/info.
     */
    @FormUrlEncoded
    @POST("/drinkWater/add/gold")
    Call<HttpResult<DrinkItemVo>> drinkGold(@FieldMap Map<String, Object> params);

    /**
     * Records a drink entry at /drinkWater/add/info. The reply uses the same DrinkItemVo shape as
     * drinkGold.
     */
    @FormUrlEncoded
    @POST("/drinkWater/add/info")
    Call<HttpResult<DrinkItemVo>> drinkWater(@FieldMap Map<String, Object> params);

    /**
     * Posts to userFightRedBagReady. See checkGoldCoinRedPacketStatus for the near-identical path
     * with reversed word order.
     */
    @FormUrlEncoded
    @POST("/redbag/userFightRedBagReady")
    Call<HttpResult<FightGoldCoinRedPacketVo>> fightGoldCoinRedPacket(@FieldMap Map<String, Object> params);

    /**
     * 找回密码
     */
    @FormUrlEncoded
    @POST("/login/v1/retrievePwd")
    Call<HttpResult<Object>> forgetPsw(@FieldMap Map<String, Object> params);

    /**
     * This GET fetches the bullet-screen list for the drink page, wrapped in DrinkBarrageVo.
     */
    @GET("/drinkWater/select/bulletScreen")
    Call<HttpResult<DrinkBarrageVo>> getBarrageList(@QueryMap Map<String, Object> params);

    /**
     * Requests an ArrayList of BenefitVo by form POST even when no filter fields are needed. An
     * empty map still yields a valid, empty form body.
     */
    @FormUrlEncoded
    @POST("/benefit/getAll")
    Call<HttpResult<ArrayList<BenefitVo>>> getBenefitList(@FieldMap Map<String, Object> params);

    /**
     * The payload is a boxed Integer, so unboxing it straight into an int throws
     * NullPointerException when the server omits it.
     */
    @FormUrlEncoded
    @POST("/activity/book/getButtonState")
    Call<HttpResult<Integer>> getButtonState(@FieldMap Map<String, Object> params);

    /**
     * Form POST to /lieBao/getAward. The result parses into CmGameRewardVo.
     */
    @FormUrlEncoded
    @POST("/lieBao/getAward")
    Call<HttpResult<CmGameRewardVo>> getCmGameReward(@FieldMap Map<String, Object> params);

    /**
     * Follow action on the dynamic endpoints. The reply is a bare String, not a structured state.
     */
    @FormUrlEncoded
    @POST("/dynamic/follow")
    Call<HttpResult<String>> getCommunityAttentionApi(@FieldMap Map<String, Object> params);

    /**
     * Asks whether a user is followed. The answer is a String payload, so callers compare its text
     * rather than read a boolean.
     */
    @FormUrlEncoded
    @POST("/dynamic/isFollow")
    Call<HttpResult<String>> getCommunityAttentionStateApi(@FieldMap Map<String, Object> params);

    /**
     * 用户主页：用户信息、关注数、粉丝数、是否已关注，以及他发布的动态
     */
    @FormUrlEncoded
    @POST("/dynamic/getUserDynamic")
    Call<HttpResult<CommunityUserMainStateVo>> getCommunityMainUserStateApi(@FieldMap Map<String, Object> params);

    /**
     * Likes a comment under a dynamic post. The Object payload is untyped.
     */
    @FormUrlEncoded
    @POST("/dynamic/commentPraise")
    Call<HttpResult<Object>> getCommunityCommentPraiseApi(@FieldMap Map<String, Object> params);

    /**
     * Returns one page of dynamic posts in a PageBean. The page index and size come from the map.
     */
    @FormUrlEncoded
    @POST("/dynamic/getDynamic")
    Call<HttpResult<PageBean<CommunityMsgVo>>> getCommunityDynamicApi(@FieldMap Map<String, Object> params);

    /**
     * Returns paged top-level comments and interactions for a dynamic post. Their replies are
     * loaded separately by getCommunityDynamicReplyCommentApi.
     */
    @FormUrlEncoded
    @POST("/dynamic/getDynamicInteract")
    Call<HttpResult<PageBean<CommunityDynamicCommentVo>>> getCommunityDynamicCommentApi(@FieldMap Map<String, Object> params);

    /**
     * Child comments are typed as the nested CommunityDynamicDetailReplyVo.
     * submitCommunityCommentToCommentApi returns the same type, so a new reply can go straight
     * into this list.
     */
    @FormUrlEncoded
    @POST("/dynamic/getChildComment")
    Call<HttpResult<PageBean<CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo>>> getCommunityDynamicReplyCommentApi(@FieldMap Map<String, Object> params);

    /**
     * The tags come back as a plain List, not a PageBean, so there is no paging for labels.
     */
    @FormUrlEncoded
    @POST("/dynamic/getDynamicLabels")
    Call<HttpResult<List<CommunityDynamicTagVo>>> getCommunityDynamicTagApi(@FieldMap Map<String, Object> params);

    /**
     * Sends a reward to a dynamic post. The outcome is a String payload.
     */
    @FormUrlEncoded
    @POST("/dynamic/reward")
    Call<HttpResult<String>> getCommunityRewardApi(@FieldMap Map<String, Object> params);

    /**
     * Paged list of users who rewarded a post, as PageBean of CommunityRewardVo.
     */
    @FormUrlEncoded
    @POST("/dynamic/getRewardList")
    Call<HttpResult<PageBean<CommunityRewardVo>>> getCommunityRewardUserApi(@FieldMap Map<String, Object> params);

    /**
     * This GET loads the drink page state into DrinkVo. The parameters are sent in the URL.
     */
    @GET("/drinkWater/select/info")
    Call<HttpResult<DrinkVo>> getDrinkInfo(@QueryMap Map<String, Object> params);

    /**
     * The payload type WaterModel comes from the view.energyball package, so the server's JSON
     * maps directly onto that view model.
     */
    @FormUrlEncoded
    @POST("/activity/book/showRandomGold")
    Call<HttpResult<List<WaterModel>>> getEnergyBallSpace(@FieldMap Map<String, Object> params);

    /**
     * Posts to /redbag/personSendRedBag. Despite the method name, it returns an untyped Object
     * payload.
     */
    @FormUrlEncoded
    @POST("/redbag/personSendRedBag")
    Call<HttpResult<Object>> getGoldCoinRedPacketInfo(@FieldMap Map<String, Object> params);

    /**
     * This GET on /notice/get returns ActionEnterVo, the configuration for the home action dialog.
     */
    @GET("/notice/get")
    Call<HttpResult<ActionEnterVo>> getHomeActionDialogConfig(@QueryMap Map<String, Object> params);

    /**
     * The items are TeamEntity from the yunxin.hotteam package, not a Vo from com.dranero.mcn.Vo.
     */
    @GET("/v1/team/hotTeamList")
    Call<HttpResult<List<TeamEntity>>> getHotTeamList(@QueryMap Map<String, Object> params);

    /**
     * Form POST to /hotSearch/offNo. The switch state comes back as a String that callers must
     * interpret.
     */
    @FormUrlEncoded
    @POST("/hotSearch/offNo")
    Call<HttpResult<String>> getHotWordEnableApi(@FieldMap Map<String, Object> params);

    /**
     * Returns the user's hot-search draw progress as SearchUserTaskInfoVo.
     */
    @FormUrlEncoded
    @POST("/hotSearch/userDraw")
    Call<HttpResult<SearchUserTaskInfoVo>> getHotWordUserDrawApi(@FieldMap Map<String, Object> params);

    /**
     * Reads progress from /lookMakeMoney/currentProgress. notifyKKZSpeedByTaskId writes it through
     * saveProgress on the same prefix.
     */
    @FormUrlEncoded
    @POST("/lookMakeMoney/currentProgress")
    Call<HttpResult<KKZSpeedVo>> getKKZSpeedByTaskId(@FieldMap Map<String, Object> params);

    /**
     * Form POST to /activity/book/LuckyBag, whose path keeps its capital letters. The reply parses
     * into RedBagBean.
     */
    @FormUrlEncoded
    @POST("/activity/book/LuckyBag")
    Call<HttpResult<RedBagBean>> getLuckyBag(@FieldMap Map<String, Object> params);

    /**
     * Fetches material to show from getActivityImgShow. useMateriel reports back to
     * ReportActivityImgShow, and the server path is case-sensitive as written.
     */
    @FormUrlEncoded
    @POST("/activity/getActivityImgShow")
    Call<HttpResult<MaterielVo>> getMateriel(@FieldMap Map<String, Object> params);

    /**
     * This GET lists team members as a plain List with no paging wrapper.
     */
    @GET("/v1/team/members")
    Call<HttpResult<List<TeamMemberVo>>> getMemberList(@QueryMap Map<String, Object> params);

    /**
     * This GET on /v1/advertising returns a list of MineAdConfigVo entries.
     */
    @GET("/v1/advertising")
    Call<HttpResult<List<MineAdConfigVo>>> getMineAdEnterConfig(@QueryMap Map<String, Object> params);

    @GET("")
    Call<HttpResult<PatchBean>> getPatchJar(@QueryMap Map<String, Object> params);

    /**
     * Another boxed Integer payload from the book activity endpoints. Check it for null before
     * unboxing.
     */
    @FormUrlEncoded
    @POST("/activity/book/getRandomGold")
    Call<HttpResult<Integer>> getRandomGold(@FieldMap Map<String, Object> params);

    /**
     * Posts to /redbag/userFightRedBagList. The reply is one RedPacketDetailDataVo object, not a
     * list.
     */
    @FormUrlEncoded
    @POST("/redbag/userFightRedBagList")
    Call<HttpResult<RedPacketDetailDataVo>> getRedPacketDetail(@FieldMap Map<String, Object> params);

    /**
     * The room addresses come back as a List of plain Strings.
     */
    @FormUrlEncoded
    @POST("/dynamic/getRoomAddr")
    Call<HttpResult<List<String>>> getRoomAddress(@FieldMap Map<String, Object> params);

    /**
     * Form POST that returns SearchHotWordInfoVo from /hotSearch/getHotSearchUrl.
     */
    @FormUrlEncoded
    @POST("/hotSearch/getHotSearchUrl")
    Call<HttpResult<SearchHotWordInfoVo>> getSearchHotWordApi(@FieldMap Map<String, Object> params);

    /**
     * This is the fourth method on /book/popularHotList. It parses the reply as PageBean of
     * BookSearchResultVo, the same type getBookListByWord declares.
     */
    @FormUrlEncoded
    @POST("/book/popularHotList")
    Call<HttpResult<PageBean<BookSearchResultVo>>> getSearchRank(@FieldMap Map<String, Object> params);

    /**
     * Submits a hot-word task keyword to /hotSearch/kwd. The reply is a String.
     */
    @FormUrlEncoded
    @POST("/hotSearch/kwd")
    Call<HttpResult<String>> getSubmitHotWordTaskApi(@FieldMap Map<String, Object> params);

    /**
     * Reuses ReadTimerVo, the same payload type as submitReadData, for the reply from
     * /hotSearch/isDraw.
     */
    @FormUrlEncoded
    @POST("/hotSearch/isDraw")
    Call<HttpResult<ReadTimerVo>> getSubmitRewardGoldApi(@FieldMap Map<String, Object> params);

    /**
     * 系统通知列表
     */
    @FormUrlEncoded
    @POST("/sysEnt/getMsg")
    Call<HttpResult<PageBean<SysNotifyVo>>> getSysNotifyList(@FieldMap Map<String, Object> params);

    /**
     * 系统通知数量
     */
    @FormUrlEncoded
    @POST("/sysEnt/getMsgCount")
    Call<HttpResult<Integer>> getSysNotifyNum(@FieldMap Map<String, Object> params);

    /**
     * This GET returns CreateTeamPermissionVo from the yunxin.uikit.entity package, which decides
     * whether team creation is allowed.
     */
    @GET("/v1/team/allow")
    Call<HttpResult<CreateTeamPermissionVo>> getTeamAllow(@QueryMap Map<String, Object> params);

    /**
     * This GET returns the team task configuration as TeamTaskConfigVo.
     */
    @GET("/v1/team/config")
    Call<HttpResult<TeamTaskConfigVo>> getTeamTaskConfig(@QueryMap Map<String, Object> params);

    /**
     * This GET under /v1/im returns YunXinLoginInfoVo. refreshNimToken shares the same path
     * prefix.
     */
    @GET("/v1/im/login")
    Call<HttpResult<YunXinLoginInfoVo>> getYunXinLoginInfo(@QueryMap Map<String, Object> params);

    /**
     * Form POST to /task/giveUpTask. The result is a String payload.
     */
    @FormUrlEncoded
    @POST("/task/giveUpTask")
    Call<HttpResult<String>> giveUpGuideTaskApi(@FieldMap Map<String, Object> params);

    /**
     * Form POST to /task/floatHint that returns MainGuideTaskVo, the guide configuration.
     */
    @FormUrlEncoded
    @POST("/task/floatHint")
    Call<HttpResult<MainGuideTaskVo>> guidePageConfigApi(@FieldMap Map<String, Object> params);

    /**
     * Notifies entry or exit for a room. Callers must pass the direction in the map, because the
     * path is the same for both.
     */
    @FormUrlEncoded
    @POST("/dynamic/inOutRoom")
    Call<HttpResult<Object>> inAndOutRoomNotify(@FieldMap Map<String, Object> params);

    /**
     * Form POST to /v1/team/init, sent as form fields. The Object payload is untyped.
     */
    @FormUrlEncoded
    @POST("/v1/team/init")
    Call<HttpResult<Object>> initLocation(@FieldMap Map<String, Object> params);

    /**
     * Returns DoubleCoinVo from /advertising/seeContentHint, which decides whether the double-coin
     * dialog shows.
     */
    @FormUrlEncoded
    @POST("/advertising/seeContentHint")
    Call<HttpResult<DoubleCoinVo>> isShowDoubleCoinDialog(@FieldMap Map<String, Object> params);

    /**
     * Returns GoldenEggVo from /advertising/ifShowGoldenEgg.
     */
    @FormUrlEncoded
    @POST("/advertising/ifShowGoldenEgg")
    Call<HttpResult<GoldenEggVo>> isShowGoldenEgg(@FieldMap Map<String, Object> params);

    /**
     * Posts to /v1/team/interest to join a team. The Object payload is untyped.
     */
    @FormUrlEncoded
    @POST("/v1/team/interest")
    Call<HttpResult<Object>> joinPersonTeam(@FieldMap Map<String, Object> params);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("login/v1/logout")
    Call<HttpResult<UserVo>> logout(@FieldMap Map<String, Object> params);

    /**
     * Form POST to /redbag/lookVideoDoubleDraw. The result parses into LookVideoDoubleVo.
     */
    @FormUrlEncoded
    @POST("/redbag/lookVideoDoubleDraw")
    Call<HttpResult<LookVideoDoubleVo>> lookVideoDoubleDraw(@FieldMap Map<String, Object> params);

    /**
     * Renames a team through /v1/team/name. The Object payload is untyped.
     */
    @FormUrlEncoded
    @POST("/v1/team/name")
    Call<HttpResult<Object>> modifyTeamName(@FieldMap Map<String, Object> params);

    /**
     * Saves progress to /lookMakeMoney/saveProgress and returns a boxed Integer, which may be
     * null.
     */
    @FormUrlEncoded
    @POST("/lookMakeMoney/saveProgress")
    Call<HttpResult<Integer>> notifyKKZSpeedByTaskId(@FieldMap Map<String, Object> params);

    /**
     * Unlike the other login calls, this one is a GET. Its parameters sit in the URL and it
     * returns UserVo.
     */
    @GET("/login/v1/official")
    Call<HttpResult<UserVo>> official(@QueryMap Map<String, Object> params);

    /**
     * Raw HttpResult, like changeCupTheme and sendDrinkDanmu, so the praise response has no typed
     * payload.
     */
    @FormUrlEncoded
    @POST("/drinkWater/praise/bulletScreen")
    Call<HttpResult> praiseBarrage(@FieldMap Map<String, Object> params);

    /**
     * Posts to /v1/team/leave. Compare dismissTeam (remove) and signOutTeam (kick).
     */
    @FormUrlEncoded
    @POST("/v1/team/leave")
    Call<HttpResult<Object>> quitTeam(@FieldMap Map<String, Object> params);

    /**
     * Reports the room's user count to /dynamic/upRoomPNum. The Object payload is untyped.
     */
    @FormUrlEncoded
    @POST("/dynamic/upRoomPNum")
    Call<HttpResult<Object>> reportRoomUserCount(@FieldMap Map<String, Object> params);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("/login/v1/resetPwd")
    Call<HttpResult<Object>> resetPsw(@FieldMap Map<String, Object> params);

    /**
     * Posts to /v1/team/community. This is a different path from /v1/team/change/community used by
     * changeMiniTeam.
     */
    @FormUrlEncoded
    @POST("/v1/team/community")
    Call<HttpResult<Object>> sendCommunities(@FieldMap Map<String, Object> params);

    /**
     * Sends a bullet-screen message for the drink page. The raw HttpResult leaves the payload
     * untyped.
     */
    @FormUrlEncoded
    @POST("/drinkWater/add/bulletScreen/info")
    Call<HttpResult> sendDrinkDanmu(@FieldMap Map<String, Object> params);

    /**
     * This GET on /v1/user/fission/index returns ActionRpShowControlVo.
     */
    @GET("/v1/user/fission/index")
    Call<HttpResult<ActionRpShowControlVo>> showActionRedPacketDialog(@QueryMap Map<String, Object> params);

    /**
     * Despite its name, this method posts to /v1/team/kick.
     */
    @FormUrlEncoded
    @POST("/v1/team/kick")
    Call<HttpResult<Object>> signOutTeam(@FieldMap Map<String, Object> params);

    /**
     * Replies to a comment and returns the new reply as CommunityDynamicDetailReplyVo, the element
     * type of getCommunityDynamicReplyCommentApi.
     */
    @FormUrlEncoded
    @POST("/dynamic/replyComment")
    Call<HttpResult<CommunityDynamicCommentVo.CommunityDynamicDetailReplyVo>> submitCommunityCommentToCommentApi(@FieldMap Map<String, Object> params);

    /**
     * Comments directly on a dynamic post and returns CommunityDynamicCommentVo, the element type
     * of getCommunityDynamicCommentApi.
     */
    @FormUrlEncoded
    @POST("/dynamic/commentDynamic")
    Call<HttpResult<CommunityDynamicCommentVo>> submitCommunityCommentToDynamicApi(@FieldMap Map<String, Object> params);

    /**
     * Form POST to /hdt/info/reportHdtInfo. The Object payload is untyped.
     */
    @FormUrlEncoded
    @POST("/hdt/info/reportHdtInfo")
    Call<HttpResult<Object>> updateClipContent(@FieldMap Map<String, Object> params);

    /**
     * Sent as a GET, so the update values go in the query string rather than a body.
     */
    @GET("/mcn/active/updateSentiment")
    Call<HttpResult<Object>> updateSentiment(@QueryMap Map<String, Object> params);

    /**
     * Reports material display to /activity/ReportActivityImgShow, whose path starts with a
     * capital R. It pairs with getMateriel.
     */
    @FormUrlEncoded
    @POST("/activity/ReportActivityImgShow")
    Call<HttpResult<Object>> useMateriel(@FieldMap Map<String, Object> params);

}

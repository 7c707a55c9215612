/*
 * Builds the parameter maps for the app's server calls: each public static method returns a
 * Map<String, Object> whose "apiNameKey" entry names the remote operation, next to that call's
 * request fields. There are two styles. Most methods fill a fresh HashMap from their arguments,
 * while the rest take a map the caller has already filled, write the key into it, and hand back
 * that same instance. A few methods also read shared app state at call time: the application
 * context for device info and province/city, and the static clipboard text on MainActivity. The
 * class holds no state of its own, so calls can come in any order.
 */
package com.dranero.mcn.network;

import android.text.TextUtils;

import com.dranero.book.utils.MD5Utils;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.PhoneVo;
import com.dranero.mcn.activity.MainActivity;
import com.dranero.mcn.enums.NewsCountType;
import com.dranero.mcn.util.LocationUtil;
import com.dranero.mcn.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every builder below sets "apiNameKey", and the value can differ from the method name. For
 * example, getAdConfig sends "splashBgTime" and getRecommendNews sends "getRecommendApi", so
 * search by the key string rather than the method name. Keys are case-sensitive and differ between
 * calls ("newsId" vs "newsid", "tId" vs "tid", "page_no" vs "pageNum"), so copy them exactly when
 * adding a builder.
 */
public class ApiParamProvider {

    /**
     * Builds the token request. A new PhoneVo is filled from the application context on every call
     * and serialized to JSON under "deviceInfo", so the device snapshot reflects the moment of the
     * call. "apiTokenRequired" is always true here. The previous token is attached only when
     * StringUtils.isEmpty rejects it. A null or "" token gives a map without a "token" key, which
     * is then a request for a new token rather than one that carries the old one.
     */
    public static Map<String, Object> getToken(String token) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "generateToken");
        param.put("apiTokenRequired", true);
        // PhoneVo must be initialised before serialization, otherwise ObjectToJsonStr would encode
        // an unfilled object.
        PhoneVo phoneVo = new PhoneVo();
        phoneVo.initPhone(McnApplication.getApplication());
        String phoneVoJson = StringUtils.ObjectToJsonStr(phoneVo);
        param.put("deviceInfo", phoneVoJson);
        if (!StringUtils.isEmpty(token)) {
            param.put("token", token);
        }
        return param;
    }

    /**
     * Mutates and returns the caller's map rather than copying it. The caller sees "apiNameKey"
     * added to its own map, any existing "apiNameKey" is overwritten, and a null argument throws
     * NullPointerException. The same holds for every other builder that takes paramsMap and puts
     * into it directly.
     */
    public static Map<String, Object> initLocation(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "initLocation");
        return paramsMap;
    }

    /**
     * Unlike the in-place builders, this one copies into a new map and leaves the caller's map
     * untouched. Because putAll runs after the key is set, a caller map that already holds
     * "apiNameKey" replaces it. For example, {"apiNameKey":"x","version":3} yields
     * {"apiNameKey":"x","version":3}, not "checkUpdate". A null paramsMap throws
     * NullPointerException at putAll.
     */
    public static Map<String, Object> checkUpdate(Map<String, Object> paramsMap) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "checkUpdate");
        param.putAll(paramsMap);
        return param;
    }


    public static Map<String, Object> getRemoteAppConfig() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getAppConfig");
        return param;
    }

    public static Map<String, Object> submitReadInfo(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "submitReadData");
        return paramsMap;
    }

    public static Map<String, Object> getBooksByType(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "getBooksByType");
        return paramsMap;
    }

    public static Map<String, Object> getBookDetail(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "getBookDetail");
        return paramsMap;
    }

    public static Map<String, Object> getChapterListByBookId(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "getChapterListByBookId");
        return paramsMap;
    }

    public static Map<String, Object> getSignInInfo() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getSignInInfo");
        return param;
    }

    public static Map<String, Object> getScoreStatus() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getScoreStatus");
        return param;
    }

    /**
     * timeType is boxed into an Integer, so the map value is a number, not a string.
     */
    public static Map<String, Object> timeFrame(int timeType) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "timeFrame");
        param.put("timeType", timeType);
        return param;
    }

    public static Map<String, Object> getHomeActionDialogConfig(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "getHomeActionDialogConfig");
        return paramsMap;
    }

    /**
     * The amount is passed through as the given String with no parsing or validation. A null rmb
     * is stored as a null value, which HashMap permits.
     */
    public static Map<String, Object> walletForwardCount(String rmb) {
        Map<String, Object> param = new HashMap<>();
        param.put("rmb", rmb);
        param.put("apiNameKey", "walletForwardCount");
        return param;
    }

    /**
     * Two overloads share the "submitForwardInfo" key. This one omits "code" entirely, while the
     * three-argument form always includes it, even when the code is null. The Java parameter
     * withdrawId goes out under the snake_case key "withdraw_id".
     */
    public static Map<String, Object> submitForwardInfo(int id, int withdrawId) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "submitForwardInfo");
        param.put("id", id);
        param.put("withdraw_id", withdrawId);
        return param;
    }

    /**
     * Same fields as the two-argument overload plus "code", which is put unconditionally. A null
     * or empty code therefore still produces a "code" entry.
     */
    public static Map<String, Object> submitForwardInfo(int id, int withdrawId, String code) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "submitForwardInfo");
        param.put("id", id);
        param.put("withdraw_id", withdrawId);
        param.put("code", code);
        return param;
    }

    public static Map<String, Object> getWalletForwardInfo() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "walletForwardInfo");
        return param;
    }

    public static Map<String, Object> surplusGold() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "surplusGold");
        return param;
    }

    public static Map<String, Object> submitShareInfo(int platform, int taskId) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "submitShareInfo");
        param.put("platform", platform);
        param.put("taskId", taskId);
        return param;
    }

    /**
     * Callers pass the team id, owner and leaving member as strings, and each goes under its own
     * key unchanged. Null arguments become null entries rather than being dropped.
     */
    public static Map<String, Object> signOutTeam(String tid, String owner, String member) {
        Map<String, Object> param = new HashMap<>();
        param.put("tid", tid);
        param.put("owner", owner);
        param.put("member", member);
        param.put("apiNameKey", "signOutTeam");
        return param;
    }

    public static Map<String, Object> dismissTeam(String tid, String owner) {
        Map<String, Object> param = new HashMap<>();
        param.put("tid", tid);
        param.put("owner", owner);
        param.put("apiNameKey", "dismissTeam");
        return param;
    }

    /**
     * The destination team is described by "toTid" and "toOwner". operation is an int code passed
     * straight through.
     */
    public static Map<String, Object> changeMiniTeam(String toTid, String toOwner, int operation) {
        Map<String, Object> param = new HashMap<>();
        param.put("toTid", toTid);
        param.put("toOwner", toOwner);
        param.put("operation", operation);
        param.put("apiNameKey", "changeMiniTeam");
        return param;
    }

    /**
     * Only some of the arguments reach the map. flag is never read, senderYunXinId is sent under
     * "accid", and chatType under "sessionType". The integer rmb and count are boxed as Integers.
     */
    public static Map<String, Object> getGoldCoinRedPacketInfo(int rmb, int flag, int count, String desc, String tId, String senderYunXinId, int chatType) {
        Map<String, Object> param = new HashMap<>();
        param.put("tId", tId);
        param.put("accid", senderYunXinId);
        param.put("rmb", rmb);
        param.put("count", count);
        param.put("desc", desc);
        param.put("sessionType", chatType);
        param.put("apiNameKey", "getGoldCoinRedPacketInfo");
        return param;
    }

    /**
     * Seven fields are copied one-to-one under keys matching the parameter names. The int fields
     * userType, redBagType and fromType travel as Integers, and the ids stay as Strings.
     */
    public static Map<String, Object> fightGoldCoinRedPacket(String tId, String userId, String redBagId, int userType, int redBagType, String sendUserId, int fromType) {
        Map<String, Object> param = new HashMap<>();
        param.put("tId", tId);
        param.put("userId", userId);
        param.put("redBagId", redBagId);
        param.put("userType", userType);
        param.put("redBagType", redBagType);
        param.put("sendUserId", sendUserId);
        param.put("fromType", fromType);
        param.put("apiNameKey", "fightGoldCoinRedPacket");
        return param;
    }

    /**
     * groupId is sent under "groupId" here. checkGoldCoinRedPacketStatus sends the same three keys
     * but takes its values from differently named parameters.
     */
    public static Map<String, Object> getRedPacketDetail(String redBagId, String groupId, String userId) {
        Map<String, Object> param = new HashMap<>();
        param.put("redBagId", redBagId);
        param.put("groupId", groupId);
        param.put("userId", userId);
        param.put("apiNameKey", "getRedPacketDetail");
        return param;
    }

    public static Map<String, Object> lookVideoDoubleDraw(String groupId, String sendUserId, String redBagId) {
        Map<String, Object> param = new HashMap<>();
        param.put("groupId", groupId);
        param.put("sendUserId", sendUserId);
        param.put("redBagId", redBagId);
        param.put("apiNameKey", "lookVideoDoubleDraw");
        return param;
    }

    /**
     * The Java parameter yunXindAccid goes out under "accId", with a capital I. Other builders use
     * "accid" in lower case.
     */
    public static Map<String, Object> getRoomAddress(String roomId, String yunXindAccid) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getRoomAddress");
        param.put("roomId", roomId);
        param.put("accId", yunXindAccid);
        return param;
    }

    public static Map<String, Object> operationAddMyShelf(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "operationAddMyShelf");
        return paramsMap;
    }

    public static Map<String, Object> operationMyShelf(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "operationMyShelf");
        return paramsMap;
    }

    /**
     * Uses a raw HashMap, which compiles with an unchecked warning but behaves the same. position
     * is sent under "location", and the remote operation is "activeLocations", not the method
     * name.
     */
    public static Map<String, Object> activeEnterByPos(String position) {
        Map<String, Object> param = new HashMap();
        param.put("location", position);
        param.put("apiNameKey", "activeLocations");
        return param;
    }

    public static Map<String, Object> getMemberList(String tid) {
        Map<String, Object> param = new HashMap<>();
        param.put("tid", tid);
        param.put("apiNameKey", "getMemberList");
        return param;
    }

    public static Map<String, Object> joinPersonTeam(String tid, String owner, int operation) {
        Map<String, Object> param = new HashMap<>();
        param.put("tid", tid);
        param.put("owner", owner);
        param.put("operation", operation);
        param.put("apiNameKey", "joinPersonTeam");
        return param;
    }

    /**
     * Groups five identifiers for team task events. userType, messageType and teamType are int
     * codes passed through unchanged.
     */
    public static Map<String, Object> teamTaskAbout(String tId, String userId, int userType, int messageType, int teamType) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "teamTaskAbout");
        param.put("tId", tId);
        param.put("userId", userId);
        param.put("userType", userType);
        param.put("messageType", messageType);
        param.put("teamType", teamType);
        return param;
    }

    public static Map<String, Object> getTeamAllow() {
        Map<String, Object> param = new HashMap();
        param.put("apiNameKey", "getTeamAllow");
        return param;
    }

    public static Map<String, Object> doubleReward(int goldType) {
        Map<String, Object> param = new HashMap();
        param.put("apiNameKey", "doubleReward");
        param.put("goldType", goldType);
        return param;
    }

    /**
     * The incoming map is typed Map<String, String>, so it cannot be returned directly as
     * Map<String, Object>. The method writes "apiNameKey" into the caller's map and then copies
     * every entry into a new map. Two effects follow: the caller's map is modified, and because
     * putAll runs last, the copied "loginWithWX" value is the one that ends up in the result.
     */
    public static Map<String, Object> loginWithWx(Map<String, String> paramsMap) {
        Map<String, Object> param = new HashMap<>();
        paramsMap.put("apiNameKey", "loginWithWX");
        param.putAll(paramsMap);
        return param;
    }

    /**
     * Adds "platform" as the integer 1 on every call, overwriting any caller value. The clipboard
     * text is read from the static MainActivity.clipContent at the moment of the call. It is
     * attached only when TextUtils.isEmpty returns false, so null or "" leaves "clipContent" out,
     * while a caller-supplied "clipContent" then survives untouched.
     */
    public static Map<String, Object> loginWithPhone(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "loginWithPhone");
        paramsMap.put("platform", 1);
        if (!TextUtils.isEmpty(MainActivity.clipContent)) {
            paramsMap.put("clipContent", MainActivity.clipContent);
        }
        return paramsMap;
    }

    /**
     * The clipboard text is sent under "utmClick", not "clipContent" as in loginWithPhone.
     */
    public static Map<String, Object> updateClipContent(String clipboardContent) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "updateClipContent");
        param.put("utmClick", clipboardContent);
        return param;
    }

    /**
     * The int status is sent under "type". The room is identified under "newId". isShowGoldenEgg
     * and isShowDoubleCoinDialog spell that key "newsId".
     */
    public static Map<String, Object> inAndOutRoomNotify(String newId, int status) {
        Map<String, Object> param = new HashMap<>();
        param.put("newId", newId);
        param.put("type", status);
        param.put("apiNameKey", "inAndOutRoomNotify");
        return param;
    }

    public static Map<String, Object> isShowGoldenEgg(String newId, int type) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "isShowGoldenEgg");
        param.put("newsId", newId);
        param.put("type", type);
        return param;
    }

    /**
     * The arguments map to unrelated-looking keys: type goes out as "showType", sdk_version as
     * "source", and device as "dialogName". Callers must pass values in that order whatever the
     * parameter names suggest.
     */
    public static Map<String, Object> getEnergyBallSpace(int type, String sdk_version, String device) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getEnergyBallSpace");
        param.put("showType", type);
        param.put("source", sdk_version);
        param.put("dialogName", device);
        return param;
    }

    /**
     * pays_id goes out under "id". duration is included only when strictly positive. A value of 0
     * or any negative number leaves the key out, so for example duration 0 sends {apiNameKey, id,
     * action_type} and duration 15 adds "duration":15.
     */
    public static Map<String, Object> reportUserAction(String pays_id, int action_type, int duration) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "reportUserAction");
        param.put("id", pays_id);
        param.put("action_type", action_type);
        if (duration > 0) {
            param.put("duration", duration);
        }
        return param;
    }

    public static Map<String, Object> signInApi() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "signInApi");
        return param;
    }

    /**
     * goldType is sent as a String here, while doubleReward sends its goldType as an int. The
     * remote name is "signBoxAward".
     */
    public static Map<String, Object> getSignInBottomBox(String goldType) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "signBoxAward");
        param.put("goldType", goldType);
        return param;
    }

    public static Map<String, Object> submitScore(int score) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "submitScore");
        param.put("score", score);
        return param;
    }

    public static Map<String, Object> homeTopBannerAd(String channelId) {
        Map<String, Object> param = new HashMap<>();
        param.put("channelId", channelId);
        param.put("apiNameKey", "homeTopBannerAd");
        return param;
    }

    /**
     * position is sent under "pageName".
     */
    public static Map<String, Object> getMateriel(String position) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getMateriel");
        param.put("pageName", position);
        return param;
    }

    /**
     * material_unique is sent under the camelCase key "materialUnique".
     */
    public static Map<String, Object> useMateriel(String material_unique, int type) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "useMateriel");
        param.put("materialUnique", material_unique);
        param.put("type", type);
        return param;
    }

    /**
     * The user count is sent under "num".
     */
    public static Map<String, Object> reportRoomUserCount(String newId, int userCount) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "reportRoomUserCount");
        param.put("newId", newId);
        param.put("num", userCount);
        return param;
    }

    public static Map<String, Object> getHomeTapParam() {
        Map<String, Object> map = new HashMap<>();
        map.put("apiNameKey", "getHomeTabs");
        return map;
    }

    public static Map<String, Object> isShowDoubleCoinDialog(String newId, int type) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "isShowDoubleCoinDialog");
        param.put("newsId", newId);
        param.put("type", type);
        return param;
    }

    public static Map<String, Object> reportAdOperational(int type) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "reportAdOperational");
        param.put("type", type);
        return param;
    }

    /**
     * The province/city string comes from LocationUtil at each call through the application
     * context, so it reflects whatever that utility returns at that moment. channelId is sent as
     * "newsType".
     */
    public static Map<String, Object> homeIsTopImgTxt(String channelId) {
        Map<String, Object> param = new HashMap<>();
        param.put("newsType", channelId);
        param.put("city", LocationUtil.getProvinceAndCity(McnApplication.getApplication()));
        param.put("apiNameKey", "homeIsTopImgTxt");
        return param;
    }

    /**
     * Same shape as homeIsTopImgTxt, differing only in the remote name "homeIsTopVideo".
     */
    public static Map<String, Object> homeIsTopVideo(String channelId) {
        Map<String, Object> param = new HashMap<>();
        param.put("newsType", channelId);
        param.put("city", LocationUtil.getProvinceAndCity(McnApplication.getApplication()));
        param.put("apiNameKey", "homeIsTopVideo");
        return param;
    }

    public static Map<String, Object> getPublisherInfo(String id) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getPublisherInfo");
        param.put("id", id);
        return param;
    }

    /**
     * "sentimentType" is always the integer 2. Callers cannot choose another value through this
     * builder.
     */
    public static Map<String, Object> updateSentiment(String uid) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "updateSentiment");
        param.put("uid", uid);
        param.put("sentimentType", 2);
        return param;
    }

    public static Map<String, Object> getSearchRank(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "getSearchRank");
        return paramsMap;
    }

    public static Map<String, Object> getSeachKeys(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "getSearchKeys");
        return paramsMap;
    }

    public static Map<String, Object> bindForwardInfo(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "bindForwardInfo");
        return paramsMap;
    }

    public static Map<String, Object> quitTeam(String tid) {
        Map<String, Object> param = new HashMap<>();
        param.put("tid", tid);
        param.put("apiNameKey", "quitTeam");
        return param;
    }

    public static Map<String, Object> modifyTeamName(String tid, String owner, String name) {
        Map<String, Object> param = new HashMap<>();
        param.put("tid", tid);
        param.put("owner", owner);
        param.put("name", name);
        param.put("apiNameKey", "modifyTeamName");
        return param;
    }

    /**
     * Pages are fixed at 10 items. page goes out as "page_no" and pgcid as "id".
     */
    public static Map<String, Object> getPublisherVideo(String pgcid, int page) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getPublisherVideo");
        param.put("id", pgcid);
        param.put("page_no", page);
        param.put("page_size", 10);
        return param;
    }

    /**
     * userPgcId is sent under the all-lowercase key "userpgcid", and status is kept as the
     * caller's String.
     */
    public static Map<String, Object> postAttentionPgc(String userPgcId, String status) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "attentionPgc");
        param.put("userpgcid", userPgcId);
        param.put("status", status);
        return param;
    }

    public static Map<String, Object> getTaskReward(String taskId) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getTaskReward");
        param.put("taskId", taskId);
        return param;
    }

    public static Map<String, Object> getBookTip(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "getBookTip");
        return paramsMap;
    }

    public static Map<String, Object> getBookMainBannerInfo(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "getBookMainBannerInfo");
        return paramsMap;
    }

    public static Map<String, Object> getReadBookReward(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "getReadBookReward");
        return paramsMap;
    }

    public static Map<String, Object> getBenefitList() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getBenefitList");
        return param;
    }

    /**
     * The int argument bookId is sent under "taskId".
     */
    public static Map<String, Object> getAwardByTaskId(int bookId) {
        Map<String, Object> param = new HashMap<>();
        param.put("taskId", bookId);
        param.put("apiNameKey", "getAwardByTaskId");
        return param;
    }

    /**
     * taskGroupId is sent under "type", and the parameter named type is sent under "flag".
     */
    public static Map<String, Object> getButtonState(int taskGroupId, int type) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getButtonState");
        param.put("type", taskGroupId);
        param.put("flag", type);
        return param;
    }

    /**
     * Always requests "type" 1. showActionRedPacketDialog below likewise hardcodes "type" 1 for
     * its own remote call.
     */
    public static Map<String, Object> getVideoTab() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getVideoTabs");
        param.put("type", 1);
        return param;
    }

    public static Map<String, Object> showActionRedPacketDialog() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "showActionRedPacketDialog");
        param.put("type", 1);
        return param;
    }

    public static Map<String, Object> shuMeiReportUserAction() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "shuMeiReportUserAction");
        return param;
    }

    /**
     * businessType is placed under "gold" and goldType under "id", both as Integers.
     */
    public static Map<String, Object> getRandomGold(int businessType, int goldType) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getRandomGold");
        param.put("gold", businessType);
        param.put("id", goldType);
        return param;
    }

    /**
     * Parameters are positional rather than matched by name: sdk_version becomes "newstype",
     * device (an int) becomes "page_no", and dataSource becomes "mark". The page size is fixed at
     * 10, and the city string is looked up from LocationUtil on every call.
     */
    public static Map<String, Object> getVideoChildNews(String sdk_version, String dataSource, int device) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getVideoChildNews");
        param.put("newstype", sdk_version);
        param.put("page_no", device);
        param.put("mark", dataSource);
        param.put("page_size", 10);
        param.put("city", LocationUtil.getProvinceAndCity(McnApplication.getApplication()));
        return param;
    }

    /**
     * Mutates the caller's map as the other in-place builders do, but also writes "city" from
     * LocationUtil, overwriting any city the caller set.
     */
    public static Map<String, Object> getHomeChildNews(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "getHomeChildNews");
        paramsMap.put("city", LocationUtil.getProvinceAndCity(McnApplication.getApplication()));
        return paramsMap;
    }

    public static Map<String, Object> getSysNotifyList(int pageNum) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getSysNotifyList");
        param.put("pageNum", pageNum);
        return param;
    }

    public static Map<String, Object> getSysNotifyNum() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getSysNotifyNum");
        return param;
    }

    public static Map<String, Object> getDeleteComment(String commentId) {
        Map<String, Object> param = new HashMap<>();
        param.put("id", commentId);
        param.put("apiNameKey", "deleteComment");
        return param;
    }

    /**
     * bookGender is sent as "pid" and creationStatus as "pageNum", with a fixed "pageSize" of 20.
     */
    public static Map<String, Object> getBookCategory(String bookGender, String creationStatus) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "bookCategory");
        param.put("pid", bookGender);
        param.put("pageNum", creationStatus);
        param.put("pageSize", 20);
        return param;
    }

    /**
     * sdk_version becomes "categoryId" and bookType becomes "pageNum", with a page size of 10.
     * dataSource is added as "completeStatus" only when StringUtils.isEmpty rejects it, so null or
     * "" requests the list without that filter.
     */
    public static Map<String, Object> getBookCategoryList(String sdk_version, String dataSource, String bookType) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "bookCategoryList");
        param.put("categoryId", sdk_version);
        param.put("pageNum", bookType);
        param.put("pageSize", 10);
        if (!StringUtils.isEmpty(dataSource)) {
            param.put("completeStatus", dataSource);
        }
        return param;
    }

    /**
     * "completeStatus" is optional in the same way as in getBookCategoryList. The type stays a
     * String here, whereas loadBookBestSellerList calls the same "getHotBookList" with an Integer
     * type of 4.
     */
    public static Map<String, Object> getHotBookList(String type, String completeStatus, String pageNum) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getHotBookList");
        param.put("type", type);
        param.put("pageNum", pageNum);
        param.put("pageSize", 10);
        if (!StringUtils.isEmpty(completeStatus)) {
            param.put("completeStatus", completeStatus);
        }
        return param;
    }

    public static Map<String, Object> getBookListByWord(String search, int pageNum) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getBookListByWord");
        param.put("search", search);
        param.put("pageNum", pageNum);
        param.put("pageSize", 10);
        return param;
    }

    /**
     * The shelf is requested with a single "pageSize" of 100 and no page number.
     */
    public static Map<String, Object> getBookShelf() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "bookShelf");
        param.put("pageSize", 100);
        return param;
    }

    /**
     * The query goes out under "q" and the URL under "ac".
     */
    public static Map<String, Object> getBuryingPoint(String query, String webUrl) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "buryingPoint");
        param.put("q", query);
        param.put("ac", webUrl);
        return param;
    }

    /**
     * ownerId is sent under "type", with a fixed "page_size" of 10 and snake_case paging keys.
     */
    public static Map<String, Object> getMyAttentionList(String ownerId, int pageNumber) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "myAttentionList");
        param.put("type", ownerId);
        param.put("page_no", pageNumber);
        param.put("page_size", 10);
        return param;
    }

    public static Map<String, Object> getCommunityAttentionApiParam(String community_id) {
        Map<String, Object> param = new HashMap<>();
        param.put("tId", community_id);
        param.put("apiNameKey", "getCommunityAttentionApi");
        return param;
    }

    /**
     * Both coordinates go through StringUtils.getLatOrLonRetainSix before storage, so the map
     * holds that method's output rather than the raw input. category is sent as "type" and
     * timeType as "pageNum".
     */
    public static Map<String, Object> getHotTeamList(String category, String lon, String lat, int timeType, int teamType) {
        Map<String, Object> param = new HashMap<>();
        param.put("lon", StringUtils.getLatOrLonRetainSix(lon));//经度
        param.put("lat", StringUtils.getLatOrLonRetainSix(lat));//纬度
        param.put("type", category);
        param.put("pageNum", timeType);
        param.put("teamType", teamType);
        param.put("apiNameKey", "getHotTeamList");
        return param;
    }

    /**
     * Uses the lowercase keys "newsid" and "page". getCommentNew uses "newsId" and "pageNum" for
     * the same kind of request.
     */
    public static Map<String, Object> getComment(String newsId, int page) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getComment");
        param.put("newsid", newsId);
        param.put("page", page);
        return param;
    }

    /**
     * newsType is sent as "pageNum", and dataSource is passed through unchanged.
     */
    public static Map<String, Object> getCommentNew(String newId, int newsType, String dataSource) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getCommentNew");
        param.put("newsId", newId);
        param.put("pageNum", newsType);
        param.put("dataSource", dataSource);
        return param;
    }

    public static Map<String, Object> postSendComment(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "sendComment");
        return paramsMap;
    }

    public static Map<String, Object> getOfficial() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "official");
        return param;
    }

    public static Map<String, Object> getLikeComment(String commentId, int type) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "likeComment");
        param.put("commentid", commentId);
        param.put("type", type);
        return param;
    }

    /**
     * The source is sent under the key "dateSource", spelled exactly as the parameter is, and the
     * id under "article_id".
     */
    public static Map<String, Object> getNewsDetail(String newId, String dateSource) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getNewsDetail");
        param.put("article_id", newId);
        param.put("dateSource", dateSource);
        return param;
    }

    /**
     * The enum is converted through getValue() before storage, so the map holds its value rather
     * than the enum. A null type throws NullPointerException.
     */
    public static Map<String, Object> getPostNewsCount(String newId, NewsCountType type) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "postNewsCount");
        param.put("type", type.getValue());
        param.put("id", newId);
        return param;
    }

    public static Map<String, Object> getVideoPlayUrl(String newId) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getVideoPlayUrl");
        param.put("video_id", newId);
        return param;
    }

    public static Map<String, Object> getLogout() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "logout");
        return param;
    }

    public static Map<String, Object> getWalletAccount() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "walletAccount");
        return param;
    }

    public static Map<String, Object> getWalletGoldList(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "walletGoldList");
        return paramsMap;
    }

    /**
     * teamType is an int and the team id is a String sent under lowercase "tid".
     */
    public static Map<String, Object> getTeamTaskConfig(String id, int teamType) {
        Map<String, Object> param = new HashMap<>();
        param.put("tid", id);
        param.put("teamType", teamType);
        param.put("apiNameKey", "getTeamTaskConfig");
        return param;
    }

    public static Map<String, Object> getVideoDetail(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "getVideoDetail");
        return paramsMap;
    }

    public static Map<String, Object> getKKZSpeedByTaskId(String taskId) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getKKZSpeedByTaskId");
        param.put("taskId", taskId);
        return param;
    }

    /**
     * Both progress values are ints stored as Integers. The builder does not check their range or
     * that one is at most the other.
     */
    public static Map<String, Object> notifyKKZSpeedByTaskId(String taskId, int progress, int secondProgress) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "notifyKKZSpeedByTaskId");
        param.put("taskId", taskId);
        param.put("progress", progress);
        param.put("secondProgress", secondProgress);
        return param;
    }

    /**
     * Each password is hashed with MD5Utils.strToMd5By32 only when non-empty. If both are null or
     * "", neither "oldPwd" nor "newPwd" is present, so the same builder can send a request with
     * just mobile, type and code. "type" and "code" are always written, null included.
     */
    public static Map<String, Object> resetPsw(String phone, String oldPsw, String newPwd, int type, String code) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "resetPsw");
        param.put("mobile", phone);
        if (!TextUtils.isEmpty(oldPsw)) {
            param.put("oldPwd", MD5Utils.strToMd5By32(oldPsw));
        }
        if (!TextUtils.isEmpty(newPwd)) {
            param.put("newPwd", MD5Utils.strToMd5By32(newPwd));
        }
        param.put("type", type);
        param.put("code", code);
        return param;
    }

    /**
     * headUrl, nickName and birthday are always written, even when null or 0.
     */
    public static Map<String, Object> updateUserInfo(String headUrl, String nickName, int sex, long birthday) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "updateUserInfo");
        param.put("headUrl", headUrl);
        param.put("nickName", nickName);
        // sex is only sent when it is 1 or 2
        if (sex == 1 || sex == 2) {
            param.put("sex", sex);
        }
        param.put("birthday", birthday);
        return param;
    }

    public static Map<String, Object> getIxtaRioLoginInfo(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "getIxtaRioLoginInfo");
        return paramsMap;
    }

    public static Map<String, Object> getMineAdEnterConfig(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "getMineAdEnterConfig");
        return paramsMap;
    }

    /**
     * Three arguments are shifted onto the wire keys: userId goes under "groupId" and sessionDbId
     * under "userId", while redPacketId becomes "redBagId".
     */
    public static Map<String, Object> checkGoldCoinRedPacketStatus(String redPacketId, String userId, String sessionDbId) {
        Map<String, Object> param = new HashMap<>();
        param.put("redBagId", redPacketId);
        param.put("groupId", userId);
        param.put("userId", sessionDbId);
        param.put("apiNameKey", "checkGoldCoinRedPacketStatus");
        return param;
    }

    public static Map<String, Object> getAdList(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "adList");
        return paramsMap;
    }

    /**
     * The remote operation is "splashBgTime", not the method name.
     */
    public static Map<String, Object> getAdConfig(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "splashBgTime");
        return paramsMap;
    }

    /**
     * The new password is hashed only when non-empty, as in resetPsw. "code" is always written, so
     * an empty newPwd yields just mobile and code.
     */
    public static Map<String, Object> forgetPsw(String phone, String newPwd, String code) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "forgetPsw");
        param.put("mobile", phone);
        if (!TextUtils.isEmpty(newPwd)) {
            param.put("newPwd", MD5Utils.strToMd5By32(newPwd));
        }
        param.put("code", code);
        return param;
    }

    /**
     * Both overloads share "bindPhoneNumberApi". This one leaves "code" out, while the
     * two-argument form always adds it.
     */
    public static Map<String, Object> bindPhoneNumberParam(String phone) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "bindPhoneNumberApi");
        param.put("mobile", phone);
        return param;
    }

    public static Map<String, Object> bindPhoneNumberParam(String phone, String code) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "bindPhoneNumberApi");
        param.put("mobile", phone);
        param.put("code", code);
        return param;
    }

    /**
     * homeId is sent as "type" with a fixed page size of 20.
     */
    public static Map<String, Object> getRecommendNews(String homeId) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getRecommendApi");
        param.put("type", homeId);
        param.put("pageSize", 20);
        return param;
    }

    /**
     * The number is sent as "phone", while the password and binding builders send theirs as
     * "mobile".
     */
    public static Map<String, Object> sendMessageCode(String phone) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "sendMessage");
        param.put("phone", phone);
        return param;
    }

    public static Map<String, Object> sendCommunities(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "sendCommunities");
        return paramsMap;
    }

    /**
     * newsId is sent under "columnid".
     */
    public static Map<String, Object> getLuckyBag(int newsId, int isClick) {
        Map<String, Object> param = new HashMap<>();
        param.put("columnid", newsId);
        param.put("isClick", isClick);
        param.put("apiNameKey", "getLuckyBag");
        return param;
    }

    /**
     * The int time is sent under "playSecond".
     */
    public static Map<String, Object> getCmGameReward(String gameId, int time) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getCmGameReward");
        param.put("gameId", gameId);
        param.put("playSecond", time);
        return param;
    }

    /**
     * Every value is a String, including "gold", and the ids use the short keys "dId" and "tId".
     */
    public static Map<String, Object> getCommunityRewardApiParam(String dynamic_id, String community_id, String type, String gold) {
        Map<String, Object> param = new HashMap<>();
        param.put("dId", dynamic_id);
        param.put("tId", community_id);
        param.put("type", type);
        param.put("gold", gold);
        param.put("apiNameKey", "getCommunityRewardApi");
        return param;
    }

    public static Map<String, Object> getCommunityRewardUserApiParam(String dynamic_id, String pageNum) {
        Map<String, Object> param = new HashMap<>();
        param.put("dId", dynamic_id);
        param.put("pageNum", pageNum);
        param.put("pageSize", 20);
        param.put("apiNameKey", "getCommunityRewardUserApi");
        return param;
    }

    /**
     * The int gold is sent under "num", and the device id under all-lowercase "deviceid".
     */
    public static Map<String, Object> getSubmitRewardGoldApiParam(String deviceId, int gold) {
        Map<String, Object> param = new HashMap<>();
        param.put("deviceid", deviceId);
        param.put("num", gold);
        param.put("apiNameKey", "getSubmitRewardGoldApi");
        return param;
    }

    public static Map<String, Object> getHotWordEnableApiParam() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getHotWordEnableApi");
        return param;
    }

    public static Map<String, Object> getHotWordUserDrawApiParam() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getHotWordUserDrawApi");
        return param;
    }

    /**
     * The search word goes out as "kwd".
     */
    public static Map<String, Object> getSubmitHotWordTaskApiParam(String searchWord, String deviceId) {
        Map<String, Object> param = new HashMap<>();
        param.put("kwd", searchWord);
        param.put("deviceid", deviceId);
        param.put("apiNameKey", "getSubmitHotWordTaskApi");
        return param;
    }

    public static Map<String, Object> getCommunityDynamicTag() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getCommunityDynamicTagApi");
        return param;
    }

    public static Map<String, Object> createTeam(Map<String, Object> paramsMap) {
        paramsMap.put("apiNameKey", "createTeam");
        return paramsMap;
    }

    /**
     * Sends the same remote operation as getHotBookList but hardcodes "type" as the Integer 4 and
     * never adds "completeStatus". Its "type" value is therefore an Integer where getHotBookList
     * sends a String.
     */
    public static Map<String, Object> loadBookBestSellerList(String pageNumber) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getHotBookList");
        param.put("pageNum", pageNumber);
        param.put("pageSize", 10);
        param.put("type", 4);
        return param;
    }

    /**
     * Shares "getCommunityDynamicApi" with the location, hot and tag builders, each of which
     * distinguishes the request by the "type" code. The code is the String "1" here, not an int.
     */
    public static Map<String, Object> getCommunityDynamicAttention(String pageNumber) {
        Map<String, Object> param = new HashMap<>();
        param.put("pageNum", pageNumber);
        param.put("type", "1");//1.关注  2.位置  3.热门
        param.put("pageSize", 20);
        param.put("apiNameKey", "getCommunityDynamicApi");
        return param;
    }

    public static Map<String, Object> getCommunityAttentionStateApiParam(String community_id) {
        Map<String, Object> param = new HashMap<>();
        param.put("tId", community_id);
        param.put("apiNameKey", "getCommunityAttentionStateApi");// 获取是否关注的状态
        return param;
    }

    public static Map<String, Object> getCommunityMainUserStateParam(String userId) {
        Map<String, Object> param = new HashMap<>();
        param.put("tId", userId);//用户id
        param.put("apiNameKey", "getCommunityMainUserStateApi");//用户主页
        return param;
    }

    /**
     * The district string is sent as "address". Page size is 20.
     */
    public static Map<String, Object> getCommunityDynamicLocation(String district, String pageNum) {
        Map<String, Object> param = new HashMap<>();
        param.put("address", district);
        param.put("pageNum", pageNum);
        param.put("pageSize", 20);
        param.put("type", "2");// 1.关注  2.位置  3.热门
        param.put("apiNameKey", "getCommunityDynamicApi");//根据定位获取动态
        return param;
    }

    /**
     * Same shape as getCommunityDynamicAttention apart from the type code.
     */
    public static Map<String, Object> getCommunityDynamicHot(String pageNumber) {
        Map<String, Object> param = new HashMap<>();
        param.put("pageNum", pageNumber);
        param.put("type", "3");// 1.关注  2.位置  3.热门
        param.put("pageSize", 20);
        param.put("apiNameKey", "getCommunityDynamicApi");
        return param;
    }

    public static Map<String, Object> getCommunityDynamicReplyCommentParam(String id, String pageNum) {
        Map<String, Object> param = new HashMap<>();
        param.put("cId", id);//评论id
        param.put("pageNum", pageNum);
        param.put("apiNameKey", "getCommunityDynamicReplyCommentApi");//获取回复评论
        return param;
    }

    /**
     * status is sent as "type", and the comment id as "cId".
     */
    public static Map<String, Object> getCommunityCommentPraiseParam(String id, String status) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", status);
        param.put("cId", id);//评论id
        param.put("apiNameKey", "getCommunityCommentPraiseApi");
        return param;
    }

    public static Map<String, Object> getSubmitCommunityCommentToDynamicParam(String id, String content) {
        Map<String, Object> param = new HashMap<>();
        param.put("dId", id);//动态id
        param.put("content", content);
        param.put("apiNameKey", "submitCommunityCommentToDynamicApi");
        return param;
    }

    public static Map<String, Object> getCommunityDynamicCommentApiParam(String id, String pageNum) {
        Map<String, Object> param = new HashMap<>();
        param.put("dId", id);//动态id
        param.put("pageNum", pageNum);
        param.put("pageSize", 20);
        param.put("apiNameKey", "getCommunityDynamicCommentApi");//获取动态评论列表
        return param;
    }

    /**
     * type is sent under "status". The method's parameter order (type, commentId, dynamicId,
     * tUserId, content) does not follow the order of the map keys, so callers must match the
     * signature.
     */
    public static Map<String, Object> getSubmitCommunityCommentToCommentParam(String type, String commentId, String dynamicId, String tUserId, String content) {
        Map<String, Object> param = new HashMap<>();
        param.put("dId", dynamicId);//动态id
        param.put("cId", commentId);//主评论id
        param.put("tUserId", tUserId);//被回复用户id
        param.put("status", type);
        param.put("content", content);
        param.put("apiNameKey", "submitCommunityCommentToCommentApi");
        return param;
    }

    public static Map<String, Object> getHotWordApiParam() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "getSearchHotWordApi");
        return param;
    }

    public static Map<String, Object> guidePageConfigParam() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "guidePageConfigApi");
        return param;
    }

    /**
     * Also uses "getCommunityDynamicApi", but sets no "type" at all. It sends "address" and
     * "tagId" instead.
     */
    public static Map<String, Object> getCommunityLocationWithTag(String district, String tagId, String pageNum) {
        Map<String, Object> param = new HashMap<>();
        param.put("address", district);
        param.put("pageNum", pageNum);
        param.put("tagId", tagId);
        param.put("pageSize", 20);
        param.put("apiNameKey", "getCommunityDynamicApi");//根据Tag查询动态
        return param;
    }

    /**
     * The String parameter type is sent under "taskId".
     */
    public static Map<String, Object> getGiveUpGuideTaskApiParam(String type) {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "giveUpGuideTaskApi");//放弃该新手任务
        param.put("taskId", type);
        return param;
    }

    /**
     * The user id is sent under "userId". No other field is added.
     */
    public static Map<String, Object> getYunXinLoginInfo(String userId) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        param.put("apiNameKey", "getYunXinLoginInfo");
        return param;
    }

    public static Map<String, Object> refreshNimToken() {
        Map<String, Object> param = new HashMap<>();
        param.put("apiNameKey", "refreshNimToken");//刷新云信token
        return param;
    }
}

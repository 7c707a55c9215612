/*
 * Records analytics events. Each event method builds a JSONObject of event fields and passes it
 * through BuryingPointParameter.putCommonParameter to add shared fields. The returned object then
 * goes to three places: the app's backend through uploadBuryingPoint with a numeric point-type
 * string, AppLog.onEventV3, and MobclickAgent.onEvent after toMap reduces it to a string map.
 * toMap depends on the lazily filled static keySet to choose which keys MobclickAgent receives.
 * The page-lifecycle, login and logout methods forward straight to the SDKs, and most event
 * builders catch and print any exception rather than throwing it.
 */
package com.dranero.mcn.buryingpoint;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.applog.AppLog;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.BusyPointForClickVo;
import com.dranero.mcn.Vo.BusyPointForItemVo;
import com.dranero.mcn.Vo.BusyPointForViewShow;
import com.dranero.mcn.Vo.HomeChildNewsVo;
import com.dranero.mcn.Vo.VideoChildNewsVo;
import com.dranero.mcn.model.AutoClickModel;
import com.dranero.mcn.service.BuryingPointService;
import com.dranero.mcn.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import observer.ResultObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuryingPointConstantUtils {

    /**
     * Whitelist of JSON keys that toMap may forward to MobclickAgent. It is public and mutable, so
     * other code can add keys. If it is cleared, getKeySet fills it again with the defaults on its
     * next call.
     */
    public static Set<String> keySet;

    /**
     * Builds the set on first use and fills it again whenever it has become empty, so toMap always
     * has at least the default keys. Any keys added to a set that is not empty are kept as they
     * are.
     */
    public static Set<String> getKeySet(){
        if (keySet == null){
            keySet = new HashSet<>();
            initKeySet();
        }else{
            if (keySet.isEmpty()){
                initKeySet();
            }
        }
        return keySet;
    }

    /**
     * Precondition: keySet must already exist, because the isEmpty check dereferences it directly.
     * Called before getKeySet has created the set, this throws NullPointerException. Adding to a
     * set that is not empty is skipped, so extra keys are never merged with the defaults.
     */
    public static void initKeySet() {

        if (keySet.isEmpty()){
            keySet.add("userId");
            keySet.add("referer");
            keySet.add("source");
            keySet.add("itemId");
            keySet.add("itemName");
            keySet.add("c");
            keySet.add("from");
            keySet.add("buttonType");
            keySet.add("articleId");
            keySet.add("reward");
            keySet.add("pageName");
            keySet.add("actionType");
            keySet.add("loginType");
            keySet.add("shareChannel");
            keySet.add("shareTo");
            keySet.add("imei");
            keySet.add("itemType");
            keySet.add("channel");
            keySet.add("phone");
            keySet.add("appPlatform");
            keySet.add("channelValue");
            keySet.add("mac");
            keySet.add("openTime");
            keySet.add("network");
            keySet.add("routerssId");
            keySet.add("version");
        }
    }

    /**
     * 点击统计
     *
     * @param context
     */
    @Deprecated
    public static void buttonClick(Context context, String referer, String source, String rawX, String rawY, String pressure, String area, String buttonType, String itemId, String itemName, String channel) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("buttonType", buttonType);
            jsonObject.put("itemId", itemId);
            jsonObject.put("itemName", itemName);
            jsonObject.put("c", channel);

            // putCommonParameter returns the object that is actually sent. Its result, not
            // jsonObject, is what all three sinks below receive, along with the referer, source
            // and touch values passed through.
            JSONObject jsonObjectPrint = BuryingPointParameter.getInstance().putCommonParameter(context, jsonObject, referer, source, rawX, rawY, pressure, area);


            // The backend receives the JSON text with type "3". AppLog and MobclickAgent receive
            // the event name "button_click" instead.
            uploadBuryingPoint(jsonObjectPrint,"3");
            AppLog.onEventV3("button_click", jsonObjectPrint);

            // Only keys in keySet reach MobclickAgent. buttonType, itemId, itemName and c are all
            // whitelisted, so they pass as long as their text is not empty.
            MobclickAgent.onEvent(context, "button_click", BuryingPointConstantUtils.toMap(jsonObjectPrint));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void buttonClick(Context context, String referer, String source, String rawX, String rawY, String pressure, String area, String buttonType) {
        // Legacy form with no item data: itemId, itemName and channel are sent as empty strings,
        // so toMap drops them before they reach MobclickAgent.
        buttonClick(context, referer, source, rawX, rawY, pressure, area, buttonType, "", "", "");
    }


    /**
     * Forwards to MobclickAgent page tracking. It is meant to be paired with onPageEnd using the
     * same pageName.
     */
    public static void onPageStart(String pageName) {


        MobclickAgent.onPageStart(pageName);

    }

    public static void onPageEnd(String pageName) {

        MobclickAgent.onPageEnd(pageName);
    }

    public static void onPageResume(Context context) {

        MobclickAgent.onResume(context);
    }

    public static void onPagePause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * 打开页面
     *
     * @param context
     */
    public static void openPage(Context context,String pageName,String pageFrom,String uuid,String actionType) {
        // The uuid field is also sent by openPageClose, so passing the same value to both lets the
        // open and close events be matched.
        JSONObject jsonObject = new JSONObject();
        try{

            jsonObject.put("pageName", pageName);
            jsonObject.put("uuid", uuid);
            jsonObject.put("actionType", actionType);
            jsonObject.put("pageFrom", pageFrom);

            JSONObject jsonObjectPrint = BuryingPointParameter.getInstance().putCommonParameter(context, jsonObject);


            // Backend type "6" goes with the "page_open" event name.
            uploadBuryingPoint(jsonObjectPrint,"6");
            AppLog.onEventV3("page_open", jsonObjectPrint);
            MobclickAgent.onEvent(context, "page_open", BuryingPointConstantUtils.toMap(jsonObjectPrint));
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * 打开页面-关闭
     *
     * @param context
     */
    public static void openPageClose(Context context,String pageName,String uuid,List<String> track, String showTime,String actionType) {
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("pageName", pageName);
            jsonObject.put("uuid", uuid);
            jsonObject.put("showTime", showTime);
            jsonObject.put("actionType", actionType);
            // A null track leaves the key out entirely. Otherwise each string becomes an element
            // of a JSON array.
            if(track!=null){
                JSONArray arr = new JSONArray(track);
                jsonObject.put("track", arr);
            }

            JSONObject jsonObjectPrint = BuryingPointParameter.getInstance().putCommonParameter(context, jsonObject);


            // Of this event's own fields, only pageName and actionType are in keySet. uuid,
            // showTime and track therefore go to the backend and AppLog but not to MobclickAgent.
            uploadBuryingPoint(jsonObjectPrint,"9");
            AppLog.onEventV3("page_close", jsonObjectPrint);
            MobclickAgent.onEvent(context, "page_close", BuryingPointConstantUtils.toMap(jsonObjectPrint));
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * 曝光
     *
     * @param context
     */
    public static void viewShow(Context context, BusyPointForViewShow busyPointForViewShow) {
        // The event name and the backend type both come from the VO, so a single method serves
        // every exposure kind. viewName is not whitelisted, so MobclickAgent never receives it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("viewName", busyPointForViewShow.getViewName());
            jsonObject.put("pageName", busyPointForViewShow.getPageName());
            jsonObject.put("itemId", busyPointForViewShow.getItemId());
            jsonObject.put("itemName", busyPointForViewShow.getItemName());

            JSONObject jsonObjectPrint = BuryingPointParameter.getInstance().putCommonParameter(context, jsonObject);

            uploadBuryingPoint(jsonObjectPrint,busyPointForViewShow.getPointType().getType());
            AppLog.onEventV3(busyPointForViewShow.getPointTypeName(), jsonObjectPrint);
            MobclickAgent.onEvent(context, busyPointForViewShow.getPointTypeName(), BuryingPointConstantUtils.toMap(jsonObjectPrint));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 统计通用的item点击
     *
     * @param busyPointForItemVo
     */
    public static void itemClick(Context context, BusyPointForItemVo busyPointForItemVo) {
        // Unlike the deprecated overload, every field, the event name and the backend type all
        // come from the VO, with no default channel or from substituted.
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("itemId", busyPointForItemVo.getItemId());
            jsonObject.put("itemName", busyPointForItemVo.getItemName());
            jsonObject.put("c", busyPointForItemVo.getChannel());
            jsonObject.put("display", busyPointForItemVo.getDisplay());
            // itemType is filled from the VO's content-item type name, not from a raw type code.
            jsonObject.put("itemType", busyPointForItemVo.getContentItemTypeName());
            jsonObject.put("from", busyPointForItemVo.getFrom());

            JSONObject jsonObjectPrint = BuryingPointParameter.getInstance().putCommonParameter(context, jsonObject, busyPointForItemVo.getReferer(), busyPointForItemVo.getSource(), busyPointForItemVo.getRawX(), busyPointForItemVo.getRawY(), busyPointForItemVo.getPressure(), busyPointForItemVo.getArea());

            uploadBuryingPoint(jsonObjectPrint,busyPointForItemVo.getPointTypeId());
            AppLog.onEventV3(busyPointForItemVo.getPointTypeName(), jsonObjectPrint);
            MobclickAgent.onEvent(context, busyPointForItemVo.getPointTypeName(), BuryingPointConstantUtils.toMap(jsonObjectPrint));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 统计通用的按钮点击
     *
     * @param busyPointForClickVo
     */
    public static void buttonClick(Context context, BusyPointForClickVo busyPointForClickVo) {
        // Backend type and event name come from the VO, unlike the deprecated overload's fixed "3"
        // and "button_click".
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("buttonType", busyPointForClickVo.getButtonType());
            jsonObject.put("itemId", busyPointForClickVo.getItemId());
            jsonObject.put("itemName", busyPointForClickVo.getItemName());
            jsonObject.put("c", busyPointForClickVo.getChannel());


            JSONObject jsonObjectPrint = BuryingPointParameter.getInstance().putCommonParameter(context, jsonObject, busyPointForClickVo.getReferer(), busyPointForClickVo.getSource(), busyPointForClickVo.getRawX(), busyPointForClickVo.getRawY(), busyPointForClickVo.getPressure(), busyPointForClickVo.getArea());

            uploadBuryingPoint(jsonObjectPrint,busyPointForClickVo.getPointTypeId());
            AppLog.onEventV3(busyPointForClickVo.getPointTypeName(), jsonObjectPrint);
            MobclickAgent.onEvent(context, busyPointForClickVo.getPointTypeName(), BuryingPointConstantUtils.toMap(jsonObjectPrint));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the application context, so it can be called where no Activity context is available.
     */
    public static void buttonClick(BusyPointForClickVo busyPointForClickVo) {
        buttonClick(McnApplication.getApplication(),busyPointForClickVo);

    }

    @Deprecated
    public static void itemClick(Context context, String referer, String source, MotionEvent event, Object object, String defaultChannel, String defaultFrom) {
        // Floats are turned into text by string concatenation, so 12.5f becomes "12.5". The event
        // is read outside any try block, so a null MotionEvent throws to the caller.
        itemClick(context, referer, source, event.getRawX() + "", event.getY() + "", event.getPressure() + "", event.getSize() + "", object, defaultChannel, defaultFrom);
    }


    /**
     * 统计 item 点击
     *
     * @param context
     * @param object        点击文章 item 产生 click 事件
     * @param defaultFrom
     * @param defaultChanel
     */
    @Deprecated
    public static void itemClick(Context context, String referer, String source, String rawX, String rawY, String pressure, String area, Object object, String defaultChanel, String defaultFrom) {
        // The fields are chosen from the runtime type of object, and every item event is always
        // sent as "item_click" with backend type "2".
        try {
            JSONObject jsonObject = new JSONObject();

            String itemId = "";
            String itemName = "";
            String display = "";
            String itemType = "";

            String c = "";
            String from = "";

            if (object instanceof HomeChildNewsVo) {
                itemId = ((HomeChildNewsVo) object).getNewsId() + "";
                itemName = ((HomeChildNewsVo) object).getTitle();

                // layoutType maps as follows: 1 gives "big", 2 gives "triple" and 3 gives "small".
                // Layout 0, and any value with no case, leaves display empty.
                switch (((HomeChildNewsVo) object).getLayoutType()) {
                    case 0:
                        display = "";
                        break;
                    case 1:
                        display = "big";
                        break;
                    case 2:
                        display = "triple";
                        break;
                    case 3:
                        display = "small";
                        break;


                }
                itemType = "article";
                // For articles, from comes from the item's data-source id and defaultFrom is
                // ignored. The channel is always defaultChanel.
                from = ((HomeChildNewsVo) object).getDateSourceId();
                c = defaultChanel;

            } else if (object instanceof VideoChildNewsVo) {
                itemId = ((VideoChildNewsVo) object).getNewsId() + "";
                itemName = ((VideoChildNewsVo) object).getTitle();

                // Videos are always reported with display "big" and itemType "video".
                display = "big";
                itemType = "video";
                from = ((VideoChildNewsVo) object).getDateSourceId();
                c = defaultChanel;
            } else if (object instanceof AutoClickModel) {
                itemId = ((AutoClickModel) object).getId();
                itemName = ((AutoClickModel) object).getName();
                from = defaultFrom;
                c = defaultChanel;
            } else if (!(object instanceof BusyPointForItemVo)) {
                c = defaultChanel;
                from = defaultFrom;
            } else {
                itemId = ((BusyPointForItemVo) object).getItemId();
                itemName = ((BusyPointForItemVo) object).getItemName();
                display = ((BusyPointForItemVo) object).getDisplay();
                itemType = ((BusyPointForItemVo) object).getContentItemTypeName();

                // A non-empty default takes priority over the VO's own value. For example,
                // defaultChanel "" with a VO channel of "tech" gives c = "tech".
                c = StringUtils.isEmpty(defaultChanel) ? ((BusyPointForItemVo) object).getChannel() : defaultChanel;

                from = StringUtils.isEmpty(defaultFrom) ? ((BusyPointForItemVo) object).getFrom() : defaultFrom;

            }

            jsonObject.put("itemId", itemId);
            jsonObject.put("itemName", itemName);
            jsonObject.put("c", c);
            jsonObject.put("display", display);
            jsonObject.put("itemType", itemType);
            jsonObject.put("from", from);

            JSONObject jsonObjectPrint = BuryingPointParameter.getInstance().putCommonParameter(context, jsonObject, referer, source, rawX, rawY, pressure, area);

            uploadBuryingPoint(jsonObjectPrint,"2");
            AppLog.onEventV3("item_click", jsonObjectPrint);
            MobclickAgent.onEvent(context, "item_click", BuryingPointConstantUtils.toMap(jsonObjectPrint));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 阅读完成
     *
     * @param context
     * @param articleId
     */
    public static void readFinish(Context context, String rsid, String articleId, String authorId, String channel, String readTime, String scroll, String isComplete, String percent, String reward, String from) {
        // The referer is fixed to "article_detail" and the source and touch arguments are empty.
        // Of this event's fields, only articleId, c, reward and from are whitelisted for
        // MobclickAgent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rsid", rsid);
            jsonObject.put("articleId", articleId);
            jsonObject.put("authorId", authorId);
            jsonObject.put("c", channel);
            jsonObject.put("readTime", readTime);
            jsonObject.put("scroll", scroll);
            jsonObject.put("isComplete", isComplete);
            jsonObject.put("percent", percent);
            jsonObject.put("reward", reward);
            jsonObject.put("from", from);

            JSONObject jsonObjectPrint = BuryingPointParameter.getInstance().putCommonParameter(context, jsonObject, "article_detail", "", "", "", "", "");


            uploadBuryingPoint(jsonObjectPrint,"4");
            AppLog.onEventV3("read_finish", jsonObjectPrint);

            MobclickAgent.onEvent(context, "read_finish", BuryingPointConstantUtils.toMap(jsonObjectPrint));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same fixed "article_detail" referer as readFinish but backend type "11". From its
     * own fields, MobclickAgent receives only reward and from.
     */
    public static void novelFinish(Context context, String rsid, String novelId, String authorId, String category, String reward, String readTime, String chapter, String pageNum, String from) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rsid", rsid);
            jsonObject.put("novelId", novelId);
            jsonObject.put("authorId", authorId);
            jsonObject.put("category", category);
            jsonObject.put("readTime", readTime);
            jsonObject.put("chapter", chapter);
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("reward", reward);
            jsonObject.put("from", from);



            JSONObject jsonObjectPrint = BuryingPointParameter.getInstance().putCommonParameter(context, jsonObject, "article_detail", "", "", "", "", "");


            uploadBuryingPoint(jsonObjectPrint, "11");
            AppLog.onEventV3("novel_finish", jsonObjectPrint);
            MobclickAgent.onEvent(context, "novel_finish", BuryingPointConstantUtils.toMap(jsonObjectPrint));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频播放完成
     */
    public static void playFinish(Context context, String psId, String videoId, String authorId, String channel, String isComplete, String videoTime, String playTime, String endTime, String reward, String referer, String from) {
        // Unlike readFinish, the referer comes from the caller. psId, videoTime and the other
        // playback fields reach only the backend and AppLog, because toMap forwards just c, reward
        // and from from them.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("psId", psId);
            jsonObject.put("videoId", videoId);
            jsonObject.put("authorId", authorId);
            jsonObject.put("c", channel);
            jsonObject.put("isComplete", isComplete);
            jsonObject.put("videoTime", videoTime);
            jsonObject.put("playTime", playTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("reward", reward);
            jsonObject.put("from", from);

            JSONObject jsonObjectPrint = BuryingPointParameter.getInstance().putCommonParameter(context, jsonObject, referer, "", "", "", "", "");


            uploadBuryingPoint(jsonObjectPrint,"5");
            AppLog.onEventV3("play_finish", jsonObjectPrint);

            MobclickAgent.onEvent(context, "play_finish", BuryingPointConstantUtils.toMap(jsonObjectPrint));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Assumes a phone login, forwarding "PHONE" as the identifier.
     */
    public static void userLoginEvent(String id) {
        userLoginEvent("PHONE", id);
    }

    /**
     * 用户登录事件
     *
     * @param identifier
     * @param id
     */
    public static void userLoginEvent(String identifier, String id) {
        try {

            // MobclickAgent and AppLog are both tied to the same id, so events from both SDKs are
            // linked to this user.
            MobclickAgent.onProfileSignIn(identifier, id);
            AppLog.setUserUniqueID(id);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Signs off only in MobclickAgent. The AppLog unique ID set at login is not cleared here.
     */
    public static void userLogoutEvent() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 多级映射
     *
     * @param jsonArray
     * @return
     */
    public static List toList(JSONArray jsonArray) {
        // Converts recursively: nested arrays become Lists, and nested objects go through toMap,
        // so the key whitelist and the ten-entry cap also apply inside arrays. An element that
        // throws JSONException is left out, which shortens the list.
        List result = new ArrayList();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = null;
            try {
                value = jsonArray.get(i);
                if (value instanceof JSONArray) {
                    value = toList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = toMap((JSONObject) value);
                }
                result.add(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * JSONObject转 Map，过滤为空的值
     *
     * @param json
     * @return
     */
    public static Map<String, String> toMap(JSONObject json) {
        // Reduces json to at most ten string entries. It keeps only whitelisted keys, skips JSON
        // nulls and values whose text is empty, and turns nested values into text. Which ten keys
        // survive depends on the iteration order of json.keys().
        Map<String, String> result = new HashMap<>();

        try {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {

                String key = keys.next();

                if(!getKeySet().contains(key)){
                    continue;
                }

                // The cap is checked only after the whitelist test, so a non-whitelisted key never
                // ends the loop. Once ten entries are stored, the next whitelisted key returns at
                // once, even if it would have been skipped.
                if (result.size() == 10) {
                    return result;
                }

                // isNull is true both for a missing key and for JSONObject.NULL, so null values
                // never become the text "null".
                if (json.isNull(key)) {
                    continue;
                }
                Object value = null;
                try {
                    value = json.get(key);
                    if (value instanceof JSONArray) {
                        value = toList((JSONArray) value);
                    } else if (value instanceof JSONObject) {
                        value = toMap((JSONObject) value);
                    }

                    // String concatenation stringifies nested results: a converted map becomes
                    // text such as "{itemId=5}", and the number 3 becomes "3".
                    String text = value + "";

                    if (StringUtils.isEmpty(text)) {
                        continue;
                    }
                    result.put(key, text);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    public static void app_open(Context context){
        // Starts from getOpenApkParameter's object instead of a new one. There is no try block, so
        // any exception reaches the caller.
        JSONObject jsonObject = BuryingPointParameter.getInstance().getOpenApkParameter(context);
        JSONObject jsonObjectPrint = BuryingPointParameter.getInstance().putCommonParameter(context, jsonObject);

        uploadBuryingPoint(jsonObjectPrint, "1");
        AppLog.onEventV3("app_open", jsonObjectPrint);
        MobclickAgent.onEvent(context, "app_open", BuryingPointConstantUtils.toMap(jsonObjectPrint));
    }

    public static void close_app(Context context) {
        // Passes null instead of an event object, so the event carries only what
        // putCommonParameter returns. As in app_open, exceptions are not caught here.
        JSONObject jsonObjectPrint = BuryingPointParameter.getInstance().putCommonParameter(context, null);
        uploadBuryingPoint(jsonObjectPrint, "10");
        AppLog.onEventV3("app_close", jsonObjectPrint);
        MobclickAgent.onEvent(context, "app_close", BuryingPointConstantUtils.toMap(jsonObjectPrint));
    }

    public static void loginClick(Context context, String referer, String source, String rawX, String rawY, String pressure, String area, String loginType, String phoneInputType, String phoneInputTime, String codeInputType, String codeInputTime) {
        if(!TextUtils.isEmpty(source)){
            switch (source){
                case "home_channel":
                    break;
                case "my_page":
                    break;
                case "task_page":
                    break;
                default:
                    break;

            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Of these fields only loginType is whitelisted. The input types and times reach the
            // backend and AppLog but not MobclickAgent.
            jsonObject.put("loginType", loginType);
            jsonObject.put("phoneInputType", phoneInputType);//手机输入类型
            jsonObject.put("phoneInputTime", phoneInputTime);//手机输入时长
            jsonObject.put("codeInputType", codeInputType);//验证码输入类型
            jsonObject.put("codeInputTime", codeInputTime);//验证码输入时长
            JSONObject jsonObjectPrint = BuryingPointParameter.getInstance().putCommonParameter(context, jsonObject, referer, source, rawX, rawY, pressure, area);


            uploadBuryingPoint(jsonObjectPrint,"7");
            AppLog.onEventV3("login_click", jsonObjectPrint);
            MobclickAgent.onEvent(context, "login_click", BuryingPointConstantUtils.toMap(jsonObjectPrint));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareClick(Context context, String referer, String source, String rawX, String rawY, String pressure, String area, String itemId, String shareTo, String shareType, String shareChannel) {
        JSONObject jsonObject = new JSONObject();
        try {
            String itemType = "other";
            // Codes "0" through "4" map to article, video, income, invite and active, and any
            // other code stays "other". A null shareType makes the switch throw
            // NullPointerException, which the catch below prints, so the event is not sent.
            switch (shareType) {
                case "0":
                    itemType = "article";
                    break;
                case "1":
                    itemType = "video";
                    break;
                case "2":
                    itemType = "income";
                    break;
                case "3":
                    itemType = "invite";
                    break;
                case "4":
                    itemType = "active";
                    break;
                default:
            }
            jsonObject.put("itemId", itemId);
            jsonObject.put("shareTo", shareTo);
            jsonObject.put("itemType", itemType);
            jsonObject.put("shareChannel", shareChannel);
            JSONObject jsonObjectPrint = BuryingPointParameter.getInstance().putCommonParameter(context, jsonObject, referer, source, rawX, rawY, pressure, area);


            uploadBuryingPoint(jsonObjectPrint,"8");
            AppLog.onEventV3("share_click", jsonObjectPrint);
            MobclickAgent.onEvent(context, "share_click", BuryingPointConstantUtils.toMap(jsonObjectPrint));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the JSON text and type code to BuryingPointService. The observer's callbacks are
     * empty, so the upload's results and errors are ignored and the caller is never told.
     */
    public static void uploadBuryingPoint(JSONObject jsonObjectPrint,String pointType){
        try {
            // A null jsonObjectPrint fails on toString here and lands in the catch below.
            BuryingPointService.buryingPoint(jsonObjectPrint.toString(), pointType, new ResultObserver() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {

                }
            });

        }catch (Exception e){
            // Only exceptions thrown synchronously by this call reach this point. They are
            // printed, and then the calling thread sleeps for one second before returning.
            e.printStackTrace();
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException extra_exception) {
                extra_exception.printStackTrace();
            }
        }
    }
}

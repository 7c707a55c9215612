/*
 * Carries a shared image-and-text article message as a custom attachment. It holds fifteen values:
 * who shared it, the article's id, title and description, its column, several links, a data
 * source, an expand flag and a room id. packData copies every field into a fastjson JSONObject
 * under a private key, and parseData reads the same keys back. A packed instance therefore
 * round-trips into one built with the no-argument constructor. The public fields and their getters
 * and setters give the same values to code outside the class.
 */
package com.dranero.mcn.yunxin.extension;

import com.alibaba.fastjson.JSONObject;

public class ImgTextArticleAttachment extends CustomAttachment {
    /**
     * The keys are private, so packData and parseData are the only places that map fields to JSON
     * names. Three names differ from their fields: newsId is stored as "mNewsId", desc as "mDesc"
     * and newsUrl as "mNewsUrl". Changing a constant changes the key in both methods at once, and
     * the class will then no longer read payloads written with the old key.
     */
    private static final String KEY_SHARE_USERID = "shareUserId";//分享人id
    private static final String KEY_SHARE_USER_NICK = "shareUserNick";//分享人昵称
    private static final String KEY_ID = "mNewsId";//资讯id
    private static final String KEY_TITLE = "title";//资讯标题
    private static final String KEY_DEST = "mDesc";//资讯描述
    private static final String KEY_COLUMNID = "columnId";//栏目ID
    private static final String KEY_COLUMN_NAME = "columnName";
    private static final String KEY_ClICK_URL = "clickUrl";//资讯跳链
    private static final String KEY_SHARE_IMAGE = "shareImage";//资讯引导图
    private static final String KEY_DATA_SOURCE = "dataSource";
    private static final String KEY_EXPAND = "isExpand";//是否展开
    private static final String KEY_NEWS_URL = "mNewsUrl";//文章地址
    private static final String KEY_SHARE_URL = "shareUrl";//分享地址
    private static final String KEY_DATA_SOURCE_ID = "dataSourceId";
    private static final String KEY_ROOM_ID="roomId";//房间id
    public String shareUserId;
    public String shareUserNick;
    public String newsId;
    public String title;
    public String desc;
    public String columnId;
    public String columnName;
    public String clickUrl;
    public String shareImage;
    public String dataSource;
    /**
     * The only numeric field here. It is written as a number and read with getIntValue, unlike the
     * string fields around it.
     */
    public int isExpand;
    public String newsUrl;
    public String shareUrl;
    public String dataSourceId;
    public String roomId;

    public String getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    public String getShareUserNick() {
        return shareUserNick;
    }

    public void setShareUserNick(String shareUserNick) {
        this.shareUserNick = shareUserNick;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public int getIsExpand() {
        return isExpand;
    }

    public void setIsExpand(int isExpand) {
        this.isExpand = isExpand;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
    /**
     * Used when the fields will come from parseData. It passes the same code 9 as the full
     * constructor, so both ways of building an instance give the superclass one type value.
     */
    public ImgTextArticleAttachment() {
        super(9);
    }

    /**
     * Assigns all fifteen fields. The parameters follow the order in which the fields are
     * declared, so callers must pass the strings positionally in that order; the compiler cannot
     * catch two swapped String arguments.
     */
    public ImgTextArticleAttachment(String shareUserId, String shareUserNick, String newsId, String title, String desc, String columnId, String columnName, String clickUrl, String shareImage, String dataSource, int isExpand, String newsUrl, String shareUrl, String dataSourceId, String roomId) {
        super(9);
        this.shareUserId = shareUserId;
        this.shareUserNick = shareUserNick;
        this.newsId = newsId;
        this.title = title;
        this.desc = desc;
        this.columnId = columnId;
        this.columnName = columnName;
        this.clickUrl = clickUrl;
        this.shareImage = shareImage;
        this.dataSource = dataSource;
        this.isExpand = isExpand;
        this.newsUrl = newsUrl;
        this.shareUrl = shareUrl;
        this.dataSourceId = dataSourceId;
        this.roomId = roomId;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_SHARE_USERID, shareUserId);
        data.put(KEY_SHARE_USER_NICK, shareUserNick);
        data.put(KEY_ID, newsId);
        data.put(KEY_TITLE, title);
        data.put(KEY_DEST, desc);
        data.put(KEY_COLUMNID, columnId);
        data.put(KEY_COLUMN_NAME, columnName);
        data.put(KEY_ClICK_URL, clickUrl);
        data.put(KEY_SHARE_IMAGE, shareImage);
        data.put(KEY_DATA_SOURCE, dataSource);
        data.put(KEY_EXPAND, isExpand);
        data.put(KEY_NEWS_URL, newsUrl);
        data.put(KEY_SHARE_URL, shareUrl);
        data.put(KEY_DATA_SOURCE_ID, dataSourceId);
        data.put(KEY_ROOM_ID, roomId);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        // With a null payload nothing is assigned, and the instance keeps its earlier values.
        if (data != null) {
            this.shareUserId = data.getString(KEY_SHARE_USERID);
            this.shareUserNick = data.getString(KEY_SHARE_USER_NICK);
            this.newsId = data.getString(KEY_ID);
            this.title = data.getString(KEY_TITLE);
            this.desc = data.getString(KEY_DEST);
            this.columnId = data.getString(KEY_COLUMNID);
            this.columnName = data.getString(KEY_COLUMN_NAME);
            this.clickUrl = data.getString(KEY_ClICK_URL);
            this.shareImage = data.getString(KEY_SHARE_IMAGE);
            this.dataSource = data.getString(KEY_DATA_SOURCE);
            // getIntValue returns 0 for a missing or null key. For example, a payload without
            // "isExpand" parses to isExpand == 0 instead of failing.
            this.isExpand = data.getIntValue(KEY_EXPAND);
            this.newsUrl = data.getString(KEY_NEWS_URL);
            this.shareUrl = data.getString(KEY_SHARE_URL);
            this.dataSourceId = data.getString(KEY_DATA_SOURCE_ID);
            // roomId is read last, but each key is read on its own, so the order of these
            // assignments does not matter.
            this.roomId=data.getString(KEY_ROOM_ID);
        }
    }
}

/*
 * Carries a shared video article message as a custom attachment, with eighteen fields. The two
 * filling constructors set different subsets of fields and mark which one was used through
 * isSelfPlatform. The ten-argument constructor sets it to 1 and fills groupId and videoId. The
 * fifteen-argument constructor sets it to 0 and fills id, author, source and room fields instead.
 * packData writes all eighteen keys no matter which constructor ran, and parseData reads the same
 * eighteen, so a receiver rebuilds the instance from the flag and whichever fields are non-null.
 */
package com.dranero.mcn.yunxin.extension;

import com.alibaba.fastjson.JSONObject;

public class VideoArticleAttachment extends CustomAttachment {
    private static final String KEY_ISSELFPLATFORM = "isSelfPlatform";
    private static final String KEY_NEWS_TYPE_ID = "mNewsTypeId";
    private static final String KEY_NEWS_TYPE_NAME = "mNewsTypeName";
    private static final String KEY_TITLE = "title";
    private static final String KEY_COVER = "cover";
    private static final String KEY_CRAWLER_URL = "crawlerUrl";
    /**
     * Two key values do not match their constant names: KEY_DATA_SOURCE_ID is "dateSourceId" and
     * KEY_NEWS_URL is "shareUrl". Both methods use these constants, so changing a value renames
     * the key on both sides. The class would then no longer read payloads written with the old
     * name.
     */
    private static final String KEY_DATA_SOURCE_ID = "dateSourceId";
    private static final String KEY_NEWS_URL = "shareUrl";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_VIDEO_ID = "videoId";
    private static final String KEY_ID = "id";
    private static final String KEY_HEAD_URL = "headUrl";
    private static final String KEY_PGC_ID = "pgcId";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_NICK_NAME = "mNickName";
    private static final String KEY_ROOM_ID = "roomId";
    private static final String KEY_mNEWS_ID = "mNewsId";


    /**
     * This is the only field the constructors set without taking a parameter: 0 in the
     * fifteen-argument form, 1 in the ten-argument form, and left at the int default 0 by the
     * no-argument form until parseData runs.
     */
    public int isSelfPlatform;//是否为自有平台
    public String newsTypeId;//资讯类型ID
    public String newsTypeName;//资讯类型名称
    public String title;//标题
    public String shareUrl;//资讯链接
    public String cover;//背景图（视频封面）
    public String crawlerUrl;
    public String dateSourceId;
    /**
     * video has no key constant. packData and parseData both use the literal "video", so those two
     * strings must be kept equal.
     */
    public String video;//视频链接
    public String groupId;//分组ID
    public String videoId;//视频id
    public String id;

    public String headUrl;// 用户头像
    public String pgcId;
    public String source;
    public String nickName;// 作者昵称
    public String roomId;// 房间id
    public String mNewsId;


    /**
     * Builds the isSelfPlatform == 0 form. It fills id, headUrl, pgcId, source, nickName, roomId
     * and mNewsId, and leaves groupId and videoId null.
     */
    public VideoArticleAttachment(String newsTypeId, String newsTypeName, String title, String shareUrl, String cover, String crawlerUrl, String dateSourceId, String video, String id, String headUrl, String pgcId, String source, String nickName, String roomId, String mNewsId) {
        super(10);
        this.isSelfPlatform = 0;
        this.newsTypeId = newsTypeId;
        this.newsTypeName = newsTypeName;
        this.title = title;
        this.shareUrl = shareUrl;
        this.cover = cover;
        this.crawlerUrl = crawlerUrl;
        this.dateSourceId = dateSourceId;
        this.video = video;
        this.id = id;
        this.headUrl = headUrl;
        this.pgcId = pgcId;
        this.source = source;
        this.nickName = nickName;
        this.roomId = roomId;
        this.mNewsId = mNewsId;
    }



    /**
     * Used when the fields will come from parseData. It passes the same code 10 as the other
     * constructors.
     */
    public VideoArticleAttachment() {
        super(10);
    }

    public int getIsSelfPlatform() {
        return isSelfPlatform;
    }

    public void setIsSelfPlatform(int isSelfPlatform) {
        this.isSelfPlatform = isSelfPlatform;
    }

    public String getNewsTypeId() {
        return newsTypeId;
    }

    public void setNewsTypeId(String newsTypeId) {
        this.newsTypeId = newsTypeId;
    }

    public String getNewsTypeName() {
        return newsTypeName;
    }

    public void setNewsTypeName(String newsTypeName) {
        this.newsTypeName = newsTypeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCrawlerUrl() {
        return crawlerUrl;
    }

    public void setCrawlerUrl(String crawlerUrl) {
        this.crawlerUrl = crawlerUrl;
    }

    public String getDateSourceId() {
        return dateSourceId;
    }

    public void setDateSourceId(String dateSourceId) {
        this.dateSourceId = dateSourceId;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPgcId() {
        return pgcId;
    }

    public void setPgcId(String pgcId) {
        this.pgcId = pgcId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getmNewsId() {
        return mNewsId;
    }

    public void setmNewsId(String mNewsId) {
        this.mNewsId = mNewsId;
    }


    /**
     * Builds the isSelfPlatform == 1 form. It sets groupId and videoId, and leaves id, headUrl,
     * pgcId, source, nickName, roomId and mNewsId null.
     */
    public VideoArticleAttachment(String newsTypeId, String newsTypeName, String title, String shareUrl, String cover, String crawlerUrl, String dateSourceId, String video, String groupId, String videoId) {
        super(10);
        this.isSelfPlatform = 1;
        this.newsTypeId = newsTypeId;
        this.newsTypeName = newsTypeName;
        this.title = title;
        this.shareUrl = shareUrl;
        this.cover = cover;
        this.crawlerUrl = crawlerUrl;
        this.dateSourceId = dateSourceId;
        this.video = video;
        this.groupId = groupId;
        this.videoId = videoId;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_ISSELFPLATFORM, isSelfPlatform);
        data.put(KEY_NEWS_TYPE_ID, newsTypeId);
        data.put(KEY_NEWS_TYPE_NAME, newsTypeName);
        data.put(KEY_TITLE, title);
        data.put(KEY_NEWS_URL, shareUrl);
        data.put(KEY_COVER, cover);
        data.put(KEY_CRAWLER_URL, crawlerUrl);
        data.put(KEY_DATA_SOURCE_ID, dateSourceId);
        data.put("video", video);
        data.put(KEY_ID, id);
        data.put(KEY_HEAD_URL, headUrl);
        data.put(KEY_PGC_ID, pgcId);
        data.put(KEY_SOURCE, source);
        data.put(KEY_NICK_NAME, nickName);
        data.put(KEY_GROUP_ID, groupId);
        data.put(KEY_VIDEO_ID, videoId);
        data.put(KEY_ROOM_ID, roomId);
        data.put(KEY_mNEWS_ID, mNewsId);

        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        // With a null payload nothing is assigned, and the instance keeps its earlier values.
        if (data != null) {
            // getIntValue returns 0 when the key is missing or null. A payload without
            // "isSelfPlatform" therefore parses as 0, the same flag the fifteen-argument
            // constructor sets.
            this.isSelfPlatform = data.getIntValue(KEY_ISSELFPLATFORM);
            this.newsTypeId = data.getString(KEY_NEWS_TYPE_ID);
            this.newsTypeName = data.getString(KEY_NEWS_TYPE_NAME);
            this.title = data.getString(KEY_TITLE);
            this.shareUrl = data.getString(KEY_NEWS_URL);
            this.cover = data.getString(KEY_COVER);
            this.crawlerUrl = data.getString(KEY_CRAWLER_URL);
            this.dateSourceId = data.getString(KEY_DATA_SOURCE_ID);
            this.video = data.getString("video");
            this.id = data.getString(KEY_ID);
            this.headUrl = data.getString(KEY_HEAD_URL);
            this.pgcId = data.getString(KEY_PGC_ID);
            this.source = data.getString(KEY_SOURCE);
            this.nickName = data.getString(KEY_NICK_NAME);
            this.roomId = data.getString(KEY_ROOM_ID);
            this.mNewsId = data.getString(KEY_mNEWS_ID);
            // groupId and videoId are read after the fields that only the fifteen-argument form
            // sets. Each key is read on its own, so this order has no effect.
            this.groupId = data.getString(KEY_GROUP_ID);
            this.videoId = data.getString(KEY_VIDEO_ID);
        }
    }
}

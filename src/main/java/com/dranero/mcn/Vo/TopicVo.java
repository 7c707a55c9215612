package com.dranero.mcn.Vo;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import lombok.Data;

/**
 * 聊天室话题（t_topic），列与 t_brows_history 相同，外加 video_id
 */
@Data
@Entity(tableName = "t_topic")
public class TopicVo {
    @PrimaryKey(autoGenerate = true)
    public Integer _id;

    @ColumnInfo(name = "title")
    public String title;

    @ColumnInfo(name = "words")
    public String words;

    @ColumnInfo(name = "thumb")
    public String thumb;

    @ColumnInfo(name = "news_type")
    public int newsType;

    @ColumnInfo(name = "news_id")
    public String newsId;

    @ColumnInfo(name = "pgc_id")
    public String pgcId;

    @ColumnInfo(name = "pgc_head_url")
    public String pgcHeadUrl;

    @ColumnInfo(name = "user_id")
    public int userId;

    @ColumnInfo(name = "column_id")
    public String columnId;

    /** 0 第三方视频 */
    @ColumnInfo(name = "self_platform_video")
    public int selfPlatformVideo;

    @ColumnInfo(name = "video_url")
    public String video;

    @ColumnInfo(name = "source")
    public String source;

    @ColumnInfo(name = "nick_name")
    public String nickName;

    @ColumnInfo(name = "share_url")
    public String shareUrl;

    @ColumnInfo(name = "crawler_url")
    public String crawlerUrl;

    @ColumnInfo(name = "cover")
    public String cover;

    @ColumnInfo(name = "column_name")
    public String columnName;

    @ColumnInfo(name = "content_url")
    public String contentUrl;

    @ColumnInfo(name = "data_source")
    public String dataSource;

    @ColumnInfo(name = "network_content")
    public String networkContent;

    @ColumnInfo(name = "click_url")
    public String clickUrl;

    @ColumnInfo(name = "data_source_id")
    public String dataSourceId;

    @ColumnInfo(name = "data_room_id")
    public String roomId;

    @ColumnInfo(name = "data_room_memb_avatars")
    public String roomMembAvatars;

    @ColumnInfo(name = "data_online_user_count")
    public int onlineUserCount;

    @ColumnInfo(name = "data_enter_room_time")
    public long enterRoomTime;

    @ColumnInfo(name = "video_id")
    public String videoId;
}

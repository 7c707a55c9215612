package com.dranero.mcn.Vo;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import lombok.Data;

/**
 * 阅读记录（t_news_read_record）：某用户读过的某类内容
 */
@Data
@Entity(tableName = "t_news_read_record")
public class ReadRecordVo {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long _id;

    @ColumnInfo(name = "user_id")
    public int userId;

    @ColumnInfo(name = "read_type")
    public int readType;

    @ColumnInfo(name = "content_id")
    public String contentId;
}

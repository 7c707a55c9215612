/*
 * Room entity for t_news_read_record_count, holding a read counter and an ad-view counter for one
 * user and read type.
 */
package com.dranero.mcn.Vo;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import lombok.Data;

/**
 * 阅读计数（t_news_read_record_count）：某用户某类内容的阅读次数和看广告次数
 */
@Data
@Entity(tableName = "t_news_read_record_count")
public class ReadRecordCountVo {
    /**
     * Primitive long with autoGenerate, so leaving it 0 tells Room to assign a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long _id;

    @ColumnInfo(name = "user_id")
    public int userId;

    @ColumnInfo(name = "read_type")
    public int readType;

    @ColumnInfo(name = "read_count")
    public int readCount;

    @ColumnInfo(name = "ad_look_count")
    public int adLookCount;
}

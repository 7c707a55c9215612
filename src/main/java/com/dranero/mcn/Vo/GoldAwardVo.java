/*
 * Room entity for table t_gold_award, holding one row per coin award with its news id, amount and
 * user id.
 */
package com.dranero.mcn.Vo;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * 阅读金币奖励记录（t_gold_award）
 */
@Entity(tableName = "t_gold_award")
public class GoldAwardVo {
    /**
     * Boxed Integer, so a new row can leave it null and Room assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public Integer _id;

    @ColumnInfo(name = "news_id")
    public String newsId;

    @ColumnInfo(name = "award_num")
    public int awardNum;

    @ColumnInfo(name = "user_id")
    public int userId;
}

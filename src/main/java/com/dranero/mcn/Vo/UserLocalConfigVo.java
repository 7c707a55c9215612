package com.dranero.mcn.Vo;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import lombok.Data;

/**
 * 用户本地配置（每个用户一行）
 */
@Data
@Entity(tableName = "t_user_local_config")
public class UserLocalConfigVo {
    @PrimaryKey
    @ColumnInfo(name = "user_id")
    public int userId;

    /** 上次弹出邀请激励图的时间 */
    @ColumnInfo(name = "invitation_pop_time")
    public long invitationPopTime;
}

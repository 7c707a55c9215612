/*
 * Room DAO that saves and loads a user's local config row.
 */
package com.dranero.mcn.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.dranero.mcn.Vo.UserLocalConfigVo;

/**
 * 用户本地配置
 */
@Dao
public interface UserLocalConfigDao {

    /**
     * REPLACE overwrites a conflicting row, so saving is also the way a config gets updated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long saveUserLocalConfig(UserLocalConfigVo userLocalConfigVo);

    /**
     * Returns null when the user has no saved config.
     */
    @Query("select * from t_user_local_config where user_id = :userId")
    UserLocalConfigVo getUserLocalConfig(int userId);
}

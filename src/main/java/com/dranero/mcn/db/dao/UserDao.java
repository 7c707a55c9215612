package com.dranero.mcn.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.dranero.mcn.Vo.UserVo;

import java.util.List;

/**
 * 用户表
 */
@Dao
public interface UserDao {

    /**
     * 插入用户，_id 相同时覆盖，返回行 id
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertUser(UserVo userVo);

    /**
     * 所有用户置为非当前
     */
    @Query("update t_user set active = 0")
    void updateUserUnActive();

    /**
     * 当前用户（按插入顺序，最后一条是最新的）
     */
    @Query("select * from t_user where active = 1 order by _id asc")
    List<UserVo> queryUser();
}

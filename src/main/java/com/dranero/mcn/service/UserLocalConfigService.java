/*
 * Reads and saves a user's local configuration through the application's database DAO, reading by
 * user id; neither call adds threading or caching of its own.
 */
package com.dranero.mcn.service;

import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.UserLocalConfigVo;

/**
 * 用户本地配置
 */
public class UserLocalConfigService {

    public static UserLocalConfigVo getUserLocalConfig(int userId) {
        return McnApplication.getApplication().getDb().getUserLocalConfigDao().getUserLocalConfig(userId);
    }

    public static void saveUserLocalConfig(UserLocalConfigVo userLocalConfigVo) {
        McnApplication.getApplication().getDb().getUserLocalConfigDao().saveUserLocalConfig(userLocalConfigVo);
    }
}

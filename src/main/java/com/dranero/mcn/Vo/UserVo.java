package com.dranero.mcn.Vo;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/**
 * 用户信息（服务器返回，本地存 t_user；active=1 的那一行是当前用户）
 */
@Entity(tableName = "t_user")
public class UserVo implements Serializable {
    @PrimaryKey(autoGenerate = true)
    public long _id;

    @ColumnInfo(name = "user_id")
    public int userId;

    /** 小于 0 表示游客（未登录） */
    @ColumnInfo(name = "if_first_time")
    public int ifFirstTime;

    @ColumnInfo(name = "token")
    public String token;

    @ColumnInfo(name = "nick_name")
    public String nickName;

    /** 0 正常，非 0 被封禁 */
    @ColumnInfo(name = "status")
    public int status;

    @ColumnInfo(name = "mobile")
    public String mobile;

    @ColumnInfo(name = "headurl")
    public String headurl;

    @ColumnInfo(name = "account")
    public String account;

    @ColumnInfo(name = "username")
    public String username;

    @ColumnInfo(name = "id_card")
    public String idCard;

    @ColumnInfo(name = "weixin_id")
    public int weixinId;

    /** 0 今天未签到 */
    @ColumnInfo(name = "sign_in")
    public int signIn;

    @ColumnInfo(name = "invitation_code")
    public String invitationCode;

    @ColumnInfo(name = "invitation_incentive_image")
    public String invitationIncentiveImage;

    /** 未登录时弹出的默认图 */
    @ColumnInfo(name = "default_image")
    public String defaultImage;

    /** 本地登录时间 */
    @ColumnInfo(name = "login_time")
    public long loginTme;

    @ColumnInfo(name = "sign_in_reward")
    public String signInReward;

    @ColumnInfo(name = "invitation_reward")
    public String invitationReward;

    /** 0 金币，非 0 元 */
    @ColumnInfo(name = "invitation_reward_type")
    public int invitationRewardType;

    /** 0 金币，非 0 元 */
    @ColumnInfo(name = "sign_in_reward_type")
    public int signInRewardType;

    /** 1 男 2 女 */
    @ColumnInfo(name = "u_sex")
    public int sex;

    @ColumnInfo(name = "u_birthday")
    public long birthday;

    /** 非 0 表示设置过密码 */
    @ColumnInfo(name = "is_exist_pwd")
    public int existPwd;

    @ColumnInfo(name = "first_channel")
    public String appFirstChannel;

    /** 本地字段：1 当前用户，0 已切换掉 */
    @JsonIgnore
    @ColumnInfo(name = "active")
    public int active = 1;
}

/*
 * Serializable model of one task, with fields named for a JSON payload through Gson. Gson
 * annotations map "package" and "usetime" onto Java-friendly names. Callers such as
 * IdentityCheckTask read the task id from it.
 */
package com.ixtario.task.util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ntk implements Serializable {
    public String appid; // app编号
    public String orginid; // 渠道id
    /**
     * Read through getTaskiid by IdentityCheckTask and passed to the server when the task starts.
     */
    public long taskiid; // 任务编号
    public String taskname; // 任务名
    public String tkl; // taobao口令
    public String bannerurl; // 广告图片url
    public String iconurl; // 广告图标url
    public String jumppath; // 详情页面url
    public String downpath; // 下载路径url
    /**
     * Stored as int but returned as float by getStatus.
     */
    public int status; // 任务状态
    public String award; // 完成任务的积分奖赏
    public String des; // 任务的详细介绍
    /**
     * Maps the JSON key "package", which is a Java keyword and cannot be a field name.
     */
    @SerializedName("package")
    public String packageName; // 安装包名
    public int tasktype; // 任务类型
    /**
     * Maps the JSON key "usetime" to a camel-case field.
     */
    @SerializedName("usetime")
    public long useTime; // 使用时间
    /**
     * transient keeps this out of Java serialization and, by Gson's default rules, out of JSON, so
     * it is set only locally and is 0 after deserialization.
     */
    public transient int layoutType;
    public String deeplink;

    public String getAppid() {
        return appid;
    }

    public String getAward() {
        return award;
    }

    public String getBannerurl() {
        return bannerurl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getDes() {
        return des;
    }

    public String getDownpath() {
        return downpath;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getJumppath() {
        return jumppath;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public String getOrginid() {
        return orginid;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The int status is widened to float, so callers compare against values such as 0.0F.
     */
    public float getStatus() {
        return status;
    }

    public long getTaskiid() {
        return taskiid;
    }

    public String getTaskname() {
        return taskname;
    }

    public int getTasktype() {
        return tasktype;
    }

    public String getTkl() {
        return tkl;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setBannerurl(String bannerurl) {
        this.bannerurl = bannerurl;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDownpath(String downpath) {
        this.downpath = downpath;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setJumppath(String jumppath) {
        this.jumppath = jumppath;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setOrginid(String orginid) {
        this.orginid = orginid;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Takes an int, widened to the long field, so ids above Integer.MAX_VALUE cannot be set
     * through this setter.
     */
    public void setTaskiid(int taskiid) {
        this.taskiid = taskiid;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public void setTasktype(int tasktype) {
        this.tasktype = tasktype;
    }

    public void setTkl(String tkl) {
        this.tkl = tkl;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }
}

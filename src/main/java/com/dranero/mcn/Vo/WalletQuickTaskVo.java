/*
 * Plain data holder for one task entry: identifiers, titles, integer reward and status values,
 * timestamps kept as strings, and a group of third-party ad fields. Every field is public and also
 * has a getter and setter. Both routes read and write the same field, so a value set one way is
 * seen the other way. The class does no validation or conversion of its own.
 */
package com.dranero.mcn.Vo;

/**
 * @Description 普通任务实体类
 */
public class WalletQuickTaskVo {


    /**
     * id and ownTaskId are two separate integer keys; nothing here ties one to the other.
     */
    public int id;
    public int appId;
    public String appName;
    public String title;
    public String subTitle;
    /**
     * awardType, gold, rmb, reStatus, status and taskProgress are raw ints, and nothing in this
     * class limits their range or meaning.
     */
    public int awardType;
    public int gold;
    public int ownTaskId;
    public int reStatus;
    public int rmb;
    public int status;
    public int taskProgress;
    /**
     * Both timestamps stay as plain strings and are never parsed or checked here, so their format
     * is whatever the producer supplies.
     */
    public String createTime;
    public String updateTime;
    /**
     * The thirdAd fields travel together as text for an ad shown with the task; all are strings,
     * and an id or link may arrive empty or null.
     */
    public String thirdAdTitle;
    public String thirdAdSubtitle;
    public String thirdAdId;
    public String thirdAdLink;
    /**
     * The underscore in thirdAdButton_text carries into its accessor names getThirdAdButton_text
     * and setThirdAdButton_text.
     */
    public String thirdAdButton_text;



    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getThirdAdTitle() {
        return thirdAdTitle;
    }

    public void setThirdAdTitle(String thirdAdTitle) {
        this.thirdAdTitle = thirdAdTitle;
    }

    public String getThirdAdSubtitle() {
        return thirdAdSubtitle;
    }

    public void setThirdAdSubtitle(String thirdAdSubtitle) {
        this.thirdAdSubtitle = thirdAdSubtitle;
    }

    public String getThirdAdId() {
        return thirdAdId;
    }

    public void setThirdAdId(String thirdAdId) {
        this.thirdAdId = thirdAdId;
    }

    public String getThirdAdLink() {
        return thirdAdLink;
    }

    public void setThirdAdLink(String thirdAdLink) {
        this.thirdAdLink = thirdAdLink;
    }

    public String getThirdAdButton_text() {
        return thirdAdButton_text;
    }

    public void setThirdAdButton_text(String thirdAdButton_text) {
        this.thirdAdButton_text = thirdAdButton_text;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAwardType() {
        return awardType;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getOwnTaskId() {
        return ownTaskId;
    }

    public void setOwnTaskId(int ownTaskId) {
        this.ownTaskId = ownTaskId;
    }

    public int getReStatus() {
        return reStatus;
    }

    public void setReStatus(int reStatus) {
        this.reStatus = reStatus;
    }

    public int getRmb() {
        return rmb;
    }

    public void setRmb(int rmb) {
        this.rmb = rmb;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTaskProgress() {
        return taskProgress;
    }

    public void setTaskProgress(int taskProgress) {
        this.taskProgress = taskProgress;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}

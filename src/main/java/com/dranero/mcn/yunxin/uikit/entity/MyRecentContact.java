/*
 * Wraps a list of TopType entries as a NIM RecentContact so the list can be passed where
 * RecentContact values are taken. Each overridden getter returns null or 0, and each overridden
 * setter discards its argument, so topTypes is the only data the object carries. Callers set the
 * list through setTopTypes or the public field and read it back with getTopTypes.
 */
package com.dranero.mcn.yunxin.uikit.entity;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;
import java.util.Map;

public class MyRecentContact implements RecentContact {

    /**
     * Stored and returned by reference, with no copy and no null check.
     */
    public List<TopType> topTypes;

    public List<TopType> getTopTypes() {
        return topTypes;
    }

    public void setTopTypes(List<TopType> topTypes) {
        this.topTypes = topTypes;
    }

    @Override
    public String getContactId() {
        return null;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return null;
    }

    @Override
    public String getRecentMessageId() {
        return null;
    }

    @Override
    public String getFromAccount() {
        return null;
    }

    @Override
    public String getFromNick() {
        return null;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return null;
    }

    /**
     * Discards the status, so getMsgStatus still returns null afterward.
     */
    @Override
    public void setMsgStatus(MsgStatusEnum msgStatusEnum) {

    }

    @Override
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public long getTag() {
        return 0;
    }

    /**
     * Ignores the tag; getTag stays 0.
     */
    @Override
    public void setTag(long tag) {

    }

    @Override
    public Map<String, Object> getExtension() {
        return null;
    }

    /**
     * Ignores the map; getExtension stays null.
     */
    @Override
    public void setExtension(Map<String, Object> extension) {

    }

    @Override
    public MsgTypeEnum getMsgType() {
        return null;
    }

    @Override
    public MsgAttachment getAttachment() {
        return null;
    }
}

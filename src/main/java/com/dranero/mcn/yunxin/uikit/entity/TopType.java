/*
 * Plain data for a top-list entry: an int type, a description, an image as a URL or a resource id,
 * and a link URL, with hand-written getters and setters.
 */
package com.dranero.mcn.yunxin.uikit.entity;

public class TopType {
    public int type;
    public String desc;
    public String imgUrl;
    public int imgResId;
    public String linkUrl;

    public TopType() {

    }

    /**
     * Sets the image resource id and leaves linkUrl null; the other four-argument constructor
     * differs only in its last parameter type.
     */
    public TopType(int type, String desc, String imgUrl, int imgResId) {
        this.type = type;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.imgResId = imgResId;
    }

    /**
     * Sets linkUrl and leaves imgResId 0; a call such as new TopType(1, "d", "u", null) resolves
     * here, since null cannot bind to int.
     */
    public TopType(int type, String desc, String imgUrl, String linkUrl) {
        this.type = type;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.linkUrl = linkUrl;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}

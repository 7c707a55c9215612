/*
 * Serializable grid item with an image given as a URL or a resource id, a title, and an int type
 * code; the TYPE_ constants supply codes one through nine for the type field. Lombok adds getters
 * and setters beside the public fields.
 */
package com.dranero.mcn.yunxin.uikit.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SessionTopGridItemEntity implements Serializable {
    /**
     * Codes for the type field; nothing here checks that type holds one of them, and the no-arg
     * constructor leaves it 0, which matches none.
     */
    public static final int TYPE_TEAM_NAME=1;
    public static final int TYPE_TEAM_MEMBER=2;
    public static final int TYPE_INVITATION_FRIEND=3;
    public static final int TYPE_NO_NOTIFY=4;
    public static final int TYPE_CLEAR_TEAM=5;
    public static final int TYPE_REPLACE_TEAM=6;
    public static final int TYPE_SIGN_OUT_TEAM=7;
    public static final int TYPE_REPLACE_TEAM_MINI=8;
    public static final int TYPE_INVITATION_JOIN_TEAM=9;


    public String imgUrl;
    public int imgResId;
    public String title;
    public int type;

    public SessionTopGridItemEntity() {
    }

    public SessionTopGridItemEntity(String imgUrl, int imgResId, String title, int type) {
        this.imgUrl = imgUrl;
        this.imgResId = imgResId;
        this.title = title;
        this.type = type;
    }
}

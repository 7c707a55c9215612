/* Stand-in for the YiLan video SDK (not served): the signed-in viewer, kept in memory. */
package com.yilan.sdk.user;

public class YLUser {

    private static final YLUser INSTANCE = new YLUser();
    private String nickName;
    private String avatar;
    private String phone;
    private String userId;

    public static YLUser getInstance() {
        return INSTANCE;
    }

    public void login(String nickName, String avatar, String phone, String userId) {
        this.nickName = nickName;
        this.avatar = avatar;
        this.phone = phone;
        this.userId = userId;
    }

    public void logout() {
        nickName = avatar = phone = userId = null;
    }
}

/* Stand-in for the Leto game runtime (not served): the result of an account sync. */
package com.leto.game.base.bean;

public class LoginResultBean {

    final String userId;

    public LoginResultBean(String userId) {
        this.userId = userId;
    }
}

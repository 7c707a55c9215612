/*
 * Serializable click event carrying an int type code and a TopType; each constructor fills only
 * the fields it takes, leaving type at 0 or obj null.
 */
package com.dranero.mcn.yunxin.uikit.entity;

import java.io.Serializable;

public class SessionListTopClickEvent implements Serializable {
    public int type;
    public TopType obj;

    public SessionListTopClickEvent() {
    }

    @Override
    public String toString() {
        // After new SessionListTopClickEvent(2) this gives SessionListTopClickEvent{type=2,
        // obj=null}; a non-null obj prints through TopType's inherited Object.toString.
        return "SessionListTopClickEvent{type=" + type + ", obj=" + obj + "}";
    }

    public SessionListTopClickEvent(TopType obj) {
        this.obj = obj;
    }

    public SessionListTopClickEvent(int type) {
        this.type = type;
    }

    public SessionListTopClickEvent(int type,TopType obj) {
        this.type = type;
        this.obj = obj;
    }
}

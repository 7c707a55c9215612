/*
 * Serializable holder for an app id, an SDK user id, a session token and a task id, with plain
 * getters and setters.
 */
package com.ixtario.task.util;

import java.io.Serializable;

public class ri implements Serializable {
    /**
     * The ids are long, so none of these setters narrows a value as ntk.setTaskiid does.
     */
    public long appiid;
    public long sdkuseriid;
    public String token;
    public long taskiid;

    public long getAppiid() {
        return appiid;
    }

    public long getSdkuseriid() {
        return sdkuseriid;
    }

    public long getTaskiid() {
        return taskiid;
    }

    public String getToken() {
        return token;
    }

    public void setAppiid(long appiid) {
        this.appiid = appiid;
    }

    public void setSdkuseriid(long sdkuseriid) {
        this.sdkuseriid = sdkuseriid;
    }

    public void setTaskiid(long taskiid) {
        this.taskiid = taskiid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

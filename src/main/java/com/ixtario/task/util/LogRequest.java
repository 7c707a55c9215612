package com.ixtario.task.util;

import java.io.Serializable;

public class LogRequest implements Serializable {
    public int ostype = 1;
    public String token;
    public long sdkuseriid;
    public long appiid;
    public String imei;
    public String idfa;
    public String model;

    public LogRequest(String token, long sdkuseriid, long appiid, int ostype, String imei, String idfa, String model) {
        this.token = token;
        this.sdkuseriid = sdkuseriid;
        this.appiid = appiid;
        this.ostype = ostype;
        this.imei = imei;
        this.idfa = idfa;
        this.model = model;
    }

    public long getAppiid() {
        return appiid;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getImei() {
        return imei;
    }

    public String getModel() {
        return model;
    }

    public int getOstype() {
        return ostype;
    }

    public long getSdkuseriid() {
        return sdkuseriid;
    }


    public String getToken() {
        return token;
    }

    public void setAppiid(long appiid) {
        this.appiid = appiid;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOstype(int ostype) {
        this.ostype = ostype;
    }

    public void setSdkuseriid(long sdkuseriid) {
        this.sdkuseriid = sdkuseriid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

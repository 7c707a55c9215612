/*
 * Serializable set of parameters for a task page request, made up of identity, device, network,
 * screen and paging fields. Field initialisers set the API version, placeholder client IP and
 * coordinates, and the device maker and model. build then fills the ids, token, paging and user
 * agent from its arguments. It reads the remaining device facts through the agent's static
 * application context and returns the same instance.
 */
package com.ixtario.task.util;

import android.os.Build;

import com.ixtario.task.core.XPandTaskAgent;

import java.io.Serializable;

/**
 * 任务请求参数
 */
public class TaskRequest implements Serializable {

    public int apiv = 1; // 接口版本 1
    /**
     * Stays at the loopback placeholder, since build never sets it.
     */
    public String cip = "127.0.0.1";
    public String imei;
    public String idfa = "";
    public String mac;
    public String vendor = Build.MANUFACTURER;
    public String model = Build.MODEL;
    public float lo = 1.0F; // 经度
    public float la = 1.0F; // 纬度

    /**
     * build writes 1 here again, so a value set before build is overwritten.
     */
    public int ostype = 1;
    /**
     * Holds the ordinal of the enum returned by Util.getTelecomOperator. The numbers sent depend
     * on that enum's declaration order, so reordering its constants changes the request.
     */
    public int isptype;
    public int catagory = 0; // 1 手机 2 平板

    public int age = 0;

    public long sdkuseriid;
    public long appiid;
    public String token;

    /**
     * Defaults to 10 items per page, starting at page 0. build replaces both with its pageSize and
     * pageNo arguments.
     */
    public int pagecnt = 10;
    public int currpage = 0;

    /**
     * Ordinal of Util.getConnectionType's enum, so it depends on declaration order in the same way
     * as isptype.
     */
    public int connect; //网络连接方式

    public String ua; //android userAgent

    /**
     * Screen width and height stay 0 until build fills them from ScreenSizeProvider.
     */
    public int sw;
    public int sh;

    /**
     * Overwrites fields in place; every device lookup goes through XPandTaskAgent.getAppContext(),
     * so that context must already be set. TaskFragmentHelper.onCreateView sets it. Category
     * becomes 2 when the boolean resource at XPandTaskAgent.getIsTablet() is true, and 1
     * otherwise. apiv, cip, idfa, vendor, model, lo, la and age keep whatever values they had
     * before the call.
     */
    public TaskRequest build(long appId, long sdkUserId, String token, int pageSize, int pageNo, String userAgent){
        // appid
        this.setAppiid(appId);
        // sdkUserId
        this.setSdkuseriid(sdkUserId);
        // token
        this.setToken(token);
        //pageSize
        this.setPagecnt(pageSize);
        //pageNo
        this.setCurrpage(pageNo);
        // imei
        this.setImei(Util.getCachedId(XPandTaskAgent.getAppContext()));
        // mac
        this.setMac(MacAddressUtils.getMacAddress(XPandTaskAgent.getAppContext()));
        // ostype
        this.setOstype(1);
        // isptype
        this.setIsptype(Util.getTelecomOperator(XPandTaskAgent.getAppContext()).ordinal());
        // category  1 手机 2 平板
        this.setCatagory(XPandTaskAgent.getAppContext().getResources().getBoolean(XPandTaskAgent.getIsTablet()) ?  2 : 1);
        //connect
        this.setConnect(Util.getConnectionType(XPandTaskAgent.getAppContext()).ordinal());
        //userAgent
        this.setUa(userAgent);
        //screenWidth
        this.setSw(ScreenSizeProvider.getScreenWidth(XPandTaskAgent.getAppContext()));
        //screenHeight
        this.setSh(ScreenSizeProvider.getScreenHeight(XPandTaskAgent.getAppContext()));

        // Returning this allows new TaskRequest().build(...) to be used as one expression.
        return this;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getPagecnt() {
        return pagecnt;
    }

    public void setPagecnt(int pagecnt) {
        this.pagecnt = pagecnt;
    }

    public int getCurrpage() {
        return currpage;
    }

    public void setCurrpage(int currpage) {
        this.currpage = currpage;
    }

    public int getApiv() {
        return apiv;
    }

    public void setApiv(int apiv) {
        this.apiv = apiv;
    }

    public String getCip() {
        return cip;
    }

    public void setCip(String cip) {
        this.cip = cip;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public float getLo() {
        return lo;
    }

    public void setLo(float lo) {
        this.lo = lo;
    }

    public float getLa() {
        return la;
    }

    public void setLa(float la) {
        this.la = la;
    }

    public int getOstype() {
        return ostype;
    }

    public void setOstype(int ostype) {
        this.ostype = ostype;
    }

    public int getIsptype() {
        return isptype;
    }

    public void setIsptype(int isptype) {
        this.isptype = isptype;
    }

    public int getCatagory() {
        return catagory;
    }

    public void setCatagory(int catagory) {
        this.catagory = catagory;
    }

    public long getSdkuseriid() {
        return sdkuseriid;
    }

    public void setSdkuseriid(long sdkuseriid) {
        this.sdkuseriid = sdkuseriid;
    }

    public long getAppiid() {
        return appiid;
    }

    public void setAppiid(long appiid) {
        this.appiid = appiid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getConnect() {
        return connect;
    }

    public void setConnect(int connect) {
        this.connect = connect;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public int getSw() {
        return sw;
    }

    public void setSw(int sw) {
        this.sw = sw;
    }

    public int getSh() {
        return sh;
    }

    public void setSh(int sh) {
        this.sh = sh;
    }
}

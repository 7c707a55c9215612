/*
 * Holds one set of request values (device, OS, network, screen, location, user and capability
 * settings) in public mutable fields, filled by a single constructor. No method reads or validates
 * them, so callers set and read the fields directly.
 */
package com.ixtario.ad.util;

public final  class Data {
    public int apiv;
    public String sig;
    public String adid;
    public String cip;
    public int dt;
    /**
     * This empty-string start value lasts only until the constructor assigns the argument, which
     * may be null.
     */
    public String imei = "";
    public String idfa = "";
    public int ost;
    public String osv;
    public String vendor;
    public String model;
    public String aid;
    public String userid;
    public int connt;
    public int ispt;
    public String ua;
    public int sw;
    public int sh;
    /**
     * These are boxed Float, so unlike the int fields they can hold null.
     */
    public Float lo;
    public Float la;
    public String prov;
    public String city;
    public String addr;
    public int sex;
    public String age;
    public String tag;
    public int supportdeeplink;
    public int supportxcx;

    public Data(int apiv, String sig, String adid, String cip, int dt, String imei, String idfa, int ost, String osv, String vendor, String model, String aid, String userid, int connt, int ispt, String ua, int sw, int sh, Float lo, Float la, String prov, String city, String addr, int sex, String age, String tag, int supportdeeplink, int supportxcx) {
        // These preset values are replaced by the assignments below. Each field therefore ends
        // with the argument passed, including null for a null String or Float.
        this.apiv = 1;
        this.cip = "";
        this.dt = 1;
        this.imei = "";
        this.idfa = "";
        this.ost = 1;
        this.ua = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.75 Safari/537.36";
        this.la = this.lo = 1.0F;
        this.prov = "";
        this.city = "";
        this.addr = "";
        this.sex = 1;
        this.age = "";
        this.tag = "svp_android";
        this.supportdeeplink = 1;
        this.supportxcx = 1;
        // Arguments are copied as given, with no range or null check.
        this.apiv = apiv;
        this.sig = sig;
        this.adid = adid;
        this.cip = cip;
        this.dt = dt;
        this.imei = imei;
        this.idfa = idfa;
        this.ost = ost;
        this.osv = osv;
        this.vendor = vendor;
        this.model = model;
        this.aid = aid;
        this.userid = userid;
        this.connt = connt;
        this.ispt = ispt;
        this.ua = ua;
        this.sw = sw;
        this.sh = sh;
        this.lo = lo;
        this.la = la;
        this.prov = prov;
        this.city = city;
        this.addr = addr;
        this.sex = sex;
        this.age = age;
        this.tag = tag;
        this.supportdeeplink = supportdeeplink;
        this.supportxcx = supportxcx;
    }
}

/*
 * Gives the shared extra keys for location screens, a default zoom level, and two static map URL
 * pieces. The first piece ends inside the markers parameter, so a marker position goes between the
 * two pieces.
 */
package com.dranero.mcn.yunxin.location.activity;

/**
 * 功能描述：用于地理位置Activity启动时参数的Extras，用于在获得地理位置成功或者重新选择地理位置之后返回给用户
 */
public interface LocationExtras {

    /**
     * 缩放级别，用来确定地图上地区的大小
     */
    int DEFAULT_ZOOM_LEVEL=15;

    String ADDRESS="address";

    String LONGITUDE="longitude";
    String LATITUDE="latitude";
    String ZOOM_LEVEL="zoom_level";
    String IMG_URL="img_url";
    String CALLBACK="callback";

    String STATIC_MAP_URL_1="http://maps.google.cn/maps/api/staticmap?size=200x100&zoom=13&markers=color:red|label:YourPosition|";
    String STATIC_MAP_URL_2="&maptype=roadmap&sensor=false&format=jpg";
}

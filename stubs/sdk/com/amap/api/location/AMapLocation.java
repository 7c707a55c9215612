/* Stand-in for the AMap location SDK (not served): one location fix. */
package com.amap.api.location;

/**
 * AMap's AMapLocation extends android.location.Location; this stub extends nothing, so it cannot
 * be passed where a Location is expected.
 */
public class AMapLocation {

    double latitude;
    double longitude;
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    String address = "";
    String cityCode = "";
    String adCode = "";
    int errorCode;
    String errorInfo = "success";

    AMapLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public String toString() {
        return "latitude=" + latitude + "#longitude=" + longitude + "#province=" + province
                + "#city=" + city + "#district=" + district + "#cityCode=" + cityCode
                + "#adCode=" + adCode + "#address=" + address + "#street=" + street
                + "#errorCode=" + errorCode + "#errorInfo=" + errorInfo;
    }
}

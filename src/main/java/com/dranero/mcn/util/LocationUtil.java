/*
 * Keeps the device's position for the rest of the app, from the system's last known location and
 * from AMap fixes. getInstance creates one shared instance and reads the last known location.
 * startAMapLocation asks AMap for a fix. The listener stops the client on the first success,
 * caches that fix in static fields and preferences, and hands it to the caller's callback. It then
 * searches for points of interest near the fix and reports them to TeamOptionService. The static
 * getters read the in-memory fix first and fall back to the stored preference values, so they also
 * work after a restart.
 */
package com.dranero.mcn.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dranero.mcn.McnApplication;
import com.dranero.mcn.Vo.UserLocationVo;
import com.dranero.mcn.network.McnCallBack;
import com.dranero.mcn.yunxin.service.TeamOptionService;
import com.dranero.util.LocationSPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import observer.ResultObserver;

public class LocationUtil {

    public static final String TAG = "LocationUtils";
    /**
     * Shared instance built lazily by getInstance.
     */
    public static LocationUtil mInstance;
    /**
     * Last known system location set by initLocation; it stays null until initLocation succeeds
     * with a provider and a permission.
     */
    public static Location location;
    public AMapLocationClientOption mLocationOption;
    public AMapLocationClient mlocationClient;
    /**
     * Latest successful AMap fix, set only by saveLocationInfo; the static getters use it before
     * the preference copies.
     */
    public static AMapLocation mAmapLocation;
    /**
     * Replaced by each startAMapLocation call, so only the latest caller hears about the next fix.
     */
    public McnCallBack mCallBack;
    public static String mCommunityListStr;

    /**
     * Failure counter read by the listener; the client is stopped once it exceeds 10.
     */
    public int failAgainCount = 1;
    /**
     * Allows one repeat of an empty nearby-POI search; nothing sets it back to true, so the repeat
     * happens at most once per instance.
     */
    public boolean failIsAgain = true;


    public LocationUtil(Context context) {

    }

    /**
     * The outer null check also guards initLocation, so the system's last known location is read
     * only on the first call(s), never later.
     */
    public static LocationUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LocationUtil.class) {
                if (mInstance == null) {
                    mInstance = new LocationUtil(context);
                }
            }
            initLocation(context);
        }
        return mInstance;
    }

    /**
     * Returns null until a last known system location exists; otherwise gives both coordinates as
     * decimal strings under "longitude" and "latitude".
     */
    public Map<String, String> getLocation() {
        if (location == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("longitude", location.getLongitude() + "");
        map.put("latitude", location.getLatitude() + "");
        return map;
    }

    /**
     * The option and the client are built only on the first call, so later calls reuse the first
     * context and settings and only restart location.
     */
    public void startAMapLocation(Context context, McnCallBack callBack) {
        mCallBack = callBack;
        failAgainCount = 1;
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            // 60 * 100 evaluates to 6000, which is passed as the interval between fixes.
            mLocationOption.setInterval(60 * 100);
        }
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(context);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.setLocationListener(aMapLocationListener);
        }
        mlocationClient.startLocation();
    }

    /**
     * The counter increases on every callback, including successes and null fixes. It starts at 1
     * and is reset to 1 by each startAMapLocation call.
     */
    public AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            failAgainCount++;
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    if (mlocationClient != null) {
                        mlocationClient.stopLocation();
                    }
                    saveLocationInfo(McnApplication.getApplication(), aMapLocation);
                    if (mCallBack != null) {
                        mCallBack.callBack(aMapLocation);
                    }
                    sendNearLocation(aMapLocation);
                    LogUtils.i(TAG, aMapLocation.getLatitude() + "," + aMapLocation.getLongitude() + "," + aMapLocation.getAdCode());
                } else {
                    // The count starts at 1, so the tenth callback since start raises it to 11 and
                    // a failure at that point stops the client; failures before that let it keep
                    // retrying.
                    if (failAgainCount > 10 && mlocationClient != null) {
                        mlocationClient.stopLocation();
                    }
                }
            }
        }
    };

    /**
     * Each of these getters prefers the in-memory fix and otherwise reads the key written by
     * saveLocationInfo, returning "" if nothing was ever stored.
     */
    public static String getLatitude(Context context) {
        if (mAmapLocation != null) {
            return String.valueOf(mAmapLocation.getLatitude());
        }
        return LocationSPUtils.getInstance().getString(context, "location_Latitude", "");
    }

    public static String getLongitude(Context context) {
        if (mAmapLocation != null) {
            return String.valueOf(mAmapLocation.getLongitude());
        }
        return LocationSPUtils.getInstance().getString(context, "location_Longitude", "");
    }

    public static String getAdCode(Context context) {
        if (mAmapLocation != null) {
            return mAmapLocation.getAdCode();
        }
        return LocationSPUtils.getInstance().getString(context, "location_address_code", "");
    }

    public static String getDistrictName(Context context) {
        if (mAmapLocation != null) {
            return mAmapLocation.getDistrict();
        }
        return LocationSPUtils.getInstance().getString(context, "location_address_District", "");
    }

    /**
     * Province and city are joined with no separator, the same way saveLocationInfo stores them.
     */
    public static String getProvinceAndCity(Context context) {
        if (mAmapLocation != null) {
            return mAmapLocation.getProvince() + mAmapLocation.getCity();
        }
        return LocationSPUtils.getInstance().getString(context, "province_city", "");
    }

    /**
     * Prefers GPS over the network provider and needs either the fine or the coarse permission; on
     * any early return, `location` keeps its earlier value.
     */
    public static void initLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        List<String> providerList = lm.getProviders(true);
        if (providerList == null) {
            LogUtils.d(TAG, "No location provider to use");
        } else {
            String provider;
            if (providerList.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else {
                LogUtils.d(TAG, "No location provider to use");
                return;
            }
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // This may be null if the provider has no cached fix, and getLocation then returns
                // null.
                location = lm.getLastKnownLocation(provider);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reports the fix's area code with the nearby POI list; the observer ignores every result,
     * including errors.
     */
    private void sendMyLocation(AMapLocation amapLocation, JsonArray array) {
        Map<String, Object> map = new HashMap<>();
        map.put("zipCode", amapLocation.getAdCode());
        map.put("communityInfo", array);
        TeamOptionService.initLocation(map, new ResultObserver() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Searches for up to four POIs of the listed type codes within 1000 of the fix, limited to the
     * fix's city code; a fix with no city code skips the search.
     */
    private void sendNearLocation(AMapLocation amapLocation) {
        if (amapLocation == null || TextUtils.isEmpty(amapLocation.getCityCode())) {
            return;
        }
        PoiSearch.Query query = new PoiSearch.Query("", "120000|141201|190108", amapLocation.getCityCode());//POI类型编码
        query.setPageSize(4);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(McnApplication.getApplication(), query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // 1000 is the success code checked here; any other code ends the search with no
                // retry.
                if (rCode == 1000) {
                    ArrayList<PoiItem> items = poiResult.getPois();
                    JsonArray array = new JsonArray();
                    for (PoiItem item : items) {
                        // POIs without coordinates are dropped, so the array can come out empty
                        // even when the search returned items.
                        if (item != null && item.getLatLonPoint() != null) {
                            JsonObject object = new JsonObject();
                            object.addProperty("name", item.getTitle());
                            object.addProperty("lat", StringUtils.getLatOrLonRetainSix(String.valueOf(item.getLatLonPoint().getLatitude())));
                            object.addProperty("lon", StringUtils.getLatOrLonRetainSix(String.valueOf(item.getLatLonPoint().getLongitude())));
                            object.addProperty("province", item.getProvinceName());
                            object.addProperty("city", item.getCityName());
                            object.addProperty("district", item.getAdName());
                            array.add(object);
                        }
                    }
                    // A non-empty list is reported, cached for getCommunityListStr, and sent with
                    // the area code only for a logged-in user.
                    if (array.size() != 0) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("province", amapLocation.getProvince());
                        map.put("city", amapLocation.getCity());
                        map.put("district", amapLocation.getDistrict());
                        map.put("teamCommunityInfos", array);
                        TeamOptionService.sendCommunities(map, new ResultObserver() {

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.i(TAG, e.getMessage());
                            }

                            @Override
                            public void onNext(Object o) {
                                LogUtils.i(TAG, "send poi ok ");
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
                        saveCommunityListStr(McnApplication.getApplication(), array.toString());
                        if (McnApplication.getApplication().isLogin()) {
                            sendMyLocation(amapLocation, array);
                        }
                    } else {
                        // An empty list repeats the same search once; because the flag is cleared
                        // first, the repeated search cannot trigger itself again.
                        if (failIsAgain) {
                            failIsAgain = false;
                            sendNearLocation(amapLocation);
                        }
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            }
        });
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()), 1000));//附近1000米
        poiSearch.searchPOIAsyn();
    }

    /**
     * Updates the in-memory fix and five preference keys, then stores the same fix as a
     * UserLocationVo object that getUserLocation reads back.
     */
    public static void saveLocationInfo(Context context, AMapLocation aMapLocation) {
        mAmapLocation = aMapLocation;
        LocationSPUtils.getInstance().putStringWithApply(context, "province_city", aMapLocation.getProvince() + aMapLocation.getCity());
        LocationSPUtils.getInstance().putStringWithApply(context, "location_Latitude", String.valueOf(aMapLocation.getLatitude()));
        LocationSPUtils.getInstance().putStringWithApply(context, "location_Longitude", String.valueOf(aMapLocation.getLongitude()));
        LocationSPUtils.getInstance().putStringWithApply(context, "location_address_code", aMapLocation.getAdCode());
        LocationSPUtils.getInstance().putStringWithApply(context, "location_address_District", aMapLocation.getDistrict());

        //存储定位
        UserLocationVo userLocationVo = new UserLocationVo();
        userLocationVo.setProvince(aMapLocation.getProvince());
        userLocationVo.setCity(aMapLocation.getCity());
        userLocationVo.setDistrict(aMapLocation.getDistrict());
        userLocationVo.setStreet(aMapLocation.getStreet());
        userLocationVo.setAddress(aMapLocation.getAddress());
        userLocationVo.setCityCode(aMapLocation.getCityCode());
        userLocationVo.setAddressCode(aMapLocation.getAdCode());
        userLocationVo.setLat(aMapLocation.getLatitude());
        userLocationVo.setLon(aMapLocation.getLongitude());
        SharedPreferencesUtils.saveObject(userLocationVo);
    }

    /**
     * Reads back the object saved by saveLocationInfo.
     */
    public static UserLocationVo getUserLocation() {
        return SharedPreferencesUtils.readObject(UserLocationVo.class);
    }

    /**
     * The in-memory list wins; if it is empty, the stored one is used, and defCommunity is
     * returned only when nothing was ever stored.
     */
    public static String getCommunityListStr(Context context, String defCommunity) {
        if (TextUtils.isEmpty(mCommunityListStr)) {
            return LocationSPUtils.getInstance().getString(context, "location_area_list", defCommunity);
        }
        return mCommunityListStr;
    }

    /**
     * Empty input is ignored, so an empty result never clears an earlier list.
     */
    public static void saveCommunityListStr(Context context, String comuListStr) {
        if (TextUtils.isEmpty(comuListStr)) {
            return;
        }
        mCommunityListStr = comuListStr;
        LocationSPUtils.getInstance().putStringWithApply(context, "location_area_list", comuListStr);
    }
}

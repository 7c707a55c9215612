/*
 * A test screen for location and nearby places. It shows the current network type in tv_title,
 * then asks NimLocationManager for repeated fixes with this activity as the listener. Each
 * non-null fix is written to tv_desc, stores its city code and starts a nearby place search whose
 * results fill tv_content. The repeated location stops in onDestroy.
 */
package com.dranero.mcn.test;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dranero.mcn.R;
import com.dranero.mcn.activity.BaseBusinessActivity;
import com.dranero.mcn.util.NetworkUtils;
import com.dranero.mcn.yunxin.location.helper.NimLocationManager;

import java.util.ArrayList;

public class LocationTestActivity extends BaseBusinessActivity implements AMapLocationListener {

    /**
     * These views are set in initViewState and stay null until then, so loadData and
     * onLocationChanged must not run first.
     */
    public TextView tv_title, tv_desc, tv_content;
    public NimLocationManager nimLocationManager;
    /**
     * Holds the city code of the latest non-null fix; queryPoi reads this field, not its
     * parameter, to set the search city.
     */
    public String cityCode;

    @Override
    public void initViewState() {
        nimLocationManager = new NimLocationManager(this, null);
        tv_title = findViewById(R.id.tv_title);
        tv_desc = findViewById(R.id.tv_desc);
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_test);

        setPageTitle("高德定位测试");

        // The order matters here: loadData writes tv_title and initListener needs
        // nimLocationManager, and both are only set by initViewState.
        initViewState();
        loadData();
        initListener();
    }

    @Override
    public void initListener() {
        if (nimLocationManager != null) {
            // This activity is passed as the AMapLocationListener, so every fix arrives in
            // onLocationChanged until stopAlways runs in onDestroy.
            nimLocationManager.requestLocationAlways(this);
        }
    }

    @Override
    public void loadData() {
        // Codes 0 to 5 map to labels; any other code leaves s empty, so the title ends right after
        // the colon.
        int state = NetworkUtils.getNetworkState(context);

        String s = "";
        switch (state) {
            case 0:
                s = "无网络连接";
                break;

            case 1:
                s = "wifi";
                break;

            case 2:
                s = "2G";
                break;

            case 3:
                s = "3G";
                break;

            case 4:
                s = "4G";
                break;

            case 5:
                s = "手机流量";
                break;
        }

        String s1 = "当前网络状态: " + s;

        tv_title.setText(s1);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            String s = "定位开启(20秒一次), 退出本页结束定位\n"
                    + " 你当前所在位置(定位结果):\n"
                    + aMapLocation.toString();
            tv_desc.setText(s);

            // This must come before queryPoi, because the query takes its city from the field.
            cityCode = aMapLocation.getCityCode();

            queryPoi(aMapLocation);

        } else {
            // With no fix, only the placeholder text is shown; no search runs and cityCode keeps
            // its previous value.
            String s = "定位开启(20秒一次), 退出本页结束定位\n"
                    + " 你当前所在位置(定位结果):\n"
                    + "暂无定位结果";
            tv_desc.setText(s);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nimLocationManager != null) {
            // Ends the repeated location started in initListener, so fixes stop reaching this
            // finished activity.
            nimLocationManager.stopAlways();
        }
    }

    private void queryPoi(AMapLocation aMapLocation) {

        // 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        String type = "120000|141201|190108";
        // The keyword is empty, so only the type filter, the city and the bound set below narrow
        // the results.
        PoiSearch.Query query = new PoiSearch.Query("", type, cityCode);
        // 设置每页最多返回多少条poi item
        query.setPageSize(10);
        // 设置查第一页
        query.setPageNum(1);

        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }

            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {

                // Any result code other than 1000 is ignored, and tv_content keeps its old text.
                if (i != 1000) {
                    return;
                }

                ArrayList<PoiItem> pois = poiResult.getPois();
                if (pois == null || pois.size() <= 0) {
                    return;
                }

                StringBuilder sb = new StringBuilder();

                // Every POI is followed by a comma, so the text ends with a trailing one.
                for (PoiItem poiItem : pois) {
                    sb.append(poiItem.toString())
                            .append(",");
                }

                tv_content.setText(sb.toString());
            }
        });

        // The search is limited to a circle of radius 1000 around the fix's latitude and
        // longitude.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 1000));
        // This call does not wait; results come back later in onPoiSearched above.
        poiSearch.searchPOIAsyn();
    }
}
